/*
 * Holds one audio track's format, language and ID as plain strings. toString prints one name:value
 * line per field, each ending with the platform line separator.
 */
package com.alderia.multimedia.vedio;

public class AudioStream {

    /**
     * readDVD fills in only the ID and the language, so a stream it builds leaves this field null.
     */
    protected String format;
    protected String language;
    // Audio stream ID
    protected String aid;

    public final void setFormat(String format) {
        this.format = format;
    }

    public final String getFormat() {
        return this.format;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final String getLanguage() {
        return this.language;
    }

    /**
     * The ID is kept as text; dvd2Mpeg4 passes it unchanged as the value of its -aid option.
     */
    public final void setAudioID(String aid) {
        this.aid = aid;
    }
    
    public final String getAudioID() {
        return this.aid;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("format:" + this.format + System.getProperty("line.separator"));
        result.append("language:" + this.language + System.getProperty("line.separator"));
        result.append("aid:" + this.aid + System.getProperty("line.separator"));
        return result.toString();
    }
}
