/*
 * Builds LDInfo objects from a list of per-drive key/value maps and collects them in one growing
 * list. parseLDInfo reads the numeric fields from string values and asks the V4JNI singleton to
 * turn the flags into status strings. It joins those strings into one comma-separated description
 * and constructs an LDInfo for each map. The list is never cleared, so repeated calls append to
 * what earlier calls added.
 */
package com.alderia.v4.structure;

import com.alderia.v4.jni.V4JNI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LDInfoGroup {

    /**
     * Holds LDInfo objects in the order their maps appeared in the input.
     */
    private List ldInfoList;

    public LDInfoGroup() {
        ldInfoList = new ArrayList();
    }



    /**
     * Elements that are not HashMaps are skipped. Any exception, such as a missing or non-numeric
     * key other than logDrvSize, stops the loop and returns false. Drives parsed before the
     * failure stay in ldInfoList.
     */
    public boolean parseLDInfo(List ldInfos) {

        HashMap ldInfoMap = null;
        LDInfo ldInfo = null;
        int ldFlatID = -1;
        int ldArrayID = -1;
        String ldName = "Unknown";
        int RAIDLevel = -1;
        long ldSectorSize = -1;
        long ldStripeSize = -1;
        int ldAttribute = -1;
        int ldFlags = -1;
        // Never read from the map, so each LDInfo receives -1 and keeps its default block size of
        // 512.
        long blockSize = -1;

        String ldFlagsDesc = "";
        List flagsList = null;

        try {
            for (int i = 0; i < ldInfos.size(); i++) {
                // get logicalDrivehashmap
                if(ldInfos.get(i) instanceof HashMap){
                    ldInfoMap = (HashMap)ldInfos.get(i); // it is LD's info
                    ldFlatID = Integer.valueOf((String)ldInfoMap.get("logDrvFlatId"));
                    ldArrayID = Integer.valueOf((String)ldInfoMap.get("logDrvArrayId"));
                    // No parsing is done on the name, so a missing key leaves this null in the
                    // LDInfo.
                    ldName = (String)ldInfoMap.get("logDrvName");
                    RAIDLevel = Integer.valueOf((String)ldInfoMap.get("logDrvRaidLvl"));
                    System.out.println("@@@@@RAID Level : " + RAIDLevel);
                    try {
                    // Long.valueOf throws on a missing or non-numeric value; the size then becomes
                    // 0 and parsing of this drive continues.
                    ldSectorSize = Long.valueOf((String)ldInfoMap.get("logDrvSize"));
                    } catch (Exception e) {
                        ldSectorSize = 0;
                    }
                    ldStripeSize = Long.valueOf((String)ldInfoMap.get("logDrvStripeSize"));
                    ldAttribute = Integer.valueOf((String)ldInfoMap.get("logDrvAttributes"));
                    ldFlags = Integer.valueOf((String)ldInfoMap.get("logDrvFlags"));

                    flagsList = V4JNI.getInstance().getLdOpSatusString(ldFlags);
                    System.out.println("flagsList : " + flagsList);
                    ldFlagsDesc = "";
                    // Joins the status strings with ", " but adds no separator after the last one,
                    // so ["A","B","C"] becomes "A, B, C" and an empty list gives "".
                    for (int j = 0; j < flagsList.size(); j++) {
                        if (j == flagsList.size()-1) {
                            ldFlagsDesc += flagsList.get(j);
                        } else {
                            ldFlagsDesc += flagsList.get(j) + ", ";
                        }
                    }
                    System.out.println("ldFlagsDesc :" + ldFlagsDesc);


                    ldInfo = new LDInfo(ldFlatID, ldArrayID, ldName, RAIDLevel,
                            ldSectorSize, ldStripeSize, ldAttribute, ldFlags, blockSize,
                            ldFlagsDesc);
                    ldInfoList.add(ldInfo);

                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public List getLDInfoList() {
        return ldInfoList;
    }

    public void printLDInfoList() {
        System.out.println("=============Start to print LD Info List=====================");
        for (int i = 0; i < ldInfoList.size(); i++) {
            System.out.println("==>\n" + ldInfoList.get(i));
        }
        System.out.println("===============End to print LD Info List======================");
    }

}
