/*
 * Wraps a native storage-management library behind one shared instance: the static initializer
 * loads the native code, getInstance builds the single object whose constructor starts the native
 * API, and the native methods then fill caller-supplied Lists and Maps whose entries are keyed by
 * the string tags declared here. Packed 32-bit status words are split into state, condition,
 * operation and configuration bytes by private mask helpers, and the get*StatusString methods turn
 * those bytes into display strings. Native event callbacks arrive through v4EventNotify, which
 * hands each event map to every Observer registered on the shared instance. The remaining instance
 * methods and main call these natives with mostly fixed arguments, print what comes back, and
 * clear event logs after reading them.
 */
package com.alderia.v4.jni;

import com.alderia.v4.test.Sample;

import java.io.File;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extends Observable so that events passed to v4EventNotify can be delivered with setChanged and
 * notifyObservers to each Observer added through addObserver. Every caller reaches the same object
 * through getInstance, so all observers and all native calls share one instance.
 */
public class V4JNI extends Observable {

    static {
        // Prepends ./nativeLibrary to the property value and prints the result. The JVM reads the
        // search path once at startup, so the local directory is also checked directly below.
        System.setProperty("java.library.path", "./nativeLibrary:" + System.getProperty("java.library.path"));
        System.out.println("java.library.path=" + System.getProperty("java.library.path"));

        // mapLibraryName turns the base name into the platform's file name, for example
        // libV4JNI.so on Linux or V4JNI.dll on Windows. The relative File is resolved against the
        // process working directory, so this local copy is found only when the program starts in
        // the directory that contains nativeLibrary.
        File localLib = new File("nativeLibrary", System.mapLibraryName("V4JNI"));
        if (localLib.isFile()) {
            // System.load needs an absolute path, hence getAbsolutePath. Because this runs during
            // class initialization, before any instance exists, the initI2API call in the
            // constructor and every other native method can resolve.
            System.load(localLib.getAbsolutePath());
        } else {
            // Used only when no local file exists: loadLibrary searches the library path the JVM
            // fixed at startup. If nothing matches, the UnsatisfiedLinkError leaves class
            // initialization, and later uses of the class fail with NoClassDefFoundError.
            System.loadLibrary("V4JNI");
        }
    }

    /*
     ***************************************************************************
     * Controller Propertities (Tags use with getController)
     ***************************************************************************
     */
    public static final String CTRL_VENDOR = "vendor";
    /**
     * These controller tags are compared as Map keys, so the string value, not the constant's
     * name, is what has to agree with the entries that getController writes into controllerInfo.
     */
    public static final String CTRL_ID = "ctrlId";
    public static final String CTRL_MODEL = "model";
    public static final String CTRL_STATUS = "status";
    public static final String CTRL_FIRMWARE = "fw";
    /*
     ***************************************************************************
     * Physical Drive Properties (Tags use with getPhyDrvs)
     ***************************************************************************
     */
    public static final String PD_FLAT_ID = "phyDrvFlatId";
    /**
     * Physical drive tags key each per-drive HashMap in the List filled by getPhyDrvs. The
     * zero-argument getPhyDrvs prints one labeled line for each of these eleven tags and silently
     * skips any other key it finds.
     */
    public static final String PD_ENCLOSURE_ID = "phyDrvEnclosureId";
    public static final String PD_SLOT_ID = "phyDrvSlotId";
    public static final String PD_DRV_TYPE = "phyDrvType";
    public static final String PD_MODEL_NO = "phyDrvModelNo";
    public static final String PD_SERIAL_NO = "phyDrvSerialNo";
    public static final String PD_FW_VER = "phyDrvFwVer";
    public static final String PD_PHY_SECTOR_SIZE = "phyDrvPhySize";
    public static final String PD_CONF_SECTOR_SIZE = "phyDrvConfSize";
    public static final String PD_BLOCK_SIZE = "phyDrvBlkSize";
    public static final String PD_FLAGS = "phyDrvFlags";
    /**
     * Physical Device Bus Encoding Type Unknown
     */
    public static final int PD_BEIT_UNKNOWN = 0x00;
    /**
     * Physical Device Bus Encoding Type SATA
     */
    public static final int PD_BEIT_SATA = 0x01;
    /**
     * Physical Device Bus Encoding Type SAS
     */
    public static final int PD_BEIT_SAS = 0x04;
    /*
     ***************************************************************************
     * Logical Drive Properties (Tags use with getLogDrvs)
     ***************************************************************************
     */
    public static final String LD_FLAT_ID = "logDrvFlatId";
    /**
     * Logical drive tags key each per-drive map filled by getLogDrvs. The zero-argument getLogDrvs
     * prints these eight keys and ignores the rest, including the DA_LD_* spellings used by the
     * disk-array calls.
     */
    public static final String LD_ARRAY_ID = "logDrvArrayId";
    public static final String LD_NAME = "logDrvName";
    public static final String LD_RAID_LEVEL = "logDrvRaidLvl";
    public static final String LD_SECTOR_SIZE = "logDrvSize";
    public static final String LD_STRIPE_SIZE = "logDrvStripeSize";
    public static final String LD_ATTRIBUTE = "logDrvAttributes";
    public static final String LD_FLAGS = "logDrvFlags";
    /**
     * RAID level codes equal the RAID digit only for levels 0 to 6. JBOD, 10, 50, 51, 55, 01 and
     * 60 use unrelated codes such as 16 for RAID 10 and 96 for RAID 60, so a level must be
     * compared against these constants rather than derived from its name.
     */
    public static final int LD_RAID_LEVEL_0 = 0;
    public static final int LD_RAID_LEVEL_1 = 1;
    public static final int LD_RAID_LEVEL_3 = 3;
    public static final int LD_RAID_LEVEL_5 = 5;
    public static final int LD_RAID_LEVEL_6 = 6;
    public static final int LD_RAID_LEVEL_JBOD = 10;
    public static final int LD_RAID_LEVEL_JBOD_MDD = 11;
    public static final int LD_RAID_LEVEL_10 = 16;
    public static final int LD_RAID_LEVEL_50 = 80;

    public static final int LD_RAID_LEVEL_51 = 81;
    public static final int LD_RAID_LEVEL_55 = 85;
    public static final int LD_RAID_LEVEL_01 = 95;
    public static final int LD_RAID_LEVEL_60 = 96;
    public static final int LD_RAID_LEVEL_ALL = 0xFFFF; // All RAID Levels

    /**
     * Attribute values are bits within one attribute word, and the entries equal to 0x00 name the
     * state where a bit is clear. A bitwise AND with 0x00 is always zero, so those settings can
     * only be recognised by the absence of the matching non-zero bit, never by testing for them
     * directly.
     */
    public static final int LD_ATTRIB_WRITE_THROUGH = 0x00;

    public static final int LD_ATTRIB_WRITE_BACK = 0x01;

    public static final int LD_ATTRIB_CURRENT_WRITE_THROUGH = 0x01;

    public static final int LD_ATTRIB_CURRENT_WRITE_BACK = 0x10;

    public static final int LD_ATTRIB_READ_CACHE = 0x00;

    public static final int LD_ATTRIB_READ_AHEAD = 0x02;

    public static final int LD_ATTRIB_READ_NOCACHE = 0x04;

    /*
     ***************************************************************************
     * Disk Array Properties (Tags use with getDiskArrays and addDiskArray)
     ***************************************************************************
     */
    public static final String DA_DA_INFO = "daMap";
    /**
     * getDiskArrays returns one HashMap per array, and the values under these three keys are
     * nested structures. The zero-argument getDiskArrays prints each of them whole through its own
     * toString without looking inside.
     */
    public static final String DA_PD_INFO = "pdMap";
    public static final String DA_LD_INFO = "ldMap";

    public static final String DA_ID = "daId";
    public static final String DA_NAME = "daName";

    // Physical Drive Related Tags
    public static final String DA_PD_FLAT_ID = "phyDrvFlatId";
    /**
     * DA_PD_FLAT_ID and DA_PD_CONF_SIZE hold the same strings as PD_FLAT_ID and
     * PD_CONF_SECTOR_SIZE, so a map keyed with either constant of a pair reads and writes the same
     * entry.
     */
    public static final String DA_PD_CONF_SIZE = "phyDrvConfSize";

    // Logical Dirve Related Tags
    public static final String DA_LD_FLAT_ID = "logDrvLDFlatID";
    /**
     * The DA_LD_* keys differ from the LD_* keys in spelling and case, for instance logDrvLDFlatID
     * against logDrvFlatId. Maps from the disk-array calls must therefore be read with these
     * constants, because an LD_* lookup on them finds nothing.
     */
    public static final String DA_LD_ARRAY_ID = "logDrvArrayID";
    public static final String DA_LD_RAID_LEVEL = "logDrvRAIDLvl";
    public static final String DA_LD_SECTOR_SIZE = "logDrvSizeInBlk";
    public static final String DA_LD_NUM_OF_PDS = "logDrvNumOfUsedPD";
    public static final String DA_LD_NUM_OF_AXLES = "logDrvNumOfAxles";

    //---------------------------------------------------------------------
    // Logical Dirver Tags realted to command
    //---------------------------------------------------------------------
    public static final String LD_AUTO_ID = "logDrvAutoId";
    /**
     * These command tags are request inputs, not query results. addLogDrvs puts every one of them,
     * together with LD_FLAT_ID, LD_RAID_LEVEL, LD_STRIPE_SIZE, LD_NAME, LD_SECTOR_SIZE and
     * LD_ATTRIBUTE, into the map it hands to addLogDrv, and it passes each value as a String,
     * numbers written in decimal.
     */
    public static final String LD_AUTO_SIZE = "logDrvAutoSize";
    public static final String LD_AUTO_FIT = "logDrvAutoFit";
    public static final String LD_AUTO_RAID_LEVEL = "logDrvAutoRAIDLvl";
    public static final String LD_INIT_TYPE = "logDrvInitType";
    public static final String LD_SECTOR_SIZE_CODE = "logDrvSecSizeCode";
    public static final String LD_R5_ALGROTHM = "logR5Algrothm";
    public static final String LD_NUM_OF_AXLES = "logNumOfAxles";
    public static final String LD_FRAGMENT_END_ADDR = "logFragEndAddr";
    public static final String LD_PREFERED_CTRL_ID = "logPreferedctrlId";

    /**
     * Disk-array creation tags that addDiskArrays fills with String values. DA_NUM_OF_PD states
     * how many drives DA_PD_LIST names, so in that request the count 1 is paired with a
     * single-entry list.
     */
    public static final String DA_MEDIA_PATRL_ENABLE = "daMediaPatEnable";
    public static final String DA_PDM_ENABLE = "daPDMEnable";
    public static final String DA_AUTO_ID = "daAutoId";
    public static final String DA_NUM_OF_PD = "daNumOfPd";
    public static final String DA_PD_LIST = "daPdList";

    /*
     ***************************************************************************
     * Device Status Flags
     ***************************************************************************
     */
    private final int DEVICE_STATE_MASK = 0xFF000000;
    /**
     * Status words pack four byte-wide fields: state in bits 24 to 31, condition in 16 to 23,
     * operation in 8 to 15 and configuration in 0 to 7. Each *_FLAG helper ANDs the word with one
     * mask and leaves the field in place rather than shifting it down, so its result is compared
     * with the unshifted constants that follow.
     */
    private final int PHYDRV_STATE_MASK = DEVICE_STATE_MASK;

    /**
     * Because the state mask includes bit 31, the result is a negative int whenever that bit is
     * set; 0x81000000 stays 0x81000000. The callers only compare with ==, which the sign does not
     * affect, but an ordering comparison with < or > would.
     */
    private final int PHYDRV_STATE_FLAG(int u32Flag) {
        return (u32Flag & PHYDRV_STATE_MASK);
    }

    /**
     * State values are whole-byte codes compared with ==, not independent bits. A configured drive
     * whose state byte is 0x03 matches neither ONLINE (0x01) nor MISSING (0x02) and lands in the
     * Dead branch of getPdOpStatusString. These instance fields are final and initialized with
     * constants, which makes them constant variables and lets them serve as switch case labels.
     */
    private final int PHYDRV_STATE_ONLINE = 0x01000000;

    private final int PHYDRV_STATE_MISSING = 0x02000000;

    private final int PHYDRV_STATE_REBUILD = 0x08000000;
    // ---------- Condition Status Flags ---------------
    private final int DEVICE_COND_MASK = 0x00FF0000;
    private final int PHYDRV_COND_MASK = DEVICE_COND_MASK;

    private final int PHYDRV_COND_FLAG(int u32Flag) {
        return (u32Flag & PHYDRV_COND_MASK);
    }

    /**
     * Unlike the state byte, condition bits are independent flags tested with a bitwise AND, so
     * several can be set at once. getPdOpStatusString reads PFA, FORCED, TEMP, PRESENT and
     * ACCESSIBLE, and getPdConfigStatusString reads PRESENT, ACCESSIBLE and TEMPSPARE.
     */
    private final int PHYDRV_COND_PFA = 0x00020000;

    /**
     * FORCED is read in two places. With an online state it adds Forced Online after OK; with any
     * state outside online, missing and rebuild it adds Forced Offline after Dead, and it takes
     * precedence over TEMP when both bits are set.
     */
    private final int PHYDRV_COND_FORCED = 0x00040000;

    private final int PHYDRV_COND_TEMP = 0x00080000;

    /**
     * TEMPSPARE only matters when the configuration byte is a global or dedicated spare, where it
     * selects the Revert variant of the spare label.
     */
    private final int PHYDRV_COND_TEMPSPARE = 0x00100000;

    private final int PHYDRV_COND_PRESENT = 0x00200000;

    /**
     * getPdConfigStatusString reports a drive that has PRESENT without ACCESSIBLE as N/A, while
     * getPdOpStatusString reports any drive lacking ACCESSIBLE as Not usable, whether or not
     * PRESENT is set.
     */
    private final int PHYDRV_COND_ACCESSIBLE = 0x00400000;
    // ---------- Opertion Status Flags ---------------
    private final int DEVICE_OPERATION_MASK = 0x0000FF00;
    private final int PHYDRV_OPERATION_MASK = DEVICE_OPERATION_MASK;

    private final int PHYDRV_OPERATION_FLAG(int u32Flag) {
        return (u32Flag & PHYDRV_OPERATION_MASK);
    }

    /**
     * Operation codes share bits with one another: 0x05, 0x06 and 0x07 all contain the 0x04 bit of
     * INITIALIZING. The field must therefore be compared whole with ==, because a bitwise test for
     * INITIALIZING would also fire on media patrol, synchronizing and transition.
     */
    private final int PHYDRV_OPERATION_INITIALIZING = 0x00000400;

    private final int PHYDRV_OPERATION_MP = 0x00000500;

    private final int PHYDRV_OPERATION_SYNCHRONIZING = 0x00000600;

    private final int PHYDRV_OPERATION_TRANSITION = 0x00000700;

    private final int PHYDRV_OPERATION_MIGRATION = 0x00000800;

    private final int PHYDRV_OPERATION_PDM = 0x00000900;
    // ---------- PhyDrv Config Status Flags ---------------
    private final int DEVICE_CONFIG_MASK = 0x000000FF;
    private final int PHYDRV_CONFIG_MASK = DEVICE_CONFIG_MASK;

    private final int PHYDRV_CONFIG_FLAG(int u32Flag) {
        return (u32Flag & PHYDRV_CONFIG_MASK);
    }
    /**
     * Configuration values are public because setPhyDevConfig takes one as its config argument.
     * UNCONFIGURED is zero and can only be detected by equality. The decoders compare the whole
     * byte, so a byte holding two of these bits, such as 0x03, matches no single value and
     * getPdConfigStatusString returns Unknown for it.
     */
    public static final int PHYDRV_CONFIG_UNCONFIGURED = 0x00000000;

    public static final int PHYDRV_CONFIG_CONFIGURED = 0x00000001;

    public static final int PHYDRV_CONFIG_GLOBALSPARE = 0x00000002;

    public static final int PHYDRV_CONFIG_DEDICATEDSPARE = 0x00000004;

    public static final int PHYDRV_CONFIG_STALE = 0x00000008;

    public static final int PHYDRV_CONFIG_PASSTHRU = 0x00000010;

    /**
     * Sends a new configuration byte for one device, addressed by controller, device and slot ids;
     * config takes a PHYDRV_CONFIG_* value, and the native result code is returned as is.
     */
    public native int setPhyDevConfig(int ctrlId, int devId, int slotId, int config);

    // ---------- LogDrv State Status Flags ---------------
    private final int LOGDRV_STATE_MASK = 0xFF000000;

