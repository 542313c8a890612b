/*
 * Shows storage health on one Swing panel: fan, temperature and voltage icons, one icon per disk
 * slot, and a RAID or volume summary, for whichever back end MainResource reports. init loads the
 * resource bundle and hands a job to WorkerUtilities. That job rebuilds every component and builds
 * the per-slot icon maps. It then reads data through DSJNI for DAS, or through a navi_ConnEngine
 * and a VolumeData for NAS, and ends with refreshUI, which puts the matching mode panel into this
 * container. The fields bundle, mainResource, dsjni, volumeData and the icon maps are set in that
 * job and read by the helpers, so the helpers assume it has run. The V4 helpers fill a third
 * panel, which refreshUI shows for mode 2.
 */
package com.alderia.smartNavi.dashboard;

import com.alderia.ds.jni.DSJNI;
import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.dashboard.das.DiskData;
import com.alderia.smartNavi.dashboard.das.RAIDData;
import com.alderia.smartNavi.dashboard.nas.SystemInfo;
import com.alderia.smartNavi.dashboard.nas.VolumeData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.util.WorkerUtilities;
import com.alderia.v4.jni.V4JNI;
import com.alderia.v4.structure.DAInfo;
import com.alderia.v4.structure.DAInfoGroup;
import com.alderia.v4.structure.PDInfo;
import com.alderia.v4.structure.PDInfoGroup;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DashBoard extends JPanel implements SubpluginInterface, Observer {

    /**
     * Mode codes for refreshUI: 0 selects the DAS panel, 1 the NAS panel and 2 the V4 panel.
     * refreshUI switches on the literal values 0, 1 and 2, so these constants must keep the same
     * numbers as its cases.
     */
    private static int DASHBOARD_MODE_DAS = 0;
    private static int DASHBOARD_MODE_NAS = 1;
    private static int DASHBOARD_MODE_V4 = 2;
    /**
     * Value returned unchanged by getVersion.
     */
    private String version = "1.0.0.10_b2";
    ResourceBundle bundle;
    /**
     * Keys of the map that getDASVolumeInformation builds and getDASRAIDInformation reads back.
     * Both sides use these fields, so renaming one value changes both the writer and the reader.
     */
    private final String RAID_LEVEL = "RAID_LEVEL";
    private final String RAID_STATUS = "RAID_STATUS";
    private final String BGA_STATUS = "BGA_STATUS";
    private final String VOLUME_CAPACITY = "VOLUME_CAPACITY";
    /**
     * Inclusive bands, in the same units as the m_voltage_3_3, m_voltage_5 and m_voltage_12 sensor
     * strings, for the three rails checked in getDASSystemInformation. A reading strictly above
     * HIGH or strictly below LOW marks its rail bad. For example, a 3.3 V reading of 3100 is below
     * 3120 and is flagged, while exactly 3120 or 3460 passes.
     */
    public static final int ENCLOSURE_3_3V_HIGH = 3460;
    public static final int ENCLOSURE_3_3V_LOW = 3120;
    public static final int ENCLOSURE_5V_HIGH = 5230;
    public static final int ENCLOSURE_5V_LOW = 4750;
    public static final int ENCLOSURE_12V_HIGH = 12940;
    public static final int ENCLOSURE_12V_LOW = 11000;
    /**
     * Enclosure temperature threshold for DAS. getDASSystemInformation uses >=, so a reading of 58
     * turns the label red with the error icon, and 57 stays black.
     */
    public static final int SENSOR_TEMP = 58;
    private MainResource mainResource;
    // das data
    private DSJNI dsjni;
    /**
     * Item-name lists that initHDComponents fills with fixed keys on each call.
     */
    private List SystemInformationlist;
    private List VolumeInformationlist;
    private List DiskInformationlist;
    /**
     * Shared formatter that prints at most one fractional digit, for example 3.29 becomes "3.3".
     */
    public static NumberFormat voltageFormat = new DecimalFormat("#.#");

    /**
     * Normal and error icon pairs, loaded from classpath resources when the object is built.
     * getNASSystemInformation and getDASSystemInformation choose one icon of each pair from a
     * warning flag or a threshold check.
     */
    private ImageIcon fanOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/fan.png"));
    private ImageIcon fanOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/fan_error.png"));
    private ImageIcon tempOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/temp.png"));
    private ImageIcon tempOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/temp_error.png"));
    private ImageIcon voltageOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/voltage.png"));
    private ImageIcon voltageOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/voltage_error.png"));
    /**
     * Four icons per disk slot (off, rebuilding, error, active) for slots 1 to 8. initHDComponents
     * files them into the per-slot maps, and the NAS and V4 disk methods also set them directly.
     */
    private ImageIcon disk1_of = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"));
    private ImageIcon disk1_rebuilding = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_rebuild.png"));
    private ImageIcon disk1_error = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_err.png"));
    private ImageIcon disk1_on = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_act.png"));
    private ImageIcon disk2_of = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_2_of.png"));
    private ImageIcon disk2_rebuilding = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_2_rebuild.png"));
    private ImageIcon disk2_error = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_2_err.png"));
    private ImageIcon disk2_on = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_2_act.png"));
    private ImageIcon disk3_of = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_3_of.png"));
    private ImageIcon disk3_rebuilding = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_3_rebuild.png"));
    private ImageIcon disk3_error = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_3_err.png"));
    private ImageIcon disk3_on = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_3_act.png"));
    private ImageIcon disk4_of = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_4_of.png"));
    private ImageIcon disk4_rebuilding = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_4_rebuild.png"));
    private ImageIcon disk4_error = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_4_err.png"));
    private ImageIcon disk4_on = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_4_act.png"));
    private ImageIcon disk5_of = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_5_of.png"));
    private ImageIcon disk5_rebuilding = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_5_rebuild.png"));
    private ImageIcon disk5_error = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_5_err.png"));
    private ImageIcon disk5_on = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_5_act.png"));
    private ImageIcon disk6_of = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_6_of.png"));
    private ImageIcon disk6_rebuilding = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_6_rebuild.png"));
    private ImageIcon disk6_error = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_6_err.png"));
    private ImageIcon disk6_on = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_6_act.png"));
    private ImageIcon disk7_of = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_7_of.png"));
    private ImageIcon disk7_rebuilding = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_7_rebuild.png"));
    private ImageIcon disk7_error = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_7_err.png"));
    private ImageIcon disk7_on = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_7_act.png"));
    private ImageIcon disk8_of = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_8_of.png"));
    private ImageIcon disk8_rebuilding = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_8_rebuild.png"));
    private ImageIcon disk8_error = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_8_err.png"));
    private ImageIcon disk8_on = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_8_act.png"));
    /**
     * One map per slot, created by initHDComponents and keyed by the DISK_* names. getDiskIconMap
     * chooses a map from a zero-based port number, and parsePortStatus reads the icon from it.
     */
    private HashMap disk1_IconMap;
    private HashMap disk2_IconMap;
    private HashMap disk3_IconMap;
    private HashMap disk4_IconMap;
    private HashMap disk5_IconMap;
    private HashMap disk6_IconMap;
    private HashMap disk7_IconMap;
    private HashMap disk8_IconMap;
   
    /**
     * Keys of the per-slot disk icon maps built in initHDComponents. parsePortStatus looks up
     * icons by these names only.
     */
    private static final String DISK_OFF = "DISK_OFF";
    private static final String DISK_ACTIVE = "DISK_ACTIVE";
    private static final String DISK_REBUILDING = "DISK_REBUILDING";
    private static final String DISK_ERROR = "DISK_ERROR";
    /**
     * Disk-slot counts named after model constants. The disk methods in this class compare
     * product-type strings from MainResource instead of these values.
     */
    private static final int DS4600 = 4;
    private static final int DS4700 = 4;
    private static final int DS6700 = 6;
    private static final int DS8700 = 6;
    private static final int NS2300 = 2;
    private static final int NS4300 = 4;
    private static final int NS4600 = 4;
    private static final int NS4600P = 4;
    private static final int NS6700 = 6;
    private static final int NS8700 = 8;
    final List isCurrentGettingTemperature = new ArrayList();
    /**
     * Status codes 0, 1 and 2 that match getRAIDStatus's cases: 1 reads as Functional, while 0 and
     * 2 both read as Unhealthy.
     */
    private final int OFFLINE = 0;
    private final int FUNCTIONAL = 1;
    private final int CRITICAL = 2;
    /**
     * NAS connection opened in init's NAS branch on the PHP TCP port. getNASSystemInformation
     * opens a separate engine for its own request.
     */
    navi_ConnEngine navi_engine;
    /**
     * Collects NAS volume and disk data. Its isDone flag gates the NAS reads in init, and
     * getNASDiskInformation, getNASVolumeInformation and getFuncStaus all read from it afterwards.
     */
    VolumeData volumeData;
    /**
     * Bit masks for the m_diskList value read in initInfoList: bit n set means port n belongs to
     * the array. For example, m_diskList 5 (0x5) tests true for DISK0_MASK and DISK2_MASK, so
     * ports 0 and 2 are considered.
     */
    private final static int DISK0_MASK = 0x1;
    private final static int DISK1_MASK = 0x2;
    private final static int DISK2_MASK = 0x4;
    private final static int DISK3_MASK = 0x8;

    List temperatureList;
    List smartStatusList;

    /**
     * Builds the components at once so the panel has children before init runs. The job queued by
     * init builds them all again.
     */
    public DashBoard() {
        initComponents();
    }

    /**
     * Sets up the dashboard for one MainResource. Data reads and the final refreshUI happen inside
     * the queued runnable, so init returns before anything is read.
     */
    public void init(final MainResource mainResource) {
        System.out.println("Dashboard - do init : " + System.currentTimeMillis());
        // The bundle is loaded before the job is queued because every helper formats labels with
        // bundle.getString. A missing bundle throws here, in the caller, instead of inside the
        // job.
        bundle = ResourceBundle.getBundle("com/alderia/smartNavi/dashboard/bundle/MainBundle");
        this.mainResource = mainResource;
        // The runnable holds the whole read-and-render sequence in a fixed order: components, icon
        // maps, back-end reads, then refreshUI.
        Runnable runnable = new Runnable() {

            public void run() {
                // Replaces every component field with a new object, discarding the set built by
                // the constructor.
                DashBoard.this.initComponents();
                // Must run before the DAS disk read, because parsePortStatus takes its icons from
                // the maps built here.
                initHDComponents();

                // If MainResource reports neither DAS nor NAS, no data is read and refreshUI is
                // never called, so the panel keeps the empty layout from initComponents.
                if (mainResource.isDAS()) {
                    
                    // dsjni must be assigned before getDASSystemInformation, which calls
                    // getSensorData and getSmartFanStatus on it.
                    dsjni = DSJNI.getInstance();
                    getDASSystemInformation();
                    getDASRAIDInformation();
                    getDASDiskInformation();
                    refreshUI(DashBoard.DASHBOARD_MODE_DAS);
                    
                } else if (mainResource.isNAS()) {
                    List le = new ArrayList();
                    long t1 = System.currentTimeMillis();
                    System.out.println("time1 : " + t1);
                    // Opens init's own NAS connection to the device IP. VolumeData is then built
                    // from mainResource and reports its progress through isDone.
                    navi_engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
                    navi_engine.connect(mainResource.getNASData().getIP());
                    volumeData = new VolumeData(mainResource);
                    // wait until the volume data has been collected
                    while (!DashBoard.this.volumeData.isDone()) {
                        try {
                            System.out.println("looping...");
                            Thread.sleep(500);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(DashBoard.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    System.out.println("time2 : " + (System.currentTimeMillis() - t1));

                    // System information comes first, over its own connection. Disks and volumes
                    // follow, and both read only the collected volumeData.
                    getNASSystemInformation();
                    getNASDiskInformation();
                    getNASVolumeInformation();
                    refreshUI(DashBoard.DASHBOARD_MODE_NAS);
                    System.out.println("total time : " + le);
                }
            }
        };
        // Queues the job under the name "dashboard". The reads run inside the runnable, not in
        // init itself.
        WorkerUtilities.getInstance().invokeLater("dashboard", runnable);
    }

    /**
     * Rebuilds the item-name lists and the eight icon maps from scratch on each call. Each map
     * ends with exactly four entries, one per DISK_* key, so parsePortStatus can always find an
     * icon for any key it asks for.
     */
    private void initHDComponents() {
        SystemInformationlist = new ArrayList();
        VolumeInformationlist = new ArrayList();
        DiskInformationlist = new ArrayList();
        // Five system items, three volume items and four disk items. Each list is a new ArrayList,
        // so a repeat call does not append duplicates.
        SystemInformationlist.add("FAN_SPEED");
        SystemInformationlist.add("ENCLOSURE_TEMPERATURE");
        SystemInformationlist.add("VOLTAGE_3_3");
        SystemInformationlist.add("VOLTAGE_5");
        SystemInformationlist.add("VOLTAGE_12");
        // VOLUME
        VolumeInformationlist.add("RAID_LEVEL");
        VolumeInformationlist.add("RAID_STATUS");
        VolumeInformationlist.add("BGA_STATUS");
        // DISK
        DiskInformationlist.add("DISK1_UPDATE");
        DiskInformationlist.add("DISK2_UPDATE");
        DiskInformationlist.add("DISK3_UPDATE");
        DiskInformationlist.add("DISK4_UPDATE");
        disk1_IconMap = new HashMap();
        disk2_IconMap = new HashMap();
        disk3_IconMap = new HashMap();
        disk4_IconMap = new HashMap();
        disk5_IconMap = new HashMap();
        disk6_IconMap = new HashMap();
        disk7_IconMap = new HashMap();
        disk8_IconMap = new HashMap();
        // Slot n's map holds the diskn icons. A map that is missing a key would make
        // parsePortStatus set a null icon for that state.
        disk1_IconMap.put(DISK_ACTIVE, disk1_on);
        disk1_IconMap.put(DISK_REBUILDING, disk1_rebuilding);
        disk1_IconMap.put(DISK_ERROR, disk1_error);
        disk1_IconMap.put(DISK_OFF, disk1_of);
        disk2_IconMap.put(DISK_ACTIVE, disk2_on);
        disk2_IconMap.put(DISK_REBUILDING, disk2_rebuilding);
        disk2_IconMap.put(DISK_ERROR, disk2_error);
        disk2_IconMap.put(DISK_OFF, disk2_of);
        disk3_IconMap.put(DISK_ACTIVE, disk3_on);
        disk3_IconMap.put(DISK_REBUILDING, disk3_rebuilding);
        disk3_IconMap.put(DISK_ERROR, disk3_error);
        disk3_IconMap.put(DISK_OFF, disk3_of);
        disk4_IconMap.put(DISK_ACTIVE, disk4_on);
        disk4_IconMap.put(DISK_REBUILDING, disk4_rebuilding);
        disk4_IconMap.put(DISK_ERROR, disk4_error);
        disk4_IconMap.put(DISK_OFF, disk4_of);
        disk5_IconMap.put(DISK_ACTIVE, disk5_on);
        disk5_IconMap.put(DISK_REBUILDING, disk5_rebuilding);
        disk5_IconMap.put(DISK_ERROR, disk5_error);
        disk5_IconMap.put(DISK_OFF, disk5_of);
        disk6_IconMap.put(DISK_ACTIVE, disk6_on);
        disk6_IconMap.put(DISK_REBUILDING, disk6_rebuilding);
        disk6_IconMap.put(DISK_ERROR, disk6_error);
        disk6_IconMap.put(DISK_OFF, disk6_of);
        disk7_IconMap.put(DISK_ACTIVE, disk7_on);
        disk7_IconMap.put(DISK_REBUILDING, disk7_rebuilding);
        disk7_IconMap.put(DISK_ERROR, disk7_error);
        disk7_IconMap.put(DISK_OFF, disk7_of);
        disk8_IconMap.put(DISK_ACTIVE, disk8_on);
        disk8_IconMap.put(DISK_REBUILDING, disk8_rebuilding);
        disk8_IconMap.put(DISK_ERROR, disk8_error);
        disk8_IconMap.put(DISK_OFF, disk8_of);
    }

    public String getVersion() {
        return version;
    }

    /**
     * Fetches the V4 singleton and makes an empty map, but reads nothing and changes no component.
     */
    private void getV4Contrllernformation() {
        V4JNI v4JNI = V4JNI.getInstance();
        HashMap map = new HashMap();

    }

    /**
     * Lays out V4 disk slots. It parses PD info from a new empty list, resets all eight V4 labels
     * to their off icon, empties V4DiskInformationPanel, and then, for each PDInfo with a slot ID
     * from 1 to 8, makes that slot's label visible with the active icon and a capacity tooltip.
     */
    private void getV4DiskInformation() {
        V4JNI v4JNI = V4JNI.getInstance();
        List list = new ArrayList();
        PDInfoGroup pdInfoGruop = new PDInfoGroup();
        pdInfoGruop.parsePDInfo(list);
        V4Disk1.setIcon(disk1_of);
        V4Disk2.setIcon(disk2_of);
        V4Disk3.setIcon(disk3_of);
        V4Disk4.setIcon(disk4_of);
        V4Disk5.setIcon(disk5_of);
        V4Disk6.setIcon(disk6_of);
        V4Disk7.setIcon(disk7_of);
        V4Disk8.setIcon(disk8_of);
        V4DiskInformationPanel.removeAll();
        List pdList = pdInfoGruop.getPDInfoList();
        int pdStatus = -1;
        long pdTotalCapacity = 0;
        // Each PDInfo is handled on its own. pdTotalCapacity is overwritten with that disk's size,
        // so a PD in slot 3 of 500 GB gets the tooltip "capacity : 500 GB", and the value is not a
        // running sum.
        for (int loop = 0; loop < pdList.size(); loop++) {
            PDInfo pdInfo = (PDInfo) pdList.get(loop);
            pdTotalCapacity = pdInfo.getPDSizeByGB();
            // Slot IDs outside 1 to 8 reach the default case and change no label.
            switch (pdInfo.getPDSlotID()) {
                case 1:
                    V4Disk1.setVisible(true);
                    V4Disk1.setIcon(disk1_on);
                    V4Disk1.setToolTipText(bundle.getString("capacity") + " : " + pdTotalCapacity + " GB");
                    break;
                case 2:
                    V4Disk2.setVisible(true);
                    V4Disk2.setIcon(disk2_on);
                    V4Disk2.setToolTipText(bundle.getString("capacity") + " : " + pdTotalCapacity + " GB");
                    break;
                case 3:
                    V4Disk3.setVisible(true);
                    V4Disk3.setIcon(disk3_on);
                    V4Disk3.setToolTipText(bundle.getString("capacity") + " : " + pdTotalCapacity + " GB");
                    break;
                case 4:
                    V4Disk4.setVisible(true);
                    V4Disk4.setIcon(disk4_on);
                    V4Disk4.setToolTipText(bundle.getString("capacity") + " : " + pdTotalCapacity + " GB");
                    break;
                case 5:
                    V4Disk5.setVisible(true);
                    V4Disk5.setIcon(disk5_on);
                    V4Disk5.setToolTipText(bundle.getString("capacity") + " : " + pdTotalCapacity + " GB");
                    break;
                case 6:
                    V4Disk6.setVisible(true);
                    V4Disk6.setIcon(disk6_on);
                    V4Disk6.setToolTipText(bundle.getString("capacity") + " : " + pdTotalCapacity + " GB");
                    break;
                case 7:
                    V4Disk7.setVisible(true);
                    V4Disk7.setIcon(disk7_on);
                    V4Disk7.setToolTipText(bundle.getString("capacity") + " : " + pdTotalCapacity + " GB");
                    if (pdStatus == 2) {
                        V4Disk7.setIcon(disk7_rebuilding);
                    }
                    break;
                case 8:
                    V4Disk8.setVisible(true);
                    V4Disk8.setIcon(disk8_on);
                    V4Disk8.setToolTipText(bundle.getString("capacity") + " : " + pdTotalCapacity + " GB");
                    if (pdStatus == 2) {
                        V4Disk8.setIcon(disk8_rebuilding);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lists V4 disk arrays. A null or empty DA list hides V4DiskArrayInfoPanel and returns.
     * Otherwise the panel is shown and gets one InfoPanel per array, with four lines: ID, name,
     * count of logical drives and count of physical drives.
     */
    private void getV4RAIDInformation() {
        V4JNI v4jni = V4JNI.getInstance();
        List list = new ArrayList();
        DAInfoGroup daInfoGroup = new DAInfoGroup();
        daInfoGroup.parseDAInfo(list);
        DAInfo daInfo = null;
        List daInfoList = daInfoGroup.getDAInfoList();
        if ((daInfoList == null) || (daInfoList.size() <= 0)) {
            this.V4DiskArrayInfoPanel.setVisible(false);
            return;
        }
        // The panel is not cleared first, so each call appends one more InfoPanel per array.
        // V4DiskArrayInfoPanel uses a one-column GridLayout, so each new InfoPanel becomes a new
        // row.
        for (int loop = 0; loop < daInfoList.size(); loop++) {
            daInfo = (DAInfo) daInfoList.get(loop);
            this.V4DiskArrayInfoPanel.setVisible(true);
            List list2 = new ArrayList();
            list2.add(bundle.getString("daid") + " : " + daInfo.getDiskArrayID());
            list2.add(bundle.getString("daname") + " : " + daInfo.getDiskArrayName());
            list2.add(bundle.getString("dald") + " : " + daInfo.getLogicalDriveList().size());
            list2.add(bundle.getString("dadisk") + " : " + daInfo.getPhysicalDriveList().size());
            InfoPanel infoPanel = new InfoPanel();
            // The InfoPanel is added to the container before setData gives it its four lines.
            V4DiskArrayInfoPanel.add(infoPanel);
            infoPanel.setData(list2);
        }
    }

    /**
     * Fills the NAS system row. It sets the username label, opens a second engine on the same port
     * and IP, and sends the navi_getMonitorInfo request. Each of the three warning flags from
     * SystemInfo then picks the error or normal icon for its own label.
     */
    private void getNASSystemInformation() {
        NASUserNameLB.setText(bundle.getString("Username") + " : " + mainResource.getUsername());
        int test = mainResource.getNASData().getPhpTcpPort();
        navi_ConnEngine navi_engine1 = new navi_ConnEngine(test);
        navi_engine1.connect(mainResource.getNASData().getIP());
        navi_engine1.setIdent("navi_getMonitorInfo");
        Hashtable ht = navi_engine1.sendRequest();
        // A nonzero navi_result counts as failure. The system panel is hidden and removed from
        // NASPanel, and validate and updateUI lay out the rest again. The icons are not touched on
        // this path.
        if (navi_engine1.navi_result != 0) { // value=0 ==> success
            this.NASSystemInformationPanel.setVisible(false);
            this.NASPanel.remove(NASSystemInformationPanel);
            this.NASPanel.validate();
            this.NASPanel.updateUI();
            return;
        }
        // SystemInfo is built from the raw hashtable only after the success check. The three
        // checks below are independent, so a fan warning alone changes only the fan icon.
        SystemInfo sysInfo = new SystemInfo(ht);
        /*
         * 獲取Fan狀態並更新ＵＩ
         */
        if (sysInfo.isFanWarning()) {
            NASFanSpeedLabel.setIcon(fanOf);
        } else {
            NASFanSpeedLabel.setIcon(fanOn);
        }
        /*
         * 獲取系統溫度狀態並更新ＵＩ
         */
        if (sysInfo.isSysTempWarning()) {
            NASEnclosureTemperatureLabel.setIcon(tempOf);
        } else {
            NASEnclosureTemperatureLabel.setIcon(tempOn);
        }
        /*
         * 獲得系統電壓狀態並更新ＵＩ
         */
        if (sysInfo.isVoltageWarnning()) {
            NASVoltageLabel.setIcon(voltageOf);
        } else {
            NASVoltageLabel.setIcon(voltageOn);
        }
    }

    /**
     * Draws the NAS disk slots. It resets all six labels to off and sets the visibility of slots 5
     * and 6 from the product type. Then, for each ID in volumeData.diskID, it reads that disk's
     * capacity and status from the disk-status map and shows the active icon, or the rebuilding
     * icon when the status is 2.
     */
    private void getNASDiskInformation() {
        // Serves only as an alias so the tooltip line can be shared. Each case points it at the
        // slot label it has just updated.
        JLabel label = new JLabel();
        NASDisk1.setIcon(disk1_of);
        NASDisk2.setIcon(disk2_of);
        NASDisk3.setIcon(disk3_of);
        NASDisk4.setIcon(disk4_of);
        NASDisk5.setIcon(disk5_of);
        NASDisk6.setIcon(disk6_of);
        Vector diskID = volumeData.diskID;
        // The first two product types hide slots 5 and 6, and the third shows them. Any other type
        // leaves their visibility as it already was.
        if ("NS4600".equalsIgnoreCase(mainResource.getNASData().getProductType())) {
            NASDisk5.setVisible(false);
            NASDisk6.setVisible(false);
        } else if ("NS4600P".equalsIgnoreCase(mainResource.getNASData().getProductType())) {
            NASDisk5.setVisible(false);
            NASDisk6.setVisible(false);
        } else if ("NS6700".equalsIgnoreCase(mainResource.getNASData().getProductType())) {
            NASDisk5.setVisible(true);
            NASDisk6.setVisible(true);
        }
        // Keys in the disk-status map start with the localized "disk" string. For example, if that
        // string is "Disk" and diskID contains "3", the keys are "Disk3_CAPACITY" and
        // "Disk3_MAISTATUS".
        HashMap diskStatus = volumeData.getDiskStatus();
        for (int counter = 0; counter < diskID.size(); counter++) {
            // A diskID entry that is not a number, or a missing _MAISTATUS value, throws
            // NumberFormatException. A missing _CAPACITY makes parseDouble throw
            // NullPointerException. Either exception leaves run() before the volume read and
            // refreshUI.
            int diskOrder = Integer.valueOf((String) diskID.elementAt(counter));
            String diskCapacity = (String) diskStatus.get(bundle.getString("disk") + String.valueOf(diskOrder) + "_CAPACITY");
            int status = Integer.parseInt((String) diskStatus.get(bundle.getString("disk") + String.valueOf(diskOrder) + "_MAISTATUS"));
            // Capacity is parsed as a double and printed with Double.toString, so a stored "500"
            // shows as "500.0 GB" in the tooltip.
            double capacityGB = Double.parseDouble(diskCapacity);
            // Disk orders outside 1 to 6 reach the default case and change no label, even when
            // they are listed in diskID.
            switch (diskOrder) {
                case 1:
                    //true 为显示图标
                    NASDisk1.setVisible(true);
                    NASDisk1.setIcon(disk1_on);

                    label = NASDisk1;
                    label.setToolTipText(bundle.getString("capacity") + " : " + capacityGB + " GB");

                    // Status 2 is the only status with its own icon here. Every other status,
                    // including error codes, keeps the active icon.
                    if (status == 2) {
                        NASDisk1.setIcon(disk1_rebuilding);
                    }
                    break;
                case 2:
                    NASDisk2.setVisible(true);
                    NASDisk2.setIcon(disk2_on);

                    label = NASDisk2;
                    label.setToolTipText(bundle.getString("capacity") + " : " + capacityGB + " GB");
                    if (status == 2) {
                        NASDisk2.setIcon(disk2_rebuilding);
                    }
                    break;
                case 3:
                    NASDisk3.setVisible(true);
                    NASDisk3.setIcon(disk3_on);

                    label = NASDisk3;
                    label.setToolTipText(bundle.getString("capacity") + " : " + capacityGB + " GB");
                    if (status == 2) {
                        NASDisk3.setIcon(disk3_rebuilding);
                    }
                    break;
                case 4:
                    NASDisk4.setVisible(true);
                    NASDisk4.setIcon(disk4_on);

                    label = NASDisk4;
                    label.setToolTipText(bundle.getString("capacity") + " : " + capacityGB + " GB");
                    if (status == 2) {
                        NASDisk4.setIcon(disk4_rebuilding);
                    }
                    break;
                case 5:
                    NASDisk5.setVisible(true);
                    NASDisk5.setIcon(disk5_on);
                    label = NASDisk5;
                    label.setToolTipText(bundle.getString("capacity") + " : " + capacityGB + " GB");
                    if (status == 2) {
                        NASDisk5.setIcon(disk5_rebuilding);
                    }
                    break;
                case 6:
                    NASDisk6.setVisible(true);
                    NASDisk6.setIcon(disk6_on);
                    label = NASDisk6;
                    label.setToolTipText(bundle.getString("capacity") + " : " + capacityGB + " GB");
                    if (status == 2) {
                        NASDisk6.setIcon(disk6_rebuilding);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the NAS volume summary. All four volume panels are hidden first, and the method
     * returns if there are no volumes. For the first volume only, it takes the RAID level, the
     * capacity and a status worked out from the LD list, and passes them to addNASVolumeInfo.
     * logText is built up but never shown.
     */
    private void getNASVolumeInformation() {
        NASVolumeInformationPanel.setVisible(false);
        NASVolumeInformationPanel1.setVisible(false);
        NASVolumeInformationPanel2.setVisible(false);
        NASVolumeInformationPanel3.setVisible(false);
        if (volumeData.getVolumeNumber() == 0) {
            return;
        }
        int volumeNumber = volumeData.getVolumeNumber();
        HashMap volumeStatus = volumeData.getVolumeStatus();
        Vector volumeList = volumeData.getVolumeList();
        String logText = "";
        logText += "volumeNumber : " + volumeNumber + "\n";
        logText += "volumeStatus : " + volumeStatus + "\n";
        logText += "volumeList : " + volumeList + "\n";

        String RAIDLevel = null;
        String RAIDStatus = null;
        String RAIDcapacity = null;
        // Each index maps through volumeStatus (the key "0", "1", and so on) to a slot name. That
        // name is the prefix of every per-volume key, such as "<slot>_RAID" and "<slot>_CAPACITY".
        for (int volIndex = 0; volIndex < volumeNumber; volIndex++) {
            logText += "volumeNumber index : " + volIndex + "\n";
            String volumeSlotNum = null;
            try {
                volumeSlotNum = (String) volumeStatus.get("" + volIndex);
            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                continue;
            }
            System.out.println("==>volumeName : " + volumeSlotNum);
            String ldID = (String) volumeStatus.get(volumeSlotNum + "_LDID");
            System.out.println("ldID : " + ldID);
            // only the first volume is shown
            if (volIndex != 0) {
                break;
            }
            int percent = 0;
            String capacity = null;
            double capacityGB = 0;
            String modeIndex = null;
            String raidModeName = volumeSlotNum + "_RAID";
            // The level, percent and capacity are read only when a "<slot>_RAID" entry exists.
            // Without one, modeIndex stays null and the Unknown branch below replaces all three
            // texts.
            if ((String) volumeStatus.get(raidModeName) != null) {
                // A missing or non-integer percent falls back to 1, and an exact 0 is raised to 1,
                // so the value is never 0 after these lines.
                try {
                    percent = Integer.valueOf(volumeStatus.get(volumeSlotNum + "_PERCENT").toString());
                } catch (Exception e) {
                    percent = 1;
                }
                if (percent == 0) {
                    percent = 1;
                }
                // A missing capacity entry prints the stack trace and falls back to "0". The
                // string is then parsed as a double, so "0" shows as "0.0 GB".
                try {
                    capacity = volumeStatus.get(volumeSlotNum + "_CAPACITY").toString();
                    if (capacity.split(".").length > 1) {
                        capacity = capacity.split(".")[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    capacity = "0";
                }
                capacityGB = Double.parseDouble(capacity);
                modeIndex = (String) volumeStatus.get(volumeSlotNum + "_RAID");
            }
            // getFuncStaus returns -1 when no LD matches the slot. getRAIDStatus turns -1 into the
            // localized Unknown.
            int funcStauscode = getFuncStaus(volumeSlotNum);
            String RAIDStauscode = getRAIDStatus(funcStauscode);
            System.out.println("capacity : " + capacityGB);
            System.out.println("raidLevel : " + modeIndex);
            System.out.println("RAIDStatus : " + RAIDStauscode);
            String capacityText = String.valueOf(capacityGB) + " GB";
            // A missing RAID level sets all three texts to Unknown, even when a status was found.
            if (modeIndex == null) {
                modeIndex = bundle.getString("Unknown");
                RAIDStauscode = bundle.getString("Unknown");
                capacityText = bundle.getString("Unknown");
            }
            RAIDLevel = modeIndex;
            RAIDStatus = RAIDStauscode;
            RAIDcapacity = capacityText;
        }
        // The three values stay null only if the first iteration skipped through the catch. In
        // that case no panel is filled and all of them stay hidden.
        if ((RAIDLevel != null) || (RAIDStatus != null) || (RAIDcapacity != null)) {
            addNASVolumeInfo(RAIDLevel, RAIDStatus, RAIDcapacity);
        }
    }

    /**
     * Shows the first NAS volume panel and fills its three rows (0, 1 and 2) with a label and a
     * value. It then removes from NASPanel every volume panel that is still hidden. Since
     * getNASVolumeInformation hid panels 1 to 3 and only the first is made visible here, those
     * three are removed.
     */
    private void addNASVolumeInfo(String RAIDLevel, String RAIDStatus, String RAIDcapacity) {
        this.NASVolumeInformationPanel.setVisible(true);
        this.NASVolumeInfoUpperPanel.init(0, bundle.getString("raidlevel") + " : ", RAIDLevel);
        this.NASVolumeInfoMiddlePanel.init(1, bundle.getString("RAID Status") + " : ", RAIDStatus);
        this.NASVolumeInfoBottomPanel.init(2, bundle.getString("RAID Capacity") + " : ", RAIDcapacity);
        if (!NASVolumeInformationPanel.isVisible()) {
            this.NASPanel.remove(NASVolumeInformationPanel);
        }
        if (!NASVolumeInformationPanel1.isVisible()) {
            this.NASPanel.remove(NASVolumeInformationPanel1);
        }
        if (!NASVolumeInformationPanel2.isVisible()) {
            this.NASPanel.remove(NASVolumeInformationPanel2);
        }
        if (!NASVolumeInformationPanel3.isVisible()) {
            this.NASPanel.remove(NASVolumeInformationPanel3);
        }


    }

    /**
     * Maps an LD functional status to text: 1 gives Functional, 0 and 2 give Unhealthy, and any
     * other value, including the -1 from getFuncStaus, gives Unknown.
     */
    private String getRAIDStatus(int code) {
        String stateString = null;
        switch (code) {
            case 0:
                stateString = bundle.getString("Unhealthy");
                break;
            case 1:
                stateString = bundle.getString("Functional");
                break;
            case 2:
                stateString = bundle.getString("Unhealthy");
                break;
            default:
                stateString = bundle.getString("Unknown");
        }
        return stateString;
    }

    /**
     * Finds a volume's LD status. The slot name is mapped to an LD ID through
     * volumeData.getLDMap(), then getLDInfo() is scanned for the first entry whose "ldid" equals
     * that ID, and its "ldfstatus" is parsed. With no match, or no LD ID for the slot, the result
     * is -1.
     */
    private int getFuncStaus(String volumeSlotNum) {
        int returnStateCode = -1;
        HashMap lds = (HashMap) volumeData.getLDMap();
        String ldID = (String) lds.get(volumeSlotNum);
        ArrayList ldInfos = (ArrayList) volumeData.getLDInfo();
        boolean isTrue = false;
        for (int ldInfoIdx = 0; ldInfoIdx < ldInfos.size(); ldInfoIdx++) {
            HashMap singleLD = (HashMap) ldInfos.get(ldInfoIdx);
            // An LD entry without "ldid" throws NullPointerException here. Because the call is
            // made on the stored value, a null ldID simply never matches.
            isTrue = ((String) singleLD.get("ldid")).equals(ldID);
            if (isTrue) {
                returnStateCode = Integer.valueOf((String) singleLD.get("ldfstatus"));
                break;
            }
        }
        return returnStateCode;
    }

    /**
     * Sets the DAS fan, temperature and voltage icons. It returns without changes on a nonzero
     * getSensorData result or an empty map. A missing sensor key throws: NumberFormatException for
     * the two integers, NullPointerException for the three floats.
     */
    private void getDASSystemInformation() {
        NumberFormat formatter = new DecimalFormat("#.#");
        HashMap rMap = new HashMap();
        int ret = dsjni.getSensorData(rMap);

        if (ret != 0) {
            return;
        }
        if (rMap.isEmpty()) {
            return;
        }
        int fanSpeeds = Integer.valueOf((String) rMap.get("m_fan_1"));// 轉速
        int sensorTemp = Integer.valueOf((String) rMap.get("m_temperature_1"));// 溫度
        float voltage_v33 = Float.valueOf((String) rMap.get("m_voltage_3_3"));
        float voltage_v5 = Float.valueOf((String) rMap.get("m_voltage_5"));
        float voltage_v12 = Float.valueOf((String) rMap.get("m_voltage_12"));
        boolean v3_3_is_good = true;
        boolean v5_is_good = true;
        boolean v12_is_good = true;
        /*
         * 獲取Fan狀態並更新ＵＩ
         */
        if (dsjni.getSmartFanStatus() != 0) {
            DASFanSpeedLabel.setForeground(Color.BLACK); // 無異狀
            DASFanSpeedLabel.setIcon(fanOn);
        } else if (fanSpeeds < 1500) {
            DASFanSpeedLabel.setForeground(Color.RED); //異狀
            DASFanSpeedLabel.setIcon(fanOf);
        } else {
            DASFanSpeedLabel.setForeground(Color.BLACK); // 無異狀
            DASFanSpeedLabel.setIcon(fanOn);
        }
        /*
         * 獲取系統溫度狀態並更新ＵＩ
         */
        if (sensorTemp >= SENSOR_TEMP) {
            DASEnclosureTemperatureLabel.setForeground(Color.RED); //異狀
            DASEnclosureTemperatureLabel.setIcon(tempOf);
        } else {
            DASEnclosureTemperatureLabel.setForeground(Color.BLACK); // 無異狀
            DASEnclosureTemperatureLabel.setIcon(tempOn);
        }
        /*
         * 獲得系統電壓狀態並更新ＵＩ
         */

        if (voltage_v33 > ENCLOSURE_3_3V_HIGH || voltage_v33 < ENCLOSURE_3_3V_LOW) {
            v3_3_is_good = false;
        }
        if (voltage_v5 > ENCLOSURE_5V_HIGH || voltage_v5 < ENCLOSURE_5V_LOW) {
            v5_is_good = false;
        }
        if (voltage_v12 > ENCLOSURE_12V_HIGH || voltage_v12 < ENCLOSURE_12V_LOW) {
            v12_is_good = false;
        }
        if (v3_3_is_good && v5_is_good && v12_is_good) {
            DASVoltageLabel.setIcon(voltageOn);
        } else {
            DASVoltageLabel.setIcon(voltageOf);
        }
        // Integer arithmetic that multiplies before it divides, so the remainder is lost only
        // once. For example, 58 gives 58*9 = 522, 522/5 = 104, plus 32 = 136 (the exact value is
        // 136.4).
        int fahrenheit = (sensorTemp * 9 / 5) + 32;

        String tempString = sensorTemp + "℃" + " / " + fahrenheit + "℉";

        String test_voltage_v33 = (String) rMap.get("m_voltage_3_3");
        String test_voltage_v5 = (String) rMap.get("m_voltage_5");
        String test_voltage_v12 = (String) rMap.get("m_voltage_12");

    }

    /**
     * Fills the four DAS volume rows from getDASVolumeInformation. An empty map means no RAID info
     * was read, and the panels keep their earlier text.
     */
    private void getDASRAIDInformation() {
        Map map = getDASVolumeInformation(mainResource);
        if (map.isEmpty()) {
            return;
        }
        // 獲取磁碟陣列資訊顯示在畫面上
        String RAIDLevel = (String) map.get(RAID_LEVEL);// 磁碟陣列Level
        String RAIDStatus = (String) map.get(RAID_STATUS);// 磁碟陣列狀態
        String BGAStatus = (String) map.get(BGA_STATUS);// Background Activity
        String RAIDcapacity = (String) map.get(VOLUME_CAPACITY);// 磁碟陣列容量
        // Capacity must parse as a whole number, and a decimal string throws here. " GB" is added
        // only when the value is nonzero and the level is not the localized Unknown. For example,
        // "0", which the unhealthy path always sets, is shown as Unknown.
        if (Integer.parseInt(RAIDcapacity) != 0 && !bundle.getString("Unknown").equals(RAIDLevel)) {
            RAIDcapacity = RAIDcapacity + " GB";
        } else {
            RAIDcapacity = bundle.getString("Unknown");
        }
        // 更新UI
        this.DASVolumeInfoUpperPanel.init(0, bundle.getString("raidlevel") + " : ", RAIDLevel);
        this.DASVolumeInfoMiddlePanel1.init(1, bundle.getString("RAID Status") + " : ", RAIDStatus);
        this.DASVolumeInfoMiddlePanel2.init(1, bundle.getString("Background Activity") + " : ", BGAStatus);
        this.DASVolumeInfoBottomPanel.init(2, bundle.getString("RAID Capacity") + " : ", RAIDcapacity);
    }

    /**
     * Builds the DAS RAID summary map. The background-activity value gives Rebuilding only when it
     * equals 1. The status is Unhealthy for raid status 2 or 3, or for one of the listed
     * getRAIDError codes. In the abnormal cases, capacity is forced to "0" and the level is taken
     * again from the first array disk found by scanAllDisk.
     */
    private Map getDASVolumeInformation(MainResource mainResource) {
        dsjni = DSJNI.getInstance();
        Map map = new HashMap();

        int BGA = 0;
        String bgaStatusText;
        int raidStatusCode = 0;
        HashMap RAIDInfo = new HashMap();
        dsjni.getRAIDInfo(RAIDInfo);
        // Returns the empty RAIDInfo map itself, which meets the same isEmpty test the caller
        // applies.
        if (RAIDInfo.isEmpty()) {
            return RAIDInfo;
        }
        // This local RAIDData hides the NAS volumeData field inside this method. The level and
        // capacity come from it unless the abnormal branch below replaces them.
        RAIDData volumeData = new RAIDData(mainResource);
        BGA = Integer.valueOf((String) RAIDInfo.get("m_bgaStatus"));
        if (0x01 != BGA) {
            bgaStatusText = bundle.getString("Idle");
        } else {
            bgaStatusText = bundle.getString("Rebuilding");
        }
        String RAIDLevel = volumeData.getRAIDLevel();
        String RAIDcapacity = volumeData.getCapacity();
        boolean isAbnormal = false;
        raidStatusCode = Integer.valueOf((String) RAIDInfo.get("m_raidStatus"));
        // getRAIDError is called again for each comparison. Any of the seven listed codes marks
        // the array abnormal, whatever m_raidStatus says.
        if (dsjni.getRAIDError() == 3 || dsjni.getRAIDError() == 5 || dsjni.getRAIDError() == 6 || dsjni.getRAIDError() == 8 || dsjni.getRAIDError() == 9 || dsjni.getRAIDError() == 10 || dsjni.getRAIDError() == 11) {
            isAbnormal = true;
        }
        String RAIDStatus = null;
        // Status 3 or abnormal is checked first, then status 2. Both give Unhealthy, and any other
        // code gives Functional. For example, status 2 with error 0 is Unhealthy but keeps
        // RAIDData's level and capacity, because only the 3-or-abnormal branch below resets them.
        if (raidStatusCode == 3 || isAbnormal) {
            RAIDStatus = bundle.getString("Unhealthy");
        } else if (raidStatusCode == 2) {
            RAIDStatus = bundle.getString("Unhealthy");
        } else {
            RAIDStatus = bundle.getString("Functional");
        }
        if (raidStatusCode == 0 & dsjni.getRAIDError() == 8) {
            isAbnormal = true;
        }
        // Without an array read, the level comes from the first disk that initInfoList picked. A
        // null or empty list from scanAllDisk gives Unknown.
        if (raidStatusCode == 3 || isAbnormal) {
            RAIDcapacity = "0";
            List diskList = scanAllDisk();
            if (diskList == null || diskList.isEmpty()) {
                RAIDLevel = bundle.getString("Unknown");
            } else {
                DiskData dd = (DiskData) diskList.get(0);
                RAIDLevel = parseRAIDLevel(dd.getDiskRAIDMode());
            }
        }
        // Only a null level triggers this. parseRAIDLevel returns an empty string for codes it
        // does not know, and that empty string passes through as the level.
        if (RAIDLevel == null) {
            RAIDLevel = bundle.getString("Unknown");
            RAIDStatus = bundle.getString("Unknown");
            bgaStatusText = bundle.getString("Unknown");
        }
        map.put(RAID_LEVEL, RAIDLevel);
        map.put(RAID_STATUS, RAIDStatus);
        map.put(BGA_STATUS, bgaStatusText);
        map.put(VOLUME_CAPACITY, RAIDcapacity);
        return map;
    }

    /**
     * Scans the four DAS ports and builds a DiskData for each port whose status is known and not
     * 7. 7 is the status that parsePortStatus labels MISSING. Returns null if any read or parse
     * throws.
     */
    private List scanAllDisk() {
        DSJNI dsjni = DSJNI.getInstance();
        try {
            Map diskMap = new HashMap();
            Map aliverDiskMap = new HashMap();
            int index = 0;
            for (int i = 0; i < 4; i++) {
                Map map = new HashMap();
                // Each port is read into a new map. A port with no m_portStatus is skipped, and
                // skipped ports are not numbered in diskMap.
                dsjni.getDiskInfo(i, map);
                if (((String) map.get("m_portStatus")) == null) {
                    continue;
                }
                int portStatus = Integer.parseInt((String) map.get("m_portStatus"));
                if (7 != portStatus) {

                    DiskData diskData = new DiskData();
                    diskData.setDiskRAIDId(dsjni.getDiskRAIDId(i));
                    diskData.setDiskRAIDMode(dsjni.getDiskRAIDMode(i));

                    diskData.setFirmwareVersion(((String) map.get("m_firmwareRev")).trim());
                    diskData.setModelNumber(((String) map.get("m_modelName")).trim());
                    diskData.setSerialNumber(((String) map.get("m_serialNumber")).trim());
                    diskData.setPortID(String.valueOf(i));
                    String status = ((String) map.get("m_portStatus")).trim();
                    diskData.setPortStatus(Integer.parseInt(status));
                    BigInteger totalLBA, tempLBA, lowLBA, highLBA;
                    // The block count is split into 32-bit halves. A high half of exactly "0" uses
                    // the low half alone; otherwise the count is (high << 32) | low. For example,
                    // high 1 and low 0 give 4294967296 blocks.
                    if ("0".equals((String) map.get("m_blockCount_high"))) {
                        lowLBA = BigInteger.valueOf(Long.valueOf((String) map.get("m_blockCount_low")));
                        totalLBA = lowLBA;
                    } else {
                        highLBA = BigInteger.valueOf(Long.valueOf((String) map.get("m_blockCount_high")));
                        lowLBA = BigInteger.valueOf(Long.valueOf((String) map.get("m_blockCount_low")));
                        tempLBA = highLBA;
                        tempLBA = tempLBA.shiftLeft(32);
                        totalLBA = tempLBA.or(lowLBA);

                    }
                   
                    // The byte count (blocks times block size) is divided by
                    // DiskData.GIGA_BYTE_SECTOR_UNIT. BigInteger division truncates, and longValue
                    // keeps the integer part of the quotient.
                    BigInteger sectorSize = new BigInteger((String) map.get("m_blockSize"));
                    long diskCapacity = totalLBA.multiply(sectorSize).divide(
                            DiskData.GIGA_BYTE_SECTOR_UNIT).longValue();
                    // The "#" pattern prints the whole number with no grouping and no decimals.
                    NumberFormat nf = new DecimalFormat("#");
                    diskData.setCapacity(nf.format(diskCapacity));

                    // diskMap uses a dense index (0, 1, 2, ...) in port order, and aliverDiskMap
                    // is keyed by the real port number. initInfoList needs both: the index for its
                    // fallback scan, the port for the bitmap.
                    diskMap.put(String.valueOf(index), diskData);
                    aliverDiskMap.put(String.valueOf(i), diskData);
                    index++;
                }
            }
            // Any exception here, including one thrown inside initInfoList, is caught below, and
            // the method returns null.
            return initInfoList(aliverDiskMap, diskMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the disks that belong to the array. It first takes the ports flagged in m_diskList
     * whose port status is 0 or 3, which parsePortStatus labels ACTIVE and REBUILDING. A missing
     * m_diskList counts as no flags.
     */
    private List initInfoList(Map aliverDiskMap, Map diskMap) {
        // The pick result is rebuilt on each call from a fresh getRAIDInfo read.
        List raidDiskList = new ArrayList();
        DSJNI dsjni = DSJNI.getInstance();
        HashMap RAIDInfo = new HashMap();
        dsjni.getRAIDInfo(RAIDInfo);
        int diskInfo = 0;

        // A missing m_diskList leaves diskInfo at 0, so no mask matches and only the fallback scan
        // below can fill the list.
        if (((String) RAIDInfo.get("m_diskList")) != null) {
            diskInfo = Integer.valueOf((String) RAIDInfo.get("m_diskList"));
        }

        if ((diskInfo & DISK0_MASK) == DISK0_MASK) {// Active Status #00
            // A flagged port that is missing from aliverDiskMap (status 7, or no status) gives
            // null, and the getPortStatus call throws NullPointerException. scanAllDisk catches
            // that and returns null.
            DiskData di = (DiskData) aliverDiskMap.get(String.valueOf(0));
            // Uses | rather than ||. Both sides are plain comparisons, so the result is the same;
            // the only change is that both sides are evaluated.
            if (0 == di.getPortStatus() | 3 == di.getPortStatus()) {
                raidDiskList.add(di);
            }
        }
        if ((diskInfo & DISK1_MASK) == DISK1_MASK) {// Active Status #01
            DiskData di = (DiskData) aliverDiskMap.get(String.valueOf(1));
            if (0 == di.getPortStatus() | 3 == di.getPortStatus()) {
                raidDiskList.add(di);
            }
        }
        if ((diskInfo & DISK2_MASK) == DISK2_MASK) {// Active Status #02
            DiskData di = (DiskData) aliverDiskMap.get(String.valueOf(2));
            if (0 == di.getPortStatus() | 3 == di.getPortStatus()) {
                raidDiskList.add(di);
            }
        }
        if ((diskInfo & DISK3_MASK) == DISK3_MASK) {// Active Status #03
            DiskData di = (DiskData) aliverDiskMap.get(String.valueOf(3));
            if (0 == di.getPortStatus() | 3 == di.getPortStatus()) {
                raidDiskList.add(di);
            }
        }
        // Fallback when no flagged disk qualifies: diskMap is walked in index order, collecting
        // disks with port status 8 that share the RAID ID of the first such disk. For example,
        // status-8 disks with RAID IDs 5, 7 and 5 give the first and the third.
        if (raidDiskList.size() == 0) {
            long currentRAIDID = -1;
            // in diskMap
            for (int i = 0; i < diskMap.size(); i++) {
                DiskData di = (DiskData) diskMap.get(String.valueOf(i));
                if (8 == di.getPortStatus()) {
                    if (currentRAIDID == -1) {
                        currentRAIDID = di.getDiskRAIDId();
                        raidDiskList.add(di);
                    } else {
                        if (currentRAIDID == di.getDiskRAIDId()) {
                            raidDiskList.add(di);
                        }
                    }
                }
            }
        }
        return raidDiskList;
    }

    /**
     * Maps a RAID-mode code to a fixed label, with some codes in pairs: 0 SINGLE_DISK, 1 and 2
     * SPAN, 3 and 4 RAID0, 5 RAID1, 6 RAID10, 7 and 8 RAID3, 9 and 10 RAID5, 11 INVALID. Any other
     * code returns the empty string, not null.
     */
    private String parseRAIDLevel(int RAIDLevel) {
        String currentRaidMode = "";
        int raidMode = RAIDLevel;
        switch (raidMode) {
            case 0:
                currentRaidMode = "SINGLE_DISK";
                break;
            case 1:
                currentRaidMode = "SPAN";
                break;
            case 2:
                currentRaidMode = "SPAN";
                break;
            case 3:
                currentRaidMode = "RAID0";
                break;
            case 4:
                currentRaidMode = "RAID0";
                break;
            case 5:
                currentRaidMode = "RAID1";
                break;
            case 6:
                currentRaidMode = "RAID10";
                break;
            case 7:
                currentRaidMode = "RAID3";
                break;
            case 8:
                currentRaidMode = "RAID3";
                break;
            case 9:
                currentRaidMode = "RAID5";
                break;
            case 10:
                currentRaidMode = "RAID5";
                break;
            case 11:
                currentRaidMode = "INVALID";
                break;
        }
        return currentRaidMode;
    }

    /**
     * Draws the DAS disk slots for ports 0 to 5. Each port gets an icon from its status through
     * parsePortStatus and a capacity tooltip. A port whose getDiskData map is empty is skipped and
     * keeps its earlier icon and tooltip. The first product type hides slots 5 and 6, and other
     * types leave them as they are.
     */
    private void getDASDiskInformation() {
        mainResource.getDASData();
        if ("DS4600".equalsIgnoreCase(mainResource.getDASData().getProductType())) {
            DASDisk5.setVisible(false);
            DASDisk6.setVisible(false);
        }
        for (int loop = 0; loop < 6; loop++) {
            HashMap diskDataMap = getDiskData(loop);
            if (diskDataMap.isEmpty()) {
                continue;
            }
            // getDiskData has already trimmed the status, so parseInt sees digits only, unless the
            // native value holds something else, in which case it throws.
            String diskStatus = (String) diskDataMap.get("DISK_PORT_STATUS");
            String capacity = "";
            switch (loop) {
                case 0:
                    // The loop index is passed as the port number, so parsePortStatus picks the
                    // icon map for slot loop+1.
                    parsePortStatus(Integer.parseInt(diskStatus), DASDisk1, loop);
                    capacity = (String) diskDataMap.get("DISK_CAPACITY");
                    DASDisk1.setToolTipText(bundle.getString("capacity") + " : " + capacity + " GB");
                    break;
                case 1:
                    parsePortStatus(Integer.parseInt(diskStatus), DASDisk2, loop);
                    capacity = (String) diskDataMap.get("DISK_CAPACITY");
                    DASDisk2.setToolTipText(bundle.getString("capacity") + " : " + capacity + " GB");
                    break;
                case 2:
                    parsePortStatus(Integer.parseInt(diskStatus), DASDisk3, loop);
                    capacity = (String) diskDataMap.get("DISK_CAPACITY");
                    DASDisk3.setToolTipText(bundle.getString("capacity") + " : " + capacity + " GB");
                    break;
                case 3:
                    parsePortStatus(Integer.parseInt(diskStatus), DASDisk4, loop);
                    capacity = (String) diskDataMap.get("DISK_CAPACITY");
                    DASDisk4.setToolTipText(bundle.getString("capacity") + " : " + capacity + " GB");
                    break;
                case 4:
                    parsePortStatus(Integer.parseInt(diskStatus), DASDisk5, loop);
                    capacity = (String) diskDataMap.get("DISK_CAPACITY");
                    DASDisk5.setToolTipText(bundle.getString("capacity") + " : " + capacity + " GB");
                    break;
                case 5:
                    parsePortStatus(Integer.parseInt(diskStatus), DASDisk6, loop);
                    capacity = (String) diskDataMap.get("DISK_CAPACITY");
                    DASDisk6.setToolTipText(bundle.getString("capacity") + " : " + capacity + " GB");
                    break;
                default:
            }
        }
    }

    /**
     * Reads one port and returns a map with DISK_PORT_STATUS (trimmed) and DISK_CAPACITY in whole
     * units, using the same block-count arithmetic as scanAllDisk. The map is empty when the port
     * has no status or when any read or parse throws, so callers only need to test for emptiness.
     */
    private HashMap getDiskData(int loop) {
        HashMap map = new HashMap();
        DSJNI dsjni = DSJNI.getInstance();
        try {
            Map map2 = new HashMap();
            dsjni.getDiskInfo(loop, map2);
            if (((String) map2.get("m_portStatus")) == null) {
                map.clear();
                return map;
            }
            String status = ((String) map2.get("m_portStatus")).trim();

            BigInteger totalLBA, tempLBA, lowLBA, highLBA;
            if ("0".equals((String) map2.get("m_blockCount_high"))) {
                lowLBA = BigInteger.valueOf(Long.valueOf((String) map2.get("m_blockCount_low")));
                totalLBA = lowLBA;
            } else {
                highLBA = BigInteger.valueOf(Long.valueOf((String) map2.get("m_blockCount_high")));
                lowLBA = BigInteger.valueOf(Long.valueOf((String) map2.get("m_blockCount_low")));
                tempLBA = highLBA;
                tempLBA = tempLBA.shiftLeft(32);
                totalLBA = tempLBA.or(lowLBA);

            }
            BigInteger sectorSize = new BigInteger((String) map2.get("m_blockSize"));
            long diskCapacity = totalLBA.multiply(sectorSize).divide(DiskData.GIGA_BYTE_SECTOR_UNIT).longValue();

            NumberFormat nf = new DecimalFormat("#");
            String capacity = nf.format(diskCapacity);


            map.put("DISK_PORT_STATUS", status);
            map.put("DISK_CAPACITY", capacity);
        } catch (Exception ex3) {
            ex3.printStackTrace();
            map.clear();
            return map;
        }
        return map;
    }

    /**
     * Sets a slot icon from a port status and returns its label. Status 3 shows rebuilding, 4 and
     * 8 show error, 7 shows off, and 0, 1, 2, 5, 6, 9 and 10 show active. Any other code leaves
     * the icon as it was and returns the empty string. For example, status 4 on loop 2 puts
     * disk3_error on the label.
     */
    private String parsePortStatus(int diskStatusInt, JLabel disk, int loop) {
        String diskStatus = "";
        // The map comes from getDiskIconMap. If that returns null, the get calls below throw
        // NullPointerException.
        HashMap iconMap = getDiskIconMap(loop);
        switch (diskStatusInt) {
            case 0:// Active
                diskStatus = "ACTIVE";
                disk.setIcon((ImageIcon) iconMap.get(DISK_ACTIVE));
                break;
            case 1:// SPARE
                diskStatus = "SPARE";
                disk.setIcon((ImageIcon) iconMap.get(DISK_ACTIVE));
                break;
            case 2:
                diskStatus = "SPARE";
                disk.setIcon((ImageIcon) iconMap.get(DISK_ACTIVE));
                break;
            case 3:// REBUILDING
                diskStatus = "REBUILDING";
                disk.setIcon((ImageIcon) iconMap.get(DISK_REBUILDING));
                break;
            case 4:// FAILED
                diskStatus = "FAILED";
                disk.setIcon((ImageIcon) iconMap.get(DISK_ERROR));
                break;
            case 5:// UNUSED
                diskStatus = "UNUSED";
                disk.setIcon((ImageIcon) iconMap.get(DISK_ACTIVE));
                break;
            case 6:// PRESENT
                diskStatus = "PRESENT";
                disk.setIcon((ImageIcon) iconMap.get(DISK_ACTIVE));
                break;
            case 7:// MISSING
                diskStatus = "MISSING";
                disk.setIcon((ImageIcon) iconMap.get(DISK_OFF));
                break;
            case 8:// INVAILD
                diskStatus = "INVAILD";
                disk.setIcon((ImageIcon) iconMap.get(DISK_ERROR));
                break;
            case 9:
                diskStatus = "SPARE";
                disk.setIcon((ImageIcon) iconMap.get(DISK_ACTIVE));
                break;
            case 10:// FREE
                diskStatus = "FREE";
                disk.setIcon((ImageIcon) iconMap.get(DISK_ACTIVE));
                break;

        }
        return diskStatus;
    }

    /**
     * Ports 0 to 5 select the maps for slots 1 to 6, and the values 7 and 8 select the slot 7 and
     * slot 8 maps. Any other value returns null. getDASDiskInformation passes only 0 to 5.
     */
    private HashMap getDiskIconMap(int loop) {
        switch (loop) {
            case 0:
                return disk1_IconMap;
            case 1:
                return disk2_IconMap;
            case 2:
                return disk3_IconMap;
            case 3:
                return disk4_IconMap;
            case 4:
                return disk5_IconMap;
            case 5:
                return disk6_IconMap;
            case 7:
                return disk7_IconMap;
            case 8:
                return disk8_IconMap;
            default:
                return null;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */

    private void initComponents() {//GEN-BEGIN:initComponents
        NASPanel = new JPanel();
        NASUserNamePanel = new JPanel();
        NASUserNameLB = new JLabel();
        NASSystemInformationPanel = new JPanel();
        NASFanSpeedLabel = new JLabel();
        NASEnclosureTemperatureLabel = new JLabel();
        NASVoltageLabel = new JLabel();
        NASDiskInformationPanel = new JPanel();
        NASDisk1 = new JLabel();
        NASDisk2 = new JLabel();
        NASDisk3 = new JLabel();
        NASDisk4 = new JLabel();
        NASDisk5 = new JLabel();
        NASDisk6 = new JLabel();
        NASVolumeInformationPanel = new JPanel();
        NASVolumeInfoUpperPanel = new VolumeInfoUpperPanel();
        NASVolumeInfoMiddlePanel = new VolumeInfoMiddlePanel();
        NASVolumeInfoBottomPanel = new VolumeInfoBottomPanel();
        NASVolumeInformationPanel1 = new JPanel();
        NASVolumeInfoUpperPanel1 = new VolumeInfoUpperPanel();
        NASVolumeInfoMiddlePanel1 = new VolumeInfoMiddlePanel();
        NASVolumeInfoBottomPanel1 = new VolumeInfoBottomPanel();
        NASVolumeInformationPanel2 = new JPanel();
        NASVolumeInfoUpperPanel2 = new VolumeInfoUpperPanel();
        NASVolumeInfoMiddlePanel2 = new VolumeInfoMiddlePanel();
        NASVolumeInfoBottomPanel2 = new VolumeInfoBottomPanel();
        NASVolumeInformationPanel3 = new JPanel();
        NASVolumeInfoUpperPanel3 = new VolumeInfoUpperPanel();
        NASVolumeInfoMiddlePanel3 = new VolumeInfoMiddlePanel();
        NASVolumeInfoBottomPanel3 = new VolumeInfoBottomPanel();
        DASPanel = new JPanel();
        DASSystemInformationPanel = new JPanel();
        DASFanSpeedLabel = new JLabel();
        DASEnclosureTemperatureLabel = new JLabel();
        DASVoltageLabel = new JLabel();
        DASDiskInformationPanel = new JPanel();
        DASDisk1 = new JLabel();
        DASDisk2 = new JLabel();
        DASDisk3 = new JLabel();
        DASDisk4 = new JLabel();
        DASDisk5 = new JLabel();
        DASDisk6 = new JLabel();
        DASVolumeInformationPanel = new JPanel();
        DASVolumeInfoUpperPanel = new VolumeInfoUpperPanel();
        DASVolumeInfoMiddlePanel1 = new VolumeInfoMiddlePanel();
        DASVolumeInfoMiddlePanel2 = new VolumeInfoMiddlePanel();
        DASVolumeInfoBottomPanel = new VolumeInfoBottomPanel();
        V4Panel = new JPanel();
        V4CtrlInfoPanel = new JPanel();
        ctrlInfoPanel = new InfoPanel();
        V4DiskInformationPanel = new JPanel();
        V4Disk1 = new JLabel();
        V4Disk2 = new JLabel();
        V4Disk3 = new JLabel();
        V4Disk4 = new JLabel();
        V4Disk5 = new JLabel();
        V4Disk6 = new JLabel();
        V4Disk7 = new JLabel();
        V4Disk8 = new JLabel();
        V4DiskArrayInfoPanel = new JPanel();

        GroupLayout NASUserNamePanelLayout = new GroupLayout(NASUserNamePanel);
        NASUserNamePanel.setLayout(NASUserNamePanelLayout);

        NASUserNamePanel.setOpaque(false);

        NASUserNameLB.setFont(new Font("Dialog", 0, 10));
        // Text shown until getNASSystemInformation sets the real username from MainResource.
        NASUserNameLB.setText("User : Jordan");

        NASUserNamePanelLayout.setHorizontalGroup(
                NASUserNamePanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(NASUserNameLB, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE));
        NASUserNamePanelLayout.setVerticalGroup(
                NASUserNamePanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(NASUserNameLB, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));

        // The background colours have no visible effect because each panel is also made
        // non-opaque.
        NASSystemInformationPanel.setBackground(new Color(255, 204, 204));
        NASSystemInformationPanel.setFont(new Font("Dialog", 1, 10));
        NASSystemInformationPanel.setName("NASSystemInformationPanel");
        NASSystemInformationPanel.setOpaque(false);

        NASFanSpeedLabel.setFont(new Font("Dialog", 1, 11));
        NASFanSpeedLabel.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/fan.png"))); // NOI18N

        NASEnclosureTemperatureLabel.setFont(new Font("Dialog", 1, 11));
        NASEnclosureTemperatureLabel.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/temp.png"))); // NOI18N

        NASVoltageLabel.setFont(new Font("Dialog", 1, 11));
        NASVoltageLabel.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/voltage.png"))); // NOI18N

        GroupLayout NASSystemInformationPanelLayout = new GroupLayout(NASSystemInformationPanel);
        NASSystemInformationPanel.setLayout(NASSystemInformationPanelLayout);

        NASSystemInformationPanelLayout.setHorizontalGroup(
                NASSystemInformationPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, NASSystemInformationPanelLayout.createSequentialGroup()
                .add(NASFanSpeedLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(NASEnclosureTemperatureLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(NASVoltageLabel)));
        NASSystemInformationPanelLayout.setVerticalGroup(
                NASSystemInformationPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(NASFanSpeedLabel)
                .add(NASEnclosureTemperatureLabel)
                .add(NASVoltageLabel));

        NASDiskInformationPanel.setBackground(new Color(255, 255, 204));
        NASDiskInformationPanel.setFont(new Font("Dialog", 1, 10));
        NASDiskInformationPanel.setName("NASDiskInformationPanel");
        NASDiskInformationPanel.setOpaque(false);
        // GridLayout(1, 0) gives one row and as many columns as there are children, so each disk
        // label added below becomes the next column in order.
        NASDiskInformationPanel.setLayout(new GridLayout(1, 0));

        NASDisk1.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        NASDiskInformationPanel.add(NASDisk1);

        NASDisk2.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        NASDiskInformationPanel.add(NASDisk2);

        NASDisk3.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        NASDiskInformationPanel.add(NASDisk3);

        NASDisk4.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        NASDiskInformationPanel.add(NASDisk4);

        NASDisk5.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        NASDiskInformationPanel.add(NASDisk5);

        NASDisk6.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        NASDiskInformationPanel.add(NASDisk6);

        NASVolumeInformationPanel.setBackground(new Color(204, 255, 204));
        NASVolumeInformationPanel.setFont(new Font("Dialog", 1, 10));
        NASVolumeInformationPanel.setOpaque(false);
        // GridLayout(0, 1) gives a single column, so the upper, middle and bottom rows stack in
        // the order they are added.
        NASVolumeInformationPanel.setLayout(new GridLayout(0, 1));

        NASVolumeInformationPanel.add(NASVolumeInfoUpperPanel);
        NASVolumeInformationPanel.add(NASVolumeInfoMiddlePanel);
        NASVolumeInformationPanel.add(NASVolumeInfoBottomPanel);

        NASVolumeInformationPanel1.setBackground(new Color(204, 255, 204));
        NASVolumeInformationPanel1.setFont(new Font("Dialog", 1, 10));
        NASVolumeInformationPanel1.setOpaque(false);
        NASVolumeInformationPanel1.setLayout(new GridLayout(0, 1));

        NASVolumeInformationPanel1.add(NASVolumeInfoUpperPanel1);
        NASVolumeInformationPanel1.add(NASVolumeInfoMiddlePanel1);
        NASVolumeInformationPanel1.add(NASVolumeInfoBottomPanel1);

        NASVolumeInformationPanel2.setBackground(new Color(204, 255, 204));
        NASVolumeInformationPanel2.setFont(new Font("Dialog", 1, 10));
        NASVolumeInformationPanel2.setOpaque(false);
        NASVolumeInformationPanel2.setLayout(new GridLayout(0, 1));

        NASVolumeInformationPanel2.add(NASVolumeInfoUpperPanel2);
        NASVolumeInformationPanel2.add(NASVolumeInfoMiddlePanel2);
        NASVolumeInformationPanel2.add(NASVolumeInfoBottomPanel2);

        NASVolumeInformationPanel3.setBackground(new Color(204, 255, 204));
        NASVolumeInformationPanel3.setFont(new Font("Dialog", 1, 10));
        NASVolumeInformationPanel3.setOpaque(false);
        NASVolumeInformationPanel3.setLayout(new GridLayout(0, 1));

        NASVolumeInformationPanel3.add(NASVolumeInfoUpperPanel3);
        NASVolumeInformationPanel3.add(NASVolumeInfoMiddlePanel3);
        NASVolumeInformationPanel3.add(NASVolumeInfoBottomPanel3);

        GroupLayout NASPanelLayout = new GroupLayout(NASPanel);
        NASPanel.setLayout(NASPanelLayout);

        NASPanelLayout.setHorizontalGroup(
                NASPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(NASPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(NASPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(NASPanelLayout.createSequentialGroup()
                .add(NASSystemInformationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(75, 75, 75))
                .add(NASVolumeInformationPanel3, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .add(NASVolumeInformationPanel2, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, NASPanelLayout.createSequentialGroup()
                .add(NASPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                .add(GroupLayout.LEADING, NASDiskInformationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(NASUserNamePanel, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE))
                .add(2, 2, 2)))
                .addContainerGap())
                .add(NASPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(NASPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(NASVolumeInformationPanel, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                .addContainerGap()))
                .add(NASPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(NASPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(NASVolumeInformationPanel1, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                .addContainerGap())));
        // The user name, system and disk rows are stacked, with volume panels 2 and 3 after a
        // fixed 167-pixel gap. Volume panels 0 and 1 sit in their own parallel groups at fixed
        // offsets of 111 and 188 pixels from the top, so their positions do not depend on the rows
        // above.
        NASPanelLayout.setVerticalGroup(
                NASPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(NASPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(NASUserNamePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(NASSystemInformationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(NASDiskInformationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(167, 167, 167)
                .add(NASVolumeInformationPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(NASVolumeInformationPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(56, Short.MAX_VALUE))
                .add(NASPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(NASPanelLayout.createSequentialGroup()
                .add(111, 111, 111)
                .add(NASVolumeInformationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(239, Short.MAX_VALUE)))
                .add(NASPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(NASPanelLayout.createSequentialGroup()
                .add(188, 188, 188)
                .add(NASVolumeInformationPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(162, Short.MAX_VALUE))));

        DASSystemInformationPanel.setBackground(new Color(255, 204, 204));
        DASSystemInformationPanel.setFont(new Font("Dialog", 1, 10));
        DASSystemInformationPanel.setOpaque(false);

        DASFanSpeedLabel.setFont(new Font("Dialog", 1, 11));
        DASFanSpeedLabel.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/fan.png"))); // NOI18N

        DASEnclosureTemperatureLabel.setFont(new Font("Dialog", 1, 11));
        DASEnclosureTemperatureLabel.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/temp.png"))); // NOI18N

        DASVoltageLabel.setFont(new Font("Dialog", 1, 11));
        DASVoltageLabel.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/voltage.png"))); // NOI18N

        GroupLayout DASSystemInformationPanelLayout = new GroupLayout(DASSystemInformationPanel);
        DASSystemInformationPanel.setLayout(DASSystemInformationPanelLayout);

        DASSystemInformationPanelLayout.setHorizontalGroup(
                DASSystemInformationPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, DASSystemInformationPanelLayout.createSequentialGroup()
                .add(DASFanSpeedLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(DASEnclosureTemperatureLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(DASVoltageLabel)));
        DASSystemInformationPanelLayout.setVerticalGroup(
                DASSystemInformationPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(DASFanSpeedLabel)
                .add(DASEnclosureTemperatureLabel)
                .add(DASVoltageLabel));

        DASDiskInformationPanel.setBackground(new Color(255, 255, 204));
        DASDiskInformationPanel.setFont(new Font("Dialog", 1, 10));
        DASDiskInformationPanel.setOpaque(false);
        // One row of disk labels with a 5-pixel horizontal gap between them.
        DASDiskInformationPanel.setLayout(new GridLayout(1, 0, 5, 0));

        DASDisk1.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        DASDiskInformationPanel.add(DASDisk1);

        DASDisk2.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        DASDiskInformationPanel.add(DASDisk2);

        DASDisk3.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        DASDiskInformationPanel.add(DASDisk3);

        DASDisk4.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        DASDiskInformationPanel.add(DASDisk4);

        DASDisk5.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        DASDiskInformationPanel.add(DASDisk5);

        DASDisk6.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        DASDiskInformationPanel.add(DASDisk6);

        DASVolumeInformationPanel.setBackground(new Color(204, 255, 204));
        DASVolumeInformationPanel.setFont(new Font("Dialog", 1, 10));
        DASVolumeInformationPanel.setOpaque(false);
        // Four stacked rows: level, RAID status, background activity and capacity.
        DASVolumeInformationPanel.setLayout(new GridLayout(0, 1));

        DASVolumeInformationPanel.add(DASVolumeInfoUpperPanel);
        DASVolumeInformationPanel.add(DASVolumeInfoMiddlePanel1);
        DASVolumeInformationPanel.add(DASVolumeInfoMiddlePanel2);
        DASVolumeInformationPanel.add(DASVolumeInfoBottomPanel);

        GroupLayout DASPanelLayout = new GroupLayout(DASPanel);
        DASPanel.setLayout(DASPanelLayout);

        DASPanelLayout.setHorizontalGroup(
                DASPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(DASPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(DASPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(DASVolumeInformationPanel, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                .add(DASSystemInformationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(DASDiskInformationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));
        // System row, then disks, then volume, each separated by an unrelated-components gap. The
        // trailing container gap takes up any extra height.
        DASPanelLayout.setVerticalGroup(
                DASPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(DASPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(DASSystemInformationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(DASDiskInformationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(DASVolumeInformationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        V4CtrlInfoPanel.setOpaque(false);

        ctrlInfoPanel.setOpaque(false);

        GroupLayout V4CtrlInfoPanelLayout = new GroupLayout(V4CtrlInfoPanel);
        V4CtrlInfoPanel.setLayout(V4CtrlInfoPanelLayout);

        V4CtrlInfoPanelLayout.setHorizontalGroup(
                V4CtrlInfoPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(ctrlInfoPanel, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE));
        V4CtrlInfoPanelLayout.setVerticalGroup(
                V4CtrlInfoPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(ctrlInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

        V4DiskInformationPanel.setOpaque(false);
        V4DiskInformationPanel.setLayout(new GridLayout(1, 0));

        V4Disk1.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        V4DiskInformationPanel.add(V4Disk1);

        V4Disk2.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        V4DiskInformationPanel.add(V4Disk2);

        V4Disk3.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        V4DiskInformationPanel.add(V4Disk3);

        V4Disk4.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        V4DiskInformationPanel.add(V4Disk4);

        V4Disk5.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        V4DiskInformationPanel.add(V4Disk5);

        V4Disk6.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        V4DiskInformationPanel.add(V4Disk6);

        V4Disk7.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        V4DiskInformationPanel.add(V4Disk7);

        V4Disk8.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/icon/hd1_1_of.png"))); // NOI18N
        V4DiskInformationPanel.add(V4Disk8);

        V4DiskArrayInfoPanel.setOpaque(false);
        // One column, with 5-pixel horizontal and vertical gaps, so each InfoPanel added by
        // getV4RAIDInformation becomes a new row.
        V4DiskArrayInfoPanel.setLayout(new GridLayout(0, 1, 5, 5));

        GroupLayout V4PanelLayout = new GroupLayout(V4Panel);
        V4Panel.setLayout(V4PanelLayout);

        V4PanelLayout.setHorizontalGroup(
                V4PanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(V4PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(V4CtrlInfoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                .add(V4PanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(V4PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(V4DiskInformationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(24, Short.MAX_VALUE)))
                .add(V4PanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(V4PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(V4DiskArrayInfoPanel, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
                .addContainerGap())));
        // The V4 parts overlap in parallel groups: the controller panel sits at the top, the disk
        // row at a fixed 105 pixels and the array list at 140 pixels.
        V4PanelLayout.setVerticalGroup(
                V4PanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(V4PanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(V4CtrlInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(193, Short.MAX_VALUE))
                .add(V4PanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(V4PanelLayout.createSequentialGroup()
                .add(105, 105, 105)
                .add(V4DiskInformationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(173, Short.MAX_VALUE)))
                .add(V4PanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(V4PanelLayout.createSequentialGroup()
                .add(140, 140, 140)
                .add(V4DiskArrayInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(165, Short.MAX_VALUE))));

        // The dashboard itself is transparent. Its empty GroupLayout gives it a preferred size of
        // 167 by 179, which it keeps until refreshUI swaps in a mode panel.
        setOpaque(false);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 167, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 179, Short.MAX_VALUE));
    }//GEN-END:initComponents

    /**
     * Replaces all children with the panel for the given mode and sizes it to this container's
     * current width and height. Modes other than 0, 1 and 2 change nothing. init passes
     * DASHBOARD_MODE_DAS or DASHBOARD_MODE_NAS.
     */
    public void refreshUI(int ui_mode) {// NAS , DAS
        switch (ui_mode) {

            case 0:
                this.DASPanel.setOpaque(false);
                this.removeAll();
                this.add(DASPanel);
                // The bounds are taken when the call is made. A container that is still 0 by 0 at
                // that moment gives the child 0 by 0 as well.
                DASPanel.setBounds(0, 0, this.getWidth(), this.getHeight());
                this.validate();
                this.updateUI();
                break;
            case 1:
                this.NASPanel.setOpaque(false);
                this.removeAll();
                this.add(NASPanel);
                NASPanel.setBounds(0, 0, this.getWidth(), this.getHeight());
                this.validate();
                this.updateUI();
                break;
            case 2:
                this.V4Panel.setOpaque(false);
                this.removeAll();
                this.add(V4Panel);
                V4Panel.setBounds(0, 0, this.getWidth(), this.getHeight());
                this.validate();
                this.updateUI();
                break;
            default:
        }

    }

    /**
     * Returns the empty string for every property name.
     */
    public String getProperty(String property) {
        return "";
    }

    /**
     * Reports every event as handled, without acting on it.
     */
    public boolean DispatchEvent(int object) {
        return true;
    }

    /**
     * Observer callback that ignores every notification.
     */
    public void update(Observable o, Object arg) {
    }

    /**
     * Only builds formatters and formats a number into a local string. It prints nothing and
     * touches no dashboard state.
     */
    public static void main(String[] args) {
        float temperature = 056.23412f;

        float test = 0;
        NumberFormat Fformatter = new DecimalFormat("#.#");
        Fformatter = new DecimalFormat("#");
        NumberFormat formatter = new DecimalFormat("#.##");
        String result = formatter.format(-1234.567);
    }

    /**
     * The no-argument form always throws, so callers must pass a mode to refreshUI(int).
     */
    public void refreshUI() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * Component fields assigned on each initComponents call: the DAS, NAS and V4 groups each hold
     * a mode panel, system labels, disk labels and volume rows, and the helper methods update them
     * in place.
     */
    private JPanel DASPanel;
    private JPanel DASSystemInformationPanel;
    private JLabel DASFanSpeedLabel;
    private JLabel DASEnclosureTemperatureLabel;
    private JLabel DASVoltageLabel;
    private JPanel DASDiskInformationPanel;
    private JLabel DASDisk1;
    private JLabel DASDisk2;
    private JLabel DASDisk3;
    private JLabel DASDisk4;
    private JLabel DASDisk5;
    private JLabel DASDisk6;
    private JPanel DASVolumeInformationPanel;
    private VolumeInfoUpperPanel DASVolumeInfoUpperPanel;
    private VolumeInfoMiddlePanel DASVolumeInfoMiddlePanel1;
    private VolumeInfoMiddlePanel DASVolumeInfoMiddlePanel2;
    private VolumeInfoBottomPanel DASVolumeInfoBottomPanel;
    private JPanel NASPanel;
    private JPanel NASUserNamePanel;
    private JLabel NASUserNameLB;
    private JPanel NASSystemInformationPanel;
    private JLabel NASFanSpeedLabel;
    private JLabel NASEnclosureTemperatureLabel;
    private JLabel NASVoltageLabel;
    private JPanel NASDiskInformationPanel;
    private JLabel NASDisk1;
    private JLabel NASDisk2;
    private JLabel NASDisk3;
    private JLabel NASDisk4;
    private JLabel NASDisk5;
    private JLabel NASDisk6;
    private JPanel NASVolumeInformationPanel;
    private VolumeInfoUpperPanel NASVolumeInfoUpperPanel;
    private VolumeInfoMiddlePanel NASVolumeInfoMiddlePanel;
    private VolumeInfoBottomPanel NASVolumeInfoBottomPanel;
    private JPanel NASVolumeInformationPanel1;
    private VolumeInfoUpperPanel NASVolumeInfoUpperPanel1;
    private VolumeInfoMiddlePanel NASVolumeInfoMiddlePanel1;
    private VolumeInfoBottomPanel NASVolumeInfoBottomPanel1;
    private JPanel NASVolumeInformationPanel2;
    private VolumeInfoUpperPanel NASVolumeInfoUpperPanel2;
    private VolumeInfoMiddlePanel NASVolumeInfoMiddlePanel2;
    private VolumeInfoBottomPanel NASVolumeInfoBottomPanel2;
    private JPanel NASVolumeInformationPanel3;
    private VolumeInfoUpperPanel NASVolumeInfoUpperPanel3;
    private VolumeInfoMiddlePanel NASVolumeInfoMiddlePanel3;
    private VolumeInfoBottomPanel NASVolumeInfoBottomPanel3;
    private JPanel V4Panel;
    private JPanel V4CtrlInfoPanel;
    private InfoPanel ctrlInfoPanel;
    private JPanel V4DiskInformationPanel;
    private JLabel V4Disk1;
    private JLabel V4Disk2;
    private JLabel V4Disk3;
    private JLabel V4Disk4;
    private JLabel V4Disk5;
    private JLabel V4Disk6;
    private JLabel V4Disk7;
    private JLabel V4Disk8;
    private JPanel V4DiskArrayInfoPanel;
}
