/*
 * Gathers display data for one volume at construction: the RAID level read through DSJNI, then,
 * depending on MainResource's OS, the volume's display name, its sizes in whole gigabytes and the
 * percent used. On Windows these come from java.io.File and FileSystemView for the given path. On
 * Mac they come from a slice map that MountPointHandler builds for the connection type, keyed by
 * the volume. Results are kept as strings and an int for the getters and toString, and
 * getSmartObject builds a menu item with shared volume icons. Construction can block for several
 * seconds while the RAID info is retried.
 */
package com.alderia.smartNavi.plugins.das.volumeconfiguration;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.das.tool.MountPointHandler;
import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

public class VolumeData extends java.util.Observable {

    /**
     * Loaded once when the class initializes and shared by every item that getSmartObject builds.
     */
    private static final ImageIcon bigIconVolume = new javax.swing.ImageIcon(VolumeData.class.getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/Animated/Big/array_of.png"));
    private static final ImageIcon selectedBigIconVolume = new javax.swing.ImageIcon(VolumeData.class.getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/Animated/Big/array_on.png"));
    private static final ImageIcon[] animeBigIconsVolume = {new javax.swing.ImageIcon(VolumeData.class.getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/Animated/Big/array_1.png")),
            new javax.swing.ImageIcon(VolumeData.class.getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/Animated/Big/array_2.png"))};
    private HashMap volumestatus;
    private MainResource mainResource;
    List mountPointModelList;
    public static final String Invalid_VOLUME = "INVALID VOLUME";
    public static final String Disk_Data_received = "Disk Data received";
    public boolean hasInvalidVolume = false;

    int diskNumber;
    boolean finishGetLetter = false;

    private String freeSpace = "";
    private String usedSpace = "";
    private String totalSpace = "";
    private String volumeName = "";
    private String volume = "";
    private String raidLevel = "";
    private int spacePercent = 0;
    private static int ERR_OK = 0;
    private static int ERR_VOLUME_LETTER_GET_FAIL = 1;
    private int errorCode = 0;
    /**
     * 2^30 = 1073741824, used on the Windows path as the number of bytes per gigabyte.
     */
    private static final BigInteger GIGA_BYTE_SECTOR_UNIT = new BigInteger("2").pow(30);

    public VolumeData() {

    }

    /**
     * Runs setRAIDLevel first, so the level is set even when the volume lookup below returns
     * early. On an OS that is neither Windows nor Mac, only the level is filled and the strings
     * stay empty.
     */
    public VolumeData(MainResource mainResource, String volume) {
        this.mainResource = mainResource;
        setRAIDLevel();
        if (mainResource.getOS() == MainResource.OS_WINDOWS) {
            FileSystemView fsv = FileSystemView.getFileSystemView();
            // Runs up to 5 passes, but only an exception leads to another pass. A missing path
            // ends the loop at once with the failure code, and the constructor then returns with
            // the name and sizes left empty.
            for (int time = 0; time++ < 5;) {
                try {
                    File file = new File(volume);
                    if (file.exists()) {
                        volumeName = fsv.getSystemDisplayName(file);
                        errorCode = ERR_OK;
                    } else {
                        errorCode = ERR_VOLUME_LETTER_GET_FAIL;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = ERR_VOLUME_LETTER_GET_FAIL;
                    continue;
                }
                break;
            }
            if (errorCode == ERR_VOLUME_LETTER_GET_FAIL) {
                return;
            }
            File f = new File(volume);
            // A zero total gives bare "0" strings without the GB suffix, and it also avoids
            // dividing by zero in the percent below.
            if (f.getTotalSpace() == 0) {
                totalSpace = "0";
                freeSpace = "0";
                usedSpace = "0";
                spacePercent = 0;
                return;
            } else {
                // Sizes are truncated to whole gigabytes; for example, 500107862016 bytes /
                // 1073741824 gives 465 GB.
                totalSpace = String
                        .valueOf(f.getTotalSpace() / GIGA_BYTE_SECTOR_UNIT.longValue()) + " GB";
                freeSpace = String
                        .valueOf(f.getFreeSpace() / GIGA_BYTE_SECTOR_UNIT.longValue()) + " GB";
                usedSpace = String
                        .valueOf((f.getTotalSpace() - f
                        .getFreeSpace()) / GIGA_BYTE_SECTOR_UNIT.longValue()) + " GB";

                // 1024*1024*1024=1073741824.

                final String p = String.valueOf(((f.getTotalSpace() - f
                        .getFreeSpace()) * (long) 100) / f.getTotalSpace());
                // The percent used is truncated: a total of 1000 with 250 free gives (750 × 100) /
                // 1000 = 75.
                spacePercent = Integer.parseInt(p);
            }
            f = null;
            System.gc();

        } else if (mainResource.getOS() == MainResource.OS_MAC) {
            Map map = null;
            // Connection type 1 uses the USB serial number, 0 the FireWire GUID and 2 the eSATA
            // disk. Any other type leaves map null, and the next line then throws.
            if (mainResource.getDASData().getConnectionType() == 1) {
                map = MountPointHandler.getUSBDiskSliceMap(mainResource.getDASData().getSNUSB());
            } else if (mainResource.getDASData().getConnectionType() == 0) {
                map = MountPointHandler.getFireWireDiskSliceMap(mainResource.getDASData().getGUID());

            } else if (mainResource.getDASData().getConnectionType() == 2) {
                map = MountPointHandler.getESATADiskSliceMap();
            }

            // The slice map must hold an entry for volume; a missing entry throws
            // NullPointerException here and in the size lines below.
            volumeName = (String) (((Map) map.get(volume)).get("name"));

            long divide = 1024L * 1024L * 1024L; // GB
            BigInteger bytesPerGB = new BigInteger(String.valueOf(divide));
            BigInteger total = new BigInteger((String) (((Map) map.get(volume)).get("totalBytes")));
            BigInteger free = new BigInteger((String) (((Map) map.get(volume)).get("freeBytes")));
            // Whole gigabytes by truncating division. For example, 500107862016 total bytes give
            // 465 and 107374182400 free bytes give 100, so per becomes (365 × 100) / 465 = 78.
            total = total.divide(bytesPerGB);
            free = free.divide(bytesPerGB);
            // A total under 1 GB makes totalGB 0, and the percent is then taken as 0. A non-zero
            // result is kept, and 0 is raised to 1 so the bar never shows empty; free and used
            // spaces are not set on this path.
            final int totalGB = total.intValue();
            final int freeGB = free.intValue();
            int per = totalGB == 0 ? 0 : ((totalGB - freeGB) * 100) / totalGB;
            if (per == 0) {
                per = 1;
            }
            spacePercent = per;
            totalSpace = total.longValue() + " GB";
        }
    }

    /**
     * Polls DSJNI for RAID info and retries up to 3 times with a 2-second sleep before each retry,
     * so it can block for about 6 seconds. An interrupted sleep still uses up a retry and skips
     * that read.
     */
    private void setRAIDLevel() {
        Map raidInfo = new HashMap();
        DSJNI dsJni = DSJNI.getInstance();
        dsJni.getRAIDInfo(raidInfo);
        int retryTimes = 0;
        while (raidInfo.isEmpty() && retryTimes++ < 3) {
            try {
                Thread.sleep(2000);
                dsJni.getRAIDInfo(raidInfo);
                if (raidInfo.isEmpty()) {
                    continue;
                } else {
                    break;
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                continue;
            }
        }
        // If the map is still empty after the retries, the level is INVALID.
        if (raidInfo.isEmpty()) {
            raidLevel = "INVALID";
            return;
        }
        // A missing or non-numeric m_raidLevel throws NumberFormatException here.
        int level = Integer.valueOf((String) raidInfo.get("m_raidLevel")).intValue();

        String currentRaidMode = "";

        // Variants of a level with different disk counts share one label; for example, both SPAN
        // codes give SPAN. A code not listed leaves the level as an empty string.
        switch (level) {
            case DSJNI.CONFIRM_SINGLE_DISK:
                currentRaidMode = "SINGLE_DISK";
                break;
            case DSJNI.CONFIRM_SPAN_2D:
                currentRaidMode = "SPAN";
                break;
            case DSJNI.CONFIRM_SPAN_4D:
                currentRaidMode = "SPAN";
                break;
            case DSJNI.CONFIRM_RAID_0_2D:
                currentRaidMode = "RAID0";
                break;
            case DSJNI.CONFIRM_RAID_0_4D:
                currentRaidMode = "RAID0";
                break;
            case DSJNI.CONFIRM_RAID_1:
                currentRaidMode = "RAID1";
                break;
            case DSJNI.CONFIRM_RAID_10:
                currentRaidMode = "RAID10";
                break;
            case DSJNI.CONFIRM_RAID_3_3D:
                currentRaidMode = "RAID3";
                break;
            case DSJNI.CONFIRM_RAID_3_4D:
                currentRaidMode = "RAID3";
                break;
            case DSJNI.CONFIRM_RAID_5_3D:
                currentRaidMode = "RAID5";
                break;
            case DSJNI.CONFIRM_RAID_5_4D:
                currentRaidMode = "RAID5";
                break;
            case DSJNI.CONFIRM_INVALID:
                currentRaidMode = "INVALID";
                break;
        }
        raidLevel = currentRaidMode;
    }

    public String getRAIDLevel() {
        return raidLevel;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public String getVolume() {
        return volume;
    }

    public String getTotalSpace() {
        return totalSpace;
    }

    public String getFreeSpace() {
        return freeSpace;
    }

    public String getUsedSpace() {
        return usedSpace;
    }

    public int getSpacePercent() {
        return spacePercent;
    }

    /**
     * Returns null for a null name; otherwise it returns a large item with white text that uses
     * the shared volume icons.
     */
    public static SmartObject getSmartObject(String volumeName) {
        if (volumeName == null) {
            return null;
        }
        SmartObject obj = new SmartObject(volumeName, false);
        obj.setForeground(Color.WHITE);
        obj.setBigIcon(bigIconVolume);
        obj.setSelectedBigIcon(selectedBigIconVolume);
        obj.setAnimeBigIcons(animeBigIconsVolume);
        obj.setSmall(false);
        return obj;
    }

    /**
     * Writes each field on its own line, and every line ends in a comma.
     */
    public String toString() {
        String data = "";
        data += "raidLevel=" + raidLevel + ", \n";
        data += "volume=" + volume + ", \n";
        data += "volumeName=" + volumeName + ", \n";
        data += "totalSapce=" + totalSpace + ", \n";
        data += "usedSpace=" + usedSpace + ", \n";
        data += "freeSpace=" + freeSpace + ", \n";
        data += "spacePercent=" + spacePercent + ", \n";
        return data;
    }
}
