/*
 * Holds the setup wizard's choices for an attached DAS (partition scheme, file system, slice map,
 * RAID mode) and carries out RAID and volume creation from them. The constructor starts a
 * background thread that identifies the device, counts its disks and picks a default RAID mode. It
 * then sets dsjniFinished and notifies Observers whether or not detection succeeded.
 * determineRAIDAutomatically and determineRaidManually read diskCount, so they give meaningful
 * results only after that notification. createRaid then sends confirmRaidMode, resets and rescans
 * the device, and formats it through VolumeCreator with the current partition scheme and slice
 * map, reporting progress in a modal dialog and leaving a message readable through getResult.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.das.tool.DASTool;
import com.alderia.smartNavi.das.tool.MountPointHandler;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.dialog.ProgressDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.util.WorkerUtilities;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Extends Observable so wizard panels can learn when the background device detection has ended.
 */
public class Settings extends Observable {



        /**
         * Native device access, taken from DSJNI.getInstance() in the constructor before the
         * detection thread starts, so both that thread and createRaid find it set.
         */
        DSJNI dsjni = null;


        // Type of format
        public static final String PARTITION_MAC_APMFORMAT = "APMFormat";
        public static final String PARTITION_MAC_MBRFORMAT = "MBRFormat";
        public static final String PARTITION_MAC_GPTFORMAT = "GPTFormat";

        public static final String PARTITION_WINDOWS_PRIMARY_PARTITION = "PRIMARY";
        public static final String PARTITION_WINDOWS_EXTEND_PARTITION = "EXTEND";
        public static final String PARTITION_WINDOWS_LOGICAL_PARTITION = "LOGICAL";

        public static final String TYPE_FILESYSTEM_MAC_JOURNALED_HFS_PLUS = "Journaled HFS+";
        public static final String TYPE_FILESYSTEM_MAC_HFS_PLUS = "HFS+";
        public static final String TYPE_FILESYSTEM_MAC_CASE_SENSITIVE_HFS_PLUS = "Case-sensitive HFS+";
        public static final String TYPE_FILESYSTEM_MAC_CASE_SENSITIVE_JOURNALED_HFS_PLUS = "Case-sensitive Journaled HFS+";
        public static final String TYPE_FILESYSTEM_MAC_HFS = "HFS";
        public static final String TYPE_FILESYSTEM_MAC_MS_DOS_FAT32 = "MS-DOS FAT32";

        public static final String TYPE_FILESYSTEM_WINDOWS_NTFS = "NTFS";
        public static final String TYPE_FILESYSTEM_WINDOWS_FAT32 = "FAT32";

        // The definition of the connection type.
        public static final int TYPE_CONNECTION_USB = 1;
        /**
         * Connection codes compared with the value from the DAS data's getConnectionType();
         * createRaid, createPredefinedFolders and isUSBDAS branch on them.
         */
        public static final int TYPE_CONNECTION_FIREWIRE = 0;

    /**
     * Defaults to APM partitioning and Journaled HFS+ until a wizard page sets otherwise;
     * createRaid passes currentPartitionScheme to VolumeCreator.
     */
    String currentPartitionScheme = PARTITION_MAC_APMFORMAT;
        String currentFileSystemType = TYPE_FILESYSTEM_MAC_JOURNALED_HFS_PLUS;
        int numberOfSlice = 1;
        /**
         * RAID mode code sent to the device by createRaid; -1 until the detection thread or a
         * determine method assigns one, and it stays -1 if no device or no disks are found.
         */
        int confirmRaidMode = -1;
        /**
         * Maps slice name to SliceModel; the LinkedHashMap keeps insertion order, which is the
         * order an iterator over it, as in createPredefinedFolders, sees.
         */
        private Map sliceMap = new LinkedHashMap();

