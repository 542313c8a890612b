package com.alderia.v4.tool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * RAID tool for V4 Project. <br>
 * The tool include getSupported RAID Level, getRAIDCode, getRaidDesc and so
 * on.... <br>
 * The tool use to compute get real size of Logical Drive and Disk Array....
 *
 */
public class V4RAIDUtil {


	private static final int ONE_KILOBYTE = 1024;
	private static final int ONE_MEGABYTE = 1024 * ONE_KILOBYTE;
	private static final int ONE_GIGABYTE = 1024 * ONE_MEGABYTE;
	/**
	 * Cast to long first; 1024 * ONE_GIGABYTE in int arithmetic would overflow.
	 */
	private static final long ONE_TEGABYTE = (long) 1024 * ONE_GIGABYTE;
	private static final int RAID0 = 0;
	private static final int RAID1 = 1;
	private static final int RAID1E = 95;
	private static final int RAID3 = 3;
	private static final int RAID5 = 5;
	private static final int RAID6 = 6;
	private static final int RAID10 = 16;
	private static final int RAID50 = 0x50;
	private static final int RAID51 = 0x51;
	private static final int RAID60 = 0x60;
	public static final String MAX_CAPACITY_DESCRIPTION = "MaxCapacityDesc";
	public static final String MAX_CAPACITY = "MaxCapacity";
	public static final String UNIT = "unit";
	DecimalFormat nf = new DecimalFormat("#.##");
	DecimalFormat nfx = new DecimalFormat("#");
	private static V4RAIDUtil v4util = null;

	public static V4RAIDUtil getInstance() {

		// Lazy creation is not synchronized, so parallel first calls can build two instances.
		if (v4util == null) {
			v4util = new V4RAIDUtil();
		}
		return v4util;
	}
	
	/**
	 * Get Size(KB, MB, GB, TB ...) Description by size in bytes.<br>
	 * unit : 0 == Byte, 1 == KB, 2 == MB, 3 == GB, 4 == TB
	 *
	 * @param size
	 *            (IN)size in bytes
	 * @return A map contain capacity size, capacity description and unit....
	 */
	
	public Map getCapacityWithUnitDescriptionByByte(float size) {
		HashMap map = new HashMap();
		String unitStr;
		float size1 = size;
		String str = null;
		float retSize = 0 ;
		int unit = 0;
		
		// This branch is always overridden by the next one, since any size <= 1 is also below
		// ONE_KILOBYTE.
		if (size <= 1) {
			unitStr = " Byte";
			str = size + "";
			retSize = size;
		}
		if (size < ONE_KILOBYTE) {
			unitStr = " Bytes";
			str = size + "";
			retSize = size;
		} else if (size < ONE_MEGABYTE) {
			unitStr = " KB";
			unit = 0x1;
			// Example: 2048 bytes gives size1 2.0, unit 1, description "2 KB".
			size1 = size / ONE_KILOBYTE;
			System.out.println("size : " + size);
			System.out.println("ONE_KILOBYTE : " + ONE_KILOBYTE);
		} else if (size < ONE_GIGABYTE) {
			unitStr = " MB";
			System.out.println("size : " + size);
			System.out.println("ONE_GIGABYTE : " + ONE_GIGABYTE);
			unit = 0x2;
			size1 = size / ONE_MEGABYTE;
		} else if (size < ONE_TEGABYTE) {
			unitStr = " GB";
			unit = 0x3;
			size1 = size /ONE_GIGABYTE;
		} else {
			unit = 0x4;
			unitStr = " TB";
			System.out.println("size : " + size);
			System.out.println("ONE_TEGABYTE : " + ONE_TEGABYTE);
			size1 = size / ONE_TEGABYTE;
		}
		System.out.println("str : " + str);
		System.out.println("size1 : " + size1);
		map.put(MAX_CAPACITY_DESCRIPTION, nf.format(size1) + unitStr);
		map.put(MAX_CAPACITY,nf.format(size1));
		map.put(UNIT, String.valueOf(unit));
		return map;
	}

