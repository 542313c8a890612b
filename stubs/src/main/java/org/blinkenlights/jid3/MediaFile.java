/*
 * Stand-in for jid3's MediaFile (org.blinkenlights.jid3, not served; not the real library): only
 * what the media center calls. Reading the ID3 v2 tag is handed on to jaudiotagger.
 */
package org.blinkenlights.jid3;

import java.io.File;

import org.blinkenlights.jid3.v2.ID3V2Tag;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;

public abstract class MediaFile {

    protected final File file;

    public MediaFile(File file) {
        this.file = file;
    }

    /** The file's ID3 v2 tag, or null when it has none or cannot be read. */
    public ID3V2Tag getID3V2Tag() {
        try {
            AbstractID3v2Tag tag = new org.jaudiotagger.audio.mp3.MP3File(file).getID3v2Tag();
            return tag == null ? null : new ID3V2Tag(tag.getFirst(FieldKey.ARTIST), tag.getFirst(FieldKey.ALBUM),
                    tag.getFirst(FieldKey.TITLE), tag.getFirst(FieldKey.GENRE), number(tag.getFirst(FieldKey.TRACK)),
                    number(tag.getFirst(FieldKey.YEAR)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The leading digits of a field ("3/12" gives 3), 0 for none. */
    private static int number(String value) {
        String digits = value.replaceFirst("^\\s*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
