/*
 * Builds a Swing page where the user picks folders to back up and a destination, then either
 * starts a backup at once or swaps itself for a schedule-setting page. Each constructor lays out
 * the widgets. The first two then start a worker thread that fills the destination and folder
 * combo models from the NAS, the DAS or the local "mount" output, while a second thread animates
 * dots on the "to" label. The destination combo decides which folder model the second combo shows
 * and sets backupToMachine, which the backup and schedule handlers read. Both handlers copy the
 * paths held in the thumbnail tooltips into simtreeBackup before handing it on.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.das.tool.DASTool;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.plugins.album.FolderHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultTreeModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Works as a subplugin page: getName, getProperty and DispatchEvent answer the plugin host, and
 * refreshUI(JPanel) replaces this page's content with the next page.
 */
public class BackupSetup extends javax.swing.JPanel implements SubpluginInterface {

    /**
     * Used as the MAC for every DAS target, so DAS schedule rows are told apart by the product key
     * instead.
     */
    public static final String MAC_DAS = "00:00:00:00:00:00";
    private final int MAX_LABEL_TO_SHOW = 4;
    /**
     * Set only by the third constructor; when true the schedule-count limit is not checked before
     * opening the schedule page.
     */
    private boolean isModifyMode = false;
    /**
     * checkScheduleHasLimited reports the limit reached once this many schedule rows exist for the
     * current target.
     */
    private static final int MAX_SCHEDULES = 5;
    MainResource mainresource;
    OutlineNode outlineNode;
    DefaultTreeModel treeModel;
    SimTree simtreeBackup;
    LogEvent logevent;
    ImageIcon ICON_TREE_OPEN = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/icon1.png"));
    ImageIcon ICON_TREE_CLOSED = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/icon2.png"));
    /**
     * "0" means a new schedule; any other value makes scheduleButtonActionPerformed open the
     * ScheduleSetting for that key.
     */
    String keynumber = "0";
    String IP;
    String USERNAME;
    String PASSWORD;
    ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");

    private MyTransferHandler handler = null;
    /**
     * Destination entries: the NAS or DAS name first, then the localized "Local drive" entry
     * appended last.
     */
    DefaultComboBoxModel cbModelDestination = new DefaultComboBoxModel(new String[]{});
    /**
     * Folder entries for the NAS or DAS; shown while the first destination entry is selected.
     */
    DefaultComboBoxModel cbModelMachineFolderName = new DefaultComboBoxModel(new String[]{});
    /**
     * Mount points from getAllMountPoints; shown when any destination other than the first is
     * selected.
     */
    DefaultComboBoxModel cbModelLocalDrive = new DefaultComboBoxModel(new String[]{});
    /**
     * True while the first destination entry is selected; chooses between a machine-folder and a
     * local-drive backup in both action handlers.
     */
    boolean backupToMachine = true;
    String MAC;
    String sProduct;
    FolderHandler folderHandler = FolderHandler.getInstance();

    BackupSetup self;

    List mountPoints;

    public BackupSetup(MainResource mainresource) {
        self = this;
        this.mainresource = mainresource;
        // assignMACValue reads mainresource, so it must run after the assignment above.
        assignMACValue();
        simtreeBackup = new SimTree();
        logevent = new LogEvent(mainresource);
        if(mainresource.isNAS()){
            IP = mainresource.getNASData().getIP();
        }
        USERNAME = mainresource.getUsername();
        PASSWORD = mainresource.getPassword();
        initComponents();
        // Both actions stay disabled until folderPanel receives a thumbnail; the container
        // listener then turns them on.
        backupButton.setEnabled(false);
        scheduleButton.setEnabled(false);
        int os_type = mainresource.getOS();
        // Only these two OS codes change the button fill; any other code keeps the look set in
        // initComponents.
        if (os_type == 12288) {
            backupButton.setContentAreaFilled(false);
            scheduleButton.setContentAreaFilled(false);
        } else if (os_type == 4096) {
            backupButton.setContentAreaFilled(true);
            scheduleButton.setContentAreaFilled(true);
        }
        openButton.setVisible(false);
        // The same handler is installed on the scroll pane and the panel, so a drop on either adds
        // folders.
        handler = new MyTransferHandler((PhotoPanel) folderPanel);
        folderScrollPane.setTransferHandler(handler);
        folderPanel.setTransferHandler(handler);
        if (mainresource.isNAS()) {
            targetNASLabel.setText(mainresource.getNASData().getProductType() + " @ " + IP);
        } else if (mainresource.isDAS()) {
            targetNASLabel.setText(mainresource.getDASData().getAlias());
        }
        // Worker thread: loads the combo models off the caller's thread and starts the dot
        // animation first so the label moves while loading runs.
        Thread t = new Thread(new Runnable() {

            // Written by the worker when loading ends and polled by the animation thread, which
            // then leaves its loop.
            boolean isDataCollected = false;
            // Captured when this runnable is created, before any dots are appended, and put back
            // when the animation ends.
            String text = toLabel.getText();
            public void run() {
                Thread t2 = new Thread(
                        new Runnable() {

                            public void run() {
                                String labelText = toLabel.getText();
                                int count = 0;
                                while (!isDataCollected) {
                                    // Cycles every 500 ms: count 0 shows one dot, 1 shows three, 2
                                    // shows five, 3 shows one again.
                                    switch(count % 3){
                                        case 0 :
                                            toLabel.setText(labelText + ".");
                                            break;
                                        case 1 :
                                            toLabel.setText(labelText + "...");
                                            break;
                                        case 2 :
                                            toLabel.setText(labelText + ".....");
                                            break;
                                        default :
                                            break;
                                    }
                                    count++;
                                    try {
                                        Thread.sleep(500);
                                    } catch (Exception e) {
                                        // An interrupt ends the animation early here; the label
                                        // text is still restored after the loop.
                                        break;
                                    }
                                }
                                toLabel.setText(text);
                            }
                        });
                t2.start();
                try {
                    // A NullPointerException during loading is printed and the combos are still
                    // enabled with whatever entries were added before it.
                    createComboBoxModel();
                } catch(NullPointerException e){
                    e.printStackTrace();
                }
                isDataCollected = true;
                jcbDestination.setEnabled(true);
                jcbFolderName.setEnabled(true);
            }
        });
        t.start();
        jcbDestination.setOpaque(false);
        jcbFolderName.setOpaque(false);
    }

