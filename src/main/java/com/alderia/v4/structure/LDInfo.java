/*
 * Holds one logical drive's configuration as read from a key/value source and derives display text
 * and sizes from it. The full constructor stores the raw numbers and works out the RAID level text
 * once. The attribute text is worked out again on every call from ldAttribute, and the flags text
 * is taken as already built by the caller. Sizes come from the sector count: by plain integer
 * division for KB through TB, or by multiplying by blockSize for bytes.
 */
package com.alderia.v4.structure;

public class LDInfo {
    private int 	ldFlatID 					= -1;	//<logDrvLDFlatID>18946</logDrvLDFlatID>
    /**
     * Despite the LD prefix, this holds the disk array's id, not a logical drive id.
     */
    private int 	ldArrayID 					= -1;	//<logDrvArrayID>1</logDrvArrayID>	<--### Look out it's DAID####
    private String 	ldName 						= "Unknown";	//<logDrvName>LD_0</logDrvName>
    private int 	RAIDLevel 					= -1;	//<logDrvRAIDLvl>5</logDrvRAIDLvl>
    /**
     * Filled only by the full constructor; an instance from the no-argument constructor keeps
     * "Unknown".
     */
    private String 	RAIDLevelDesc				= "Unknown";	// ex: RAID5
    private long 	ldSectorSize 				= -1;	// <logDrvSizeInBlk>2047868726</logDrvSizeInBlk>
    private long 	ldStripeSize 				= -1;	//<logDrvStripeSize>128</logDrvStripeSize>
    private int 	ldAttribute 				= -1;	//<logDrvAttributes>18</logDrvAttributes>
    /**
     * getLDAttributeDesc does not read this field; it builds its text from ldAttribute on each
     * call.
     */
    private String 	ldAttributeDesc 			= "Unknown";	// ex: Write Back/Read Ahead
    private int	   	ldFlags		 				= -1;	//<logDrvFlags>16387</logDrvFlags>
    /**
     * Stays 512 unless the constructor receives a positive block size.
     */
    private long 	blockSize 					= 512;	//<logDrvBlockSize>512</logDrvBlockSize>
    private String  ldFlagsDesc 				= "";


    /**
     * These divisors turn a sector count into larger units as if every sector were 512 bytes, so 2
     * sectors make a KB, whatever blockSize holds.
     */
    private static final long SIZE_BY_SECTOR = 1;
    private static final long SIZE_BY_KB = 2;
    private static final long SIZE_BY_MB = 2048;
    private static final long SIZE_BY_GB = 2097152;
    private static final long SIZE_BY_TB = 2147483648L;

    /**
     * Attribute codes matched exactly by getLDAttributeDesc; a value that is not one of these
     * five, such as 18 (0x12), maps to "Unknown/Unknown".
     */
    public static final int LD_ATTRIB_WRITE_THROUGH_READ_CACHE = 0x0;
    public static final int LD_ATTRIB_WRITE_THROUGH_READ_AHEAD = 0x2;
    public static final int LD_ATTRIB_WRITE_THROUGH_READ_NO_CACHE = 0x4;
    public static final int LD_ATTRIB_WRITE_BACK_READ_CACHE = 0x11;
    public static final int LD_ATTRIB_WRITE_BACK_READ_AHEAD = 0x13;

    public LDInfo() {

    }

    public LDInfo(int ldFlatID, int ldArrayID, String ldName, int RAIDLevel,
                  long ldSectorSize, long ldStripeSize, int ldAttribute, int ldFlags, long blockSize,
                  String ldFlagsDesc) {
        this.ldFlatID = ldFlatID;
        this.ldArrayID = ldArrayID;
        this.ldName = ldName;
        this.RAIDLevel = RAIDLevel;
        this.ldSectorSize = ldSectorSize;
        this.ldStripeSize = ldStripeSize;
        this.ldAttribute = ldAttribute;
        this.ldFlags = ldFlags;

        this.ldFlagsDesc = ldFlagsDesc;

        this.RAIDLevelDesc = parseRAIDLevelDesc(this.RAIDLevel);

        // A zero or negative block size, such as the -1 that LDInfoGroup passes, leaves the
        // default of 512 in place.
        if (blockSize > 0) this.blockSize = blockSize;
    }

    public int getLDFlatID() {
        return ldFlatID;
    }

    public int getLDArrayID() {
        return ldArrayID;
    }

    public String getLDName() {
        return ldName;
    }

    public int getRAIDLevel() {
        return RAIDLevel;
    }

    public String getRAIDDesc() {
        return RAIDLevelDesc;
    }

