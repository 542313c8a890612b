/*
 * Gathers the results of one identify run: scalar video fields set from single output lines, plus
 * ordered lists of titles, audio streams and subtitles. readDVD appends a new list entry when a
 * chapter or ID line appears. It then uses the getLast methods to attach later lines to the newest
 * entry, so an entry must be added before it can be updated. toString writes every scalar field,
 * then each list as numbered blocks.
 */
package com.alderia.multimedia.vedio;

import java.util.ArrayList;
import java.util.List;

public class Film {

    protected String discID;
    protected String filename;
    protected String demuxer;
    protected String vedioFormat;
    protected String vedioBitrate;
    protected int vedioWidth;
    protected int vedioHeight;
    protected String vedioFPS;
    protected String vedioAspect;
    protected String seekable;
    protected int timeMilliSecond;
    /**
     * The three lists hold AudioStream, Subtitle and Title objects. The getters return these same
     * list objects, so changes made through them affect this Film.
     */
    protected List listAudioStream = new ArrayList();
    protected List listSubtitle = new ArrayList();
    protected List listTitle = new ArrayList();

    public final String getDiscID() {
        return this.discID;
    }

    /** Disc id.
     * 
     * @param discID
     */
    public final void setDiscID(String discID) {
        this.discID = discID;
    }

    public final String getFilename() {
        return this.filename;
    }

    public final void setFilename(String filename) {
        this.filename = filename;
    }

    public final String getDemuxer() {
        return this.demuxer;
    }

    public final void setDemuxer(String demuxer) {
        this.demuxer = demuxer;
    }

    public final String getVedioFormat() {
        return this.vedioFormat;
    }

    public final void setVedioFormat(String vedioFormat) {
        this.vedioFormat = vedioFormat;
    }

    public final String getVedioBitrate() {
        return this.vedioBitrate;
    }

    public final void setVedioWidth(String vedioWidth) {
        // Integer.parseInt throws NumberFormatException on text that is not a number. readDVD only
        // passes digit runs captured by its width and height patterns.
        this.vedioWidth = Integer.parseInt(vedioWidth);
    }

    public final int getVedioWidth() {
        return this.vedioWidth;
    }

    public final void setVedioHeight(String vedioHeight) {
        this.vedioHeight = Integer.parseInt(vedioHeight);
    }

    public final int getVedioHeight() {
        return this.vedioHeight;
    }

    public final String getVedioFPS() {
        return this.vedioFPS;
    }

    public final void setVedioFPS(String vedioFPS) {
        this.vedioFPS = vedioFPS;
    }

    public final String getVedioAspect() {
        return this.vedioAspect;
    }

    public final void setVedioAspect(String vedioASPECT) {
        this.vedioAspect = vedioASPECT;
    }

    public final String getSeekable() {
        return this.seekable;
    }

    public final void setSeekable(String seekable) {
        this.seekable = seekable;
    }

    public final void setVedioBitrate(String vedioBitrate) {
        this.vedioBitrate = vedioBitrate;
    }

    public final void setTimeMilliSecond(String seconds) {
        // Seconds given as text become whole milliseconds, with any fraction truncated: "12.5"
        // gives 12500 and "0.0005" gives 0. Parsing into a float keeps only about seven
        // significant digits.
        this.timeMilliSecond = (int) (Float.parseFloat(seconds) * 1000);
    }

    public final int getTimeMilliSecond() {
        return this.timeMilliSecond;
    }

    public final void addAudioStreams(AudioStream audioStream) {
        this.listAudioStream.add(audioStream);
    }

    public final List getAudioStreams() {
        return this.listAudioStream;
    }

    public final AudioStream getLastAudioStream() {
        // Throws IndexOutOfBoundsException while the list is empty; in readDVD that exception
        // reaches the outer catch, which returns null.
        return (AudioStream) this.listAudioStream.get(this.listAudioStream.size() - 1);
    }

    public final void addSubtitles(Subtitle subtitle) {
        this.listSubtitle.add(subtitle);
    }

    public final List getSubtitles() {
        return this.listSubtitle;
    }

    public final Subtitle getLastSubtitle() {
        // Same rule as getLastAudioStream: an empty subtitle list makes this throw.
        return (Subtitle) this.listSubtitle.get(this.listSubtitle.size() - 1);
    }

    public final void addTitles(Title title) {
        this.listTitle.add(title);
    }

    public final List getTitles() {
        return this.listTitle;
    }

    public final Title getLastTitle() {
        // An empty title list makes this throw, so readDVD needs a chapter line before it can
        // apply any angle line.
        return (Title) this.listTitle.get(this.listTitle.size() - 1);
    }

    public final Title getTitle(int index) {
        // With three titles, getTitle(3) returns null instead of throwing. A negative index still
        // reaches List.get and throws.
        if (this.listTitle.size() <= index) {
            return null;
        }
        return (Title) this.listTitle.get(index);
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        // Each line ends with the system line separator, so the exact text differs between
        // platforms.
        result.append("discID:" + this.discID + System.getProperty("line.separator"));
        result.append("filename:" + this.filename + System.getProperty("line.separator"));
        result.append("demuxer:" + this.demuxer + System.getProperty("line.separator"));
        result.append("vedioFormat:" + this.vedioFormat + System.getProperty("line.separator"));
        result.append("vedioBitrate:" + this.vedioBitrate + System.getProperty("line.separator"));
        result.append("vedioWidth:" + this.vedioWidth + System.getProperty("line.separator"));
        result.append("vedioHeight:" + this.vedioHeight + System.getProperty("line.separator"));
        result.append("vedioFPS:" + this.vedioFPS + System.getProperty("line.separator"));
        result.append("vedioAspect:" + this.vedioAspect + System.getProperty("line.separator"));
        result.append("timeMiniSecond:" + this.timeMilliSecond + System.getProperty("line.separator"));
        result.append("seekable:" + this.seekable + System.getProperty("line.separator"));
        for (int i = 0; i < this.listTitle.size(); i++) {
            Title title = (Title) this.listTitle.get(i);
            result.append("Title " + (i + 1) + " ==================" + System.getProperty("line.separator"));
            result.append(title);
        }
        for (int i = 0; i < this.listAudioStream.size(); i++) {
            AudioStream audioStream = (AudioStream) this.listAudioStream.get(i);
            result.append("AudioStream " + (i + 1) + " ==================" + System.getProperty("line.separator"));
            result.append(audioStream);
        }
        for (int i = 0; i < this.listSubtitle.size(); i++) {
            Subtitle subtitle = (Subtitle) this.listSubtitle.get(i);
            result.append("Subtitle " + (i + 1) + " ===============" + System.getProperty("line.separator"));
            result.append(subtitle);
        }
        return result.toString();
    }
}
