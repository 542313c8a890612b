/*
 * Binds Java to the DSJni native library for DAS devices and builds a boot log from it. The static
 * block loads the library, and one shared instance is created by the first getInstance call, which
 * runs native init with a configuration directory or initDefault without one. main selects a
 * device with setCurrentDeviceBySN before calling natives that take no serial, while the
 * synchronized BySN methods name the device in each call. The int constants are codes, and the
 * String constants are keys shared with native code through Map arguments. Static helpers unpack
 * per-port bytes and look up volume letters, and main combines scanning, selection and lookup into
 * a report appended to a file.
 */
package com.alderia.ds.jni;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DS JNI Library
 * 
 */
public class DSJNI
{
    /**
     * Fixed Java-side string returned by getVersion; it is a literal here and is not read from the
     * native library.
     */
    private static final String VERSION = "1.0.0.1";

    public static final int ERRORCODE_eOK = 0;

    /**
     * Status codes come in groups of one hundred, each counting up by one from its NotStarted
     * value; for example Init runs 100, 101, 102, so a line inserted inside a chain shifts every
     * later value of that group.
     */
    public static final int STATUSCODE_InitNotStarted = 100;
    public static final int STATUSCODE_InitStarted = STATUSCODE_InitNotStarted + 1;
    public static final int STATUSCODE_InitOK = STATUSCODE_InitStarted + 1;

    public static final int STATUSCODE_DetectEngineNotStarted = 200;
    public static final int STATUSCODE_NoDeviceFound = STATUSCODE_DetectEngineNotStarted + 1;
    public static final int STATUSCODE_DetectionInProgress = STATUSCODE_NoDeviceFound + 1;
    public static final int STATUSCODE_DeviceDetected = STATUSCODE_DetectionInProgress + 1;

    public static final int STATUSCODE_BusPollerNotStarted = 300;
    public static final int STATUSCODE_BusPollerStarted = STATUSCODE_BusPollerNotStarted + 1;

    /**
     * Upload codes run from 400 to 407: NotStarted 400, Started 401, Complete 402, AppAborted 403,
     * DeviceAborted 404, Cancelled 405, Error 406, NotSupport 407.
     */
    public static final int STATUSCODE_UploadNotStarted = 400;
    public static final int STATUSCODE_UploadStarted = STATUSCODE_UploadNotStarted + 1;
    public static final int STATUSCODE_UploadComplete = STATUSCODE_UploadStarted + 1;
    public static final int STATUSCODE_UploadAppAborted = STATUSCODE_UploadComplete + 1;
    public static final int STATUSCODE_UploadDeviceAborted = STATUSCODE_UploadAppAborted + 1;
    public static final int STATUSCODE_UploadCancelled = STATUSCODE_UploadDeviceAborted + 1;
    public static final int STATUSCODE_UploadError = STATUSCODE_UploadCancelled + 1;
    public static final int STATUSCODE_UploadNotSupport = STATUSCODE_UploadError + 1;

    /**
     * Upgrade follows the upload order but has no NotSupport code, so it runs from 500 to 506 with
     * UpgradeError at 506.
     */
    public static final int STATUSCODE_UpgradeNotStarted = 500;
    public static final int STATUSCODE_UpgradeStarted = STATUSCODE_UpgradeNotStarted + 1;
    public static final int STATUSCODE_UpgradeComplete = STATUSCODE_UpgradeStarted + 1;
    public static final int STATUSCODE_UpgradeAppAborted = STATUSCODE_UpgradeComplete + 1;
    public static final int STATUSCODE_UpgradeDeviceAborted = STATUSCODE_UpgradeAppAborted + 1;
    public static final int STATUSCODE_UpgradeCancelled = STATUSCODE_UpgradeDeviceAborted + 1;
    public static final int STATUSCODE_UpgradeError = STATUSCODE_UpgradeCancelled + 1;

    /**
     * Clone uses the same seven-step sequence, 600 to 606, with CloneComplete_NeedsPowerReset at
     * 602 and CloneError at 606.
     */
    public static final int STATUSCODE_CloneNotStarted = 600;
    public static final int STATUSCODE_CloneStarted = STATUSCODE_CloneNotStarted + 1;
    public static final int STATUSCODE_CloneComplete_NeedsPowerReset = STATUSCODE_CloneStarted + 1;
    public static final int STATUSCODE_CloneAppAborted = STATUSCODE_CloneComplete_NeedsPowerReset + 1;
    public static final int STATUSCODE_CloneDeviceAborted = STATUSCODE_CloneAppAborted + 1;
    public static final int STATUSCODE_CloneCancelled = STATUSCODE_CloneDeviceAborted + 1;
    public static final int STATUSCODE_CloneError = STATUSCODE_CloneCancelled + 1;

