/*
 * Reads the current RAID configuration from DSJNI once, in the constructor, and turns it into a
 * display label for the level and a capacity in whole gigabytes. DSJNI fills a map whose values
 * are strings, so every number is parsed from text. Any exception during the query or parsing is
 * printed, and the fields are left as they were. setRAIDMode applies the same level-to-label
 * mapping to a code supplied by the caller.
 */
package com.alderia.smartNavi.plugins.das.volumeconfiguration;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.plugin.MainResource;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class RAIDData
{
	//variable
	private String raidLevel ;
	private String capacity ;
	private MainResource mainResource;
	
	private static final BigInteger SECTOR_SIZE = new BigInteger("512");
	private static final BigInteger GIGA_BYTE_SECTOR_UNIT = new BigInteger("2").pow(30);

	
	//constructor
	public RAIDData( MainResource mainResource )
	{
		this.mainResource = mainResource;
		
		try
		{
			Map raidInfo = null;
			DSJNI dsjni = DSJNI.getInstance();
            raidInfo = new HashMap();
            dsjni.getRAIDInfo (raidInfo);
			
			// Several DSJNI codes map to one label, for example both SPAN codes give "SPAN". A
			// code matching no case leaves the label as an empty string.
			int level = Integer.valueOf((String)raidInfo.get("m_raidLevel")).intValue() ;
			String currentRaidMode = "";
			switch (level) 
			{
				case DSJNI.CONFIRM_SINGLE_DISK: currentRaidMode = "SINGLE_DISK" ;
					break;
				case DSJNI.CONFIRM_SPAN_2D: currentRaidMode = "SPAN" ;
					break;
				case DSJNI.CONFIRM_SPAN_4D: currentRaidMode = "SPAN" ;
					break;
				case DSJNI.CONFIRM_RAID_0_2D: currentRaidMode = "RAID0" ;
					break;
				case DSJNI.CONFIRM_RAID_0_4D: currentRaidMode = "RAID0" ;
					break;
				case DSJNI.CONFIRM_RAID_1: currentRaidMode = "RAID1" ;
					break;
				case DSJNI.CONFIRM_RAID_10: currentRaidMode = "RAID10" ;
					break;
				case DSJNI.CONFIRM_RAID_3_3D: currentRaidMode = "RAID3" ;
					break;
				case DSJNI.CONFIRM_RAID_3_4D: currentRaidMode = "RAID3" ;
					break;
				case DSJNI.CONFIRM_RAID_5_3D: currentRaidMode = "RAID5" ;
					break;
				case DSJNI.CONFIRM_RAID_5_4D: currentRaidMode = "RAID5" ;
					break;
				case DSJNI.CONFIRM_INVALID: currentRaidMode = "INVALID" ;
					break;
			}
			
			raidLevel = currentRaidMode;

			BigInteger totalLBA;
			
			// Capacity comes as a sector count split into high and low 32-bit halves. When the
			// high half is "0", the low half alone is the total. Otherwise the high half is
			// shifted left by 32 and OR-ed with the low half, which requires the low value to fit
			// in 32 bits.
			if("0".equals((String)raidInfo.get("m_capacity_LBA_High")))
            {
                BigInteger lowLBA = BigInteger.valueOf(Long.valueOf((String)raidInfo.get("m_capacity_LBA_Low")));
                totalLBA = lowLBA;
            }
            else
			{
            	BigInteger highLBA = BigInteger.valueOf(Long.valueOf((String)raidInfo.get("m_capacity_LBA_High")));
            	BigInteger lowLBA = BigInteger.valueOf(Long.valueOf((String)raidInfo.get("m_capacity_LBA_Low")));
            	highLBA = highLBA.shiftLeft(32);
            	totalLBA = highLBA.or(lowLBA);
			}
			
			// Sectors times 512 bytes, divided by 2^30, with the remainder dropped. For example,
			// low "976773168" gives 500107862016 bytes, which becomes 465. High "1" and low "0"
			// give 2^32 sectors, which becomes 2048.
			long raidCapacity = totalLBA.multiply(SECTOR_SIZE).divide(GIGA_BYTE_SECTOR_UNIT).longValue();
			// The "#" pattern prints the whole number with no grouping separators, so 2048 stays
			// "2048".
			NumberFormat nf = new DecimalFormat("#");
			
			capacity = nf.format(raidCapacity);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the level label changes here; the capacity from the constructor is kept.
	 */
	public void setRAIDMode(int level) 
	{
			String currentRaidMode = "";
			switch (level) 
			{
				case DSJNI.CONFIRM_SINGLE_DISK: currentRaidMode = "SINGLE_DISK" ;
					break;
				case DSJNI.CONFIRM_SPAN_2D: currentRaidMode = "SPAN" ;
					break;
				case DSJNI.CONFIRM_SPAN_4D: currentRaidMode = "SPAN" ;
					break;
				case DSJNI.CONFIRM_RAID_0_2D: currentRaidMode = "RAID0" ;
					break;
				case DSJNI.CONFIRM_RAID_0_4D: currentRaidMode = "RAID0" ;
					break;
				case DSJNI.CONFIRM_RAID_1: currentRaidMode = "RAID1" ;
					break;
				case DSJNI.CONFIRM_RAID_10: currentRaidMode = "RAID10" ;
					break;
				case DSJNI.CONFIRM_RAID_3_3D: currentRaidMode = "RAID3" ;
					break;
				case DSJNI.CONFIRM_RAID_3_4D: currentRaidMode = "RAID3" ;
					break;
				case DSJNI.CONFIRM_RAID_5_3D: currentRaidMode = "RAID5" ;
					break;
				case DSJNI.CONFIRM_RAID_5_4D: currentRaidMode = "RAID5" ;
					break;
				case DSJNI.CONFIRM_INVALID: currentRaidMode = "INVALID" ;
					break;
			}
			
			raidLevel = currentRaidMode;	
	}
	
	
	public String getRAIDLevel() { return raidLevel; }
	
	public String getCapacity() { return capacity  ; }
	
}
