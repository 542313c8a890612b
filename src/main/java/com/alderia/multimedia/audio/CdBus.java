/*
 * Holds one drive line from cdda2wav -scanbus, with every setter trimming its input and toString
 * printing each field on its own line.
 */
package com.alderia.multimedia.audio;

public class CdBus {
    /**
     * Bus address in the "n,0,0" form captured by the scan pattern.
     */
    protected String cdBus;
    /**
     * sn, displayName and version take the three quoted strings of the scan line, in that order.
     */
    protected String sn;
    protected String displayName;
    protected String version;
    /**
     * The rest of the scan line, which mentions CD or DVD.
     */
    protected String type;

    public final String getCdBus() {
        return cdBus;
    }

    public final void setCdBus(String cdBus) {
        this.cdBus = cdBus.trim();
    }

    public final String getSN() {
        return sn;
    }

    public final void setSN(String sn) {
        this.sn = sn.trim();
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName.trim();
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version.trim();
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type.trim();
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("cdBus:" + cdBus + System.getProperty("line.separator"));
        result.append("sn:" + sn + System.getProperty("line.separator"));
        result.append("displayName:" + displayName + System.getProperty("line.separator"));
        result.append("version:" + version + System.getProperty("line.separator"));
        result.append("type:" + type + System.getProperty("line.separator"));
        return result.toString();
    }
}
