/*
 * Holds one disc's metadata and its ordered Track list, filled from parsed cdda2wav output and
 * from CDDB replies. Every string setter trims its input, and setTime also derives whole seconds
 * through toTimeSecond, which Track reuses for its own length. Year and genre fall back to
 * defaults when empty, so the mp3 tagging and CDDB read code get a nonempty value. toString dumps
 * every field, then each track between separator lines.
 */
package com.alderia.multimedia.audio;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Album {
    /**
     * Captures minutes, seconds and fraction digits; each group may be empty, so the integer
     * parsing below can fail.
     */
    private static final Pattern PATTERN_TIME = Pattern.compile("(\\d*):(\\d*)\\.(\\d*)");
    protected String sDiscID;
    protected String sCdText;
    protected String sCdExtra;
    protected String sArtist;
    protected String sTitle;
    /**
     * Comment, year and genre start as empty strings, so the length checks in getYear and getGenre
     * work before any setter runs.
     */
    protected String sComment = "";
    protected String sTime;
    protected int iTimeSecond;
    protected String sYear = "";
    protected String sGenre = "";
    protected int iTrackCnt;
    /**
     * Tracks in insertion order; CDDB.readAlbum and AudioCommand.track2mp3 index this list by
     * zero-based track number.
     */
    protected List listTrack = new ArrayList();

    public final String getDiscID() {
        return sDiscID;
    }

    public final void setDiscID(String discID) {
        // The 0x or 0X prefix is removed before trimming, e.g. "0xABC" becomes "ABC", but a prefix
        // after leading spaces is kept.
        sDiscID = discID.replaceAll("^0[xX]", "").trim();
    }

    public final String getCdText() {
        return sCdText;
    }

    public final void setCdText(String cdText) {
        sCdText = cdText.trim();
    }

    public final String getCdExtra() {
        return sCdExtra;
    }

    public final void setCdExtra(String cdExtra) {
        sCdExtra = cdExtra.trim();
    }

    public final String getArtist() {
        return sArtist;
    }

    public final void setArtist(String artist) {
        sArtist = artist.trim();
    }

    public final String getTitle() {
        return sTitle;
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

    public final String getTime() {
        return sTime;
    }

    public final void setTime(String time) {
        sTime = time.trim();
        // The untrimmed string is parsed; the pattern is searched with find, so surrounding spaces
        // do not affect the seconds.
        iTimeSecond = toTimeSecond(time);
    }

    public final int getTimeSecond() {
        return iTimeSecond;
    }

    public final String getYear() {
        // An empty year falls back to the current year of the default calendar, returned as its
        // decimal digits.
        if (sYear.length() == 0) {
            return Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
        }
        return sYear;
    }

    public final void setYear(String year) {
        sYear = year.trim();
    }

    public final String getGenre() {
        // An empty genre reports "Other", so the lame --tg tag and the CDDB read request get a
        // value.
        if (sGenre.length() == 0) {
            return "Other";
        }
        return sGenre;
    }

    public final void setGenre(String genre) {
        sGenre = genre.trim();
    }

    public final int getTrackCnt() {
        return iTrackCnt;
    }

    public final void setTrackCnt(String trackCnt) {
        // Throws NumberFormatException on empty or non-digit input; readCD catches it and discards
        // the whole album.
        iTrackCnt = Integer.parseInt(trackCnt);
    }

    public final List getTracks() {
        // Returns the field itself, so changes made through it change this album.
        return listTrack;
    }

    public final void addTrack(Track track) {
        listTrack.add(track);
    }

    /** Converts a "min:sec.frac" time string to whole seconds; 0 if it cannot be parsed. */
    public static final int toTimeSecond(String time) {
        // Example: "4:05.30" gives min 4 and sec 5, so 5 + 4 * 60 = 245; the fraction is ignored,
        // and ":05.30" leaves the minutes group empty, so parseInt throws and 0 is returned.
        int totalSecond = 0;
        Matcher mTime = PATTERN_TIME.matcher(time);
        if (mTime.find()) {
            try {
                int min = Integer.parseInt(mTime.group(1));
                int sec = Integer.parseInt(mTime.group(2));
                totalSecond = sec + (min * 60);
            } catch (NumberFormatException e) {
            }
        }
        return totalSecond;
    }

    public String toString() {
        // Each field ends with the platform line separator; unset fields print as "null".
        StringBuffer result = new StringBuffer();
        result.append("DiscID:" + sDiscID + System.getProperty("line.separator"));
        result.append("CdText:" + sCdText + System.getProperty("line.separator"));
        result.append("sCdExtra:" + sCdExtra + System.getProperty("line.separator"));
        result.append("sArtist:" + sArtist + System.getProperty("line.separator"));
        result.append("sTitle:" + sTitle + System.getProperty("line.separator"));
        result.append("sComment:" + sComment + System.getProperty("line.separator"));
        result.append("sTime:" + sTime + System.getProperty("line.separator"));
        result.append("iTimeSecond:" + iTimeSecond + System.getProperty("line.separator"));
        result.append("sYear:" + sYear + System.getProperty("line.separator"));
        result.append("sGenre:" + sGenre + System.getProperty("line.separator"));
        result.append("iTrackCnt:" + iTrackCnt + System.getProperty("line.separator"));

        // Each Track is appended through its own toString, framed by separator lines.
        Iterator itTrack = listTrack.iterator();
        while (itTrack.hasNext()) {
            Track track = (Track) itTrack.next();
            result.append("==============" + System.getProperty("line.separator"));
            result.append(track);
            result.append("==============" + System.getProperty("line.separator"));
        }
        return result.toString();
    }

}
