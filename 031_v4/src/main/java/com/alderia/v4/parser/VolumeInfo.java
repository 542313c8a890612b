/*
 * Holds one volume's identity and space figures as strings, and turns the stored byte counts into
 * display text when asked. Setters store the raw strings unchanged. The size getters parse
 * totalSize and freeSize as floats, pass the byte count to the V4RAIDUtil singleton, and return
 * the "MaxCapacityDesc" entry of the map it gives back. Used size and usage percent are derived as
 * total minus free, so both setTotalSize and setFreeSize must have been given numeric text before
 * any of these getters run.
 */
package com.alderia.v4.parser;

import com.alderia.v4.tool.V4RAIDUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

public class VolumeInfo {
    private String rootNode = "";	// =\Volume\Size  /  \\.\Harddisk1
    private String volumeName = "";	// volume name  C:\  /  \DynVol10_md127\
    private String mountPoint = "";	// Software volume C:\ . /
    /**
     * Must be text that Float.parseFloat accepts, because the getters read it as a byte count;
     * left at the empty default it makes them throw NumberFormatException.
     */
    private String totalSize = "";	// total size
    private String freeSize = "";	// the size of free space
    private String usageSize = "";	// the size of used space
    /**
     * No setter feeds this field; each getUsagePercent call overwrites it.
     */
    private String usagePercent = "";	// the percentage of used space

    private static final NumberFormat SIZE_FORMATTER = new DecimalFormat("##.#");
    private static final NumberFormat PERCENT_FORMATTER = new DecimalFormat("#");

    public VolumeInfo() {

    }

    public void setRootNode(String rootNode) {
        this.rootNode = rootNode;
    }

    public String getRootNode() {
        return rootNode;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public String getTotalSize() {
        HashMap map = (HashMap) V4RAIDUtil.getInstance().getCapacityWithUnitDescriptionByByte(Float.parseFloat(totalSize));
        return (String)map.get("MaxCapacityDesc");
    }

    public void setFreeSize(String freeSize) {
        this.freeSize = freeSize;
    }

    public String getFreeSize() {
        HashMap map = (HashMap) V4RAIDUtil.getInstance().getCapacityWithUnitDescriptionByByte(Float.parseFloat(freeSize));
        return (String)map.get("MaxCapacityDesc");
    }


    /**
     * The subtraction is done in float, which has a 24-bit mantissa, so byte counts above about 16
     * million are rounded first; for example, total "1000" and free "250" pass 750 bytes to the
     * formatter.
     */
    public String getUsageSize() {
        float totalf = Float.parseFloat(totalSize);
        float freef = Float.parseFloat(freeSize);
        float usage = totalf - freef;

        HashMap map = (HashMap) V4RAIDUtil.getInstance().getCapacityWithUnitDescriptionByByte(usage);
        return (String)map.get("MaxCapacityDesc");
    }

    public String getUsagePercent() {
        float totalf = Float.parseFloat(totalSize);
        float freef = Float.parseFloat(freeSize);

        float usage = totalf - freef;
        float percent = usage * 100 / totalf;

        // The "#" pattern rounds to a whole number using DecimalFormat's default half-even mode;
        // for example, total 1000 and free 996 give 0.4, which formats as "0".
        usagePercent = PERCENT_FORMATTER.format(percent);

        // A rounded "0" is raised to "1", so a volume with no used space at all still reports 1.
        if ("0".equalsIgnoreCase(usagePercent)) {
            usagePercent = "1";
        }

        return usagePercent;
    }

    public static void main(String[] args) {
        VolumeInfo volumeInfo = new VolumeInfo();
        volumeInfo.setTotalSize("118.5 GB");
        volumeInfo.setFreeSize("118.3 GB");

        System.out.println("getUsageSize : " + volumeInfo.getUsageSize());
        System.out.println("getUsagePercent : " + volumeInfo.getUsagePercent());
    }
}
