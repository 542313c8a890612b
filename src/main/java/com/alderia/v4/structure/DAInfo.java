package com.alderia.v4.structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Groups the physical and logical drives of one disk array; both lists start empty and each parse
 * call appends to them.
 */
public class DAInfo {
    private int diskArrayID = -1;		// this is getDiskArray, the global identifier of the disk array
    private String diskArrayName = "Unknown";	/* array name */
    private List physicalDriveList = null;	// it is list of PhysicalDrive
    private List logicalDriveList = null;	// it is list of LogicalDrive

    public DAInfo() {
        physicalDriveList = new ArrayList();
        logicalDriveList = new ArrayList();
    }

    public DAInfo(int diskArrayID, String diskArrayName) {
        physicalDriveList = new ArrayList();
        logicalDriveList = new ArrayList();

        this.diskArrayID = diskArrayID;
        this.diskArrayName = diskArrayName;
    }

    /*Parse the hashMap of the PD list, and hold the physical drive's  information as a PhysicalDrive object in this DAInfo object.*/
    public boolean parsePDList(List PDList) {
        HashMap pdMap     		 = null;			// hold the hashMap of the PD info
        PhysicalDrive pd 		 = null;			//hold the physicalDrive object
        long pdSectorSize     = -1;
        int pdFlatID          = -1;
        List pdIDList 		     = new ArrayList();	//hold the PDID for sorting it
        HashMap sortMap       = new HashMap();

        try {
            for (int i = 0; i < PDList.size(); i++) {
                // Entries that are not HashMap instances are skipped without error.
                if (PDList.get(i) instanceof HashMap) {		// if the object is hash map , we get it.
                    //The data format of HashMap is <String,String> and it's PD info.
                    pdMap = (HashMap) PDList.get(i);
                    // A missing or non-numeric flat ID aborts the whole parse, which then returns
                    // false; the drives added before the failure stay in place.
                    pdFlatID = Integer.parseInt((String)pdMap.get("phyDrvFlatId"));
                    try {
                        // An unreadable configured size is recorded as 0 instead of failing the
                        // drive.
                        pdSectorSize = Long.parseLong((String)pdMap.get("phyDrvConfSize"));

                    } catch (Exception e) {
                        pdSectorSize = 0;
                    }
                    pd = new PhysicalDrive(pdFlatID, pdSectorSize, 0);

                    // The list of IDs and the map keyed by ID must stay in step; sortPD relies on
                    // finding every listed ID in the map.
                    pdIDList.add(pd.getPhysicalDriveID());
                    sortMap.put(pd.getPhysicalDriveID(), pd);
                }
            }

            // sort the pd array by pdID
            Collections.sort(pdIDList);
            // If two drives share an ID, the map keeps only the later one but the ID list holds
            // both, so that drive is added twice.
            sortPD(pdIDList, sortMap);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Appends the drives in the order of the sorted IDs; it never clears the list, so repeated
     * parses add duplicates.
     */
    private void sortPD(List pdIDList, HashMap sortMap) {

        for (int i= 0; i < pdIDList.size(); i++) {

            physicalDriveList.add(sortMap.get(pdIDList.get(i)));
        }

    }

    /*Parse the hashMap of the LD list, and hold the logical drive's  information as a LogicalDrive object in this DAInfo object.*/
    public boolean parseLDList(List LDList) {
        HashMap ldMap				= null;			// hold the hashMap of the LD info
        LogicalDrive ld 			= null;			// hold the logicalDrive object
        int ldID            	= -1;
        int daID            	= -1;
        int RAIDLevel           = -1;
        int usedPDNumbers       = -1;
        int axleNumbers         = -1;
        long logicalDrvieSectorSize = -1;


        try {
            // Entries are appended in input order, without sorting, unlike the physical drive
            // list.
            for (int i = 0; i < LDList.size(); i++) {
                if (LDList.get(i) instanceof HashMap) {		// if the object is hash map , we get it.
                    ldMap = (HashMap) LDList.get(i);
                    //The data format of HashMap is <String,String> and it's LD info.
                    ldID = Integer.parseInt((String)ldMap.get("logDrvLDFlatID"));
                    // A missing or non-numeric ID, level or count field ends the parse with false;
                    // only the block count falls back to 0.
                    daID = Integer.parseInt((String)ldMap.get("logDrvArrayID"));
                    RAIDLevel = Integer.parseInt((String)ldMap.get("logDrvRAIDLvl"));
                    usedPDNumbers = Integer.parseInt((String)ldMap.get("logDrvNumOfUsedPD"));
                    axleNumbers = Integer.parseInt((String)ldMap.get("logDrvNumOfAxles"));
                    try {
                        logicalDrvieSectorSize = Long.parseLong((String)ldMap.get("logDrvSizeInBlk"));

                    } catch (Exception e) {
                        logicalDrvieSectorSize = 0;
                    }

                    ld = new LogicalDrive(ldID, daID, RAIDLevel,
                            usedPDNumbers, axleNumbers,
                            logicalDrvieSectorSize, 0);

                    logicalDriveList.add(ld);
                }
            }

            return true;



        } catch(Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public int getDiskArrayID() {
        return diskArrayID;
    }

    public String getDiskArrayName() {
        return diskArrayName;
    }

    public List getPhysicalDriveList() {
        return physicalDriveList;
    }

    public List getLogicalDriveList() {
        return logicalDriveList;
    }


    public String toString() {
        String string = "==========DAInfo=========\n";
        string += "diskArrayID : " + diskArrayID + "\n";
        string += "diskArrayName : " + diskArrayName	 + "\n";

        string += "############physicalDriveList###########\n";
        for (int i = 0; i < physicalDriveList.size(); i++) {
            string += physicalDriveList.get(i) + "\n";
        }

        string += "############logicalDriveList###########\n";
        for (int i = 0; i < logicalDriveList.size(); i++) {
            string += logicalDriveList.get(i) + "\n";
        }


        string += "==============================\n";

        return string;
    }
}
