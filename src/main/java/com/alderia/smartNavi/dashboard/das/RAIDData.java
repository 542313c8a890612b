/*
 * Reads the current array's level and size once, when the object is constructed, from the native
 * DSJNI layer and keeps both as display strings. The constructor fills a map through getRAIDInfo
 * and turns the numeric level code into a name. It then combines the high and low LBA words into
 * one sector count and converts sectors to whole gigabytes. setRAIDMode can later replace the
 * level name using the same code-to-name table, but only the constructor sets capacity.
 */
package com.alderia.smartNavi.dashboard.das;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.plugin.MainResource;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class RAIDData {
	private String raidLevel;
	private String capacity;		//GB
	private MainResource mainResource;
	private static final BigInteger SECTOR_SIZE = new BigInteger("512");
	private static final BigInteger GIGA_BYTE_SECTOR_UNIT = new BigInteger("2").pow(30);
	
	/**
	 * If the native call returns an empty map, both fields stay null. Any exception, such as a
	 * missing or non-numeric map entry, is printed and swallowed. In that case raidLevel may
	 * already be set while capacity stays null.
	 */
	public RAIDData(MainResource m){
		mainResource = m;
        try {
			Map raidInfo = new HashMap();

			DSJNI dsjni = DSJNI.getInstance();
			dsjni.getRAIDInfo(raidInfo);
			
			if (raidInfo.isEmpty()) {
				return;
			}
			
	    	int currentRaidMode = Integer.valueOf((String)raidInfo.get("m_raidLevel"));
	    	String raidModeName = "";
	    	// Several codes share a name: 1 and 2 give SPAN, 3 and 4 give RAID0, 7 and 8 give
	    	// RAID3, and 9 and 10 give RAID5. An unknown code leaves the name as the empty string,
	    	// not null.
	    	switch(currentRaidMode){
	    	case 0:
	    		raidModeName = "SINGLE_DISK";
	    		break;
	    	case 1:
	    		raidModeName = "SPAN";
	    		break;
	    	case 2:
	    		raidModeName = "SPAN";
	    		break;
	    	case 3:
	    		raidModeName = "RAID0";
	    		break;
	    	case 4:
	    		raidModeName = "RAID0";
	    		break;
	    	case 5:
	    		raidModeName = "RAID1";
	    		break;
	    	case 6:
	    		raidModeName = "RAID10";
	    		break;
	    	case 7:
	    		raidModeName = "RAID3";
	    		break;
	    	case 8:
	    		raidModeName = "RAID3";
	    		break;
	    	case 9:
	    		raidModeName = "RAID5";
	    		break;
	    	case 10:
	    		raidModeName = "RAID5";
	    		break;
	    	case 11:
	    		raidModeName = "INVALID";
	    		break;
	    	default:
	    		break;
	    	}
	    	this.raidLevel = raidModeName;

			BigInteger raidLBA;
			
	    	// When the high word is "0", the low word alone is the sector count. Otherwise high is
	    	// shifted left 32 bits and ORed with low, so high 1 and low 0 give 4294967296 sectors.
	    	if("0".equals((String)raidInfo.get("m_capacity_LBA_High"))){
		    		raidLBA = BigInteger.valueOf(Long.valueOf((String)raidInfo.get("m_capacity_LBA_Low")));
	    	}else{
		    	BigInteger highLBA = BigInteger.valueOf(Long.valueOf((String)raidInfo.get("m_capacity_LBA_High")));
				BigInteger lowLBA = BigInteger.valueOf(Long.valueOf((String)raidInfo.get("m_capacity_LBA_Low")));
			
				highLBA = highLBA.shiftLeft(32);
				raidLBA = highLBA.or(lowLBA);
	    	}

			// Multiplies sectors by 512 bytes and divides by 2^30, truncating. For example,
			// 4294967296 sectors × 512 is 2^41 bytes, which gives 2048 GB; any partial gigabyte is
			// dropped.
			long raidCapacity = raidLBA.multiply(SECTOR_SIZE).divide(GIGA_BYTE_SECTOR_UNIT).longValue();

			// The "#" pattern prints the whole number with no grouping separators or decimals.
			NumberFormat nf = new DecimalFormat("#");
			capacity = nf.format(raidCapacity);			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Replaces only the level name and leaves capacity unchanged. It uses the same mapping as the
	 * constructor, so an unknown code gives the empty string.
	 */
	public void setRAIDMode(int m){
		String raidModeName = "";
		switch(m){
		case 0:
			raidModeName = "SINGLE_DISK";
			break;
		case 1:
			raidModeName = "SPAN";
			break;
		case 2:
			raidModeName = "SPAN";
			break;
		case 3:
			raidModeName = "RAID0";
			break;
		case 4:
			raidModeName = "RAID0";
			break;
		case 5:
			raidModeName = "RAID1";
			break;
		case 6:
			raidModeName = "RAID10";
			break;
		case 7:
			raidModeName = "RAID3";
			break;
		case 8:
			raidModeName = "RAID3";
			break;
		case 9:
			raidModeName = "RAID5";
			break;
		case 10:
			raidModeName = "RAID5";
			break;
		case 11:
			raidModeName = "INVALID";
			break;
		default:
			break;
		
		}
		
		this.raidLevel = raidModeName;		
	}
	
	public String getRAIDLevel() {
		return this.raidLevel;
	}
	
	public String getCapacity() {
		return this.capacity;
	}
}