    private final int LOGDRV_STATE_FLAG(int u32Flag) {
        return (u32Flag & LOGDRV_STATE_MASK);
    }
    /**
     * Logical-drive states are exact codes. getLdStateString and getLdOpSatusString compare the
     * masked byte with ==, so 0x01000000 reads as OK, while a combined byte such as 0x03000000
     * matches no case and reads as Offline.
     */
    private final int LOGDRV_STATE_ONLINE = 0x01000000;

    private final int LOGDRV_STATE_CRITICAL = 0x02000000;

    private final int LOGDRV_STATE_DEGRADED = 0x04000000;
    // ---------- LogDrv Condition Status Flags ---------------
    // Condition flags are Mutually exclusive
    private final int LOGDRV_COND_MASK = 0x00FF0000;

    private final int LOGDRV_COND_FLAG(int u32Flag) {
        return (u32Flag & LOGDRV_COND_MASK);
    }

    /**
     * The decoders test these bits with a bitwise AND in a fixed priority order, TRANSPORT_READY,
     * then NVWM_MISSING, then PFA, so when several are set only the first in that order is
     * reported.
     */
    private final int LOGDRV_COND_INITIALIZED = 0x00010000;

    private final int LOGDRV_COND_PFA = 0x00020000;

    private final int LOGDRV_COND_SYNCHRONIZED = 0x00040000;

    private final int LOGDRV_MIGRATION_NVWM_MISSING = 0x00080000;

    private final int LOGDRV_COND_TRANSPORT_READY = 0x00100000;
    // ---------- LogDrv Opertion Status Flags ---------------
    private final int LOGDRV_OPERATION_MASK = 0x0000FF00;

    private final int LOGDRV_OPERATION_FLAG(int u32Flag) {
        return (u32Flag & LOGDRV_OPERATION_MASK);
    }

    /**
     * IDEL is zero and has no case in either decoder, so an idle drive yields Unknown from
     * getLdBGASatusString and adds no operation entry in getLdOpSatusString.
     */
    private final int LOGDRV_OPERATION_IDEL = 0x00000000;

    private final int LOGDRV_OPERATION_REBUILDING = 0x00000100;

    private final int LOGDRV_OPERATION_INITIALIZING = 0x00000400;

    private final int LOGDRV_OPERATION_REDCHECKING = 0x00000500;

    private final int LOGDRV_OPERATION_SYNCHRONIZING = 0x00000600;

    private final int LOGDRV_OPERATION_MIGRATING = 0x00000800;

    // ---------- LogDrv Config Status Flags ---------------
    private final int LOGDRV_CONFIG_MASK = 0x000000FF;

    private final int LOGDRV_CONFIG_FLAG(int u32Flag) {
        return (u32Flag & LOGDRV_CONFIG_MASK);
    }
    private final int LOGDRV_CONFIG_CONFIGURED = 0x00000001;

    /**
     * Fills spareInfo with one entry per spare drive. getSpareDrives casts each element to
     * HashMap, so the elements have to be HashMap instances or that cast throws
     * ClassCastException.
     */
    public native int getAllSpareDrvs(int ctrlId, int enclosureId, List spareInfo);

    //--------------------------------------------------------
    //                  Hot SPare properties
    //--------------------------------------------------------
    /**
     * Get Number of hot spare.
     */
    public static final String SD_NUM_OF_SD = "rpsa_NoOfSpare";
    /**
     * if Hot spare is dedicated spare
     */
    public static final String SD_IS_DEDICATED = "rpsa_Dedicated";
    /**
     * if Hot spare is revertible spare
     */
    public static final String SD_IS_REVERTIBLE = "rpsa_Revertible";
    /**
     * if Hot spare can be used by MP
     */
    public static final String SD_MP_ENABLED = "rpsa_MPEnabled";
    /**
     * Get Spare Drive Id
     */
    public static final String SD_ID = "rpsa_SpareId";
    /**
     * Get Spare drive start LBA
     */
    public static final String SD_START_LBA = "rpsa_StartLBA";

    /**
     * Get Spare drive Physical Size
     */
    public static final String SD_SPARE_SIZE = "rpsa_SpareSize";
    /**
     * Get Physical Drive Index
     */
    public static final String SD_PD_ID = "rpsa_PdId";
    /**
     * Get number of array drive uses
     */
    public static final String SD_NUM_OF_ASSCIATED_ARRAYS = "rpsa_NumOfAssicatedArrays";
    /**
     * Get Array Id's array drive uses.
     */
    public static final String SD_ARRAY_IDS = "rpsa_ArrayIds";
    /**
     * Get array name
     */
    public static final String SD_ARRAY_NAME = "rpsa_ArrayName";
    /**
     * Get number of logical drives
     */
    public static final String SD_NUM_OF_LOG_DRV = "rpsa_NoOfLogDrv";
    /**
     * Get number of physical drives
     */
    public static final String SD_NUM_OF_PHY_DRV = "rpsa_NoOfPhyDrv";
    /**
     * Get array attributes
     */
    public static final String SD_ARRAY_ATTRIBUTES = "rpsa_ArrayAttributes";
    /**
     * Get array flags
     */
    public static final String SD_ARRAY_FLAGS = "rpsa_ArrayFlags";
    /**
     * Get associated array information port
     */
    public static final String SD_ASSOCIATED_ARRAY_INFORMATION_BEGIN = "rpsa_AssociatedArrayInfoBegin";
    /**
     * Get spare drive information port
     */
    public static final String SD_LIST_SD = "rpsa_ListSd";

    /**
     * Array attribute codes are exact values, not bits: GSPARE (3) carries both the DATA (1) and
     * DSPARE (2) bits, so an attribute must be compared with ==. The SD_FLAG_* values that follow
     * are single distinct bits and can be tested with a bitwise AND.
     */
    public static final int SD_ARRAY_ATTRIBUTE_DATA_ARRAY = 0x00000001;
    public static final int SD_ARRAY_ATTRIBUTE_DSPARE_ARRAY = 0x00000002;
    public static final int SD_ARRAY_ATTRIBUTE_GSPARE_ARRAY = 0x00000003;
    /**
     * Update Pending
     */
    public static final int SD_FLAG_UPDATE_PENDING = 0x00000001;
    /**
     * Update in Progress
     */
    public static final int SD_FLAG_UPDATE_IN_PROCESS = 0x00000002;
    /**
     * Last Update failed
     */
    public static final int SD_FLAG_LASTUPDATE_FAILED = 0x00000004;
    /**
     * Array Present
     */
    public static final int SD_FLAG_PRESENT = 0x00000010;
    /**
     * One of more one of drives in array are drives missing, as seen by the
     * partner controller.
     */
    public static final int SD_FLAG_DRIVES_MISSING_FROM_ARRAY = 0x00000020;
    /**
     * One/More drvies in array have configwrite operation due to devices
     * removal/partial removal (both in case of Single controller and Dual
     * controller failover cases)
     */
    public static final int SD_FLAG_ARRAY_INCOMPLETE = 0x00000040;
    /**
     * Migration Running
     */
    public static final int SD_FLAG_MIGRATION_RUNNING = 0x00000080;
    /**
     * Tansition Running
     */
    public static final int SD_FLAG_TRANSITION_RUNNING = 0x00000100;

    /**
     * PDM Running
     */
    public static final int SD_FLAG_PDM_RUNNING = 0x00000200;

    /**
     * Spare Check Running
     */
    public static final int SD_FLAG_SPARE_CHECK_RUNNING = 0x00000400;

    /**
     * Missing Migration NV/VM
     */
    public static final int SD_FLAG_MIG_NV_VM_MISSING = 0x00000800;
    /**
     * Transport Ready
     */
    public static final int SD_FLAG_TRANSPORT_READY = 0x00001000;
    /**
     * MP is enabled
     */
    public static final int SD_FLAG_MP_ENABLE = 0x00010000;
    /**
     * This is another controller's spare array
     */
    public static final int SD_FLAG_TEMP_SPARE = 0x00020000;

    /**
     * PDM is enabled
     */
    public static final int SD_FLAG_PDM_ENABLE = 0x00040000;


    /*
     ***************************************************************************
     * Static Variables
     ***************************************************************************
     */
    private static V4JNI v4jni = null;

    /*
     ***************************************************************************
     * Volume Properties (Tags use with getAllVolumeOnMAC)
     ***************************************************************************
     */
    public static final String VOLUME_INFO_LD_ID = "devLDID";
    public static final String VOLUME_INFO_NAME = "devName";
    public static final String VOLUME_INFO_TOTAL_BYTES = "devTotalBytes";
    public static final String VOLUME_INFO_FREE_BYTES = "devFreeBytes";
    public static final String VOLUME_INFO_KEY = "volumeKey";
    public static final String VOLUME_INFO_Vols = "volumes";

    // Private constructor prevents instantiation
    private V4JNI() {
        // initialize I2 API library
        initI2API();
    }

    @Override
    public void finalize() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     * Because the constructor runs initI2API, the first call to getInstance, whether from main, a
     * helper method or v4EventNotify, is the point where the native API is started; every observer
     * and native call then goes through this one object.
     */
    public static V4JNI getInstance() {
        if (null == v4jni) {
            v4jni = new V4JNI();
        }
        return v4jni;
    }


    /*
     ***************************************************************************
     * Native Interface API
     ***************************************************************************
     */
    // Intialize and Finalize the I2API Library
    private native int initI2API();

    private native int finalizeI2API();

    private native void createErrorHandler();

    // Start to discover devices
    public native int discover();

    // Get number of HBAs available on the system
    public native int getNumberofHBA();

    // Get number of sub-systems which controlle by HBA
    public native int getNumberofSubsystem();

    // Get controller list
    public native int getController(int hbaId, int subsysId, Map controllerInfo);

    // Get all physical drv list
    public native int getPhyDrvs(int ctrlId, int enclosureId, List phyDrvInfo);

    // Get missing physical device vector
    public native int getMissingPhyDrvInfo(int ctrlId, int enclosureId, Map missingPhyDrvInfo);

    // Get all logical drv list information
    public native int getLogDrvs(int ctrlId, int arrayId, List logDrvInfo);

    // Get Disk Array list information
    public native int getDiskArrays(int ctrlId, int hiddenDa, List diskArrays);

    // Add a Disk Array
    public native int addDiskArray(int ctrlId, int test, Map daInfo);

    /**
     * Identifies the array by an id passed as a String. main's worker thread passes "0", the same
     * value that addDiskArrays puts under DA_ID, and runs this delete just before recreating the
     * array.
     */
    public native int delDiskArray(int ctrlId, int test, String daId);

    // Add spare drives
    public native int addSpareDrvs(int ctrlId, int test, List spareInfo);

    public native int delSpareDrvs(int ctrlId, int test, String phyDrvGorD);

    // Get spare drvs
    public native int getSpareDrvs(int ctrlId, int test, int start, int count, List spareInfo);

    public native int getSpareStartId(int ctrlId, int test);

    // Add logical drive
    public native int addLogDrv(int ctrlId, int arrayId, int negFlag, List logDrvInfo);

    // Delete logical drive
    public native int delLogDrv(int ctrlId, int arrayId, int flag, String arrayName);

    public native int getBusyStatus();

    public native int getI2DevList(String subsysName);

    public native boolean reenumerateDevNode(String subnode);

    public native boolean setDeviceRemovalPolicy(int devId, boolean isQuickRemoval);

    /**
     * Lock all virtual and volumes on an HBA to ensure all volume are removed
     * safely
     *
     * @param devId
     */
    public native boolean lockAllVolumeOnDAS(int devId);

    /**
     * Unclock all already removed volume on JBOD
     */
    public native boolean unlockAllVolumeOnDAS();

    public native int suppressDiskInsertDlg();

    /**
     * Event log access uses three calls that share the controller, enclosure and location
     * arguments: getEventCount reports how many entries exist, getEvent fills eventInfo for an
     * index from 0 to count minus 1, and clearEvent empties the log. getEvents and getEvents_01
     * call them in that order.
     */
    public native int getEventCount(int ctrlId, int enclosureId, int location);

    public native int getEvent(int ctrlId, int enclosureId, int location, Map eventInfo, int index);

    public native int clearEvent(int ctrlId, int enclosureId, int location);

    public native int getV4DiskNumber(int devId);

    /**
     * Fills volumeInfo with entries keyed by the VOLUME_INFO_* tags declared above.
     */
    public native int getAllVolumeOnMAC(Map volumeInfo);

    /*
     * For event notification
     */

    public native int startEventNotify();

    public native void finalizeEventNotify();

    // Called from native code; notifies all observers of an event
    public static void v4EventNotify(Map eventMap) {
        System.out.println("V4JNI : v4EventNotify!");
        // setChanged must come before notifyObservers, because Observable only calls update on its
        // observers while the changed flag is set and clears the flag once it has notified them.
        // Each observer's update runs synchronously on the calling thread with eventMap as its
        // argument. If no instance exists yet, getInstance creates one here, which also runs
        // initI2API.
        getInstance().setChanged();
        getInstance().notifyObservers(eventMap);
    }

    /**
     * ************************************************************************
     * - Event Log Location Definitions
     * *************************************************************************
     */
    public static final int EVT_LOCATION_RAM = 0x00000001;  // Log event into RAM
    /**
     * RAM is 1 and NVRAM is 4. getEvents reads and clears the NVRAM log, while getEvents_01 does
     * the same for the RAM log.
     */
    public static final int EVT_LOCATION_NVRAM = 0x00000004;  // Log event into NVRAM

    /*
     ***************************************************************************
     * Event Properties (Tags use with getEvent)
     ***************************************************************************
     */
    public static final String EVT_SEQUENCE_NUMBER = "evt_SequenceNumber";
    /**
     * Event tags key the Map filled by getEvent. getEvents and getEvents_01 cast the controller,
     * enclosure, device, class and code values to String and parse them as decimal integers, so
     * those entries have to arrive as numeric strings.
     */
    public static final String EVT_ENCLOSUREID = "evt_EnclosureId";
    public static final String EVT_TIMESTAMP = "evt_Timestamp";
    public static final String EVT_CONTROLLER_ID = "evt_ControllerId";
    public static final String EVT_DEVICE_ID = "evt_DeviceId";
    public static final String EVT_VENDOREVENT_ID = "evt_VendorEventId";
    public static final String EVT_EVENT_ID_DWD = "evt_EventId_DWord";
    /**
     * The class id and the event code arrive as separate entries. getEventOwner takes them as two
     * arguments, while getEventDescription expects a single value with the class in the upper 16
     * bits and the code in the lower 16.
     */
    public static final String EVT_EVENT_ID_CLASSID = "evt_EventId_EventId_ClassId";
    public static final String EVT_EVENT_ID_EVENT_CODE = "evt_EventId_EventId_EventCode";
    public static final String EVT_EVENT_INFO = "evt_EventInfo";
    public static final String EVT_SEVERITY = "evt_Severity";