	/**
	 * Get Sector by value and unit type(KB, MB, GB, TB).
	 *
	 * @param size
	 *            (IN) Size
	 * @param unit
	 *            (IN) unit type (0 : KB, 1 : MB, 2 : GB, 3 : TB)
	 * @return -1 when error, otherwise the sector count.
	 */
	public long getSectorByValueWithUnit(float size, int unit) {
		long sectorSize = 0;
		// Unit codes here start at 0 for KB, one below the codes returned by
		// getCapacityWithUnitDescriptionByByte.
		switch (unit) {
		case 0x0: // KB;
			size *= ONE_KILOBYTE;
			break;
		case 0x1: // MB;
			size *= ONE_MEGABYTE;
			break;
		case 0x2: // GB;
			size *= ONE_GIGABYTE;
			break;
		case 0x3: // TB;
			// Float precision limits accuracy for TB-scale values.
			size *= ONE_TEGABYTE;
			break;
		default:
			System.out.println("getSectorByValueWithUnit - Error Case Value!");
			return -1;
		}

		// A sector is taken as 512 bytes; e.g. 1 MB gives 2048 sectors.
		size = size / 512;

		// nfx rounds to a whole number, so the sector count is rounded, not truncated.
		sectorSize = Long.parseLong(nfx.format(size));

		return sectorSize;
	}

	public long computeLdSizeOfRAID(long sector, int raidLevel, int axles,
			int stripe, int pdCount) {

		// Per-disk share; pdCount of 0 throws ArithmeticException.
		sector /= pdCount;
		System.out.println("init size : " + sector);

		System.out.println("raidlv : " + raidLevel);
		System.out.println("pdCount : " + pdCount);
		// The stripe argument is ignored; alignment always uses 128 sectors.
		stripe = 0x80;
		// align the per-disk size down to the stripe size
		if (sector % stripe != 0) {
			// Example: 53612159 becomes 53612032, the multiple of 128 at or below it.
			sector = sector / stripe * stripe;
		}
		System.out.println("Stripe : " + stripe);

		switch (raidLevel) {
		case RAID1:
		case RAID1E:
		case RAID10:
			// Mirrored levels keep half of each disk.
			sector = (sector / 2) * pdCount;
			break;
		case RAID3:
		case RAID5:
			sector *= (pdCount - 1);
			System.out.println("size : " + sector);
			break;
		case RAID6:
			sector *= (pdCount - 2);
			break;
		case RAID50:
			if (axles == 0) {
				// An axle count of 0 is taken as 2, so RAID50 reserves one disk per axle.
				axles = 2;
			}
			sector *= pdCount - axles;
			break;
		case RAID51:
			sector *= (pdCount / 2 - 1);
			break;
		case RAID60:
			if (axles == 0) {
				axles = 2;
			}
			// RAID60 reserves two disks per axle.
			sector *= pdCount - (2 * axles);
			break;
		default:
			sector *= pdCount;
			System.out.println("sector = " + sector);
			break;
		}

		// Returns bytes, not sectors.
		return sector * 512;
	}


	/**
	 * get supported RAID level
	 *
	 * @param pdCount
	 *            physical disk count
	 * @return List contains RAID Level items
	 */

	public List getSupportRAIDLevels(int pdCount) {
		List list = new ArrayList();
		if (pdCount > 0) {
			list.add("RAID0");
		}
		if (pdCount > 1) {
			// RAID1 is offered only for exactly two disks.
			if (pdCount == 2) {
				list.add("RAID1");
			}
			if (pdCount > 2 && pdCount <= 32) {
				list.add("RAID1E");

			}
			if (pdCount >= 3 && pdCount <= 32) {
				list.add("RAID3");
				list.add("RAID5");

			}
			if (pdCount >= 4 && pdCount <= 32) {
				list.add("RAID6");

			}
			if (pdCount >= 8) {
				list.add("RAID60");
			}

			// RAID10 needs an even count of at least four.
			if (pdCount >= 4 && pdCount % 2 == 0) {
				list.add("RAID10");

			}
			if (pdCount >= 6) {
				list.add("RAID50");
			}

		}
		return list;
	}

	/**
	 * get RAID Code.( Object RAID Level >====> RAID Code)
	 *
	 * @param RAIDDesc
	 *            RAID level Description
	 * @return RAID Code
	 */
	public int getRAIDCode(String RAIDDesc) {
		int raidCode = 0;
		if ("RAID0".equals(RAIDDesc)) {
			return RAID0;
		}
		if ("RAID1".equals(RAIDDesc)) {
			return RAID1;
		}
		if ("RAID1E".equals(RAIDDesc)) {
			return RAID1E;
		}
		if ("RAID3".equals(RAIDDesc)) {
			return RAID3;
		}
		if ("RAID5".equals(RAIDDesc)) {
			return RAID5;
		}
		if ("RAID6".equals(RAIDDesc)) {
			return RAID6;
		}
		if ("RAID60".equals(RAIDDesc)) {
			return RAID60;
		}
		if ("RAID10".equals(RAIDDesc)) {
			return RAID10;
		}
		if ("RAID50".equals(RAIDDesc)) {
			return RAID50;
		}
		// Unmatched names, including RAID51, return 0, which is the same code as RAID0.
		return raidCode;

	}