    /**
     * Config uses the same seven steps, 700 to 706.
     */
    public static final int STATUSCODE_ConfigNotStarted = 700;
    public static final int STATUSCODE_ConfigStarted = STATUSCODE_ConfigNotStarted + 1;
    public static final int STATUSCODE_ConfigComplete = STATUSCODE_ConfigStarted + 1;
    public static final int STATUSCODE_ConfigAppAborted = STATUSCODE_ConfigComplete + 1;
    public static final int STATUSCODE_ConfigDeviceAborted = STATUSCODE_ConfigAppAborted + 1;
    public static final int STATUSCODE_ConfigCancelled = STATUSCODE_ConfigDeviceAborted + 1;
    public static final int STATUSCODE_ConfigError = STATUSCODE_ConfigCancelled + 1;

    /**
     * Keys under which the native methods that take a Map store their results; main reads
     * DEVICE_CONNECTION_TYPE after getDeviceInfo and gets the bus back as a decimal string such as
     * "0".
     */
    public static final String DEVICE_EXCEPTION_OCCURRED = "m_bExceptionOccurred";
    public static final String DEVICE_CONNECTION_TYPE = "m_ConnectionType";
    public static final String DEVICE_TYPE = "m_DeviceType";
    public static final String DEVICE_DETAIL_TYPE = "m_DetailedDeviceType";
    public static final String DEVICE_BUS_STATUS = "m_tszBusStatus";
    public static final String DEVICE_CURRENT_FIRMWARE = "m_tszCurrFirmware";
    public static final String DEVICE_CURRENT_FLASH = "m_tszCurrFlash";
    public static final String DEVICE_EXCEPTION_MESSAGE = "m_tszExceptionMsg";
    public static final String DEVICE_IS_DISK_USAGE = "IsDiskInUsage";
    public static final String RAID_MODE = "m_enRAIDMode";
    public static final String RAID_NUMBER_OF_DISK = "m_uiNoOfDisks";
    public static final String RAID_DISK_ATTRIBUTE = "m_dwDiskAttribute";
    public static final String RAID_REBUILD_PRIORITY = "m_bRebuildPriority";
    public static final String RAID_POWER_LOSS_RECONCILIATION = "m_bPowerLossReconciliation";

    public static final String DEVICE_OEM_NAME = "oemName";
    public static final String DEVICE_Module_NAME = "moduleName";
    public static final String DEVICE_SERIAL_NUMBER = "serialNumber";

    public static final String COMMIT_STATE_PERCENTAGE_COMPLETE = "m_dwPercentageComplete";
    public static final String COMMIT_STATE_PROGRESS_TEXT = "m_ProgressText";

    public static final String LCD_TOP_MESSAGE = "m_topMessage";
    public static final String LCD_BOTTON_MESSAGE = "m_bottonMessage";

    /**
     * Keys for sensor readings; no Java code in this class reads them, so nothing here fixes the
     * types of their values.
     */
    public static final String SENSOR_V_CORE = "m_voltage_Core";
    public static final String SENSOR_V_3_3 = "m_voltage_3_3";
    public static final String SENSOR_V_5 = "m_voltage_5";
    public static final String SENSOR_V_12 = "m_voltage_12";
    public static final String SENSOR_TEMP_1 = "m_temperature_1";
    public static final String SENSOR_TEMP_2 = "m_temperature_2";
    public static final String SENSOR_FAN_1 = "m_fan_1";
    public static final String SENSOR_FAN_2 = "m_fan_2";

    public static final int ONE_TOUCH_BUTTON_RELEASED = 0;
    public static final int ONE_TOUCH_BUTTON_PRESSED = 1;

    /**
     * Numbered densely from 0 to 10, with CONFIRM_INVALID at 11 just past the last layout, so a
     * range check is value < CONFIRM_INVALID.
     */
    public static final int CONFIRM_SINGLE_DISK = 0;
    public static final int CONFIRM_SPAN_2D = 1;
    public static final int CONFIRM_SPAN_4D = 2;
    public static final int CONFIRM_RAID_0_2D = 3;
    public static final int CONFIRM_RAID_0_4D = 4;
    public static final int CONFIRM_RAID_1 = 5;
    public static final int CONFIRM_RAID_10 = 6;
    public static final int CONFIRM_RAID_3_3D = 7;
    public static final int CONFIRM_RAID_3_4D = 8;
    public static final int CONFIRM_RAID_5_3D = 9;
    public static final int CONFIRM_RAID_5_4D = 10;
    public static final int CONFIRM_INVALID = 11;

