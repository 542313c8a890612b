/*
 * Holds the identity, connection and mount-point state of one attached storage device; setters
 * fill it in and other code reads it back. The connection type decides which identifier goes to
 * the native disk-number lookup: the GUID for type 0, the unique key otherwise. USB devices cache
 * their mount points, while other types query DASTool again on each call. A static table maps
 * plugin class names to bitmasks of the TYPE_DAS flags. An optional daemon Timer refreshes the USB
 * caches every five minutes, between startUSBMountPointUpdater and stopUSBMountPointUpdater.
 */
package com.alderia.smartNavi.das;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.das.tool.DASTool;
import com.alderia.smartNavi.plugin.MainResource;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * store all DAS information or latest collected information from the DAS
 * 
 */
public class DASData {

    private String alias = "";
    private String productType = "";
    private String vpdKey = "";
    String uniqueKey = null;
    int connectType = -1;
    String guid = null;
    private int diskNumber = -1;
    /**
     * Detection states: 0 while detecting, -1 when not found, 1 when found.
     */
    public static final int STATE_DAS_DETECTING = 0, STATE_DAS_NOT_FOUND = -1, STATE_DAS_FOUND = 1;
    boolean detectIsRunning = false;
    public static final int TYPE_USB = 1;
    public static final int TYPE_FIREWIRE = 0;
    
    /**
     * These are compared against connectType by isUSBDAS, isFirewireDAS and isESATADAS; the public
     * TYPE_USB and TYPE_FIREWIRE share the values 1 and 0.
     */
    final int TYPE_CONNECTION_ESATA = 2;
    final int TYPE_CONNECTION_USB = 1;
    final int TYPE_CONNECTION_FIREWIRE = 0;

    private DASData dasData;

    private String RAIDMode = null;
    private Map diskInformationList;
    private Thread detectRAIDStatus;
    private boolean isSafeMode = false;
    private LogEvent logEvent;
    boolean isDataParsed = false;
    static final int EVT_ID_UNKNOWN = -1;
    boolean hasCheckScanFanStatus = false;

    public static final int TYPE_DAS = 1;
    public static final int TYPE_DAS_SAFEMODE = 2;
    public static final int TYPE_DAS_OLDFWMODE = 4;
    /**
     * Bit 28 lies clear of the low flag bits 1, 2 and 4, so it can be OR-ed with them without
     * overlap.
     */
    public static final int TYPE_DAS_KEEPIN = 0x10000000;
    private static final Map pluginFunctionMap = new java.util.HashMap();

    static {
        pluginFunctionMap.put("com.alderia.smartNavi.plugins.das.setupwizard.SetupWizard", Integer.valueOf(TYPE_DAS));
        pluginFunctionMap.put("com.alderia.smartNavi.plugins.das.volumeconfiguration.VolumeConfiguration_DAS", Integer.valueOf(TYPE_DAS));
        // This entry's mask is 1 | 2 | 4 = 7, so every low flag is set; each other listed plugin
        // gets TYPE_DAS (1) alone.
        pluginFunctionMap.put("com.alderia.smartNavi.plugins.dasmanagement.DasManagement", Integer.valueOf(TYPE_DAS | TYPE_DAS_SAFEMODE | TYPE_DAS_OLDFWMODE));
        pluginFunctionMap.put("com.alderia.smartNavi.plugins.album.PhotoAlbum", Integer.valueOf(TYPE_DAS));
        pluginFunctionMap.put("com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC", Integer.valueOf(TYPE_DAS));
    }

    private String fwVersion = null;
    private boolean inBandMode = true;

    /**
     * Returns 0 when the plugin class is not listed, meaning no flags are set.
     */
    public int getPluginFunctionType(String className) {
        // The lookup needs the exact fully qualified class name; a caller tests a flag with &,
        // e.g. 7 & TYPE_DAS_SAFEMODE gives 2, which is nonzero.
        Integer functionType = (Integer) pluginFunctionMap.get(className);
        return functionType == null ? 0 : functionType.intValue();
    }

    public void setFWVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    /**
     * A DAS seen only as a disk, without the in-band management interface, runs firmware too old
     * to be managed.
     */
    public void setInBandMode(boolean inBandMode) {
        this.inBandMode = inBandMode;
    }

    public boolean isOldFwMode() {
        // inBandMode starts true, so a new instance is not in old-firmware mode until
        // setInBandMode(false) is called.
        return !inBandMode;
    }

    public boolean equalsSN(DASData das) {
        // A null argument gives false; otherwise this device's VPD key is compared with the
        // other's using String.equals.
        return das != null && vpdKey.equals(das.getVPDKey());
    }

    public void setSafeMode(boolean b) {
        this.isSafeMode = b;
    }

    public boolean isSafeMode() {
        return this.isSafeMode;
    }

    /**
     * Unique key: Use GUID to identify 1394 DAS Use USN to identify USB DAS!
     * 
     * @param type
     */
    public void setConnectionType(int type) {
        // connectType starts at -1, so none of the isUSBDAS, isFirewireDAS and isESATADAS checks
        // holds until this is called.
        this.connectType = type;
    }

    public void setGUID(String guid) {

        this.guid = guid;
    }

    public String getGUID() {
        return guid;

    }

    public int getConnectionType() {
        return this.connectType;
    }