    /**
     * ************************************************************************
     * - Event Classes Definitions        
     * *************************************************************************
     */
    public static final int EVT_CLASS_BATTERY = 1;  // V4EC_BATTERY
    /**
     * Class numbers match the upper 16 bits of the getEventDescription cases; class 13, the
     * physical disk class, corresponds to ids from 0x000D0000 upward. No constant here has the
     * value 32 or 37.
     */
    public static final int EVT_CLASS_BBU = 2;  // V4EC_BBU
    public static final int EVT_CLASS_REDUNDANCY_CHECK = 3;  // V4EC_REDUNDANCY_CHECK  
    public static final int EVT_CLASS_CONTROLLER = 4;  // V4EC_CONTROLLER       
    public static final int EVT_CLASS_COOLING_DEVICE = 5;  // V4EC_COOLING_DEVICE    
    public static final int EVT_CLASS_SEP = 6;  // V4EC_SEP              
    public static final int EVT_CLASS_FRONT_END_CONTROLLER = 7;  // V4EC_FRONT_END_CONTROLLER 
    public static final int EVT_CLASS_INITIALIZATION = 8;  // V4EC_INITIALIZATION 
    public static final int EVT_CLASS_LOGICAL_DRIVE = 9;  // V4EC_LOGICAL_DRIVE  
    public static final int EVT_CLASS_MDD = 10; // V4EC_MDD      
    public static final int EVT_CLASS_MEDIA_PATROL = 11; // V4EC_MEDIA_PATROL   
    public static final int EVT_CLASS_RAID_MIGRATION = 12; // V4EC_RAID_MIGRATION 
    public static final int EVT_CLASS_RPHYSICAL_DISK = 13; // V4EC_PHYSICAL_DISK  
    public static final int EVT_CLASS_PSU = 14; // V4EC_PSU      
    public static final int EVT_CLASS_REBUILD = 15; // V4EC_REBUILD        
    public static final int EVT_CLASS_SMART = 16; // V4EC_SMART            
    public static final int EVT_CLASS_SUBSYSTEM = 17; // V4EC_SUBSYSTEM        
    public static final int EVT_CLASS_SYNCHRONIZATION = 18; // V4EC_SYNCHRONIZATION 
    public static final int EVT_CLASS_DISK_ARRAY = 19; // V4EC_DISK_ARRAY       
    public static final int EVT_CLASS_BACK_END_CONTROLLER = 20; // V4EC_BACK_END_CONTROLLER
    public static final int EVT_CLASS_ONLINE_CAPACITY_EXPANSION = 21; // V4EC_ONLINE_CAPACITY_EXPANSION 
    public static final int EVT_CLASS_RAID_LEVEL_MIGRATION = 22; // V4EC_RAID_LEVEL_MIGRATION 
    public static final int EVT_CLASS_STRIPE_LEVEL_MIGRATION = 23; // V4EC_STRIPE_LEVEL_MIGRATION 
    public static final int EVT_CLASS_SOFTWARE = 24; // V4EC_SOFTWARE        
    public static final int EVT_CLASS_RESOURCE_CONTROL = 25; // V4EC_RESOURCE_CONTROL    
    public static final int EVT_CLASS_BLOWER = 26; // V4EC_BLOWER      
    public static final int EVT_CLASS_PDM = 27; // V4EC_PDM      
    public static final int EVT_CLASS_CUSTOM_FEATURE = 28; // V4EC_CUSTOM_FEATURE   
    public static final int EVT_CLASS_SPARE_CHECK = 29; // V4EC_SPARE_CHECK  
    public static final int EVT_CLASS_TEMPERATURE = 30; // V4CE_TEMPERATURE  
    public static final int EVT_CLASS_FW_UPDATE = 31; // V4EC_FW_UPDATE        
    public static final int EVT_CLASS_UPS = 33; // V4EC_UPS              
    public static final int EVT_CLASS_PLATFORM_CBAY = 34; // V4EC_PLATFORM_CBAY    
    public static final int EVT_CLASS_LUN_COPY = 35; // V4EC_LUN_COPY        
    public static final int EVT_CLASS_OS = 36; // V4EC_OS              
    public static final int EVT_CLASS_SCHEDULE = 38; // V4EC_SCHEDULE 
    public static final int EVT_CLASS_POWER_MANAGEMENT = 39; // V4EC_POWER_MANAGEMENT        

    public static final int EVT_CLASS_UNKNOWN = 0xffff; // V4EC_MAX_CLASS_ID this should always be last

    /**
     * ************************************************************************
     * Power Management Event Codes
     * *************************************************************************
     */
    public static final int EVT_CODE_PM_ARRAY_TO_ACTIVE = 0x0001; //V4ECODE_PM_ARRAY_TO_ACTIVE
    /**
     * Codes 1 to 4 concern arrays and 5 to 8 physical drives; the owner printers in getEvents use
     * that split to print ARRAY or PD. Combined with class 39 they form the 0x0027xxxx ids in
     * getEventDescription: (39 << 16) | 8 gives 0x00270008, a drive changed to STOPPED.
     */
    public static final int EVT_CODE_PM_ARRAY_TO_IDLE = 0x0002; //V4ECODE_PM_ARRAY_TO_IDLE
    public static final int EVT_CODE_PM_ARRAY_TO_STANDBY = 0x0003; //V4ECODE_PM_ARRAY_TO_STANDBY
    public static final int EVT_CODE_PM_ARRAY_TO_STOPPED = 0x0004; //V4ECODE_PM_ARRAY_TO_STOPPED
    public static final int EVT_CODE_PM_PD_TO_ACTIVE = 0x0005; //V4ECODE_PM_PD_TO_ACTIVE
    public static final int EVT_CODE_PM_PD_TO_IDLE = 0x0006; //V4ECODE_PM_PD_TO_IDLE
    public static final int EVT_CODE_PM_PD_TO_STANDBY = 0x0007; //V4ECODE_PM_PD_TO_STANDBY
    public static final int EVT_CODE_PM_PD_TO_STOPPED = 0x0008; //V4ECODE_PM_PD_TO_STOPPED


    /**
     * * Event Level
     */
    public static final String EVT_LEVEl_UNKNOWN = "Unknown";
    public static final String EVT_LEVEl_OTHER = "Other";

    public static final String EVT_LEVEl_INFO = "Info";
    public static final String EVT_LEVEl_WARNING = "Warning";

    public static final String EVT_LEVEl_MINOR = "Minor";
    public static final String EVT_LEVEl_MAJOR = "Major";

    public static final String EVT_LEVEl_CRITICAL = "Critical";
    public static final String EVT_LEVEl_FATAL = "Fatal";

    /**
     * Maps a severity number to a level name, with 0 Unknown through 7 Fatal in rising order of
     * seriousness. Any other value, negatives included, also returns Unknown, so the result is
     * never null.
     */
    public String getEventLevel(int eventSeverity) {
        switch (eventSeverity) {
            case 0:
                return EVT_LEVEl_UNKNOWN;
            case 1:
                return EVT_LEVEl_OTHER;
            case 2:
                return EVT_LEVEl_INFO;
            case 3:
                return EVT_LEVEl_WARNING;
            case 4:
                return EVT_LEVEl_MINOR;
            case 5:
                return EVT_LEVEl_MAJOR;
            case 6:
                return EVT_LEVEl_CRITICAL;
            case 7:
                return EVT_LEVEl_FATAL;
            default:
                return EVT_LEVEl_UNKNOWN;
        }
    }

    /**
     * Builds a one-element request list and sends it to addLogDrv for controller 0, array 0, with
     * negFlag 0. Each logical drive is described by one HashMap from tag to String value, so more
     * drives would be more maps in the same list. The native result is discarded and 1 is returned
     * whatever it is.
     */
    public int addLogDrvs() {
        // Get the instance of v4jni
        V4JNI v4 = V4JNI.getInstance();

        // Set Log 1
        List logDrvInfo = new ArrayList();
        Map log1 = new HashMap();
        log1.put(LD_AUTO_ID, "1");
        log1.put(LD_AUTO_SIZE, "1");
        log1.put(LD_AUTO_FIT, "1");
        log1.put(LD_AUTO_RAID_LEVEL, "0");
        log1.put(LD_FLAT_ID, "65535");
        log1.put(LD_RAID_LEVEL, "0");
        log1.put(LD_STRIPE_SIZE, "128");
        log1.put(LD_NAME, "LD 101");
        log1.put(LD_SECTOR_SIZE, "19531250");
        log1.put(LD_ATTRIBUTE, "19");
        log1.put(LD_INIT_TYPE, "1");
        log1.put(LD_SECTOR_SIZE_CODE, "0");
        log1.put(LD_R5_ALGROTHM, "0");
        log1.put(LD_NUM_OF_AXLES, "0");
        log1.put(LD_FRAGMENT_END_ADDR, "0");
        log1.put(LD_PREFERED_CTRL_ID, "65535");

        // The list keeps a reference to log1 rather than a copy, so the native call sees exactly
        // the entries that exist in the map when addLogDrv runs.
        logDrvInfo.add(log1);


        // Targets array 0, the DA_ID value that addDiskArrays requests; main's worker thread calls
        // addDiskArrays immediately before this method.
        v4.addLogDrv(0, 0, 0, logDrvInfo);
        return 1;
    }

    /**
     * Requests one disk array on controller 0 with test 0, described by a single HashMap of DA_*
     * tags with String values. As in addLogDrvs, the native return code is discarded and 1 is
     * returned.
     */
    public int addDiskArrays() {
        // Get the instance of v4jni
        V4JNI v4 = V4JNI.getInstance();

        // Construct the disk array information object
        Map daInfo = new HashMap();
        daInfo.put(DA_AUTO_ID, "1");
        daInfo.put(DA_NAME, "DA 01");
        daInfo.put(DA_ID, "0");
        daInfo.put(DA_MEDIA_PATRL_ENABLE, "1");  // 1: Enable, 0: Disable
        daInfo.put(DA_PDM_ENABLE, "1");  // 1: Enable, 0: Disable
        // DA_NUM_OF_PD and DA_PD_LIST have to change together: the count gives how many drives the
        // list names, and here both describe a single drive.
        daInfo.put(DA_NUM_OF_PD, "1");
        daInfo.put(DA_PD_LIST, "1");

        v4.addDiskArray(0, 0, daInfo);
        return 1;
    }

    /**
     * Zero-argument overload of the native getPhyDrvs. It asks for controller 0 and enclosure 0,
     * then prints each drive's map as one labeled line per known PD_* key. Lines follow the
     * HashMap's iteration order, which is not the order in which the keys were inserted. Unknown
     * keys are skipped silently and the method always returns 1.
     */
    public int getPhyDrvs() {
        // Step 0: Get instance of v4jni
        V4JNI v4 = V4JNI.getInstance();

        // Step 1: Get physical drivers (Host=0, Ctrl=0)
        List phyDrvInfo = new ArrayList();
        // The list starts empty, so if the native call adds nothing the loop below prints nothing,
        // and the cast to HashMap inside the loop throws ClassCastException for any element that
        // is a different kind of map.
        v4.getPhyDrvs(0, 0, phyDrvInfo);

        // Step 2: Parse the vector to get device properties
        for (int i = 0; i < phyDrvInfo.size(); i++) {
            // For each physical drive
            System.out.print("Physical drv ");
            System.out.println(i);

            // Get the property map
            HashMap subMap = (HashMap) phyDrvInfo.get(i);
            // Iterating the keys rather than calling get for each known tag means only properties
            // actually present are printed; a missing tag produces no line instead of a line
            // ending in null.
            Iterator it = subMap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object object = subMap.get(key);

                // Get property values
                if (key.equals(PD_FLAT_ID))
                    System.out.println("Flat ID : " + object);
                else if (key.equals(PD_ENCLOSURE_ID))
                    System.out.println("Enclosure ID : " + object);
                else if (key.equals(PD_SLOT_ID))
                    System.out.println("Slot ID : " + object);
                else if (key.equals(PD_DRV_TYPE))
                    System.out.println("Drive Type : " + object);
                else if (key.equals(PD_MODEL_NO))
                    System.out.println("Model No: " + object);
                else if (key.equals(PD_SERIAL_NO))
                    System.out.println("Serial No : " + object);
                else if (key.equals(PD_FW_VER))
                    System.out.println("FW version : " + object);
                else if (key.equals(PD_PHY_SECTOR_SIZE))
                    System.out.println("Physical Size : " + object);
                else if (key.equals(PD_CONF_SECTOR_SIZE))
                    System.out.println("Config Size : " + object);
                else if (key.equals(PD_BLOCK_SIZE))
                    System.out.println("block Size : " + object);
                else if (key.equals(PD_FLAGS))
                    System.out.println("flags : " + object);
            }
            System.out.println();
        }