    /**
     * The LED_SYSTEM to LED_DISK_ACTIVATED values (0 to 7) name a light, and the LED_OFF to
     * LED_STOP_BLINKING values below (0 to 5) name a state; both sets start at 0, so swapping the
     * two arguments of setLEDStatus(type, status) still yields in-range numbers and cannot be
     * caught by value.
     */
    public static final int LED_SYSTEM = 0;
    public static final int LED_DISK1 = 1;
    public static final int LED_DISK2 = 2;
    public static final int LED_DISK3 = 3;
    public static final int LED_DISK4 = 4;
    public static final int LED_ONETOUCH = 5;
    public static final int LED_LINK = 6;
    public static final int LED_DISK_ACTIVATED = 7;

    public static final int LED_OFF = 0;
    public static final int LED_BLINKING = 1;
    public static final int LED_RED = 2;
    public static final int LED_ORANGE = 3;
    public static final int LED_BLUE = 4;
    public static final int LED_STOP_BLINKING = 5;

    /**
     * Beep patterns run from 0 to 8; BUZZER_MAX is 9, one above the last pattern, so a valid
     * pattern satisfies value < BUZZER_MAX.
     */
    public static final int BUZZER_OFF = 0;
    public static final int BUZZER_INFINITE_BEEP = 1;
    public static final int BUZZER_1_SHORT_BEEP = 2;
    public static final int BUZZER_2_SHORT_BEEP = 3;
    public static final int BUZZER_3_SHORT_BEEP = 4;
    public static final int BUZZER_1_LONG_BEEP = 5;
    public static final int BUZZER_1_LONG_1_SHORT_BEEP = 6;
    public static final int BUZZER_1_LONG_2_SHORT_BEEP = 7;
    public static final int BUZZER_1_LONG_3_SHORT_BEEP = 8;
    public static final int BUZZER_MAX = 9;

    /**
     * These codes are not in level order (RAID_0 is 12, RAID_1 is 10, RAID_3 is 11), so compare
     * them by name and never derive one from another arithmetically.
     */
    public static final int RAID_None = 8;
    public static final int RAID_Spanning = 9;
    public static final int RAID_0 = 12;
    public static final int RAID_1 = 10;
    public static final int RAID_3 = 11;
    public static final int RAID_5 = 13;
    public static final int RAID_10 = 14;

    /**
     * Bus selectors passed to scanBus and getDeviceLetters; getDeviceLetters handles only BUS_USB
     * and BUS_1394, and the literal strings "0" and "1" that main checks correspond to BUS_1394
     * and BUS_USB.
     */
    public static final int BUS_1394 = 0;
    public static final int BUS_USB = 1;
    public static final int BUS_ESATA = 2;
    public static final int BUS_USB3 = 3;

    /**
     * Map keys for RAID and per-disk details; capacity and block count each arrive split across a
     * low key and a high key, and nothing in this class joins the halves.
     */
    public static final String RAID_LEVEL = "m_raidLevel";
    public static final String DISK_LIST = "m_diskList";
    public static final String RAID_STATUS = "m_raidStatus";
    public static final String BGA_STATUS = "m_bgaStatus";
    public static final String RAID_CAPACITY_LBA_LOW = "m_capacity_LBA_Low";
    public static final String RAID_CAPACITY_LBA_HIGH = "m_capacity_LBA_High";

    public static final String DISK_PORT_STATUS = "m_portStatus";
    public static final String DISK_FEATURE = "m_features";
    public static final String DISK_TRANSFER_MODE = "m_transferMode";
    public static final String DISK_DEVICE_TYPE = "m_deviceType";
    public static final String DISK_BLOCK_SIZE = "m_blockSize";
    public static final String DISK_BLOCK_COUNT_LOW = "m_blockCount_low";
    public static final String DISK_BLOCK_COUNT_HIGH = "m_blockCount_high";
    public static final String DISK_ATA_ATAPI_SUPPORT = "m_ataAtapiSupport";
    public static final String DISK_MODEL_NAME = "m_modelName";
    public static final String DISK_SERIAL_NUMBER = "m_serialNumber";
    public static final String DISK_FIRMWARE_VER = "m_firmwareRev";

