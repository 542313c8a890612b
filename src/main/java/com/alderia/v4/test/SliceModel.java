package com.alderia.v4.test;

/**
 * One partition (slice) of a new volume for the Wizard: its name, file system and size, the
 * disk it goes on and the drive it is mounted as.
 */
public class SliceModel {

    private final String name;
    private final String fileSystem;
    /**
     * Stays -1 until setDiskID is called. createMKpartitionScript builds its select disk line from
     * this value, so it must be set first.
     */
    private int diskID = -1;
    private String mountPoint;

    public SliceModel(String name, String fileSystem, String size) {
        this.name = name;
        this.fileSystem = fileSystem;
    }

    public String getSliceName() {
        return name;
    }

    public String getFileSystemType() {
        return fileSystem;
    }

    public int getDiskID() {
        return diskID;
    }

    public void setDiskID(int diskID) {
        this.diskID = diskID;
    }

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }
}