    public void setUniqueKey(String key) {

        this.uniqueKey = key;
    }

    public String getUniqueKey() {
        return this.uniqueKey;
    }

    public int getDiskNumber() {
        DSJNI dsjni = DSJNI.getInstance();

        // Type 0 devices are looked up by GUID and every other type by unique key; the native
        // result overwrites the stored diskNumber on each call.
        if (connectType == 0)
            diskNumber = dsjni.getDASDiskNumber(guid, connectType);
        else
            diskNumber = dsjni.getDASDiskNumber(uniqueKey, connectType);

        System.out.println("getDiskNumber--------------:" + diskNumber);
        return diskNumber;
    }

    public int getDASType() {
        return 536870912;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String sAlias) {
        alias = sAlias;
    }

    public void setProductType(String sProductType) {
        productType = sProductType;
    }

    public String getProductType() {
        return productType;
    }

    public void setVPDKey(String key) {
        this.vpdKey = key;

    }

    public String getVPDKey() {
        return this.vpdKey;
    }

    /**
     * Like the USB identifiers below, these default to empty strings rather than null.
     */
    private String vendorID1394 = "", chipID1394 = "";

    public void setVendorID1394(String id) {
        this.vendorID1394 = id;
    }

    public String getVendorID1394() {
        return vendorID1394;
    }

    public void setChipID1394(String id) {
        this.chipID1394 = id;
    }

    public String getChipID1394() {
        return chipID1394;
    }

    private String vendorIDUSB = "", productIDUSB = "", SNUSB = "";

    public void setVendorIDUSB(String id) {
        this.vendorIDUSB = id;
    }

    public String getVendorIDUSB() {
        return vendorIDUSB;
    }

    public void setProductIDUSB(String id) {
        this.productIDUSB = id;
    }

    public String getProductIDUSB() {
        return productIDUSB;
    }

    public void setSNUSB(String id) {
        this.SNUSB = id;
    }

    public String getSNUSB() {
        return SNUSB;
    }

    public boolean isUSBDAS() {
        return (connectType == TYPE_CONNECTION_USB);
    }

    public boolean isFirewireDAS() {
        return (connectType == TYPE_CONNECTION_FIREWIRE);
    }

    public boolean isESATADAS() {
        return (connectType == TYPE_CONNECTION_ESATA);
    }

    @Override
    public String toString() {

        return alias;
    }

    boolean isOxfordType = false;

    boolean isOxfordType() {
        if ("".equals("")) {
            isOxfordType = true;
        }
        return isOxfordType;
    }

    public static void main(String[] args) {
    }

    public String getDisplayName() {

        // For example, a VPD key of ABC gives "DS-ABC".
        return "DS-" + this.getVPDKey();
    }

    private String mountPoint = null;

    // this method initialize with set latest mount point
    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;

    }

    public String getMountPoint() {
        // Non-USB devices query DASTool on every call; only USB devices keep the result in
        // mountPoint.
        if (!this.isUSBDAS())
            return new DASTool().getDeviceLetter(this);
        else {
            // A null or empty cache triggers a new lookup, and the result is stored even when
            // empty, so an empty result is looked up again on the next call.
            if (mountPoint == null || "".equals(mountPoint)) {
                mountPoint = new DASTool().getDeviceLetter(this);
            }
            return mountPoint;
        }

    }

    private java.util.List mountPoints = null;

    // this method initialize with set latest mount point

    public void setMountPoints(java.util.List list) {
        this.mountPoints = list;
        // Passing null also clears the single mount point, so both getters look the values up
        // again on their next call.
        if (list == null)
            this.mountPoint = null;
    }

    public java.util.List getMountPoints() {
        if (this.isUSBDAS()) {
            // This uses the same caching as getMountPoint: the list is fetched again only when it
            // is null or empty.
            if (mountPoints == null || mountPoints.size() == 0) {

                mountPoints = new DASTool().getDeviceLetters(this);
            }
            return mountPoints;
        } else {

            return new DASTool().getDeviceLetters(this);
        }
    }

    /**
     * This daemon Timer is created when the updater starts and cancelled when it stops, which
     * ends its thread. Cancelling only the task does not stop the thread.
     */
    Timer timer = null;
    TimerTask task = null;

    public void startUSBMountPointUpdater() {
        final DASData das = this;
        // A restart cancels the earlier task, so only one refresh task runs on the reused timer.
        if (task != null) {
            task.cancel();
            task = null;
        }
        task = new TimerTask() {

            @Override
            public void run() {
                // This runs on the Timer thread and replaces both cached values with fresh DASTool
                // lookups.
                mountPoint = new DASTool().getDeviceLetter(das);
                mountPoints = new DASTool().getDeviceLetters(das);
            }
        };
        if (timer == null)
            timer = new Timer(true);
        // The first refresh comes after 300000 ms (five minutes) and then repeats every five
        // minutes, so the caches are not refreshed at start.
        timer.schedule(task, 300000, 300000);
    }

    public void stopUSBMountPointUpdater() {
        // Both fields are null-checked, so calling stop when nothing runs does nothing; a later
        // start then creates a new Timer.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    MainResource mainResource;

    public DASData(MainResource mainResource) {
        // Only the resource is stored here; every identity and connection field keeps its default
        // until its setter is called.
        this.mainResource = mainResource;
    }
}
