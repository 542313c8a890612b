/*
 * Acts as a Swing plugin panel for DAS volume configuration. init stores the MainResource and the
 * native DSJNI handle. start builds a title panel and the submenu items, and getSubmenuPanel maps
 * a localized submenu label to a VolumeList or a RAIDStatusList panel. The latest RAIDStatusList
 * is kept in a static field that other classes reach through getRAIDStatusList; its threads are
 * cancelled whenever a new panel is built or stop runs, restarted by start, and sent
 * DISK_STATUS_CHANGED by the Update command. The class also reads four ports through DSJNI to tell
 * whether the largest unused disk is at least as large as the largest active one. init must run
 * before any panel is built or any disk is read, and start must run before getSubitems.
 */
package com.alderia.smartNavi.plugins.das.volumeconfiguration;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class VolumeConfiguration_DAS extends javax.swing.JPanel implements PluginInterface {

    private final String VERSION = "1.0.0.17";

    DASData dasData = null;
    private MainResource mainresource;
    VolumeData volumeData;
    int size = 0;
    DSJNI dsJni;
    long lastRemainderTime = 0;
    /**
     * Static, so the last status panel built by createPanel outlives this plugin instance and is
     * what start, stop and execCommand act on; it is null while the volume list is shown or before
     * any panel is built.
     */
    private static RAIDStatusList RAIDStatusList;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/volumeconfiguration/resource/MainBundle");
    Thread refreshDasData;

    /**
     * Gives other classes the status panel currently held, or null when none is.
     */
    public static RAIDStatusList getRAIDStatusList() {
        return RAIDStatusList;
    }

    public VolumeConfiguration_DAS() {
    }

    private JLabel mainTitle;
    private JLabel messageLB;
    private JLabel subTitle;

    private void initComponents() {

        subTitle = new JLabel();
        mainTitle = new JLabel();
        messageLB = new JLabel();

        // Style 0 is Font.PLAIN and style 1 below is Font.BOLD.
        subTitle.setFont(new java.awt.Font("Dialog", 0, 18)); // NOI18N
        subTitle.setForeground(new java.awt.Color(255, 255, 255));
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/volumeconfiguration/resource/MainBundle");
        subTitle.setText(bundle.getString("No Volume"));

        mainTitle.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        mainTitle.setForeground(new java.awt.Color(51, 102, 255));
        mainTitle.setText(bundle.getString("Volume Configuration"));

        messageLB.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        messageLB.setForeground(new java.awt.Color(255, 255, 255));
        messageLB.setHorizontalAlignment(SwingConstants.CENTER);
        messageLB.setText(bundle.getString("No Volume Message"));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two parallel branches share the full width. The subtitle and message stretch between
        // container gaps, while the main title sits between two flexible gaps of preferred width
        // 159, so it is centered and drawn over the same area.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, messageLB, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)
                                .add(subTitle, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)

                        ).addContainerGap()
                )
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .add(0, 159, Short.MAX_VALUE)
                                .add(mainTitle)
                                .add(0, 159, Short.MAX_VALUE)
                        ))
        );
        // The same overlay holds vertically: the subtitle (23 px) and message (60 px) stack from
        // the top, and the main title is centered between two flexible 154-pixel gaps.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(subTitle, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(messageLB, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(245, Short.MAX_VALUE)
                )
                .add(layout.createParallelGroup(GroupLayout.LEADING
                )
                        .add(layout.createSequentialGroup()
                                .add(0, 154, Short.MAX_VALUE)
                                .add(mainTitle)
                                .add(0, 154, Short.MAX_VALUE)
                        )
                )
        );
    }

    public static void main(String args[]) {
    }

    public void refresh() {

    }

    @Override
    public boolean isSuite() {
        return true;
    }

    @Override
    public int getType() {
        return 536870928;
    }

    @Override
    public String[] getLibraries() {
        return new String[]{"UtilityAPI.jar"};
    }

    @Override
    public ImageIcon getNormalImage() {
        return new ImageIcon(
                this.getClass().getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/Volume_Configuration_of.png"));
    }

    public String getName() {
        return bundle.getString("Volume Configuration");

    }

    public ImageIcon getSelectedImage() {
        return new ImageIcon(
                this.getClass().getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/Volume_Configuration_on.png"));
    }

    public ImageIcon[] getSelectedImages() {
        ImageIcon[] io = new ImageIcon[1];
        io[0] = new ImageIcon(
                this.getClass().getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/Volume_Configuration_on.png"));
        return io;
    }

    /**
     * These labels are the same bundle strings that getSubmenuPanel compares against, so each
     * label in this array maps back to a non-null panel.
     */
    public String[] getSubmenus() {
        String[] submenus = {bundle.getString("volumelist"), bundle.getString("RAID Status List")};
        return submenus;
    }
    private SmartObject sVolumeList;
    private SmartObject sRAIDStatusList;
    private SmartObject sDiskUpgrade;

    /**
     * These initializers call bundle, which is already set because Java runs field initializers in
     * textual order and its declaration comes earlier; moving them above it would throw
     * NullPointerException during construction.
     */
    private String volumeList = bundle.getString("volumelist");
    private String raidStatusList = bundle.getString("RAID Status List");
    private String diskUpgrade = bundle.getString("DiskUpgrade");
    private ImageIcon VolumeListOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/submenu/volumelist_on.png"));
    private ImageIcon VolumeListOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/submenu/volumelist_of.png"));
    private ImageIcon RAIDStatusListOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/submenu/volumestatuslist_on.png"));
    private ImageIcon RAIDStatusListOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/submenu/volumestatuslist_of.png"));
    private ImageIcon DiskUpgradeOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/submenu/volumestatuslist_on.png"));
    private ImageIcon DiskUpgradeOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/submenu/volumestatuslist_of.png"));

    /**
     * Builds one menu item per submenu, using the off icon both as the resting image and as a
     * one-frame animation, and the on icon for the selected state; getSubitems returns null
     * entries until start has run this.
     */
    private void initSubmenuIcon() {
        sVolumeList = new SmartObject(volumeList, false);
        sVolumeList.setBigIcon(VolumeListOf);
        sVolumeList.setAnimeBigIcons(new ImageIcon[]{VolumeListOf});
        sVolumeList.setSelectedBigIcon(VolumeListOn);

        sRAIDStatusList = new SmartObject(raidStatusList, false);
        sRAIDStatusList.setBigIcon(RAIDStatusListOf);
        sRAIDStatusList.setAnimeBigIcons(new ImageIcon[]{RAIDStatusListOf});
        sRAIDStatusList.setSelectedBigIcon(RAIDStatusListOn);

        sDiskUpgrade = new SmartObject(diskUpgrade, false);
        sDiskUpgrade.setBigIcon(DiskUpgradeOf);
        sDiskUpgrade.setAnimeBigIcons(new ImageIcon[]{DiskUpgradeOf});
        sDiskUpgrade.setSelectedBigIcon(DiskUpgradeOn);
    }

    @Override
    public SmartObject[] getSubitems() {
        return new SmartObject[]{sVolumeList, sRAIDStatusList};
    }

    /**
     * Turns a localized label into the fixed English name that createPanel matches, so the panel
     * choice does not depend on the display language. A null submenu throws NullPointerException,
     * and a label not listed here returns null.
     */
    public JPanel getSubmenuPanel(String submenu) {
        if (submenu.equals(bundle.getString("volumelist"))) {
            return createPanel("Volume List");
        } else if (submenu.equals(bundle.getString("RAID Status List"))) {
            return createPanel("RAID Status List");
        } else if (submenu.equals(bundle.getString("DiskUpgrade"))) {
            return createPanel("Disk Upgrade");
        }

        return null;
    }

    /**
     * Refreshes dasData from mainresource, which init must have set, and cancels the threads of
     * any status panel still held before choosing. A new panel is built on every call rather than
     * reused.
     */
    private JPanel createPanel(String panelName) {
        dasData = mainresource.getDASData();
        JPanel panel = null;

        if (RAIDStatusList != null) {
            RAIDStatusList.cancelAllThread();
        }

        if ("Volume List".equals(panelName)) {
            // Clearing the static reference keeps start, stop and the Update command from reaching
            // a status panel that is no longer shown.
            RAIDStatusList = null;

            panel = new VolumeList(mainresource);
            return panel;
        } else if ("RAID Status List".equals(panelName)) {
            // Stored in the static field before returning, so later stop, start and Update calls
            // reach this panel.
            RAIDStatusList = new RAIDStatusList(mainresource);
            panel = RAIDStatusList;
            return panel;
        }

        return null;
    }

    public boolean isDaemon() {

        return false;
    }

    public boolean hasUI() {

        return true;
    }

    public String getVersion() {
        return VERSION;
    }

    /**
     * Must run before createPanel or freeDriveLargeThanRAIDMember, because both read mainresource
     * or dsJni.
     */
    public void init(MainResource mainResource) {
        mainresource = mainResource;
        dasData = mainresource.getDASData();
        dsJni = DSJNI.getInstance();
    }

    /**
     * Scans ports 0 to 3 and compares the largest disk with port status 5 against the largest with
     * port status 0, both in whole gigabytes. Ports with no status entry are skipped. Two equal
     * sizes, or no disks at all, give true. dsJni is set by init.
     */
    public boolean freeDriveLargeThanRAIDMember() {
        long largestRAIDDisk = 0;
        long largestFreeDisk = 0;
        for (int i = 0; i < 4; i++) {

            // A fresh map per port ensures that keys read for an earlier port cannot be mistaken
            // for this one's.
            Map disk = new HashMap();
            dsJni.getDiskInfo(i, disk);
            if ((String) disk.get("m_portStatus") != null) {
                // A status that is not an integer string throws NumberFormatException here.
                int portStatus = Integer.valueOf((String) disk.get("m_portStatus"));
                if (DSJNI.PORT_UNUSED == portStatus) {

                    // computeDiskSize queries the same port again through DSJNI rather than
                    // reusing this map.
                    long currentDiskSize = computeDiskSize(i);

                    if (largestFreeDisk < currentDiskSize) {
                        largestFreeDisk = currentDiskSize;
                    }

                }
                if (DSJNI.PORT_ACTIVE == portStatus) {

                    long currentDiskSize = computeDiskSize(i);

                    if (largestRAIDDisk < currentDiskSize) {
                        largestRAIDDisk = currentDiskSize;
                    }

                }

            }

        }
        // For example, a largest unused disk of 931 against a largest active disk of 1863 gives
        // false, while 1863 against 931 gives true.
        if (largestFreeDisk < largestRAIDDisk) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Joins the block count from its high and low 32-bit halves, multiplies it by the block size
     * and divides by DiskData.GIGA_BYTE_SECTOR_UNIT. BigInteger division truncates toward zero, so
     * only whole units are returned.
     */
    private long computeDiskSize(int portID) {
        BigInteger totalLBA;

        BigInteger sectorSize;
        Map disk = new HashMap();
        dsJni.getDiskInfo(portID, disk);

        // With a zero high word, the low word alone is the count. A missing high word falls to the
        // else branch, where parsing null throws NumberFormatException.
        if ("0".equals((String) disk.get("m_blockCount_high"))) {
            BigInteger lowLBA = BigInteger.valueOf(Long
                    .valueOf((String) disk.get("m_blockCount_low")));
            totalLBA = lowLBA;
        } else {
            BigInteger highLBA = BigInteger.valueOf(Long
                    .valueOf((String) disk.get("m_blockCount_high")));
            BigInteger lowLBA = BigInteger.valueOf(Long
                    .valueOf((String) disk.get("m_blockCount_low")));
            // Shifting the high word by 32 and or-ing acts as addition while the low word stays
            // below 2^32; for example, high 2 and low 5 give 2 × 4294967296 + 5 = 8589934597
            // blocks.
            highLBA = highLBA.shiftLeft(32);
            totalLBA = highLBA.or(lowLBA);
        }

        sectorSize = new BigInteger((String) disk.get("m_blockSize"));
        long diskCapacity = totalLBA.multiply(sectorSize).divide(DiskData.GIGA_BYTE_SECTOR_UNIT).longValue();
        return diskCapacity;
    }
    Map DASsDiskStatus = null;
    boolean isStopDetect = false;
    boolean isStartRebuildReport = false;
    boolean isStatusRebuilding = false;

    /**
     * Only records the flag; execCommand sets it from the StartToDetectDAS and StopToDetectDAS
     * commands.
     */
    public void setStopDetectRAIDStatus(boolean isStopDetect) {
        this.isStopDetect = isStopDetect;
    }

    /**
     * Rebuilds the labels on every call, then rewrites their texts from the bundle field, and
     * restarts the threads of a status panel kept from earlier. initSubmenuIcon runs last and
     * outside the try, so getSubitems has items even if that restart throws.
     */
    public void start() {
        this.initComponents();
        try {
            mainTitle.setText(bundle.getString("Volume Configuration"));
            subTitle.setText(bundle.getString("No Volume"));
            messageLB.setText(bundle.getString("No Volume Message"));
            if (RAIDStatusList != null) {
                RAIDStatusList.startAllThread();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        initSubmenuIcon();
    }

    /**
     * Commands match case-insensitively. Any other command is ignored, and the result is true in
     * every case.
     */
    public boolean execCommand(String command, String[] parameters) {
        if ("StartToDetectDAS".equalsIgnoreCase(command)) {
            this.setStopDetectRAIDStatus(false);

        } else if ("StopToDetectDAS".equalsIgnoreCase(command)) {

            this.setStopDetectRAIDStatus(true);
        } else if ("Update".equalsIgnoreCase(command)) {

            if (RAIDStatusList != null) {
                // DISK_STATUS_CHANGED is the code 5 declared below; it is sent only while a status
                // panel is held.
                RAIDStatusList.DispatchEvent(DISK_STATUS_CHANGED);
            }
        }

        return true;
    }

    /**
     * Cancels the status panel's threads but keeps the static reference, so a later start can
     * restart them.
     */
    public void stop() {
        if (RAIDStatusList != null) {
            RAIDStatusList.cancelAllThread();
        }
    }

    /**
     * Only the key HTML has a value; a null key throws NullPointerException.
     */
    public String getProperty(String key) {
        if (key.equals("HTML")) {
            return "DAS_VolumeConfiguration";
        }

        return null;
    }

    /**
     * Event and status codes; within this class only DISK_STATUS_CHANGED is used, by execCommand.
     */
    public static final int DAS_VOLUME_DATA_HAS_CHANGE = 1001;
    public static final int FUNCTIONAL = 0;
    public static final int CRITICAL_WITH_SMALL_FREE_DISK = 1;
    public static final int CRITICAL_WITH_BIGGER_FREE_DISK = 2;
    public static final int CRITICAL_WITHOUT_FREE_DISK = 3;
    public static final int OFFLINE = 4;
    public static final int DISK_STATUS_CHANGED = 5;

    /**
     * Accepts every event ID without acting on it.
     */
    public boolean notifyEvent(int eventID) {
        return true;

    }
}
