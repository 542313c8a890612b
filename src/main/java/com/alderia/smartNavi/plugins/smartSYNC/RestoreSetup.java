/*
 * Swing panel for restoring backed-up folders. The user picks a source (the connected NAS or DAS,
 * or a local drive), browses its backup tree, ticks folders, and rsync copies them back either to
 * their original absolute paths or under a chosen folder. Changing either combo box starts a
 * worker thread that works out a root path (a mounted share, a remote path or a mount point),
 * stores it in the root OutlineNode and rebuilds the tree. Tree clicks keep the OutlineNode
 * selection flags and the SimTree record in step, and the restore button is enabled only while
 * that record is non-empty. Pressing restore gathers the deepest ticked paths into pathList and
 * passes one rsync command per path to an RsyncFile worker. Fields such as destinationName,
 * devicename, isLanNAS and the root node are written from these worker threads as well as from the
 * event thread.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.das.tool.MountPointHandler;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.plugins.album.FolderHandler;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class RestoreSetup extends javax.swing.JPanel implements SubpluginInterface, Runnable {
    /**
     * The static block sets the level to ALL, so every message from this logger passes its level
     * check whatever the log4j configuration sets.
     */
    static Logger log = Logger.getLogger(RestoreSetup.class);
    static {
        log.setLevel(Level.ALL);
    }
    boolean testflag = true;
    MainResource mainresource;
    LogEvent logevent;
    OutlineNode outlineNode;
    DefaultTreeModel treeModel;
    SimTree simtreeRestore;
    /**
     * Every user-visible string comes from this bundle. A missing key makes getString throw
     * MissingResourceException, which inside the constructor ends in the catch that only prints
     * the trace.
     */
    java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
    ImageIcon ICON_TREE_OPEN = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/icon1.png"));
    ImageIcon ICON_TREE_CLOSED = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/icon2.png"));
    ImageIcon ICON_OPEN_OF = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/open_of.png"));
    /**
     * Set only when the resource is a NAS. It is used both for device mapping and for the rsync
     * daemon address.
     */
    String IP;
    String PASSWORD;
    Thread th;
    JTree tree = null;
    /**
     * Chooses how restoreStart builds its rsync command. When true, the source is a path on this
     * machine (a mounted share or a mount point). When false, the source is an rsync daemon URL on
     * IP at the port from getSpacialPort. The folder-name worker sets it each time the selection
     * changes.
     */
    boolean isLanNAS = true;
    /**
     * The remote folder relative to the NAS share root. It is "" for the user's home folder and
     * "/" plus the share name otherwise, and it is also copied into the root node's pathStr.
     */
    String remotePath = "";
    boolean hasWanFunction = false;
    /**
     * Index 0 holds the connected device entry and the last entry is the local-drive label.
     * jcbDestinationItemStateChanged tells the two sources apart only by this index.
     */
    DefaultComboBoxModel cbModelDestination = new DefaultComboBoxModel();
    /**
     * Folders offered on the device: "Home" first, then the share or mount-point names.
     * jcbFolderName shows this model while the device entry is chosen.
     */
    DefaultComboBoxModel cbModelMachineFolderName = new DefaultComboBoxModel();
    DefaultComboBoxModel cbModelLocalDrive = new DefaultComboBoxModel();
    FolderHandler folderHandler = FolderHandler.getInstance();
    /** backup data to Machine folder or Local Drive */
    private boolean backupToMachine = true;
    /**
     * The folder name last picked in jcbFolderName. For a LAN home restore it is replaced by
     * USERNAME. getRestorePath() reads it to find the matching mounted share.
     */
    String destinationName = "";

  String USERNAME;
    /**
     * The resolved source location. It is a mount path for LAN or DAS or local drives, and the raw
     * combo item inside restoreStart.
     */
    String devicename = null;
    /**
     * The instance that getInstance returns. The constructor overwrites it first, so it always
     * refers to the panel built most recently.
     */
    static RestoreSetup self;

    public RestoreSetup(MainResource mainresource) {
        try {
            // self is assigned before anything that can throw. getInstance therefore returns this
            // panel even if the rest of construction fails and the catch swallows the error.
            RestoreSetup.self = this;

            this.mainresource = mainresource;
            logevent = new LogEvent(mainresource);
            simtreeRestore = new SimTree();

            // IP stays null for a DAS. The DAS branches never read it.
            if (mainresource.isNAS()) {
                IP = mainresource.getNASData().getIP();
            }
            USERNAME = mainresource.getUsername();
            PASSWORD = mainresource.getPassword();
            // initComponents needs mainresource and simtreeRestore already set, because it builds
            // the root OutlineNode and the tree listener from them.
            initComponents();

            java.awt.Font fontLabel = restoreFromeLabel.getFont();
            java.awt.FontMetrics fontMetricsLabel = restoreFromeLabel.getFontMetrics(fontLabel);
            int lengthLabel = fontMetricsLabel.stringWidth(bundle.getString("Restore your data from"));

            fontLabel = restoreToLabel.getFont();
            fontMetricsLabel = restoreToLabel.getFontMetrics(fontLabel);
            lengthLabel = fontMetricsLabel.stringWidth(bundle.getString("Restore your data to"));


            originalRB.setOpaque(false);
            specificRB.setOpaque(false);
            jcbDestination.setOpaque(false);
            jcbFolderName.setOpaque(false);

            // Adding the first element to an empty DefaultComboBoxModel selects it, and that makes
            // the attached JComboBox fire its item listener. So filling these models here already
            // triggers jcbDestinationItemStateChanged and jcbFolderNameItemStateChanged, which
            // start the first background tree load.
            if (mainresource.isNAS()) {
                supportWANFunction();

                cbModelDestination.addElement(mainresource.getNASData().getProductType() + " @ " + IP);
                cbModelMachineFolderName.addElement("Home");

                // With the WAN function, the share list comes from a permission query to the NAS.
                // Otherwise it comes from the LAN folder names that FolderHandler collects once
                // and caches.
                if (hasWanFunction) {
                    List lst = this.getPermissionShareFolders();
                    for (int i = 0; i < lst.size(); i++) {
                        cbModelMachineFolderName.addElement(lst.get(i));
                    }
                } else {
                    if (!folderHandler.isLanDataCollected()) {
                        folderHandler.collectLanFolderName(mainresource.getNASData().getIP(), mainresource.getUsername(), mainresource.getPassword());
                    }
                    List lst = folderHandler.getFolders();
                    for (int i = 0; i < lst.size(); i++) {
                        cbModelMachineFolderName.addElement(lst.get(i));
                    }
                }
                // remove the user name folder
                cbModelMachineFolderName.removeElement(USERNAME);
            } else if (mainresource.isDAS()) {
                cbModelDestination.addElement(mainresource.getDASData().getAlias());
                DASData das = mainresource.getDASData();
                java.util.List lst = das.getMountPoints();
                cbModelMachineFolderName.addElement(lst.get(0));
            }

            // The local-drive label always goes last in the destination model, after the device
            // entry. Mount points fill the separate cbModelLocalDrive, which is shown only when
            // that label is chosen.
            cbModelDestination.addElement(bundle.getString("Local drive"));
            List lstDrive = BackupSetup.getAllMountPoints();
            for (int i = 0; i < lstDrive.size(); i++) {
                cbModelLocalDrive.addElement(lstDrive.get(i));
            }

            fileChooserButton.setText("");
            fileChooserButton.setIcon(ICON_OPEN_OF);

            // The restore button starts enabled only if the SimTree already holds entries. Tree
            // clicks and the restore worker later keep this rule.
            if (simtreeRestore.getSize() == 0) {
                restoreBtn.setEnabled(false);
            } else {
                restoreBtn.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RestoreSetup getInstance() {
        return self;
    }

    /**
     * Sets hasWanFunction when the NAS reports support for function 5. On a NAS the method only
     * ever sets the flag to true and never clears it, and for any other device it sets it to
     * false.
     */
    private void supportWANFunction() {

        if (!mainresource.isNAS()) {
            this.hasWanFunction = false;
            return;
        }

        if (mainresource.getNASData().isSupportedFunction(5)) {
            hasWanFunction = true;
        }
    }

    /**
     * Sends the "navi_getShareFolderPermission" request for the current user and keeps each share
     * whose returned value parses to 1 or 2. The Hashtable gives no order, so the list order is
     * unspecified. If any value is not numeric, parseInt throws and the list returned holds only
     * the shares read before that point. A connection failure returns an empty list.
     */
    private java.util.List getPermissionShareFolders() {
        java.util.List lst = new ArrayList();
        try {
            navi_ConnEngine engine = new navi_ConnEngine(
                    mainresource.getNASData().getPhpTcpPort());

            engine.connect(mainresource.getNASData().getIP());
            engine.setIdent("navi_getShareFolderPermission");
            engine.addData("user", mainresource.getUsername());
            Hashtable htResult = engine.sendRequest();
            Iterator it = htResult.entrySet().iterator();
            Map.Entry value = null;
            while (it.hasNext()) {
                value = (Map.Entry) it.next();
                if (Integer.parseInt((String) value.getValue()) == 1 ||
                        Integer.parseInt((String) value.getValue()) == 2) {
                    lst.add((String) value.getKey());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lst;
    }

    /**
     * Maps the user's home share, shows a "Checking" title with an animated dot count while the
     * mapping runs, then loads the tree from the restore path or reports that no mapping was
     * found. The loop polls getLock once a second, so this must run on a thread other than the
     * event thread.
     */
    public void run() {
        try {
            if (isLanNAS) {
                int counter = 0;

                DeviceMapping devicemap = new DeviceMapping(IP, USERNAME, PASSWORD);
                devicemap.start();
                while (devicemap.getLock()) {
                    // counter % 6 cycles the dot count from 1 to 6. For example, after seven polls
                    // counter is 7, the case is 1 and the title ends in two dots.
                    switch (counter % 6) {
                        case 0:
                            mainTitle.setText(bundle.getString("Restore - Checking") + ".");
                            break;
                        case 1:
                            mainTitle.setText(bundle.getString("Restore - Checking") + "..");
                            break;
                        case 2:
                            mainTitle.setText(bundle.getString("Restore - Checking") + "...");
                            break;
                        case 3:
                            mainTitle.setText(bundle.getString("Restore - Checking") + "....");
                            break;
                        case 4:
                            mainTitle.setText(bundle.getString("Restore - Checking") + ".....");
                            break;
                        case 5:
                            mainTitle.setText(bundle.getString("Restore - Checking") + "......");
                            break;
                    }
                    counter++;
                    Thread.sleep(1000);
                }
                mainTitle.setText(bundle.getString("Restore - NAS"));
                // The root path is built only after the mapping thread has released its lock.
                // getRestorePath looks up the freshly mounted share by host alias and
                // destinationName.
                if (devicemap.getResult()) {
                    outlineNode.pathStr = getRestorePath();
                    outlineNode.reload();
                    treeModel.reload();
                } else {
                    JOptionPane.showMessageDialog(mainresource.getMainFrame(), bundle.getString("The device mapping not found"), bundle.getString("System Message"), JOptionPane.ERROR_MESSAGE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshUI() {
    }

    public String getRestorePath() {
        String restorepath = null;
        try {
            String backupdatafolder = "BACKUPDATA_" + USERNAME.replaceAll("\\\\", "\\_");
            String hostName = null;


            if (mainresource.isNAS()) {
                hostName = mainresource.getNASData().getAlias();
                devicename = getDeviceName(hostName, destinationName);
            } else if (mainresource.isDAS()) {
                DASData das = mainresource.getDASData();
                if (das.isUSBDAS()) {
                    devicename = MountPointHandler.getUSBMountPoint(das.getSNUSB());
                } else if (das.isFirewireDAS()) {
                    devicename = MountPointHandler.getFireWireMountPoint(das.getGUID());
                }

                // unescape spaces in the mount point name
                devicename = devicename.replaceAll("\\\\ ", " ");
            }

            String localhostname = InetAddress.getLocalHost().getHostName();

            restorepath = devicename + "/" + backupdatafolder + "/" + localhostname;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return restorepath.trim();
    }

    /**
     * Same layout as getRestorePath() but with a known mount path and no lookup. A DAS always uses
     * the fixed folder "BACKUPDATA_user" instead of the user's name. For example, "/Volumes/d" on
     * host "host1" gives "/Volumes/d/BACKUPDATA_user/host1".
     */
    public String getRestorePath(String devicename) {
        String restorepath = null;
        try {
            String backupdatafolder = "BACKUPDATA_" + USERNAME.replaceAll("\\\\", "\\_");
            String hostName = null;


            if (mainresource.isNAS()) {
            } else if (mainresource.isDAS()) {
                backupdatafolder = "BACKUPDATA_user";
            }

            String localhostname = InetAddress.getLocalHost().getHostName();

            restorepath = devicename + "/" + backupdatafolder + "/" + localhostname;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return restorepath.trim();
    }

    /**
     * Scans the mount listing from BackupSetup.getDrive for entries that contain hostName. For
     * each one, it takes the text between the first "on" and the next "(" as a candidate mount
     * path, and returns the first trimmed candidate containing hostName + "@" + destinatonName, or
     * "" when none matches. Each match of hostName must lie at least 14 characters into the
     * remaining text, or substring throws.
     */
    public static String getDeviceName(String hostName, String destinatonName) {
        MainResource mr = SmartSYNC.getMainResource();
        String readmessage = BackupSetup.getDrive();
        java.util.List device = new ArrayList();
        boolean flag = false;

        flag = readmessage.indexOf(hostName) >= 0 ? true : false;
        //flag == true means there is at least one mounted folder
        int index = readmessage.indexOf(hostName);
        int index2 = 0;
        int index3 = 0;
        String readmessage3 = null;

        // each mount entry is read from 14 characters before the host name up to the "("
        while (flag) {
            readmessage = readmessage.substring(index - 14);
            index2 = readmessage.indexOf("on");
            index3 = readmessage.indexOf("(");
            // The slice skips "on" plus the following space and stops one character before "(".
            // For a slice "... on /Volumes/nas@user1 (smbfs)" the candidate is "
            // /Volumes/nas@user1"; the later trim removes the leading space.
            readmessage3 = readmessage.substring(index2 + 2, index3 - 1);
            device.add(readmessage3);
            // Cutting past the "(" moves the scan to the next entry, so each loop pass consumes
            // one entry and the loop ends when hostName no longer appears.
            readmessage = readmessage.substring(index3 + 1);
            flag = readmessage.indexOf(hostName) >= 0 ? true : false;
            index = readmessage.indexOf(hostName);
        }

        String result = "";
        for (int i = 0; i < device.size(); i++) {
            String node = (String) device.get(i);
            node = node.trim();
            if (node.indexOf(hostName + "@" + destinatonName) >= 0) {
                result = node;
                return result;
            }
        }
        return "";
    }

    /**
     * Same scan as the two-argument version, but it matches hostName + "@" + the current user
     * name. It falls back to the default user name when none is set, so it finds the share mounted
     * for that user.
     */
    public static String getDeviceName(String hostName) {
        MainResource mr = SmartSYNC.getMainResource();
        String readmessage = BackupSetup.getDrive();
        java.util.List device = new ArrayList();
        boolean flag = false;

        flag = readmessage.indexOf(hostName) >= 0 ? true : false;
        //flag == true means there is at least one mounted folder
        int index = readmessage.indexOf(hostName);
        int index2 = 0;
        int index3 = 0;
        String readmessage3 = null;

        // each mount entry is read from 14 characters before the host name up to the "("
        while (flag) {
            readmessage = readmessage.substring(index - 14);
            index2 = readmessage.indexOf("on");
            index3 = readmessage.indexOf("(");
            readmessage3 = readmessage.substring(index2 + 2, index3 - 1);
            device.add(readmessage3);
            readmessage = readmessage.substring(index3 + 1);
            flag = readmessage.indexOf(hostName) >= 0 ? true : false;
            index = readmessage.indexOf(hostName);
        }

        String userName = mr.getUsername();
        if (userName == null) {
            userName = mr.getDefaultUsername();
        }
        for (int i = 0; i < device.size(); i++) {
            String node = (String) device.get(i);
            node = node.trim();
            if (node.indexOf(hostName + "@" + userName) >= 0) {
                return node;
            }
        }
        return "";
    }

    /**
     * Runs "net use" and joins its output lines with no separator between them. It waits for the
     * process before returning and returns null if starting or reading fails.
     */
    private String getDrive() {
        Process exe = null;
        try {
            String command = "net use ";
            exe = Runtime.getRuntime().exec(command);
            String buffer = null;
            StringBuffer readmessage = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(exe.getInputStream()));
            while ((buffer = reader.readLine()) != null) {
                readmessage.append(buffer);
            }
            exe.waitFor();
            reader.close();

            return readmessage.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one rsync command per entry in pathList and hands each to the same RsyncFile with its
     * source and target pair. It then disables the panel, logs the start, starts the worker and
     * shows a notice on its own thread, so this method returns while the dialog is still open. It
     * runs on the restore worker thread, not the event thread.
     */
    public void restoreStart() {
        try {
            RsyncFile rsyncfile = null;
            if (mainresource.isNAS()) {
                rsyncfile = new RsyncFile(mainresource, null, mainresource.getNASData().getIP(), mainresource.getUsername(), null);
                rsyncfile.setIs4600(true);
            } else if (mainresource.isDAS()) {
                rsyncfile = new RsyncFile(mainresource, null, null, mainresource.getUsername(), null);
            }
            // The combo item is read again here because the folder-name worker may have replaced
            // devicename with a resolved mount path. For a WAN restore, the "Home" check below
            // relies on the raw item.
            devicename = (String) jcbFolderName.getSelectedItem();
            String LOCALHOSTNAME = InetAddress.getLocalHost().getHostName();
            String deviceLocation = devicename;
            for (int i = 0; i < pathList.size(); i++) {
                //check Restore to original folder or Specify location
                String cmd = "";
                String path = (String) pathList.get(i);
                String restoreTO = "";
                if (specificRB.isSelected()) {

                    if ("/Users".equals(restoreTO)) {
                        path = path + "/";
                    }

                    // For a specific folder, the target is "<chosen>/RestoreData_<user>" plus the
                    // part of the source after the local host name. Source
                    // "/Volumes/s/BACKUPDATA_user1/host1/Users/user1/Docs" with chosen "/tmp/r"
                    // gives "/tmp/r/RestoreData_user1/Users/user1/Docs". The directory is created
                    // first.
                    restoreTO = specificTF.getText().trim();
                    if (mainresource.isDAS()) {
                        restoreTO = restoreTO + "/RestoreData_" + "user";
                    } else {
                        restoreTO = restoreTO + "/RestoreData_" + mainresource.getUsername();
                    }

                    // split with limit 2 cuts at the first match of the host name, which is
                    // treated as a regular expression. Element 1 is then the original absolute
                    // path, and it throws if the name does not occur in path.
                    restoreTO += path.split(LOCALHOSTNAME, 2)[1];
                    File file = new File(restoreTO);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The trailing slash makes rsync copy the contents of the source folder into
                    // restoreTO. Without it rsync would create one more nested folder of the same
                    // name.
                    path = path + "/";

                } else {
                    // restore to the original location
                    restoreTO = path.split(LOCALHOSTNAME, 2)[1];

                    //Check if restore path is root folder, if so, restoreTO must be "/".
                    if (restoreTO.split("/").length > 2) {
                        File file = new File(restoreTO);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        restoreTO = file.getParent();
                    } else if (restoreTO.split("/").length == 2) {
                        // A one-level path such as "/Apps" splits to two parts. When the source
                        // ends in the same name, the target becomes "/" so the folder lands at the
                        // root instead of inside itself.
                        if (!"/Users".equals(restoreTO)) {
                            //compare pathList last name and restoreTo last name
                            String srcLastName = path.split("/")[path.split("/").length - 1];
                            String destLastName = restoreTO.split("/")[1];
                            if (srcLastName.equals(destLastName)) {
                                restoreTO = "/";
                            }
                        }
                    }

                    // A source ending in "/Users" gets a trailing slash, so its contents merge
                    // into the existing /Users folder instead of creating /Users/Users.
                    if (path.split(LOCALHOSTNAME, 2)[1].endsWith("/Users")) {
                        path = path + "/";
                    }
                }
                String volumeName = "/VOLUME1";
                if (isLanNAS) {
                    cmd = "rsync -rltv --inplace --exclude=\\.[Dl][oS]* \"" + path + "\" \"" + restoreTO + "\"";
                } else {
                    // WAN sources use the rsync daemon on IP at the port stored for this NAS.
                    // "Home" maps to "/homes/<user>" and any other share to "". Example: volume
                    // "/VOLUME1", Home, user "user1" and path "/Docs" give the module path
                    // "SMARTNAVI/VOLUME1/homes/user1/Docs".
                    String specialPort = getSpacialPort();
                    if ("Home".equalsIgnoreCase(devicename)) {
                        deviceLocation = "/homes/" + USERNAME;
                    } else {
                        deviceLocation = "";
                    }
                    volumeName = "/VOLUME1";
                    // Only when function 17 reports version 2 is the volume looked up per folder
                    // instead of the fixed "/VOLUME1". A home folder is looked up as "homes", and
                    // any other share is looked up by name after refreshing the WAN folder list.
                    if (2 == mainresource.getNASData().getFunctionVersion(17)) {
                        String deviceRestoreFolder = (String) jcbFolderName.getSelectedItem();
                        if ("Home".equalsIgnoreCase(deviceRestoreFolder)) {
                            deviceRestoreFolder = "homes";
                            volumeName = folderHandler.collectWanFolderNameVessRAID(mainresource.getNASData().getIP(), mainresource.getNASData().getPhpTcpPort(), deviceRestoreFolder);
                        } else {
                            folderHandler.collectWanFolderName(mainresource.getNASData().getIP(), mainresource.getNASData().getPhpTcpPort());
                            volumeName = folderHandler.getVolumeNameAccordingtoFolderName(deviceRestoreFolder);
                        }
                    }
                    cmd = "rsync -rltv --port=" + specialPort + " --inplace --exclude=\\.[Dl][oS]* \"promise@" + IP + "::"+"SMARTNAVI"+volumeName + deviceLocation + path + "\" \"" + restoreTO + "\"";
                }
                // Both calls go to the same RsyncFile for every path, and start is called only
                // once, after the loop.
                rsyncfile.SetRsyncCmd(cmd);
                rsyncfile.setFromTo(cmd, new String[]{path, restoreTO});
            }
            setEnabled(false);
            logevent.writeSmartSYNCEvent("INFO", "", "Restore data from " + deviceLocation + " is initializing...");
            rsyncfile.typeforlog = "restore";
            rsyncfile.start();
            Thread t = new Thread(new Runnable() {

                public void run() {
                    if (mainresource.isNAS()) {
                        JOptionPane.showMessageDialog(mainresource.getRootFrame(), bundle.getString("Restore is start"), mainresource.getNASData().getIP(), JOptionPane.INFORMATION_MESSAGE);
                    } else if (mainresource.isDAS()) {
                        JOptionPane.showMessageDialog(mainresource.getRootFrame(), bundle.getString("Restore is start"), mainresource.getDASData().getVPDKey(), JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
            t.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void main(String msg[]) {
        String path = "/Users/jdoe/BACKUPDATA_jdoe/jdoemac.local/Users";
        String regex = ".*(" + path + ")";
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(regex);
        java.util.regex.Matcher m = pattern.matcher(path);
        if (m.find()) {
        }


    }

    /**
     * Reads the rsync port saved for this NAS's MAC address from the RSYNC_PORT table. The table
     * is created through the SYS.SYSTABLES catalog check if it does not exist yet. The method
     * returns "873", the standard rsync daemon port, when no row exists, and "" if the database
     * work throws before a value is read.
     */
    private String getSpacialPort() {
        String port = "";
        String mac = "";
        java.sql.Connection connection = null;
        java.sql.Statement statement = null;
        java.sql.PreparedStatement preparedStatement = null;
        java.sql.ResultSet rSet = null;
        SmartDB nasDB = null;
        nasDB = mainresource.getSmartDB();
        mac = mainresource.getNASData().getMAC();

        try {
            connection = nasDB.getConnection();
            statement = connection.createStatement();


            String sqlcommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = 'RSYNC_PORT'";
            rSet = statement.executeQuery(sqlcommand);
            // A new table starts empty, so the lookup below always falls back to the default port
            // the first time.
            if (!rSet.next()) {
                sqlcommand = "CREATE TABLE RSYNC_PORT(" +
                        "mac VARCHAR(128) NOT NULL," +
                        "port VARCHAR(32) NOT NULL" +
                        ")";
                statement.execute(sqlcommand);
            }


            sqlcommand = "select * from RSYNC_PORT where mac = ?";
            preparedStatement = connection.prepareStatement(sqlcommand);
            preparedStatement.setString(1, mac);

            rSet = preparedStatement.executeQuery();
            if (rSet.next()) {
                port = rSet.getString("port");
            } else {
                port = "873";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                rSet.close();
                statement.close();
                if (preparedStatement != null) {
                    preparedStatement.close();
                }
                nasDB.releaseConnection(connection);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return port;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        mainTitle = new javax.swing.JLabel();
        // Creates the root OutlineNode, the tree that shows it, both combo boxes with their
        // listeners, the destination radio buttons and the layout. It must run before the
        // constructor fills the combo models, because the models are attached here.
        JTree tree = new JTree();
        buttonGroup1 = new javax.swing.ButtonGroup();
        restoreFromPanel = new javax.swing.JPanel();
        jcbDestination = new javax.swing.JComboBox();
        restoreFromeLabel = new javax.swing.JLabel();
        jcbFolderName = new javax.swing.JComboBox();
        specificRB = new javax.swing.JRadioButton();
        originalRB = new javax.swing.JRadioButton();
        restoreToLabel = new javax.swing.JLabel();
        restoreBtn = new javax.swing.JButton();
        specificTF = new javax.swing.JTextField();
        fileChooserButton = new javax.swing.JButton();
        treeScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        busyMessageLB = new javax.swing.JLabel();
        mainTitle.setFont(new java.awt.Font("Dialog", 1, 24));
        mainTitle.setForeground(new java.awt.Color(51, 102, 255));
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/smartSYNC/resource/bundle/ResourceBundle");
        mainTitle.setText(bundle.getString("Restore"));
        if (mainresource.isNAS()) {
            // The root's third argument is the device's product type or alias.
            // NodeSelectionListener gets the same string as rootname and uses it to find where its
            // walk up the tree stops.
            outlineNode = new OutlineNode("Mac OS X", "", mainresource.getNASData().getProductType(), simtreeRestore);
        } else if (mainresource.isDAS()) {
            outlineNode = new OutlineNode("Mac OS X", "", mainresource.getDASData().getAlias(), simtreeRestore);
        }
        treeModel = new DefaultTreeModel(outlineNode);
        tree = new JTree(treeModel);
        tree.setCellRenderer(new NASRenderer());
        tree.setOpaque(false);
        if (mainresource.isNAS()) {
            tree.addMouseListener(new NodeSelectionListener(tree, simtreeRestore, mainresource.getNASData().getProductType()));
        } else if (mainresource.isDAS()) {
            tree.addMouseListener(new NodeSelectionListener(tree, simtreeRestore, mainresource.getDASData().getAlias()));
        }
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {

            public void treeWillCollapse(TreeExpansionEvent evt) throws ExpandVetoException {
            }

            public void treeWillExpand(TreeExpansionEvent evt) throws ExpandVetoException {
                treeTreeWillExpand(evt);
            }
        });
        // Expanding a node loads its children lazily through treetree_treeExpanded. The
        // will-expand hook forwards to an empty method and vetoes nothing.
        tree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {

            public void treeCollapsed(javax.swing.event.TreeExpansionEvent evt) {
            }

            public void treeExpanded(javax.swing.event.TreeExpansionEvent evt) {
                treetree_treeExpanded(evt);
            }
        });
        restoreFromPanel.setOpaque(false);
        jcbDestination.setModel(cbModelDestination);
        jcbDestination.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcbDestinationItemStateChanged(evt);
            }
        });
        restoreFromeLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        restoreFromeLabel.setForeground(new java.awt.Color(255, 255, 255));
        restoreFromeLabel.setText(bundle.getString("Restore your data from"));
        jcbFolderName.setModel(cbModelMachineFolderName);
        jcbFolderName.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcbFolderNameItemStateChanged(evt);
            }
        });
        org.jdesktop.layout.GroupLayout restoreFromPanelLayout = new org.jdesktop.layout.GroupLayout(restoreFromPanel);
        restoreFromPanel.setLayout(restoreFromPanelLayout);
        restoreFromPanelLayout.setHorizontalGroup(
                restoreFromPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(restoreFromPanelLayout.createSequentialGroup().add(restoreFromeLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE).add(9, 9, 9).add(jcbDestination, 0, 165, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jcbFolderName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 154, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));
        restoreFromPanelLayout.setVerticalGroup(
                restoreFromPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(restoreFromPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(restoreFromeLabel).add(jcbDestination, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jcbFolderName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));
        buttonGroup1.add(specificRB);
        specificRB.setFont(new java.awt.Font("Dialog", 0, 12));
        specificRB.setForeground(new java.awt.Color(255, 255, 255));
        specificRB.setText(bundle.getString("Restore to a specific folder"));
        specificRB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        buttonGroup1.add(originalRB);
        originalRB.setFont(new java.awt.Font("Dialog", 0, 12));
        originalRB.setForeground(new java.awt.Color(255, 255, 255));
        originalRB.setSelected(true);
        originalRB.setText(bundle.getString("Restore to original folder"));
        originalRB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        restoreToLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        restoreToLabel.setForeground(new java.awt.Color(255, 255, 255));
        restoreToLabel.setText(bundle.getString("Restore your data to"));
        restoreBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        restoreBtn.setForeground(new java.awt.Color(51, 51, 51));
        restoreBtn.setText(bundle.getString("Restore"));
        restoreBtn.setFocusPainted(false);
        restoreBtn.setMaximumSize(new java.awt.Dimension(95, 27));
        restoreBtn.setPreferredSize(new java.awt.Dimension(95, 27));
        restoreBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                restoreBtnActionPerformed(evt);
            }
        });
        fileChooserButton.setForeground(new java.awt.Color(255, 255, 255));
        fileChooserButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/open_of.png"))); // NOI18N
        fileChooserButton.setBorderPainted(false);
        fileChooserButton.setContentAreaFilled(false);
        fileChooserButton.setFocusPainted(false);
        fileChooserButton.setRequestFocusEnabled(false);
        fileChooserButton.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/open_on.png"))); // NOI18N
        fileChooserButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileChooserButtonActionPerformed(evt);
            }
        });
        treeScrollPane.setBackground(new java.awt.Color(204, 0, 255));
        treeScrollPane.setHorizontionScrollBarDisplayed(false);
        treeScrollPane.setView(tree);
        busyMessageLB.setFont(new java.awt.Font("Dialog", 0, 12));
        busyMessageLB.setForeground(new java.awt.Color(255, 255, 255));
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(restoreToLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE).add(326, 326, 326)).add(layout.createSequentialGroup().add(originalRB, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE).add(264, 264, 264)).add(layout.createSequentialGroup().add(specificRB, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE).add(274, 274, 274)).add(specificTF, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)).add(6, 6, 6).add(fileChooserButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 31, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(treeScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 567, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.TRAILING, restoreFromPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().add(busyMessageLB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 309, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 158, Short.MAX_VALUE).add(restoreBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(restoreFromPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(treeScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(restoreToLabel).add(3, 3, 3).add(originalRB).add(7, 7, 7).add(specificRB).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.CENTER).add(specificTF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(fileChooserButton)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(restoreBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(busyMessageLB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
    }

    /**
     * Toggles a node's selection on each click and records it in the SimTree. Ticking marks every
     * ancestor up to the root-named node as selected. Unticking clears each ancestor that has no
     * selected child left. It enables the restore button only while the SimTree is non-empty.
     */
    class NodeSelectionListener extends MouseAdapter {

        JTree tree;
        SimTree simtree = null;
        String rootname = null;

        NodeSelectionListener(JTree tree, SimTree simtree, String rootname) {
            this.tree = tree;
            this.simtree = simtree;
            this.rootname = rootname;
        }

        public void mouseClicked(MouseEvent e) {
            int x = e.getX();
            int y = e.getY();
            int row = tree.getRowForLocation(x, y);
            TreePath path = tree.getPathForRow(row);
            // A path of length 2 or less is the root or one of its direct children, and these
            // cannot be toggled. A click outside any row gives a null path and only updates the
            // button.
            if (path != null && path.getPath().length > 2) {
                OutlineNode node = (OutlineNode) path.getLastPathComponent();
                node.setLocationOnScreen(e.getPoint());
                boolean isSelected = !(node.isSelected());
                node.setSelected(isSelected);

                if (isSelected) {
                    OutlineNode parentnode = (OutlineNode) node.getParent();
                    boolean isParentRoot = rootname.equals(parentnode.toString());
                    if (isParentRoot) {
                        // A node directly under the root-named node is recorded with state "1" and
                        // no parent. Deeper ticks record each ancestor with state "0", keyed by
                        // its parent's path, name and own path.
                        simtree.addNode("", "", node.toPathString(), "1");
                    } else {
                        parentnode.isSelected = true;
                        OutlineNode nextparentnode = (OutlineNode) parentnode.getParent();
                        simtree.addNode(nextparentnode.toPathString(), parentnode.toString(), parentnode.toPathString(), "0");
                        while (true) {
                            parentnode = (OutlineNode) parentnode.getParent();
                            if (parentnode.toString().equals(rootname)) {
                                break;
                            } else {
                                parentnode.isSelected = true;
                                nextparentnode = (OutlineNode) parentnode.getParent();
                                simtree.addNode(nextparentnode.toPathString(), parentnode.toString(), parentnode.toPathString(), "0");
                            }
                        }
                    }
                } else {

                    System.out.println("is not Selected ~~");
                    boolean selectedflag = false;
                    OutlineNode parentnode = (OutlineNode) node.getParent();
                    // When unticking, each ancestor that still has a selected child stays
                    // selected, and its SimTree state "1" becomes "2". An ancestor with no
                    // selected child is cleared and removed from the SimTree by its pathStr. The
                    // walk repeats upward until an ancestor named rootname is reached.
                    if (parentnode.toString().equals(rootname) == false) {
                        Enumeration enume = parentnode.children();
                        while (enume.hasMoreElements()) {
                            OutlineNode cnode = (OutlineNode) enume.nextElement();
                            System.out.println("cnode : " + cnode.toPathString());
                            System.out.println("cnode : " + cnode.isSelected);
                            if (cnode.isSelected) {
                                selectedflag = true;

                                break;
                            }
                        }

                        if (selectedflag == true) {
                            parentnode.isSelected = true;
                            System.out.println("parentnode.toPathString() : " + parentnode.toPathString());
                            boolean flag = simtree.getState(parentnode.toPathString()).equals("1");
                            System.out.println("simtree.getState(parentnode.toPathString()).equals(\"1\") : " + flag);
                            if (simtree.getState(parentnode.toPathString()).equals("1")) {
                                simtree.updateState(parentnode.toPathString(), "2");
                            }
                        } else {
                            parentnode.isSelected = false;
                            simtree.removeNode(parentnode.pathStr);
                        }

                        while (true) {
                            selectedflag = false;
                            parentnode = (OutlineNode) parentnode.getParent();
                            if (parentnode.toString().equals(rootname)) {
                                break;
                            } else {
                                enume = parentnode.children();
                                while (enume.hasMoreElements()) {
                                    OutlineNode childnode = (OutlineNode) enume.nextElement();
                                    System.out.println("second time -- cnode : " + childnode.toPathString());

                                    if (childnode.isSelected) {
                                        selectedflag = true;

                                        break;
                                    }
                                }

                                if (selectedflag == true) {
                                    System.out.println("second time -- cnode -selectedflag = " + selectedflag);
                                    boolean flag = simtree.getState(parentnode.toPathString()).equals("1");
                                    System.out.println("simtree.getState(parentnode.toPathString()).equals(\"1\") : " + flag);
                                    if (simtree.getState(parentnode.toPathString()).equals("1")) {
                                        simtree.updateState(parentnode.toPathString(), "2");
                                    }
                                    parentnode.isSelected = true;
                                } else {
                                    parentnode.isSelected = false;
                                    simtree.removeNode(parentnode.pathStr);
                                }
                            }
                        }
                    }
                }
                // nodeChanged makes the renderer redraw the toggled node with its new selection
                // state.
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                model.nodeChanged(node);
                tree.repaint();
            }
            // This check runs on every click, including clicks outside rows, so the button always
            // matches the SimTree size.
            if (simtree.getSize() == 0) {
                restoreBtn.setEnabled(false);
            } else {
                restoreBtn.setEnabled(true);
            }
        }
    }

    /**
     * Loads the children of the expanded node. When a named share rather than "Home" is chosen, it
     * first tells the node which folder it is browsing. On the first expansion only (dirtyflag 0),
     * it reapplies the node's own selection through setSelected after its children are loaded.
     */
    private void treetree_treeExpanded(javax.swing.event.TreeExpansionEvent evt) {
        OutlineNode node = (OutlineNode) evt.getPath().getLastPathComponent();

        if (!"Home".equalsIgnoreCase((String) jcbFolderName.getSelectedItem())) {
            node.setIsRestoreingSpecficFolder(true);
            node.setspeficFolderName((String) jcbFolderName.getSelectedItem());
        }

        node.searchChildren(mainresource);
        treeModel.reload(node);
        if (node.dirtyflag == 0) {
            node.setSelected(node.isSelected());
            node.dirtyflag = 1;
        }

    }

    /**
     * Asks for confirmation first. For a specific folder, an empty path field then shows an error
     * and stops. Only option 0 from the dialog continues, and the path collection and restore run
     * on a new thread.
     */
    private void restoreBtnActionPerformed(java.awt.event.ActionEvent evt) {
        int option = -1;
        if (specificRB.isSelected()) {
            option = NaviDialog.showConfirmDialog();
            if (specificTF.getText().length() == 0) {
                JOptionPane.showMessageDialog(this, bundle.getString("Please select a restore path"), bundle.getString("System Message"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
            option = NaviDialog.showConfirmDialog();
        }
        if (option == 0) {
            Thread t = new Thread(new Runnable() {

                public void run() {

                    pathList.clear();
                    OutlineNode outlineNode = (OutlineNode) treeModel.getRoot();

                    // The tree has nothing loaded, so there is nothing to trace and no restore
                    // starts.
                    if (outlineNode.getChildCount() == 0) {

                        return;
                    }
                    for (int i = 0; i < RestoreSetup.this.outlineNode.getChildCount(); i++) {

                        OutlineNode oNode = (OutlineNode) RestoreSetup.this.outlineNode.getChildAt(i);
                        TraceNodeForMacType(oNode);

                    }

                    // If no node is ticked, the SimTree is cleared and the button disabled.
                    // restoreStart still runs, with an empty pathList.
                    if (pathList.size() == 0) {
                        simtreeRestore.removeAll();
                        restoreBtn.setEnabled(false);
                    }

                    for (int i = 0; i < pathList.size(); i++) {
                    }
                    restoreStart();

                }
            });
            t.start();
        }
    }
    /**
     * Source paths for the current restore. It is cleared and refilled by TraceNodeForMacType for
     * each restore and read by restoreStart.
     */
    java.util.List pathList = new ArrayList();

    /**
     * Walks the tree in pre-order and adds each selected node's non-empty path once. Because an
     * ancestor is visited before its descendants, a ticked child later removes its ancestors. For
     * example, with A and A/B selected, A is added first and then replaced by A/B. If A/B and A/C
     * are both ticked, the list ends with A/B and A/C.
     */
    private void TraceNodeForMacType(OutlineNode outlineNode) {

        if (!"".equals(outlineNode.toPathString()) && !pathList.contains(outlineNode.toPathString())) {

            if (outlineNode.isSelected()) {
                // a ticked folder is restored with all under it; its parents, marked when it was ticked, are not
                removeParentPath(outlineNode);
                pathList.add(outlineNode.toPathString());
            }
        }

        for (int i = 0; i < outlineNode.getChildCount(); i++) {

            OutlineNode oNode = (OutlineNode) outlineNode.getChildAt(i);
            TraceNodeForMacType(oNode);
        }
    }

    /**
     * Removes every ancestor's path, up to the node with no parent, so that only the deepest
     * selected paths remain.
     */
    private void removeParentPath(OutlineNode outlineNode) {
        OutlineNode oNode = (OutlineNode) outlineNode.getParent();
        if (oNode == null) {
            return;
        }
        if (pathList.contains(oNode.toPathString())) {
            pathList.remove(oNode.toPathString());

        }
        removeParentPath(oNode);
    }

    /**
     * Returns the number of nodes below outlineNode, counting children plus their descendants.
     * When a stream is given, it writes each unselected leaf, and each node with no selected
     * child, as its path minus the first four named segments plus "/". For example, "/a/b/c/d/e/f"
     * splits into "", a, b, c, d and "e/f", and "e/f/" is written followed by a line separator.
     */
    private int traceNodeDAS(OutlineNode outlineNode, FileOutputStream fwChangeLabel) {
        try {
            int total = 0;
            total = outlineNode.getChildCount();
            if (fwChangeLabel != null && !outlineNode.isSelected() && total == 0) {
                String replacePath = outlineNode.toPathString();
                String[] strings;
                strings = replacePath.split("/", 6);
                // drop the leading path segments before saving data
                replacePath = strings[5] + "/";
                byte tempArray[] = replacePath.getBytes("utf-8");
                fwChangeLabel.write(tempArray);
                fwChangeLabel.write(System.getProperty("line.separator").getBytes());


            }
            if (outlineNode.getChildCount() == 0) {
                return 0;
            }
            boolean hasChildBeSelected = false;
            for (int i = 0; i < outlineNode.getChildCount(); i++) {
                OutlineNode node = (OutlineNode) outlineNode.getChildAt(i);
                if (node.isSelected()) {
                    hasChildBeSelected = true;
                }
                total += traceNodeDAS(node, fwChangeLabel);
            }
            if (fwChangeLabel != null && !hasChildBeSelected) {
                String replacePath = outlineNode.toPathString();
                String[] strings;
                try {
                    // A path with too few segments has no sixth part. The exception is caught
                    // here, so that node is skipped silently. The leaf write above has no such
                    // catch.
                    strings = replacePath.split("/", 6);
                    // drop the leading path segments before saving data
                    replacePath = strings[5] + "/";

                    byte tempArray[] = replacePath.getBytes("utf-8");
                    fwChangeLabel.write(tempArray);
                    fwChangeLabel.write(System.getProperty("line.separator").getBytes());
                } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                }
            }

            return total;
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(RestoreSetup.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        return 0;
    }

    /**
     * Same walk and count as traceNodeDAS, but it drops only the first two named segments.
     * "/a/b/c/d" splits into "", a, b and "c/d", so "c/d/" is written.
     */
    private int traceNode(OutlineNode outlineNode, FileOutputStream fwChangeLabel) {

        try {
            int total = 0;
            total = outlineNode.getChildCount();
            if (fwChangeLabel != null && !outlineNode.isSelected() && total == 0) {
                String replacePath = outlineNode.toPathString();
                String[] strings;
                strings = replacePath.split("/", 4);
                // drop the leading path segments before saving data
                replacePath = strings[3] + "/";
                byte tempArray[] = replacePath.getBytes("utf-8");
                fwChangeLabel.write(tempArray);
                fwChangeLabel.write(System.getProperty("line.separator").getBytes());


            }
            if (outlineNode.getChildCount() == 0) {
                return 0;
            }
            boolean hasChildBeSelected = false;
            for (int i = 0; i < outlineNode.getChildCount(); i++) {
                OutlineNode node = (OutlineNode) outlineNode.getChildAt(i);
                if (node.isSelected()) {
                    hasChildBeSelected = true;
                }
                total += traceNode(node, fwChangeLabel);
            }
            if (fwChangeLabel != null && !hasChildBeSelected) {
                String replacePath = outlineNode.toPathString();
                String[] strings;
                try {
                    strings = replacePath.split("/", 4);
                    // drop the leading path segments before saving data
                    replacePath = strings[3] + "/";

                    byte tempArray[] = replacePath.getBytes("utf-8");
                    fwChangeLabel.write(tempArray);
                    fwChangeLabel.write(System.getProperty("line.separator").getBytes());
                } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                }
            }

            return total;
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(RestoreSetup.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        return 0;
    }

    /**
     * Lets the user pick a directory, puts its absolute path in the field and switches to the
     * specific-folder option. Cancelling changes nothing.
     */
    private void fileChooserButtonActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            specificTF.setText(file.getAbsolutePath());
            specificRB.setSelected(true);
        }
    }

    private void treeTreeWillExpand(TreeExpansionEvent evt) throws ExpandVetoException {
    }

    private void jcbDestinationItemStateChanged(java.awt.event.ItemEvent evt) {
        // 1 equals ItemEvent.SELECTED. The deselect event that Swing also fires is ignored.
        boolean itemSelected = evt.getStateChange() == 1 ? true : false;
        if (itemSelected) {
            JComboBox jcb = (JComboBox) evt.getSource();
            int selectedIndex = jcb.getSelectedIndex();
            // Index 0 is the connected device, and any other index is the local-drive entry.
            // Swapping the folder model does not fire the folder listener, so the handler is
            // called directly with a synthetic ITEM_STATE_CHANGED (701), SELECTED event for the
            // model's first element.
            if (selectedIndex == 0) {
                backupToMachine = true;
                jcbFolderName.setModel(cbModelMachineFolderName);
                jcbFolderNameItemStateChanged(new java.awt.event.ItemEvent(jcbFolderName, 701, cbModelMachineFolderName.getElementAt(0), 1));
            } else {
                backupToMachine = false;
                jcbFolderName.setModel(cbModelLocalDrive);
                jcbFolderNameItemStateChanged(new java.awt.event.ItemEvent(jcbFolderName, 701, cbModelLocalDrive.getElementAt(0), 1));
            }
            // The old tree is cleared at once on the event thread. The folder handler's worker
            // rebuilds it later.
            outlineNode.removeAllChildren();
            treeModel.reload();
        }
    }

    /**
     * Each selection starts a worker that disables restore, cancels any running child scan and
     * clears the SimTree. It then resolves the root path for the chosen folder and reloads the
     * tree. The worker ends early, with restore still disabled, when nothing is selected.
     */
    private void jcbFolderNameItemStateChanged(java.awt.event.ItemEvent evt) {

        boolean itemSelected = evt.getStateChange() == 1 ? true : false;
        final javax.swing.JComboBox jcb = (JComboBox) evt.getSource();
        Thread t = new Thread(new Runnable() {

            public void run() {

                if (itemSelected) {

                    restoreBtn.setEnabled(false);
                    outlineNode.cancelScanSubNodeAilve();
                    destinationName = (String) jcb.getSelectedItem();
                    if (destinationName == null) {
                        return;
                    }
                    // The first entry counts as Home even if its label differs. Home is honoured
                    // only on the device, so the first local drive is never treated as a home
                    // folder.
                    boolean isHomeChosen = (jcb.getSelectedIndex() == 0) || "Home".equals(destinationName);
                    boolean isRestoringHomeFolder = backupToMachine && isHomeChosen;
                    simtreeRestore.removeAll();
                    if (backupToMachine) {
                        if (mainresource.isNAS()) {
                            NASData nas = mainresource.getNASData();
                            // A LAN NAS without the WAN function is read through a share mounted
                            // on this machine. For a home restore, the share name sought is the
                            // user name.
                            if (nas.isLanNAS() && !hasWanFunction) {
                                //lan
                                isLanNAS = true;
                                outlineNode.setNASLan(true);

                                if (isRestoringHomeFolder) {
                                    destinationName = USERNAME;
                                }
                                devicename = getDeviceName(mainresource.getNASData().getAlias(), destinationName);
                                // An empty result means the share is not mounted. It is mapped
                                // first, and the same one-second dot animation as run shows
                                // progress.
                                if ("".equals(devicename)) {
                                    //** Mapping **//
                                    try {
                                        int counter = 0;
                                        DeviceMapping devicemap = null;
                                        if (isRestoringHomeFolder) {
                                            devicemap = new DeviceMapping(IP, USERNAME, PASSWORD);
                                        } else {
                                            devicemap = new DeviceMapping(IP, USERNAME, PASSWORD, destinationName);
                                        }
                                        devicemap.start();
                                        while (devicemap.getLock()) {
                                            switch (counter % 6) {
                                                case 0:
                                                    mainTitle.setText(bundle.getString("Restore - Checking") + ".");
                                                    break;
                                                case 1:
                                                    mainTitle.setText(bundle.getString("Restore - Checking") + "..");
                                                    break;
                                                case 2:
                                                    mainTitle.setText(bundle.getString("Restore - Checking") + "...");
                                                    break;
                                                case 3:
                                                    mainTitle.setText(bundle.getString("Restore - Checking") + "....");
                                                    break;
                                                case 4:
                                                    mainTitle.setText(bundle.getString("Restore - Checking") + ".....");
                                                    break;
                                                case 5:
                                                    mainTitle.setText(bundle.getString("Restore - Checking") + "......");
                                                    break;
                                            }
                                            counter++;
                                            Thread.sleep(1000);
                                        }
                                        mainTitle.setText(bundle.getString("Restore - NAS"));
                                        if (devicemap.getResult()) {
                                            // getRestorePath() looks up the now-mounted share by
                                            // alias and the current destinationName.
                                            outlineNode.pathStr = getRestorePath();
                                            reloadTree();
                                        } else {
                                            JOptionPane.showMessageDialog(mainresource.getMainFrame(), bundle.getString("The device mapping not found"), bundle.getString("System Message"), JOptionPane.ERROR_MESSAGE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    outlineNode.pathStr = getRestorePath(devicename);
                                    reloadTree();
                                }
                            } else {
                                //wan
                                isLanNAS = false;
                                outlineNode.setIsNS4600(true);
                                outlineNode.setNASLan(false);
                                outlineNode.setNASIP(nas.getIP());
                                outlineNode.setUsername(mainresource.getUsername());

                                outlineNode.setIsRestoreingSpecficFolder(!isRestoringHomeFolder);
                                if (isRestoringHomeFolder) {
                                    remotePath = "";
                                } else {
                                    remotePath = "/" + destinationName;
                                }

                                outlineNode.setRemotePath(remotePath);
                                outlineNode.pathStr = remotePath;
                                reloadTree();
                            }
                        } else if (mainresource.isDAS()) {
                            // For a DAS, the selected mount point is the source itself, so the
                            // path needs no lookup or mapping.
                            devicename = destinationName;
                            isLanNAS = true;
                            outlineNode.setNASLan(true);
                            outlineNode.pathStr = getRestorePath(devicename);
                            reloadTree();
                        }
                    } else {
                        // A local drive is also used directly as a mount path, with the same
                        // folder layout as a DAS or LAN share.
                        devicename = destinationName;
                        isLanNAS = true;
                        outlineNode.setNASLan(true);
                        outlineNode.pathStr = getRestorePath(devicename);
                        reloadTree();
                    }
                }
                System.gc();


            }
        });
        t.start();
    }

    /**
     * Shows the busy text, clears the root's children and starts a rescan, then blocks in
     * one-second sleeps until the scan finishes. Because it blocks, it must be called from a
     * worker thread, as the folder-name handler does. Finally it drops children whose path repeats
     * an earlier one and reloads the model.
     */
    private void reloadTree() {
        busyMessageLB.setText(bundle.getString("Busy"));
        outlineNode.removeAllChildren();
        treeModel.reload();
        outlineNode.reload();
        while (outlineNode.isScanSubNodeAilve()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                java.util.logging.Logger.getLogger(RestoreSetup.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
        }
        // remove children with duplicate paths
        java.util.List lsttree = new ArrayList();
        for (int i = 0; i < outlineNode.getChildCount(); i++) {
            OutlineNode oNode = (OutlineNode) outlineNode.getChildAt(i);
            if (!lsttree.contains(oNode.toPathString())) {
                lsttree.add(oNode.toPathString());
            } else {
                // After a removal the next child moves into index i, so i is stepped back to check
                // it. Paths [a, b, a, c] leave [a, b, c].
                outlineNode.remove(i);
                i--;
            }
        }
        lsttree.clear();
        treeModel.reload();
        busyMessageLB.setText("");
    }

    public String getProperty(String arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The fixed name under which this subplugin identifies itself.
     */
    public String getName() {
        return "Restore_Setup";
    }

    /**
     * Reports every event as handled, whatever the event code.
     */
    public boolean DispatchEvent(int arg0) {
        return true;
    }
    private List mountPoints;

    void setMountPoints(List mountPoints) {
        this.mountPoints = mountPoints;
    }
    private static final String AFP_TOKEN = "afp_";

    /**
     * Lists one level of a NAS folder through NetworkFolderHandler. A specific share is read under
     * "/VOLUME1/" + remotePath. A home folder is read under "/VOLUME1/homes/" + spFolderName +
     * remotePath, so spFolderName "user1" and remotePath "/Docs" give "/VOLUME1/homes/user1/Docs".
     */
    public java.util.List listSubDataFiles(boolean isRestoreingSpecficFolder, String remotePath, String spFolderName) throws IOException {

        java.util.List alFiles;

        if (isRestoreingSpecficFolder) {
            alFiles = NetworkFolderHandler.getFileList(mainresource.getNASData(), "/VOLUME1/" + remotePath, 1, false);
        } else {
            alFiles = NetworkFolderHandler.getFileList(mainresource.getNASData(), "/VOLUME1/homes/" + spFolderName + remotePath, 1, false);
            for (int i = 0; i < alFiles.size(); i++) {
            }
        }

        return alFiles;
    }

    private javax.swing.JLabel busyMessageLB;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton fileChooserButton;
    private javax.swing.JPanel restoreFromPanel;
    private javax.swing.JComboBox jcbDestination;
    private javax.swing.JComboBox jcbFolderName;
    private javax.swing.JLabel mainTitle;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane treeScrollPane;
    private javax.swing.JRadioButton originalRB;
    private javax.swing.JButton restoreBtn;
    private javax.swing.JLabel restoreFromeLabel;
    private javax.swing.JLabel restoreToLabel;
    private javax.swing.JRadioButton specificRB;
    private javax.swing.JTextField specificTF;
}
