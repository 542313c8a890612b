/*
 * Holds one DVD title's chapter count, angle count and length, each parsed from the text captured
 * from one identify output line.
 */
package com.alderia.multimedia.vedio;

public class Title {

    protected int chapterCount;
    protected int angleCount;
    protected long timeMilliSecond;

    public final void setChapterCount(String chapterCount) {
        // Throws NumberFormatException on non-numeric text, as does the angle setter below.
        this.chapterCount = Integer.parseInt(chapterCount);
    }

    public final int getChapterCount() {
        return this.chapterCount;
    }

    public final void setAngleCount(String angleCount) {
        this.angleCount = Integer.parseInt(angleCount);
    }

    public final int getAngleCount() {
        return this.angleCount;
    }

    public final void setTimeMilliSecond(String seconds) {
        // The double product is cast to int before it is widened to long. The result is truncated
        // to whole milliseconds and bounded by the int range: "5400.25" gives 5400250.
        this.timeMilliSecond = (int) (Double.parseDouble(seconds) * 1000);
    }

    public final long getTimeMilliSecond() {
        return this.timeMilliSecond;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("chapterCount:" + this.chapterCount + System.getProperty("line.separator"));
        result.append("angleCount:" + this.angleCount + System.getProperty("line.separator"));
        result.append("timeMiniSecond:" + this.timeMilliSecond + System.getProperty("line.separator"));
        return result.toString();
    }
}
