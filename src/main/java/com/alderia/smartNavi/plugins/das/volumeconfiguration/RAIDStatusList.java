/*
 * Shows the disks of a four-port storage device as a Swing tree with detail panes. The tree groups
 * the disks into a RAID volume, free disks and unusable disks, and a side pane describes whichever
 * node is selected. All port and RAID data comes from the DSJNI native singleton: scanAllDisk
 * fills aliveDiskMap per port, initInfoList sorts those entries into three lists, createTree turns
 * the lists into NodeData nodes, and a selection change runs updateData. A polling thread checks
 * port and RAID status every six seconds and calls DispatchEvent on a change, which reruns init
 * and updateData on the event dispatch thread. Erase and Rebuild require a typed confirmation
 * before erasing a disk.
 */
package com.alderia.smartNavi.plugins.das.volumeconfiguration;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.commonAction.DASChecker;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.util.WorkerUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;

/**
 * Implements SubpluginInterface through getName and getProperty, and Observer through an empty
 * update, so observer notifications change nothing here; refreshes arrive through DispatchEvent
 * instead. The panel starts the RAID polling thread, may start a remaining-time thread, and starts
 * the shared temperature monitor. cancelAllThread stops all three.
 */
public class RAIDStatusList extends javax.swing.JPanel implements
        SubpluginInterface, Observer
{

    /**
     * Has the same value as DAS_VOLUME_DATA_HAS_CHANGE, and neither value is among the codes
     * DispatchEvent reacts to.
     */
    public static final int DO_REBUILDING = 1001;

    /**
     * Graph placed in usagePanel by init, which builds a new one on every call with connected
     * disks; updateData resets its percentage to 0 at the start of every update.
     */
    UsageGraph usage;

    private HashMap map;

    /**
     * Text of the hidden root node. volumeTreeValueChanged builds its path strings from this same
     * constant, so changing it changes both the root label and the group matching.
     */
    private final String DAS = "Promise DAS";

    /**
     * Thread created by showRemainderTime, kept so that a later call can see it is still alive and
     * so that cancelAllThread can interrupt it. It stays null until a volume view first shows a
     * running rebuild.
     */
    Thread refreshRemainderTimeM;

    MainResource mainResource;

    /**
     * Source of every translated text on the panel. initComponents loads the same base name again
     * into a local variable of the same name.
     */
    ResourceBundle bundle = ResourceBundle
            .getBundle("com/alderia/smartNavi/plugins/das/volumeconfiguration/resource/MainBundle");

    /**
     * Disks shown under the free-disk group. initInfoList fills it and createTree reads it. It is
     * created only by init when disks are connected, so it stays null until then.
     */
    private List freeDiskList;
    
    /**
     * Disks shown under the invalid-RAID group. rebuildingBtnActionPerformed also picks its
     * rebuild target from this list.
     */
    private List unusedDiskList;

    /**
     * Disks shown as children of the volume node. When the volume is offline, updateData also
     * reads the RAID mode from its first entry.
     */
    private List raidDiskList;

    /**
     * Maps a port index as a string, "0" to "3", to the DiskData built for that port. Ports that
     * were skipped have no entry, so a lookup for them returns null. updateData finds a selected
     * leaf's entry by the same key.
     */
    private Map aliveDiskMap;
    
    /**
     * One bit of m_diskList per port. For example, m_diskList 5 is binary 0101, so initInfoList
     * tests ports 0 and 2 as RAID members and ignores ports 1 and 3.
     */
    private static final int DISK0_MASK = 0x01;

    private static final int DISK1_MASK = 0x02;

    private static final int DISK2_MASK = 0x04;

    private static final int DISK3_MASK = 0x08;
    
    private static final int DISK_PORTSTATUS_CHANGE = 0x10;

    public static final int DAS_VOLUME_DATA_HAS_CHANGE = 1001;

    /**
     * Event codes. The polling thread keeps one of FUNCTIONAL, CRITICAL_WITH_BIGGER_FREE_DISK,
     * CRITICAL_WITHOUT_FREE_DISK or OFFLINE as its last RAID state. DispatchEvent refreshes the
     * view for every code in this group except FUNCTIONAL.
     */
    public static final int FUNCTIONAL = 0;

    public static final int CRITICAL_WITH_SMALL_FREE_DISK = 1;

    public static final int CRITICAL_WITH_BIGGER_FREE_DISK = 2;

    public static final int CRITICAL_WITHOUT_FREE_DISK = 3;

    public static final int OFFLINE = 4;
    
    public static final int DISK_STATUS_CHANGED = 5;

    /**
     * Self reference set by the constructor only after init has run. The polling thread calls
     * DispatchEvent through it and checks it for null first.
     */
    private RAIDStatusList raidStatusList;

    /**
     * Shared monitor from DiskTemperatureMonitor.getInstance. It stays null if the constructor
     * returned early; in that case updateData fetches it when a disk is first shown.
     */
    private DiskTemperatureMonitor diskTemperatureMonitor;

    JPanel noDisk;


    /**
     * Constructor
     * 
     * @param mainResource
     */
    public RAIDStatusList(MainResource mainResource)
    {
        // Runs first so every component exists, and the panel has its default layout, even when
        // the DAS check fails and the constructor returns.
        initComponents();
        this.mainResource = mainResource;
        // On failure the constructor stops here. Nothing is scanned, and neither the polling
        // thread nor the temperature monitor is started, so the disk lists and
        // diskTemperatureMonitor stay null.
        if (!DASChecker.checkDASExistence(mainResource,
                "RAIDStatusList - RAIDStatusList(mr)"))
            return;
        init();
        // Assigned before the polling thread starts, so that thread's first DispatchEvent call has
        // a target.
        this.raidStatusList = this;
        // Primes the per-VPD-key baseline. The first call for a key only records the port statuses
        // and returns false, so the poll loop later reports real changes only.
        checkDiskStatus();
        // The RAID polling thread and the temperature monitor start here.
        startDetectRAIDStatus();
        this.diskTemperatureMonitor = DiskTemperatureMonitor
                .getInstance(mainResource);
        startAllThread();
    }


    /**
     * Starts only the temperature monitor. The RAID polling thread is started separately by
     * startDetectRAIDStatus.
     */
    public void startAllThread()
    {
        this.diskTemperatureMonitor.startDetect();
    }


    /**
     * Interrupts the remaining-time and polling threads, whose loops catch the interrupt in their
     * sleep calls and exit. The erase action calls this and then waits for each thread's finish
     * flag before erasing.
     */
    public void cancelAllThread()
    {
        this.diskTemperatureMonitor.cancelDetect();
        if (refreshRemainderTimeM != null)
        {
            refreshRemainderTimeM.interrupt();
        }
        if (detectRAIDStatus != null)
        {
            detectRAIDStatus.interrupt();
        }
    }

    /**
     * Rebuilds aliveDiskMap from the device for ports 0 to 3 and then regroups the disks with
     * initInfoList. Any exception is printed and ends the scan; a missing key can cause one when
     * its null string is trimmed or parsed. In that case aliveDiskMap holds only the ports read so
     * far, and initInfoList does not run, so the three lists keep their earlier contents.
     */
    private void scanAllDisk()
    {
        DSJNI dsjni = DSJNI.getInstance();
        try
        {
            aliveDiskMap.clear();
            int j = 0;
            for (int i = 0; i < 4; i++)
            {
                Map diskM = new HashMap();
                dsjni.getDiskInfo(i, diskM);
                // A port whose info map has no m_portStatus is left out of aliveDiskMap entirely.
                if((String)diskM.get("m_portStatus")==null)
                {
                    continue;
                }
                int portStatus = Integer.parseInt((String) diskM
                        .get("m_portStatus"));
                // Ports reporting PORT_MISSING are not recorded, so later lookups for that port
                // index return null.
                if (DSJNI.PORT_MISSING != portStatus)
                {
                    DiskData diskData = new DiskData();
                    diskData.setDiskRAIDId(dsjni.getDiskRAIDId(i));
                    diskData.setDiskRAIDMode(dsjni.getDiskRAIDMode(i));
                    diskData.setFirmwareVersion(
                            ((String) diskM.get("m_firmwareRev")).trim());
                    diskData.setModelNumber(
                            ((String) diskM.get("m_modelName")).trim());
                    diskData.setSerialNumber(
                            ((String) diskM.get("m_serialNumber")).trim());
                    diskData.setPortID(String.valueOf(i));
                    String status = ((String) diskM.get("m_portStatus")).trim();
                    diskData.setPortStatus(Integer.parseInt(status));
                    // The block count arrives as two decimal strings. The high part is shifted up
                    // 32 bits and ORed with the low part; for example, high "1" and low "5" give
                    // 4294967296 + 5 = 4294967301 blocks. When the high part is "0", the low part
                    // is used alone.
                    BigInteger totalLBA;
                    if ("0".equals((String) diskM.get("m_blockCount_high")))
                    {
                        BigInteger lowLBA = BigInteger.valueOf(Long.valueOf(
                                (String) diskM.get("m_blockCount_low")));
                        totalLBA = lowLBA;
                    }
                    else
                    {
                        BigInteger highLBA = BigInteger.valueOf(Long.valueOf(
                                (String) diskM.get("m_blockCount_high")));
                        BigInteger lowLBA = BigInteger.valueOf(Long.valueOf(
                                (String) diskM.get("m_blockCount_low")));
                        highLBA = highLBA.shiftLeft(32);
                        totalLBA = highLBA.or(lowLBA);
                    }
                    BigInteger sectorSize = new BigInteger(
                            (String) diskM.get("m_blockSize"));
                    // Bytes are blocks times block size. Integer division by
                    // DiskData.GIGA_BYTE_SECTOR_UNIT drops any remainder, and longValue turns the
                    // BigInteger result into the long that is stored.
                    long diskCapacity = totalLBA.multiply(sectorSize).divide(
                            DiskData.GIGA_BYTE_SECTOR_UNIT).longValue();
                    
                    // DecimalFormat("#") writes plain digits with no grouping separator, so
                    // createTree can read the string back with Long.parseLong.
                    NumberFormat nf= new DecimalFormat("#");
                    diskData.setCapacity(nf.format(diskCapacity));
                    aliveDiskMap.put(String.valueOf(i), diskData);
                    j++;
                }
            }
            initInfoList();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sorts aliveDiskMap into raidDiskList, freeDiskList and unusedDiskList. When m_diskList names
     * member ports that are active or rebuilding, those members form the RAID list. Otherwise a
     * fallback groups PORT_PRESENT_RAID disks by RAID id. All three lists are cleared first, so no
     * entry survives from an earlier pass.
     */
    private void initInfoList()
    {
        raidDiskList.clear();
        freeDiskList.clear();
        unusedDiskList.clear();
        DSJNI dsjni = DSJNI.getInstance();
        HashMap raidInfoM = new HashMap();
        dsjni.getRAIDInfo(raidInfoM);
        // A missing m_diskList leaves the mask at 0. No port then passes the mask tests, and the
        // fallback below runs.
        int diskList =0;
        if((String)raidInfoM.get("m_diskList")!=null)
        {
            diskList = Integer.valueOf((String)raidInfoM.get("m_diskList"));
        }
        if ((diskList & DISK0_MASK) == DISK0_MASK)
        {
            // A flagged port that scanAllDisk skipped as status 7 is not in aliveDiskMap, so di
            // can be null and is then left out.
            DiskData di = (DiskData) (aliveDiskMap.get(String.valueOf(0)));
            boolean stat = di != null && (DSJNI.PORT_ACTIVE == di.getPortStatus() | DSJNI.PORT_REBUILDING == di.getPortStatus());
            if (stat)
            {
                raidDiskList.add(di);
            }
        }

        if ((diskList & DISK1_MASK) == DISK1_MASK)
        {
            DiskData di = (DiskData) (aliveDiskMap.get(String.valueOf(1)));
            boolean stat = di != null && (DSJNI.PORT_ACTIVE == di.getPortStatus() | DSJNI.PORT_REBUILDING == di.getPortStatus());
            if (stat)
            {
                raidDiskList.add(di);
            }
        }
        if ((diskList & DISK2_MASK) == DISK2_MASK)
        {
            DiskData di = (DiskData) (aliveDiskMap.get(String.valueOf(2)));
            boolean stat = di != null && (DSJNI.PORT_ACTIVE == di.getPortStatus() | DSJNI.PORT_REBUILDING == di.getPortStatus());
            if (stat)
            {
                raidDiskList.add(di);
            }
        }
        if ((diskList & DISK3_MASK) == DISK3_MASK)
        {
            DiskData di = (DiskData) (aliveDiskMap.get(String.valueOf(3)));
            boolean stat = di != null && (DSJNI.PORT_ACTIVE == di.getPortStatus() | DSJNI.PORT_REBUILDING == di.getPortStatus());
            if (stat)
            {
                raidDiskList.add(di);
            }
        }
        // Fallback used when no mask-listed port is active or rebuilding. The first
        // PORT_PRESENT_RAID disk in port order fixes currentRAIDID, and later disks join only if
        // they have the same id. For example, ports 0, 1 and 3 with ids 7, 9 and 7 put ports 0 and
        // 3 in raidDiskList, and the next loop puts port 1 in freeDiskList.
        if(raidDiskList.size()==0)
        {
            long currentRAIDID = -1;
            for (int i = 0; i < 4; i++)
            {
                DiskData di = (DiskData) (aliveDiskMap.get(String.valueOf(i)));
                if (di != null && DSJNI.PORT_PRESENT_RAID == di.getPortStatus())
                {
                    if (currentRAIDID == -1)
                    {
                        currentRAIDID = di.getDiskRAIDId();
                        raidDiskList.add(di);
                    } else
                    {
                        if (currentRAIDID == di.getDiskRAIDId())
                        {
                            raidDiskList.add(di);
                        } else
                        {
                            continue;
                        }
                    }
                }
            }
            // In the fallback, free-present and spare-present disks are offered as free disks,
            // together with PORT_PRESENT_RAID disks that belong to a different RAID id.
            for (int i = 0; i < 4; i++)
            {
                DiskData di = (DiskData) (aliveDiskMap.get(String.valueOf(i)));
                if (di != null && (DSJNI.PORT_PRESENT_FREE == di.getPortStatus()|| DSJNI.PORT_PRESENT_SPARE == di.getPortStatus()||DSJNI.PORT_PRESENT_RAID == di.getPortStatus()))
                {
                    if(DSJNI.PORT_PRESENT_RAID == di.getPortStatus())
                    {
                        if(!raidDiskList.contains(di))
                            freeDiskList.add(di);
                    }
                    else
                        freeDiskList.add(di);
                }
            }
            // In the fallback, only failed disks form the invalid group. Disks with any other
            // status, PORT_UNUSED among them, land in no list on this branch.
            for (int i = 0; i < 4; i++)
            {
                DiskData di = (DiskData) (aliveDiskMap.get(String.valueOf(i)));
                if (di != null && DSJNI.PORT_FAILED == di.getPortStatus())
                {
                    unusedDiskList.add(di);
                }
            }
        }else
        {
            // With a working member set, hot standby, spare and free-present disks form the free
            // list, in port order.
            for (int i = 0; i < 4; i++)
            {
                DiskData di = (DiskData) (aliveDiskMap.get(String.valueOf(i)));
                if (di != null && ( DSJNI.PORT_HOT_STANDBY == di.getPortStatus() || DSJNI.PORT_SPARE == di.getPortStatus()||DSJNI.PORT_PRESENT_FREE == di.getPortStatus()))
                {
                    freeDiskList.add(di);
                }
            }
             
            // Unused and failed disks form the invalid group. The Rebuild action later chooses its
            // target from this list.
            for (int i = 0; i < 4; i++)
            {
                DiskData di = (DiskData) (aliveDiskMap.get(String.valueOf(i)));
                if (di != null && (DSJNI.PORT_UNUSED == di.getPortStatus() || DSJNI.PORT_FAILED == di.getPortStatus()))
                {
                    unusedDiskList.add(di);
                }
            }
        }
    }
    
    /**
     * Maps a port status to the fixed English text shown in the disk pane. PORT_HOT_STANDBY,
     * PORT_SPARE and PORT_PRESENT_SPARE all show "SPARE", and a status with no case yields the
     * empty string.
     */
    private String parsePortStatus(int status)
    {
        String portStatusDescription ="";
        switch(status)
        {
            case DSJNI.PORT_ACTIVE:
                portStatusDescription="ACTIVE";
                break;    
            case DSJNI.PORT_HOT_STANDBY:
                portStatusDescription="SPARE";
                break;    
            case DSJNI.PORT_SPARE:
                portStatusDescription="SPARE";
                break;
            case DSJNI.PORT_REBUILDING:
                portStatusDescription="REBUILDING";
                break;    
            case DSJNI.PORT_FAILED:
                portStatusDescription="FAILED";
                break;    
            case DSJNI.PORT_UNUSED:
                portStatusDescription="UNUSED";
                break;
            case DSJNI.PORT_PRESENT:
                portStatusDescription="PRESENT";
                break;    
            case DSJNI.PORT_MISSING:
                portStatusDescription="MISSING";
                break;    
            case DSJNI.PORT_PRESENT_RAID:
                portStatusDescription="INVAILD";
                break;    
            case DSJNI.PORT_PRESENT_SPARE:
                portStatusDescription="SPARE";
                break;    
            case DSJNI.PORT_PRESENT_FREE:
                portStatusDescription="FREE";
                break;    
        }
        return portStatusDescription;
    }
                

    /**
     * Lays out the disk view, or the no-disk panel when no disk is connected.
     */
    private void init()
    {
        // A fresh GroupLayout replaces whatever layout the panel had, so each call from
        // DispatchEvent rebuilds the top-level layout from scratch.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        DSJNI dsjni = DSJNI.getInstance();
        // The connected-disk count decides whether mainPanel or noDiskPanel is laid out; the other
        // one is removed first.
        int diskTotal = dsjni.getNumberOfConnectedDisk();
        if (diskTotal != 0)
        {
        	this.remove(noDiskPanel);
        	layout.setHorizontalGroup(layout.createParallelGroup(
                    GroupLayout.LEADING).add(mainPanel, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
            layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
                    mainPanel, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
            updateUI();
            // The map and the three lists are created here and nowhere else. Every method that
            // reads them therefore depends on init having found at least one connected disk.
            aliveDiskMap = new HashMap();
            freeDiskList = new ArrayList();
            unusedDiskList = new ArrayList();
            raidDiskList = new ArrayList();
            // Replaces the English texts set in initComponents with bundle strings.
            mainTitle.setText(bundle.getString("RAID Status List"));
            volumeInformationLB.setText(bundle.getString("volumeinformation"));
            raidLevelLB.setText(bundle.getString("raidlevel"));
            raidCapacityLB.setText(bundle.getString("capacity"));
            serialNumberLB.setText(bundle.getString("usage"));
            // The usage legend, Erase and Rebuild start hidden. updateData shows Erase or Rebuild
            // only for a selection that qualifies.
            freeSpaceLB.setVisible(false);
            usedSpaceLB.setVisible(false);
            eraseRIBDiskBtn.setVisible(false);
            rebuildingBtn.setVisible(false);
            volumeTree.setEditable(false);
            volumeTree.setRootVisible(false);
            volumeTree.setCellRenderer(new CellRenderer());
            volumeTree.setModel(dtm);
            volumeTree.putClientProperty("JTree.lineStyle", "Angled");
            // usagePanel
            usage = new UsageGraph();
            // Must finish before the tree is built, because createTree reads the lists this scan
            // fills through initInfoList.
            scanAllDisk();
            this.usagePanel.add(usage);
            // Creat tree
            createTree();
        }else
        {
        	// Without disks only noDiskPanel is laid out, and the map and lists are not recreated,
        	// so on a first call they stay null.
        	this.remove(mainPanel);
        	layout.setHorizontalGroup(layout.createParallelGroup(
                    GroupLayout.LEADING).add(noDiskPanel, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
            layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
            		noDiskPanel, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
            updateUI();
        }
    }

    /**
     * Reads port statuses straight from the device rather than from aliveDiskMap. Returns true at
     * the first port that is PORT_ACTIVE or PORT_PRESENT_RAID. Ports without m_portStatus are
     * skipped, so a device reporting no statuses gives false.
     */
    private boolean checkActiveDiskExist()
    {
        DSJNI dsjni = DSJNI.getInstance();
        for (int i = 0; i < 4; i++)
        {
            Map diskM = new HashMap();
            dsjni.getDiskInfo(i, diskM);
            if((String)diskM.get("m_portStatus")!=null)
            {
                int portStatus = Integer.parseInt((String) diskM
                        .get("m_portStatus"));
                if ( DSJNI.PORT_ACTIVE == portStatus || DSJNI.PORT_PRESENT_RAID == portStatus ) {
                	return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the tree under root from the three lists: first a volume node with the RAID
     * members, then the free group, then the invalid group. Each node is added only when it has
     * children. The method then reloads the model, expands every row and selects a node, which
     * fires volumeTreeValueChanged and so updateData.
     */
    private void createTree()
    {
        // Clearing first means repeated calls replace the tree instead of adding a second copy of
        // each group.
        root.removeAllChildren();
        
        NodeData[] volume = new NodeData[1];
        String capacityText = null;
        long capacity = 0;
        String raidLevel = null;
            // The volume node is built only when some port is PORT_ACTIVE or PORT_PRESENT_RAID.
            // Otherwise volume[0] stays null and the selection falls to the disk groups.
            boolean exsitActiveDisk = checkActiveDiskExist();
            if(exsitActiveDisk)
            {
                RAIDData raidData = new RAIDData(mainResource);
                String volumeName = "RAID Config";
                int percent = 0;
                if (percent == 0)
                {
                    percent = 1;
                }
                
                // If reading the capacity fails, the error is printed and the capacity is taken as
                // "0". The parseLong that follows is outside this try, so a non-numeric capacity
                // string throws out of createTree.
                try
                {
                    capacityText = raidData.getCapacity();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    capacityText="0";
                }
                capacity = Long.parseLong(capacityText);
                // If getRAIDLevel gives null, the node stores null, and updateData reads a null
                // raidlevel on the volume node as offline.
                raidLevel = raidData.getRAIDLevel();
               
                volume[0] = new NodeData(bundle.getString(volumeName), true, percent, capacity, raidLevel);
                NodeData[] disk = new NodeData[raidDiskList.size()];
                
                for (int j = 0; j < raidDiskList.size(); j++)
                {
                    DiskData diskInfo = (DiskData) (raidDiskList.get(j));
                    // Node names use the port index plus one, so ports 0 to 3 appear as disks 1 to
                    // 4. updateData subtracts one from the name's last character to find the port
                    // again.
                    int number = Integer.valueOf(diskInfo.getPortID()).intValue() + 1;
                    
                    capacityText = diskInfo.getCapacity();
                    // The capacity string comes from scanAllDisk's DecimalFormat output, a plain
                    // run of digits that parseLong accepts.
                    capacity = Long.parseLong(capacityText);
                    
                    disk[j] = new NodeData(bundle.getString("disk")+String.valueOf(number), false, capacity);
                    volume[0].add(disk[j]);
                }
                // A volume node with no RAID member under it is left out of the tree.
                if(volume[0].getChildCount()!=0)
                    root.add(volume[0]);
            }
            else
                volume[0] = null;
          
        // The free group and its leaves come from freeDiskList in list order, which initInfoList
        // builds in port order.
        NodeData freedisk = null; 
            if (freeDiskList.size() != 0)
            {
                NodeData[] freedisks = new NodeData[freeDiskList.size()];
                freedisk = new NodeData(bundle.getString("freedisk"), true);
                for (int j = 0; j < freeDiskList.size(); j++)
                {
                    DiskData diskInfo = (DiskData) (freeDiskList.get(j));
                    int number = Integer.valueOf(diskInfo.getPortID()).intValue() + 1;
                    
                    capacityText = diskInfo.getCapacity();
                    capacity = Long.parseLong(capacityText);
                   
                    freedisks[j] = new NodeData(bundle.getString("disk")+String.valueOf(number), false, capacity);
                    freedisk.add(freedisks[j]);
                }
                root.add(freedisk);
            }
          

        // The group label uses the InvalidRAIDDisk bundle key, and volumeTreeValueChanged matches
        // the same key to undo selections of this group node.
        NodeData unuseddisk = null;
        if (unusedDiskList.size() != 0)
        {
            NodeData[] unuseddisks = new NodeData[unusedDiskList.size()];
            unuseddisk = new NodeData(bundle
                    .getString("InvalidRAIDDisk"), true);
            for (int j = 0; j < unusedDiskList.size(); j++)
            {
                DiskData diskInfo = (DiskData) (unusedDiskList.get(j));
                int number = Integer.valueOf(diskInfo.getPortID()).intValue() + 1;
                capacityText = diskInfo.getCapacity();
                capacity = Long.parseLong(capacityText);
                unuseddisks[j] = new NodeData(bundle.getString("disk")+String.valueOf(number), false, capacity);
                unuseddisk.add(unuseddisks[j]);
            }
            root.add(unuseddisk);

        }
        
        // With nothing to show, the detail labels and buttons in hideAllComponent are hidden. The
        // model is still reloaded so the tree appears empty.
        if (root.getChildCount() == 0)
        {
            hideAllComponent(false);
            dtm.reload(root);
        }else
        {
            dtm.reload(root);
            try
            {
                // Rows are expanded from the last index down. Expanding a row shifts only the rows
                // after it, so each lower index still points at the intended row. The loop starts
                // at rowCount, one past the last row, which expandRow ignores.
                int rowCount = volumeTree.getRowCount();
                for (int j = rowCount; j >= 0; j--)
                    volumeTree.expandRow(j);
                // Selection order is the volume node, else the first free disk, else the first
                // invalid disk. Setting the selection fires the tree selection listener, which
                // fills the detail pane.
                if (volume[0] != null)
                {
                    TreePath path = new TreePath(new Object[] { root, volume[0] });
                    try
                    {
                        volumeTree.setSelectionPath(path);
                    }catch(NullPointerException ee)
                    {
                        ee.printStackTrace();
                    }
                }else
                {
                    if (freedisk != null & freeDiskList.size() > 0)
                    {
                        volumeTree.setSelectionPath(new TreePath(new Object[] {
                                root, freedisk.getFirstChild() }));
                    } else if (unuseddisk != null & unusedDiskList.size() > 0)
                    {
                        volumeTree.setSelectionPath(new TreePath(new Object[] {
                                root, unuseddisk.getFirstChild() }));
                    }
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the visibility of a fixed set of detail labels and both buttons in one call. Labels
     * left out here, such as the BGA, health and capacity rows, keep their current visibility.
     * createTree passes false when the tree is empty.
     */
    private void hideAllComponent(boolean flag)
    {
        volumeInformationLB.setVisible(flag);
        raidLevelLB.setVisible(flag);
        raidLevelValueLB.setVisible(flag);
        raidCapacityLB.setVisible(flag);
        raidCapacityValueLB.setVisible(flag);
        serialNumberLB.setVisible(flag);
        serialNumberValueLB.setVisible(flag);
        modelNameLB.setVisible(flag);
        modelNameValueLB.setVisible(flag);
        firmwareVersionLB.setVisible(flag);
        remainingTimeValueLB.setVisible(flag);
        diskStatusLB.setVisible(flag);
        diskStatusValueLB.setVisible(flag);
        temperatureStatusLB.setVisible(flag);
        temperatureStatusValueLB.setVisible(flag);
        rebuildingBtn.setVisible(flag);
        eraseRIBDiskBtn.setVisible(flag);
    }

    /**
     * Draws every node as a transparent white label with a fixed preferred size of 130 by 15. The
     * tooltip carries the full node text for names wider than that.
     */
    private class CellRenderer extends JLabel implements TreeCellRenderer
    {

        public CellRenderer()
        {
            setHorizontalAlignment(LEFT);
            this.setForeground(Color.WHITE);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row,
                boolean hasFocus)
        {
            // Any failure is printed, and the label is returned with whatever was set before it.
            // For example, a missing icon resource makes the ImageIcon constructor throw.
            try
            {
                // icon1 is the default, and leaves switch to icon2 below. The leaf flag comes from
                // the model, which asks allowsChildren, so disk nodes count as leaves and group
                // nodes never do.
                setIcon(new ImageIcon(getClass().getResource(
                        "/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/icon1.png")));
                setText(value.toString());
                setToolTipText(value.toString());
                setOpaque(false);
                setPreferredSize(new Dimension(130, 15));
                // Selected rows use bold 14-point Dialog and all other rows plain 11-point Dialog,
                // inside the same fixed size.
                if (selected)
                {
                    setFont(new Font("Dialog", Font.BOLD, 14));
                } else
                {

                    setFont(new Font("Dialog", Font.PLAIN, 11));

                }
                if (!expanded & leaf)
                {
                    setIcon(new ImageIcon(getClass().getResource(
                            "/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/icon2.png")));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return this;
        }

    }

    /**
     * Returns the widest pixel width among the given strings, measured with raidLevelLB's current
     * font. For example, widths 40, 72 and 55 return 72; an empty array returns 0.
     */
    private int calculateMaxLength(String[] string)
    {
        int maxLength = 0;
        Font labelFont = this.raidLevelLB.getFont();
        FontMetrics labelFontMetrics = this.raidLevelLB
                .getFontMetrics(labelFont);
        int length = 0;
        for (int i = 0; i < string.length; i++)
        {
            length = labelFontMetrics.stringWidth(string[i]);
            if (length >= maxLength)
            {
                maxLength = length;
            }
        }
        return maxLength;
    }

    /**
     * Calls eraseDiskRIB with the given port value. On failure it shows an error dialog over the
     * root frame and does not reset the device; on success it calls resetDevice. The boolean
     * result tells the caller whether to hide its button.
     */
    private boolean clearDiskRIB(int portID)
    {
        DSJNI dsjni = DSJNI.getInstance();
        boolean isSuccess = dsjni.eraseDiskRIB(portID);
        if (isSuccess == false)
        {
            JOptionPane
                    .showMessageDialog(this.mainResource.getRootFrame(),
                    		bundle.getString("Erase fails! Please check disk."),
                            bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
        } else
        {
            dsjni.resetDevice();
        }
        return isSuccess;
    }

    /**
     * Shows a modal dialog with an input field and Ok and Cancel options. It returns true only
     * when Ok was pressed and the typed text equals "yes" in any letter case. Ok with any other
     * text shows an error and returns false. Cancel, or closing the window, leaves a value that
     * does not match Ok, so the method returns false.
     */
    public boolean showYesConfirm()
    {
        JOptionPane pane = new JOptionPane();
        pane.setWantsInput(true);
        // The option text is compared against pane.getValue below. Both the button label and that
        // comparison come from the same bundle key, so they always match.
        Object objOk = new String(bundle.getString("Ok"));
        pane.setOptions(new Object[] { objOk,
        		bundle.getString("Cancel") });
        pane.setMessage(bundle.getString("Erase confirm"));
        pane.setInitialValue(objOk);
        pane.setIcon((Icon) UIManager.get("OptionPane.questionIcon"));
        JDialog innerDialog = pane.createDialog(this.mainResource.getRootFrame(), bundle.getString("Warning"));
        innerDialog.setModal(true);
        innerDialog
                .setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        innerDialog.setVisible(true);
        try
        {
            if (bundle.getString("Ok").equalsIgnoreCase((String) pane.getValue()))
            {
                if (("yes").equalsIgnoreCase((String) pane.getInputValue()))
                {
                    return true;
                } else
                {
                    JOptionPane.showMessageDialog(this.mainResource
                            .getRootFrame(), bundle.getString("Input error!"),
                            bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);

                    return false;
                }
            } else
            {
                return false;
            }
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Refills the detail pane for the current tree selection. A leaf shows the disk panel from
     * aliveDiskMap and the temperature monitor. Any other node shows the volume panel from the
     * RAID info, BGA status and RAID error. Value labels are blanked first, and any exception is
     * printed and ends the update with the pane partly filled.
     */
    private void updateData()
    {
        try
        {
            usage.setPersent(0);
            raidCapacityValueLB.setText(null);
            raidLevelValueLB.setText(null);
            serialNumberValueLB.setText(null);
            raidCapacityValueLB.setText(null);
            raidLevelValueLB.setToolTipText(null);

            TreePath selectedPath = volumeTree.getSelectionPath();
            DSJNI dsjni = DSJNI.getInstance();
            Map raidInfoM = new HashMap();
            dsjni.getRAIDInfo(raidInfoM);
            // Without RAID info the update stops here, right after blanking, for disk and volume
            // selections alike.
            if(raidInfoM.isEmpty())
                return;
            // Both statuses are read before the selection test. A missing key makes
            // Integer.valueOf throw NumberFormatException, which the outer catch absorbs.
            int BGAStatus = Integer.valueOf((String) raidInfoM
                    .get("m_bgaStatus"));
            int raidStatus= Integer.valueOf((String) raidInfoM
                    .get("m_raidStatus"));
            if (selectedPath != null)
            {
                NodeData selectedNode = (NodeData) selectedPath.getLastPathComponent();
                // isLeaf here counts children, unlike the model's allowsChildren test. The two
                // agree because createTree adds group nodes only when they have at least one
                // child.
                if (selectedNode.isLeaf())
                {
                    this.paintInfoPanel(false);
                    // that means this node is a disk.

                    volumeInformationLB.setVisible(true);
                    raidLevelLB.setVisible(true);
                    raidCapacityLB.setVisible(true);
                    serialNumberLB.setVisible(true);
                    temperatureStatusLB.setText(bundle
                            .getString("Temperature"));
                    temperatureStatusLB.setVisible(true);
                    temperatureStatusValueLB.setVisible(true);

                    diskInformationLB
                            .setText(bundle.getString("diskinformation"));
                    modelNameLB.setText(bundle.getString("modelname"));
                    diskCapacityLB.setText(bundle.getString("capacity"));
                    modelNameValueLB.setText("");
                    
                    this.serialNumberLB.setVisible(true);
                    this.serialNumberValueLB.setVisible(true);
                    serialNumberLB.setText(bundle.getString("Serial number"));
                    firmwareVersionLB.setVisible(true);
                    diskStatusLB.setVisible(true);
                    diskStatusValueLB.setVisible(true);
                    diskStatusLB.setText(bundle.getString("Status"));
                    firmwareVersionLB.setText(bundle.getString("F/W version"));
                    firmwareVersionValueLB.setText("");
                    this.healthStatusLB.setText(bundle.getString("S.M.A.R.T. Status"));
                    this.healthStatusLB.setVisible(true);
                    this.healthStatusValueLB.setVisible(true);
                    // The port comes from the node name's last character minus one; for example, a
                    // name ending in 3 maps to key "2" in aliveDiskMap. This works because
                    // createTree names disks with a single digit from 1 to 4.
                    char[] chars = selectedNode.toString().toCharArray();
                    try
                    {
                        int value = Integer.valueOf(
                                String.valueOf(chars[chars.length - 1]))
                                .intValue() - 1;
                        DiskData di = (DiskData) (aliveDiskMap.get(String
                                .valueOf(value)));
                        // If the key is absent, di is null and the inner catch stops filling the
                        // disk fields from here on.
                        diskStatusValueLB.setText(parsePortStatus(di.getPortStatus()));
                        modelNameValueLB.setText(di.getModelNumber());
                        serialNumberValueLB.setText(di.getSerialNumber());
                        
                        firmwareVersionValueLB.setText(di.getFirmwareVersion());
                        // The temperature label first shows the bundle's reading text and is then
                        // handed to the monitor together with the port index.
                        temperatureStatusValueLB
                                .setText(bundle.getString("Reading"));
                        if(diskTemperatureMonitor==null)
                        {
                            diskTemperatureMonitor = DiskTemperatureMonitor
                            .getInstance(mainResource);
                        }
                        diskTemperatureMonitor.getDiskTemperature(Integer
                                .parseInt(di.getPortID()), temperatureStatusValueLB);
                        currentDiskID = Integer.parseInt(di.getPortID());
                        // The Boolean is unboxed by the test below, so a null result throws and is
                        // printed by the inner catch.
                        Boolean isHealth = diskTemperatureMonitor.getDiskSMARTStatus(Integer.parseInt(di.getPortID()));
                        if(isHealth)
                        {
                            this.healthStatusValueLB.setText(bundle.getString("S.M.A.R.T. Healthy"));
                            this.healthStatusValueLB.setForeground(Color.WHITE);
                        }else
                        {
                            this.healthStatusValueLB.setText(bundle.getString("S.M.A.R.T. Error"));
                            this.healthStatusValueLB.setForeground(Color.RED);
                        }
                        // Erase is offered only for PORT_UNUSED disks; for any other status the
                        // button is hidden and disabled.
                        if(DSJNI.PORT_UNUSED == di.getPortStatus())
                        {
                            eraseRIBDiskBtn.setText(bundle.getString("Erase"));
                            eraseRIBDiskBtn.setVisible(true);
                            eraseRIBDiskBtn.setEnabled(true);
                        }
                        else
                        {
                            eraseRIBDiskBtn.setVisible(false);
                            eraseRIBDiskBtn.setEnabled(false);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // The capacity is written only when it is non-zero. The label is not blanked
                    // at the start of updateData, so a zero capacity leaves the previous text
                    // showing.
                    if (selectedNode.capacity != 0)
                    {
                        diskCapacityValueLB.setText(selectedNode.capacity + " GB");
                    }
                } else
                {
                    // Shows the volume panel. The remaining-time row and Rebuild start hidden and
                    // are turned on below only when the RAID state calls for them.
                    this.paintInfoPanel(true);
                    volumeInformationLB.setText(bundle
                            .getString("volumeinformation"));
                    raidLevelLB.setText(bundle.getString("raidlevel"));
                    BGAStatusTitle.setText(bundle.getString("BGA Status"));
                    remainderTitle.setVisible(false);
                    remainingTimeValueLB.setVisible(false);
                    rebuildingBtn.setVisible(false);
                    if (DSJNI.BGA_REBUILDING != BGAStatus)
                    {
                        BGAStatusValueLB.setText(bundle.getString("Idle"));
                    } else
                    {
                        BGAStatusValueLB.setText(bundle.getString("Rebuilding"));
                    }
                    // Rebuild is offered only when three things hold: a PORT_UNUSED disk is at
                    // least as large as the largest active member, no background rebuild is
                    // running, and the RAID status is RAID_DEGRADED.
                    boolean isFreedrive = this.freeDriveLargeThanRAIDMember();
                    if (isFreedrive & DSJNI.BGA_REBUILDING != BGAStatus & DSJNI.RAID_DEGRADED == raidStatus)
                    {
                        this.rebuildingBtn.setText(bundle.getString("Rebuild"));
                        this.rebuildingBtn.setVisible(true);
                    }
                    // While a rebuild runs, showRemainderTime starts the timer thread if none is
                    // alive; that thread then updates the remaining-time label.
                    if (DSJNI.BGA_REBUILDING == BGAStatus)
                    {
                        remainderTitle.setText(bundle
                                .getString("Remaining Time"));
                        remainderTitle.setVisible(true);
                        remainingTimeValueLB.setVisible(true);
                        remainingTimeValueLB.setText(bundle.getString("Reading"));
                        showRemainderTime();
                    }
                    String volumeName = selectedNode.toString();
                    volumeName.substring(volumeName.length() - 1);
                    // A volume node whose raidlevel is null starts out treated as offline.
                    boolean offline = selectedNode.raidlevel==null;
                    
                    int funcStatus = getFuncStaus();
                    // Any of the listed RAID error codes also marks the volume offline.
                    if(dsjni.getRAIDError() ==  DSJNI.RAID_ERR_STATUS_DISK_TOO_SMALL
                            || dsjni.getRAIDError() ==  DSJNI.RAID_ERR_STATUS_INVALID_DISK_STATUS
                            || dsjni.getRAIDError() ==  DSJNI.RAID_ERR_STATUS_INVALID_DISK_TYPE
                            || dsjni.getRAIDError() ==  DSJNI.RAID_ERR_STATUS_NO_VALID_RAID_SET
                            || dsjni.getRAIDError() ==  DSJNI.RAID_ERR_STATUS_MULTIPLE_RAID_SETS
                            || dsjni.getRAIDError() ==  DSJNI.RAID_ERR_STATUS_DISK_ERASE_FAIL
                            || dsjni.getRAIDError() ==  DSJNI.RAID_ERR_STATUS_UNKNOWN_ERROR)
                    {
                        offline=true;
                    }
                    // A raw status of 3, or an offline volume, shows the red Offline label. A raw
                    // status of 2 shows red Critical. Any other status hides the label.
                    if (funcStatus != 3 && !offline)
                    {
                        if (funcStatus == 2)
                        {
                            functionStatusLabel.setForeground(Color.RED);
                            functionStatusLabel.setText(bundle.getString("Critical"));
                            functionStatusLabel.setVisible(true);
                        }
                        else
                            functionStatusLabel.setVisible(false);
                    } else
                    {
                        functionStatusLabel.setForeground(Color.RED);
                        functionStatusLabel.setText(bundle.getString("Offline"));
                        functionStatusLabel.setVisible(true);
                    }
                    boolean flag = (dsjni.getRAIDError() ==  DSJNI.RAID_ERR_STATUS_NO_VALID_RAID_SET);
                    if (flag & funcStatus == FUNCTIONAL)
                    {
                        offline = true;
                    }
                    // Online volumes show their capacity in GB and their RAID level text.
                    // raidlevel is non-null here, because a null value would have set offline
                    // earlier.
                    if (funcStatus != 3 && !offline)
                    {
                        if (selectedNode.capacity != 0)
                        {
                            raidCapacityValueLB.setText(selectedNode.capacity
                                    + " GB");
                        }
                        if (!selectedNode.raidlevel.equals(""))
                        {
                            raidLevelValueLB.setText(selectedNode.raidlevel);
                        }
                    } else
                    {
                        // Offline volumes show the bundle's unknown text and take the RAID mode
                        // from the first entry in raidDiskList. An empty list throws here, and the
                        // outer catch ends the update.
                        raidCapacityValueLB.setText(bundle.getString("Unknown"));
                        int raidLevel= ((DiskData)raidDiskList.get(0)).getDiskRAIDMode();
                        raidLevelValueLB.setText(parseRAIDLevel(raidLevel));
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Compares the largest status-5 disk with the largest status-0 disk.
     * For example, free sizes {500} and active sizes {250, 500} give 500 ≥ 500, so the
     * result is true.
     */
    public boolean freeDriveLargeThanRAIDMember()
    {
        // Sizes are recomputed from the device with computeDiskSize rather than taken from
        // aliveDiskMap. With no active disk, the largest member stays 0 and the result is true.
        // With active disks but no unused disk, the result is false.
        long largestRAIDDisk = 0;
        long largestFreeDisk = 0;
        DSJNI dsjni = DSJNI.getInstance();
        for (int i = 0; i < 4; i++)
        {
            Map diskM = new HashMap();
            dsjni.getDiskInfo(i, diskM);
            if((String)diskM.get("m_portStatus")!=null)
            {
                int portStatus = Integer.valueOf((String)diskM.get("m_portStatus"));
                if (DSJNI.PORT_UNUSED == portStatus)
                {
                    long currentDiskSize = computeDiskSize(i);
                    if(largestFreeDisk<currentDiskSize)
                        largestFreeDisk = currentDiskSize;
                }
                if (DSJNI.PORT_ACTIVE == portStatus)
                {
                    long currentDiskSize = computeDiskSize(i);
                    if(largestRAIDDisk < currentDiskSize)
                        largestRAIDDisk = currentDiskSize;
                }
            }
        }
        if(largestFreeDisk < largestRAIDDisk)
            return false;
        else
            return true;
    }
    
    /**
     * Applies the block-count arithmetic of scanAllDisk to a fresh read of port i and returns the
     * raw long. For example, 1953525168 blocks of 512 bytes make 1000204886016 bytes before the
     * division by DiskData.GIGA_BYTE_SECTOR_UNIT.
     */
    private long computeDiskSize(int i)
    {
        Map diskInfoM = new HashMap();
        DSJNI dsjni = DSJNI.getInstance();
        dsjni.getDiskInfo(i, diskInfoM);
        BigInteger totalLBA;
        if ("0".equals((String) diskInfoM
                .get("m_blockCount_high")))
        {
            BigInteger lowLBA = BigInteger.valueOf(Long
                    .valueOf((String) diskInfoM
                            .get("m_blockCount_low")));
            totalLBA = lowLBA;
        } else
        {
            BigInteger highLBA = BigInteger.valueOf(Long
                    .valueOf((String) diskInfoM
                            .get("m_blockCount_high")));
            BigInteger lowLBA = BigInteger.valueOf(Long
                    .valueOf((String) diskInfoM
                            .get("m_blockCount_low")));
            highLBA = highLBA.shiftLeft(32);
            totalLBA = highLBA.or(lowLBA);
        }
        BigInteger sectorSize = new BigInteger(
                (String) diskInfoM.get("m_blockSize"));
        long diskCapacity = totalLBA.multiply(
                sectorSize).divide(
                DiskData.GIGA_BYTE_SECTOR_UNIT)
                .longValue();
        return diskCapacity;
    }
    
    /**
     * Turns a DSJNI CONFIRM_ mode into the text shown for an offline volume. The disk-count
     * variants of span, RAID0, RAID3 and RAID5 each share one text, and an unmatched mode gives
     * the empty string.
     */
    private String parseRAIDLevel(int raidLevel)
    {
        String currentRaidMode ="";
        switch(raidLevel)
        {
            case DSJNI.CONFIRM_SINGLE_DISK:
                currentRaidMode="SINGLE_DISK";
                break;
            case DSJNI.CONFIRM_SPAN_2D:
                currentRaidMode="SPAN";
                break;
            case DSJNI.CONFIRM_SPAN_4D:
                currentRaidMode="SPAN";
                break;
            case DSJNI.CONFIRM_RAID_0_2D:
                currentRaidMode="RAID0";
                break;
            case DSJNI.CONFIRM_RAID_0_4D:
                currentRaidMode="RAID0";
                break;
            case DSJNI.CONFIRM_RAID_1:
                currentRaidMode="RAID1";
                break;
            case DSJNI.CONFIRM_RAID_10:
                currentRaidMode="RAID10";
                break;
            case DSJNI.CONFIRM_RAID_3_3D:
                currentRaidMode="RAID3";
                break;
            case DSJNI.CONFIRM_RAID_3_4D:
                currentRaidMode="RAID3";
                break;
            case DSJNI.CONFIRM_RAID_5_3D:
                currentRaidMode="RAID5";
                break;
            case DSJNI.CONFIRM_RAID_5_4D:
                currentRaidMode="RAID5";
                break;
            case DSJNI.CONFIRM_INVALID:
                currentRaidMode="INVALID";
                break;
        }
        return currentRaidMode;
    }
    
    /**
     * Reads a fresh m_raidStatus from the device and returns it unchanged. A missing key throws
     * NumberFormatException to the caller.
     */
    private int getFuncStaus()
    {
        Map raidInfoM = new HashMap();
        DSJNI dsjni = DSJNI.getInstance();
        dsjni.getRAIDInfo(raidInfoM);
        int RAIDStatus = Integer.valueOf((String) raidInfoM
                .get("m_raidStatus"));
        return RAIDStatus;
    }
    
    /**
     * Switches the detail area between volumeInformationPanel (true) and diskInformationPanel
     * (false). It gives infoContainer a new GroupLayout that holds only the chosen panel, after
     * removeAll has dropped the previous one.
     */
    private void paintInfoPanel(boolean isRoot)
    {

        GroupLayout layout = new GroupLayout(infoContainer);
        infoContainer.setLayout(layout);
        infoContainer.removeAll();
        if (isRoot)
        {
            layout.setHorizontalGroup(layout.createParallelGroup(
                    GroupLayout.LEADING).add(volumeInformationPanel,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE));
            layout.setVerticalGroup(layout.createParallelGroup(
                    GroupLayout.LEADING).add(volumeInformationPanel,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE));
        } else
        {
            layout.setHorizontalGroup(layout.createParallelGroup(
                    GroupLayout.LEADING).add(diskInformationPanel,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE));
            layout.setVerticalGroup(layout.createParallelGroup(
                    GroupLayout.LEADING).add(diskInformationPanel,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE));
        }
        infoContainer.repaint();
    }

    /**
     * Starts true, so the erase wait loop does not block when no timer thread was ever started.
     * The thread sets it false while running and true again on exit.
     */
    private boolean isRemainderTimerFinish = true;
    /**
     * Runs at most one timer thread at a time; if the current one is still alive, the call returns
     * at once.
     */
    public void showRemainderTime()
    {
        if (refreshRemainderTimeM != null && refreshRemainderTimeM.isAlive())
        {
            return;
        }
        refreshRemainderTimeM = new Thread(new Runnable() {
            public void run()
            {
                try
                {
                    isRemainderTimerFinish = false;
                    DSJNI dsjni = DSJNI.getInstance();
                    // Every 10 seconds the thread reads the RAID info. It ends when no background
                    // rebuild is running or the reported remaining time is 0; otherwise it writes
                    // the time as hh:mm:ss.
                    while (true)
                    {
                        Map raidInfoM = new HashMap();
                        dsjni.getRAIDInfo(raidInfoM);
                        // Empty RAID info is waited out instead of being taken as the end of the
                        // rebuild.
                        if(raidInfoM.isEmpty())
                        {
                            Thread.sleep(10 * 1000);
                            continue;
                        }
                        String bgaStatus = (String) raidInfoM
                                .get("m_bgaStatus");
                        // Once no rebuild is running, the label is set to 0 and the row is hidden
                        // before the loop ends.
                        if (DSJNI.BGA_REBUILDING != Integer.parseInt(bgaStatus))
                        {
                            remainingTimeValueLB.setText("0");
                            remainderTitle.setVisible(false);
                            remainingTimeValueLB.setVisible(false);
                            break;
                        }
                        // The sleep comes before the read, so the first time value appears about
                        // 10 seconds after the thread starts.
                        Thread.sleep(10 * 1000);
                        long remainderTime = dsjni.getBGARemainderTime();
                        if (remainderTime == 0)
                            break;
                        // For example, 3725 seconds give 62 total minutes, so hour "1" becomes
                        // "01", minute "2" becomes "02" and second "5" becomes "05", producing
                        // "01:02:05". Hours above 99 keep all their digits.
                        long totalMinnutes = remainderTime / 60;
                        String hour = String.valueOf(totalMinnutes / 60);

                        if (hour.toCharArray().length == 1)
                        {
                            hour = "0" + hour;
                        }
                        String minute = String.valueOf(totalMinnutes % 60);
                        if (minute.toCharArray().length == 1)
                        {
                            minute = "0" + minute;
                        }
                        String second = String.valueOf((remainderTime % 60));
                        if (second.toCharArray().length == 1)
                        {
                            second = "0" + second;
                        }
                        String timeFormat = hour + ":" + minute + ":" + second;

                        remainingTimeValueLB.setText(timeFormat);
                    }

                }
                catch (InterruptedException e)
                {

                }
                // Reached after a normal end or after an interrupt from cancelAllThread. Either
                // way the remaining-time row is hidden and the finish flag is set for the erase
                // wait loop.
                remainderTitle.setVisible(false);
                remainingTimeValueLB.setVisible(false);
                isRemainderTimerFinish = true;
            }

        });
        refreshRemainderTimeM.start();
    }

    public void refreshUI()
    {
    }

    /**
     * Port index of the disk last shown in the detail pane, which the Erase action passes to
     * clearDiskRIB. It is -1 until a disk leaf has been shown.
     */
    int currentDiskID = -1;

    public void update(Observable observable, Object e)
    {
    }

    /**
     * Tracks the start and end of a rebuild with two flags. The first poll that sees
     * BGA_REBUILDING sets both flags and looks up the rebuilding port. The first poll after the
     * rebuild ends clears them, so each rebuild is noticed once. Every call also stores the
     * device's current remaining time in lastRemainderTime.
     */
    private void checkRebuildStatus()
    {
        int portID;
        Map raidInfoM = new HashMap();
        DSJNI dsjni = DSJNI.getInstance();
        dsjni.getRAIDInfo(raidInfoM);
        lastRemainderTime =dsjni.getBGARemainderTime();
        
        String bgaStatus = (String) raidInfoM.get("m_bgaStatus");
        // A missing BGA status ends the check without touching the flags. An unparsable one is
        // printed and does the same.
        if(bgaStatus == null)
        {
            return;
        }
        int BGAStatus = -1;
        int RAIDStatus = -1;
        try{
            BGAStatus = Integer.valueOf((String) raidInfoM.get("m_bgaStatus"));
        }catch(Exception e)
        {
            e.printStackTrace();
            return;
        }
        RAIDStatus = Integer.valueOf((String) raidInfoM.get("m_raidStatus"));
            if (DSJNI.BGA_REBUILDING == BGAStatus)
            {
                if (isStartRebuildReport == false)
                {
                    portID = checkRebuildDisk();
                    portID = portID + 1;
                    // DAS is rebuilding.

                    isStartRebuildReport = true;
                    isStatusRebuilding = true;
                }
            } else if (isStatusRebuilding == true)
            {
                isStartRebuildReport = false;
                isStatusRebuilding = false;
            }
    }

    /**
     * Returns the lowest port index whose status is PORT_REBUILDING, or -1 when no port is
     * rebuilding.
     */
    private int checkRebuildDisk()
    {
        DSJNI dsjni = DSJNI.getInstance();
        int portID = -1;
        for (int x = 0; x < 4; x++)
        {
            Map diskM = new HashMap();
            dsjni.getDiskInfo(x, diskM);
            if((String)diskM.get("m_portStatus")!=null)
            {
                int portStatus = Integer.valueOf((String) diskM.get("m_portStatus"));
                if(DSJNI.PORT_REBUILDING == portStatus)
                {
                    portID = x;
                    break;
                }
            }
        }
        return portID;
    }

    /**
     * Keeps the last seen status of ports 0 to 3 for each VPD key in DASsDiskStatus. It returns
     * true when any port's status differs from the stored one, updating the stored array as it
     * goes. The first call for a key records the baseline and returns false. A port without
     * m_portStatus keeps its stored value, which is 0 in a new array.
     */
    private boolean checkDiskStatus()
    {
        if(DASsDiskStatus == null)
            DASsDiskStatus = new HashMap();
        boolean status = false;
        DSJNI dsjni = DSJNI.getInstance();
        String VPDKey = mainResource.getDASData().getVPDKey();
        if(!DASsDiskStatus.containsKey(VPDKey))
        {
            diskStatus = new int[4];
            for (int j = 0; j < 4; j++)
            {
                Map diskM = new HashMap();
                dsjni.getDiskInfo(j, diskM);
                if((String)diskM.get("m_portStatus")!=null)
                {
                    int portStatus = Integer.valueOf((String) diskM.get("m_portStatus"));
                    diskStatus[j] = portStatus;
                }
            }
            DASsDiskStatus.put(VPDKey, diskStatus);
        }else
        {
            diskStatus = (int[])DASsDiskStatus.get(VPDKey);
            for (int j = 0; j < 4; j++)
            {
                Map diskM = new HashMap();
                dsjni.getDiskInfo(j, diskM);
                if((String)diskM.get("m_portStatus")!=null)
                {
                    int portStatus = Integer.valueOf((String) diskM.get("m_portStatus"));
                    if(diskStatus[j]!=portStatus)
                    {
                        // A change is reported only if the device's VPD key still equals the key
                        // read at the start of this call.
                        if(mainResource.getDASData().getVPDKey().equalsIgnoreCase(VPDKey))
                            status = true;
                    }
                    diskStatus[j] = portStatus;
                }
            }
        }
        return status;
    }

    /**
     * Maps each VPD key to an int[4] of port statuses. checkDiskStatus creates it on first use,
     * and each panel instance keeps its own map.
     */
    Map DASsDiskStatus = null;

    /**
     * The array for the current VPD key. It is the same object stored in DASsDiskStatus, so writes
     * to it also update the map entry.
     */
    private int[] diskStatus = null;

    /**
     * This flag and isStatusRebuilding are set together while a rebuild is running and cleared
     * together after it ends; see checkRebuildStatus.
     */
    boolean isStartRebuildReport = false;

    boolean isStatusRebuilding = false;

    long lastRemainderTime = 0;

    /**
     * Tree node carrying the figures updateData shows: a capacity that is displayed with a GB
     * suffix, and the RAID level text on the volume node. The constructors differ only in which of
     * percent, capacity and raidlevel they set; values they do not set keep their defaults.
     */
    private class NodeData extends DefaultMutableTreeNode
    {

        private int percent = 0;

        private long capacity = 0;

        /**
         * Defaults to empty, but the five-argument constructor can store null, which updateData
         * reads as an offline volume.
         */
        private String raidlevel = "";

        private String nodename;

        boolean flag;

        public NodeData()
        {
        }

        public NodeData(String name, boolean allowsChildren, int percent,
                long capacity, String raidlevel)
        {
            super(name, allowsChildren);
            this.percent = percent;
            this.capacity = capacity;
            this.raidlevel = raidlevel;
        }

        public NodeData(String name, boolean allowsChildren)
        {
            super(name, allowsChildren);
        }

        public NodeData(String name, boolean allowsChildren, int percent,
                long capacity)
        {
            super(name, allowsChildren);
            this.percent = percent;
            this.capacity = capacity;
        }

        public NodeData(String name, boolean allowsChildren, long capacity)
        {
            super(name, allowsChildren);
            this.capacity = capacity;
        }
    }

    /**
     * Returns the fixed plugin name. getProperty below returns the same string for any key, and
     * noDiskPanel carries the same name.
     */
    public String getName()
    {
        return "DAS_RAIDStatusList";
    }

    public String getProperty(String key)
    {
        return "DAS_RAIDStatusList";
    }

    /**
     * Hidden root whose children createTree rebuilds. Its text is also part of the path strings
     * matched in volumeTreeValueChanged.
     */
    NodeData root = new NodeData(DAS, true);

    /**
     * The true flag makes the model ask allowsChildren for leaf status. Disk nodes, built with
     * allowsChildren false, are therefore leaves to the renderer, and group nodes are not.
     */
    DefaultTreeModel dtm = new DefaultTreeModel(root, true);

    boolean finishRefresh = true;

    /**
     * Schedules a rebuild of the whole view for the disk-change and non-functional RAID-state
     * codes, ignores other codes, and returns true in every case. The refresh runs init, which
     * rescans the disks and rebuilds the tree, and then updateData for the selection createTree
     * made.
     */
    public boolean DispatchEvent(int event)
    {
        boolean diskDataChange = (DISK_STATUS_CHANGED == event)
                | (CRITICAL_WITHOUT_FREE_DISK == event)
                | (OFFLINE == event)
                | (CRITICAL_WITH_SMALL_FREE_DISK == event)
                | (CRITICAL_WITH_BIGGER_FREE_DISK == event);
        if (diskDataChange)
        {
            // finishRefresh blocks a nested DispatchEvent while init and updateData run; it is
            // only touched on the event dispatch thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    if (finishRefresh)
                    {
                        finishRefresh = false;
                        // DispatchEvent is called from the polling thread, so init and updateData
                        // are posted to the event dispatch thread.
                        init();
                        updateData();
                        finishRefresh = true;
                    }
                }
            });
        }
        return true;
    }
    
    private Thread detectRAIDStatus;
    /**
     * Starts the polling thread unless one is already alive. Every 6 seconds the thread checks for
     * port-status changes and reads the RAID status. It reports a new RAID state through
     * DispatchEvent once per change and then runs checkRebuildStatus.
     */
    public void startDetectRAIDStatus()
    {
        if (detectRAIDStatus != null && detectRAIDStatus.isAlive())
        {
            return;
        }
        detectRAIDStatus = new Thread(new Runnable() {
            public void run()
            {
                // hasNotify and RAIDstatus carry the last reported state across polls. A poll that
                // lands in a different state clears hasNotify, so only the first poll in each new
                // state dispatches. For example, two degraded polls in a row with the same
                // free-disk result dispatch CRITICAL_WITHOUT_FREE_DISK only once.
                boolean hasNotify = false;
                int RAIDstatus = FUNCTIONAL;
                Map raidInfoM = new HashMap();
                boolean diskHasDetect = false;
                boolean raidCriticalReport = false;
                DSJNI dsJni = DSJNI.getInstance();
                isDetectRAIDStatusFinish =false;
                while (true)
                {
                    try
                    {
                        Thread.sleep(6 * 1000);
                    } catch (InterruptedException ex)
                    {
                        // An interrupt during the sleep, such as from cancelAllThread, marks the
                        // thread finished and ends it.
                        isDetectRAIDStatusFinish =true;
                        return;
                    }
                    // The thread also ends when the device data is gone or isSafeMode reports
                    // true.
                    if (mainResource.getDASData() == null)
                    {
                        return;
                    }
                    if (mainResource.getDASData().isSafeMode())
                    {
                        return;
                    }
                    // A port-status change triggers a full refresh on its own, separate from the
                    // RAID-state tracking below.
                    diskHasDetect = checkDiskStatus();

                    if (diskHasDetect) {
                        if(raidStatusList!=null)
                            raidStatusList.DispatchEvent(DISK_STATUS_CHANGED);
                    }
                    dsJni.getRAIDInfo(raidInfoM);
                    if(raidInfoM.isEmpty())
                        continue;
                    int status = Integer.valueOf((String) raidInfoM
                            .get("m_raidStatus"));
                    // RAID_INIT and RAID_FULL count as functional. This branch records the state
                    // without dispatching an event.
                    if (DSJNI.RAID_INIT == status | DSJNI.RAID_FULL == status)
                    {
                        raidCriticalReport = false;
                        if (RAIDstatus != FUNCTIONAL)
                        {
                            hasNotify = false;
                        }
                        RAIDstatus = FUNCTIONAL;
                        if (hasNotify == false)
                        {
                            hasNotify = true;
                        }
                    } else if (DSJNI.RAID_DEGRADED == status)
                    {
                        // In the critical branch, RAIDstatus moves to
                        // CRITICAL_WITH_BIGGER_FREE_DISK when a free drive is at least as
                        // large as the largest active member, and to CRITICAL_WITHOUT_FREE_DISK
                        // otherwise.
                        raidCriticalReport = true;
                        boolean isFreedrive = freeDriveLargeThanRAIDMember();
                        if (isFreedrive)
                        {
                            if (RAIDstatus != CRITICAL_WITH_BIGGER_FREE_DISK)
                            {
                                hasNotify = false;
                            }
                            RAIDstatus = CRITICAL_WITH_BIGGER_FREE_DISK;
                        }
                        else
                        {
                            if (RAIDstatus != CRITICAL_WITHOUT_FREE_DISK)
                            {
                                hasNotify = false;
                            }
                            RAIDstatus = CRITICAL_WITHOUT_FREE_DISK;
                        }
                        if (hasNotify == false)
                        {
                            if(raidStatusList!=null)
                                raidStatusList.DispatchEvent(RAIDstatus);
                            hasNotify = true;
                        }

                    } else if (3 == status)
                    {
                        // A raw status of 3 is tracked as OFFLINE and reported once until the
                        // state changes.
                        if (RAIDstatus != OFFLINE)
                        {
                            hasNotify = false;
                        }
                        RAIDstatus = OFFLINE;
                        if (hasNotify == false)
                        {
                            hasNotify = true;
                            if(raidStatusList!=null)
                                raidStatusList.DispatchEvent(RAIDstatus);
                        }
                    }

                    // Runs after every poll that had RAID info, whatever the state; an empty read
                    // skips it through the continue above.
                    checkRebuildStatus();
                }
            }

        });
        detectRAIDStatus.start();
    }
    
    /**
     * Set true when the polling thread ends through an interrupt. The erase action waits on it.
     */
    private boolean isDetectRAIDStatusFinish = false;

    private JLabel freeSpaceLB;

    private JLabel usedSpaceLB;

    private JLabel volumeInformationLB;

    private javax.swing.JLabel raidLevelLB;

    private javax.swing.JLabel raidLevelValueLB;

    private javax.swing.JLabel mainTitle;

    private javax.swing.JLabel mainTitle1;

    private JPanel usagePanel;

    private JPanel infoContainer;

    private javax.swing.JLabel functionStatusLabel;

    private javax.swing.JLabel BGAStatusValueLB;

    private javax.swing.JLabel raidCapacityLB;

    private javax.swing.JLabel raidCapacityValueLB;

    private JPanel volumeInformationPanel;

    private JPanel diskInformationPanel;

    private JLabel serialNumberLB;

    private JLabel serialNumberValueLB;

    private JLabel firmwareVersionValueLB;

    private JLabel diskCapacityValueLB;

    private JTree volumeTree;

    private MercuryScrollPane mercuryScrollPane1;

    private JPanel mainPanel;

    private javax.swing.JLabel BGAStatusTitle;

    private javax.swing.JLabel remainderTitle;

    private javax.swing.JLabel remainingTimeValueLB;

    private JLabel diskInformationLB;

    private JLabel diskCapacityLB;

    private JLabel modelNameLB;

    private JLabel modelNameValueLB;

    private JLabel firmwareVersionLB;

    private JButton eraseRIBDiskBtn;

    private JLabel diskStatusLB;

    private JLabel diskStatusValueLB;

    private JLabel statusLabel;

    private JLabel temperatureStatusLB;

    private JLabel temperatureStatusValueLB;

    /**
     * Not added to any container here; it serves only as the source of the mouse event that
     * volumeTreeValueChanged dispatches.
     */
    private JButton jButton1;

    private JPanel noDiskPanel;

    private JLabel subTitle;

    private JLabel messageLB;

    private JButton rebuildingBtn;
    
    private JLabel healthStatusLB;
    
    private JLabel healthStatusValueLB;

    int i = 0;

    /**
     * Creates and lays out every component. mainPanel holds the tree's scroll pane, 170 pixels
     * wide, beside infoContainer, which paintInfoPanel later fills with the volume or disk panel.
     * Several English texts set here are placeholders that init and updateData overwrite from the
     * bundle.
     */
    private void initComponents()
    {
        mainTitle = new JLabel();
        mainTitle1 = new JLabel();
        volumeTree = new JTree();
        usagePanel = new JPanel();
        freeSpaceLB = new JLabel();
        usedSpaceLB = new JLabel();
        jButton1 = new JButton();
        noDiskPanel = new JPanel();
        subTitle = new JLabel();
        messageLB = new JLabel();
        volumeInformationPanel = new JPanel();
        volumeInformationLB = new JLabel();
        BGAStatusTitle = new JLabel();
        remainderTitle = new JLabel();
        remainingTimeValueLB = new JLabel();
        functionStatusLabel = new JLabel();
        raidCapacityLB = new JLabel();
        raidLevelLB = new JLabel();
        raidLevelValueLB = new JLabel();
        raidCapacityValueLB = new JLabel();
        BGAStatusValueLB = new JLabel();
        rebuildingBtn = new JButton();
        diskInformationPanel = new JPanel();
        serialNumberLB = new JLabel();
        serialNumberValueLB = new JLabel();
        firmwareVersionLB = new JLabel();
        firmwareVersionValueLB = new JLabel();
        diskStatusLB = new JLabel();
        diskStatusValueLB = new JLabel();
        temperatureStatusLB = new JLabel();
        temperatureStatusValueLB = new JLabel();
        healthStatusLB = new JLabel();
        healthStatusValueLB = new JLabel();
        eraseRIBDiskBtn = new JButton();
        diskCapacityLB = new JLabel();
        diskCapacityValueLB = new JLabel();
        modelNameValueLB = new JLabel();
        modelNameLB = new JLabel();
        diskInformationLB = new JLabel();
        statusLabel = new JLabel();
        mainPanel = new JPanel();
        mercuryScrollPane1 = new MercuryScrollPane();
        infoContainer = new JPanel();
        mainTitle
                .setFont(new java.awt.Font("Dialog", 1, 24));
        mainTitle.setForeground(new java.awt.Color(51, 102, 255));
        // This local bundle shadows the field of the same name; both load the same base name.
        ResourceBundle bundle = ResourceBundle
                .getBundle("com/alderia/smartNavi/plugins/das/volumeconfiguration/resource/MainBundle");
        mainTitle.setText(bundle.getString("RAID Status List"));
        mainTitle.setFocusable(false);
        mainTitle1
                .setFont(new java.awt.Font("Dialog", 1, 24));
        mainTitle1.setForeground(new java.awt.Color(51, 102, 255));
        mainTitle1.setText(bundle.getString("RAID Status List"));

        volumeTree.setFont(new java.awt.Font("Dialog", 0, 12));
        volumeTree.setFocusable(false);
        volumeTree.setOpaque(false);
        volumeTree.setRequestFocusEnabled(false);

        volumeTree.setRootVisible(false);
        volumeTree.setShowsRootHandles(true);
        // Clicks go to volumeTreeMouseClicked, and selection changes go to volumeTreeValueChanged,
        // which is what drives updateData.
        volumeTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt)
            {
                volumeTreeMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt)
            {
                volumeTreeMousePressed(evt);
            }
        });
        volumeTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt)
            {
                volumeTreeValueChanged(evt);
            }
        });

        usagePanel.setFocusable(false);
        usagePanel.setOpaque(false);

        freeSpaceLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        freeSpaceLB.setForeground(new java.awt.Color(255, 255, 255));
        freeSpaceLB
                .setIcon(new ImageIcon(
                        this.getClass()
                                .getResource(
                                        "/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/blue.png")));
        freeSpaceLB.setText(bundle.getString("Freespace"));

        usedSpaceLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        usedSpaceLB.setForeground(new java.awt.Color(255, 255, 255));
        usedSpaceLB
                .setIcon(new ImageIcon(
                        this.getClass()
                                .getResource(
                                        "/com/alderia/smartNavi/plugins/das/volumeconfiguration/image/yellow.PNG")));
        usedSpaceLB.setText(bundle.getString("Usedspace"));

        org.jdesktop.layout.GroupLayout usagePanelLayout = new org.jdesktop.layout.GroupLayout(
                usagePanel);
        usagePanel.setLayout(usagePanelLayout);
        usagePanelLayout.setHorizontalGroup(usagePanelLayout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                usagePanelLayout.createSequentialGroup().addContainerGap().add(
                        freeSpaceLB).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(usedSpaceLB)
                        .addContainerGap(105, Short.MAX_VALUE)));
        usagePanelLayout.setVerticalGroup(usagePanelLayout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                        org.jdesktop.layout.GroupLayout.TRAILING,
                usagePanelLayout.createSequentialGroup()
                        .addContainerGap(125, Short.MAX_VALUE).add(
                                usagePanelLayout.createParallelGroup(
                                        org.jdesktop.layout.GroupLayout.BASELINE).add(freeSpaceLB)
                                        .add(usedSpaceLB)).addContainerGap()));

        jButton1.setText("jButton1");

        noDiskPanel.setName("DAS_RAIDStatusList");
        noDiskPanel.setOpaque(false);

        subTitle.setFont(new java.awt.Font("Dialog", Font.PLAIN, 18));
        subTitle.setForeground(new java.awt.Color(255, 255, 255));
        subTitle.setText(bundle.getString("No Disk Title"));

        messageLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        messageLB.setForeground(new java.awt.Color(255, 255, 255));
        messageLB.setHorizontalAlignment(SwingConstants.CENTER);
        messageLB.setText(bundle.getString("No Disk"));

        org.jdesktop.layout.GroupLayout noDiskPanelLayout = new org.jdesktop.layout.GroupLayout(
                noDiskPanel);
        noDiskPanel.setLayout(noDiskPanelLayout);
        noDiskPanelLayout
                .setHorizontalGroup(noDiskPanelLayout.createParallelGroup(
                        org.jdesktop.layout.GroupLayout.LEADING).add(
                        noDiskPanelLayout.createSequentialGroup()
                                .addContainerGap().add(
                                        noDiskPanelLayout.createParallelGroup(
                                                org.jdesktop.layout.GroupLayout.LEADING).add(
                                                org.jdesktop.layout.GroupLayout.TRAILING, messageLB,
                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE).add(subTitle,
                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE)).addContainerGap()));
        noDiskPanelLayout
                .setVerticalGroup(noDiskPanelLayout.createParallelGroup(
                        org.jdesktop.layout.GroupLayout.LEADING).add(
                        noDiskPanelLayout.createSequentialGroup().addContainerGap().add(
                                subTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                                messageLB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(
                                259, Short.MAX_VALUE)));

        volumeInformationPanel.setOpaque(false);

        volumeInformationLB.setFont(new java.awt.Font("Dialog", 1, 18));
        volumeInformationLB.setForeground(new java.awt.Color(255, 255, 255));
        volumeInformationLB.setText("Volume Information:");
        volumeInformationLB.setFocusable(false);

        BGAStatusTitle.setBackground(new java.awt.Color(204, 255, 153));
        BGAStatusTitle.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        BGAStatusTitle.setForeground(new java.awt.Color(255, 255, 255));
        BGAStatusTitle.setText("BGA Status");

        remainderTitle.setBackground(new java.awt.Color(204, 255, 153));
        remainderTitle.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        remainderTitle.setForeground(new java.awt.Color(255, 255, 255));
        remainderTitle.setText("Remaining Time");
        remainderTitle.setFocusable(false);

        remainingTimeValueLB.setBackground(new java.awt.Color(153, 255, 153));
        remainingTimeValueLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        remainingTimeValueLB.setForeground(new java.awt.Color(255, 255, 255));
        remainingTimeValueLB.setFocusable(false);
        functionStatusLabel.setFont(new java.awt.Font("Lucida Grande", 1, 18));
        functionStatusLabel.setForeground(new java.awt.Color(255, 255, 255));

        raidCapacityLB.setBackground(new java.awt.Color(204, 255, 153));
        raidCapacityLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        raidCapacityLB.setForeground(new java.awt.Color(255, 255, 255));
        raidCapacityLB.setText("Capacity");

        raidLevelLB.setBackground(new java.awt.Color(204, 255, 153));
        raidLevelLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        raidLevelLB.setForeground(new java.awt.Color(255, 255, 255));
        raidLevelLB.setText("RAID Level");

        raidLevelValueLB.setBackground(new java.awt.Color(153, 255, 153));
        raidLevelValueLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        raidLevelValueLB.setForeground(new java.awt.Color(255, 255, 255));
        raidLevelValueLB.setFocusable(false);

        raidCapacityValueLB.setBackground(new java.awt.Color(204, 255, 153));
        raidCapacityValueLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        raidCapacityValueLB.setForeground(new java.awt.Color(255, 255, 255));
        raidCapacityValueLB.setFocusable(false);

        BGAStatusValueLB.setBackground(new java.awt.Color(204, 255, 153));
        BGAStatusValueLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        BGAStatusValueLB.setForeground(new java.awt.Color(255, 255, 255));
        BGAStatusValueLB.setFocusable(false);

        rebuildingBtn.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        rebuildingBtn.setText("Rebuild");
        rebuildingBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                rebuildingBtnActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout volumeInformationPanelLayout = new org.jdesktop.layout.GroupLayout(
                volumeInformationPanel);
        volumeInformationPanel.setLayout(volumeInformationPanelLayout);
        volumeInformationPanelLayout.setHorizontalGroup(volumeInformationPanelLayout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                volumeInformationPanelLayout.createSequentialGroup().add(0, 0, 0)
                        .add(volumeInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING).add(
                                volumeInformationPanelLayout.createSequentialGroup().add(
                                        volumeInformationLB,
                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                        198,
                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                        org.jdesktop.layout.LayoutStyle.RELATED).add(
                                        functionStatusLabel,
                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                        141, Short.MAX_VALUE)).add(
                                                volumeInformationPanelLayout.createSequentialGroup().add(
                                        volumeInformationPanelLayout.createParallelGroup(
                                                org.jdesktop.layout.GroupLayout.LEADING,
                                                false).add(
                                                        remainderTitle,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                        134,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
                                                        org.jdesktop.layout.GroupLayout.TRAILING,
                                                        BGAStatusTitle,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                        134,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
                                                        org.jdesktop.layout.GroupLayout.TRAILING,
                                                        raidCapacityLB,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                        134,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
                                                        org.jdesktop.layout.GroupLayout.TRAILING,
                                                        raidLevelLB,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                        134,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(
                                                18, 18, 18).add(
                                        volumeInformationPanelLayout.createParallelGroup(
                                                org.jdesktop.layout.GroupLayout.TRAILING).add(
                                                BGAStatusValueLB,
                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                183, Short.MAX_VALUE).add(
                                                raidCapacityValueLB,
                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                183, Short.MAX_VALUE).add(
                                                remainingTimeValueLB,
                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                183, Short.MAX_VALUE).add(
                                                raidLevelValueLB,
                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                183, Short.MAX_VALUE).add(
                                                org.jdesktop.layout.GroupLayout.LEADING,
                                                rebuildingBtn,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                154, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED))).addContainerGap()));
        volumeInformationPanelLayout.setVerticalGroup(volumeInformationPanelLayout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                volumeInformationPanelLayout.createSequentialGroup().add(
                        volumeInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING).add(volumeInformationLB).add(
                                functionStatusLabel,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                        volumeInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING, false).add(
                                raidLevelValueLB,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).add(
                                raidLevelLB,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                        volumeInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING, false).add(
                                raidCapacityValueLB,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).add(
                                raidCapacityLB,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                        volumeInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING, false).add(
                                BGAStatusValueLB,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).add(BGAStatusTitle)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                        volumeInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING, false).add(
                                remainingTimeValueLB,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).add(remainderTitle)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                                rebuildingBtn).addContainerGap(20,
                                Short.MAX_VALUE)));

        diskInformationPanel.setOpaque(false);
        diskInformationPanel.setPreferredSize(new java.awt.Dimension(300, 180));

        serialNumberLB.setBackground(new java.awt.Color(153, 255, 153));
        serialNumberLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        serialNumberLB.setForeground(new java.awt.Color(255, 255, 255));
        serialNumberLB.setText("Serial Number");
        serialNumberLB.setFocusable(false);

        serialNumberValueLB.setBackground(new java.awt.Color(153, 255, 153));
        serialNumberValueLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        serialNumberValueLB.setForeground(new java.awt.Color(255, 255, 255));
        serialNumberValueLB.setFocusable(false);

        firmwareVersionLB.setBackground(new java.awt.Color(153, 255, 153));
        firmwareVersionLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        firmwareVersionLB.setForeground(new java.awt.Color(255, 255, 255));
        firmwareVersionLB.setText("F/W version");
        firmwareVersionLB.setFocusable(false);

        firmwareVersionValueLB.setBackground(new java.awt.Color(153, 255, 153));
        firmwareVersionValueLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        firmwareVersionValueLB.setForeground(new java.awt.Color(255, 255, 255));
        firmwareVersionValueLB.setFocusable(false);

        diskStatusLB.setBackground(new java.awt.Color(153, 255, 153));
        diskStatusLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        diskStatusLB.setForeground(new java.awt.Color(255, 255, 255));
        diskStatusLB.setText("Status");
        diskStatusLB.setFocusable(false);

        diskStatusValueLB.setBackground(new java.awt.Color(153, 255, 153));
        diskStatusValueLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        diskStatusValueLB.setForeground(new java.awt.Color(255, 255, 255));
        diskStatusValueLB.setFocusable(false);

        temperatureStatusLB.setBackground(new java.awt.Color(153, 255, 153));
        temperatureStatusLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        temperatureStatusLB.setForeground(new java.awt.Color(255, 255, 255));
        temperatureStatusLB.setText("Temperature");
        temperatureStatusLB.setFocusable(false);

        temperatureStatusValueLB.setBackground(new java.awt.Color(153, 255, 153));
        temperatureStatusValueLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        temperatureStatusValueLB.setForeground(new java.awt.Color(255, 255, 255));
        temperatureStatusValueLB.setFocusable(false);

        healthStatusLB.setBackground(new java.awt.Color(153, 255, 153));
        healthStatusLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        healthStatusLB.setForeground(new java.awt.Color(255, 255, 255));
        healthStatusLB.setText("S.M.A.R.T. Status");
        healthStatusLB.setFocusable(false);

        healthStatusValueLB.setBackground(new java.awt.Color(153, 255, 153));
        healthStatusValueLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        healthStatusValueLB.setForeground(new java.awt.Color(255, 255, 255));
        healthStatusValueLB.setFocusable(false);

        eraseRIBDiskBtn.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        eraseRIBDiskBtn.setText(bundle.getString("Erase"));
        eraseRIBDiskBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                eraseRIBDiskBtnActionPerformed(evt);
            }
        });

        diskCapacityLB.setBackground(new java.awt.Color(255, 204, 204));
        diskCapacityLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        diskCapacityLB.setForeground(new java.awt.Color(255, 255, 255));
        diskCapacityLB.setText("Capacity");

        diskCapacityValueLB.setBackground(new java.awt.Color(255, 204, 204));
        diskCapacityValueLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        diskCapacityValueLB.setForeground(new java.awt.Color(255, 255, 255));
        diskCapacityValueLB.setFocusable(false);

        modelNameValueLB.setBackground(new java.awt.Color(255, 204, 204));
        modelNameValueLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        modelNameValueLB.setForeground(new java.awt.Color(255, 255, 255));
        modelNameValueLB.setFocusable(false);

        modelNameLB.setBackground(new java.awt.Color(255, 204, 204));
        modelNameLB.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
        modelNameLB.setForeground(new java.awt.Color(255, 255, 255));
        modelNameLB.setText("Model Name");

        diskInformationLB.setFont(new java.awt.Font("Dialog", 1, 18));
        diskInformationLB.setForeground(new java.awt.Color(255, 255, 255));
        diskInformationLB.setText("Disk Information");
        diskInformationLB.setFocusable(false);

        org.jdesktop.layout.GroupLayout diskInformationPanelLayout = new org.jdesktop.layout.GroupLayout(
                diskInformationPanel);
        diskInformationPanel.setLayout(diskInformationPanelLayout);
        diskInformationPanelLayout.setHorizontalGroup(diskInformationPanelLayout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                diskInformationPanelLayout.createSequentialGroup().add(
                        diskInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING,
                                false).add(
                                        diskInformationPanelLayout.createSequentialGroup().add(
                                                diskInformationPanelLayout.createParallelGroup(
                                                        org.jdesktop.layout.GroupLayout.LEADING).add(
                                                        diskInformationPanelLayout.createParallelGroup(
                                                                org.jdesktop.layout.GroupLayout.TRAILING,
                                                                false).add(
                                                                org.jdesktop.layout.GroupLayout.LEADING,
                                                                serialNumberLB,
                                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                                112,
                                                                Short.MAX_VALUE).add(
                                                                org.jdesktop.layout.GroupLayout.LEADING,
                                                                modelNameLB,
                                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                                112,
                                                                Short.MAX_VALUE).add(
                                                                org.jdesktop.layout.GroupLayout.LEADING,
                                                                diskCapacityLB,
                                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                                112,
                                                                Short.MAX_VALUE).add(
                                                                org.jdesktop.layout.GroupLayout.LEADING,
                                                                diskStatusLB,
                                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                                112,
                                                                Short.MAX_VALUE).add(
                                                                        org.jdesktop.layout.GroupLayout.LEADING,
                                                                        temperatureStatusLB,
                                                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                                        112,
                                                                        Short.MAX_VALUE).add(
                                                                        org.jdesktop.layout.GroupLayout.LEADING,
                                                                        healthStatusLB)).add(
                                                        firmwareVersionLB,
                                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)).addPreferredGap(
                                                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                                        diskInformationPanelLayout.createParallelGroup(
                                                org.jdesktop.layout.GroupLayout.LEADING,
                                                false).add(
                                                        healthStatusValueLB,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                        160,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
                                                        temperatureStatusValueLB,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                        160,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
                                                        diskStatusValueLB,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                        160,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
                                                        firmwareVersionValueLB,
                                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                        160,
                                                        Short.MAX_VALUE).add(
                                                        serialNumberValueLB,
                                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                        160,
                                                        Short.MAX_VALUE).add(
                                                        diskCapacityValueLB,
                                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                        160,
                                                        Short.MAX_VALUE).add(
                                                        modelNameValueLB,
                                                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                        160,
                                                        Short.MAX_VALUE).add(
                                                        eraseRIBDiskBtn,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                        160,
                                                        org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).add(
                                diskInformationLB,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                198, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap(22,
                                Short.MAX_VALUE)));
        diskInformationPanelLayout.setVerticalGroup(diskInformationPanelLayout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                diskInformationPanelLayout.createSequentialGroup().add(
                        diskInformationLB).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(
                        diskInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING,
                                false).add(modelNameValueLB,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 21,
                                Short.MAX_VALUE).add(modelNameLB)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                        diskInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.TRAILING,
                                false).add(diskCapacityValueLB,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 21,
                                Short.MAX_VALUE).add(diskCapacityLB)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                        diskInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING,
                                false).add(serialNumberLB,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).add(serialNumberValueLB,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                        diskInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING).add(
                                firmwareVersionValueLB,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
                                firmwareVersionLB)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                        diskInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.TRAILING,
                                false).add(diskStatusLB).add(diskStatusValueLB,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                        diskInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING,
                                false).add(temperatureStatusValueLB,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
                                temperatureStatusLB)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                        diskInformationPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.LEADING,
                                false).add(healthStatusValueLB,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
                                healthStatusLB)).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.RELATED).add(
                                eraseRIBDiskBtn).addContainerGap(-1,
                                Short.MAX_VALUE)));

        statusLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));

        setPreferredSize(new java.awt.Dimension(550, 418));

        mainPanel.setOpaque(false);

        mercuryScrollPane1.setHorizontalScrollbarPolicy(0);
        mercuryScrollPane1.setHorizontionScrollBarDisplayed(false);
        mercuryScrollPane1.setUsingBorder(false);
        mercuryScrollPane1.setVerticalScrollbarPolicy(0);
        mercuryScrollPane1.setView(volumeTree);

        // The 326 by 378 layout below only reserves space until paintInfoPanel installs a layout
        // holding a real panel.
        infoContainer.setBackground(new java.awt.Color(153, 255, 0));
        infoContainer.setOpaque(false);

        org.jdesktop.layout.GroupLayout infoContainerLayout = new org.jdesktop.layout.GroupLayout(
                infoContainer);
        infoContainer.setLayout(infoContainerLayout);
        infoContainerLayout.setHorizontalGroup(infoContainerLayout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(0, 326,
                Short.MAX_VALUE));
        infoContainerLayout.setVerticalGroup(infoContainerLayout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(0, 378,
                Short.MAX_VALUE));

        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(
                mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                mainPanelLayout.createSequentialGroup().addContainerGap()
                        .add(mercuryScrollPane1,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                170,
                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                org.jdesktop.layout.LayoutStyle.UNRELATED).add(infoContainer,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).addContainerGap()));
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                        org.jdesktop.layout.GroupLayout.TRAILING,
                mainPanelLayout.createSequentialGroup().addContainerGap().add(
                        mainPanelLayout.createParallelGroup(
                                org.jdesktop.layout.GroupLayout.TRAILING).add(
                                org.jdesktop.layout.GroupLayout.LEADING, infoContainer,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).add(
                                org.jdesktop.layout.GroupLayout.LEADING, mercuryScrollPane1,
                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                378,
                                Short.MAX_VALUE)).addContainerGap()));

        // This top-level layout shows mainPanel. init replaces it with a layout chosen by the
        // connected-disk count.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(
                this);
        this.setLayout(layout);
        layout
                .setHorizontalGroup(layout.createParallelGroup(
                        org.jdesktop.layout.GroupLayout.LEADING).add(mainPanel,
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE));
        layout
                .setVerticalGroup(layout.createParallelGroup(
                        org.jdesktop.layout.GroupLayout.LEADING).add(mainPanel,
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE));
    }

    private void volumeTreeMouseClicked(MouseEvent evt)
    {
        boolean isCorrectPressed = evt.isControlDown() & evt.BUTTON1 == evt
                .getButton();
        isCorrectPressed = isCorrectPressed | evt.BUTTON3 == evt.getButton();
        volumeTree.updateUI();
    }

    private void volumeTreeMousePressed(MouseEvent evt)
    {

    }

    /**
     * Reacts to a new selection. A selected free or invalid group header is deselected; any other
     * node refreshes the detail pane.
     */
    private void volumeTreeValueChanged(TreeSelectionEvent evt)
    {
        try
        {
            JTree tree = ((JTree) evt.getSource());
            TreePath path = tree.getSelectionPath();
            // A null path, such as the one that follows clearSelection below, returns at once, so
            // deselecting does not loop back into updateData.
            if(path==null)
                return;
            // TreePath.toString joins the node texts as "[a, b]", so these strings match exactly
            // the two group nodes one level below root.
            boolean abnormal = (path.toString().equals(
                    "[" + DAS + ", " + bundle.getString("freedisk") + "]"))
                    | (path.toString().equals("[" + DAS + ", "
                            + bundle.getString("InvalidRAIDDisk") + "]"));
            if (abnormal)
            {
                tree.clearSelection();
            } else
            {
                updateData();
            }
            dispatchEvent(new MouseEvent(jButton1, 1, 0, 0, 0, 0, 1, false));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Erases the disk last shown in the detail pane after a typed confirmation. The work is queued
     * through WorkerUtilities. It stops the threads, waits for them, and calls clearDiskRIB. The
     * finally block ends with mainResource.deviceNotFound() whatever happens.
     */
    private void eraseRIBDiskBtnActionPerformed(ActionEvent evt)
    {
        if (!showYesConfirm())
            return;
        WorkerUtilities.getInstance().invokeLater(new Runnable(){

            public void run()
            {
                try
                {
                   int waitTimes = 0;
                    cancelAllThread();
                   // The loop waits until all three threads have finished, at most 31 two-second
                   // sleeps, about a minute, before giving up.
                   while (!(isDetectRAIDStatusFinish && isRemainderTimerFinish && diskTemperatureMonitor.isFinish()))
                   {
                       Thread.sleep(2 * 1000);
                       waitTimes++;
                       if (waitTimes > 30)
                       {
                           JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Other job still busy.",
                                   mainResource.getDASData().getVPDKey(), JOptionPane.INFORMATION_MESSAGE);
                           mainResource.deviceNotFound();
                           return;
                       }
                   }
                    // currentDiskID holds the port of the last disk leaf shown. The button is
                    // hidden only when the erase succeeds.
                    boolean flag = clearDiskRIB(currentDiskID);
                    if (flag)
                    {
                        eraseRIBDiskBtn.setEnabled(false);
                        eraseRIBDiskBtn.setVisible(false);
                    }
                }
                catch (Exception e)
                {
                   
                } finally
                {
                    // Runs after success, failure, timeout and swallowed exceptions alike.
                    mainResource.deviceNotFound();
                }
            }
        });
    }

    private void rebuildingBtnActionPerformed(ActionEvent evt)
    {
        // Rebuild uses the first status-5 disk, else the first unused disk; with no unused disk
        // the button does nothing.
        if(unusedDiskList.size()>0)
        {
            DiskData diskData = (DiskData)unusedDiskList.get(0);
            for (int k = 0; k < unusedDiskList.size(); k++)
            {
                if (DSJNI.PORT_UNUSED == ((DiskData)unusedDiskList.get(k)).getPortStatus())
                {
                    diskData = (DiskData)unusedDiskList.get(k);
                    break;
                }
            }
            // The confirmation is asked only after the target is chosen, so cancelling leaves the
            // disk and the button unchanged.
            if (!showYesConfirm())
                return;
            int portID = Integer.parseInt(diskData.getPortID());
            portID = portID + 0x10;// + 0x10 requests the erase for a rebuild
            // A failed erase has already shown its error in clearDiskRIB, so the method returns
            // with the button still visible.
            boolean flag = clearDiskRIB(portID);
            if (!flag)
                return;
            rebuildingBtn.setEnabled(false);
            rebuildingBtn.setVisible(false);
            // After a successful erase, showRemainderTime starts the timer thread if none is
            // alive, so the volume pane can show the remaining time.
            showRemainderTime();
            waitPortStatusChange();
        }
    }

    private void waitPortStatusChange()
    {
    }
}
