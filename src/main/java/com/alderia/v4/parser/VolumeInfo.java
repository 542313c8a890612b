/*
 * Holds the display text for one volume. The sizes are stored as "<number> <unit>" strings, and
 * usage is worked out from them on each call. Both getters parse only the leading number and
 * report the unit taken from totalSize. So freeSize has to use the same unit for the difference to
 * mean anything.
 */
package com.alderia.v4.parser;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class VolumeInfo {

    private String rootNode             = "";
    private String volumeName           = "";
    private String mountPoint           = "";
    private String totalSize            = "";
    private String freeSize             = "";

    private String usageSize            = "";
    private String usagePercent         = "";

    /**
     * Allows at most one fraction digit, rounding half-even, and does not limit the integer
     * digits.
     */
    private static final NumberFormat SIZE_FORMATTER    = new DecimalFormat("##.#");
    private static final NumberFormat PERCENT_FORMATTER = new DecimalFormat("#");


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
        return totalSize;
    }

    public void setFreeSize(String freeSize) {
        this.freeSize = freeSize;
    }

    public String getFreeSize() {
        return freeSize;
    }

    /**
     * Subtracts free from total and keeps the total's unit. With "118.5 GB" and "118.3 GB", the
     * float difference 0.19999695 formats as "0.2", giving "0.2 GB".
     */
    public String getUsageSize() {
        float totalf = Float.parseFloat(totalSize.split(" ")[0]);
        float freef = Float.parseFloat(freeSize.split(" ")[0]);
        float usage = totalf - freef;

        usageSize = SIZE_FORMATTER.format(usage);

        return usageSize + " " + totalSize.split(" ")[1];
    }

    /**
     * Usage as a whole-number percent of the total. With the same sizes, 0.19999695 * 100 / 118.5
     * ≈ 0.169 rounds to "0" and is then raised to "1". Any usage that rounds to 0, including none
     * at all, therefore reports 1.
     */
    public String getUsagePercent() {
        float totalf = Float.parseFloat(totalSize.split(" ")[0]);
        float freef = Float.parseFloat(freeSize.split(" ")[0]);
        float usage = totalf - freef;
        float percent = (usage * 100) / totalf;

        usagePercent = PERCENT_FORMATTER.format(percent);
        if("0".equalsIgnoreCase(usagePercent)){
            usagePercent = "1";
        }

        return usagePercent;
    }


    /**
     * Prints "0.2 GB" and "1" for the sample sizes.
     */
    public static void main(String[] args) {
        VolumeInfo volumeInfo = new VolumeInfo();

        volumeInfo.setTotalSize("118.5 GB");
        volumeInfo.setFreeSize("118.3 GB");

        System.out.println("getUsageSize : " + volumeInfo.getUsageSize());
        System.out.println("getUsagePercent : " + volumeInfo.getUsagePercent());
    }


}