        /**
         * -1 until the detection thread copies the DAS connection type.
         */
        int connectType = -1;
        private MainResource mr = null;
        /**
         * Set true in the detection thread's finally block, so it ends up true even when detection
         * throws.
         */
        boolean dsjniFinished = false;
        /**
         * Number of disks reported by DASTool; stays 0 if identifyPromise returns 0 or detection
         * fails.
         */
        int diskCount = 0;
    LogEvent logEvent ;

    /**
     * Returns at once: detection runs on a separate thread, so diskCount, connectType and
     * confirmRaidMode are filled in only by the time observers are notified.
     */
    public Settings( MainResource mr ) {
                this.mr = mr;

                initDSJNI();
        logEvent = LogEvent.getInstance();

                Thread t = new Thread( new Runnable() {
                        public void run() {

                                // Stays -1 if getConnectionType or identifyPromise throws; a
                                // return of 0 leaves diskCount at 0 and confirmRaidMode at -1.
                                long verifyResult = -1;

                                try {
                                        connectType = mr.getDASData().getConnectionType();
                                        verifyResult = dsjni.identifyPromise();

                                        if (verifyResult == 0L) {
                                               // No Promise device connected.
                                        } else {
                                                DASTool dasTool = new DASTool(mr);
                                                diskCount = dasTool.getConnectionDiskNumber();
                                                // Example: three disks give CONFIRM_RAID_5_3D; five
                                                // or more fall into the default and use the
                                                // four-disk RAID 5 code, the same mapping
                                                // determineRAIDAutomatically uses.
                                                if (diskCount != 0) {
                                                        // Default RAID mode codes by number of disks
                                                        switch(diskCount) {
                                                        case 1:
                                                                confirmRaidMode = DSJNI.CONFIRM_SINGLE_DISK;
                                                                break;
                                                        case 2:
                                                                confirmRaidMode = DSJNI.CONFIRM_RAID_1;
                                                                break;
                                                        case 3:
                                                                confirmRaidMode = DSJNI.CONFIRM_RAID_5_3D;
                                                                break;
                                                        case 4:
                                                                confirmRaidMode = DSJNI.CONFIRM_RAID_5_4D;
                                                                break;
                                                        default:
                                                                confirmRaidMode = DSJNI.CONFIRM_RAID_5_4D;
                                                                break;
                                                        }

                                                }
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                } finally {
                                        // Runs on success, on no device and on an exception alike,
                                        // so observers are notified once detection ends;
                                        // setChanged is required or notifyObservers does nothing.
                                        dsjniFinished = true;
                                        setChanged();
                                        notifyObservers();
                                }
                        }
                });
                t.start();

        }

        public MainResource getMainResource() {
                return mr;
        }

        private void initDSJNI() {
                dsjni = DSJNI.getInstance();
        }

        public void setPartitionScheme(String scheme) {
                this.currentPartitionScheme = scheme;
        }

        public String getPartitionScheme() {
                return this.currentPartitionScheme;
        }

        public void setFileSystemType(String type) {
                this.currentFileSystemType = type;
        }

        public String getFileSystemType() {
                return this.currentFileSystemType;
        }

        public void setNumberOfSlice(int num) {
                this.numberOfSlice = num;
        }

        public int getNumberOfSlice() {
                return this.numberOfSlice;
        }

        /**
         * Only replaces a model whose name is already a key; a model with a new name is not added
         * by this method.
         */
        public void addSliceModel(SliceModel model) {
                if( sliceMap.containsKey(model.getSliceName())) {
                        sliceMap.put(model.getSliceName(), model);
                }
        }

        public void removeSliceModel(String modelName) {
                sliceMap.remove(modelName);
        }

        /**
         * Stores the caller's map itself, so later changes to it show up here; values must be
         * SliceModel instances because createPredefinedFolders casts them.
         */
        public void setSliceMap(Map map) {
                this.sliceMap = map;
        }

        public Map getSliceMap() {
                return this.sliceMap;
        }

        /**
         * Overrides the connection code read by the detection thread; createRaid and
         * createPredefinedFolders branch on it.
         */
        public void setConnecTionType(int type) {
                connectType = type;
        }

        /**
         * Sets the code createRaid sends directly, without the disk-count checks the determine
         * methods apply.
         */
        public void setConfirmRaidMode(int mode) {
                this.confirmRaidMode = mode;
        }


        Thread outterThread = null;
        /**
         * Shows a modal progress dialog and runs the whole sequence inside the Runnable given to
         * WorkerUtilities; the Runnable is queued before setVisible(true) because a modal dialog's
         * setVisible blocks the caller until the dialog closes.
         */
        public void createRaid() {
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/setupwizard/resource/MainBundle");
        // Read before the work starts; it is the serial used to select the same device again after
        // the reset.
        final String vpdString = mr.getDASData().getVPDKey();
        boolean modal = true;
        final ProgressDialog pDialog = NaviDialog.showProgressMessage(mr.getRootFrame(), modal);
        pDialog.setMessage(bundle.getString("setting DAS"));
        pDialog.setTitle(bundle.getString("setting"));
        WorkerUtilities.getInstance().invokeLater(new Runnable() {
            public void run(){
                // Volumes on the DAS are locked before anything is sent; if locking fails the
                // method shows a message and returns before the try block, so the finally cleanup
                // (unlock, clearing mount points, deviceNotFound) does not run.
                int diskNumber = dsjni.getDASDiskNumber(
                        mr.getDASData().getUniqueKey(), mr.getDASData().getConnectionType());
                boolean isLock = dsjni.lockAllVolumeOnDAS(diskNumber);
                if (!isLock) {
                    pDialog.setMessage(
                            new StringBuffer().append("<html>").append(
                            bundle.getString("Someone is accessing DAS")).append(
                            "<p>").append(bundle.getString("RestartComputerRemaining")).append("</html>").toString());
                    pDialog.setProgressBarValue(100);
                    pDialog.setFinishButton(true);
                    return;
                }
                try {
                        pDialog.setProgressBarValue(10);
                        //==== send raidStyle ====//
                        pDialog.setMessage(bundle.getString("Sending commands"));
                        // Sends the code chosen by the detection thread, a determine method or
                        // setConfirmRaidMode.
                        dsjni.confirmRAIDMode(confirmRaidMode);

                        pDialog.setProgressBarValue(20);
                        long verifyResult;

                        pDialog.setMessage(bundle.getString("Starting to create a RAID"));

                        try {
                                Thread.sleep(1000);
                        } catch (java.lang.InterruptedException ex) {
                                ex.printStackTrace();
                        }

                        pDialog.setProgressBarValue(30);

                        // Reset Device , and wait
                        pDialog.setMessage(bundle.getString("Starting to reset device"));


                        dsjni.resetDevice();
                        pDialog.setProgressBarValue(40);
                        pDialog.setMessage(bundle.getString("RAID creation finished"));


                        try {
                                Thread.sleep(20000); // give the device time to come back after the reset
                        } catch (InterruptedException ex) {
                                // ignored
                        }

                        pDialog.setProgressBarValue(50);
                        pDialog.setMessage(bundle.getString("Rescanning device"));


                        // Rescans until the device is both selected again by its VPD serial and
                        // identified; each failed pass sleeps 3 seconds and increments times
                        // before the check, so it gives up after 61 failed passes, about 183
                        // seconds, and returns through the finally block.
                        int times = 0;
                        while (true) {
                                dsjni.scanBus(connectType);
                                boolean setCurrent = dsjni.setCurrentDeviceBySN( vpdString );
                                verifyResult = dsjni.identifyPromise();

                                if (setCurrent && verifyResult != 0L) {
                                        break;
                                }

                                times++;

                                try {
                                        Thread.sleep(3000);
                                } catch (Exception ex) {
                                        break;
                                }

                                if (times > 60) {
                                        result = bundle.getString("Fail to detect device");
                                    pDialog.setMessage( result );
                                        return;
                                }

                        }

                // Logged as soon as the device answers again, before formatting, so a later
                // formatting failure still leaves this entry.
                logEvent.write( LogEvent.EVT_ID_RAID_CREATED, "Information", "RAID created.");


                        pDialog.setProgressBarValue(55);
                        try{
                        Thread.sleep(10000);

                        }catch(Exception e){
                            // ignored
                        }
                        pDialog.setProgressBarValue(60);


                        pDialog.setMessage(bundle.getString("Formatting volume"));
                        DSDeviceParser parser = new DSDeviceParser(mr);
                        DSRaidModel model = null;


                System.out.println("===================================");
                System.out.println( "Check Point =1= connection type : " + connectType);
                System.out.println("===================================");

                        // Finds the new RAID device with the parser for the connection type; any
                        // code other than FireWire or USB, including the initial -1, uses the
                        // FireWire search.
                        switch(connectType) {
                        case Settings.TYPE_CONNECTION_FIREWIRE:
                                System.out.println("===================================");
                                System.out.println( "Check Point =2=");
                                System.out.println("===================================");
                                model = parser.searchDevice(mr, DSDeviceParser.TYPE_FIREWIRE);
                                break;
                        case Settings.TYPE_CONNECTION_USB:
                                System.out.println("===================================");
                                System.out.println( "Check Point =3=");
                                System.out.println("===================================");
                                model = parser.searchDevice(mr, DSDeviceParser.TYPE_USB);
                                break;
                        default:
                                System.out.println("===================================");
                                System.out.println( "Check Point =X=");
                                System.out.println("===================================");
                                model = parser.searchDevice(mr, DSDeviceParser.TYPE_FIREWIRE);
                                break;
                        }


                        // If no device is found, model may be null here; that is reported as a
                        // failure to create the volume as well.
                        if (model == null || model.hasError()) {
                                pDialog.setProgressBarValue(100);
                                result = bundle.getString("Fail to create the volume");
                                pDialog.setMessage(result);
                                return;
                        }


                        VolumeCreator gen = new VolumeCreator(mr);
                        // Formats using the current partition scheme and slice map; success is
                        // read back through isVolumeCreated rather than a return value.
                        gen.createVolume(model, currentPartitionScheme,sliceMap,connectType);

                        if (gen.isVolumeCreated()) {
                                // Set the mount point of the new volume
                                if (mr.getDASData().isUSBDAS()) {
                                    model.setMountPoint(
                                            MountPointHandler.getUSBMountPoint(
                                            mr.getDASData().getSNUSB()));
                                } else if (mr.getDASData().isFirewireDAS()) {
                                    model.setMountPoint(
                                            MountPointHandler.
                                            getFireWireMountPoint(mr.getDASData().
                                            getGUID()));
                                }
                                createPredefinedFolders( model );

                                pDialog.setProgressBarValue(90);


                                // Polls for up to about 10 seconds for the OS to report the
                                // volume; the outcome is only printed and does not change the
                                // success message.
                                boolean mountPointIsFound = checkOSGetVolumeOrNot();
                                System.out.println("////////////////////////////////////////////////////////////");
                                System.out.println("Found MountPoint ? "+mountPointIsFound);
                                System.out.println("////////////////////////////////////////////////////////////");

                                pDialog.setProgressBarValue(100);
                                result = "DAS has been configured successfully.";
                                pDialog.setMessage(result);
                logEvent.write(LogEvent.EVT_ID_VOLUME_CREATED, "Information", "Volume created.");
                        } else {
                                result = bundle.getString("Fail to create the volume");
                                pDialog.setMessage(result);

                        }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs after success, after either failure message and after an exception:
                    // volumes are unlocked, cached mount points are cleared, the dialog gets its
                    // finish button and mr.deviceNotFound() is called in every case that got past
                    // the lock.
                    dsjni.unlockAllVolumeOnDAS();
                    mr.getDASData().setMountPoint(null);
                    mr.getDASData().setMountPoints(null);

                    if (pDialog != null) {
                            pDialog.setProgressBarValue(100);
                            pDialog.setFinishButton(true);

                    }
                    mr.deviceNotFound();
                }

            }

        });
        pDialog.setVisible(true);
        }

        /**
         * Last status message from createRaid, written on the worker and read through getResult;
         * stays empty until a failure or success message is set, and an exception inside
         * createRaid leaves it unchanged.
         */
        String result = "";
        /**
         * Checks the DAS data up to five times, sleeping 2 seconds after each miss, for a
         * non-empty mount point list and a mount point other than the empty string; returns true
         * on the first hit. Its local result shadows the field, so it never changes getResult().
         * An interrupt ends the poll with false.
         */
        private boolean checkOSGetVolumeOrNot() {

        int times = 0;
        int limit = 5;
        boolean result = false;
        while( times++ < limit ) {
                try {
                    if (mr.getDASData().getMountPoints().size() <= 0 ||
                            "".equals( mr.getDASData().getMountPoint() ) ) {
                        Thread.sleep( 2000 );
                    } else {
                        result = true;
                        break;
                    }
                } catch ( InterruptedException ex ) {
                        result = false;
                        ex.printStackTrace();
                        break;
                }
        }

        return result;
    }


        public String getResult() {
                return result;
        }

        public boolean isDSJNIFinished() {
                return this.dsjniFinished;
        }

        /**
         * Display labels stored in raidLevel and returned by getRaldLevel; the int codes below are
         * the raidType arguments of determineRaidManually.
         */
        final String STRING_RAID_MAXI = "Maximum Capacity";
        final String STRING_RAID_DATA = "Data Protection";
        final String STRING_SINGLE_DISK = "Single Disk";

        private String raidLevel = STRING_RAID_MAXI;
        public static final int TYPE_RAID_MAXI = 0;
        public static final int TYPE_RAID_DATA = 1;
        public String getRaldLevel(){
                return raidLevel;
        }


        /**
         * Picks the protective mode for the detected disk count: Single Disk for one disk,
         * otherwise the Data Protection label with RAID 1 for two disks and RAID 5 for three or
         * more. A diskCount of 0 also reaches the default and gets the four-disk RAID 5 code.
         */
        public void determineRAIDAutomatically() {

                raidLevel = STRING_RAID_DATA;

                switch (diskCount) {
                        case 1:
                                raidLevel = STRING_SINGLE_DISK;
                                confirmRaidMode = DSJNI.CONFIRM_SINGLE_DISK;
                        break;
                        case 2:
                                confirmRaidMode = DSJNI.CONFIRM_RAID_1;
                        break;
                        case 3:
                                confirmRaidMode = DSJNI.CONFIRM_RAID_5_3D;
                        break;
                        case 4:
                                confirmRaidMode = DSJNI.CONFIRM_RAID_5_4D;
                        break;
                        default:
                                confirmRaidMode = DSJNI.CONFIRM_RAID_5_4D;
                        break;
                }
        }

        /**
         * Returns true only when the requested level fits the disk count and confirmRaidMode was
         * set. Maximum Capacity accepts two or four disks (RAID 0); one or three disks return
         * false. Data Protection accepts two to four disks. With five disks a Maximum Capacity
         * request ends in the Data Protection case and returns false. raidLevel is updated even
         * when false is returned.
         */
        public boolean determineRaidManually( int raidType ) {
                switch( raidType ) {
                case TYPE_RAID_MAXI:
                        raidLevel = STRING_RAID_MAXI;
                        switch (diskCount) {
                        case 1:
                                return false;
                        case 2:
                                confirmRaidMode = DSJNI.CONFIRM_RAID_0_2D;
                                return true;
                        case 3:

                                return false;
                        case 4:
                                confirmRaidMode = DSJNI.CONFIRM_RAID_0_4D;
                                return true;
                        default:
                        }
                        // other disk counts fall through to data protection
                case TYPE_RAID_DATA:
                        raidLevel = STRING_RAID_DATA;
                        switch (diskCount) {
                        case 1:
                                return false;
                        case 2:
                                confirmRaidMode = DSJNI.CONFIRM_RAID_1;
                                return true;
                        case 3:
                                confirmRaidMode = DSJNI.CONFIRM_RAID_5_3D;
                                return true;
                        case 4:
                                confirmRaidMode = DSJNI.CONFIRM_RAID_5_4D;
                                return true;
                        default:
                        }
                        break;
                default:
                        return false;
                }

                return false;

        }


        public int getTotalDiskNumber() {
                return diskCount;
        }

        public boolean isUSBDAS() {
        return connectType == Settings.TYPE_CONNECTION_USB;
    }

    /**
     * Any connection code other than USB counts as FireWire, including -1 before detection ends.
     */
    public boolean isFireWireDAS() {
            return !isUSBDAS();
    }

        public DSJNI getDSJni() {
                return dsjni;
        }

        // Show a warning dialog let user to check whther continue formatting
    public boolean showYesConfirm() {
                ResourceBundle bundle = ResourceBundle.getBundle(
                        "com/alderia/smartNavi/plugins/das/setupwizard/resource/MainBundle");

                JOptionPane pane = new JOptionPane();
                pane.setWantsInput(true);
                // The same object is the first option and the initial value, and pane.getValue()
                // returns the chosen option, so comparing it with the bundle's ok text identifies
                // the OK button.
                Object objOk = new String(bundle.getString("ok"));
                pane.setOptions(new Object[]{objOk,
                        bundle.getString(
                        "Cancel")});
                pane.setInitialValue(objOk);

                pane.setMessage( bundle.getString(
                        "Type yes to confirm"));

                // set up header;
                pane.setIcon((Icon) UIManager.get("OptionPane.questionIcon"));

                JDialog innerDialog = pane.createDialog( mr.getRootFrame(),
                        bundle.getString("Warning"));

                // set up modal way for it. ( it means that it can make application to pending now.)
                innerDialog.setModal(true);

                innerDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

                // display the dialog
                innerDialog.setVisible(true);
                /*
                 * Get value returned by JOptionPane.
                 */
                try{
                        if ( !bundle.getString("ok").equalsIgnoreCase( (String)pane.getValue()) ) {
                                return false;
                        } else {
                                if (!"yes".equalsIgnoreCase((String) pane.getInputValue())) {
                                        return false;
                                    }
                        }
                } catch (NullPointerException e) {

                        return false;
                }
                return true;
    }


    /**
     * The mount point depends only on connectType and the DAS data, not on the slice, so each
     * entry passes the same path; values must be SliceModel or the cast throws ClassCastException,
     * and an empty map does nothing.
     */
    public void createPredefinedFolders(Map sliceMap ) {

        Iterator it = sliceMap.keySet().iterator();
        Object key = null;
        while (it.hasNext()) {
            key = it.next();
            SliceModel model = (SliceModel) sliceMap.get(key);
            String mountPoint = null;

            switch( connectType ) {
            case Settings.TYPE_CONNECTION_FIREWIRE:
                mountPoint = MountPointHandler.getFireWireMountPoint(this.mr.getDASData().getGUID());
                break;
            case Settings.TYPE_CONNECTION_USB:
                mountPoint = MountPointHandler.getUSBMountPoint(this.mr.getDASData().getSNUSB());
                break;
            default:
                mountPoint = "";
            }
            createPrefinedFolders( mountPoint );
        }
    }

    /**
     * Uses the mount point already stored on the model, which createRaid sets just before calling
     * this.
     */
    public void createPredefinedFolders( DSRaidModel model ) {

        String mountPoint = model.getMountPoint();

        createPrefinedFolders( mountPoint );
    }

    private void createPrefinedFolders( String mountPoint ) {
    }
}