    public static final int PORT_ACTIVE = 0;
    public static final int PORT_HOT_STANDBY = 1;
    public static final int PORT_SPARE = 2;
    public static final int PORT_REBUILDING = 3;
    public static final int PORT_FAILED = 4;
    public static final int PORT_UNUSED = 5;
    public static final int PORT_PRESENT = 6;
    public static final int PORT_MISSING = 7;
    public static final int PORT_PRESENT_RAID = 8;
    public static final int PORT_PRESENT_SPARE = 9;
    public static final int PORT_PRESENT_FREE = 10;

    public static final int BGA_NONE = 0;
    public static final int BGA_REBUILDING = 1;
    public static final int BGA_MIRGATING = 2;
    public static final int BGA_INITIALIZING = 3;

    public static final int BUZZER_ENABLED_STATUS_OFF = 0;
    public static final int BUZZER_ENABLED_STATUS_ON = 1;

    /**
     * Each flag pair uses 1 for on or supported and 0 for off or not supported, so for example
     * AUTO_BOOT_SUPPORTED and AUTO_BOOT_ENABLED share the value 1 and cannot be told apart by
     * value alone.
     */
    public static final int AUTO_BOOT_SUPPORTED = 1;
    public static final int AUTO_BOOT_NOT_SUPPORTED = 0;
    public static final int AUTO_BOOT_ENABLED = 1;
    public static final int AUTO_BOOT_DISABLED = 0;
    public static final int SMART_FAN_ENABLED = 1;
    public static final int SMART_FAN_DISABLED = 0;
    public static final int AUTO_REBUILD_ENABLED = 1;
    public static final int AUTO_REBUILD_DISABLED = 0;

    // RAID status
    public static final int RAID_INIT = 0;
    public static final int RAID_FULL = 1;
    public static final int RAID_DEGRADED = 2;
    public static final int RAID_HALTED = 3;

    // RAID error status
    public static final int RAID_ERR_STATUS_DETECTING = 0; // raid status is reading and
                                                           // detecting
    public static final int RAID_ERR_STATUS_STARTED = 1; // raid status is started alone
    public static final int RAID_ERR_STATUS_SUCCESS = 2;
    public static final int RAID_ERR_STATUS_DISK_TOO_SMALL = 3;
    public static final int RAID_ERR_STATUS_INCORRECT_DISK_CNT = 4;
    public static final int RAID_ERR_STATUS_INVALID_DISK_STATUS = 5;
    public static final int RAID_ERR_STATUS_INVALID_DISK_TYPE = 6;
    public static final int RAID_ERR_STATUS_NO_RAID_SET = 7;
    public static final int RAID_ERR_STATUS_NO_VALID_RAID_SET = 8;
    public static final int RAID_ERR_STATUS_MULTIPLE_RAID_SETS = 9;
    public static final int RAID_ERR_STATUS_DISK_ERASE_FAIL = 10;
    public static final int RAID_ERR_STATUS_UNKNOWN_ERROR = 11;
    /**
     * Equals 12, one more than the last error code, so it gives the count of codes 0 to 11 and can
     * size a message table indexed by them.
     */
    public static final int RAID_ERR_STATUS_NumberOfMessages = 12;

    // FAN status
    public static final int FAN_STATUS_SCANING = 0;
    public static final int FAN_STATUS_SCAN_DONE_GOOD = 1;
    public static final int FAN_STATUS_SCAN_DONE_FAILURE = 2;

    // DAS status
    public static final int DAS_TURN_OFF = 0;
    public static final int DAS_REBOOT = 6;

    // GUID
    public static final String GUID_VENDOR_ID = "VendorId";
    public static final String GUID_CHIPID_HI = "ChipIdHI";
    public static final String GUID_CHIPID_LO = "ChipIdLO";

    // USB
    public static final String USB_VENDOR_ID = "VendorId";
    /**
     * The USB_VENDOR_ID key just above has the same text as GUID_VENDOR_ID, "VendorId", so the two
     * can be told apart only by which Map they are read from.
     */
    public static final String USB_PRODUCT_ID = "ProductId";
    public static final String USB_SN = "SN";

    // AUTO BOOT
    public static final int DAS_AUTO_BOOT_OFF = 0;
    public static final int DAS_AUTO_BOOT_ON = 1;
    /*
     * singleton instance and line separator
     */
    private static DSJNI dsJni = null;
    /**
     * Platform line separator, used to end the lines of the boot log that main writes.
     */
    private static final String newLine = System.getProperty("line.separator");

    /*
     * DS JNI C-like function
     */
    public native int getVPDInfo(Map info);

    /**
     * These natives are bound by the library loaded in the static block; if that load fails, class
     * initialization fails, so none of them can be reached without it.
     */
    public native int beginUpgradeHDFW(int bus, String updateFile);

    public native int getUpgradeHDProgress();