    public BackupSetup(MainResource mainresource, SimTree simtree) {
        self = this;
        this.mainresource = mainresource;
        assignMACValue();
        simtreeBackup = simtree;
        if(mainresource.isNAS())
            IP = mainresource.getNASData().getIP();
        USERNAME = mainresource.getUsername();
        PASSWORD = mainresource.getPassword();
        initComponents();
        int os_type = mainresource.getOS();
        if (os_type == 12288) {
            backupButton.setContentAreaFilled(false);
            scheduleButton.setContentAreaFilled(false);
        } else if (os_type == 4096) {
            backupButton.setContentAreaFilled(true);
            scheduleButton.setContentAreaFilled(true);
        }
        openButton.setVisible(false);
        handler = new MyTransferHandler((PhotoPanel) folderPanel);
        folderPanel.setTransferHandler(handler);
        // The combos stay disabled until the worker below has filled them.
        jcbDestination.setEnabled(false);
        jcbFolderName.setEnabled(false);
        jcbDestination.setOpaque(false);
        jcbFolderName.setOpaque(false);
        if (mainresource.isNAS()) {
            targetNASLabel.setText(mainresource.getNASData().getProductType() + " @ " + IP);
        } else if (mainresource.isDAS()) {
            targetNASLabel.setText(mainresource.getDASData().getAlias());
        }
        Thread t = new Thread(new Runnable() {
            boolean isDataCollected = false;
            String text = toLabel.getText();
            public void run() {
                Thread t2 = new Thread(
                        new Runnable() {

                            public void run() {
                                String labelText = toLabel.getText();
                                int count = 0;
                                while (!isDataCollected) {
                                    switch(count % 3){
                                        case 0 :
                                            toLabel.setText(labelText + ".");
                                            break;
                                        case 1 :
                                            toLabel.setText(labelText + "...");
                                            break;
                                        case 2 :
                                            toLabel.setText(labelText + ".....");
                                            break;
                                        default :
                                            break;
                                    }
                                    count++;
                                    try {
                                        Thread.sleep(500);
                                    } catch (Exception e) {
                                    }
                                }
                                toLabel.setText(text);
                            }
                        });
                t2.start();
                try {
                    createComboBoxModel();
                } catch(NullPointerException e){
                    e.printStackTrace();
                }
                isDataCollected = true;
                jcbDestination.setEnabled(true);
                jcbFolderName.setEnabled(true);
                // Unlike the first constructor, this worker enables both actions once loading
                // ends, whether or not any folder was added.
                backupButton.setEnabled(true);
                scheduleButton.setEnabled(true);
            }
        });
        t.start();
        jcbDestination.setOpaque(false);
        jcbFolderName.setOpaque(false);
        // Each nodepath entry is read as a path string and shown as a folder thumbnail; this is
        // done before removeAll is called on the same tree.
        Vector nodePath = simtreeBackup.nodepath;
        List readyToAdd = new ArrayList();
        for (int i = 0; i < nodePath.size(); i++) {
            readyToAdd.add(new File((String) nodePath.elementAt(i)));
        }
        // An empty path list leaves the panel as initComponents set it up.
        if (readyToAdd.size() > 0) {
            ((PhotoPanel)folderPanel).setSourceSelectedList(readyToAdd);
        }
        simtree.removeAll();
    }

    /**
     * Modify mode: no worker runs, so both combos stay disabled with empty models unless
     * initBackupToValue fills them, and assignMACValue is not called.
     */
    public BackupSetup(MainResource mainresource, SimTree simtree, String keynumber) {
        self = this;
        isModifyMode = true;
        this.mainresource = mainresource;
        simtreeBackup = simtree;
        this.keynumber = keynumber;
        if(mainresource.isNAS())
            IP = mainresource.getNASData().getIP();
        USERNAME = mainresource.getUsername();
        PASSWORD = mainresource.getPassword();
        initComponents();
        int os_type = mainresource.getOS();
        if (os_type == 12288) {
            backupButton.setContentAreaFilled(false);
            scheduleButton.setContentAreaFilled(false);
        } else if (os_type == 4096) {
            backupButton.setContentAreaFilled(true);
            scheduleButton.setContentAreaFilled(true);
        }
        openButton.setVisible(false);
        handler = new MyTransferHandler((PhotoPanel) folderPanel);
        folderPanel.setTransferHandler(handler);
        folderScrollPane.setTransferHandler(handler);
        jcbDestination.setEnabled(false);
        jcbFolderName.setEnabled(false);
        jcbDestination.setOpaque(false);
        jcbFolderName.setOpaque(false);
        if (mainresource.isNAS()) {
            targetNASLabel.setText(mainresource.getNASData().getProductType() + " @ " + IP);
        } else if (mainresource.isDAS()) {
            targetNASLabel.setText(mainresource.getDASData().getAlias());
        }
        Vector nodePath = simtreeBackup.nodepath;
        List readyToAdd = new ArrayList();
        for (int i = 0; i < nodePath.size(); i++) {
            readyToAdd.add(new File((String) nodePath.elementAt(i)));
        }
        ((PhotoPanel)folderPanel).setSourceSelectedList(readyToAdd);
        simtree.removeAll();

    }

