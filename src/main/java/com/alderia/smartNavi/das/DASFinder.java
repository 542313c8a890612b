/*
 * Discovers the attached DAS units through the DSJNI native layer and publishes them to observers.
 * Each public scan method holds mutex1, queues the bus scans as a WorkerUtilities task, and waits
 * on mutex1 until that task notifies. It then calls prepareDasData, which builds a map from device
 * serial (VPD key) to DASData and notifies observers with each entry and then with the whole map.
 * Building the map changes the native current device, so each scan saves the current serial first
 * and restores it afterwards. A thread started by the constructor polls for pressed one-touch
 * buttons every five seconds once any scan has set hasScanned.
 */
package com.alderia.smartNavi.das;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.commonAction.DASChecker;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.PluginUtil;
import com.alderia.smartNavi.util.WorkerUtilities;
import com.alderia.smartNavi2.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extends Observable so listeners receive each DASData and the finished map through
 * notifyObserver.
 */
public class DASFinder extends Observable {

    /**
     * Connection-type codes stored on DASData; prepareDasData maps the native m_ConnectionType
     * strings "0" to "3" onto these values.
     */
    final int TYPE_CONNECTION_ESATA = 2;
    final int TYPE_CONNECTION_USB = 1;
    final int TYPE_CONNECTION_USB3 = 3;
    final int TYPE_CONNECTION_FIREWIRE = 0;
    /**
     * Starts at -1 and is set to 0 by every completed scan.
     */
    int status = -1;
    MainResource mainResource;
    PluginInterface plugin=null;
    /**
     * Set true by every scan method; until then the one-touch poller skips each cycle without
     * touching the device.
     */
    boolean hasScanned=false;
    // serial-number prefix of a DAS started in safe mode
    static final String SAFE_MODE_START_STRING = "USB_Upload";
    /**
     * The three PROMISE_* strings drive the Windows disk filter in prepareDasData; they are also
     * concatenated into the synthetic VPD keys built for unmatched disks.
     */
    public static final String PROMISE_DISK_VENDOR_ID = "eSATA-2";
    public static final String PROMISE_DISK_PRODUCT_ID = "ExternalRAID";
    public static final String PROMISE_DISK_EXCLUDE_ID = "USB";
    /**
     * Static lock and monitor shared by every scan method and the worker task it queues, so scans
     * from any instance run one at a time.
     */
    private static final Boolean mutex1 = true;
    //used for one touch button
   
    Thread threadDASOneTouchMonitor=new Thread(new Runnable() {
    int previous_Status=0;
     // Plugin class loaded through PluginUtil when a pressed button is seen; the plugin receives a
     // "DAS Backup" command.
     final String MAINCLASS_SMARTSYNC = "com.alderia.smartNavi.plugins.smartSYNC.SmartSYNC";
        @Override
        public void run() {
           
            // Each cycle sleeps five seconds, then queues a "OneTouch" worker task, so the native
            // button queries run on the worker rather than on this thread.
            while(true){
            try{
                Thread.sleep(5000);
            }catch(Exception ex){
                ex.printStackTrace();
            }
            if(!hasScanned)
                continue;
            
            WorkerUtilities.getInstance().invokeLater("OneTouch", new Runnable(){
                public void run(){
                    DSJNI dsJNI = DSJNI.getInstance();
                    
                    List devices = new ArrayList();
                    dsJNI.getDeviceSNList(devices);
                    String vpd;
                    for(int i=0; i<devices.size();i++){
                        vpd = (String)devices.get(i);
                        // Only devices for which getDASIdentificationBySN returns nonzero are
                        // polled; a button status of 1 triggers the backup command with that
                        // serial as the only argument.
                        if(0!=dsJNI.getDASIdentificationBySN(vpd)){
                                    int status = dsJNI.getDASOneTouchButtonStatusBySN(vpd);
                            // 0-- not pressed
                            if(status==1){
                            //do one touch!
                            plugin = PluginUtil.getDefault().loadComponent(MAINCLASS_SMARTSYNC);
                            if(plugin==null)
                                 System.out.println("OneTouch--plugin is null");
                            else
                                 plugin.execCommand("DAS Backup", new String[]{vpd});
                            
                            }
                        }
                    }
                }
            });
                
            }
            
        }
    });
    /**
     * Map from the last completed scan; null until a scan has run.
     */
    private Map currentDAS = null;

    /**
     * Returns the cached map, or runs a full getDASs scan the first time when nothing is cached
     * yet.
     */
    public Map getCurrentDASMap() {
        if (currentDAS == null) {
            return getDASs();
        } else {
            return currentDAS;
        }

    }

