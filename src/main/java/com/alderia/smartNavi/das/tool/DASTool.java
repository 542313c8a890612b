/*
 * Wraps DSJNI queries about DAS devices: connected disk count, the device serial list, RAID
 * offline state, the OS timestamp, and the drive letters or mount points of a DASData. On Windows,
 * volumes come from the native drive-letter string for the device's disk number. On Mac, they come
 * from MountPointHandler, chosen by connection type and keyed by USB serial or FireWire GUID.
 * getDeviceLetter(DASData) returns "" while isRaidOffline reports the array unusable, and the
 * instance lookups record their result on the DASData passed in.
 */
package com.alderia.smartNavi.das.tool;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi2.Main;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DASTool {

    MainResource mainResource;
    /**
     * Holds the instance created by getInstance; being a per-object field, the cache is kept
     * separately by each DASTool.
     */
    DASTool DASTool = null;
    /**
     * Bus codes compared with DASData.getConnectionType: 0 FireWire, 1 USB, 2 eSATA, the same
     * values DASFinder stores.
     */
    public final static int BUS_1394 = 0;
    public final static int BUS_USB = 1;
    public final static int BUS_ESATA = 2;
   

    public DASTool() {
         
    }

    public DASTool(MainResource mainResource) {
        this.mainResource = mainResource;
    }

    public int getConnectionDiskNumber() {
        DSJNI dsJNI = DSJNI.getInstance();
        return dsJNI.getNumberOfConnectedDisk();
    }

    /**
     * Returns the list's size after filling, so any entries the caller's list already held are
     * counted too.
     */
    public static int getDeviceSNList(List deviceList) {
        DSJNI dsJNI = DSJNI.getInstance();
        dsJNI.getDeviceSNList(deviceList);
        return deviceList.size();
    }

    /**
     * On Windows, returns the first drive letter and sets it as the mount point only when one
     * exists. On Mac, it picks the lookup by connectionType and returns null for types other than
     * FireWire and USB. On any other system it returns "".
     */
    public static String getDeviceLetter(String uniqueKey, int connectionType, DASData dasData) {
        String volume = "";
        DSJNI dsJNI = DSJNI.getInstance();
        if (Main.IS_WINDOWS) {
            int diskNumber = dasData.getDiskNumber();

            String volumeLetters = dsJNI.getAllDriveLetterOnDAS(diskNumber);

            char[] letter = volumeLetters.toCharArray();
            if (letter.length > 0) {
                // A char plus ":" concatenates to a String, so the letters "EF" give "E:".
                volume = String.valueOf(letter[0] + ":");
                dasData.setMountPoint(volume);
            }

        } else if (Main.IS_MAC) {
            switch (connectionType) {
                case BUS_1394: { // FireWire
                    volume = MountPointHandler.getFireWireMountPoint(uniqueKey);
                    break;
                }
                case BUS_USB: { // USB
                    volume = MountPointHandler.getUSBMountPoint(uniqueKey);
                    break;
                }
                default:
                    volume = null;
            }
        }
        return volume;
    }
    final boolean debug = true;

    /** The device letter (mount point) of the DAS the program is on; "" if it has none. */
    public String getDeviceLetter() {
        // Uses the DASData held by the MainResource given to the constructor.
        return getDeviceLetter(mainResource.getDASData());
    }

    public String getDeviceLetter(DASData dasData) {
        String volume = "";
        // While the RAID is offline, returns "" without touching the DASData.
        if(this.isRaidOffline()){
            return volume;
        }

        DSJNI dsJNI = DSJNI.getInstance();
        try {
            if (Main.IS_WINDOWS) {
                int diskNumber = -1;
                if (dasData.getConnectionType() == BUS_1394) {
                    diskNumber = dasData.getDiskNumber();
                } else
                {

                    diskNumber = dasData.getDiskNumber();

                }

                String volumeLetters = dsJNI.getAllDriveLetterOnDAS(diskNumber);

                char[] letter = volumeLetters.toCharArray();
                if (letter.length > 0) {
                    volume = String.valueOf(letter[0] + ":");
                }

            } else if (Main.IS_MAC) {
                
                // 1: USB, 0: FireWire
                if (BUS_USB == dasData.getConnectionType()) {
                    // On Mac, USB devices are looked up by USB serial and FireWire devices by
                    // GUID; other connection types leave volume as "".
                    volume = MountPointHandler.getUSBMountPoint(dasData.getSNUSB());
                } else if (BUS_1394 == dasData.getConnectionType()) {
                    volume = MountPointHandler.getFireWireMountPoint(dasData.getGUID());
                }
                
                
                if (volume == null) {
                    volume = "";
                    dasData.setMountPoint(null);
                } else {
                    dasData.setMountPoint(volume);
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception is printed and the method continues here, so the DASData mount point
        // always ends equal to the returned string, which is "" when nothing was found.
        dasData.setMountPoint(volume);
        return volume;
    }

    /**
     * On Windows, each character of the native string becomes one entry ("EF" gives "E:" and
     * "F:"), and nothing is added while the RAID is offline. On Mac, the list is chosen by
     * connection type with no RAID check, and an unknown type leaves it empty. The list is stored
     * on the DASData before returning.
     */
    public List getDeviceLetters(DASData dasData) {
        List volumeList = new ArrayList();

        if (Main.IS_WINDOWS) {
            if (!this.isRaidOffline()) {
                int diskNumber = -1;
                diskNumber = dasData.getDiskNumber();
                DSJNI dsJNI = DSJNI.getInstance();
                String volumeLetters = dsJNI.getAllDriveLetterOnDAS(diskNumber);
                for (int i = 0; i < volumeLetters.length(); i++) {
                    volumeList.add(volumeLetters.charAt(i) + ":");
                }
            }
        } else if (Main.IS_MAC) {
            // 1: USB, 0: FireWire, 2: eSATA
            if (BUS_USB == dasData.getConnectionType()) {
                volumeList = MountPointHandler.getUSBMountPoints(dasData.getSNUSB());
            } else if (BUS_1394 == dasData.getConnectionType()) {
                volumeList = MountPointHandler.getFireWireMountPoints(dasData.getGUID());
            } else if (BUS_ESATA == dasData.getConnectionType()) {
                volumeList = MountPointHandler.getESATAMountPoints();
            }

        }


        dasData.setMountPoints(volumeList);
        return volumeList;
    }

    /**
     * Creates the instance on first call and returns it afterwards; the mainResource of later
     * calls is ignored.
     */
    public DASTool getInstance(MainResource mainResource) {

        if (DASTool == null) {
            DASTool = new DASTool(mainResource);
        }
        return DASTool;
    }

    /**
     * Offline when the RAID error is one of 3, 5, 6, 8, 9, 10 or 11, or when m_raidStatus is 3.
     * Integer.valueOf throws NumberFormatException if m_raidStatus is absent or not numeric.
     */
    public static boolean isRaidOffline() {
        DSJNI dsJNI = DSJNI.getInstance();

        Map raidInfo = new HashMap();

        dsJNI.getRAIDInfo(raidInfo);

        int raidStatus = Integer.valueOf((String) raidInfo.get("m_raidStatus")).intValue();

        int raidError = dsJNI.getRAIDError();

        if (raidError == 3 || raidError == 5 || raidError == 6 || raidError == 8 || raidError == 9 ||raidError==10|| raidError == 11 || raidStatus == 3) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Prints the parsed OS time for a manual check.
     */
    public static void main(String[] args) {
        System.out.println(getCurrentDate());


    }

    /**
     * Reads the first 14 characters as yyyyMMddHHmmss, subtracting 1 from the month because
     * Calendar months start at 0. cal.set runs only after every field parses, so a short or
     * non-numeric timestamp leaves the current local time.
     */
    public static Calendar getCurrentDate() {
        String currentDate = DSJNI.getInstance().getOSTimestamp();
        Calendar cal = Calendar.getInstance();
        try {
            int year = Integer.parseInt(currentDate.substring(0, 4));
            int month = Integer.parseInt(currentDate.substring(4, 6));
            int day = Integer.parseInt(currentDate.substring(6, 8));
            int hour = Integer.parseInt(currentDate.substring(8, 10));
            int min = Integer.parseInt(currentDate.substring(10, 12));
            int sec = Integer.parseInt(currentDate.substring(12, 14));

            cal.set(year, month - 1, day, hour, min, sec);
        } catch (Exception e) {
            System.out.println("Error in parsing currentDate.");
        }
        return cal;
    }
}
