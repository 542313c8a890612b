/*
 * Turns a list of per-array maps into DAInfo objects and keeps them in a list that getDAInfoList
 * exposes. Each DAInfo takes its id and name from the map's daMap entry and its drives from the
 * pdMap and ldMap lists.
 */
package com.alderia.v4.structure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DAInfoGroup {
    private List daInfoList = null;
    
    public DAInfoGroup(){
        daInfoList = new ArrayList();
    }
    
    
    public List getDAInfoList(){
        return daInfoList;
    }
    
    public boolean parseDAInfo(List daInfos){
    	try{
    		HashMap daInfoMap = null;
    		DAInfo daInfo = null;
    		int daID = -1;
    		String daName = "Unknown";
    		HashMap daMap = null;
    		
    		for(int i = 0 ; i < daInfos.size(); i++){
    			if(daInfos.get(i) instanceof HashMap){
    				daInfoMap = (HashMap)daInfos.get(i);
    				
    				daMap = (HashMap)daInfoMap.get("daMap");
    				daID = Integer.parseInt((String)daMap.get("daId"));
    				// String.valueOf keeps a missing name from throwing, but it yields the text
    				// "null".
    				daName = String.valueOf(daMap.get("daName"));
    				
    				daInfo = new DAInfo(daID, daName);
    				// The results of both parse calls are ignored. An array whose drive lists fail
    				// still joins the list, holding only the drives read before the failure.
    				daInfo.parsePDList((List)daInfoMap.get("pdMap"));
    				daInfo.parseLDList((List)daInfoMap.get("ldMap"));
    				
    				daInfoList.add(daInfo);

    			}
    		}
    		return true;
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    }
    
    public void printDAInfoList(){
        System.out.println("=============Start to print DA Info List=====================");
        for(int i = 0; i < daInfoList.size(); i++){
            System.out.println("==>\n" + daInfoList.get(i));
        }
        System.out.println("===============End to print DA Info List======================");
    }
}