        return 1;
    }


    /**
     * Lists every spare drive on controller 0, enclosure 0, through getAllSpareDrvs. Each map is
     * printed whole with HashMap.toString, so every key, known or not, appears as key=value pairs.
     * The method returns 1 whatever the native call reported.
     */
    public int getSpareDrives() {
        // Step 0: Get instance of v4jni
        V4JNI v4 = V4JNI.getInstance();

        // Step 1: Get all spare drives (Ctrl=0, enclosure=0)
        List listSpare = new ArrayList();
        v4.getAllSpareDrvs(0, 0, listSpare);

        // Step 2: Print the properties of each spare drive
        for (int i = 0; i < listSpare.size(); i++) {
            // Get the property map
            HashMap spareInfo = (HashMap) listSpare.get(i);

            System.out.println("spare info : " + spareInfo);
        }
        return 1;
    }

    /**
     * Requests three spares for physical drives 1, 2 and 3. Each has its own HashMap with the same
     * settings: SD_ID 65535, not dedicated, not revertible, SD_MP_ENABLED 0 and no associated
     * arrays. All three go to addSpareDrvs for controller 0 with test 0 in a single call, and 1 is
     * returned regardless of the native result.
     */
    public int addSpareDrives() {
        // Step 0: Get instance of v4jni
        V4JNI v4 = V4JNI.getInstance();

        // Step 1: Build the list of spare drives to add
        List listSpare = new ArrayList();
        Map spareInfo = new HashMap();

        //Physical Drive 1
        spareInfo.put(SD_ID, "65535");
        spareInfo.put(SD_PD_ID, "1");
        spareInfo.put(SD_IS_DEDICATED, "0");
        spareInfo.put(SD_IS_REVERTIBLE, "0");
        spareInfo.put(SD_MP_ENABLED, "0");
        spareInfo.put(SD_NUM_OF_ASSCIATED_ARRAYS, "0");
        spareInfo.put(SD_ARRAY_IDS, "0");
        // listSpare holds a reference to this map, so the variable is pointed at a new HashMap for
        // the next drive instead of clearing this one. Reusing one map would put the same object
        // in the list three times, all carrying the last drive's SD_PD_ID.
        listSpare.add(spareInfo);

        //Physical Drive 2
        spareInfo = new HashMap();
        spareInfo.put(SD_ID, "65535");
        spareInfo.put(SD_PD_ID, "2");
        spareInfo.put(SD_IS_DEDICATED, "0");
        spareInfo.put(SD_IS_REVERTIBLE, "0");
        spareInfo.put(SD_MP_ENABLED, "0");
        spareInfo.put(SD_NUM_OF_ASSCIATED_ARRAYS, "0");
        spareInfo.put(SD_ARRAY_IDS, "0");
        listSpare.add(spareInfo);

        //Physical Drive 3
        spareInfo = new HashMap();
        spareInfo.put(SD_ID, "65535");
        spareInfo.put(SD_PD_ID, "3");
        spareInfo.put(SD_IS_DEDICATED, "0");
        spareInfo.put(SD_IS_REVERTIBLE, "0");
        spareInfo.put(SD_MP_ENABLED, "0");
        spareInfo.put(SD_NUM_OF_ASSCIATED_ARRAYS, "0");
        spareInfo.put(SD_ARRAY_IDS, "0");
        listSpare.add(spareInfo);


        // Step 2: Add the spare drives
        System.out.println("spareInfo : " + spareInfo);

        // The print above shows only the third map, because spareInfo was reassigned for each
        // drive; the complete request sent here is listSpare.
        v4.addSpareDrvs(0, 0, listSpare);
        return 1;
    }

    /**
     * Follows the same pattern as the zero-argument getPhyDrvs: it reads controller 0, array 0
     * into a fresh list, prints each drive's known LD_* entries in HashMap order with a blank line
     * after each drive, and returns 1.
     */
    public int getLogDrvs() {
        V4JNI v4 = V4JNI.getInstance();

        List logDrvInfo = new ArrayList();
        v4.getLogDrvs(0, 0, logDrvInfo);

        for (int i = 0; i < logDrvInfo.size(); i++) {
            // For each logical drive
            System.out.print("Logical drv : ");
            System.out.println(i);

            // Get the property map
            HashMap subMap = (HashMap) logDrvInfo.get(i);
            Iterator it = subMap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object object = subMap.get(key);

                if (key.equals(LD_FLAT_ID))
                    System.out.println("Flat ID : " + object);
                else if (key.equals(LD_ARRAY_ID))
                    System.out.println("Disk Array ID : " + object);
                else if (key.equals(LD_NAME))
                    System.out.println("LD Name : " + object);
                else if (key.equals(LD_RAID_LEVEL))
                    System.out.println("RAID LEVEL : " + object);
                else if (key.equals(LD_SECTOR_SIZE))
                    System.out.println("Size : " + object);
                else if (key.equals(LD_STRIPE_SIZE))
                    System.out.println("Stripe size : " + object);
                else if (key.equals(LD_ATTRIBUTE))
                    System.out.println("Attribute : " + object);
                else if (key.equals(LD_FLAGS))
                    System.out.println("Flags : " + object);
            }
            System.out.println();
        }
        return 1;
    }

    /*
     * Get Disk Array Information
     */

    public int getDiskArrays() {
        // Step 0: Get instance of v4jni
        V4JNI v4 = V4JNI.getInstance();

        // Step 1: Get disk arrays
        List diskArray = new ArrayList();
        // Queries controller 1, while the other helper methods use controller 0, and passes 0 for
        // hiddenDa. Each element is cast to HashMap, and its nested DA, PD and LD values are
        // printed with their own toString.
        v4.getDiskArrays(1, 0, diskArray);

        // Step 2: Parse the vector to get device properties
        for (int i = 0; i < diskArray.size(); i++) {
            // For each disk array

            // Get the property map
            HashMap daInfo = (HashMap) diskArray.get(i);
            Iterator it = daInfo.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object object = daInfo.get(key);

                if (key.equals(DA_DA_INFO))
                    System.out.println("Disk Array DA : " + object);
                else if (key.equals(DA_PD_INFO))
                    System.out.println("Disk Array PD : " + object);
                else if (key.equals(DA_LD_INFO))
                    System.out.println("Disk Array LD : " + object);
            }
        }

        return 1;
    }

    //------------------------------------------------------------------------
    /**
     * Get logical drive state information
     *
     * @param u32State
     */
    public String getLdStateString(int u32State) {
        // Every switch branch below assigns, so the initial empty string is never returned. The
        // case labels compile only because the LOGDRV_STATE_* fields are final and initialized
        // with constants; that makes them constant variables, even though they are instance
        // fields.
        String stateString = "";

        // Only the top byte survives the mask; 0x02400001 becomes 0x02000000, which matches
        // CRITICAL and yields "Critical". The lower three bytes never affect this result.
        int flag = LOGDRV_STATE_FLAG(u32State);

        switch (flag) {
            case LOGDRV_STATE_ONLINE:
                stateString = OPSTATUS_OK;
                break;
            case LOGDRV_STATE_CRITICAL:
                stateString = OPSTATUS_CRITICAL;
                break;
            case LOGDRV_STATE_DEGRADED:
                stateString = OPSTATUS_DEGRADED;
                break;
            default:
                // The default covers zero and any mixed or unknown state byte, so a word with no
                // state set reports Offline rather than Unknown.
                stateString = OPSTATUS_OFFLINE;
                break;

        }
        return stateString;
    }

    /**
     * Get logical drive condition information
     *
     * @param u32Cond
     */
    public String getLdCondStatusString(int u32Cond) {
        // The checks run in the order TRANSPORT_READY, NVWM_MISSING, PFA, so 0x00120000, which
        // carries both the transport-ready and PFA bits, yields "Transport Ready". A word with
        // none of those three bits, such as one holding only INITIALIZED (0x00010000), yields
        // "Unknown".
        String condString = "";

        int flag = LOGDRV_COND_FLAG(u32Cond);

        if ((flag & LOGDRV_COND_TRANSPORT_READY) != 0) {
            condString = OPSTATUS_TRANSPORT_READY;
        } else if ((flag & LOGDRV_MIGRATION_NVWM_MISSING) != 0) {
            condString = OPSTATUS_MISSING_WATERMARK;
        } else if ((flag & LOGDRV_COND_PFA) != 0) {
            condString = OPSTATUS_PFA;
        } else {
            condString = OPSTATUS_UNKNOWN;
        }

        return condString;
    }

    /**
     * Get Background activity status of a logical drive.
     *
     * @param u32Operation
     */
    public String getLdBGASatusString(int u32Operation) {
        String bgsString = "";

        // The operation byte is taken whole: 0x00000500 reads as Redundancy Checking, while
        // 0x00000000, the idle code, and unlisted values such as 0x00000200 or 0x00000700 have no
        // case and return Unknown.
        int flag = LOGDRV_OPERATION_FLAG(u32Operation);

        switch (flag) {
            case LOGDRV_OPERATION_REBUILDING:
                bgsString = OPSTATUS_REBUILDING;
                break;
            case LOGDRV_OPERATION_INITIALIZING:
                bgsString = OPSTATUS_INITIALIZING;
                break;
            case LOGDRV_OPERATION_REDCHECKING:
                bgsString = OPSTATUS_REDCHECKING;
                break;
            case LOGDRV_OPERATION_SYNCHRONIZING:
                bgsString = OPSTATUS_SYNCHRONIZING;
                break;
            case LOGDRV_OPERATION_MIGRATING:
                bgsString = OPSTATUS_MIGRATING;
                break;
            default:
                bgsString = OPSTATUS_UNKNOWN;
                break;
        }

        return bgsString;
    }

    /**
     * Get all Logical drive status information
     * This method can provide all logical drive status.
     *
     * @param u32Flags
     */
    public List getLdOpSatusString(int u32Flags) {
        // Builds a list of one to three strings: always the state first (Critical, Degraded, OK or
        // Offline), then at most one condition, then at most one background operation. Example:
        // 0x02100500 splits into state 0x02000000, condition bit 0x00100000 and operation
        // 0x00000500, giving [Critical, Transport Ready, Redundancy Checking].
        int u32State = LOGDRV_STATE_FLAG(u32Flags);
        int u32Operation = LOGDRV_OPERATION_FLAG(u32Flags);
        List result = new ArrayList();

        if (u32State == LOGDRV_STATE_CRITICAL) {
            result.add(OPSTATUS_CRITICAL);
        } else if (u32State == LOGDRV_STATE_DEGRADED) {
            result.add(OPSTATUS_DEGRADED);
        } else if (u32State == LOGDRV_STATE_ONLINE) {
            result.add(OPSTATUS_OK);
        } else {
            result.add(OPSTATUS_OFFLINE);
        }

        // Tests the raw word rather than a masked condition byte; the outcome is the same because
        // each tested constant lies wholly inside that byte. Transport-ready takes precedence as
        // in getLdCondStatusString, but here nothing is added when none of the three bits is set.
        if ((u32Flags & LOGDRV_COND_TRANSPORT_READY) != 0) {
            result.add(OPSTATUS_TRANSPORT_READY);
        } else if ((u32Flags & LOGDRV_MIGRATION_NVWM_MISSING) != 0) {
            result.add(OPSTATUS_MISSING_WATERMARK);
        } else if ((u32Flags & LOGDRV_COND_PFA) != 0) {
            result.add(OPSTATUS_PFA);
        }

        // Idle (0) and any unlisted code add nothing, so an idle online drive yields just [OK].
        if (u32Operation == LOGDRV_OPERATION_REBUILDING) {
            result.add(OPSTATUS_REBUILDING);
        } else if (u32Operation == LOGDRV_OPERATION_INITIALIZING) {
            result.add(OPSTATUS_INITIALIZING);
        } else if (u32Operation == LOGDRV_OPERATION_SYNCHRONIZING) {
            result.add(OPSTATUS_SYNCHRONIZING);
        } else if (u32Operation == LOGDRV_OPERATION_REDCHECKING) {
            result.add(OPSTATUS_REDCHECKING);
        } else if (u32Operation == LOGDRV_OPERATION_MIGRATING) {
            result.add(OPSTATUS_MIGRATING);
        }

        return result;
    }

    /**
     * Get all physical drive status
     *
     * This method can get all status of a physical drive status.
     *
     * @param u32Flags
     */
    public List getPdOpStatusString(int u32Flags) {
        // Splits the word into its four bytes and branches first on the configuration byte.
        // Unconfigured and stale drives report only OK or Stale plus PFA; any other configuration
        // byte, spares included, reports the state, then an operation, then one condition. A final
        // check adds Not usable for any drive without the ACCESSIBLE bit unless that entry was
        // already added.
        int u32State = PHYDRV_STATE_FLAG(u32Flags);
        int u32Cond = PHYDRV_COND_FLAG(u32Flags);
        int u32Config = PHYDRV_CONFIG_FLAG(u32Flags);
        int u32Operation = PHYDRV_OPERATION_FLAG(u32Flags);
        // Internal boolean flag. Do not overwrite
        boolean accessable = true;
        List result = new ArrayList();

        // Unconfigured is configuration byte 0 and is checked first. Only the PFA bit is consulted
        // here, so the state and operation bytes of an unconfigured drive are ignored.
        if (u32Config == PHYDRV_CONFIG_UNCONFIGURED) {
            if ((u32Cond & PHYDRV_COND_PFA) == 0) {
                result.add(OPSTATUS_OK);
            } else {
                result.add(OPSTATUS_PFA);
            }
        } else if (u32Config == PHYDRV_CONFIG_STALE) {
            result.add(OPSTATUS_STALE);
            if ((u32Cond & PHYDRV_COND_PFA) != 0) {
                result.add(OPSTATUS_PFA);
            }
        } else {
            // Reached for every configuration byte other than 0 and 0x08. Example 0x01600001:
            // state online, condition present and accessible, configured, no operation, so the
            // result is [OK].
            if (u32State == PHYDRV_STATE_ONLINE) {
                if ((u32Cond & PHYDRV_COND_FORCED) != 0) {
                    // Forced Online
                    result.add(OPSTATUS_OK);
                    result.add(OPSTATUS_FORCED_ONLINE);
                } else {
                    // Normal operation
                    result.add(OPSTATUS_OK);
                }
            } else if (u32State == PHYDRV_STATE_MISSING) {
                result.add(OPSTATUS_MISSING);
            } else if (u32State == PHYDRV_STATE_REBUILD) {
                result.add(OPSTATUS_REBUILDING);
            } else {
                // Any state other than the three listed codes, including 0 and mixed bytes, counts
                // as Dead; FORCED is checked before TEMP, so a word with both bits yields Dead and
                // Forced Offline.
                if ((u32Cond & PHYDRV_COND_FORCED) != 0) {
                    result.add(OPSTATUS_DEAD);
                    result.add(OPSTATUS_FORCED_OFFLINE);
                } else if ((u32Cond & PHYDRV_COND_TEMP) != 0) {
                    result.add(OPSTATUS_DEAD);
                    result.add(OPSTATUS_TEMP_OFFLINE);
                } else {
                    result.add(OPSTATUS_DEAD);
                }
            }

            // Only media patrol, transition, PDM and migration are reported. The byte is compared
            // whole, so 0x0400 and 0x0600 add no entry here.
            if (u32Operation == PHYDRV_OPERATION_MP) {
                result.add(OPSTATUS_MPRUNNING);
            } else if (u32Operation == PHYDRV_OPERATION_TRANSITION) {
                result.add(OPSTATUS_TRANSITIONING);
            } else if (u32Operation == PHYDRV_OPERATION_PDM) {
                result.add(OPSTATUS_PDMRUNNING);
            } else if (u32Operation == PHYDRV_OPERATION_MIGRATION) {
                result.add(OPSTATUS_MIGRATING);
            }

            // Condition details are added only for online or rebuilding drives, and only the first
            // that applies: PFA, else not present, else not accessible. Example 0x01200001,
            // present but not accessible: the result is [OK, Not usable], and clearing accessable
            // stops the final check from adding Not usable a second time.
            if ((u32State == PHYDRV_STATE_ONLINE) || (u32State == PHYDRV_STATE_REBUILD)) {
                if ((u32Cond & PHYDRV_COND_PFA) != 0) {
                    result.add(OPSTATUS_PFA);
                } else if ((u32Cond & PHYDRV_COND_PRESENT) == 0) {
                    result.add(OPSTATUS_NOT_PRESENT);
                } else if ((u32Cond & PHYDRV_COND_ACCESSIBLE) == 0) {
                    accessable = false;
                    result.add(OPSTATUS_NOT_ACCESSIBLE);
                }

            }
        }
        // accessable is cleared only when the branch above has already added Not usable, so this
        // check adds the entry at most once. For unconfigured or stale drives this is the only
        // place a missing ACCESSIBLE bit is reported: 0x00200000, an unconfigured drive that is
        // present but not accessible, gives [OK, Not usable].
        if ((accessable) && ((u32Cond & PHYDRV_COND_ACCESSIBLE) == 0)) {
            result.add(OPSTATUS_NOT_ACCESSIBLE);
        }
        return result;
    }

    /**
     * Get physical drive configuration status
     *
     * @param u32Flags
     */
    public String getPdConfigStatusString(int u32Flags) {
        // Returns a single label. The present-but-inaccessible test runs first and overrides the
        // configuration byte, so 0x00200001 gives N/A rather than Configured; a drive with neither
        // PRESENT nor ACCESSIBLE set passes this test and is labeled by its configuration byte.
        int u32Config = PHYDRV_CONFIG_FLAG(u32Flags);
        int u32Cond = PHYDRV_COND_FLAG(u32Flags);

        // Present but not accessible
        if (((u32Cond & PHYDRV_COND_ACCESSIBLE) == 0) && ((u32Cond & PHYDRV_COND_PRESENT) != 0)) {
            return CONFIGSTATUS_NA;
        }

        if (u32Config == PHYDRV_CONFIG_UNCONFIGURED) {
            return CONFIGSTATUS_UNCONFIGURED;
        } else if (u32Config == PHYDRV_CONFIG_CONFIGURED) {
            return CONFIGSTATUS_CONFIGURED;
        } else if (u32Config == PHYDRV_CONFIG_STALE) {
            return CONFIGSTATUS_STALE;
        } else if ((u32Config == PHYDRV_CONFIG_GLOBALSPARE) || (u32Config == PHYDRV_CONFIG_DEDICATEDSPARE)) {
            // Spares split on the TEMPSPARE condition bit: 0x00100002, a global spare with that
            // bit set, gives Revert Global Spare, while 0x00400002, accessible and without the
            // bit, gives Global Spare.
            if ((u32Cond & PHYDRV_COND_TEMPSPARE) != 0) {
                //Temp spare
                if (u32Config == PHYDRV_CONFIG_GLOBALSPARE) {
                    return CONFIGSTATUS_REVERT_GLOBAL_SPARE;
                } else {
                    return CONFIGSTATUS_REVERT_DEDICATED_SPARE;
                }

            } else {
                if (u32Config == PHYDRV_CONFIG_GLOBALSPARE) {
                    return CONFIGSTATUS_GLOBAL_SPARE;
                } else {
                    return CONFIGSTATUS_DEDICATED_SPARE;
                }
            }

        }
        // Reached for PASSTHRU (0x10) and for any configuration byte not listed above, including
        // combinations of several bits.
        return CONFIGSTATUS_UNKNOWN;
    }
    /**
     * *****************************************
     * Operation status strings
     */
    private final String STRING_UNKNOWN = "Unknown";
    /**
     * Instance constants read by the status decoders. Declaring them after the methods is
     * harmless, because instance fields are initialized before any method can run on the object.
     * Several share text: STRING_UNKNOWN, OPSTATUS_UNKNOWN and OPSTATUS_NA are all "Unknown", so
     * callers cannot tell those cases apart by the returned string.
     */
    private final String OPSTATUS_UNKNOWN = "Unknown";
    private final String OPSTATUS_OTHER = "Other";
    private final String OPSTATUS_OK = "OK";
    private final String OPSTATUS_DEGRADED = "Degraded";
    private final String OPSTATUS_STRESSED = "Stressed";
    private final String OPSTATUS_PFA = "PFA";
    private final String OPSTATUS_ERROR = "Error";
    private final String OPSTATUS_FATAL = "Fatal";
    private final String OPSTATUS_STARTING = "Starting";
    private final String OPSTATUS_STOPPING = "Stopping";
    private final String OPSTATUS_STOPPED = "Stopped";
    private final String OPSTATUS_INSERVICE = "In Service";
    private final String OPSTATUS_NOCONTACT = "No Contact";
    private final String OPSTATUS_LOSTCOMM = "Lost Communication";
    private final String OPSTATUS_ABORTED = "Aborted";
    private final String OPSTATUS_DORMANT = "Dormant";
    private final String OPSTATUS_SUPENTITYERR = "Supporting Entity in Error";
    private final String OPSTATUS_COMPLETED = "Completed";
    private final String OPSTATUS_DEAD = "Dead";
    private final String OPSTATUS_MISSING = "Missing";
    private final String OPSTATUS_FORCED_ONLINE = "Forced Online";
    private final String OPSTATUS_FORCED_OFFLINE = "Forced Offline";
    private final String OPSTATUS_TEMP_OFFLINE = "Temporary Offline";
    private final String OPSTATUS_REBUILDING = "Rebuilding";
    private final String OPSTATUS_MPRUNNING = "Media Patrol Running";
    private final String OPSTATUS_ACCESSIBLE = "Accessible";
    /**
     * "Not usable" is the text of OPSTATUS_NOT_ACCESSIBLE, the entry getPdOpStatusString adds;
     * OPSTATUS_DEVICE_NOT_ACCESSIBLE carries the different text "Not Accessible".
     */
    private final String OPSTATUS_NOT_ACCESSIBLE = "Not usable";
    private final String OPSTATUS_NOT_PRESENT = "Not Present";
    private final String OPSTATUS_MIGRATING = "Migration Running";
    private final String OPSTATUS_TRANSITIONING = "Transition Running";
    private final String OPSTATUS_PDMRUNNING = "PDM Running";

    /**
     * *****************************************
     * OP status strings for Physical Drive
     */
    private final String OPSTATUS_STALE = "Stale";
    private final String OPSTATUS_SPARECHECKING = "Spare Check Running";

    /**
     * *****************************************
     * OP status strings for Logical Drive
     */
    private final String OPSTATUS_CRITICAL = "Critical";
    private final String OPSTATUS_OFFLINE = "Offline";
    private final String OPSTATUS_INITIALIZING = "Initializing";
    private final String OPSTATUS_SYNCHRONIZING = "Synchronizing";
    private final String OPSTATUS_REDCHECKING = "Redundancy Checking";
    private final String OPSTATUS_INCOMPLETE = "Incomplete";
    private final String OPSTATUS_MISSING_PD = "Missing PD";
    private final String OPSTATUS_MISSING_WATERMARK = "Missing Watermark";
    private final String OPSTATUS_MIGRATION_SUSPENDED = "Migration Suspended";
    private final String OPSTATUS_MIGRATION_ABORTED = "Migration Aborted";
    private final String OPSTATUS_TRANSPORT_READY = "Transport Ready";
    private final String OPSTATUS_ORPHAN_WATERMARK = "Orphan Watermark";

    /**
     * *****************************************
     * OP status strings for Channel or Port
     */
    private final String OPSTATUS_BGA_RUNNING = "BGA Running";
    private final String OPSTATUS_MAINTENANCE = "Maintenance";
    private final String OPSTATUS_DEVICE_NOT_ACCESSIBLE = "Not Accessible";
    private final String OPSTATUS_SHUTDOWN = "Shutdown";
    private final String OPSTATUS_NA = "Unknown";       // non accessible

    /**
     * *****************************************
     * Configration status strings
     */
    private final String CONFIGSTATUS_NA = "N/A";
    private final String CONFIGSTATUS_UNCONFIGURED = "Unconfigured";
    private final String CONFIGSTATUS_CONFIGURED = "Configured";
    private final String CONFIGSTATUS_STALE = "Stale Config";
    private final String CONFIGSTATUS_GLOBAL_SPARE = "Global Spare";
    private final String CONFIGSTATUS_DEDICATED_SPARE = "Dedicated Spare";
    private final String CONFIGSTATUS_REVERT_GLOBAL_SPARE = "Revert Global Spare";
    private final String CONFIGSTATUS_REVERT_DEDICATED_SPARE = "Revert Dedicated Spare";
    private final String CONFIGSTATUS_UNKNOWN = "Unknown";

    /**
     * Returns fixed English text for a 32-bit event id whose upper 16 bits equal an EVT_CLASS_*
     * number and whose lower 16 bits are the code within that class: 0x000D0015 is class 13, code
     * 0x15, a physical disk PFA condition. A caller holding the class and code separately would
     * pass (classId << 16) | code. Every case value must be unique, since a duplicate label does
     * not compile, and unlisted ids return "Unknown Event ID.".
     */
    public String getEventDescription(int eventID) {
        //0 - Battery
        switch (eventID) {

            case 0x00010000:
                return "Battery temperature is above the threshold.";
            case 0x00010001:
                return "Battery temperature is normal.";
            case 0x00010002:
                return "BBU is not able to retain data in cache memory for more than 72 hrs.";
            case 0x00010003:
                return "Battery capacity is normal.";
            case 0x00010004:
                return "Battery is discharging.";
            case 0x00010005:
                return "Battery is charging.";
            case 0x00010006:
                return "Battery reconditioning is completed.";
            case 0x00010007:
                return "Battery is malfunctioning.";
            case 0x00010008:
                return "Battery has been reconditioned successfully.";
            case 0x00010009:
                return "Battery reconditioning has failed.";
            case 0x0001000a:
                return "Battery is reaching the end of life.";
            case 0x0001000b:
                return "Battery is removed.";
            case 0x0001000c:
                return "Battery is inserted.";
            case 0x0001000d:
                return "Battery charging has failed.";
            case 0x0001000e:
                return "Battery reconditioning has started.";
            case 0x0001000f:
                return "Battery recondition has been terminated.";
            case 0x00010011:
                return "The write policy of writeback logical drive switched from writeback to writethru.";
            case 0x00010012:
                return "The write policy of writeback logical drive switched from writethru to writeback.";
            case 0x00010013:
                return "Battery is charging in high temperature.";
            case 0x00010014:
                return "Battery cannot function with the enclosure or with the attached battery board.";
            case 0x00010015:
                return "Logical drive writeback cache maybe enabled w/o battery support.";
            case 0x00010016:
                return "Battery is fully charged.";
            case 0x00010017:
                return "Battery is not present.";
            case 0x00010018:
                return "Battery is not accessible.";
            case 0x00020000:
                return "Not available.";
            case 0x00020001:
                return "BBU flushing has started.";
            case 0x00020002:
                return "BBU flushing has ended.";
            case 0x00020003:
                return "BBU flushing has failed.";

            //2 - Redundancy Check
            case 0x00030000:
                return "Redundancy check is started.";
            case 0x00030001:
                return "Redundancy check is completed.";
            case 0x00030002:
                return "Redundancy check is paused.";
            case 0x00030003:
                return "Redundancy check is resumed.";
            case 0x00030004:
                return "Redundancy check is stopped.";
            case 0x00030006:
                return "Redundancy check is aborted due to an internal error.";
            case 0x00030007:
                return "Redundancy check encountered inconsistent block(s).";
            case 0x00030008:
                return "Redundancy check task is queued.";
            case 0x00030009:
                return "Redundancy check is in progress.";
            case 0x0003000a:
                return "Redundancy check task is stopped internally.";
            case 0x0003000b:
                return "Redundancy check is started on unsynchronized logical drive.";
            //3 - Controller
            case 0x00040000:
                return "Event logging is enabled.";
            case 0x00040001:
                return "Event logging is disabled.";
            case 0x00040002:
                return "Event log buffer is cleared in RAM.";
            case 0x00040003:
                return "Event log buffer is cleared in NVRAM.";
            case 0x00040004:
                return "Event log buffer is cleared in MDD.";
            case 0x00040005:
                return "The system is started.";
            case 0x00040006:
                return "The system is stopped.";
            case 0x00040007:
                return "The controller parameter(s) are changed by user.";
            case 0x00040008:
                return "The controller is reset by Watch Dog timer.";
            case 0x00040009:
                return "The controller has new crash information.";
            case 0x00040010:
                return "The controller's heart beat has started.";
            case 0x00040011:
                return "The controller's heart beat has stopped.";
            case 0x00040012:
                return "The partner controller's heart beat has started.";
            case 0x00040013:
                return "The partner controller's heart beat has stopped.";
            case 0x00040014:
                return "The partner controller's heart beat has skipped.";
            case 0x00040015:
                return "The controller's main scheduler has frozen.";
            case 0x00040016:
                return "Controller has entered maintenance mode since configured physical disk seen by partner controller is not seen here.";
            case 0x00040017:
                return "Controller has entered maintenance mode due to mismatch of physical disks types.";
            case 0x00040018:
                return "Controller has entered maintenance mode due to mismatch of physical disk WWN.";
            case 0x00040019:
                return "Controller has entered maintenance mode due to mismatch of SATA Disks.";
            case 0x00040020:
                return "Controller has entered maintenance mode due to mismatch of Disk IDs.";
            case 0x00040021:
                return "Controller has entered maintenance mode since no physical disks are seen as seen by Partner controller.";
            case 0x00040022:
                return "Controller is started.";
            case 0x00040023:
                return "Controller is set to Active Mode.";
            case 0x00040024:
                return "Controller is set to Standby Mode.";
            case 0x00040025:
                return "Controller Failed Over as partner is removed.";
            case 0x00040026:
                return "Controller Failed Over as heart beat stopped.";
            case 0x00040027:
                return "Controller set to Maintenance Mode because of hardware mismatch with partner.";
            case 0x00040028:
                return "Controller Firmware mismatch with that of the partner controller.";
            case 0x00040029:
                return "Controller set to Maintenance Mode because Firmware is flashing in the partner controller.";
            case 0x0004002A:
                return "Controller failed over to Partner controller for Firmware flashing this controller.";
            case 0x0004002B:
                return "Partner Controller was placed on reset during Fail Over processing.";
            case 0x0004002C:
                return "Controller was placed on reset during Fail Over processing.";
            case 0x0004002D:
                return "Controller set to Maintenance Mode because of flash image version mismatch with partner.";
            case 0x0004002E:
                return "Controller was reset as it was not able to join the running partner controller.";
            case 0x00040030:
                return "Controller has been set to Maintenance mode because there is a mismatch in the Controller Model or Hardware version with that of the partner controller.";
            case 0x00040031:
                return "Controller has been set to Maintenance mode because there is a mismatch in the Controller Memory size with that of the partner controller.";
            case 0x00040032:
                return "Partner Controller has entered maintenance mode to protect user data since one of the configured physical drives was disconnected in the partner controller.";
            case 0x00040033:
                return "The controller has reset because it encountered a firmware problem.";
            case 0x00040034:
                return "One-bit ECC error was detected.";
            case 0x00040035:
                return "Multi-bit ECC error was detected.";

            //4 - Cooling Device
            case 0x00050000:
                return "PSU fan or blower is turned on.";
            case 0x00050001:
                return "PSU fan or blower is turned off.";
            case 0x00050002:
                return "PSU fan or blower speed is increased.";
            case 0x00050003:
                return "PSU fan or blower speed is decreased.";
            case 0x00050004:
                return "PSU fan or blower speed can not be detected.";
            case 0x00050005:
                return "PSU fan or blower is inserted.";
            case 0x00050006:
                return "PSU fan or blower is removed.";
            case 0x00050007:
                return "PSU fan or blower is functioning normally.";
            case 0x00050008:
                return "PSU fan or blower is NOT installed.";
            case 0x00050009:
                return "PSU fan or blower status is unknown.";

            //5 - SEP
            case 0x00060000:
                return "SEP is NOT found.";
            case 0x00060002:
                return "SEP is found.";
            case 0x0006000C:
                return "JBOD system connected.";
            case 0x0006000D:
                return "JBOD system either is removed or malfunctioned.";
            case 0x0006000E:
                return "SEP I2C device access failure.";
            case 0x0006000F:
                return "SEP I2C device access recovered from failure.";
            case 0x00060010:
                return "The I/O Module status changed from Critical to Operational. The I/O Module ports connect to the HBA in the host system and to the SES/SAS/SATA device. The initiator and the I/O Module have connected without problem.";
            case 0x00060011:
                return "The I/O Module status changed from Operational to Critical. The I/O Module ports connect to the HBA in the host system and to the SES/SAS/SATA device. There is a problem with the I/O Module.";
            case 0x00060012:
                return "The I/O Module status changed from Operational to Removed. The connection between the initiator and the I/O Module was lost.";
            case 0x00060013:
                return "The I/O Module status changed from Operational to Unknown. An undefined error is detected and prevents the I/O Module from functioning properly.";
            case 0x00060014:
                return "SEP I2C device access timeout.";
            case 0x00060015:
                return "An incompatible JBOD system has been detected.";

            //6 - Front End Controller
            case 0x00070000:
                return "Host interface controller has detected parity error.";
            case 0x00070001:
                return "Host interface controller has detected data parity error.";
            case 0x00070002:
                return "Host interface controller has detected command parity error.";
            case 0x00070003:
                return "Host interface controller has detected bus reset.";
            case 0x00070004:
                return "Host interface controller has encountered an unrecoverable error.";
            case 0x00070005:
                return "Host interface controller has received \"abort task\" command.";
            case 0x00070006:
                return "Host interface controller has received \"abort task set\" command.";
            case 0x00070007:
                return "Host interface controller has received \"clear ACA\" command.";
            case 0x00070008:
                return "Host interface controller has received \"clear task set\" command.";
            case 0x00070009:
                return "Host interface controller has received \"LUN reset\" command.";
            case 0x0007000A:
                return "Host interface controller is informed that the initiator has detected an error.";
            case 0x0007000B:
                return "Host interface controller has received illegal secondary identification.";
            case 0x0007000C:
                return "Host interface controller has received a message parity error.";
            case 0x0007000D:
                return "Host interface controller has recieved a bus reboot.";
            case 0x0007000E:
                return "Host interface link is up.";
            case 0x0007000F:
                return "Host interface link is down.";
            case 0x00070010:
                return "Host interface controller has encountered an unknown error.";
            case 0x00070011:
                return "Host interface controller has encountered a system error.";
            case 0x00070012:
                return "Host interface controller has encountered a fatal error.";
            case 0x00070013:
                return "Host interface controller settings have changed.";
            case 0x00070014:
                return "Host interface controller has received \"WARM reset\" command.";
            case 0x00070015:
                return "Host interface controller has received \"COLD reset\" command.";
            // Front-end codes fall into ranges: 0x00 to 0x15 for the general host interface, 0x60
            // to 0x62, 0x80 to 0x85 for Fibre Channel, 0xA0 to 0xAE for SCSI and 0xC0 to 0xC2 for
            // zoning. The 0xA0 to 0xBF band is the one getEventOwner labels as a channel rather
            // than a port.
            case 0x00070060:
                return "Host Interface controller MU handshake failed.";
            case 0x00070061:
                return "Host Interface controller , HMU has stopped.";
            case 0x00070062:
                return "Host Interface controller , FMU has unloaded.";

            case 0x00070080:
                return "Fibre Channel host interface controller has detected bus reset.";
            case 0x00070081:
                return "Fibre Channel host interface controller has received \"LUN reset\" command.";
            case 0x00070082:
                return "Fibre Channel host interface controller has encountered a fatal error.";
            case 0x00070083:
                return "Fibre Channel host interface controller link is up.";
            case 0x00070084:
                return "Fibre Channel controller link is down.";
            case 0x00070085:
                return "Fibre Channel host interface controller settings have changed.";

            case 0x000700a0:
                return "SCSI host interface controller settings have changed.";
            case 0x000700a6:
                return "External bus reset has occurred.";
            case 0x000700a7:
                return "IOC bus reset has occurred.";
            case 0x000700a8:
                return "Parity error is detected during command phase.";
            case 0x000700a9:
                return "Parity error is detected during message out phase.";
            case 0x000700aa:
                return "CRC error is detected while receiving CMD information unit.";
            case 0x000700ab:
                return "Initiator sent message for detecting an error.";
            case 0x000700ac:
                return "Parity error is detected during Data Out phase.";
            case 0x000700ad:
                return "CRC error is detected during Data Out phase.";
            case 0x000700ae:
                return "Unknown priority reason is detected.";
            case 0x000700c0:
                return "Zoning permission settings with the expander has been reset to defaults.";
            case 0x000700c1:
                return "Zoning expander has been rebooted.";
            case 0x000700c2:
                return " Zoning permission settings with the expander different than expected.";

            //7 - Logical Drive Initialization
            case 0x00080000:
                return "Logical drive Initialization has started.";
            case 0x00080001:
                return "Logical drive initialization has completed.";
            case 0x00080002:
                return "Logical drive initialization has paused.";
            case 0x00080003:
                return "Logical drive initialization has resumed.";
            case 0x00080004:
                return "Logical drive initialization has stopped.";
            case 0x00080005:
                return "Logical drive initialization marks the logical drive offline.";
            case 0x00080006:
                return "Logical Drive Initialization is aborted due to an internal error.";
            case 0x00080007:
                return "Quick Logical drive initialization has started.";
            case 0x00080008:
                return "Quick Logical drive initialization has completed.";
            case 0x00080009:
                return "Quick Logical drive initialization has paused.";
            case 0x0008000A:
                return "Quick Logical drive initialization has resumed.";
            case 0x0008000B:
                return "Quick Logical drive initialization has stopped.";
            case 0x0008000C:
                return "Quick Logical drive initialization marks the logical drive offline.";
            case 0x0008000D:
                return "Quick Logical Drive Initialization is aborted due to an internal error.";
            case 0x0008000E:
                return "Logical Drive Initialization is queued.";
            case 0x0008000F:
                return "Quick Logical Drive Initialization is queued.";
            case 0x00080010:
                return "Logical Drive Initialization is in progress.";

            // Logical Drive
            case 0x00090000:
                return "A new Logical drive has been created.";
            case 0x00090001:
                return "Logical drive has been deleted.";
            case 0x00090002:
                return "Logical drive has been placed online.";
            case 0x00090003:
                return "Logical drive has been placed offline. Possible Data Loss.";
            case 0x00090004:
                return "Logical drive has been set to critical.";
            case 0x00090005:
                return "Logical drive axle has been placed online.";
            case 0x00090006:
                return "Rebuild marks the logical drive synchronized upon rebuild completion.";
            case 0x00090007:
                return "Logical Drive Settings has been changed through a user command.";
            case 0x0009000C:
                return "Logical drive has been set to degrade.";
            case 0x0009000D:
                return "One of the Error Table (Read Check Table (RCT), Write Check Table (WCT) or Inconsistent Block Table (IBT)) of a logical drive has been cleared by the user.";

            //8 - MDD
            case 0x000A0000:
                return "DDF write failed on disk array.";


            //9 - Media Patrol
            case 0x000B0000:
                return "Media patrol is started.";
            case 0x000B0001:
                return "Media patrol is completed.";
            case 0x000B0002:
                return "Media patrol is paused.";
            case 0x000B0003:
                return "Media patrol is resumed.";
            case 0x000B0004:
                return "Media patrol is stopped.";
            case 0x000B0006:
                return "Media Patrol is aborted due to an internal error.";
            case 0x000B0007:
                return "Media Patrol is queued.";
            case 0x000B0008:
                return "Media Patrol is stopped internally.";
            case 0x000B0009:
                return "Media Patrol is in progress.";

            //10 - RAID Migration.
            case 0x000C0000:
                return "RAID migration has started.";
            case 0x000C0001:
                return "RAID migration has completed.";
            case 0x000C0002:
                return "RAID migration has paused.";
            case 0x000C0003:
                return "RAID migration has resumed.";
            case 0x000C0004:
                return "RAID migration has stopped.";
            case 0x000C0005:
                return "RAID migration has encountered a physical disk error.";
            case 0x000C0006:
                return "RAID migration is aborted due to an internal error.";
            case 0x000C0007:
                return "RAID migration is queued.";
            case 0x000C0008:
                return "Migration has detected Stale NV Watermark.";
            case 0x000C0009:
                return "Migration has cleared Stale NV Watermark.";
            case 0x000C000A:
                return "Array was made Incomplete due to missing NV Watermark.";
            case 0x000C000B:
                return "User has accepted Incomplete Array. (caused by missing NV Watermark).";
            case 0x000C000C:
                return "RAID migration is in progress.";
            case 0x000C000D:
                return "RAID migration on an LD is skipped.";

            //11 - Physical Disk
            case 0x000D0000:
                // Physical disk events form class 13; getEventOwner renders their owner as PD
                // followed by the device index plus one, with special labels for device ids 0x400
                // and 0xFFFF.
                return "Physical Disk is marked online.";
            case 0x000D0001:
                return "Physical Disk is marked offline.";
            case 0x000D0002:
                return "Physical Disk is marked as DEAD.";
            case 0x000D0003:
                return "Physical Disk has been reset.";
            case 0x000D0004:
                return "Physical Disk is assigned as a global spare.";
            case 0x000D0005:
                return "Global Spare has been deleted.";
            case 0x000D0006:
                return "Physical Disk is no longer assigned as a global spare.";
            case 0x000D0007:
                return "Physical Disk is assigned as a dedicated spare.";
            case 0x000D0008:
                return "Dedicated Spare has been deleted.";
            case 0x000D0009:
                return "Physical Disk is no longer assigned as a dedicated spare.";
            case 0x000D000A:
                return "Physical Disk has been inserted.";
            case 0x000D000B:
                return "Physical Disk has been removed.";
            case 0x000D000C:
                return "Command on phyiscal disk has been re-tried.";
            case 0x000D000D:
                return "Physical disk ECC error is detected.";
            case 0x000D000E:
                return "Physical disk CRC error is detected.";
            case 0x000D000F:
                return "Bad sector is found on physical disk.";
            case 0x000D0010:
                return "Error is detected in remap sectors.";
            case 0x000D0011:
                return "Command times out on physical disk.";
            case 0x000D0012:
                return "Physical disk negotiation speed is decreased.";
            case 0x000D0013:
                return "Previously configured disk is no longer found.";
            case 0x000D0014:
                return "A physical disk has encountered an unknown (non-ECC) media error.";
            case 0x000D0015:
                return "A physical disk has encountered PFA condition.";
            case 0x000D0016:
                return "A configured dead physical disk has been inserted.";
            case 0x000D0017:
                return "A physical disk Page 0 settings has changed.";
            case 0x000D0018:
                return "Physical disk page 1 (SATA related) settings have changed.";

            case 0x000D001a:
                return "Physical Disk is marked as DEAD due to removal.";
            case 0x000D001b:
                return "Physical Disk is marked as DEAD due to the failure of Reassign sectors comand to the disk.";
            case 0x000D001c:
                return "Physical Disk is marked as DEAD due to PFA condition of the disk.";
            case 0x000D001d:
                return "Physical Disk is marked as DEAD due to forced offline state.";
            case 0x000D001e:
                return "One of The Physical disk Path has failed.";
            case 0x000D001f:
                return "Physical disk page 3 (SAS related settings) have changed.";
            case 0x000D0020:
                return "Physical disk seen by partner controller not seen here.";
            case 0x000D0021:
                return "Single Ported Physical disk seen by Partner controller not seen here.";
            case 0x000D0022:
                return "Physical Disk reported not ready.";
            case 0x000D0024:
                return "Physical disk marked as PFA state by user.";
            case 0x000D0027:
                return "Physical disk has been marked offline/dead due to repeated command timeouts.";
            case 0x000D0028:
                return "Physical disk has been marked offline/dead due to Drive reporting error/s.";
            case 0x000D0029:
                return "Physical disk has exceeded the medium error threshold and has been marked offline/dead.";
            case 0x000D002A:
                return "Physical disk got disconnected in one of the controllers and has been marked offline/dead.";
            case 0x000D0031:
                // Codes 0x31 to 0x36 alternate a power-saving step with a return to the active
                // state, so the same active-state text appears for 0x32, 0x34 and 0x36.
                return "HDD has parked its R/W heads.";
            case 0x000D0032:
                return "HDD has entered active power state.";
            case 0x000D0033:
                return "HDD rotation speed has been lowered.";
            case 0x000D0034:
                return "HDD has entered active power state.";
            case 0x000D0035:
                return "HDD has been spun-down.";
            case 0x000D0036:
                return "HDD has entered active power state.";
            case 0x000D0039:
                return "Firmware detects physical drive temperature is over temperature threshold.";
            case 0x000D003A:
                return "Firmware detects physical drive temperature returned to normal.";

            //12 - PSU
            case 0x000E0000:
                return "PSU is NOT inserted.";
            case 0x000E0001:
                return "PSU is off.";
            case 0x000E0002:
                return "PSU is on.";
            case 0x000E0003:
                return "PSU is installed and turned on.";
            case 0x000E0004:
                return "PSU is installed and turned off.";
            case 0x000E0005:
                return "PSU is functional and turned on.";
            case 0x000E0006:
                return "PSU is functional and turned off.";
            case 0x000E0007:
                return "PSU is malfunctioning and turned on.";
            case 0x000E0008:
                return "PSU is malfunctioning and turned off.";
            case 0x000E0009:
                return "PSU has been removed.";
            case 0x000E0010:
                return "PSU 12V power is out of the threshold range.";
            case 0x000E0011:
                return "PSU 5V power is out of the threshold range.";
            case 0x000E0012:
                return "PSU 3.3V power is out of the threshold range.";
            case 0x000E0013:
                return "PSU 3.3V power is within the normal range.";
            case 0x000E0014:
                return "PSU 5V power is within the normal range.";
            case 0x000E0015:
                return "PSU 12V power is within the normal range.";
            case 0x000E0016:
                return "PSU is critical. This may cause instability of the system.";
            case 0x000E0017:
                return "Voltage level has returned to normal.";
            case 0x000E0018:
                return "Voltage level is out-of-range.";

            //13 - Rebuild
            case 0x000F0000:
                return "Rebuild is started.";
            case 0x000F0001:
                return "Rebuild is completed.";
            case 0x000F0002:
                return "Rebuild is paused.";
            case 0x000F0003:
                return "Rebuild is resumed.";
            case 0x000F0004:
                return "Rebuild is stopped.";
            case 0x000F0007:
                return "Rebuild is aborted.";
            case 0x000F0009:
                return "Rebuild is queued.";
            case 0x000F000A:
                return "Transition is started.";
            case 0x000F000B:
                return "Transition is completed.";
            case 0x000F000C:
                return "Transition is paused.";
            case 0x000F000D:
                return "Transition is resumed.";
            case 0x000F000E:
                return "Transition is stopped.";
            case 0x000F000F:
                return "Transition is switched to rebuild.";
            case 0x000F0010:
                return "Auto rebuild can not start.";
            case 0x000F0011:
                return "Rebuild stopped internally.";
            case 0x000F0012:
                return "Rebuild is in progress.";
            case 0x000F0013:
                return "Transition is in progress.";
            case 0x000F0014:
                return "Auto transition cannot be started due to a mismatch media type of drive or a configured PD or other illegitimate condition.";

            //14 - SMART
            case 0x00100000:
                return "SMART error is received.";

            //15 - Subsystem
            case 0x0011000a:
                return "Subsystem parameter(s) are changed by user.";
            case 0x0011000b:
                return "System is set to Redundant mode.";
            case 0x0011000c:
                return "System is set to Critical mode.";
            case 0x0011000d:
                return "System is set to Non-Redundant mode.";
            case 0x0011000e:
                return "The Subsystem is started.";
            case 0x0011000f:
                return "The Subsystem is stopped.";

            //16 - Synchronization
            case 0x00120000:
                return "Synchronization is started.";
            case 0x00120001:
                return "Synchronization is completed.";
            case 0x00120002:
                return "Synchronization is paused.";
            case 0x00120003:
                return "Synchronization is resumed.";
            case 0x00120004:
                return "Synchronization is stopped.";
            case 0x00120005:
                return "Synchronization is aborted due to an internal error.";
            case 0x00120006:
                return "Synchronization is queued.";
            case 0x00120008:
                return "Synchronization is stopped internally.";
            case 0x00120009:
                return "Synchronization is in progress.";

            //17 - Disk Array
            case 0x00130000:
                return "New disk array has been created.";
            case 0x00130001:
                return "Disk array has been deleted.";
            case 0x00130002:
                return "Disk array has been added.";
            case 0x00130003:
                return "Disk array has been removed.";
            case 0x00130004:
                return "Disk array settings have been changed.";
            case 0x00130005:
                return "Disk array is transport ready.";
            case 0x00130006:
                return "The array is incomplete. One or more physical drives are missing.";
            case 0x00130007:
                return "The incomplete array was accepted.";
            case 0x00130008:
                return "An array has been un-transported.";


            //18 - Back-End Controller
            case 0x00140000:
                return "Drive interface controller is found.";
            case 0x00140001:
                return "Drive interface controller is NOT found.";
            case 0x00140002:
                return "Drive interface diagnostics has passed.";
            case 0x00140003:
                return "Drive interface diagnostics has failed.";
            case 0x00140004:
                return "Drive interface controller has generated a general parity error.";
            case 0x00140005:
                return "Drive interface controller has generated a data parity error.";

            //19 - Online Capacity Expansion
            case 0x00150000:
                return "Online Capacity Expansion has started.";
            case 0x00150001:
                return "Online Capacity Expansion has completed.";
            case 0x00150002:
                return "Online Capacity Expansion has paused.";
            case 0x00150003:
                return "Online Capacity Expansion has resumed.";
            case 0x00150004:
                return "Online Capacity Expansion has stopped.";
            case 0x00150005:
                return "Online Capacity Expansion has encountered a physical disk error.";
            case 0x00150006:
                return "Online Capacity Expansion is aborted due to an internal error.";
            case 0x00150007:
                return "Online Capacity Expansion is queued.";

            //20 - RAID Level Migration
            case 0x00160000:
                return "RAID Level Migration has started.";
            case 0x00160001:
                return "RAID Level Migration has completed.";
            case 0x00160002:
                return "RAID Level Migration has paused.";
            case 0x00160003:
                return "RAID Level Migration has resumed.";
            case 0x00160004:
                return "RAID Level Migration has stopped.";
            case 0x00160005:
                return "RAID Level Migration has encountered a physical disk error.";
            case 0x00160006:
                return "RAID Level Migration is aborted due to an internal error.";
            case 0x00160007:
                return "RAID Level Migration is queued.";

            //21 - Stripe Level Migration
            case 0x00170000:
                return "Stripe Level Migration has started.";
            case 0x00170001:
                return "Stripe Level Migration has completed.";
            case 0x00170002:
                return "Stripe Level Migration has paused.";
            case 0x00170003:
                return "Stripe Level Migration has resumed.";
            case 0x00170004:
                return "Stripe Level Migration has stopped.";
            case 0x00170005:
                return "Stripe Level Migration has encountered a physical disk error.";
            case 0x00170006:
                return "Stripe Level Migration is aborted due to an internal error.";
            case 0x00170007:
                return "Stripe Level Migration is queued.";

            //23 - Resource Control
            case 0x00190000:
                // All four resource-control codes map to the same text, so the message alone does
                // not show which of them occurred.
                return "Resource is NOT available.";
            case 0x00190001:
                return "Resource is NOT available.";
            case 0x00190002:
                return "Resource is NOT available.";
            case 0x00190003:
                return "Resource is NOT available.";

            //24 -Blower Events
            case 0x001A0000:
                return "Blowers or PSU fans have started.";
            case 0x001A0001:
                return "Blowers or PSU fans have stopped.";
            case 0x001A0002:
                return "Blower or PSU fan speed is increased.";
            case 0x001A0003:
                return "Blower or PSU fan speed is decreased.";
            case 0x001A0004:
                return "Blowers or PSU fans are NOT functioning.";
            case 0x001A0005:
                return "Blowers or PSU fans have been inserted.";
            case 0x001A0006:
                return "Blowers or PSU fans have been removed.";
            case 0x001A0007:
                return "Blowers or PSU fans are functioning normally.";
            case 0x001A0008:
                return "Blowers or PSU fans are NOT installed.";
            case 0x001A0009:
                return "Blower or PSU fan status is unknown.";

            //25 - PDM
            case 0x001B0000:
                return "PDM is started.";
            case 0x001B0001:
                return "PDM is completed.";
            case 0x001B0002:
                return "PDM is paused.";
            case 0x001B0003:
                return "PDM is resumed.";
            case 0x001B0004:
                return "PDM is stopped.";
            case 0x001B0009:
                return "PDM is swtiched to rebuild.";
            case 0x001B000a:
                return "PDM is stopped internally.";
            case 0x001B000b:
                return "PDM is in progress.";
            case 0x001B000c:
                return "Auto PDM cannot be started due to mismatch media type of drive or illegitimate condition.";

            //28 - Spare Check
            case 0x001D0000:
                return "Spare check started on the given spare drive.";
            case 0x001D0001:
                return "Spare check completed successfully on the given spare drive.";
            case 0x001D0002:
                return "Spare check failed on the given spare drive.";

            //29 - Enclosure\Controller Temperature Event
            case 0x001E0000:
                return "Enclosure temperature is above the threshold.";
            case 0x001E0001:
                return "Enclosure temperature is above the critical threshold.";
            case 0x001E0002:
                return "Enclosure temperature is above the warning threshold.";
            case 0x001E0003:
                return "Enclosure temperature is within the normal range.";
            case 0x001E0004:
                return "Controller temperature is above the critical threshold.";
            case 0x001E0005:
                return "Controller temperature is above the warning threshold.";
            case 0x001E0006:
                return "Controller temperature is within the normal range.";
            case 0x001E0007:
                return "Shut down PSUs due to enclosure or controller temperature over threshold.";

            //30 - Firmware Update Event
            case 0x001F0000:
                return "Firmware update has started.";
            case 0x001F0001:
                return "Firmware update has completed.";
            case 0x001F0002:
                return "Firmware update is fail.";
            case 0x001F0003:
                return "Backend expander firmware upgrade is completed.";
            case 0x001F0004:
                return "Frontend expander firmware upgrade is completed.";
            case 0x001F0005:
                return "Backend expander firmware upgrade failed.";
            case 0x001F0006:
                return "Frontend expander firmware upgrade failed.";
            case 0x001F0007:
                return "Backend expander firmware upgrade is started.";
            case 0x001F0008:
                return "Frontend expander firmware upgrade is started.";

            // NAS
            case 0x00200001:
                // Ids in class 0x20 (32) are described here, but no EVT_CLASS constant has the
                // value 32, so getEventOwner reports them through its default branch: class 32
                // with device 1 gives "Unknown 321".
                return "A nas user has been added.";
            case 0x00200002:
                return "A nas user has been deleted.";
            case 0x00200003:
                return "A nas user password has been changed.";
            case 0x00200004:
                return "A nas group has been added.";
            case 0x00200005:
                return "A nas group has been removed.";
            case 0x00200006:
                return "The members has been changed in a NAS group.";
            case 0x00200007:
                return "Windows/CIFS file service start.";
            case 0x00200008:
                return "FTP service start.";
            case 0x00200009:
                return "NFS for Linux start.";
            case 0x0020000a:
                return "Fail to start CIFS protocol.";
            case 0x0020000b:
                return "Fail to start FTP protocol.";
            case 0x0020000c:
                return "Fail to start NFS protocol.";
            case 0x0020000d:
                return "Windows/CIFS file service has been stopped.";
            case 0x0020000e:
                return "FTP protocol has been stopped.";
            case 0x0020000f:
                return "NFS protocol has been stopped.";
            case 0x00200010:
                return "NAS settings for windows client has been changed.";
            case 0x00200011:
                return "FTP settings has been changed.";
            case 0x00200012:
                return "A NAS sharing folder has been created.";
            case 0x00200013:
                return "A NAS sharing folder has been removed.";
            case 0x00200014:
                return "A NAS sharing folder has been modified.";
            case 0x00200015:
                return "NFS setting has been changed.";
            case 0x00200016:
                return "CIFS setting has been changed.";
            case 0x00200017:
                return "FTP setting has been changed.";
            case 0x00200018:
                return "A NAS volume has been created.";
            case 0x00200019:
                return "A NAS volume has been deleted.";
            case 0x0020001a:
                return "Filesystem expansion Start.";
            case 0x0020001b:
                return "Filesystem expansion Failure.";
            case 0x0020001c:
                return "Filesystem expansion Done.";
            case 0x0020001d:
                return "Remote synchronization start.";
            case 0x0020001e:
                return "Remote synchronization complete.";
            case 0x0020001f:
                return "Remote synchronization failure.";
            case 0x00200020:
                return "Remote synchronization configuration changed.";
            case 0x00200021:
                return "NAS mounting points conflict during array transportation.";

            //34 - Storage Manager Platform/Blade Server
            case 0x00220000:
                // Class 0x22 is 34, EVT_CLASS_PLATFORM_CBAY, which has no case in getEventOwner,
                // so these events also get an owner from its default branch.
                return "Blade Server Inserted.";
            case 0x00220001:
                return "Blade Server Removed.";

            //39 - Power Management
            case 0x00270001:
                // These eight ids are class 39 combined with the EVT_CODE_PM_* codes 1 to 8, for
                // example (39 << 16) | 1 = 0x00270001 for an array changed to ACTIVE.
                return "Power saving mode of the array is changed to ACTIVE.";
            case 0x00270002:
                return "Power saving mode of the array is changed to IDLE.";
            case 0x00270003:
                return "Power saving mode of the array is changed to STANDBY.";
            case 0x00270004:
                return "Power saving mode of the array is changed to STOPPED.";
            case 0x00270005:
                return "Power saving mode of the Physical Drive is changed to ACTIVE.";
            case 0x00270006:
                return "Power saving mode of the Physical Drive is changed to IDLE.";
            case 0x00270007:
                return "Power saving mode of the Physical Drive is changed to STANDBY.";
            case 0x00270008:
                return "Power saving mode of the Physical Drive is changed to STOPPED.";
            default:
                return "Unknown Event ID.";
        }
    } //end of getEventDescription


    /**
     * Builds a short label for the device an event concerns, choosing by class id and consulting
     * the event code only for the front-end and power-management classes; each label is also
     * printed to standard output. Most device-like owners add 1 to a zero-based index, while
     * logical drives and arrays print the id as given. Classes without a case give "Unknown "
     * followed by the class and device digits run together, so class 36 with device 5 gives
     * "Unknown 365".
     */
    public String getEventOwner(int evtClassId, int evtDeviceId, int evtEnclosurId, int evtCtrlId, int evtEventCode) {
        // Returned unchanged for the cases that break without assigning: online capacity
        // expansion, RAID level migration, and the power-management codes 1 to 3 and 5 to 7.
        String owner = "Unknown Owner.";
        switch (evtClassId) {

            case EVT_CLASS_BATTERY:
                System.out.println("BAT " + (evtDeviceId + 1));
                System.out.println(" Enc " + (evtEnclosurId + 1));
                // Enclosure-scoped devices carry two indexes, each shifted by one, so battery 0 in
                // enclosure 1 reads "BAT 1, Enc 2".
                owner = "BAT " + (evtDeviceId + 1) + "," + " Enc " + (evtEnclosurId + 1);
                break;
            case EVT_CLASS_BBU:
                System.out.println("BBC " + (evtDeviceId + 1));
                System.out.println(" Enc " + (evtEnclosurId + 1));
                owner = "BBC " + (evtDeviceId + 1) + "," + " Enc " + (evtEnclosurId + 1);
                break;
            case EVT_CLASS_REDUNDANCY_CHECK:
                System.out.println("LD " + (evtDeviceId + 1));
                owner = "LD " + (evtDeviceId + 1);
                break;
            case EVT_CLASS_CONTROLLER:
                System.out.println("Ctrl " + (evtCtrlId + 1));
                owner = "Ctrl " + (evtCtrlId + 1);
                break;
            case EVT_CLASS_COOLING_DEVICE:
                System.out.println("Fan " + (evtDeviceId + 1));
                System.out.println(" Enc " + (evtEnclosurId + 1));
                owner = "Fan " + (evtDeviceId + 1) + "," + " Enc " + (evtEnclosurId + 1);
                break;
            case EVT_CLASS_SEP:
                System.out.println("SEP " + (evtDeviceId + 1));
                System.out.println(" Enc " + (evtEnclosurId + 1));
                owner = "SEP " + (evtDeviceId + 1) + "," + " Enc " + (evtEnclosurId + 1);
                break;
            case EVT_CLASS_FRONT_END_CONTROLLER:
                // Codes 0xA0 to 0xBF, the SCSI range in getEventDescription, name a channel; every
                // other front-end code names a port, so code 0x83 with device 0 and controller 1
                // gives "Port 1, Ctrl 2".
                if ((evtEventCode >= 0xA0) && (evtEventCode <= 0xBF)) {
                    System.out.println("Ch " + (evtDeviceId + 1));
                    System.out.println(" Ctrl " + (evtCtrlId + 1));
                    owner = "Ch " + (evtDeviceId + 1) + "," + " Ctrl " + (evtCtrlId + 1);
                } else {
                    System.out.println("Port " + (evtDeviceId + 1));
                    System.out.println(" Ctrl " + (evtCtrlId + 1));
                    owner = "Port " + (evtDeviceId + 1) + "," + " Ctrl " + (evtCtrlId + 1);

                }
                break;
            case EVT_CLASS_INITIALIZATION:
                System.out.println("LD " + evtDeviceId);
                owner = "LD " + evtDeviceId;
                break;
            case EVT_CLASS_LOGICAL_DRIVE:
                System.out.println("LD " + evtDeviceId);
                owner = "LD " + evtDeviceId;
                break;
            case EVT_CLASS_MDD:
                System.out.println("DA " + evtDeviceId);
                owner = "DA " + evtDeviceId;
                break;
            case EVT_CLASS_MEDIA_PATROL:
                System.out.println("Subsys");
                owner = "Subsys";
                break;
            case EVT_CLASS_RAID_MIGRATION:
                System.out.println("DA " + evtDeviceId);
                owner = "DA " + evtDeviceId;
                break;
            case EVT_CLASS_RPHYSICAL_DISK:
                // 0x400 and 0xFFFF are checked before the general case, so they print as fixed
                // labels instead of "PD 1025" or "PD 65536".
                if (evtDeviceId == 0x400) {
                    System.out.println("PD (Unknown ID)");
                    owner = "PD (Unknown ID)";
                } else if (evtDeviceId == 0xFFFF) {
                    System.out.println("PD All");
                    owner = "PD All";
                } else {
                    System.out.println("PD " + (evtDeviceId + 1));
                    owner = "PD " + (evtDeviceId + 1);
                }
                break;
            case EVT_CLASS_PSU:
                System.out.println("PSU " + (evtDeviceId + 1));
                System.out.println(" Enc " + (evtEnclosurId + 1));
                owner = "PSU " + (evtDeviceId + 1) + "," + " Enc " + (evtEnclosurId + 1);
                break;
            case EVT_CLASS_REBUILD:
                System.out.println("DA " + evtDeviceId);
                owner = "DA " + evtDeviceId;
                break;
            case EVT_CLASS_SMART:
                System.out.println("PD " + (evtDeviceId + 1));
                owner = "PD " + (evtDeviceId + 1);
                break;
            case EVT_CLASS_SUBSYSTEM:
                System.out.println("Subsys");
                owner = "Subsys";
                break;
            case EVT_CLASS_SYNCHRONIZATION:
                System.out.println("LD " + evtDeviceId);
                owner = "LD " + evtDeviceId;
                break;
            case EVT_CLASS_DISK_ARRAY:
                System.out.println("DA " + evtDeviceId);
                owner = "DA " + evtDeviceId;
                break;
            case EVT_CLASS_BACK_END_CONTROLLER:
                System.out.println("BEPort " + (evtDeviceId + 1));
                owner = "BEPort " + (evtDeviceId + 1);
                break;
            // These two classes keep "Unknown Owner."; stripe level migration, which follows them
            // in the numbering, has its own case and prints an LD label.
            case EVT_CLASS_ONLINE_CAPACITY_EXPANSION:
            case EVT_CLASS_RAID_LEVEL_MIGRATION:
                break;
            case EVT_CLASS_STRIPE_LEVEL_MIGRATION:
                System.out.println("LD " + evtDeviceId);
                owner = "LD " + evtDeviceId;
                break;
            case EVT_CLASS_SOFTWARE:
                System.out.println("SW");
                owner = "SW";
                break;
            case EVT_CLASS_RESOURCE_CONTROL:
                System.out.println("RES");
                owner = "RES";
                break;
            case EVT_CLASS_BLOWER:
                System.out.println("Blower " + (evtDeviceId + 1));
                System.out.println(" Enc " + (evtEnclosurId + 1));
                owner = "Blower " + (evtDeviceId + 1) + "," + " Enc " + (evtEnclosurId + 1);
                break;
            case EVT_CLASS_PDM:
                System.out.println("DA " + evtDeviceId);
                owner = "DA " + evtDeviceId;
                break;
            case EVT_CLASS_SPARE_CHECK:
                // Spare ids are offset by 0x100, so device 0x103 gives "Spare 3", and any id below
                // 0x100 produces a negative number.
                System.out.println("Spare " + (evtDeviceId - 0x100));
                owner = "Spare " + (evtDeviceId - 0x100);
                break;
            case EVT_CLASS_TEMPERATURE:
                System.out.println("Sensor " + (evtDeviceId + 1));
                System.out.println(" Enc " + (evtEnclosurId + 1));
                owner = "Sensor " + (evtDeviceId + 1) + "," + " Enc " + (evtEnclosurId + 1);
                break;
            case EVT_CLASS_FW_UPDATE:
                System.out.println("Ctrl " + (evtCtrlId + 1));
                owner = "Ctrl " + (evtCtrlId + 1);
                break;
            case EVT_CLASS_UPS:
                // The UPS label is built from the controller id, not the device id, so controller
                // 0 gives "UPS 1".
                System.out.println("UPS " + (evtCtrlId + 1));
                owner = "UPS " + (evtCtrlId + 1);
                break;
            case EVT_CLASS_LUN_COPY:
                System.out.println("LD " + evtDeviceId);
                owner = "LD " + evtDeviceId;
                break;
            case EVT_CLASS_POWER_MANAGEMENT:
                // Only the two STOPPED codes name an owner, ARRAY or PD followed by the device
                // index plus one; the other known codes keep "Unknown Owner." and any other code
                // takes the "Unknown" plus digits form.
                switch (evtEventCode) {
                    case EVT_CODE_PM_ARRAY_TO_ACTIVE:
                    case EVT_CODE_PM_ARRAY_TO_IDLE:
                    case EVT_CODE_PM_ARRAY_TO_STANDBY:
                    case EVT_CODE_PM_PD_TO_ACTIVE:
                    case EVT_CODE_PM_PD_TO_IDLE:
                    case EVT_CODE_PM_PD_TO_STANDBY:
                        break;
                    case EVT_CODE_PM_ARRAY_TO_STOPPED:
                        System.out.println("ARRAY " + (evtDeviceId + 1));
                        owner = "ARRAY " + (evtDeviceId + 1);
                        break;
                    case EVT_CODE_PM_PD_TO_STOPPED:
                        System.out.println("PD " + (evtDeviceId + 1));
                        owner = "PD " + (evtDeviceId + 1);
                        break;
                    default:
                        System.out.println("Unknown " + evtClassId + evtDeviceId);
                        owner = "Unknown " + evtClassId + evtDeviceId;
                        break;
                }
                break;
            default:
                System.out.println("Unknown " + evtClassId + evtDeviceId);
                owner = "Unknown " + evtClassId + evtDeviceId;

        }

        return owner;

    }//end of getEventOwner

    /**
     * Parses a 14-character timestamp, four digits of year and then two each of month, day, hour,
     * minute and second, into a Calendar. The month is passed minus one because Calendar months
     * count from 0. set runs only after every field parses, so on any failure, such as null, a
     * short string or a non-digit, the Calendar keeps the current time from getInstance.
     */
    public static Calendar getCurrentDate(String currentDate) {
        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int min = 0;
        int sec = 0;
        // Calendar.getInstance starts at the current time in the default time zone and locale. The
        // six-field set below leaves MILLISECOND at its current value, and the default lenient
        // Calendar rolls out-of-range fields over, so a month field of 13 becomes January of the
        // following year.
        Calendar cal = Calendar.getInstance();
        try {
            // substring throws StringIndexOutOfBoundsException for input shorter than its end
            // index, and parseInt throws NumberFormatException for non-digits; both are caught
            // below. Characters after the fourteenth are ignored.
            year = Integer.parseInt(currentDate.substring(0, 4));
            month = Integer.parseInt(currentDate.substring(4, 6));
            day = Integer.parseInt(currentDate.substring(6, 8));
            hour = Integer.parseInt(currentDate.substring(8, 10));
            min = Integer.parseInt(currentDate.substring(10, 12));
            sec = Integer.parseInt(currentDate.substring(12, 14));
            cal.set(year, month - 1, day, hour, min, sec);

        } catch (Exception e) {
            System.out.println("Error in parsing currentDate.");
        }
        // Prints whatever was parsed before any failure, with unreached fields left at 0, so after
        // a failure the printed date differs from the current time held in the returned Calendar.
        System.out.println(month + "/" + day + "/" + year + " " + hour + ":" + min + ":" + sec);
        return cal;               // return cal with current date/time set using input param

    } //end of getCurrentDate

    /**
     * Reads every event in the NVRAM log of controller 0, enclosure 0, printing each map and its
     * decoded parts, then clears that log and returns 1. For each event a key loop stores the ids,
     * and a switch then prints an owner label built much as getEventOwner builds one, with its own
     * handling of the migration and power-management classes.
     */
    public int getEvents() {
        System.out.println("get events NVRAM");
        V4JNI v4 = V4JNI.getInstance();

        int eventLocation = 0;
        // These ids live outside the event loop, so an event whose map lacks one of the keys
        // reuses the value from the previous event, or 0 for the first event.
        int evtClassId = 0;
        int evtDeviceId = 0;
        int evtEnclosurId = 0;
        int evtCtrlId = 0;
        int evtEventCode = 0;
        // Get the count of events
        int evtCnt = v4.getEventCount(0, 0, EVT_LOCATION_NVRAM);
        for (int i = 0; i < evtCnt; i++) {
            // Declare the event object
            Map eventInfo = new HashMap();

            //Get the event with the current index
            v4.getEvent(0, 0, EVT_LOCATION_NVRAM, eventInfo, i);

            // Parse the event object. It is a map format. We need to find out
            // the property and its value for each event.
            System.out.println("eventInfo : " + eventInfo);
            // Keys are matched with equals against the EVT_* tags. Id values are cast to String
            // and parsed, so a non-String value throws ClassCastException and a non-numeric one
            // NumberFormatException; neither is caught, and the method then exits before
            // clearEvent runs.
            Iterator it = eventInfo.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object object = eventInfo.get(key);
                // Get property values
                if (key.equals(EVT_SEQUENCE_NUMBER)) {
                    System.out.println("EVT_SEQUENCE_NUMBER : " + object);
                } else if (key.equals(EVT_TIMESTAMP)) {
                    // Parse and print the event timestamp
                    String strTimeStamp = String.valueOf(object);
                    // String.valueOf turns a null value into the text "null", which fails at the
                    // year field, so getCurrentDate prints its error and a line of zeros; the
                    // Calendar it returns is not used here.
                    V4JNI.getCurrentDate(strTimeStamp);
                } else if (key.equals(EVT_CONTROLLER_ID)) {
                    evtCtrlId = Integer.parseInt((String) object);
                } else if (key.equals(EVT_ENCLOSUREID)) {
                    evtEnclosurId = Integer.parseInt((String) object);
                } else if (key.equals(EVT_DEVICE_ID)) {
                    evtDeviceId = Integer.parseInt((String) object);
                } else if (key.equals(EVT_VENDOREVENT_ID)) {
                    System.out.println("EVT_VENDOREVENT_ID : " + object);
                } else if (key.equals(EVT_SEVERITY)) {
                    int evtSeverity = Integer.parseInt((String) object);
                    // getEventLevel maps the parsed severity to its name, so a severity of "4"
                    // prints "LEVEL : Minor".
                    System.out.println("LEVEL : " + getEventLevel(evtSeverity));
                } else if (key.equals(EVT_EVENT_ID_CLASSID)) {
                    evtClassId = Integer.parseInt((String) object);
                } else if (key.equals(EVT_EVENT_ID_EVENT_CODE)) {
                    evtEventCode = Integer.parseInt((String) object);
                }

            }

            // The owner switch runs only after every key has been read, because the class, device,
            // enclosure and code entries can come out of the HashMap in any order.
            switch (evtClassId) {

                case EVT_CLASS_BATTERY:
                    System.out.println("BAT " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_BBU:
                    System.out.println("BBC " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_REDUNDANCY_CHECK:
                    System.out.println("LD " + (evtDeviceId + 1));
                    break;
                case EVT_CLASS_CONTROLLER:
                    System.out.println("Ctrl " + (evtCtrlId + 1));
                    break;
                case EVT_CLASS_COOLING_DEVICE:
                    System.out.println("Fan " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_SEP:
                    System.out.println("SEP " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_FRONT_END_CONTROLLER:
                    if ((evtEventCode >= 0xA0) && (evtEventCode <= 0xBF)) {
                        System.out.println("Ch " + (evtDeviceId + 1));
                        System.out.println(" Ctrl " + (evtCtrlId + 1));
                    } else {
                        System.out.println("Port " + (evtDeviceId + 1));
                        System.out.println(" Ctrl " + (evtCtrlId + 1));
                    }
                    break;
                case EVT_CLASS_INITIALIZATION:
                    System.out.println("LD " + evtDeviceId);
                    break;
                case EVT_CLASS_LOGICAL_DRIVE:
                    System.out.println("LD " + evtDeviceId);
                    break;
                case EVT_CLASS_MDD:
                    System.out.println("DA " + evtDeviceId);
                    break;
                case EVT_CLASS_MEDIA_PATROL:
                    System.out.println("Subsys");
                    break;
                case EVT_CLASS_RAID_MIGRATION:
                    System.out.println("DA " + evtDeviceId);
                    break;
                case EVT_CLASS_RPHYSICAL_DISK:
                    if (evtDeviceId == 0x400) {
                        System.out.println("PD (Unknown ID)");
                    } else if (evtDeviceId == 0xFFFF) {
                        System.out.println("PD All");
                    } else {
                        System.out.println("PD " + (evtDeviceId + 1));
                    }
                    break;
                case EVT_CLASS_PSU:
                    System.out.println("PSU " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_REBUILD:
                    System.out.println("DA " + evtDeviceId);
                    break;
                case EVT_CLASS_SMART:
                    System.out.println("PD " + (evtDeviceId + 1));
                    break;
                case EVT_CLASS_SUBSYSTEM:
                    System.out.println("Subsys");
                    break;
                case EVT_CLASS_SYNCHRONIZATION:
                    System.out.println("LD " + evtDeviceId);
                    break;
                case EVT_CLASS_DISK_ARRAY:
                    System.out.println("DA " + evtDeviceId);
                    break;
                case EVT_CLASS_BACK_END_CONTROLLER:
                    System.out.println("BEPort " + (evtDeviceId + 1));
                    break;

                // Unlike getEventOwner, which leaves the first two of these classes without an
                // owner, this switch prints all three migration classes as LD with the raw device
                // id.
                case EVT_CLASS_ONLINE_CAPACITY_EXPANSION:
                case EVT_CLASS_RAID_LEVEL_MIGRATION:
                case EVT_CLASS_STRIPE_LEVEL_MIGRATION:
                    System.out.println("LD " + evtDeviceId);
                    break;

                case EVT_CLASS_SOFTWARE:
                    System.out.println("SW");
                    break;
                case EVT_CLASS_RESOURCE_CONTROL:
                    System.out.println("RES");
                    break;
                case EVT_CLASS_BLOWER:
                    System.out.println("Blower " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_PDM:
                    System.out.println("DA " + evtDeviceId);
                    break;
                case EVT_CLASS_SPARE_CHECK:
                    System.out.println("Spare " + (evtDeviceId - 0x100));
                    break;
                case EVT_CLASS_TEMPERATURE:
                    System.out.println("Sensor " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_FW_UPDATE:
                    System.out.println("Ctrl " + (evtCtrlId + 1));
                    break;
                case EVT_CLASS_UPS:
                    System.out.println("UPS " + (evtCtrlId + 1));
                    break;
                case EVT_CLASS_LUN_COPY:
                    System.out.println("LD " + evtDeviceId);
                    break;
                case EVT_CLASS_POWER_MANAGEMENT:
                    // For the four array codes, continue ends work on this event at once and moves
                    // the outer loop to the next index, so nothing after this inner switch runs
                    // for that event.
                    switch (evtEventCode) {
                        case EVT_CODE_PM_ARRAY_TO_ACTIVE:
                        case EVT_CODE_PM_ARRAY_TO_IDLE:
                        case EVT_CODE_PM_ARRAY_TO_STANDBY:
                        case EVT_CODE_PM_ARRAY_TO_STOPPED:
                            System.out.println("ARRAY " + (evtDeviceId + 1));
                            continue;
                        case EVT_CODE_PM_PD_TO_ACTIVE:
                        case EVT_CODE_PM_PD_TO_IDLE:
                        case EVT_CODE_PM_PD_TO_STANDBY:
                        case EVT_CODE_PM_PD_TO_STOPPED:
                            System.out.println("PD " + (evtDeviceId + 1));
                            break;
                        default:
                            break;
                    }
                    System.out.println("Unknown " + evtClassId + evtDeviceId);
                    break;
                default:
                    System.out.println("Unknown " + evtClassId + evtDeviceId);
                    break;

            }
        }

        // Always clear events, otherwise, it will be duplicated.
        v4.clearEvent(0, 0, EVT_LOCATION_NVRAM);
        return 1;

    }//end of getEvents

    /**
     * Runs the same read, print and clear cycle as getEvents, but on the RAM log. The timestamp
     * and severity are printed as raw values instead of being decoded, and the owner switch
     * matches the one in getEvents case for case, including the ids carried over between events
     * and the continue for array power events.
     */
    public int getEvents_01() {
        System.out.println("get events RAM");
        V4JNI v4 = V4JNI.getInstance();

        int eventLocation = 0;
        int evtClassId = 0;
        int evtDeviceId = 0;
        int evtEnclosurId = 0;
        int evtCtrlId = 0;
        int evtEventCode = 0;
        // Get the count of events
        int evtCnt = v4.getEventCount(0, 0, EVT_LOCATION_RAM);

        for (int i = 0; i < evtCnt; i++) {
            // Declare the event object
            Map eventInfo = new HashMap();

            //Get the event with the current index
            v4.getEvent(0, 0, EVT_LOCATION_RAM, eventInfo, i);

            // Parse the event object. It is a map format. We need to find out
            // the property and its value for each event.
            System.out.println("eventInfo : " + eventInfo);
            Iterator it = eventInfo.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object object = eventInfo.get(key);

                // Get property values
                if (key.equals(EVT_SEQUENCE_NUMBER)) {
                    System.out.println("EVT_SEQUENCE_NUMBER : " + object);
                } else if (key.equals(EVT_TIMESTAMP)) {
                    // The timestamp is printed as received and not passed to getCurrentDate, so
                    // this key cannot produce a parsing error here.
                    System.out.println("EVT_TIMESTAMP : " + object);
                } else if (key.equals(EVT_CONTROLLER_ID)) {
                    evtCtrlId = Integer.parseInt((String) object);
                } else if (key.equals(EVT_ENCLOSUREID)) {
                    evtEnclosurId = Integer.parseInt((String) object);
                } else if (key.equals(EVT_DEVICE_ID)) {
                    evtDeviceId = Integer.parseInt((String) object);
                } else if (key.equals(EVT_VENDOREVENT_ID)) {
                    System.out.println("EVT_VENDOREVENT_ID : " + object);
                } else if (key.equals(EVT_SEVERITY)) {
                    // Severity is printed as its raw value without being parsed, so unlike
                    // getEvents a non-numeric severity cannot throw in this method.
                    System.out.println("EVT_SEVERITY : " + object);
                } else if (key.equals(EVT_EVENT_ID_CLASSID)) {
                    evtClassId = Integer.parseInt((String) object);
                } else if (key.equals(EVT_EVENT_ID_EVENT_CODE)) {
                    evtEventCode = Integer.parseInt((String) object);
                }

            }

            switch (evtClassId) {

                case EVT_CLASS_BATTERY:
                    System.out.println("BAT " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_BBU:
                    System.out.println("BBC " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_REDUNDANCY_CHECK:
                    System.out.println("LD " + (evtDeviceId + 1));
                    break;
                case EVT_CLASS_CONTROLLER:
                    System.out.println("Ctrl " + (evtCtrlId + 1));
                    break;
                case EVT_CLASS_COOLING_DEVICE:
                    System.out.println("Fan " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_SEP:
                    System.out.println("SEP " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_FRONT_END_CONTROLLER:
                    if ((evtEventCode >= 0xA0) && (evtEventCode <= 0xBF)) {
                        System.out.println("Ch " + (evtDeviceId + 1));
                        System.out.println(" Ctrl " + (evtCtrlId + 1));
                    } else {
                        System.out.println("Port " + (evtDeviceId + 1));
                        System.out.println(" Ctrl " + (evtCtrlId + 1));
                    }
                    break;
                case EVT_CLASS_INITIALIZATION:
                    System.out.println("LD " + evtDeviceId);
                    break;
                case EVT_CLASS_LOGICAL_DRIVE:
                    System.out.println("LD " + evtDeviceId);
                    break;
                case EVT_CLASS_MDD:
                    System.out.println("DA " + evtDeviceId);
                    break;
                case EVT_CLASS_MEDIA_PATROL:
                    System.out.println("Subsys");
                    break;
                case EVT_CLASS_RAID_MIGRATION:
                    System.out.println("DA " + evtDeviceId);
                    break;
                case EVT_CLASS_RPHYSICAL_DISK:
                    if (evtDeviceId == 0x400) {
                        System.out.println("PD (Unknown ID)");
                    } else if (evtDeviceId == 0xFFFF) {
                        System.out.println("PD All");
                    } else {
                        System.out.println("PD " + (evtDeviceId + 1));
                    }
                    break;
                case EVT_CLASS_PSU:
                    System.out.println("PSU " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_REBUILD:
                    System.out.println("DA " + evtDeviceId);
                    break;
                case EVT_CLASS_SMART:
                    System.out.println("PD " + (evtDeviceId + 1));
                    break;
                case EVT_CLASS_SUBSYSTEM:
                    System.out.println("Subsys");
                    break;
                case EVT_CLASS_SYNCHRONIZATION:
                    System.out.println("LD " + evtDeviceId);
                    break;
                case EVT_CLASS_DISK_ARRAY:
                    System.out.println("DA " + evtDeviceId);
                    break;
                case EVT_CLASS_BACK_END_CONTROLLER:
                    System.out.println("BEPort " + (evtDeviceId + 1));
                    break;

                case EVT_CLASS_ONLINE_CAPACITY_EXPANSION:
                case EVT_CLASS_RAID_LEVEL_MIGRATION:
                case EVT_CLASS_STRIPE_LEVEL_MIGRATION:
                    System.out.println("LD " + evtDeviceId);
                    break;

                case EVT_CLASS_SOFTWARE:
                    System.out.println("SW");
                    break;
                case EVT_CLASS_RESOURCE_CONTROL:
                    System.out.println("RES");
                    break;
                case EVT_CLASS_BLOWER:
                    System.out.println("Blower " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_PDM:
                    System.out.println("DA " + evtDeviceId);
                    break;
                case EVT_CLASS_SPARE_CHECK:
                    System.out.println("Spare " + (evtDeviceId - 0x100));
                    break;
                case EVT_CLASS_TEMPERATURE:
                    System.out.println("Sensor " + (evtDeviceId + 1));
                    System.out.println(" Enc " + (evtEnclosurId + 1));
                    break;
                case EVT_CLASS_FW_UPDATE:
                    System.out.println("Ctrl " + (evtCtrlId + 1));
                    break;
                case EVT_CLASS_UPS:
                    System.out.println("UPS " + (evtCtrlId + 1));
                    break;
                case EVT_CLASS_LUN_COPY:
                    System.out.println("LD " + evtDeviceId);
                    break;
                case EVT_CLASS_POWER_MANAGEMENT:
                    switch (evtEventCode) {
                        case EVT_CODE_PM_ARRAY_TO_ACTIVE:
                        case EVT_CODE_PM_ARRAY_TO_IDLE:
                        case EVT_CODE_PM_ARRAY_TO_STANDBY:
                        case EVT_CODE_PM_ARRAY_TO_STOPPED:
                            System.out.println("ARRAY " + (evtDeviceId + 1));
                            continue;
                        case EVT_CODE_PM_PD_TO_ACTIVE:
                        case EVT_CODE_PM_PD_TO_IDLE:
                        case EVT_CODE_PM_PD_TO_STANDBY:
                        case EVT_CODE_PM_PD_TO_STOPPED:
                            System.out.println("PD " + (evtDeviceId + 1));
                            break;
                        default:
                            break;
                    }
                    System.out.println("Unknown " + evtClassId + evtDeviceId);
                    break;
                default:
                    System.out.println("Unknown " + evtClassId + evtDeviceId);
                    break;

            }
        }

        // Always clear events, otherwise, it will be duplicated.
        v4.clearEvent(0, 0, EVT_LOCATION_RAM);

        return 1;
    }//end of getEvents_01


    /**
     * Runs an open-ended session: it gets the singleton, starts the native API and device
     * discovery, turns on event notification, clears the controller 0 RAM log and registers two
     * observers. A worker thread then rebuilds a RAID configuration every 15 seconds while the
     * main thread prints a heartbeat every 3 seconds. Neither loop has an exit, so the process
     * runs until it is stopped from outside.
     */
    public static void main(String args[]) {
        System.out.println("===============");
        int sessionId = 0;
        // Prints the working directory, which is the base the static initializer used when it
        // looked for the nativeLibrary folder.
        System.out.println("-----" + System.getProperty("user.dir"));
        // Get the instance of v4jni;
        V4JNI v4 = V4JNI.getInstance();

        // Initialize API library
        v4.initI2API();

        // Start to discover devices
        v4.discover();

        //start event notify
        v4.startEventNotify();

        // Test: Get number of HBA
        v4.getNumberofHBA();

        // Test: Get number of Sub-syste;
        v4.getNumberofSubsystem();

        // Clears the RAM event log of controller 0, enclosure 0, the same log that getEvents_01
        // reads, before the observers are added below.
        v4.clearEvent(0, 0, EVT_LOCATION_RAM);

        // Both objects are passed to addObserver, so Sample has to implement java.util.Observer;
        // each receives every event map that v4EventNotify publishes.
        final Sample sampleA = new Sample(1);
        final Sample sampleB = new Sample(2);

        // Observable.addObserver ignores an observer that is already registered and throws
        // NullPointerException for null, so each Sample here is registered exactly once.
        v4.addObserver(sampleA);
        v4.addObserver(sampleB);

        // The anonymous Runnable reads the local variable v4, which is allowed because v4 is never
        // reassigned and is therefore effectively final; assigning to it anywhere in main would
        // stop this class from compiling.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                List dataList = new ArrayList();
                while (true) {
                    try {
                        // The thread sleeps first, so the first rebuild begins 15 seconds after it
                        // starts. An interrupt is only logged and the loop goes on, so
                        // interrupting this thread does not end it.
                        Thread.sleep(15000);
                        System.out.println("Start recreate RAID...");
                        // The order is fixed: delete array "0", recreate it with addDiskArrays,
                        // place a logical drive in it with addLogDrvs, then read the arrays back.
                        // Return codes are not checked, so a failing step does not stop the steps
                        // after it.
                        v4.delDiskArray(0, 0, "0");
                        v4.addDiskArrays();
                        v4.addLogDrvs();
                        // Reads controller 0, whereas the zero-argument getDiskArrays reads
                        // controller 1, and the result goes into dataList without being printed.
                        v4.getDiskArrays(0, 0, dataList);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(V4JNI.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });
        // The worker is not a daemon thread, so it alone would keep the JVM running even if the
        // main loop below ended.
        t.start();

        // Keeps the main thread alive and printing; events reach the observers through
        // v4EventNotify on the thread that calls it, not through this loop.
        while (true) {
            System.out.println("sleeping...");
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ex) {
                Logger.getLogger(V4JNI.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    } // end of main

}