    static DASFinder _self = null;

    public static DASFinder getDASFinder() {
        return _self;
    }

    /**
     * Stores this instance in the static field read by getDASFinder, creates a LogEvent with the
     * resource, and starts this instance's one-touch thread.
     */
    public DASFinder(MainResource mainResource) {
        _self = this;
        this.mainResource = mainResource;
        //register for log event
        new LogEvent(mainResource);
        threadDASOneTouchMonitor.start();
    }

    /**
     * setChanged must precede notifyObservers, otherwise Observable skips the notification.
     */
    public void notifyObserver(Object info) {
        setChanged();
        notifyObservers(info);
    }

    /**
     * Must run after the bus scans, since it reads the device list the native layer collected;
     * every caller runs it while holding mutex1.
     */
    private Map prepareDasData() {
        DSJNI dsJNI = DSJNI.getInstance();
        Map allDAS = null;
        // on Windows, we need getting physical drive
        if (Main.IS_WINDOWS) {
            allDAS = new HashMap();

            dsJNI.getAllDiskOnWindows(allDAS);

            Iterator itKeys = allDAS.keySet().iterator();
            while (itKeys.hasNext()) {
                String diskID = (String) itKeys.next();
                Map disk = (Map) allDAS.get(diskID);
                String busType = (String) disk.get("BusType");
                String vendorID = (String) disk.get("VendorId");
                String productID = (String) disk.get("ProductId");

                // With a null VendorId, the product string must contain both "eSATA-2" and
                // "ExternalRAID". Otherwise the trimmed vendor must equal "eSATA-2" and the
                // trimmed product "ExternalRAID". A null product, or a bus type containing "USB",
                // always removes the disk. Example: vendor " eSATA-2 ", product "ExternalRAID",
                // bus "SATA" is kept; the same disk with bus "USB" is removed.
                if (null==productID ||  ((null == vendorID) ? !productID.contains(PROMISE_DISK_VENDOR_ID) || !productID.contains(PROMISE_DISK_PRODUCT_ID) || (null!=busType &&  busType.contains(PROMISE_DISK_EXCLUDE_ID))
                        : !PROMISE_DISK_VENDOR_ID.equals(vendorID.trim()) || !PROMISE_DISK_PRODUCT_ID.equals(productID.trim()) || (null!=busType &&   busType.contains(PROMISE_DISK_EXCLUDE_ID)))) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the key set.
                    itKeys.remove();
                }
            }
        }


        List devices = new ArrayList();
        int deviceNumber = dsJNI.getDeviceSNList(devices);

        Map mapDAS = new HashMap();
        // The USB serial registry is cleared and then refilled below with the serial of each
        // non-safe-mode USB device found in this scan.
        DASChecker.removeAllUSB();

