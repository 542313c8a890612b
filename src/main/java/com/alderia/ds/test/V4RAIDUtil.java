/*
 * Converts byte counts into readable sizes, works out logical-drive capacity from total drive size
 * and a RAID level code, and lists the RAID level names a drive count allows. The three methods
 * are independent and share only the size constants and level codes. main runs each method on
 * sample input and prints the results. The level codes are private, so callers of getLdSize must
 * pass the matching integers.
 */
package com.alderia.ds.test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V4RAIDUtil {


	int ONE_KILOBYTE = 1024;

	int ONE_MEGABYTE = ONE_KILOBYTE * ONE_KILOBYTE;


	int ONE_GIGABYTE = ONE_KILOBYTE * ONE_KILOBYTE * ONE_KILOBYTE;


	/**
	 * The first operand is widened to long before multiplying, because 1024 to the fourth power
	 * (2^40) would overflow int.
	 */
	long ONE_TEGABYTE = (long) ONE_KILOBYTE * ONE_KILOBYTE * ONE_KILOBYTE * ONE_KILOBYTE;
	
	/**
	 * getLdSize switches on these codes, which are positions rather than level numbers (RAID5 is
	 * 4). RAID0 and any unknown code fall to the plain-sum default.
	 */
	private static final int RAID0 = 0;
	private static final int RAID1 = 1;
	private static final int RAID1E = 2;
	private static final int RAID3 = 3;
	private static final int RAID5 = 4;
	private static final int RAID6 = 5;
	private static final int RAID10 = 6;
	private static final int RAID30 = 7;
	private static final int RAID50 = 8;
	private static final int RAID51 = 9;
	private static final int RAID60 = 10;
	
	/** The description of maximum capacity including its unit */
	public static final String MAX_CAPACITY_DESCRIPTION = "MaxCapacityDesc";
	/** The maximum capacity just including integer and decimals */
	public static final String MAX_CAPACITY = "MaxCapacity";
	/** The unit of capacity */
	public static final String UNIT = "unit";
	
	
	/**
	 * Change the capacity to the unit.
	 * 
	 * @param size
	 * @return  Map {"MaxCapacityDesc":xxx,"MaxCapacity":xxx,"unit":xxx}
	 */
	public Map getSizeAndUnit(float size){
		Map map = new HashMap();
		float val = size;
		if (size <= 1) {
			val = size;
		}
		String retStr = "";
		int mod = 0;
		int unit = 0;
		// Below 1024 the value is kept as is with unit code 0; codes 1 to 4 go with KB, MB, GB and
		// TB.
		if (size < ONE_KILOBYTE) {
			retStr = size + " Bytes";
			val = size;
		} else if (size < ONE_MEGABYTE) {
			unit = 1;
			val = (float) (long) (size / ONE_KILOBYTE);
			mod = (int) (size % ONE_KILOBYTE);
			// The remainder is rounded to hundredths of the unit by adding half the unit before
			// integer division: 1536 bytes gives whole 1 and remainder 512, (51200+512)/1024 = 50,
			// so the text is "1.50 KB" and the value 1.5.
			mod = (mod * 100 + ONE_KILOBYTE / 2) / ONE_KILOBYTE;
			// A zero fraction prints the float itself, so 1024 bytes reads "1.0 KB".
			if (mod == 0) {
				retStr = val + " KB";
			} else if (mod < 10) {
				retStr = (long) val + ".0" + mod + " KB";
				val = Float.parseFloat( (long) val + ".0" + mod);
			} else if (mod == 100) {
				retStr = (val + 1) + " KB";
				val = val + 1;
			} else {
				retStr = (long) val + "." + mod + " KB";
				val = Float.parseFloat((long) val + "." + mod);
			}
		} else if (size < ONE_GIGABYTE) {
			unit = 2;
			val = (float) (long) (size / ONE_MEGABYTE);
			mod = (int) (size % ONE_MEGABYTE);
			mod = ((mod * 100) + ONE_MEGABYTE / 2) / ONE_MEGABYTE;
			if (mod == 0) {
				retStr = val + " MB";
			} else if (mod < 10) {
				retStr = (long) val + ".0" + mod + " MB";

				val = Float.parseFloat( (long) val + ".0" + mod);
			} else if (mod == 100) {
				retStr = (val + 1) + " MB";
				val = val + 1;
			} else {
				retStr = (long) val + "." + mod + " MB";
				val = Float.parseFloat((long) val + "." + mod);
			}
		} else if (size < ONE_TEGABYTE) {
			unit = 3;
			val = (float) (long) (size / ONE_GIGABYTE);
			mod = (int) (size % ONE_GIGABYTE);
			// Here the remainder can approach 2^30, so it is widened to long before multiplying by
			// 100 to keep clear of int overflow.
			mod = (int) ((((long) mod * 100) + ONE_GIGABYTE / 2) / ONE_GIGABYTE);
			if (mod == 0) {
				retStr = val + " GB";
			} else if (mod < 10) {
				retStr = (long) val + ".0" + mod + " GB";
				val = Float.parseFloat( (long) val + ".0" + mod);
			} else if (mod == 100) {
				retStr = (val + 1) + " GB";
				val = val + 1;
			} else {
				retStr = (long) val + "." + mod + " GB";
				val = Float.parseFloat((long) val + "." + mod);
			}
		} else {
			unit = 4;
			val = size / ONE_TEGABYTE;//TB
			mod = (int) (size % ONE_TEGABYTE);
			mod = (int) (((mod * 100) + ONE_TEGABYTE / 2) / ONE_TEGABYTE);
			if (mod == 0) {
				retStr = val + " TB";
			} else if (mod < 10) {
				retStr = val + ".0" + mod + " TB";
				val = Float.parseFloat(val + ".0" + mod);
			} else if (mod == 100) {
				retStr = (val + 1) + " TB";
				val = val + 1;
			} else {
				retStr = val + "." + mod + " TB";
				val = Float.parseFloat(val + "." + mod);
			}
		}
		// The map holds the text under MaxCapacityDesc, the rounded float under MaxCapacity and
		// the unit code under unit.
		map.put(MAX_CAPACITY_DESCRIPTION, retStr);
		map.put(MAX_CAPACITY, val);
		map.put(UNIT, unit);
		return map;
	}
	
	
	/**
	 * Get the LD's size with input parameters.
	 * 
	 * @param pdSize
	 *            total size of the drives
	 * @param raidLevel
	 *            V4 raid level integer
	 * @param axles
	 *            axle count
	 * @param stripe
	 *            ld's stripe (ignored, 128 is used)
	 * @param pdCount
	 *            drive count
	 * @return
	 * 	the LD size; for RAID1, RAID1E and RAID10 the drive size is divided by 2.
	 */
	public long getLdSize(long pdSize, int raidLevel, int axles, int stripe,
			int pdCount) {
		long size;
		// The total is split evenly per drive; a pdCount of zero throws ArithmeticException.
		pdSize=pdSize / pdCount;
		System.out.println("init size : " + pdSize);
		// the stripe argument is ignored; the per-drive size is aligned to 128
		int windowsStripe = 128;
		// Each drive's share is rounded down to a multiple of 128 before any level arithmetic.
		if (pdSize % windowsStripe != 0) {
			pdSize = (pdSize / windowsStripe) * windowsStripe;
		}
		System.out.println("Stripe : "+windowsStripe);
		// Capacity is the per-drive share times the drives left after redundancy: main's
		// 394487847936 over 6 drives is 65747974656 each, already aligned, and RAID5 keeps 5 of
		// them, giving 328739873280.
		switch (raidLevel) {
			case RAID6:
				size = pdSize * (pdCount - 2);
				break;
			case RAID10:
				size = (pdSize / 2) * pdCount;
				break;
			case RAID60:
				size = pdSize * (pdCount - 2 * axles);
				break;
			case RAID30:
				size = pdSize * (pdCount - axles);
				break;
			case RAID50:
				size = pdSize * (pdCount - axles);
				break;
			case RAID3:
				size = pdSize * (pdCount - 1);
				System.out.println("size : "+size);
				break;
			case RAID5:
				size = pdSize * (pdCount - 1);
				System.out.println("size : "+size);
				break;
			case RAID1E:
				size = (pdSize / 2) * pdCount;
				break;
			case RAID51:
				size = pdSize * (pdCount / 2 - 1);
				break;
			case RAID1:
				size = (pdSize / 2) * pdCount;
				break;
			default:
				size = pdSize * pdCount;
				break;
		}

		return size;

	}
	
	/**
	 * Get the raid levels the disk count supported.
	 * @param diskCount
	 * @return
	 * a list of raid level names
	 */
	
	public List getSupportLevels(int diskCount){
		List<String> list=new ArrayList<String>();
		// Zero or negative counts get an empty list. Otherwise RAID0 comes first and names follow
		// in the order added, so 6 drives give RAID0, RAID1E, RAID3, RAID5, RAID6, RAID10, RAID30,
		// RAID50.
		if(diskCount<=0){
			return list;
		}
		list.add("RAID0");
		if(diskCount>1){
			if(diskCount==2){
				list.add("RAID1");
			}
			if(diskCount>=2 && diskCount<=32){
				list.add("RAID1E");
			}
			if(diskCount>=3  && diskCount<=32){//3 to 32
				list.add("RAID3");
				list.add("RAID5");
			}
			if(diskCount>=4  && diskCount<=32){//4 to 32
				list.add("RAID6");
			}
			if(diskCount>=8){
				list.add("RAID60");
			}
			if(diskCount>=4){
				// RAID10 needs an even count of at least four.
				if((diskCount%2)==0){
					list.add("RAID10");
				}
			}
			if(diskCount >=6){
				list.add("RAID30");
				list.add("RAID50");
			}
		}
		return list;
	}

	public static void main(String[] args) {
		V4RAIDUtil util=new V4RAIDUtil();
		// The sample byte count is close to the RAID5 result printed next and reads as about
		// 306.16 GB.
		HashMap map=(HashMap) util.getSizeAndUnit(3.2873988E11F);
		System.out.println(map);
		System.out.println(util.getLdSize(394487847936L, RAID5, 0, 64, 6));
		System.out.println(util.getSupportLevels(6));
		System.out.println(util.getSupportLevels(5));
		System.out.println(util.getSupportLevels(4));
		System.out.println(util.getSupportLevels(3));
		System.out.println(util.getSupportLevels(2));
		System.out.println(util.getSupportLevels(1));
	}

}
