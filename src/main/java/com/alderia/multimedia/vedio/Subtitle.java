/*
 * Holds one subtitle track's ID and language as text. readDVD creates it on an ID line and sets
 * its language from a later line.
 */
package com.alderia.multimedia.vedio;

public class Subtitle {

    protected String language;
    // subtitle ID
    protected String sid;

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final String getLanguage() {
        return this.language;
    }

    /**
     * dvd2Mpeg4 passes this ID unchanged to its -sid option. An empty ID causes that option pair
     * to be left out.
     */
    public final void setSubtitleID(String sid) {
        this.sid = sid;
    }

    public final String getSubtitleID() {
        return this.sid;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("language:" + this.language + System.getProperty("line.separator"));
        result.append("sid:" + this.sid + System.getProperty("line.separator"));
        return result.toString();
    }
}
