/*
 * Holds one CD track's metadata, parsed from cdda2wav and CDDB, and builds the output folder and
 * mp3 file name used by track2mp3. setTime derives whole seconds through Album.toTimeSecond.
 * getTitle falls back to "AudioTrack" when the title is empty, and that fallback also reaches the
 * file name and the lame title tag.
 */
package com.alderia.multimedia.audio;

import java.io.File;

public class Track {
    /**
     * Track number text from cdda2wav, e.g. "3", used as the file name prefix.
     */
    protected String sName;
    /**
     * Offset text that CDDB.queryAlbum joins into its query.
     */
    protected String sOffset;
    protected String sTime;
    protected int iTimeSecond;
    protected String sArtist;
    protected String sTitle;
    protected String sComment;

    public final String getName() {
        return sName;
    }

    public final void setName(String name) {
        sName = name.trim();
    }

    public final String getOffset() {
        return sOffset;
    }

    public final void setOffset(String offset) {
        sOffset = offset.trim();
    }

    public final String getTime() {
        return sTime;
    }

    public final void setTime(String time) {
        sTime = time.trim();
        iTimeSecond = Album.toTimeSecond(time);
    }

    public final int getTimeSecond() {
        return iTimeSecond;
    }

    public final String getArtist() {
        return sArtist;
    }

    public final void setArtist(String artist) {
        sArtist = artist.trim();
    }

    public final String getTitle() {
        // An empty title reports "AudioTrack" so file names and tags are never left without a
        // title.
        if (sTitle.length() == 0) {
            return "AudioTrack";
        } else {
            return sTitle;
        }
    }

    public final void setTitle(String title) {
        sTitle = title.trim();
    }

    public final String getComment() {
        return sComment;
    }

    public final void setComment(String comment) {
        sComment = comment.trim();
    }

    /**
     * Creates (if needed) the folder outPath/artist/title, stripping characters not allowed in file names.
     */
    public static String createFileFolder(Album album, String outPath) {
        // Colon, slash, backslash, question mark and asterisk are removed, e.g. outPath "/music",
        // artist "A/B" and title "X?" give "/music/AB/X".
        File fileMp3Path = new File(outPath + File.separator +
                album.getArtist().replaceAll("[:/\\\\?\\*]", "") +
                File.separator + album.getTitle().replaceAll("[:/\\\\?\\*]", ""));
        if (!fileMp3Path.exists()) {
            fileMp3Path.mkdirs();
        }

        // The absolute path is returned even when mkdirs did not create the folder.
        return fileMp3Path.getAbsolutePath();
    }

    public String createFilename() {
        // Example: name "3" and title "Why?" give "3-Why.mp3".
        return getName() + "-" + getTitle().replaceAll("[:/\\\\?\\*]", "") + ".mp3";
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("sName:" + sName + System.getProperty("line.separator"));
        result.append("sOffset:" + sOffset + System.getProperty("line.separator"));
        result.append("sTime:" + sTime + System.getProperty("line.separator"));
        result.append("iTimeSecond:" + iTimeSecond + System.getProperty("line.separator"));
        result.append("sArtist:" + sArtist + System.getProperty("line.separator"));
        result.append("sTitle:" + sTitle + System.getProperty("line.separator"));
        result.append("sComment:" + sComment + System.getProperty("line.separator"));
        return result.toString();
    }
}