    public native int getUpgradeHDErrorCode();

    public native boolean setVolumeInfo(String volumeName, String fsName);

    public native String getVolumeName(int index);

    public native int getAllDiskOnWindows(Map disk);

    /*
     * DS JNI Java-like interface
     */
    protected native void init(String configPath);

    /**
     * Called only from the no-argument constructor, just as init(String) is called only from the
     * other constructor, so each shared instance runs exactly one of the two native setups.
     */
    protected native void initDefault();

    /**
     * main reuses one HashMap for getDeviceInfo across all devices and reads only
     * DEVICE_CONNECTION_TYPE from it.
     */
    public native int getDeviceInfo(Map info);

    public native int beginUpgrade(String updateFile, int bus);

    public native int getUpgradeState(Map info);

    public native int beginConfigCommit();

    public native int getConfigCommitState(Map info);

    public native long identifyPromise();

    public native int getNumberOfConnectedDisk();

    public native int getSensorData(Map info);

    public native int getLCDMessage(Map info);

    public native int getOneTouchButtonStatus();

    public native int setLCDLeftButton();

    public native int setLCDRightButton();

    public native int setLEDStatus(int type, int status);

    public native int confirmRAIDMode(int status);

    public native int setBuzzerStatus(int status);

    public native int resetDevice();

    public native int getBuzzerEnabledStatus();

    public native int setBuzzerEnabledStatus(int status);

    public native int getDiskInfo(int index, Map info);

    public native int getRAIDInfo(Map info);

    public native long getBGARemainderTime();

    public native int submitRebuild();

    public native int submitMigrate();

    public native int getAutoRebuildStatus();

    public native int setAutoRebuildStatus(int status);

    public native int getSmartFanStatus();

    public native int setSmartFanStatus(int status);

    public native int getAutoBootStatus();

    public native int setAutoBootStatus(int status);

    public native boolean isAutoBootSupported();

    public native boolean rebootDAS();

    public native boolean shutdownDAS();

    public native String getFirmwareVersion();

    public native String getUSBVendorId();

    public native String getUSBProductId();

    public native String getUSBSN();

    public native String get1394VendorId();

    public native String get1394ChipId();

    /**
     * scanBus, setCurrentDeviceBySN and the BySN methods further down are synchronized on the
     * shared instance, so they run one at a time among themselves; the other natives take no lock
     * and can overlap with them.
     */
    public synchronized native int scanBus(int bus);

    /**
     * main calls this before getDeviceInfo, getUSBSN and get1394GUID, none of which takes a
     * serial, to choose which device those calls report on.
     */
    public synchronized native boolean setCurrentDeviceBySN(String deviceSN);

    public native int getRAIDError();

    public native long getDiskTemp();

    /**
     * main passes its list here after each pair of scanBus calls and stops retrying once the list
     * holds at least one serial.
     */
    public native int getDeviceSNList(List dsList);

    public native int getDeviceCount();

    public native boolean setCurrentDevice(int index);

    public native int getDiskRAIDMode(int diskIndex);

    public native long getDiskRAIDId(int diskIndex);

    public native boolean resetFactorySetting();

    public native boolean eraseDiskRIB(int diskIndex);

    public native int getFanErrorEvent();

    public native String getCurrentDASSN();

    public native boolean getVPDGUID(Map guid);

    public native boolean getVPDUSBInfo(Map vpd);

    public native boolean is22TBEnbled();

    public native boolean set22TBEnbledSetting(boolean enabled);

    /**
     * The per-serial variants name the device in every call instead of following the
     * current-device selection.
     */
    public synchronized native boolean setDASLEDStatusBySN(String deviceSN, int type, int status);

    public synchronized native long getDASIdentificationBySN(String deviceSN);

    public synchronized native int getDASOneTouchButtonStatusBySN(String deviceSN);

    public synchronized native boolean getDASSensorDataBySN(String deviceSN, Map info);

    public synchronized native boolean setDASBuzzerEnabledStatusBySN(String deviceSN, int status);

    public synchronized native boolean getDASDiskInfoBySN(String deviceSN, int index, Map info);

    public synchronized native String getDASFirmwareVersionBySN(String deviceSN);

    public synchronized native boolean setDASRunLevelBySN(String deviceSN, int level);

    public synchronized native boolean getDASRAIDInfoBySN(String deviceSN, Map info);

    public synchronized native long getDASRAIDBGAStatusBySN(String deviceSN);

    public synchronized native int getDASRAIDErrorBySN(String deviceSN);

    public synchronized native int getDASFanErrorEventBySN(String deviceSN);