        for (int i = 0; i < deviceNumber; i++) {
            boolean canSetDAS;
            String sn = (String) devices.get(i);
            // Empty serials are skipped, so they never become map keys.
            if ("".equals(sn)) {
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@Found an empty vpd device~~~");
                continue;
            }

            // Selecting the device makes getDeviceInfo, getUSBSN, get1394GUID and
            // getFirmwareVersion below report on it; a device that cannot be selected is left out
            // of the map.
            canSetDAS = dsJNI.setCurrentDeviceBySN(sn);
            if (canSetDAS) {
                // The LED call with arguments 5 and 0 is made only while isFirstScan is still
                // true.
                if (isFirstScan) {
                    dsJNI.setDASLEDStatusBySN(sn, 5, 0);
                }

                DASData dasData = null;
                //if DAS is at SafeSrarts Mode
                dasData = new DASData(mainResource);
                // A serial starting with "USB_Upload" marks safe mode. Safe-mode FireWire, eSATA
                // and USB3 devices get no unique key; safe-mode USB devices still get one from
                // getUSBSN but skip the vendor, product and registry steps.
                if (sn.startsWith(SAFE_MODE_START_STRING)) {
                    dasData.setSafeMode(true);
                } else {
                    dasData.setSafeMode(false);
                }
                Map deviceInfo = new HashMap();
                dsJNI.getDeviceInfo(deviceInfo);
                String conType = (String) deviceInfo.get("m_ConnectionType");
                //0: firewire
                //1: usb
                if ("0".equals(conType)) {
                    dasData.setConnectionType(TYPE_CONNECTION_FIREWIRE);
                    if (!dasData.isSafeMode()) {
                        String _1394GUID = dsJNI.get1394GUID();
                        dasData.setUniqueKey(_1394GUID);
                        dasData.setGUID(_1394GUID);
                    }
                } else if ("1".equals(conType)) {
                    dasData.setConnectionType(TYPE_CONNECTION_USB);

                    dasData.setUniqueKey(dsJNI.getUSBSN());
                    if (!dasData.isSafeMode()) {
                        dasData.setVendorIDUSB(dsJNI.getUSBVendorId());
                        dasData.setProductIDUSB(dsJNI.getUSBProductId());
                        dasData.setSNUSB(dsJNI.getUSBSN());
                        DASChecker.addUSB(dsJNI.getUSBSN());
                    }
                } else if ("2".equals(conType)) {
                    dasData.setConnectionType(TYPE_CONNECTION_ESATA);
                    if (!dasData.isSafeMode()) {
                        // eSATA and USB3 devices get an empty unique key.
                        dasData.setUniqueKey("");
                    }
                }
                else if ("3".equals(conType)) {
                    dasData.setConnectionType(TYPE_CONNECTION_USB3);
                    if (!dasData.isSafeMode()) {
                        dasData.setUniqueKey("");
                    }
                }



                // The serial is both the VPD key and the map key; alias and product type are fixed
                // strings.
                dasData.setVPDKey(sn);
                dasData.setAlias("DS4600");
                dasData.setProductType("DS4600");

                String fwVersion = DSJNI.getInstance().getFirmwareVersion();
                dasData.setFWVersion(fwVersion);
                // Each DASData is sent to observers before it is put in the map.
                notifyObserver(dasData);
                mapDAS.put(sn, dasData);

                // Removing the decimal disk number of each found device from allDAS leaves only
                // disks the native device list did not report.
                if (Main.IS_WINDOWS) {
                    String diskNumber = Integer.toString(dasData.getDiskNumber());
                    allDAS.remove(diskNumber);
                }
            }
        }//for

        if (Main.IS_WINDOWS) {
            Iterator itKeys = allDAS.keySet().iterator();
            while (itKeys.hasNext()) {
                String diskID = (String) itKeys.next();
                Map disk = (Map) allDAS.get(diskID);
                String busType = (String) disk.get("BusType");
                // Example: bus "SATA" and disk "2" give "eSATA-2 ExternalRAID SATA Device (Disk
                // 2)". This string is both the VPD key and the map key of an entry marked as not
                // in-band.
                String vpdSN = PROMISE_DISK_VENDOR_ID + " " + PROMISE_DISK_PRODUCT_ID + " " + busType + " Device (Disk " + diskID + ")";

                DASData dasData = new DASData(mainResource);
                dasData.setInBandMode(false);
                dasData.setVPDKey(vpdSN);
                dasData.setAlias("DS4600");
                dasData.setProductType("DS4600");

                notifyObserver(dasData);
                mapDAS.put(vpdSN, dasData);
            }
        }