	/**
	 * Get RAID level description by RAID code.
	 *
	 * @param RAIDLevel
	 *            (IN) RAID Code
	 * @return RAID level description, "Unknown" for unknown codes
	 */

	public String getRAIDLevelDesc(int RAIDLevel) {
		String RAIDDesc = "Unknown";
		try {
		switch (RAIDLevel) {
		case 0x00:
			RAIDDesc = "RAID0";
			break;
		case 0x01:
			RAIDDesc = "RAID1";
			break;
		case 0x03:
			RAIDDesc = "RAID3";
			break;
		case 0x05:
			RAIDDesc = "RAID5";
			break;
		case 0x06:
			RAIDDesc = "RAID6";
			break;
		case 0x0A:
			RAIDDesc = "JBOD";
			break;
		case 0x0B:
			RAIDDesc = "JBOD_MDD";
			break;
		case 0x10:
			RAIDDesc = "RAID10";
			break;
		// 0x5F is 95, the value of RAID1E; RAID10 is 16, which is 0x10.
		case 0x5F:
			RAIDDesc = "RAID1E";
			break;
		case 0x50:
			RAIDDesc = "RAID50";
			break;
		case 0x51:
			RAIDDesc = "RAID51";
			break;
		case 0x55:
			RAIDDesc = "RAID55";
			break;

		case 0x60:
			RAIDDesc = "RAID60";
			break;
		default:
			break;
		// The switch still matches 0xFFFF even though this case comes after default.
		case 0xFFFF:
			RAIDDesc = "ALL";
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			// Returning from finally means any exception thrown in try is discarded.
			return RAIDDesc;
		}
	}
	

	/**
	 * Get Real Capacity of Logical Drive by capacity size and raidLevel and
	 * etc...
	 *
	 * @param ldSector
	 *            (IN) Capacity Size (Total Size)
	 * @param raidLevel
	 *            (IN) RAID Level
	 * @param axles
	 *            (IN) Axles value
	 * @param pdCount
	 *            (IN) Physical Count
	 * @return spent capacity, in the unit of ldSector
	 */

	public long getRealLDSpendCapacityBySector(long ldSector, int raidLevel,
			int axles, int pdCount) {
		long size = 0;

		System.out.println("===========getRealLDSpendCapacityBySector================");
		System.out.println("ldSector : " + ldSector);
		System.out.println("raidLevel : " + raidLevel);
		System.out.println("axles : " + axles);
		System.out.println("pdCount : " + pdCount);

		switch (raidLevel) {
		case RAID1:
		case RAID1E:
		case RAID10:
			// Inverse of computeLdSizeOfRAID: scales usable size back up to raw, e.g. RAID5 on 4
			// disks with 300 gives 100 per disk, 400 total.
			size = (ldSector * 2) / pdCount;
			break;
		case RAID3:
		case RAID5:
			// A pdCount of 1 divides by zero here.
			size = ldSector / (pdCount - 1);
			break;
		case RAID6:
			size = ldSector / (pdCount - 2);
			break;
		case RAID50:
			if (axles == 0) {
				axles = 2;
			}
			size = ldSector / (pdCount - axles);
			break;
		case RAID51:
			size = ldSector / (pdCount / 2 - 1);
			break;
		case RAID60:
			if (axles == 0) {
				axles = 2;
			}
			size = ldSector / (pdCount - 2 * axles);
			break;
		default:
			size = ldSector / pdCount;
			break;
		}
		System.out.println("===================End=======================");
		// Integer division above truncates the per-disk size before this multiply.
		return size * pdCount;
	}

	public static void main(String[] args) {

		V4RAIDUtil util = new V4RAIDUtil();

		// Level 0 over 6 disks keeps the full size, aligned to 128 sectors per disk.
		long daSize = util.computeLdSizeOfRAID(321672959, 0, 0, 0, 6);
		System.out.println("daSize : " + daSize);
		System.out.println("ONE_GIGABYTE : " + ONE_GIGABYTE);
		System.out.println("result : " + (daSize / ONE_GIGABYTE));
		
		// daSize is already in bytes, so this multiplies by 512 again.
		HashMap map = (HashMap) util.getCapacityWithUnitDescriptionByByte(daSize * 512);
		System.out.println(map);
		
		String  string="23.6";
		System.out.println("patten : " +Pattern.compile("\\d+\\.{0,1}\\d+").matcher(string).matches());
		
			}
	}