    public int getLDAttribute() {
        return ldAttribute;
    }

    public String getLDAttributeDesc() {
        String desc = "";
        switch (ldAttribute) {
            case LD_ATTRIB_WRITE_THROUGH_READ_CACHE:
                desc = "Write Through/Read Cache";
                break;
            case LD_ATTRIB_WRITE_THROUGH_READ_AHEAD:
                desc = "Write Through/Read Ahead";
                break;
            case LD_ATTRIB_WRITE_THROUGH_READ_NO_CACHE:
                desc = "Write Through/Read No Cache";
                break;
            case LD_ATTRIB_WRITE_BACK_READ_CACHE:
                desc = "Write Back/Read Cache";
                break;
            case LD_ATTRIB_WRITE_BACK_READ_AHEAD:
                desc = "Write Back/Read Ahead";
                break;
            default:
                desc = "Unknown/Unknown";
                break;

        }
        return desc;
    }

    public int getLDFlags() {
        return ldFlags;
    }

    public String getLdFlagsDesc(){
        // Each call also prints the stored text to standard output.
        System.out.println("getLdFlagsDesc() : " + ldFlagsDesc);
        return ldFlagsDesc;
    }

    public long getLDStripeSize() {
        return ldStripeSize;
    }

    public long getLDSizeBySector() {
        return ldSectorSize;
    }

    /**
     * This multiplies in long arithmetic, so for example 2047868726 sectors of 512 bytes gives
     * 1048508787712 bytes without overflow.
     */
    public long getLDSizeByByte() {
        return ldSectorSize*blockSize;
    }

    public long getLDSizeByKB() {
        return ldSectorSize/SIZE_BY_KB;
    }

    public long getLDSizeByMB() {
        return ldSectorSize/SIZE_BY_MB;
    }

    /**
     * Integer division truncates: 2047868726 / 2097152 gives 976, so a drive just under 977 GB
     * reports 976.
     */
    public long getLDSizeByGB() {
        return ldSectorSize/SIZE_BY_GB;
    }

    public long getLDSizeByTB() {
        return ldSectorSize/SIZE_BY_TB;
    }

    /**
     * Maps the controller's numeric RAID level code to a label, for example 5 to "RAID5", 16 to
     * "RAID10" and 10 to "JBOD"; any code not listed returns "Unknown". The finally block prints
     * the result on every call, including the construction of each LDInfo.
     */
    private static String parseRAIDLevelDesc(int RAIDLevel) {
        String RAIDDesc = "Unknown";

        try {
            switch (RAIDLevel) {
                case 0:
                    RAIDDesc = "RAID0";
                    break;
                case 1:
                    RAIDDesc = "RAID1";
                    break;
                case 10:
                    RAIDDesc = "JBOD";
                    break;
                case 11:
                    RAIDDesc = "JBOD_MDD";
                    break;
                case 16:
                    RAIDDesc = "RAID10";
                    break;
                case 3:
                    RAIDDesc = "RAID3";
                    break;
                case 5:
                    RAIDDesc = "RAID5";
                    break;
                case 80:
                    RAIDDesc = "RAID50";
                    break;
                case 85:
                    RAIDDesc = "RAID55";
                    break;
                case 6:
                    RAIDDesc = "RAID6";
                    break;
                case 96:
                    RAIDDesc = "RAID60";
                    break;
                case 81:
                    RAIDDesc = "RAID51";
                    break;
                case 95:
                    RAIDDesc = "RAID1E";
                    break;
                case 65535:
                    RAIDDesc = "ALL";
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.out.println("RAIDDesc : " + RAIDDesc);
        }

        return RAIDDesc;
    }

    public String toString() {
        String string = "==========LDInfo=========\n";
        string += "ldFlatID : " + ldFlatID + "\n";
        string += "ldArrayID : " + ldArrayID + "\n";
        string += "ldName : " + ldName	 + "\n";
        string += "RAIDLevel : " + RAIDLevel + "\n";
        string += "ldSectorSize : " + ldSectorSize + "\n";
        string += "ldStripeSize : " + ldStripeSize + "\n";
        string += "ldAttribute : " + ldAttribute + "\n";
        string += "ldFlags : " + ldFlags + "\n";
        string += "RAIDLevelDesc : " + RAIDLevelDesc + "\n";
        string += "blockSize : " + blockSize + "\n";
        // The GB figure is the truncated integer from getLDSizeByGB.
        string += "GB Size : " + getLDSizeByGB() + "\n";

        string += "==============================\n";

        return string;
    }
}