    public synchronized native long getDASDiskTempBySN(String deviceSN);

    public synchronized native int getDASSmartFanStatus(String deviceSN);

    public synchronized native long getDASBADSector(String deviceSN);

    public native String get1394GUID();

    public native String getOSTimestamp();

    public native int getOSDayOfTheWeek();

    public native boolean setCurrentDeviceByUSBSerial(String usbSerialNumber);

    public native boolean setFakeUSBSerial(String usbSerialNumber);

    public native boolean updateConfigFromVPD();

    public native boolean eraseFlash();

    public native int getDASDiskNumber(String usbSerialNumber, int beginPosition);

    public native String getAllDriveLetterOnDAS(int diskNo);

    public native String getAllCdRomLetters();

    public native String getDASCapacity(int diskNo);

    public native boolean lockAllVolumeOnDAS(int diskNo);

    public native boolean unlockAllVolumeOnDAS();

    public native String getParentDeviceInstId(int diskNo);

    public native boolean ReenumerateDevNode(String sParentDeviceInstId);

    public native int ReenumerateAllIDEDevice();

    public native boolean SetDeviceRemovalPolicy(int diskNo, boolean enable);

    public native int GetDeviceRemovalPolicy(int diskNo);

    public native int SuppressDiskInsertDlg();

    public native int getAllVolumeOnMAC(Map info);

    public native int getAllUSBAndFWBSDNameOnMAC(Map info);

    public static String getVersion()
    {
        return VERSION;
    }

    /**
     * Runs once when the class is initialized, so it runs before main or any getInstance call;
     * System.loadLibrary throws UnsatisfiedLinkError when DSJni is not on java.library.path, and
     * the class is then unusable.
     */
    static
    {
        System.loadLibrary("DSJni");
    }

    /**
     * Reached only through getInstance(); it runs the native default setup instead of reading a
     * configuration directory.
     */
    private DSJNI()
    {
        initDefault();
    }

    /**
     * Reached only through getInstance(String), which hands the directory to native init.
     */
    private DSJNI(String configFileDir)
    {
        init(configFileDir);
    }

    /**
     * 
     * @param configFileDir
     *            - JNI configuration path
     * @return the shared instance
     */
    public static DSJNI getInstance(String configFileDir)
    {
        // The directory matters only when no instance exists yet; once either getInstance form has
        // created one, a later call with another path returns it unchanged and init does not run
        // again.
        if (dsJni == null)
        {
            dsJni = new DSJNI(configFileDir);
        }

        return dsJni;
    }

    /**
     * 
     * @return the shared instance
     */
    public static DSJNI getInstance()
    {
        // If this form runs first, initDefault is used, and any later getInstance(path) returns
        // this same instance without calling init.
        if (dsJni == null)
        {
            dsJni = new DSJNI();
        }

        return dsJni;
    }

    /*
     * DSJNI tools
     */
    public static List getDiskTempList(long diskTemp)
    {
        // Unpacks four per-port values from the low four bytes of diskTemp, least significant byte
        // first. For diskTemp 0x2D2A2826 the list is [38, 40, 42, 45], and a byte of 0xA6 gives 38
        // because its top bit is masked off.
        List allTemp = new ArrayList();

        // The mask drops the high bit of each byte so the value never becomes
        // negative
        short mask = 0x7F;
        allTemp.add(new Integer((short) (diskTemp & 0xFF & mask)));
        allTemp.add(new Integer((short) ((diskTemp & 0xFF00) >> 8) & mask));
        allTemp.add(new Integer((short) ((diskTemp & 0xFF0000) >> 16) & mask));
        allTemp.add(new Integer((short) ((diskTemp & 0xFF000000) >> 24) & mask));
        return allTemp;
    }

    public static List getDiskSMARTStatusList(long diskTemp)
    {
        // Reads the same four bytes as getDiskTempList but keeps only their top bit, so one packed
        // long holds a seven-bit value and a flag per port. A port is true when bit 0x80 of its
        // byte is clear: for 0x2D2A28A6 the list is [false, true, true, true].
        List allStatus = new ArrayList();
        short mask = (short) 0x80;
        short port0 = (short) (diskTemp & 0xFF);
        short port1 = (short) ((diskTemp & 0xFF00) >> 8);
        short port2 = (short) ((diskTemp & 0xFF0000) >> 16);
        short port3 = (short) ((diskTemp & 0xFF000000) >> 24);

        // Elements are autoboxed Boolean values, whereas getDiskTempList returns Integer elements.
        allStatus.add((port0 & mask) == 0 ? true : false);
        allStatus.add((port1 & mask) == 0 ? true : false);
        allStatus.add((port2 & mask) == 0 ? true : false);
        allStatus.add((port3 & mask) == 0 ? true : false);

        return allStatus;
    }

