/*
 * Turns a list of drive records, each a map of string fields, into PDInfo objects and keeps
 * running summaries beside them: the smallest configured size seen, the matching GB value from
 * PDInfo, and a comma-separated list of flat IDs. parsePDInfo fills every field, and the getters
 * only read what it left, so they return -1 or an empty string until it has run. A drive is marked
 * free when V4JNI reports its flags' config status as Unconfigured or Stale Config. Each call
 * appends to the same list and string rather than starting over.
 */
package com.alderia.v4.structure;

import com.alderia.v4.jni.V4JNI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PDInfoGroup {
	private List pdInfoList;
	/**
	 * -1 means no drive parsed yet; parsePDInfo replaces it with the first configured size, then
	 * keeps the smallest.
	 */
	private long miniPDSize = -1;
	private String pdIDString ="";
	private long miniPDSizeByGB = -1;
	
	public PDInfoGroup()
	{
		pdInfoList = new ArrayList();
	}
	
	public List getPDInfoList()
	{
		return pdInfoList; 
	}
	
	/**
	 * Returns false after printing the stack trace if any record fails, and records parsed before
	 * the failure stay in the list and summaries. A missing or non-numeric integer field makes
	 * Integer.valueOf throw and ends the whole parse. Elements that are not HashMaps are skipped.
	 */
	public boolean parsePDInfo(List pdInfos)
	{
		
		try
		{
			HashMap pdInfoMap = null; 
			PDInfo pdInfo = null;
			
			int phyDrvSlotId = -1;
			int phyDrvFlatId = -1;
			int phyDrvType = -1;
			int phyDrvEnclosureId = -1;
			int phyDrvBlkSize = -1;
			String phyDrvModelNo = "Unknown";
			String phyDrvSerialNo = "Unknown";
			String phyDrvFwVer = "Unknown";
			long phyDrvConfSize = -1;
			long phyDrvPhySize = -1;
			int phyDrvFlags = -1;

			boolean isFreeDrive = false;
			
			for(int i= 0;i<pdInfos.size();i++)
			{
				if(pdInfos.get(i) instanceof HashMap)
				{
					pdInfoMap = (HashMap)pdInfos.get(i);
					phyDrvSlotId = Integer.valueOf((String)pdInfoMap.get("phyDrvSlotId")).intValue();
					phyDrvFlatId = Integer.valueOf((String)pdInfoMap.get("phyDrvFlatId")).intValue();
					phyDrvType = Integer.valueOf((String)pdInfoMap.get("phyDrvType")).intValue();
					phyDrvEnclosureId = Integer.valueOf((String)pdInfoMap.get("phyDrvEnclosureId")).intValue();
					phyDrvBlkSize = Integer.valueOf((String)pdInfoMap.get("phyDrvBlkSize")).intValue();
					phyDrvModelNo = (String)pdInfoMap.get("phyDrvModelNo");
					phyDrvSerialNo = (String)pdInfoMap.get("phyDrvSerialNo");
					phyDrvFwVer = (String)pdInfoMap.get("phyDrvFwVer");
					// A size that is absent or not a number becomes 0 instead of ending the parse,
					// and that 0 then wins the minimum check below.
					try
					{
						phyDrvConfSize = Long.valueOf((String) pdInfoMap.get("phyDrvConfSize")).longValue();
					}
					catch(Exception e)
					{
						phyDrvConfSize=0;
					}
					try
					{
						phyDrvPhySize = Long.valueOf((String) pdInfoMap.get("phyDrvPhySize")).longValue();
					}
					catch(Exception e)
					{
						phyDrvPhySize=0;
					}
					isFreeDrive = false;
					
					phyDrvFlags = Integer.valueOf((String) pdInfoMap.get("phyDrvFlags")).intValue();
					// Case is ignored, and only these two status strings count as free.
					if("Unconfigured".equalsIgnoreCase(V4JNI.getInstance().getPdConfigStatusString(phyDrvFlags))
							|| "Stale Config".equalsIgnoreCase(V4JNI.getInstance().getPdConfigStatusString(phyDrvFlags)) )
					{
						System.out.println("phyDrvSlotId : " + phyDrvSlotId +" is free drive");
						System.out.println("getPdConfigStatusString : " + V4JNI.getInstance().getPdConfigStatusString(phyDrvFlags));
						isFreeDrive = true;
					}
					
					
					pdInfo = new PDInfo(phyDrvSlotId, phyDrvFlatId,
												phyDrvType, phyDrvEnclosureId,
												phyDrvBlkSize, phyDrvModelNo,
												phyDrvSerialNo, phyDrvFwVer,
												phyDrvConfSize, phyDrvPhySize,
												phyDrvFlags,
												isFreeDrive);
					
					// Example: conf sizes 500, 300, 800 leave miniPDSize at 300, with
					// miniPDSizeByGB taken from that drive's PDInfo.
					if(miniPDSize==-1 || miniPDSize > phyDrvConfSize)
					{
						miniPDSize = phyDrvConfSize;
						miniPDSizeByGB = pdInfo.getPDSizeByGB();
					}
					
					// A comma follows every index but the last, so flat IDs 1, 2, 3 give "1,2,3".
					if(i != pdInfos.size()-1)
						pdIDString += phyDrvFlatId +",";
					else
						pdIDString += phyDrvFlatId;
					
					pdInfoList.add(pdInfo);
					
				}
			}
			
			
			
		}catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public long getMinimalPDSizeByGB()
	{
		return miniPDSizeByGB;
	}

	public long getMinimalPDSizeBySector()
	{
		return miniPDSize;
	}
	
	/**
	 * 
	 * @return String's format is like "1,2,3,4,5" 5 pd 
	 */
	public String getAllPDIDString()
	{
		return pdIDString;
	}
	
	public void printPDInfoList()
	{
		System.out.println("=============Start to print PD Info List=====================");
		for(int i=0;i<pdInfoList.size();i++)
		{
			System.out.println("==>\n"+pdInfoList.get(i));
		}
		System.out.println("===============End to print PD Info List======================");
	}
	
}
