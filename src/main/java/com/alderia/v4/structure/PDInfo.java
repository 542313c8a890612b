/*
 * Holds one physical drive's identity, configuration and size as supplied to the full constructor,
 * and derives type text and sizes from it. Identity strings are trimmed when stored. Unit sizes
 * are computed from the physical sector count, not the configured size, by integer division with
 * fixed divisors. The byte size uses the drive's own block size. Instances from the no-argument
 * constructor keep the -1 and "Unknown" defaults throughout.
 */
package com.alderia.v4.structure;

public class PDInfo {

    /**
     * The divisors count 512-byte sectors per unit, for example 2097152 sectors per GB; they do
     * not use phyDrvBlkSize.
     */
    private static final long 		SIZE_BY_SECTOR 							= 1;			/* Size unit */
    private static final long 		SIZE_BY_KB 								= 2;
    private static final long 		SIZE_BY_MB 								= 2048;
    private static final long 		SIZE_BY_GB 								= 2097152;
    private static final long 		SIZE_BY_TB 								= 2147483648L;


    public static final String PD_STATUS_FREE_DRIVE = "Unconfigured";
    public static final String PD_STATIS_USED_DRIVE = "Configured";
    public static final String PD_STATIS_STALE_DRIVE = "Stale Config";

    private int phyDrvSlotId = -1;	// <phyDrvSlotId>3</phyDrvSlotId>  The is the number of physical drive slot
    private int phyDrvFlatId = -1;	// <phyDrvFlatId>3</phyDrvFlatId> The is used to store the global identifier of physical drive.
    private int phyDrvType = -1;	// <phyDrvType>0</phyDrvType>
    private int phyDrvEnclosureId = -1;	// <phyDrvEnclosureId>0</phyDrvEnclosureId>
    private int phyDrvBlkSize = -1;	// <phyDrvBlkSize>512</phyDrvBlkSize>
    private String phyDrvModelNo = "Unknown";	// <phyDrvModelNo>TOSHIBA MK2565GSXP</phyDrvModelNo> The model name
    private String phyDrvSerialNo = "Unknown";		// <phyDrvSerialNo>7X97P8QYT</phyDrvSerialNo> The serial number
    private String phyDrvFwVer = "Unknown";		// <phyDrvFwVer>GU016P</phyDrvFwVer>
    /**
     * Exposed only through getPDConfSize; none of the size conversions read it.
     */
    private long phyDrvConfSize = -1;	// <phyDrvConfSize>286732660</phyDrvConfSize>
    private long phyDrvPhySize = -1;	// <phyDrvPhySize>286749488</phyDrvPhySize>
    private int phyDrvFlags = -1;	// <phyDrvFlags>2</phyDrvFlags>
    /**
     * Set only through the full constructor.
     */
    private boolean isFreeDrive = false;	// This is used to check if it is the free drive;

    public PDInfo() {

    }

    public PDInfo(int phyDrvSlotId, int phyDrvFlatId, int phyDrvType, int phyDrvEnclosureId,
                  int phyDrvBlkSize, String phyDrvModelNo, String phyDrvSerialNo, String phyDrvFwVer,
                  long phyDrvConfSize, long phyDrvPhySize, int phyDrvFlags, boolean isFreeDrive) {


        this.phyDrvSlotId = phyDrvSlotId;
        this.phyDrvFlatId = phyDrvFlatId;
        this.phyDrvType = phyDrvType;
        this.phyDrvEnclosureId = phyDrvEnclosureId;
        this.phyDrvBlkSize = phyDrvBlkSize;
        // trim is called directly on these three strings, so passing null for any of them throws
        // NullPointerException.
        this.phyDrvModelNo = phyDrvModelNo.trim();
        this.phyDrvSerialNo = phyDrvSerialNo.trim();
        this.phyDrvFwVer = phyDrvFwVer.trim();
        this.phyDrvConfSize = phyDrvConfSize;
        this.phyDrvPhySize = phyDrvPhySize;
        this.phyDrvFlags = phyDrvFlags;
        this.isFreeDrive = isFreeDrive;

    }



    public int getPDSlotID() {
        return phyDrvSlotId;
    }

    public int getPDFlatID() {
        return phyDrvFlatId;
    }

    public int getPDType() {
        return phyDrvType;
    }

    /**
     * Code 1 maps to "SATA" and code 4 to "SAS"; 0 and every other code map to "Unknown".
     */
    public String getPDTypeDesc() {
        String desc = "";
        switch (phyDrvType) {
            case 0:
                desc = "Unknown";
                break;
            case 1:
                desc = "SATA";
                break;
            case 4:
                desc = "SAS";
                break;
            default:
                desc = "Unknown";
                break;
        }
        return desc;
    }

    public int getPDEnclosureId() {
        return phyDrvEnclosureId;
    }

    public int getPDBlockSize() {
        return phyDrvBlkSize;
    }

    public String getPDModelNo() {
        return phyDrvModelNo;
    }

    public String getPDSerialNo() {
        return phyDrvSerialNo;
    }

    public String getPDFwVer() {
        return phyDrvFwVer;
    }

    public long getPDConfSize() {
        return phyDrvConfSize;
    }

    public int getPDFlags() {
        return phyDrvFlags;
    }

    /**
     * Returns the physical sector count, which the KB through TB conversions below also divide.
     */
    public long getPDSizeBySector() {
        return phyDrvPhySize;
    }


    public long getPDSizeByByte() {
        // The long times int product is done in long: 286749488 sectors × 512 gives 146815737856
        // bytes. With the no-argument defaults both values are -1, so the result is 1.
        return phyDrvPhySize*phyDrvBlkSize;
    }

    public long getPDSizeByKB() {
        return phyDrvPhySize/SIZE_BY_KB;
    }

    public long getPDSizeByMB() {
        return phyDrvPhySize/SIZE_BY_MB;
    }

    /**
     * Integer division truncates: 286749488 / 2097152 gives 136.
     */
    public long getPDSizeByGB() {
        return phyDrvPhySize/SIZE_BY_GB;
    }

    public long getPDSizeByTB() {
        return phyDrvPhySize/SIZE_BY_TB;
    }

    public boolean isFreeDrive() {
        return isFreeDrive;
    }



    public String toString() {
        String string = "==========PDInfo=========\n";
        string += "phyDrvSlotId : " + phyDrvSlotId	 + "\n";
        string += "phyDrvFlatId : " + phyDrvFlatId + "\n";
        string += "phyDrvType : " + phyDrvType + "\n";
        string += "phyDrvEnclosureId : " + phyDrvEnclosureId+ "\n";
        string += "phyDrvBlkSize : " + phyDrvBlkSize + "\n";
        string += "phyDrvModelNo : " + phyDrvModelNo + "\n";
        string += "phyDrvSerialNo : " +  phyDrvSerialNo+ "\n";
        string += "phyDrvFwVer : " + phyDrvFwVer + "\n";
        string += "phyDrvConfSize : " +  phyDrvConfSize+ "\n";
        string += "phyDrvPhySize : " +  phyDrvPhySize+ "\n";
        string += "phyDrvFlags : " + phyDrvFlags + "\n";
        // Prints the truncated GB figure beside the raw sector counts.
        string += "phyDrvPhySize by GB  : " + getPDSizeByGB() + "\n";
        string += "==============================\n";

        return string;
    }
}
