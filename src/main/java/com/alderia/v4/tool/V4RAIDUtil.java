/*
 * Converts between bytes, 512-byte sectors and unit-scaled display values for RAID logical drives,
 * and maps RAID level names to the hex level codes declared below and back.
 * getSectorByValueWithUnit turns a user value into sectors, computeLdSizeOfRAID turns raw sectors
 * into usable bytes for a level, getRealLDSpendCapacityBySector goes from usable sectors back to
 * raw sectors, and getCapacityWithUnitDescriptionByByte with myformat turns bytes into display
 * text. getSupportRAIDLevels produces names that getRAIDCode accepts. Apart from the constants,
 * its only state is a lazily created shared instance and two formatters.
 */
package com.alderia.v4.tool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V4RAIDUtil {
	private static final int ONE_KILOBYTE = 1024;
	private static final int ONE_MEGABYTE = 1024 * 1024;
	private static final int ONE_GIGABYTE = 1024 * 1024 * 1024;
	/**
	 * The long cast makes the product long arithmetic; the int products above fit because 1024^3
	 * is below Integer.MAX_VALUE.
	 */
	private static final long ONE_TEGABYTE = (long)1024 * 1024 * 1024 * 1024;

	/**
	 * Codes are hex, so RAID10 is 16 and RAID1E is 95 in decimal; string concatenation prints
	 * decimal, so getSupportRAIDLevels concatenates only the single-digit codes and writes the
	 * other names as literals.
	 */
	private static final int RAID0 = 0x00;
	private static final int RAID1 = 0x01;
	private static final int RAID1E = 0x5F;
	private static final int RAID3 = 0x03;
	private static final int RAID5 = 0x05;
	private static final int RAID6 = 0x06;
	private static final int RAID10 = 0x10;
	private static final int RAID50 = 0x50;
	private static final int RAID51 = 0x51;
	private static final int RAID60 = 0x60;

	/**
	 * Keys of the map returned by getCapacityWithUnitDescriptionByByte.
	 */
	public static final String MAX_CAPACITY_DESCRIPTION = "MaxCapacityDesc";
	public static final String MAX_CAPACITY = "MaxCapacity";
	public static final String UNIT = "unit";
	
	DecimalFormat nf=new DecimalFormat("#.##");
	/**
	 * No fraction digits and no grouping, so getSectorByValueWithUnit gets a plain whole number,
	 * rounded half-even, that Long.parseLong accepts.
	 */
	DecimalFormat nfx=new DecimalFormat("#");
	private static V4RAIDUtil v4util =null;
	
	/**
	 * Creates the shared instance on the first call and returns that same object afterwards; the
	 * constructor is still public, as main shows.
	 */
	public static V4RAIDUtil getInstance(){
		if(v4util ==null){
			v4util = new V4RAIDUtil();
		}
		return v4util;
	}
	/**
	 * Get capacity with unit by byte
	 * 
	 * @param size
	 * @return
	 */
	public Map getCapacityWithUnitDescriptionByByte(float size) {
		// Picks the largest unit the size reaches, divides by it and truncates to two decimals
		// with myformat. UNIT is 0 for bytes and 1 to 4 for KB to TB. Example: 1536 bytes scales
		// to 1.5, giving "1.5 KB", MAX_CAPACITY "1.5" and UNIT "1".
		HashMap map = new HashMap();

		float scaledSize = size;
		int mod = 0;
		String sizeText = null;
		float retSize = 0;
		int unit = 0;

		String unitStr;

		if (size <= 1) {
			sizeText = size + "";
			unitStr = " Byte";
			retSize=size;
		} else if (size < ONE_KILOBYTE) {
			sizeText = size + "";
			unitStr = " Bytes";
			retSize=size;
		} else if (size < ONE_MEGABYTE) {
			unit = 1;
			scaledSize = size / ONE_KILOBYTE;
			unitStr = " KB";
		} else if (size < ONE_GIGABYTE) {
			unit = 2;
			scaledSize = size / ONE_MEGABYTE;
			unitStr = " MB";
		} else if(size < ONE_TEGABYTE) {
			unit = 3;
			scaledSize = size / ONE_GIGABYTE;
			unitStr = " GB";
		} else {
			unit = 4;
			scaledSize = size / ONE_TEGABYTE;
			unitStr = " TB";
		}
		map.put(MAX_CAPACITY_DESCRIPTION, myformat(scaledSize,2) + unitStr);
		map.put(MAX_CAPACITY, myformat(scaledSize,2));
		map.put(UNIT, String.valueOf(unit));

		return map;
	}

	

	/**
	 * 
	 * @param size
	 * @param unit
	 *            0: KB 1: MB 2: GB 3: TB
	 * @return
	 */
	public long getSectorByValueWithUnit(float size, int unit) {
		// Unit codes here run 0 to 3 for KB to TB, one below the UNIT codes
		// getCapacityWithUnitDescriptionByByte gives the same units. Any other code returns -1.
		long sectorSize = 0;
		switch (unit) {
		case 0://KB
			size = (size * ONE_KILOBYTE );
			break;
		case 1://MB
			size = (size * ONE_MEGABYTE );
			break;
		case 2://GB
			size = (size * ONE_GIGABYTE );
			break;
		case 3://TB
			size = (size * ONE_TEGABYTE);
			break;
		default:
			System.out.println("getSectorByValueWithUnit - Error Case Value!");
			return -1;
		}
		// Example: 1 GB is 1073741824 bytes, divided by 512 gives 2097152 sectors; a fractional
		// sector count is rounded by nfx rather than truncated.
		size = size / 512 ;

		sectorSize = Long.parseLong(nfx.format(size));
		return sectorSize;
	}

	/**
	 * get ld's real data size
	 * 
	 * @param sector
	 *            LD capacity, please including stripe size
	 * @param raidLevel
	 *            raid level
	 * @param axles
	 *            raid 50 child raid5's number or raid60 child raid6's number
	 * @param stripe
	 *            stripe size
	 * @return the capacity in bytes
	 */
	public long computeLdSizeOfRAID(long sector, int raidLevel, int axles,
			int stripe, int pdCount) {
		// Splits the total into a per-drive share, rounds it down to a multiple of 128 sectors
		// whatever stripe was passed, multiplies by the data-drive count for the level, then by
		// 512 to return bytes. pdCount must be nonzero or the division throws ArithmeticException.
		long size = 0;
		sector = sector / pdCount;
		
		//Stripe Size must be 128 now.
		stripe = 128;
		
		// Example from main: 925781250 sectors over 6 drives is 154296875 per drive, rounded down
		// to 154296832; RAID0 then gives 925780992 sectors, or 473999867904 bytes.
		if (sector % stripe != 0) {
			sector = (sector / stripe) * stripe;
		} 
		
		switch (raidLevel) {
		case RAID0: {
			size = sector * pdCount;
			break;
		}
		case RAID1:
		case RAID10:
		case RAID1E:{
			// Mirrored levels keep half the raw space: 4 drives with 1024-sector shares give 2048
			// sectors.
			size = sector / 2 * pdCount;
			break;
		}
		case RAID3:
		case RAID5: 
		{
			size = sector * (pdCount-1);
			break; 
		}
		case RAID6: {
			size = sector * (pdCount-2);
			break;
		}
		case RAID50: {
			// An axles of 0 is treated as 2, so RAID50 on 6 drives keeps 4 drives' worth of data;
			// RAID60 below subtracts two drives per child array instead.
			if (axles == 0)
				axles = 2;
			size = sector *( pdCount-axles);
			break;
		}
		case RAID51: {
			// Half the drives minus one carry data, so 8 drives keep 3 shares.
			size = sector * (pdCount / 2 - 1);
			break;
		}
		case RAID60: {
			if (axles == 0) 
				axles =  2;
			
			size = sector * (pdCount - 2 * axles);
			break;
		}
		// Levels without a case are sized like RAID0.
		default: {
			size = sector * pdCount;
		}
		}
		size = size * 512;
		return size;
	}

	/**
	 * Get the RAID levels supported by the number of physical disk drives
	 * 
	 * @param pdCount
	 * @return
	 */
	public List getSupportRAIDLevels(int pdCount) {
		// Levels are added in a fixed order as each drive-count rule holds. Example: 4 drives give
		// RAID0, RAID1E, RAID3, RAID5, RAID6, RAID10; RAID1 appears only at exactly 2 drives,
		// RAID50 from 6, RAID60 from 8, and a count of 0 or less gives an empty list.
		List list = new ArrayList();
		if (pdCount > 0) {
				list.add("RAID" + RAID0);
			if (pdCount > 1) {
				if (pdCount == 2 ) {
					list.add("RAID" + RAID1);
				}
				if (pdCount > 2 && pdCount <= 32) {
					list.add("RAID1E");
				}
				if (pdCount >= 3 && pdCount <= 32) {
						list.add("RAID" + RAID3);
						list.add("RAID" + RAID5);
				}
				if (pdCount >= 4 && pdCount <= 32) {
					list.add("RAID" + RAID6);
				}
				if (pdCount >= 8) {
					list.add("RAID60");
				}
				if (pdCount >= 4 && pdCount % 2 == 0) {
					list.add("RAID10");
				}
				
				if (pdCount >= 6 ) {
					list.add("RAID50");
				}
			}
		}
		return list;
	}

	public int getRAIDCode(String RAIDDesc) {
		// Names not matched, including null and "RAID51", return 0, the same code as RAID0.
		int raidCode = 0;
		if ("RAID0".equals(RAIDDesc)) {
			return RAID0;
		} else if ("RAID1".equals(RAIDDesc)) {
			return RAID1;
		} else if ("RAID1E".equals(RAIDDesc)) {
			return RAID1E;
		} else if ("RAID3".equals(RAIDDesc)) {
			return RAID3;
		} else if ("RAID5".equals(RAIDDesc)) {
			return RAID5;
		} else if ("RAID6".equals(RAIDDesc)) {
			return RAID6;
		} else if ("RAID60".equals(RAIDDesc)) {
			return RAID60;
		} else if ("RAID10".equals(RAIDDesc)) {
			return RAID10;
		} else if ("RAID50".equals(RAIDDesc)) {
			return RAID50;
		}
		return raidCode;
	}

	public String getRAIDLevelDesc(int RAIDLevel) {
		// Codes with no case return "Unknown"; each code getRAIDCode returns maps back to the name
		// it came from.
		String RAIDDesc = "Unknown";
		try {
			// The named cases are the hex codes above; 10 and 11
			// are JBOD here, not RAID10.
			switch (RAIDLevel) {
			case RAID0:
				RAIDDesc = "RAID0";
				break;
			case RAID1:
				RAIDDesc = "RAID1";
				break;
			case RAID3:
				RAIDDesc = "RAID3";
				break;
			case RAID5:
				RAIDDesc = "RAID5";
				break;
			case RAID6:
				RAIDDesc = "RAID6";
				break;
			case 10:
				RAIDDesc = "JBOD";
				break;
			case 11:
				RAIDDesc = "JBOD_MDD";
				break;
			case RAID10:
				RAIDDesc = "RAID10";
				break;
			case 65535:
				RAIDDesc = "ALL";
				break;
			case RAID50:
				RAIDDesc = "RAID50";
				break;
			case 85:
				RAIDDesc = "RAID55";
				break;
			case RAID60:
				RAIDDesc = "RAID60";
				break;
			case RAID51:
				RAIDDesc = "RAID51";
				break;
			case RAID1E:
				RAIDDesc = "RAID1E";
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RAIDDesc;
	}

	/**
	 * Get real sector which for LD
	 * 
	 * @param ldSector
	 * @param raidLevel
	 * @param axles
	 * @param pdCount
	 * @return
	 */
	public long getRealLDSpendCapacityBySector(long ldSector, int raidLevel,
			int axles, int pdCount) {
		// Goes the opposite way from computeLdSizeOfRAID, in sectors: divides usable sectors by
		// the level's data-drive count to get a per-drive share, then multiplies by pdCount for
		// the raw sectors used. Division truncates and there is no 128-sector rounding. Example:
		// RAID5 on 4 drives with 300 sectors gives 100 per drive, 400 in all.
		long size = 0;
		switch (raidLevel) {
		case RAID0: {
			size = ldSector / pdCount;
			break;
		}
		case RAID1:
		case RAID10:
		case RAID1E: {
			// Example: RAID10 on 4 drives with 200 usable sectors gives 400 / 4 = 100 per drive,
			// 400 raw.
			size = ldSector *2/ pdCount;
			break;
		}
		case RAID3:
		case RAID5: {
			size = ldSector / (pdCount -1);
			break;
		}
		case RAID6: {
			size = ldSector / (pdCount -2);
			break;
		}
		case RAID50: {
			if (axles == 0)
				axles = 2;
			size = ldSector / (pdCount - axles);
			break;
		}
		case RAID51: {
			size = ldSector / (pdCount / 2 - 1);
			break;
		}
		case RAID60: {
			if (axles == 0)
				axles = 2;
			size = ldSector / (pdCount - 2 * axles);
			break;
		}
		default: {
			size = ldSector / pdCount;
		}
		}
		return size * pdCount;
	}
	
	
	
	/**
	 * Truncates rather than rounds by copying the float's string form up to position digits after
	 * the point. Example: 441.446f with position 2 stops after "441.44"; 1.5f stays "1.5" because
	 * the string ends first.
	 */
	public String myformat(float size,int position){
		String sizeStr = "";
		int currentPostion = -1;
		boolean gotPoint = false;
		
		char[] digits = String.valueOf(size).toCharArray();
		for(int i=0;i<digits.length;i++){
			if(".".equalsIgnoreCase(String.valueOf(digits[i]))){
				gotPoint = true;
			}
			
			if(currentPostion<position){
				sizeStr+= digits[i];
			}
			
			if(gotPoint){
				currentPostion++;
			}
			
			if(currentPostion == position){
				//Got value
				break;
			}
			
			
		}
		
		return sizeStr;
		
	}
	
	/**
	 * Demo: the RAID0 example from computeLdSizeOfRAID is about 441.45 GB, printed as "441.44 GB"
	 * because myformat truncates.
	 */
	public static void main(String argv[]){
		V4RAIDUtil util = new V4RAIDUtil();
		
		float daSizeByte = util.computeLdSizeOfRAID(925781250, RAID0, 0, 0, 6);
		
		
		HashMap map = (HashMap)util.getCapacityWithUnitDescriptionByByte(daSizeByte);
		
		System.out.println(map);
		long newSize = 441;
		daSizeByte = daSizeByte *  1024 *1024*1024;
		daSizeByte = daSizeByte / 512;
		
		
		float sampleSize = 441.446f;
		System.out.println(util.myformat(sampleSize, 2));;
		
	}
	
	

}
