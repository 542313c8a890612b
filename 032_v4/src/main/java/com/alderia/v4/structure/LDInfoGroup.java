/*
 * Builds LDInfo objects from a list of string maps and collects them in one list. parseLDInfo
 * appends to that list and getLDInfoList exposes it. For each drive, the numeric flags are turned
 * into a comma-separated description through V4JNI before the LDInfo is built. Repeated calls keep
 * adding to the same list.
 */
package com.alderia.v4.structure;

import com.alderia.v4.jni.V4JNI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LDInfoGroup {
    private List ldInfoList = null;
    
    public LDInfoGroup(){
        ldInfoList = new ArrayList();
    }
    
    
    /**
     * Only logDrvSize falls back to 0 on a bad value. A missing or non-numeric id, array id,
     * level, stripe size, attribute or flags field aborts the loop; the method prints the trace
     * and returns false, and drives added earlier stay in the list.
     */
    public boolean parseLDInfo(List ldInfos){
    	try{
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
    		// Stays -1 for every drive, so each LDInfo keeps its 512-byte default block size.
    		long blockSize = -1;
    		String ldFlagsDesc = "";
    		List flagsList = null;
    		
    		for(int i = 0; i < ldInfos.size(); i++){
    			if(ldInfos.get(i) instanceof HashMap){
    				ldInfoMap = (HashMap)ldInfos.get(i);
    				ldFlatID = Integer.valueOf((String)ldInfoMap.get("logDrvFlatId"));
    				ldArrayID = Integer.valueOf((String)ldInfoMap.get("logDrvArrayId"));
    				ldName = (String)ldInfoMap.get("logDrvName");
    				RAIDLevel = Integer.valueOf((String)ldInfoMap.get("logDrvRaidLvl"));
    				System.out.println("@@@@@RAID Level : " + RAIDLevel);
    				try{
    					ldSectorSize = Long.valueOf((String)ldInfoMap.get("logDrvSize"));
    				}catch(Exception e){
    					ldSectorSize = 0;
    				}                	
    				ldStripeSize = Long.valueOf((String)ldInfoMap.get("logDrvStripeSize"));
    				ldAttribute = Integer.valueOf((String)ldInfoMap.get("logDrvAttributes"));
    				ldFlags = Integer.valueOf((String)ldInfoMap.get("logDrvFlags"));
    				
    				// each logical drive gets its own flags description
    				ldFlagsDesc = "";
    				flagsList = V4JNI.getInstance().getLdOpSatusString(ldFlags);
    				// Puts ", " after every item except the last: ["A","B"] gives "A, B", and an
    				// empty list gives "". A null list throws, which ends parsing with false.
    				for(int j = 0; j < flagsList.size(); j++){
    					if(j == (flagsList.size() -1)){
    						ldFlagsDesc += flagsList.get(j);
    					}else{
    						ldFlagsDesc += flagsList.get(j) + ", ";
    					}
    				}
    				
    				ldInfo = new LDInfo(ldFlatID, 
    						ldArrayID, 
    						ldName, 
    						RAIDLevel, 
    						ldSectorSize, 
    						ldStripeSize, 
    						ldAttribute, 
    						ldFlags, 
    						blockSize, 
    						ldFlagsDesc);
    				ldInfoList.add(ldInfo);
    			}
    		}
    		return true;
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    }
    
    public List getLDInfoList(){
        return ldInfoList;
    }
    
    public void printLDInfoList(){
        System.out.println("=============Start to print LD Info List=====================");
        for(int i = 0; i < ldInfoList.size(); i++){
            System.out.println("==>\n" + ldInfoList.get(i));
        }
        System.out.println("===============End to print LD Info List======================");
    }
}
