/*
 * Holds one disk array's id and name plus the drives built from lists of string maps. parsePDList
 * turns each map into a PhysicalDrive and parseLDList turns each map into a LogicalDrive, and both
 * append to the two lists created in the constructors. Because the parse methods only append,
 * calling one twice adds the same drives twice. The getters hand out the live lists, and toString
 * walks both of them to print the array and every drive.
 */
package com.alderia.v4.structure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DAInfo {
    private int diskArrayID = -1;
    private String diskArrayName = "Unknown";
    private List physicalDriveList = null;
    private List logicalDriveList = null;
    
    public DAInfo(){
        physicalDriveList = new ArrayList();
        logicalDriveList = new ArrayList();
    }
      
    public DAInfo(int diskArrayID, String diskArrayName){
        physicalDriveList = new ArrayList();
        logicalDriveList = new ArrayList();
        
        this.diskArrayID = diskArrayID;
        this.diskArrayName = diskArrayName;
    }

    
    /**
     * Reads phyDrvFlatId and phyDrvConfSize from each HashMap element and skips elements of any
     * other type. A missing or non-numeric size becomes 0. A bad id throws, which ends the loop;
     * the method then prints the trace and returns false, and the drives already added stay in the
     * list. A null list fails the same way.
     */
    public boolean parsePDList(List PDList){
    	try{
    		HashMap pdMap = null;
            PhysicalDrive pd = null;
            long pdSectorSize = -1;
            int pdFlatID = -1;
            
            for(int i = 0; i < PDList.size(); i++){
                if(PDList.get(i) instanceof HashMap){
                    pdMap = (HashMap) PDList.get(i);
                    
                    pdFlatID = Integer.parseInt((String)pdMap.get("phyDrvFlatId"));

                    try{
                    	pdSectorSize = Long.parseLong((String)pdMap.get("phyDrvConfSize"));                      	
                    }catch( Exception e){
                    	pdSectorSize = 0;
                    }
                    
                    pd = new PhysicalDrive(pdFlatID, pdSectorSize, 0);
                    physicalDriveList.add(pd);
                }
            }
            return true;
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    }
    
    /**
     * Works like parsePDList but reads five integer fields and a block count from each map. If any
     * of the five integers is missing or non-numeric, the method returns false; only
     * logDrvSizeInBlk falls back to 0.
     */
    public boolean parseLDList(List LDList){
    	try{
    		HashMap ldMap = null;
            LogicalDrive ld = null;
            int ldID = -1;
            int daID = -1;
            int RAIDLevel = -1;
            int usedPDNumbers = -1;
            int axleNumbers = -1;
            long logicalDrvieSectorSize = -1;
            
            for(int i = 0; i < LDList.size(); i++){
                if(LDList.get(i) instanceof HashMap){
                    ldMap = (HashMap) LDList.get(i);
                    
                    ldID = Integer.parseInt((String)ldMap.get("logDrvLDFlatID"));
                    daID = Integer.parseInt((String)ldMap.get("logDrvArrayID"));
                    RAIDLevel = Integer.parseInt((String)ldMap.get("logDrvRAIDLvl"));
                    usedPDNumbers = Integer.parseInt((String)ldMap.get("logDrvNumOfUsedPD"));
                    axleNumbers = Integer.parseInt((String)ldMap.get("logDrvNumOfAxles"));
                    try{
                      	logicalDrvieSectorSize = Long.parseLong((String)ldMap.get("logDrvSizeInBlk"));
                    }catch( Exception e){
                    	logicalDrvieSectorSize = 0;
                    }                                       
                    
                    // The last argument is 0, and LogicalDrive only replaces its block size when
                    // this value is positive, so every drive built here keeps the 512 default.
                    ld = new LogicalDrive(ldID, daID, RAIDLevel, usedPDNumbers, axleNumbers, logicalDrvieSectorSize, 0);
                    logicalDriveList.add(ld);
                }
            }
            return true;
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    }

    public int getDiskArrayID() {
        return diskArrayID;
    }

    public String getDiskArrayName() {
        return diskArrayName;
    }

    /**
     * Returns the list itself, so a caller that changes it also changes this array's drives.
     */
    public List getPhysicalDriveList() {
        return physicalDriveList;
    }

    public List getLogicalDriveList() {
        return logicalDriveList;
    }
    
    
    public String toString(){
        String string = "==========DAInfo=========\n";
        string += "diskArrayID : " + diskArrayID + "\n";
        string += "diskArrayName : " + diskArrayName + "\n";
        
        string += "############physicalDriveList###########\n";
        for(int i = 0; i< physicalDriveList.size(); i++){
            string += physicalDriveList.get(i) + "\n";
        }
        
        string += "############logicalDriveList###########\n";
        for(int i = 0; i< logicalDriveList.size(); i++){
            string += logicalDriveList.get(i) + "\n";
        }
        
        string += "==============================\n";
        return string;
    }
}
