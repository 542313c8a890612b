/*
 * Fetches the NAS folder layout through a navi_ConnEngine request and groups it by volume.
 * collectFolderName copies the reply into folderDatas and rebuilds shareFolders, with one map per
 * navi_getFolders entry holding its volume and the folder names not yet seen. getFolders and
 * getVolumeNameAccordingtoFolderName only read shareFolders, so they return an empty list or null
 * until collectFolderName has run.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.nasutility.navi_ConnEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FolderHandler{
    public void FolderHandler() {    	
    }
    private static final String KEY_VOLUME_NAME = "volume";
    Map folderDatas = new HashMap();
    
    public void collectFolderName(String nasIP) {
        navi_ConnEngine connEngine = new navi_ConnEngine();       
        connEngine.setIdent("navi_getFolderCombination");  
        connEngine.sendRequest();
        Iterator iterator = connEngine.navi_reply.keySet().iterator();
        Object key = null;
        // Cleared before copying so keys left from an earlier reply are not read as part of this
        // one.
        folderDatas.clear();
        while (iterator.hasNext()) {        	
        	key = iterator.next();
        	folderDatas.put(key, connEngine.navi_reply.get(key));
        }
        parseFolderDatas();
      }
    public List getFolders(){
    	List resultList = new ArrayList();
    	for(int i=0; i<shareFolders.size(); i++){
    		 Map folderMap = (Map)shareFolders.get(i);
    		 Iterator iterator = folderMap.keySet().iterator();
    	        Object key = null;
    	        while (iterator.hasNext()) {        	
    	        	key = iterator.next();
    	        	// Every value except the volume is returned; parseFolders has already removed
    	        	// names repeated across maps.
    	        	if(!KEY_VOLUME_NAME.equals(key)){
    	        	resultList.add(folderMap.get(key));
    	        	}
    	        }
    	}
    	
    	return resultList;
    }
    private void parseFolderDatas() {
    	// Cleared first because the duplicate check in parseFolders compares against every map
    	// here, and stale maps would suppress folders from the new reply.
    	shareFolders.clear();
    	String folderData = null;
		int replyKeyNumber = 1;
		// Reply keys are read as the strings "1" up to the entry count, in that order, so earlier
		// entries claim a folder name first.
		while (replyKeyNumber <= folderDatas.size()) {
			folderData = (String) folderDatas.get(String.valueOf(replyKeyNumber));
			// Elements are split on "~"; the first names the entry kind, and only navi_getFolders
			// entries are parsed.
			String[] resultArray = folderData.split("~"); 
			String dataFlag = resultArray[0];
		if ("ident=navi_getFolders".equals(dataFlag)) {
			parseFolders(resultArray);
		} 
			replyKeyNumber++;
		}
	}
    List shareFolders = new ArrayList();
	// Entries after the ident are "key=value" pairs; folder values already known from earlier maps are skipped.
	private final void parseFolders(String[] folersResult) { 
		try {
			Map folderMap = new HashMap();
			int numberIndex = 1;
			// The loop runs once per entry after the ident and exits once the last entry is read;
			// with only the ident element it adds an empty map.
			for (int i = 1; i < folersResult.length; i++) {
				int indexOfEquals = folersResult[numberIndex].indexOf("=");
				String folderName = folersResult[numberIndex].substring(indexOfEquals + 1);
				boolean isItSame = false;
				for(int j=0; j<shareFolders.size(); j++){
					  Map lastFolders = (Map)shareFolders.get(j);
					  // Any earlier map holding this value, under any key, suppresses it; the
					  // volume entry is always kept so each map knows its volume.
					  isItSame = !folersResult[numberIndex].startsWith(KEY_VOLUME_NAME + "=") && lastFolders.containsValue(folderName);
					  if(isItSame){
						  break;
					  }
				}
				
				// An element without "=" is not stored, though its whole text was still used in
				// the duplicate check.
				if(!isItSame && indexOfEquals >= 0){
				    folderMap.put(folersResult[numberIndex].substring(0, indexOfEquals),
						folderName);
				}
				if (numberIndex == (folersResult.length - 1)) {
					break;
				}
				numberIndex += 1;
			}
			// For example, an entry "volume=V1~share=docs" followed later by
			// "volume=V2~share=docs" yields {volume=V1, share=docs} and then {volume=V2}.
			shareFolders.add(folderMap);
			System.out.println("Folders : "+shareFolders);
		} catch (Exception e) {
			// Any parse failure empties the whole list, including the maps added for earlier
			// entries.
			shareFolders.clear();
		} 
	}
    public String getVolumeNameAccordingtoFolderName(String folderName){
    	String volumeName = null;
    	for(int i=0; i<shareFolders.size(); i++){
   		 Map folderMap = (Map)shareFolders.get(i);
   		 // The first map holding the name as any value wins, so with the parseFolders example
   		 // "docs" resolves to V1, and an unknown name gives null.
   		 if(folderMap.containsValue(folderName)){
   			 volumeName = (String)folderMap.get(KEY_VOLUME_NAME);
   			 break;
   		 }
    	}
    	return volumeName;
    }
  
 }