    private void setScheduleAndBackupBtnEnable(boolean flag){
        backupButton.setEnabled(flag);
        scheduleButton.setEnabled(flag);
    }

    /**
     * Asks the NAS connection engine for the user's share permissions and keeps only shares whose
     * value parses to 2. Entries come in Hashtable order, so the folder order is not fixed. Any
     * failure, including a non-numeric value, is printed and the shares gathered so far are
     * returned.
     */
    private List getPermissionShareFolders() {
        List list = new ArrayList();
        try {
            navi_ConnEngine engine = new navi_ConnEngine(
                    mainresource.getNASData().getPhpTcpPort());
            engine.connect(mainresource.getNASData().getIP());
            engine.setIdent("navi_getShareFolderPermission");
            engine.addData("user", mainresource.getUsername());
            Hashtable htResult = engine.sendRequest();
            Iterator it = htResult.entrySet().iterator();
            Map.Entry value = null;
            while(it.hasNext()) {
                value = (Map.Entry)it.next();
                if(Integer.parseInt((String)value.getValue()) == 2) {
                    list.add((String)value.getKey());
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * Runs on the worker thread. For a NAS the folder list starts with "Home", then either the
     * permitted shares (is4600) or the LAN folders from FolderHandler; the entry equal to the
     * login name is then dropped. For a DAS the folder list is its device letters. "Local drive"
     * is appended after the device entry, so for a NAS or DAS it sits at index 1.
     */
    private void createComboBoxModel() {
        if (mainresource.isNAS()) {
            cbModelDestination.addElement(mainresource.getNASData().getProductType() + " @ " + IP);
            targetNASLabel.setText(mainresource.getNASData().getProductType() + " @ " + IP);
            cbModelMachineFolderName.addElement("Home");

            if(mainresource.getNASData().is4600()) {
                List list = this.getPermissionShareFolders();
                for (int i = 0; i < list.size(); i++) {
                    cbModelMachineFolderName.addElement(list.get(i));
                }
            }
            else {
                // FolderHandler is a shared instance; LAN folders are collected on the first call
                // and reused on later ones.
                if(!folderHandler.isLanDataCollected()) {
                    folderHandler.collectLanFolderName(mainresource.getNASData().getIP(),
                            mainresource.getUsername(),
                            mainresource.getPassword());
                }

                List list = folderHandler.getFolders();
                for(int i = 0; i < list.size(); i++) {
                    cbModelMachineFolderName.addElement(list.get(i));
                }
            }

            // Removes the first entry equal to the login name, if there is one.
            cbModelMachineFolderName.removeElement(USERNAME);
        } else if (mainresource.isDAS()) {
            cbModelDestination.addElement(mainresource.getDASData().getAlias());
            targetNASLabel.setText(mainresource.getDASData().getAlias());
            DASData das = mainresource.getDASData();
            DASTool dasTool = new DASTool();
            List list = dasTool.getDeviceLetters(das);
            if(list.size() > 0){
                for(int i = 0; i < list.size(); i++){
                    cbModelMachineFolderName.addElement(list.get(i));
                }
            }
        }
        cbModelDestination.addElement(bundle.getString("Local drive"));
        // getAllMountPoints returns null when "mount" cannot run; size() then throws, and the
        // worker's NullPointerException catch handles it.
        List mountPointList = BackupSetup.getAllMountPoints();
        for (int i = 0; i < mountPointList.size(); i++) {
            cbModelLocalDrive.addElement(mountPointList.get(i));
        }
    }

    public void initBackupToValue(String backupDrive,
                                  String backupFolder) {
        // Replaces both combo contents with one entry each, the saved drive and folder. The folder
        // goes into a new model, so cbModelMachineFolderName and cbModelLocalDrive keep their
        // entries.
        cbModelDestination.removeAllElements();
        cbModelDestination.addElement(backupDrive);
        jcbDestination.setModel(cbModelDestination);

        DefaultComboBoxModel tempFolderElements =
                new DefaultComboBoxModel(new String[] {});
        tempFolderElements.addElement(backupFolder);
        jcbFolderName.setModel(tempFolderElements);
    }

    public final void refreshUI() {
    }

    private void getV4MountPoints() {

    }

    // Decodes octal escapes of the form \nnn or \#nnn and reads the bytes as UTF-8.
    public final static String convertToNative(String sLine) {
        // Example: "caf\303\251" gives the bytes 0xC3 and 0xA9 from the two octal groups, which
        // decode as UTF-8 to "café". The "\#" form skips the '#' and reads the three digits after
        // it, advancing four places. A backslash not followed by three digits is written as a
        // plain byte.
        String sFinalLine = "";
        try {
            char[] lineArray = sLine.toCharArray();
            int idx = 0;
            ByteArrayOutputStream outBuf = new ByteArrayOutputStream();
            while (idx < lineArray.length) {
                char c = lineArray[idx++];
                // 92 is the backslash and 35 the '#' of the escape forms named above.
                if (c == 92) {
                    char c1 = lineArray[idx];
                    if (c1 == 35) {
                        char c1_x = lineArray[idx + 1];
                        char c2 = lineArray[idx + 2];
                        char c3 = lineArray[idx + 3];
                        if (Character.isDigit(c1_x) && Character.isDigit(c2) && Character.isDigit(c3)) {
                            // A digit 8 or 9 passes isDigit but makes parseInt with radix 8 throw,
                            // so the whole call then returns the empty initial string.
                            outBuf.write(Integer.parseInt("" + c1_x + c2 + c3, 8));
                            idx += 4;
                        } else {
                            outBuf.write(c);
                        }
                    } else {
                        char c2 = lineArray[idx + 1];
                        char c3 = lineArray[idx + 2];
                        if (Character.isDigit(c1) && Character.isDigit(c2) && Character.isDigit(c3)) {
                            outBuf.write(Integer.parseInt("" + c1 + c2 + c3, 8));
                            idx += 3;
                        } else {
                            outBuf.write(c);
                        }
                    }
                } else {
                    // write(int) keeps only the low 8 bits of each char, so characters above 255
                    // do not pass through unchanged.
                    outBuf.write(c);
                }
            }
            // On any exception, such as reading past the end after a trailing backslash, the
            // initial empty string is returned.
            sFinalLine = outBuf.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sFinalLine;
    }

    /**
     * Swaps the whole page: all children are removed and the given panel is added and sized to
     * this panel's current bounds.
     */
    public final void refreshUI(JPanel panel) {
        panel.setOpaque(false);
        removeAll();
        add(panel);
        panel.setBounds(0, 0, getWidth(), getHeight());
        updateUI();
    }

    /**
     * Runs the "mount" command and joins its output lines with no separator between them; any
     * failure returns null.
     */
    public static String getDrive() {
        Process exe = null;
        try {
            exe = Runtime.getRuntime().exec("mount");
            String buffer = null;
            StringBuffer readmessage = new StringBuffer();

            BufferedReader reader = new BufferedReader(new InputStreamReader(exe.getInputStream(), "utf-8"));

            while ((buffer = reader.readLine()) != null) {
                readmessage.append(buffer);
            }
            // waitFor comes after all output is read, so the process's output pipe is drained
            // before waiting.
            exe.waitFor();
            reader.close();
            return readmessage.toString();
        } catch (Exception ex) {
            return null;
        }
    }

    public String getDeviceName(String nasIP) {
        String readmessage = getDrive();
        ArrayList device = new ArrayList();
        // indexOf > 0 means a match at position 0 is not counted.
        boolean hasMountedFolder = readmessage.indexOf(nasIP) > 0;
        int index = readmessage.indexOf(nasIP);
        int onIndex = 0;
        int endIndex = 0;
        String folderPath = null;
        while (hasMountedFolder) {
            readmessage = readmessage.substring(index + 1);
            onIndex = readmessage.indexOf("on");
            endIndex = readmessage.indexOf("(");
            folderPath = readmessage.substring(onIndex + 2, endIndex - 1);
            device.add(folderPath);
            // Skips past the "(" so the next search starts after the entry just read.
            readmessage = readmessage.substring(endIndex + 1);
            hasMountedFolder = readmessage.indexOf(nasIP) > 0;
            index = readmessage.indexOf(nasIP);
        }
        for (int i = 0; i < device.size(); i++) {
            String node = (String) device.get(i);
            if (node.indexOf(mainresource.getNASData().getAlias() + "@admin") > 0) {
                return node;
            }
        }
        return "";
    }

    private void initComponents() {
        titleLabel = new JLabel();
        folderPanel = new PhotoPanel(MAX_LABEL_TO_SHOW, jScrollPane3);
        openButton = new JButton();
        delButton = new JButton();
        // The delete button is hidden from the start; its handler runs only if it is shown
        // elsewhere.
        delButton.setVisible(false);
        jScrollPane3 = new JScrollPane();
        targetNASLabel = new JLabel();
        myDataCB = new JCheckBox();
        scheduleButton = new JButton();
        backupButton = new JButton();
        fromLabel = new JLabel();
        toLabel = new JLabel();
        folderScrollPane = new MercuryScrollPane();
        jcbDestination = new JComboBox();
        jcbFolderName = new JComboBox();
        titleLabel.setFont(new Font("Dialog", 1, 24));
        titleLabel.setForeground(new Color(51, 102, 255));
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/smartSYNC/resource/bundle/ResourceBundle");
        titleLabel.setText(bundle.getString("Backup/Schedule"));
        folderPanel.setToolTipText("Drag folder and drop here to add");
        folderPanel.setOpaque(false);
        folderPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                folderPanelMouseClicked(evt);
            }
        });
        folderPanel.addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent evt) {
                folderPanelComponentAdded(evt);
            }
            public void componentRemoved(ContainerEvent evt) {
                folderPanelComponentRemoved(evt);
            }
        });
        openButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/open_of.png")));
        openButton.setBorderPainted(false);
        openButton.setContentAreaFilled(false);
        openButton.setDefaultCapable(false);
        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });
        delButton.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/delete.png")));
        delButton.setBorderPainted(false);
        delButton.setContentAreaFilled(false);
        delButton.setDefaultCapable(false);
        delButton.setName("delButton");
        delButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delButtonActionPerformed(evt);
            }
        });
        targetNASLabel.setFont(new Font("Dialog", 0, 14));
        myDataCB.setFont(new Font("Dialog", 0, 13));
        myDataCB.setForeground(new Color(255, 255, 255));
        myDataCB.setText(bundle.getString("Backup My data"));
        myDataCB.setContentAreaFilled(false);
        myDataCB.setFocusPainted(false);
        myDataCB.setText(bundle.getString("Backup My data"));
        myDataCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                myDataCBItemStateChanged(evt);
            }
        });
        scheduleButton.setFont(new Font("Dialog", 0, 12));
        scheduleButton.setText(bundle.getString("Schedule"));
        scheduleButton.setEnabled(false);
        scheduleButton.setFocusPainted(false);
        scheduleButton.setMaximumSize(new Dimension(95, 27));
        scheduleButton.setPreferredSize(new Dimension(95, 27));
        scheduleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                scheduleButtonActionPerformed(evt);
            }
        });
        backupButton.setFont(new Font("Dialog", 0, 12));
        backupButton.setText(bundle.getString("Backup"));
        backupButton.setEnabled(false);
        backupButton.setFocusPainted(false);
        backupButton.setMaximumSize(new Dimension(95, 27));
        backupButton.setPreferredSize(new Dimension(95, 27));
        backupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                backupButtonActionPerformed(evt);
            }
        });
        fromLabel.setFont(new Font("Dialog", 1, 18));
        fromLabel.setForeground(new Color(255, 255, 255));
        fromLabel.setText(bundle.getString("Backup your data from"));
        toLabel.setFont(new Font("Dialog", 1, 18));
        toLabel.setForeground(new Color(255, 255, 255));
        toLabel.setText(bundle.getString("Backup your data to"));
        folderScrollPane.setForeground(new Color(255, 255, 255));
        folderScrollPane.setHorizontionScrollBarDisplayed(false);
        folderScrollPane.setView(folderPanel);
        jcbDestination.setModel(cbModelDestination);
        jcbDestination.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcbDestinationItemStateChanged(evt);
            }
        });
        // The folder combo starts on the machine-folder model, matching backupToMachine's initial
        // true.
        jcbFolderName.setModel(cbModelMachineFolderName);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontal: the checkbox and the two buttons share the bottom row, pushed right by a
        // stretchable gap; the two combos sit side by side with the folder combo taking spare
        // width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(myDataCB)
                        .addPreferredGap(LayoutStyle.RELATED, 130, Short.MAX_VALUE)
                        .add(scheduleButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(backupButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                    .add(folderScrollPane, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(fromLabel, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
                            .add(toLabel, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(jcbDestination, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jcbFolderName, 0, 318, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Vertical order, top to bottom: "to" label, the combos, "from" label, the folder area,
        // which takes any extra height, then the button row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(toLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jcbDestination, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jcbFolderName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(fromLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(folderScrollPane, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.CENTER)
                    .add(backupButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .add(myDataCB, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                    .add(scheduleButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10))
        );
    }

    /**
     * Flag passed to addNode for each folder put into simtreeBackup.
     */
    private final String GOODTOBACKUP = "1";
    private final String EXCLUDEFROM = "2";

    /**
     * Base of the Documents, Pictures and Desktop paths that the "my data" checkbox adds and
     * removes.
     */
    private final String HOME_DIR = System.getProperty("user.home");
    private final String ACCOUNT = System.getProperty("user.name");
    private final String MAC_MYDOCUMENT = HOME_DIR + File.separator + "Documents";
    private final String MAC_MYPICTURES = HOME_DIR + File.separator + "Pictures";
    private final String MAC_DESKTOP = HOME_DIR + File.separator + "Desktop";
    private JButton backupButton;
    private JButton delButton;
    private JPanel folderPanel;
    private JLabel fromLabel;
    private JLabel titleLabel;
    protected JScrollPane jScrollPane3;
    private JComboBox jcbDestination;
    private JComboBox jcbFolderName;
    private MercuryScrollPane folderScrollPane;
    private JCheckBox myDataCB;
    private JButton openButton;
    private JButton scheduleButton;
    private JLabel targetNASLabel;
    private JLabel toLabel;

    /**
     * Checking adds Documents, Pictures and Desktop as sources. Unchecking removes each thumbnail
     * whose text equals one of their folder names or whose tooltip equals one of their absolute
     * paths.
     */
    private void myDataCBItemStateChanged(ItemEvent evt) {
        folderPanel.requestFocus();
        boolean isSelected = evt.getStateChange() == evt.SELECTED;
        File documentDir = new File(MAC_MYDOCUMENT);
        File picturesDir = new File(MAC_MYPICTURES);
        File desktop = new File(MAC_DESKTOP);
        PhotoPanel panel = ((PhotoPanel) folderPanel);
        List showingList;
        if(isSelected) {
            showingList = new ArrayList();
            showingList.add(documentDir);
            showingList.add(picturesDir);
            showingList.add(desktop);
            // On checking, showingList is this three-entry list, so the buttons below are enabled.
            panel.setSourceSelectedList(showingList);
        }else{
            showingList = panel.getThumbNailList();
            List readyToRemove = new ArrayList();
            Iterator it = showingList.listIterator();
            while(it.hasNext()){
                JLabel label = (JLabel) it.next();
                String fileName = label.getText();
                boolean fileExisted = fileName.equals(documentDir.getName()) ||
                        fileName.equals(picturesDir.getName()) ||
                        fileName.equals(desktop.getName());

                if(!fileExisted){
                    fileName = label.getToolTipText();
                    fileExisted = fileName.equals(documentDir.getAbsolutePath()) ||
                            fileName.equals(picturesDir.getAbsolutePath()) ||
                            fileName.equals(desktop.getAbsolutePath());
                }
                // Labels leave the panel now but leave showingList only after the loop, since
                // removing from the list being iterated would break the iterator.
                if(fileExisted){
                    readyToRemove.add(label);
                    panel.remove(label);
                }
            }
            it = readyToRemove.listIterator();
            while(it.hasNext()){
                showingList.remove((JLabel) it.next());
            }
            if(showingList.isEmpty()){
                panel.fillTip();
            }
            panel.validate();
            panel.updateUI();
        }
        // Needed because panel.remove above fired the container event while the labels were still
        // in showingList.
        setScheduleAndBackupBtnEnable(showingList.size() > 0 ? true : false);
    }

    /**
     * Directory-only chooser; an approved choice is added as one source folder.
     */
    private void openButtonActionPerformed(ActionEvent evt) {
        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(new FileFilter() {

            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }
                return false;
            }

            public String getDescription() {
                return "All directory";
            }
        });
        fc.setApproveButtonText(bundle.getString("Choose"));
        fc.setFileSelectionMode(fc.DIRECTORIES_ONLY);
        int result = fc.showOpenDialog(mainresource.getRootFrame());
        PhotoPanel panel = (PhotoPanel)folderPanel;
        if (result == fc.APPROVE_OPTION) {
            File chosenFile = fc.getSelectedFile();
            List list = new ArrayList();
            list.add(chosenFile);
            panel.setSourceSelectedList(list);
        }
        setScheduleAndBackupBtnEnable(panel.getThumbNailList().size() > 0 ? true : false);
    }

    private void delButtonActionPerformed(ActionEvent evt) {
        PhotoPanel panel = ((PhotoPanel) folderPanel);
        if (((PhotoPanel) folderPanel).getSelectedList().size() > 0) {
            List selectedList = panel.getSelectedList();
            List showingList = panel.getThumbNailList();
            PhotoLabel label;
            Iterator it = selectedList.listIterator();
            while(it.hasNext()){
                label = (PhotoLabel) it.next();
                // The label leaves the thumbnail list before the panel, so the container-removed
                // event sees the updated list and disables the buttons once it is empty.
                showingList.remove(label);
                panel.remove(label);
            }
            // The early return skips the final button update; the container listener has already
            // disabled both buttons.
            if (showingList.isEmpty()) {
                panel.setPreferredSize(new Dimension(450, 150));
                panel.fillTip();
                panel.validate();
                panel.updateUI();
                return;
            }
            panel.refreshUI();
        }
        setScheduleAndBackupBtnEnable(panel.getThumbNailList().size() > 0 ? true : false);
    }

    
    private void scheduleButtonActionPerformed(ActionEvent evt) {
        // Example: five stored rows for this MAC and user give a count of 5, which reaches
        // MAX_SCHEDULES, so a sixth new schedule is refused.
        if(!isModifyMode && checkScheduleHasLimited()){
            JOptionPane.showMessageDialog(mainresource.getMainFrame(),
                    bundle.getString("Maximal schedules has reached."),
                    bundle.getString("Warning"),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        // For a NAS, schedules are only allowed on the NAS that SmartDB reports as the default.
        if (mainresource.isNAS() && !(mainresource.getNASData().getMAC().equals(mainresource.getSmartDB().getDefaultNasMAC()))) {
            JOptionPane.showMessageDialog(mainresource.getRootFrame(), bundle.getString("use schedule"), bundle.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        simtreeBackup.removeAll();
        List showingList = ((PhotoPanel)folderPanel).getThumbNailList();
        JLabel label;
        Iterator it = showingList.listIterator();
        String filePath;
        while(it.hasNext()){
            label = (JLabel) it.next();
            // Tooltips are read as full paths, as the checkbox handler compares them with absolute
            // paths.
            filePath = label.getToolTipText();
            simtreeBackup.addNode("", "", filePath, GOODTOBACKUP);
        }
        if (!keynumber.equals("0")) {
            refreshUIToScheduleSetting(new ScheduleSetting(mainresource, simtreeBackup, keynumber));
        }else if(backupToMachine) {
            // Index 0 of the NAS folder list is "Home", which gets the ScheduleSetting without a
            // folder name; for a DAS, index 0 is a device letter and is passed by name.
            if (jcbFolderName.getSelectedIndex() == 0 && !mainresource.isDAS()) {
                refreshUIToScheduleSetting(new ScheduleSetting(mainresource, simtreeBackup));
            }else {
                refreshUIToScheduleSetting(new ScheduleSetting(
                        mainresource,
                        simtreeBackup,
                        ((String)jcbFolderName.getSelectedItem()),
                        true));
            }
        }else {
                // Local-drive destination: the chosen mount point is passed with false.
                refreshUIToScheduleSetting(new ScheduleSetting(
                        mainresource,
                        simtreeBackup,
                        ((String)jcbFolderName.getSelectedItem()),
                        false));
        }
    }

    private void refreshUIToScheduleSetting(final ScheduleSetting scheduleSetting) {
        // The selected destination and folder texts go to the new page before it replaces this
        // one.
        scheduleSetting.settingLRValue((String)jcbDestination.getSelectedItem(), (String)jcbFolderName.getSelectedItem());
        refreshUI(scheduleSetting);
    }

    private void backupButtonActionPerformed(ActionEvent evt) {
        simtreeBackup.removeAll();
        List showingList = ((PhotoPanel)folderPanel).getThumbNailList();
        JLabel label;
        Iterator it = showingList.listIterator();
        String filePath;
        while(it.hasNext()){
            label = (JLabel) it.next();
            filePath = label.getToolTipText();
            simtreeBackup.addNode("", "", filePath, GOODTOBACKUP);
        }
        DoBackup dobackup = null;
        if(mainresource.isNAS()) {
            // Machine backup to "Home" uses the constructor without a folder; any other share is
            // passed by name.
            if(backupToMachine) {
                String destination = (String)jcbFolderName.getSelectedItem();
                if("Home".equals(destination)) {
                    dobackup = new DoBackup(mainresource,
                            simtreeBackup,
                            IP,
                            USERNAME,
                            PASSWORD
                        );
                }else {
                    dobackup = new DoBackup(mainresource,
                            simtreeBackup,
                            IP,
                            USERNAME,
                            PASSWORD,
                            ((String) jcbFolderName.getSelectedItem())
                        );
                }
                dobackup.setMac(mainresource.getNASData().getMAC());
            } else {
                // Local-drive backup passes no IP; the folder argument is the chosen mount point.
                dobackup = new DoBackup(mainresource,
                        simtreeBackup,
                        null,
                        USERNAME,
                        PASSWORD,
                        (String) jcbFolderName.getSelectedItem()
                    );
            }
        }else if( mainresource.isDAS()) {
            // For a DAS both branches pass the same arguments, with a fixed user name and empty
            // password; the selected entry is a device letter or a mount point.
            if(jcbDestination.getSelectedIndex() == 0) {
                String destination = (String)jcbFolderName.getSelectedItem();
                dobackup = new DoBackup(mainresource,
                    simtreeBackup,
                    null,
                    "user",
                    "",
                    destination
                  );
            }else {
                dobackup = new DoBackup(mainresource,
                    simtreeBackup,
                    null,
                    "user",
                    "",
                    (String) jcbFolderName.getSelectedItem()
                  );
            }
        }
        // If the target is neither NAS nor DAS, dobackup is still null here.
        Schedule.setDoBackupProcess(dobackup);
    }

    private void folderPanelComponentAdded(ContainerEvent evt) {
        // Fired when a thumbnail joins the panel; a WAN NAS target may back up but not schedule.
        if(!((PhotoPanel) folderPanel).getThumbNailList().isEmpty()){
            backupButton.setEnabled(true);
            scheduleButton.setEnabled(true);
            if(mainresource.isNAS() && mainresource.getNASData().isWanNAS())
                scheduleButton.setEnabled(false);
        }

    }

    private void folderPanelComponentRemoved(ContainerEvent evt) {
        // Fired on removal; disables both actions only when no thumbnail is left.
        if(((PhotoPanel) folderPanel).getThumbNailList().isEmpty()){
            setBothButtonEnabgle(false);
            scheduleButton.setEnabled(false);
        }
    }

    private void setBothButtonEnabgle(boolean toEnable){
        scheduleButton.setEnabled(toEnable);
        backupButton.setEnabled(toEnable);
        // Same WAN rule as in folderPanelComponentAdded.
        if(mainresource.isNAS() && mainresource.getNASData().isWanNAS())
            scheduleButton.setEnabled(false);
    }
    private void folderPanelMouseClicked(MouseEvent evt) {
        folderPanel.requestFocus();
        // Right-click, or Ctrl with left-click, opens a popup that switches the thumbnail size.
        boolean isRightClicked = evt.getButton() == evt.BUTTON3;
        boolean isCtrlAndLeftClicked = (evt.getButton() == evt.BUTTON1) & evt.isControlDown();
        if(isRightClicked || isCtrlAndLeftClicked){
            JPopupMenu pm = new JPopupMenu();
            JMenuItem big = new JMenuItem(bundle.getString("Big icon"));
            JMenuItem small = new JMenuItem(bundle.getString("Small icon"));
            big.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    ((PhotoPanel)folderPanel).useBigIcon();
                }
            });
            small.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    ((PhotoPanel)folderPanel).useSmallIcon();
                }
            });
            pm.add(big);
            pm.add(small);
            pm.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    private void jcbDestinationItemStateChanged(ItemEvent evt) {
        // Reacts only to SELECTED events, since JComboBox also fires DESELECTED for the previous
        // item. Index 0 is the NAS or DAS entry; any other index selects the local-drive model.
        boolean itemSelected = evt.getStateChange() == evt.SELECTED;
        if(itemSelected){
            JComboBox jcb = (JComboBox) evt.getSource();
            int selectedIndex = jcb.getSelectedIndex();
            if(selectedIndex == 0){
                jcbFolderName.setModel(cbModelMachineFolderName);
                backupToMachine = true;
            }else{
                jcbFolderName.setModel(cbModelLocalDrive);
                backupToMachine = false;
            }
        }
    }

    /**
     * NAS: MAC and product type from the NAS data. DAS: the fixed MAC and the VPD key. Errors are
     * printed and leave both fields as they were; checkScheduleHasLimited binds MAC.
     */
    private void assignMACValue() {
        try {
            if (mainresource.isNAS()) {
                MAC = mainresource.getNASData().getMAC();
                sProduct = mainresource.getNASData().getProductType();
            } else if (mainresource.isDAS()) {
                MAC = MAC_DAS;
                sProduct = mainresource.getDASData().getVPDKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts schedule rows for this target. NAS: rows joined to CONFIG by keynumber for the login
     * user. DAS: rows for the fixed MAC and this product key. Returns true once the count reaches
     * MAX_SCHEDULES. Any error sets hasError and returns false, so the schedule page still opens.
     */
    private boolean checkScheduleHasLimited() {
        ResultSet rSet = null;
        PreparedStatement statement = null;
        Connection connection = null;
        int scheduleCount = 0;
        SmartDB nasDB = mainresource.getSmartDB();
        try {
            connection = nasDB.getConnection();
            if (mainresource.isNAS()) {
                statement = connection.prepareStatement("SELECT * FROM BKSCHEDULE,CONFIG "
                        + "where BKSCHEDULE.mac=?"
                        + " and BKSCHEDULE.keynumber = CONFIG.keynumber "
                        + "and CONFIG.username =?"
                        + " ORDER BY CONFIG.keynumber ASC");
                statement.setString(1, MAC);
                statement.setString(2, USERNAME);
                rSet = statement.executeQuery();
            } else if (mainresource.isDAS()) {
                statement = connection.prepareStatement("SELECT * FROM BKSCHEDULE "
                        + "where mac=?"
                        + " AND product=?"
                        + " ORDER BY keynumber ASC");
                statement.setString(1, MAC);
                statement.setString(2, mainresource.getDASData().getVPDKey());
                rSet = statement.executeQuery();
            }

            while (rSet.next()) {
                scheduleCount++;
            }


        } catch (Exception ex) {
            hasError = true;
            ex.printStackTrace();
            return false;
        } finally {
            try {
                // The inner finally releases the connection back to SmartDB even when closing the
                // result set or statement throws.
                try {
                    if (rSet != null) rSet.close();
                    if (statement != null) statement.close();
                } finally {
                    if (connection != null) nasDB.releaseConnection(connection);
                }
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
        }
        if(scheduleCount >= MAX_SCHEDULES)
            return true;
        else
            return false;
    }

    /**
     * Set only by checkScheduleHasLimited and never cleared, so checkHasException reports whether
     * any earlier count failed.
     */
    private boolean hasError = false;

    public boolean checkHasException() {
        return hasError;
    }

    public String getProperty(String key) {
        // Answers only the "HTML" key; any other key gives null.
        if (key.equals("HTML")) {
            return "SmartSYNC";
        }
        return null;
    }

    /**
     * Renders each non-null value as a new label showing only the folder icon, without text; for
     * null it returns the label from the previous call, which is null if none was made.
     */
    private class MyCellRenderer implements ListCellRenderer {

        JLabel label;

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            if (value != null) {
                label = new JLabel();
                label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/folder.png")));
            }
            return label;
        }
    }

    public String getName() {
        // Overrides Component.getName with a fixed id instead of any name set on the panel.
        return "Backup_Setup";
    }

    void setMountPoints(List mountPoints) {
        this.mountPoints = mountPoints;
    }

    public boolean DispatchEvent(int eventType) {
        // Accepts every event type.
        return true;
    }

    // Lists the user's home folder plus the file systems reported by "mount".
    public static List getAllMountPoints() {
        // The user's folder is built under /Users rather than taken from user.home. Example:
        // "/dev/disk2 on /Volumes/Data (hfs, local)" adds "/Volumes/Data"; a line whose
        // parenthesised part has no word ending in "fs," is skipped.
        List list = new ArrayList();
        list.add("/Users/" + System.getProperty("user.name"));
        Process p = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
        try {
            p = Runtime.getRuntime().exec("mount");
            isr = new InputStreamReader(p.getInputStream());
            br = new BufferedReader(isr);
            String data = null;
            String[] strs = null;
            String[] s = null;
            while ((data = br.readLine()) != null) {
                // Splits once at the first " on " word, so strs[1] holds the rest of the line.
                // Lines without " on " are skipped.
                strs = data.split(" on ", 2);
                if (strs.length < 2) {
                    continue;
                }
                // The regex cuts at a space, "(" and any text up to "fs,"; strs[1] "/Volumes/Data
                // (hfs, local)" splits into "/Volumes/Data" and " local)".
                s = strs[1].trim().split(" \\(.*fs,");
                if (s.length < 2) {
                    continue;
                }
                list.add(s[0]);
            }
        } catch (IOException e) {
            // Returns null when the command cannot run.
            return null;
        } finally {
            try {
                br.close();
                isr.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Removes one exact match of each of these system mount points, such as "/net" taken from
        // an "autofs," line.
        list.remove("/");
        list.remove("/home");
        list.remove("/dev");
        list.remove("/net");
        return list;

    }

    public static void main(String[] args) {
    }
}