        // The whole map is sent last; observers can tell it from single entries by its type.
        notifyObserver(mapDAS);
        return mapDAS;
    }
    /**
     * True until getDASs or getDASWithUSB1394ScanOnly completes. It gates the LED call and picks
     * which buses getDASs scans on Windows.
     */
    private boolean isFirstScan = true;

    /**
     * Scans USB, FireWire and eSATA, plus USB3 on Windows, in one pass, and leaves isFirstScan as
     * it is.
     */
    public Map getDASAllBus() {
        synchronized (mutex1) {
            DSJNI dsJNI = DSJNI.getInstance();
            // The current serial is saved here because prepareDasData selects each device in turn;
            // it is restored at the end.
            String currentDasSN = dsJNI.getCurrentDASSN();
            WorkerUtilities.getInstance().invokeLater("getDASAllBus", new Runnable() {
public void run() {
                    DSJNI dsJNI = DSJNI.getInstance();
                        dsJNI.scanBus(DSJNI.BUS_USB); // USB
                        dsJNI.scanBus(DSJNI.BUS_1394); // FireWire
                        dsJNI.scanBus(DSJNI.BUS_ESATA); // eSATA
                        if(Main.IS_WINDOWS)
                            dsJNI.scanBus(DSJNI.BUS_USB3); // USB3
                     
                    synchronized (mutex1) {
                        mutex1.notifyAll();
                    }
                }
            });
            try {
                // wait releases mutex1 so the worker can enter its synchronized block and notify.
                // The caller holds mutex1 from before queuing until this wait, so the notify
                // cannot happen before it. On interruption the error is logged and the map is
                // still built.
                mutex1.wait();
            } catch (InterruptedException ex) {
                Logger.getLogger(DASFinder.class.getName()).log(Level.SEVERE, null, ex);
            }
            status = 0;
            hasScanned=true;
                currentDAS = prepareDasData();

            
            // The saved device is restored only when it was non-null and non-empty.
            if (currentDasSN != null && !"".equals(currentDasSN)) {
                dsJNI.setCurrentDeviceBySN(currentDasSN);
            }
            return currentDAS;
        }
    }
    
    /**
     * Locks this instance and mutex1. On Windows the first call scans USB and eSATA, and later
     * calls scan USB3 and FireWire. On Mac it scans USB, FireWire and eSATA; on other systems no
     * bus is scanned, but the map is still rebuilt.
     */
    public synchronized Map getDASs() {
        synchronized (mutex1) {
            final DSJNI dsJNI = DSJNI.getInstance();
            String currentDasSN = dsJNI.getCurrentDASSN();
            WorkerUtilities.getInstance().invokeLater("DASFinder.getDASs()", new Runnable() {
public void run() {
                    DSJNI dsJNI = DSJNI.getInstance();
                    if (Main.IS_WINDOWS) {
                        if (isFirstScan) {
                            //scan USB && eSATA
                            dsJNI.scanBus(DSJNI.BUS_USB);
                            dsJNI.scanBus(DSJNI.BUS_ESATA);
                        } else {
                            //scan USB3 && FW
                            dsJNI.scanBus(DSJNI.BUS_USB3);
                            dsJNI.scanBus(DSJNI.BUS_1394);
                        }
                    }
                    //mac
                    else if (Main.IS_MAC) {
                        //scan USB
                        dsJNI.scanBus(DSJNI.BUS_USB);
                        //scan FW
                        dsJNI.scanBus(DSJNI.BUS_1394);
                        //scan eSATA
                        dsJNI.scanBus(DSJNI.BUS_ESATA);
                    }
                    
                    //wake the waiting caller
                    synchronized (mutex1) {
                        mutex1.notifyAll();
                    }
                }
            });
            try {
                mutex1.wait();
            } catch (InterruptedException ex) {
                Logger.getLogger(DASFinder.class.getName()).log(Level.SEVERE, null, ex);
            }

            status = 0;
            hasScanned=true;
            
                currentDAS = prepareDasData();

            // Clearing the flag here stops the LED call and switches later Windows getDASs calls
            // to the USB3 and FireWire scan.
            if (isFirstScan) {
                isFirstScan = false;
            }
            if (currentDasSN != null && !"".equals(currentDasSN)) {
                dsJNI.setCurrentDeviceBySN(currentDasSN);
            }
            return currentDAS;
        }//synchronized
    }

    /**
     * Same wait-and-build sequence as getDASs, but scans only the USB and FireWire buses on every
     * system, and also clears isFirstScan.
     */
    public synchronized Map getDASWithUSB1394ScanOnly() {
        synchronized (mutex1) {
            DSJNI dsJNI = DSJNI.getInstance();
            String currentDasSN = dsJNI.getCurrentDASSN();
            WorkerUtilities.getInstance().invokeLater("getDASWithUSBScanOnly", new Runnable() {

                public void run() {
                    DSJNI dsJNI = DSJNI.getInstance();
                    
                        //scan USB
                        dsJNI.scanBus(DSJNI.BUS_USB);
                        //scan FW
                        dsJNI.scanBus(DSJNI.BUS_1394);
                       
                    //wake the waiting caller
                    synchronized (mutex1) {
                        mutex1.notifyAll();
                    }
                }
            });
            try {
                mutex1.wait();
            } catch (InterruptedException ex) {
                Logger.getLogger(DASFinder.class.getName()).log(Level.SEVERE, null, ex);
            }
            
            status = 0;
            hasScanned=true;
          
                currentDAS = prepareDasData();

            if (isFirstScan) {
                isFirstScan = false;
            }
            if (currentDasSN != null && !"".equals(currentDasSN)) {
                dsJNI.setCurrentDeviceBySN(currentDasSN);
            }
            return currentDAS;
        }
    }

    /**
     * Appends the value zero-padded to two digits, for example 7 gives "07" and 12 gives "12";
     * values of 100 or more are appended in full.
     */
    private void dateFiller(int timeStamp, StringBuffer sb) {
        if (timeStamp >= 10) {
            sb.append(String.valueOf(timeStamp));
        } else {
            sb.append("0" + String.valueOf(timeStamp));
        }
    }
}