    /**
     * for windows to call
     * 
     * @param deviceSN
     * @param bus
     */
    public static void windowsDeviceNotify(String deviceSN, int bus)
    {
        // Only prints the serial to standard output; the bus argument changes nothing.
        System.out.println(deviceSN);
    }

    /**
     * get volume letters of one device
     * 
     * @param bus
     * @param deviceSN
     * @return
     */
    public static List getDeviceLetters(int bus, String deviceSN)
    {
        // Starts empty, so a bus other than BUS_USB or BUS_1394, such as BUS_ESATA or BUS_USB3,
        // returns an empty list rather than null.
        List volumeList = new ArrayList();

        // The lookup key differs by bus: main passes getUSBSN() for USB and get1394GUID() for
        // FireWire.
        if (BUS_USB == bus)
        {
            volumeList = MountPointHandler.getUSBMountPoints(deviceSN);
        }
        else if (BUS_1394 == bus)
        {
            volumeList = MountPointHandler.getFireWireMountPoints(deviceSN);
        }
        return volumeList;
    }

    /**
     * Appends one boot report per run: a timestamp, the scan attempts, the USB and FireWire
     * devices with their volume letters, and a total.
     */
    public static void main(String[] args)
    {
        FileWriter writer = null;
        // The pattern uses hh, a 12-hour clock with no AM/PM marker, so 14:05 is written as 02:05.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd/ hh:mm:ss");
        List allDeviceSN = new ArrayList();
        List firewireDAS = new ArrayList();
        List usbDAS = new ArrayList();

        List firewireDASLetters = new ArrayList();
        List usbDASLetters = new ArrayList();

        String divLine = "====================================================";
        String nowTime = "Date : " + df.format(System.currentTimeMillis());

        try
        {
            // The path is relative, so the log lands in the working directory; the true flag
            // appends to earlier runs instead of truncating them.
            File logFile = new File("DS4600_BootLog");
            writer = new FileWriter(logFile, true);
            writer.write(newLine + nowTime + newLine);
            // Uses the no-argument form, so if no instance exists yet, it is set up with
            // initDefault.
            DSJNI jni = DSJNI.getInstance();
            int count = 0;
            // Retries up to ten times while no serial has been found. Each pass scans USB, then
            // FireWire, asks for the serials and sleeps two seconds, even on the pass that finds a
            // device, so the loop takes from about 2 to about 20 seconds plus scan time.
            while (allDeviceSN.size() < 1 && count < 10)
            {
                count++;
                writer.write("Scan DAS " + count + " times..." + newLine);
                jni.scanBus(BUS_USB);
                jni.scanBus(BUS_1394);
                jni.getDeviceSNList(allDeviceSN);
                try
                {
                    // An interrupted or failed sleep is swallowed, and the next attempt starts at
                    // once.
                    Thread.sleep(2000);
                }
                catch (Exception e)
                {

                }
            }

            Map vpd = new HashMap();
            String deviceSN = "";
            String busType = "";
            long startTime = System.currentTimeMillis();

            if (allDeviceSN.size() > 0)
            {
                for (int i = 0; i < allDeviceSN.size(); i++)
                {
                    deviceSN = (String) allDeviceSN.get(i);
                    // Selecting the device first makes getDeviceInfo, which takes no serial,
                    // describe this device.
                    jni.setCurrentDeviceBySN(deviceSN);
                    jni.getDeviceInfo(vpd);
                    busType = (String) vpd.get(DSJNI.DEVICE_CONNECTION_TYPE);

                    // Type "0" matches BUS_1394 and "1" matches BUS_USB; a device with any other
                    // type, or none, joins neither list but still counts in the total written at
                    // the end.
                    if ("0".equals(busType))
                    {
                        firewireDAS.add(deviceSN);
                    }
                    else if ("1".equals(busType))
                    {
                        usbDAS.add(deviceSN);
                    }
                }
                firewireDASLetters = DSJNI.getDeviceLetters(DSJNI.BUS_1394,
                        jni.get1394GUID());
                usbDASLetters = DSJNI.getDeviceLetters(DSJNI.BUS_USB,
                        jni.getUSBSN());

                // Writes each USB device as {serial:letter,letter}, separated by commas, and ends
                // the last one with a period and a line break; with device A holding E and F and
                // device B holding G, the line reads USB : {A:E,F},{B:G}. A device with no letters
                // writes only {serial: because the closing brace is emitted with its last letter.
                writer.write("USB : ");
                if (usbDAS.size() > 0)
                {
                    for (int i = 0; i < usbDAS.size(); i++)
                    {
                        // The two branches differ only in what follows the last letter: "},"
                        // between devices and "}." plus a line break after the final device.
                        if (i != usbDAS.size() - 1)
                        {
                            writer.write("{" + usbDAS.get(i) + ":");
                            // Reselects the device before getUSBSN, which takes no serial, so the
                            // letters looked up belong to this device.
                            jni.setCurrentDeviceBySN((String) usbDAS.get(i));
                            usbDASLetters = DSJNI.getDeviceLetters(
                                    DSJNI.BUS_USB, jni.getUSBSN());

                            for (int j = 0; j < usbDASLetters.size(); j++)
                            {
                                if (j != usbDASLetters.size() - 1)
                                {
                                    writer.write(usbDASLetters.get(j) + ",");
                                }
                                else
                                {
                                    writer.write(usbDASLetters.get(j) + "},");
                                }
                            }
                        }
                        else
                        {
                            writer.write("{" + usbDAS.get(i) + ":");
                            jni.setCurrentDeviceBySN((String) usbDAS.get(i));
                            usbDASLetters = DSJNI.getDeviceLetters(
                                    DSJNI.BUS_USB, jni.getUSBSN());

                            for (int j = 0; j < usbDASLetters.size(); j++)
                            {
                                if (j != usbDASLetters.size() - 1)
                                {
                                    writer.write(usbDASLetters.get(j) + ",");
                                }
                                else
                                {
                                    writer.write(usbDASLetters.get(j) + "}."
                                            + newLine);
                                }
                            }
                        }
                    }
                }
                else
                {
                    writer.write("Not Found. " + newLine);
                }

                // FireWire devices are written in the same format as the USB line, keyed by
                // get1394GUID instead of getUSBSN.
                writer.write("FireWire : ");
                if (firewireDAS.size() > 0)
                {
                    for (int i = 0; i < firewireDAS.size(); i++)
                    {
                        if (i != firewireDAS.size() - 1)
                        {
                            writer.write("{" + firewireDAS.get(i) + ":");
                            // Same reselection as in the USB loop, so get1394GUID reports on this
                            // device.
                            jni.setCurrentDeviceBySN((String) firewireDAS.get(i));
                            firewireDASLetters = DSJNI.getDeviceLetters(
                                    DSJNI.BUS_1394, jni.get1394GUID());

                            for (int j = 0; j < firewireDASLetters.size(); j++)
                            {
                                if (j != firewireDASLetters.size() - 1)
                                {
                                    writer.write(firewireDASLetters.get(j)
                                            + ",");
                                }
                                else
                                {
                                    writer.write(firewireDASLetters.get(j)
                                            + "},");
                                }
                            }

                        }
                        else
                        {
                            writer.write("{" + firewireDAS.get(i) + ":");
                            jni.setCurrentDeviceBySN((String) firewireDAS.get(i));
                            firewireDASLetters = DSJNI.getDeviceLetters(
                                    DSJNI.BUS_1394, jni.get1394GUID());

                            for (int j = 0; j < firewireDASLetters.size(); j++)
                            {
                                if (j != firewireDASLetters.size() - 1)
                                {
                                    writer.write(firewireDASLetters.get(j)
                                            + ",");
                                }
                                else
                                {
                                    writer.write(firewireDASLetters.get(j)
                                            + "}." + newLine);
                                }
                            }
                        }
                    }
                }
                else
                {
                    writer.write("Not Found. " + newLine);
                }
            }
            else
            {
                // Reached only when all ten scans found no serial; the total below then reads 0.
                writer.write("DAS not found.\n" + newLine);
            }
            // Counts every serial found, including devices whose connection type matched neither
            // bus.
            writer.write("Total DAS : " + allDeviceSN.size() + newLine);
            writer.write(divLine + newLine);
        }
        catch (IOException ex)
        {
            // An I/O failure while opening or writing the log stops the report at that point and
            // is only logged; the finally block still closes the writer if it was opened.
            Logger.getLogger(DSJNI.class.getName()).log(Level.SEVERE, null, ex);
        }
        finally
        {
            try
            {
                if (writer != null)
                {
                    // Closing flushes the buffered text; without it, part of the report may never
                    // reach the file.
                    writer.close();
                }
            }
            catch (IOException ex)
            {
                Logger.getLogger(DSJNI.class.getName()).log(Level.SEVERE, null,
                        ex);
            }
        }
    }

}
