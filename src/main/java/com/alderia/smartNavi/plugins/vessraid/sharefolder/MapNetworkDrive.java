/*
 * A Swing panel that lists a NAS's share folders and mounts the selected one as a network drive,
 * or unmounts it. It has separate Mac OS X and Windows paths, chosen by mainResource.getOS().
 * Selecting a folder compares its name with folderdata's mounted-folder table: this decides
 * whether Map or Unmap is live and what the device combo box offers. Both buttons run shell
 * commands or a native call on a worker thread while a busy dialog shows. Each mount is kept as a
 * four-field record in the config field named by DB_KEY. Folder loading is asynchronous, with
 * update() reacting to folderdata's status strings.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

import com.alderia.ns.jni.NSJNI;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.regex.Pattern;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Several instance fields are shared between the Swing thread, timer threads and the worker
 * threads the buttons start: objectName, wantToMount, mappedDevice, dialog, outterThread and
 * timer. A change to any of them affects more than one thread.
 */
public class MapNetworkDrive extends javax.swing.JPanel implements SubpluginInterface, Observer {
    
    private final int SMALL_WIDTH = 30;
    private final int SMALL_HEIGHT = 30;
    private final int SMALL_VISIBLE_COUNT = 5;
    private final int BIG_WIDTH = 80;    
    private final int BIG_HEIGHT = 88;    
    private final int BIG_VISIBLE_COUNT = 4;
    /**
     * Holds the free Windows drive roots, in the form "X:\", that getDevice offers. It is emptied
     * and refilled on every call, so it never holds stale letters.
     */
    private Vector avaliableRoot = new Vector();
    /**
     * Snapshot of File.listRoots() taken by getDevice. Any letter found here counts as in use and
     * is not offered.
     */
    private File[] usedRoot;
    /**
     * Array handed to the combo box model. On Mac it holds one derived mount path; on Windows it
     * holds each free drive root.
     */
    private String[] devicename;
    private FolderData folderdata;
    /**
     * Latest Timer created by showProgress or by the refresh menu item. update() cancels only the
     * one this field refers to at that moment.
     */
    private Timer timer;
    /**
     * Last list returned by folderdata.getNetViewFolders(); updateList copies it into folderModel
     * as strings.
     */
    private ArrayList result;
    private MainResource mainResource;
    /**
     * Set by the list listener: true when the selected folder has no entry in the mounted table,
     * false when it has one. mapButtonActionPerformed does nothing unless it is true.
     */
    private boolean wantToMount = true;
    /**
     * Localised text for every label, button and message except the Time Machine label, which
     * initComponents loads from its own bundle lookup.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/MainBundle");
    /**
     * Text that the progress TimerTask animates. showProgress replaces it before starting a new
     * timer.
     */
    private String tempstring;
    private final String MOUNT_ERROR = "53";
    /**
     * Tick count for the progress animation. It is reset to 0 by each showProgress call, so the
     * cycle restarts at the plain text.
     */
    private int counter;
    /**
     * Config field holding every mount record, stored as key|value|username|password| with a
     * trailing separator after each field. The key is a mount path on Mac or a drive such as "Z:"
     * on Windows.
     */
    private final String DB_KEY = "mountedFolder";
    private String useraccount = "test";        
    /**
     * "|" is a regex alternation, so every split on it goes through Pattern.quote. An unquoted "|"
     * would split between every character.
     */
    private final String SEPARATOR = "|";    
    /**
     * Worker thread that does the actual mount or unmount. innerThread starts it after creating
     * the busy dialog, so this field must be assigned before innerThread.start() is called.
     */
    private Thread outterThread;
    /**
     * Busy dialog created by innerThread and disposed by the worker or by update(). Its value is
     * set before the worker starts, so the worker's dispose() calls see it.
     */
    private BusyDialog dialog;
    /**
     * Preference map stored in mainResource's memory map under "share folder". Its "icon" entry is
     * "big" or "small", and because the map is shared it outlives this panel.
     */
    private HashMap map;
    /**
     * Mount path (Mac) or drive letter (Windows) looked up for the folder being unmounted. Config
     * records whose first field equals it are dropped.
     */
    private String mappedDevice = null;
    /**
     * Name of the folder last selected in the list. It is "" until the first selection, and both
     * button handlers return without action while it is empty.
     */
    private String objectName = "";
    
    /**
     * initComponents must run first, so that every widget exists before it is styled or given a
     * listener. The rest of the constructor sets up the OS-specific look and listener, the icon
     * preference and the first folder load.
     */
    public MapNetworkDrive(FolderData folderdata, MainResource mainResource) {
        this.folderdata = folderdata;
        this.mainResource = mainResource;
        initComponents();
        unmapButton.setOpaque(false);
        mapButton.setOpaque(false);
        // OS code 12288 is Mac OS X, 4096 is Windows
        if(mainResource.getOS() == 12288){
            unmapButton.setContentAreaFilled(false);
            mapButton.setContentAreaFilled(false);
        }else if(mainResource.getOS() == 4096){
            unmapButton.setContentAreaFilled(true);
            mapButton.setContentAreaFilled(true);
        }
        // On Mac OS X the Time Machine option is shown, then hidden again on systems older than
        // 10.5.
        if(mainResource.getOS() == 12288){
            jcbTimeMachine.setVisible(true);
            jlTimeMachine.setVisible(true);
            String osVersion = System.getProperty("os.version");
            // isVersionBefore("10.4.11", 10, 5) is true because 4 < 5, so the option is hidden and
            // unticked. For "10.6" it is false and the option stays visible.
            if(isVersionBefore(osVersion, 10, 5)){
                jcbTimeMachine.setVisible(false);
                jcbTimeMachine.setSelected(false);
                jlTimeMachine.setVisible(false);
            }
            // The checkbox starts disabled. The list listener enables it only when the selected
            // folder is not mounted yet, so it can only be set before a Mac mount.
            jcbTimeMachine.setEnabled(false);
            jcbTimeMachine.setOpaque(false);
            // Mac selection handler. It either locks the panel onto an existing mount or prepares
            // it for a new one.
            mercuryListPane1.addComponentListener(new MercuryListPaneListener(){
                public void listValueChange(SmartObject sobject){
                    status.setText(null);
                    status.setToolTipText(null);
                    objectName = sobject.getName();
                    folderdata.getDevice();
                    // The keys are copied into a Vector so that each one can be compared with
                    // equalsIgnoreCase. A direct Hashtable lookup would be case-sensitive.
                    Vector key = new Vector();
                    Hashtable mountedFolder = folderdata.getMountedFolder();
                    Iterator iter = mountedFolder.keySet().iterator();
                    Object obj = null;
                    while(iter.hasNext()){
                        obj = iter.next();
                        key.addElement((String)obj);
                    }
                    // The checkbox is cleared before the search. For a mounted folder it ends up
                    // ticked only when the sparse bundle file exists under the mounted path.
                    jcbTimeMachine.setSelected(false);  
                    jcbTimeMachine.setEnabled(false);
                    for(int j = 0; j < key.size(); j++){
                        // The match ignores case: a selected "Public" matches a stored key
                        // "public".
                        if(((String)key.elementAt(j)).equalsIgnoreCase(objectName)){
                            String text = "<html>" + bundle.getString("This folder has been set to a network drive ->") + (String)mountedFolder.get((String)key.elementAt(j)) + "</html>";
                            status.setText(text);
                            status.setToolTipText(text);
                            // The combo box is replaced by a single entry, the mapped path, and
                            // disabled. This way a mounted folder cannot be pointed at another
                            // device.
                            deviceComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { (String)mountedFolder.get((String)key.elementAt(j)) }));
                            deviceComboBox.setSelectedIndex(0);
                            deviceComboBox.setEnabled(false);
                            mapButton.setEnabled(false);
                            unmapButton.setEnabled(true);
                            wantToMount = false;
                            // The checked file is the mapped path plus separator plus
                            // FolderData.getDesiredSParseBundleFilename(). Its presence on the
                            // share is taken to mean Time Machine was set up there.
                            File fileSparseBundle = new File((String)mountedFolder.get((String)key.elementAt(j)) + File.separator + FolderData.getDesiredSParseBundleFilename());
                            if(fileSparseBundle.exists()){
                                jcbTimeMachine.setSelected(true);
                            }
                            // The return skips the not-mounted branch below, so Map stays disabled
                            // for this folder.
                            return;
                        }
                    }
                    // No mounted entry matched. The panel is reopened for mounting, and getDevice
                    // replaces the single locked entry with the mount path derived from the new
                    // selection. On Mac the combo box itself stays disabled, because that path is
                    // the only choice.
                    jcbTimeMachine.setEnabled(true);
                    wantToMount = true;
                    unmapButton.setEnabled(false);
                    mapButton.setEnabled(true);
                    getDevice();
                   mapButton.setEnabled(true);
                }

                public void mouseDoubleClick(SmartObject so) {
                    
                }
            });
        }else if(mainResource.getOS() == 4096){
            jcbTimeMachine.setVisible(false);
            jlTimeMachine.setVisible(false);
            // Windows selection handler. It matches the Mac one but has no Time Machine handling
            // and lets the user pick a drive letter.
            mercuryListPane1.addComponentListener(new MercuryListPaneListener(){
                public void listValueChange(SmartObject sobject){
                    status.setText(null);
                    status.setToolTipText(null);
                    objectName = sobject.getName();
                    folderdata.getDevice();
                    Vector key = new Vector();
                    Hashtable mountedFolder = folderdata.getMountedFolder();
                    Iterator iter = mountedFolder.keySet().iterator();
                    Object obj = null;
                    while(iter.hasNext()){
                        obj = iter.next();
                        key.addElement((String)obj);
                    }
                    // Same case-insensitive search as on Mac. A match shows the drive letter or
                    // path that the folder is mapped to.
                    for(int j = 0; j < key.size(); j++){
                        if(((String)key.elementAt(j)).equalsIgnoreCase(objectName)){
                            String text = "<html>" + bundle.getString("This folder has been set to a network drive ->") + (String)mountedFolder.get((String)key.elementAt(j)) + "</html>";
                            status.setText(text);
                            status.setToolTipText(text);
                            deviceComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { (String)mountedFolder.get((String)key.elementAt(j)) }));
                            deviceComboBox.setSelectedIndex(0);
                            deviceComboBox.setEnabled(false);
                            mapButton.setEnabled(false);
                            unmapButton.setEnabled(true);
                            wantToMount = false;
                            return;
                        }
                    }
                    // A previous match may have disabled the combo box, so it is re-enabled here
                    // for picking a free letter.
                    deviceComboBox.setEnabled(true);
                    wantToMount = true;
                    unmapButton.setEnabled(false);
                    mapButton.setEnabled(true);
                    getDevice();
                   mapButton.setEnabled(true);
                }

                public void mouseDoubleClick(SmartObject so) {
                    
                }
            });
        }
        
        // The icon preference is created once with "big" as the default. Later panels reuse the
        // stored map, so a choice made in the popup menu persists.
        if (folderdata.getMainResource().getMemoryMap().get("share folder") == null) {
            map = new HashMap();
            map.put("icon", "big");
            folderdata.getMainResource().getMemoryMap().put("share folder", map);
        } else {
            map = (HashMap) folderdata.getMainResource().getMemoryMap().get("share folder");
        }
        
        mapButton.setText(bundle.getString("map"));
        unmapButton.setText(bundle.getString("unmount"));        
        jLabel2.setText(bundle.getString("pleasechoose") + " " + bundle.getString("thefolder"));
        jLabel3.setText(null);
        jLabel4.setText(bundle.getString("devicename"));        
        deviceComboBox.setOpaque(false);
        // While folderdata reports the NAS as busy, no device list or folder fetch is started;
        // only the busy animation runs.
        if(!folderdata.nasbusy){
            getDevice();
            // Folders fetched earlier are shown at once and both buttons are enabled.
            if(folderdata.getFolderGot()){
                setEnable(true);
                updateList();
            }else{                            
                // A fetch is started only when folderdata is not already fetching. In both cases
                // the progress animation runs until update() receives a result.
                if(!folderdata.getDoing()){
                    // A Timer with delay 0 runs getShareFolder on its own thread, so the
                    // constructor returns without waiting for the NAS.
                    Timer t1 = new Timer();
                    TimerTask tt1 = new TimerTask(){
                        public void run() {                        
                            getShareFolder();
                        }
                    };
                    t1.schedule(tt1, 0);
                    showProgress(bundle.getString("getfolderinfo"));
                }else{
                    showProgress(bundle.getString("getfolderinfo"));
                }
            }
        }else{
            showProgress(bundle.getString("NAS Busy"));
        }
    }
    
   
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the layout: the folder list on the left, the prompt, device and Time Machine rows
        // on the right, and a status label with the Unmap and Map buttons along the bottom.
        mercuryListPane1 = new com.alderia.smartNavi.commonUI.MercuryListPane();
        jPanel8 = new javax.swing.JPanel();
        mercuryScrollPane1 = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        jPanel7 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        deviceComboBox = new javax.swing.JComboBox();
        jPanel4 = new javax.swing.JPanel();
        jcbTimeMachine = new javax.swing.JCheckBox();
        jlTimeMachine = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        status = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        unmapButton = new javax.swing.JButton();
        mapButton = new javax.swing.JButton();

        // Mouse clicks on the list go to mercuryListPane1MouseClicked, which shows the refresh and
        // icon-size popup on Mac.
        mercuryListPane1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mercuryListPane1MouseClicked(evt);
            }
        });

        jPanel8.setOpaque(false);
        jPanel8.setLayout(new java.awt.BorderLayout(20, 0));

        mercuryScrollPane1.setHorizontionScrollBarDisplayed(false);
        mercuryScrollPane1.setNoBackground(true);
        // A preferred width of 150 with height 0 gives the list a fixed-width west column that
        // stretches vertically.
        mercuryScrollPane1.setPreferredSize(new java.awt.Dimension(150, 0));
        mercuryScrollPane1.setUsingBorder(false);
        mercuryScrollPane1.setView(mercuryListPane1);
        jPanel8.add(mercuryScrollPane1, java.awt.BorderLayout.WEST);

        jPanel7.setOpaque(false);
        jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7, javax.swing.BoxLayout.PAGE_AXIS));

        jPanel6.setOpaque(false);
        jPanel6.setLayout(new java.awt.GridLayout(1, 0));

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setText("Please choose a device name for");
        jLabel2.setPreferredSize(new java.awt.Dimension(0, 25));
        jPanel6.add(jLabel2);

        jPanel7.add(jPanel6);

        jPanel5.setOpaque(false);
        jPanel5.setLayout(new java.awt.GridLayout(1, 0));

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setText("the sharefolder.");
        jLabel3.setPreferredSize(new java.awt.Dimension(0, 25));
        jPanel5.add(jLabel3);

        jPanel7.add(jPanel5);

        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new java.awt.Dimension(0, 25));
        jPanel3.setLayout(new java.awt.BorderLayout(15, 0));

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel4.setForeground(new java.awt.Color(255, 255, 255));
        jLabel4.setText("Device Name:");
        jLabel4.setPreferredSize(new java.awt.Dimension(120, 25));
        jPanel3.add(jLabel4, java.awt.BorderLayout.WEST);

        deviceComboBox.setFont(new java.awt.Font("Dialog", 0, 14));
        // The combo box starts disabled. On Windows it is enabled by the list listener once a
        // folder without a mapping is selected.
        deviceComboBox.setEnabled(false);
        jPanel3.add(deviceComboBox, java.awt.BorderLayout.CENTER);

        jPanel7.add(jPanel3);

        jPanel4.setOpaque(false);
        jPanel4.setLayout(new java.awt.BorderLayout());

        jcbTimeMachine.setForeground(new java.awt.Color(255, 255, 255));
        jcbTimeMachine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcbTimeMachineActionPerformed(evt);
            }
        });

        jPanel4.add(jcbTimeMachine, java.awt.BorderLayout.WEST);

        jlTimeMachine.setForeground(new java.awt.Color(255, 255, 255));
        // This local lookup shadows the field and is used only for the Time Machine label text.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
        jlTimeMachine.setText(bundle.getString("Support Time Machine"));

        jPanel4.add(jlTimeMachine, java.awt.BorderLayout.CENTER);

        jPanel7.add(jPanel4);

        jPanel9.setOpaque(false);
        // An empty filler panel that takes up the remaining vertical space, so the rows above keep
        // their 25-pixel height.
        jPanel9.setPreferredSize(new java.awt.Dimension(0, 300));
        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 345, Short.MAX_VALUE)
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 225, Short.MAX_VALUE)
        );
        jPanel7.add(jPanel9);

        jPanel8.add(jPanel7, java.awt.BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(0, 27));
        jPanel2.setLayout(new java.awt.BorderLayout());

        status.setFont(new java.awt.Font("Dialog", 0, 12));
        status.setForeground(new java.awt.Color(255, 255, 255));
        jPanel2.add(status, java.awt.BorderLayout.CENTER);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 0));

        unmapButton.setFont(new java.awt.Font("Dialog", 0, 12));
        unmapButton.setText("Unmap");
        unmapButton.setContentAreaFilled(false);
        // Both buttons start disabled; the list listener or setEnable decides which one becomes
        // usable.
        unmapButton.setEnabled(false);
        unmapButton.setFocusPainted(false);
        unmapButton.setMaximumSize(new java.awt.Dimension(85, 27));
        unmapButton.setPreferredSize(new java.awt.Dimension(100, 27));
        unmapButton.setRequestFocusEnabled(false);
        unmapButton.setVerifyInputWhenFocusTarget(false);
        unmapButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unmapButtonActionPerformed(evt);
            }
        });

        jPanel1.add(unmapButton);

        mapButton.setFont(new java.awt.Font("Dialog", 0, 12));
        mapButton.setText("Map");
        mapButton.setContentAreaFilled(false);
        mapButton.setEnabled(false);
        mapButton.setFocusPainted(false);
        mapButton.setMaximumSize(new java.awt.Dimension(85, 27));
        mapButton.setMinimumSize(new java.awt.Dimension(81, 27));
        mapButton.setPreferredSize(new java.awt.Dimension(100, 27));
        mapButton.setRequestFocusEnabled(false);
        mapButton.setVerifyInputWhenFocusTarget(false);
        mapButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mapButtonActionPerformed(evt);
            }
        });

        jPanel1.add(mapButton);

        jPanel2.add(jPanel1, java.awt.BorderLayout.EAST);

        // jPanel8 grows with the window, while jPanel2, the status bar, keeps its preferred
        // 27-pixel height at the bottom.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 515, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 515, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * The button is disabled first, so that a second click cannot start another unmount.
     * mappedDevice comes from Hashtable.get, so objectName must match the stored key exactly.
     */
    private void unmapButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_unmapButtonActionPerformed
        unmapButton.setEnabled(false);
        if(objectName != null && objectName.length() > 0){
            mappedDevice = (String)folderdata.getMountedFolder().get(objectName);
            if(mainResource.getOS() == 12288){
                // The unmount proceeds only when the confirm dialog returns 0.
                if(Utility.showConfirmDialog(mainResource, bundle.getString("Information"), bundle.getString("Are you sure")) == 0){
                    // Shows the busy dialog, then starts the worker before setVisible. If the
                    // dialog is modal, setVisible blocks until dispose, and the dialog field is
                    // already set by the time the worker disposes it.
                    Thread innerThread = new Thread(new Runnable(){
                        public void run() {
                            dialog = NaviDialog.showBusyDialog(folderdata.getMainResource(), true);
                            dialog.pack();
                            outterThread.start();
                            dialog.setVisible(true);
                        }
                    });
                    // The worker is assigned here, before innerThread.start() below, because
                    // innerThread reads this field to start it.
                    outterThread = new Thread(new Runnable(){
                        public void run() {
                            Process exe = null;
                            try{
                                // rm -rf runs only when umount exits 0. Removing the directory
                                // while the share is still mounted would delete files on the
                                // share.
                                exe = Runtime.getRuntime().exec(new String[]{"umount", "-f", mappedDevice});
                                if(exe.waitFor() == 0){
                                    exe = Runtime.getRuntime().exec(new String[]{"rm", "-rf", mappedDevice});
                                    exe.waitFor();
                                }
                                // Mounting creates entries with the same name, alias@folder, on
                                // the Desktop and in ~/Library/Logs; both are removed here.
                                String sEntryName = mainResource.getNASData().getAlias() + "@" + objectName;
                                String sAliasPath = System.getProperty("user.home") + File.separator + "Desktop" + File.separator + 
                                        mainResource.getNASData().getAlias() + "@" + objectName;
                                // The entry is removed only if alias@folder resolves directly
                                // inside the base directory. A folder name containing a separator
                                // or ".." fails this check, and nothing is deleted.
                                if(isDirectChild(new File(System.getProperty("user.home") + File.separator + "Desktop"), sEntryName)){
                                    exe = Runtime.getRuntime().exec(new String[]{"rm", "-rf", sAliasPath});
                                    exe.waitFor();
                                }
                                String sShortcutPath = System.getProperty("user.home") + File.separator + "Library" + File.separator + "Logs" + File.separator + 
                                        mainResource.getNASData().getAlias() + "@" + objectName;;
                                if(isDirectChild(new File(System.getProperty("user.home") + File.separator + "Library" + File.separator + "Logs"), sEntryName)){
                                    exe = Runtime.getRuntime().exec(new String[]{"rm", "-rf", sShortcutPath});
                                    exe.waitFor();
                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }finally{
                                // This sits in finally, so the config is rewritten even when
                                // umount or rm threw.
                                String result = folderdata.getMainResource().getSmartDB().getFieldFromConfigFile(DB_KEY);
                                if (result != null) {
                                    // The limit -1 keeps the trailing empty string. "a|b|c|d|"
                                    // splits into five parts, and with i=4 the test 4+3 < 5 fails,
                                    // so the empty tail is ignored.
                                    String[] st = result.split(Pattern.quote(SEPARATOR), -1);
                                    StringBuffer buffer = new StringBuffer();
                                    // A record is read only when all four fields are present; a
                                    // short tail is skipped.
                                    for (int i = 0; i + 3 < st.length; i += 4) {
                                        try{
                                            String key = st[i];
                                            String value = st[i + 1]; 
                                            String username = st[i + 2]; 
                                            String password = st[i + 3]; 
                                            // Every record whose key is not mappedDevice is
                                            // written back in its original order with a trailing
                                            // separator. Duplicate records for the same key are
                                            // all dropped.
                                            if (!mappedDevice.equals(key)) {
                                                buffer.append(key);
                                                buffer.append(SEPARATOR);
                                                buffer.append(value);
                                                buffer.append(SEPARATOR);
                                                buffer.append(username);
                                                buffer.append(SEPARATOR);
                                                buffer.append(password);
                                                buffer.append(SEPARATOR);
                                            }                                            
                                        } catch(Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                    // The field is always written back; when the only record was
                                    // the removed one, it becomes an empty string.
                                    folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, buffer.toString());
                                }
                                // The device list is rebuilt from the new state before
                                // folderdata.init(true) runs.
                                getDevice();
                                folderdata.init(true);
                            }
                            dialog.dispose();
                        }
                    });
                    innerThread.start();
                }
            }else if(mainResource.getOS() == 4096){
                if(Utility.showConfirmDialog(mainResource, bundle.getString("Information"), bundle.getString("Are you sure")) == 0){
                    Thread innerThread = new Thread(new Runnable(){
                        public void run() {
                            dialog = NaviDialog.showBusyDialog(folderdata.getMainResource(), true);
                            dialog.pack();
                            outterThread.start();
                            dialog.setVisible(true);
                        }
                    });
                    outterThread = new Thread(new Runnable(){
                        public void run() {
                            Process exe = null;
                            try{
                                // NET USE with /delete drops the drive mapping, and /y answers yes
                                // to any confirmation prompt so the command does not wait for
                                // input.
                                exe = Runtime.getRuntime().exec(new String[]{
                                    "cmd.exe", "/c",  "NET",  "USE", mappedDevice, "/delete", "/y"
                                });
                                exe.waitFor();
                            }catch(Exception ex){
                                // ignored: the entry is removed from the config below anyway
                            }finally{
                                String result = folderdata.getMainResource().getSmartDB().getFieldFromConfigFile(DB_KEY);
                                // As on Mac, the limit -1 keeps empty trailing parts, so every
                                // record's fields stay at indexes i to i+3.
                                String[] st = result.split(Pattern.quote(SEPARATOR), -1);
                                StringBuffer buffer = new StringBuffer();
                                // Only key and value are required here; a record without
                                // credentials gets the current login instead. For
                                // "Z:|\\host\docs|", st has three parts: st[3] throws, and both
                                // credentials are taken from mainResource.
                                for (int i = 0; i + 1 < st.length; i += 4) {
                                    String keyy = st[i];
                                    String value = st[i + 1]; 
                                    String username = null;
                                    String password = null;
                                    try{
                                        username = st[i + 2]; 
                                        password = st[i + 3]; 
                                    }catch(Exception ex){
                                        username = mainResource.getUsername();
                                        password = mainResource.getPassword();
                                    }
                                    // Records for the removed drive are dropped, and the rest are
                                    // rewritten with four fields each.
                                    if (!mappedDevice.equals(keyy)) {
                                        buffer.append(keyy);
                                        buffer.append(SEPARATOR);
                                        buffer.append(value);
                                        buffer.append(SEPARATOR);
                                        buffer.append(username);
                                        buffer.append(SEPARATOR);
                                        buffer.append(password);
                                        buffer.append(SEPARATOR);
                                    }
                                }
                                folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, buffer.toString());
                                getDevice();
                                folderdata.init(true);
                                // Disposing inside finally closes the busy dialog on every outcome
                                // of NET USE.
                                dialog.dispose();
                            }
                        }
                    });
                    innerThread.start();
                }
            }
        }
    }//GEN-LAST:event_unmapButtonActionPerformed

    private void mapButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mapButtonActionPerformed
        // The button is disabled before anything else. The handler acts only for a non-empty
        // selection with no existing mount.
        mapButton.setEnabled(false);
        if(objectName != null && objectName.length() > 0 && wantToMount){
            if(mainResource.getOS() == 12288){
                // Same two-thread pattern as unmount. In addition, the dialog gets the "Busy"
                // title and is passed to folderdata through setBusyDialog before it is shown.
                Thread innerThread = new Thread(new Runnable(){
                    public void run() {
                        dialog = NaviDialog.showBusyDialog(folderdata.getMainResource(), true);
                        dialog.pack();
                        outterThread.start();
                        String title = bundle.getString("Busy");
                        dialog.setDialogTitle(title);
                        folderdata.setBusyDialog(dialog);
                        dialog.setVisible(true);
                    }
                });
                outterThread = new Thread(new Runnable(){
                    public void run() {
                        String sMountPoint = null;
                        // Tells finally whether to record the mount. Every failure path clears it
                        // before returning.
                        boolean noTry = true;
                        Process exe = null;
                        try{       
                            // The mount point is FolderData.PATH_VOLUMES/alias@folder, the same
                            // name that unmount and getDevice use, except that getDevice
                            // lowercases the folder part.
                            sMountPoint = FolderData.PATH_VOLUMES + File.separator
                                      + mainResource.getNASData().getAlias() + "@"
                                      + objectName;
                            // This rejects folder names that would place the mount point outside
                            // PATH_VOLUMES, such as names containing a separator or "..". The
                            // IOException lands in the generic catch below.
                            if(!isDirectChild(new File(FolderData.PATH_VOLUMES), mainResource.getNASData().getAlias() + "@" + objectName)){
                                throw new IOException("Invalid share folder name: " + objectName);
                            }
                            // mkdir -p creates the mount point and does not fail if it already
                            // exists.
                            exe = Runtime.getRuntime().exec(new String[]{"mkdir", "-p", sMountPoint});
                            exe.waitFor();                                
                            // URLEncoder writes a space as "+", which in a URL's user part is a
                            // literal plus, so it is turned into %20. For example, "a b" becomes
                            // "a+b" and then "a%20b".
                            exe = Runtime.getRuntime().exec(new String[]{
                                "mount_afp",
                                "afp://" + URLEncoder.encode(mainResource.getUsername(), "UTF-8").replace("+", "%20") + ":" + URLEncoder.encode(mainResource.getPassword(), "UTF-8").replace("+", "%20") + "@" + mainResource.getNASData().getIP() + "/" + objectName,
                                sMountPoint
                            });
                            // The process has ended before its error stream is read. Any text on
                            // stderr counts as failure; the exit code is not checked.
                            exe.waitFor();
                            String sErrorStream = null;
                            BufferedReader brErrorStream = new BufferedReader(new InputStreamReader(exe.getErrorStream()));
                            StringBuffer brError = new StringBuffer();
                            while((sErrorStream = brErrorStream.readLine()) != null){
                                brError.append(sErrorStream);
                            }
                            sErrorStream = brError.toString();

                            if(sErrorStream.length() != 0){
                                // On failure the empty mount point created above is removed, so a
                                // later attempt starts clean.
                                exe = Runtime.getRuntime().exec(new String[]{"rm", "-rf", sMountPoint});
                                exe.waitFor();
                                boolean blFoundErrorMessage = false;
                                // The first AFP error key, in keySet order, found inside the error
                                // text picks the message. If none matches, the shell error map is
                                // tried, and failing both, the raw error text is shown.
                                Vector vAFPErrorCodeKey = new Vector(ShareFolder.mapAFPErrorCode.keySet());
                                Iterator itAFPErrorCode = vAFPErrorCodeKey.iterator();
                                while(itAFPErrorCode.hasNext()){
                                    String sKey = (String)itAFPErrorCode.next();
                                    if(sErrorStream.indexOf(sKey) != -1){
                                        dialog.dispose();
                                        blFoundErrorMessage = true;
                                        String sErrorMessage = (String)ShareFolder.mapAFPErrorCode.get(sKey);
                                        Utility.showMessageDialog(mainResource.getRootFrame(), "Error", sErrorMessage, 0);
                                        break;
                                    }
                                }
                                if(!blFoundErrorMessage){
                                    Vector vShellErrorCodeKey = new Vector(ShareFolder.mapShellErrorCode.keySet());
                                    Iterator itShellErrorCode = vShellErrorCodeKey.iterator();
                                    while(itShellErrorCode.hasNext()){
                                        String sKey = (String)itShellErrorCode.next();
                                        if(sErrorStream.indexOf(sKey) != -1){
                                            dialog.dispose();
                                            blFoundErrorMessage = true;
                                            String sErrorMessage = (String)ShareFolder.mapShellErrorCode.get(sKey);
                                            Utility.showMessageDialog(mainResource.getRootFrame(), "Error", sErrorMessage, 0);
                                            break;
                                        }
                                    }
                                }
                                if(!blFoundErrorMessage){
                                    dialog.dispose();
                                    Utility.showMessageDialog(mainResource.getRootFrame(), "Error", sErrorStream, 0);
                                }
                                // The return still runs finally. Because noTry is false, no record
                                // is stored, and finally only disposes the dialog again.
                                noTry = false;
                                return;
                            }
                            // A symlink to the mount point is made in ~/Library/Logs, and Finder
                            // is then asked for a desktop alias of that symlink. Both steps run
                            // only when the symlink does not exist yet.
                            String sShortcutPath = System.getProperty("user.home") + File.separator + "Library" + File.separator + "Logs" + File.separator + 
                                                     mainResource.getNASData().getAlias() + "@" + objectName;
                            File fShortcut = new File(sShortcutPath);
                            if(!fShortcut.exists()){
                                exe = Runtime.getRuntime().exec(new String[]{"ln", "-s", sMountPoint, sShortcutPath});
                                exe.waitFor();   
                                
                                // The AppleScript lines are separated by \r. The name is escaped
                                // with toAppleScriptString so that it stays inside the quoted file
                                // name.
                                exe = Runtime.getRuntime().exec(new String[]{
                                    "osascript", "-e", 
                                    "tell application \"Finder\" \r make alias file to ( file \"" + toAppleScriptString(mainResource.getNASData().getAlias() + "@" + objectName) + "\" in folder \"Logs\" in folder \"Library\" in home ) at desktop \r end tell \r"
                                });
                                exe.waitFor();
                                // stderr is read to the end and discarded. An alias failure does
                                // not stop the mount from being recorded.
                                brErrorStream = new BufferedReader(new InputStreamReader(exe.getErrorStream()));
                                brError = new StringBuffer();
                                while((sErrorStream = brErrorStream.readLine()) != null) continue;
                            }
                        }catch(Exception ex){
                            ex.printStackTrace();
                            dialog.dispose();
                            Utility.showMessageDialog(mainResource.getRootFrame(), "Error", "Unknown error happen.", 0);
                            noTry = false;
                            return;
                        }finally{
                            if(noTry){
                                // The new record is appended to the existing field, for example
                                // "<mount point>|/<ip>/docs|user|pass|". Unmount reads it back
                                // four fields at a time.
                                String mountedFolder = folderdata.getMainResource().getSmartDB().getFieldFromConfigFile(DB_KEY);
                                StringBuffer storeInformation = new StringBuffer();
                                if(mountedFolder != null) storeInformation.append(mountedFolder);
                                storeInformation.append(sMountPoint + SEPARATOR + "/" + folderdata.getMainResource() .getNASData().getIP() 
                                                           + "/"+ objectName + SEPARATOR + mainResource.getUsername() + SEPARATOR + mainResource.getPassword()+ SEPARATOR);
                                folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, storeInformation.toString());
                                // The checkbox state is read from this worker thread after the
                                // mount. FolderData.initiateTimeMachine produces a local sparse
                                // bundle, which is then moved onto the share.
                                if(jcbTimeMachine.isSelected()){
                                    TimeMachineInitiatorModel model = FolderData.initiateTimeMachine(objectName);
                                    if(model.hasError()){
                                        JOptionPane.showMessageDialog(folderdata.getMainResource().getRootFrame(), "Fail to support TimeMachine.", "error", JOptionPane.ERROR_MESSAGE);
                                    }else{
                                        File fileSparseBundle = new File(model.getSparseBundleFilePath());
                                        File remoteSparseBundle = new File(sMountPoint + File.separator + fileSparseBundle.getName());

                                        // An existing bundle on the share is deleted before the
                                        // copy, so the new one replaces it. In both cases the
                                        // local bundle is deleted only after a copy that did not
                                        // throw.
                                        if (remoteSparseBundle.exists()) {
                                            try {
                                                FolderData.deleteDir(remoteSparseBundle);                              
                                                FolderData.copyDirectory(fileSparseBundle, remoteSparseBundle);
                                                FolderData.deleteDir(fileSparseBundle);
                                            } catch (IOException ex) {
                                                ex.printStackTrace();
                                            }
                                        } else {
                                            try {
                                                FolderData.copyDirectory(fileSparseBundle, remoteSparseBundle);
                                                FolderData.deleteDir(fileSparseBundle);
                                            } catch (IOException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                getDevice();
                                folderdata.init(true);
                                // The success text is set only on this path. A failed mount leaves
                                // the status as the error dialog left it.
                                status.setText("<html>" + bundle.getString("Folder mounted successfully") + "</html>");
                            }
                            dialog.dispose();
                        }
                    }
                    private void removeMounted(){
                        
                    }
                });
                innerThread.start();
            }else if(mainResource.getOS() == 4096){  
                // On a VessRAID channel the host address comes from the config key
                // "VessRAID_ShareFolder_" plus the management port MAC; if that entry is empty,
                // nothing is mounted.
                String ip = folderdata.getMainResource().getNASData().getIP();
                if(mainResource.getNASData().isChannelVessRAID()){
                    String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), 
                                                                                mainResource.getNASData().getPhpTcpPort());
                    ip = mainResource.getSmartDB().getFieldFromConfigFile(
                            "VessRAID_ShareFolder_" + vessRAIDMAC);
                    if (ip == null || "".equals(ip)) {
                        JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Host IP has not been setting!");
                        return;
                    }
                }                
                // Ends any IPC$ session to the host before mounting. The process is started but
                // not waited on.
                try {
                    Runtime.getRuntime().exec(new String[] {
                        "net", "use", "\\\\" + ip + "\\" + "ipc$", "/d", "/y"
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Thread innerThread = new Thread(new Runnable() {
                    public void run() {
                        dialog = NaviDialog.showBusyDialog(folderdata.getMainResource(), true);
                        dialog.pack();
                        outterThread.start();
                        String title = bundle.getString("Busy");
                        dialog.setDialogTitle(title);
                        folderdata.setBusyDialog(dialog);
                        dialog.setVisible(true);                        
                    }
                });
                // hasError starts true and is cleared only when the native mount returns 0. Every
                // other outcome is reported as a failure.
                outterThread = new Thread(new Runnable(){
                    public void run() {
                        String path = objectName;
                        boolean hasError = true;
                        Process exe = null;
                        try{
                            String ip = folderdata.getMainResource().getNASData().getIP();
                            // The host address is resolved again on the worker with the same rule
                            // as above. An empty value disposes the dialog and reports the mount
                            // as failed.
                            if(mainResource.getNASData().isChannelVessRAID()){
                                String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), 
                                                                                            mainResource.getNASData().getPhpTcpPort());
                                ip = mainResource.getSmartDB().getFieldFromConfigFile(
                                        "VessRAID_ShareFolder_" + vessRAIDMAC);
                                if (ip == null || "".equals(ip)) {
                                    JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Host IP has not been setting!");
                                    getDevice();
                                    folderdata.init(true);
                                    dialog.dispose();
                                    JOptionPane.showMessageDialog(mainResource.getRootFrame(), 
                                        bundle.getString("Folder mounted fail"), bundle.getString("I/O Error"), 
                                        JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                            }
                            
                            // The selected root "Z:\" is cut at its last backslash to give "Z:",
                            // the drive passed to the native call.
                            String deviceLetter = deviceComboBox.getSelectedItem().toString().substring(0, deviceComboBox.getSelectedItem().toString().lastIndexOf("\\"));
                            String remotePath = "\\\\" + ip + "\\" + path;

                            System.out.println("mainResource.getUsername()============" + mainResource.getUsername());
                            System.out.println("deviceLetter============" + deviceLetter);
                            System.out.println("remotePath============" + remotePath);

                            // The mount uses the current NAS login. A nonzero return is only
                            // logged, and the failure dialog below reports it.
                            int errorCode = NSJNI.mountWindowsNetworkFolder(deviceLetter, remotePath, mainResource.getUsername(), mainResource.getPassword(), true);
                            
                            if (errorCode == 0) {
                                hasError = false;
                            }else {
                                System.out.println("NSJNI.mountWindowsNetworkFolder ErrorCode = "+ errorCode);
                            }
                        }catch(Exception ex){
                            ex.printStackTrace();
                            hasError = true;
                        }catch(Throwable ex){
                            if(hasError){
                                getDevice();
                                folderdata.init(true);
                                dialog.dispose();
                                JOptionPane.showMessageDialog(mainResource.getRootFrame(), 
                                    bundle.getString("Folder mounted fail"), bundle.getString("I/O Error"), 
                                    JOptionPane.ERROR_MESSAGE);
                            } else{
                                String ip = folderdata.getMainResource().getNASData().getIP();
                                if(mainResource.getNASData().isChannelVessRAID()){
                                    String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), 
                                                                                                mainResource.getNASData().getPhpTcpPort());
                                    ip = mainResource.getSmartDB().getFieldFromConfigFile(
                                            "VessRAID_ShareFolder_" + vessRAIDMAC);
                                    if (ip == null || "".equals(ip)) {
                                        JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Host IP has not been setting!");
                                        return;
                                    }
                                }
                                String mountedFolder = folderdata.getMainResource().getSmartDB().getFieldFromConfigFile(DB_KEY);
                                
                                // Same record format as the normal path below, keyed by the first
                                // two characters of the selected root.
                                if(mountedFolder != null){
                                    folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, 
                                        mountedFolder + deviceComboBox.getSelectedItem().toString().substring(0, 2) + "|"
                                        + "\\\\" + ip + "\\" + "" + objectName + SEPARATOR + mainResource.getUsername() + SEPARATOR
                                                              + mainResource.getPassword() + SEPARATOR);
                                }
                                else {
                                    folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, 
                                        deviceComboBox.getSelectedItem().toString().substring(0, 2) + "|"
                                        + "\\\\" + ip + "\\" + "" + objectName + SEPARATOR + mainResource.getUsername() + SEPARATOR
                                        + mainResource.getPassword() + SEPARATOR);
                                }
                                getDevice();
                                folderdata.init(true);
                                status.setText("<html>" + bundle.getString("Folder mounted successfully") + "</html>");
                                dialog.dispose();
                            }
                            throw ex;
                        }
                        // Normal completion: a successful mount is recorded and announced, and a
                        // failure is reported after the device list is rebuilt.
                        if(!hasError){
                            String ip = folderdata.getMainResource().getNASData().getIP();
                            if(mainResource.getNASData().isChannelVessRAID()){
                                String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), 
                                                                                                mainResource.getNASData().getPhpTcpPort());
                                ip = mainResource.getSmartDB().getFieldFromConfigFile(
                                            "VessRAID_ShareFolder_" + vessRAIDMAC);
                                if (ip == null || "".equals(ip)) {
                                    JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Host IP has not been setting!");
                                    return;
                                }
                            }
                            // The record written is, for example, "Z:|\\<ip>\docs|user|pass|". It
                            // is appended when the field already exists and becomes the whole
                            // field otherwise.
                            String mountedFolder = folderdata.getMainResource().getSmartDB().getFieldFromConfigFile(DB_KEY);                            
                            if(mountedFolder != null){
                                folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, 
                                    mountedFolder + deviceComboBox.getSelectedItem().toString().substring(0, 2) + "|"
                                    + "\\\\" + ip + "\\" + "" + objectName + SEPARATOR + mainResource.getUsername() + SEPARATOR
                                                          + mainResource.getPassword() + SEPARATOR);
                            }
                            else {
                                folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, 
                                    deviceComboBox.getSelectedItem().toString().substring(0, 2) + "|"
                                    + "\\\\" + ip + "\\" + "" + objectName + SEPARATOR + mainResource.getUsername() + SEPARATOR
                                                          + mainResource.getPassword() + SEPARATOR);
                            }
                            getDevice();
                            folderdata.init(true);
                            status.setText("<html>" + bundle.getString("Folder mounted successfully") + "</html>");
                            dialog.dispose();
                        }else{
                            // The device list is rebuilt and folderdata.init(true) called before
                            // the dialog closes, so the panel reflects the unchanged state.
                            getDevice();
                            folderdata.init(true);
                            dialog.dispose();
                            JOptionPane.showMessageDialog(mainResource.getRootFrame(), 
                                                bundle.getString("Folder mounted fail"), bundle.getString("I/O Error"), 
                                                JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    private void removeMounted(){
                        
                    }
                });
                innerThread.start();
            }
        }
    }//GEN-LAST:event_mapButtonActionPerformed

    private void mercuryListPane1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mercuryListPane1MouseClicked
        // Only Mac OS X gets a popup menu; on Windows a click has no effect here.
        if(mainResource.getOS() == 12288){
            final boolean isLeftClick = evt.getButton() == evt.BUTTON1;
            final boolean isDoubleClick = evt.getClickCount() == 2;
            boolean isButton1andCtrlDown = ((evt.getButton() == evt.BUTTON1) & evt.isControlDown());
            // Opens the menu on a right click, or on a left click with Ctrl held (the Mac
            // equivalent), and only once folders have been loaded.
            if((evt.getButton() == evt.BUTTON3 || isButton1andCtrlDown) & folderdata.getFolderGot()){
                JPopupMenu menu = new JPopupMenu();
                JMenuItem menuItem1 = new JMenuItem(bundle.getString("reflashfolderlist"));
                menuItem1.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        mercuryListPane1.clear();
                        // Refresh clears the list immediately and calls reflashList on a timer
                        // thread after 100 ms. The new Timer replaces the timer field, so update()
                        // can cancel it.
                        timer = new Timer();
                        TimerTask task = new TimerTask(){
                            public void run(){
                                reflashList();
                            }
                        };
                        timer.schedule(task, 100);
                    }
                });
                JMenuItem menuItem2 = new JMenuItem(bundle.getString("Big icon"));
                menuItem2.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        // The icon size is stored in the shared preference map, so updateList and
                        // later panels apply the same size.
                        map.put("icon", "big");
                        mercuryListPane1.setSmall(false);
                    }
                });
                JMenuItem menuItem3 = new JMenuItem(bundle.getString("Small icon"));
                menuItem3.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        map.put("icon", "small");
                        mercuryListPane1.setSmall(true);
                    }
                });
                menu.add(menuItem1);
                menu.add(menuItem2);
                menu.add(menuItem3);
                menu.show(evt.getComponent(), evt.getX(), evt.getY());
            } 
        }else if(mainResource.getOS() == 4096){
             final boolean isLeftClick = evt.getButton() == evt.BUTTON1;
             final boolean isDoubleClick = evt.getClickCount() == 2;
        }
    }//GEN-LAST:event_mercuryListPane1MouseClicked

    private void jcbTimeMachineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcbTimeMachineActionPerformed
    }//GEN-LAST:event_jcbTimeMachineActionPerformed
    
    /**
     * Starts folderdata's fetch through process(0); this runs on the constructor's timer thread.
     */
    private void getShareFolder(){
        folderdata.process(0);        
    }
    
    /**
     * Rebuilds the combo box model for the current OS from the current selection or from the free
     * drive letters.
     */
    private void getDevice(){
        if(mainResource.getOS() == 12288){
            String selectedFolder = objectName;
            // objectName starts as "", not null, so before any selection the single entry is
            // PATH_VOLUMES/alias@.
            boolean hasSelectedFolder = selectedFolder != null;
            devicename = new String[] { 
                                      FolderData.PATH_VOLUMES + File.separator 
                                      + (hasSelectedFolder? mainResource.getNASData().getAlias()+ "@"+selectedFolder.toLowerCase(): "") 
            };
            deviceComboBox.setModel(new javax.swing.DefaultComboBoxModel(devicename));
        }else if (mainResource.getOS() == 4096) {
            // Windows letters are offered from Z: down to A:, minus those in use, so the highest
            // free letter comes first.
            usedRoot = File.listRoots();
            avaliableRoot.removeAllElements();
            // drive letters Z: down to A:
            for(int i=90;i>64;i--) {
                avaliableRoot.addElement(""+ (char)i +":\\");
            }
            List alUsedRoot = new ArrayList();
            for(int i=0; i<usedRoot.length; i++){
                alUsedRoot.add(usedRoot[i].toString());
            }
            List alRememberedWindowsVolumeLetter = NetworkFolderHandler.getRememberedWindowsVolumeLetter();
            String sVolumeLetter = null;
            // Iterating backwards lets remove(i) delete an entry without shifting the entries
            // still to be checked.
            for(int i=avaliableRoot.size()-1; i>=0; i--){
                sVolumeLetter = (String)avaliableRoot.get(i);
                // A root returned by File.listRoots() prints as, for example, "C:\", the same form
                // as the entries here, so drives in use are removed.
                if(alUsedRoot.contains(sVolumeLetter)){
                    avaliableRoot.remove(i);
                } else if(sVolumeLetter == null || sVolumeLetter.length() < 2){
                    continue;
                } else {
                    // Remembered mappings are compared by their two-character form, "Z:", so a
                    // remembered but disconnected drive is also not offered.
                    sVolumeLetter = sVolumeLetter.substring(0, 2);
                    if(alRememberedWindowsVolumeLetter.contains(sVolumeLetter)){
                        avaliableRoot.remove(i);
                    } else {
                        continue;
                    }
                }
            }
            // trimToSize makes capacity equal size, so the array is exactly filled. With C: and D:
            // in use and Z: remembered, the list reads Y:\ down to E:\, then B:\ and A:\.
            avaliableRoot.trimToSize();
            devicename = new String[avaliableRoot.capacity()];
            avaliableRoot.toArray(devicename);
            deviceComboBox.setModel(new javax.swing.DefaultComboBoxModel(devicename));
        } 
    }

    public void refreshUI(){
	
    }
    
    /**
     * Shows the progress text, disables both buttons, then asks folderdata for process(6). Runs on
     * the refresh timer's thread.
     */
    private void reflashList() {
        showProgress(bundle.getString("getfolderinfo"));
        setEnable(false);
        folderdata.process(6);
    }
    
    /**
     * String copy of the last folder list, rebuilt under the list pane's lock by updateList.
     */
    List folderModel = new ArrayList<String>();    

    private void updateList() {
        
        if(mainResource.getOS() == 12288){
            result = folderdata.getNetViewFolders();
            // Rebuilding under the list pane's monitor keeps two concurrent calls from
            // interleaving their clear and add steps.
            synchronized(mercuryListPane1){
                folderModel.clear();
                mercuryListPane1.clear();
                for (int i = 0; i < result.size(); i++) {
                    folderModel.add(result.get(i).toString());
                }
                for (int i = 0; i < folderModel.size(); i++) {
                    String folderName = (String) folderModel.get(i);
                    // On Mac, empty names are skipped both when adding and when choosing the first
                    // selection.
                    if (!"".equals(folderName)) {
                        mercuryListPane1.addComponent(FolderData.getSmartObject(folderName));
                    }
                }
                // The stored icon size is applied after the list is filled. A value other than
                // "big" or "small" leaves the pane's size unchanged.
                if (((String) map.get("icon")).equals("big")) {
                    mercuryListPane1.setSmall(false);
                } else if (((String) map.get("icon")).equals("small")) {
                    mercuryListPane1.setSmall(true);
                }
                // The first folder in the model is selected, so the panel opens with a selection.
                if (!folderModel.isEmpty()) {
                    String folderName = (String) folderModel.get(0);
                    if (!"".equals(folderName)) {
                        mercuryListPane1.SelectedSmartObject(folderName);
                    }
                }
            }            
        }else if(mainResource.getOS() == 4096){
            result = folderdata.getNetViewFolders();
            // On Windows an empty list triggers ShareFolder's special update and one re-read. If
            // it is still empty, the list keeps its old contents.
            if (result == null || result.size() == 0) {
                ShareFolder.getInstance().shareFolderSpecialUpdate(mainResource.getNASData());            
                result = folderdata.getNetViewFolders();
                if (result == null || result.size() == 0) {
                    return;
                }
            }
            
            synchronized(mercuryListPane1){
                mercuryListPane1.clear();
                folderModel.clear();
                for (int i = 0; i < result.size(); i++) {
                    folderModel.add(result.get(i).toString());
                }
                for(int i=0; i<folderModel.size(); i++){
                    String folderName = (String)folderModel.get(i);
                    mercuryListPane1.addComponent(FolderData.getSmartObject(folderName));
                }
                if(((String)map.get("icon")).equals("big")){
                    mercuryListPane1.setSmall(false);
                }else if(((String)map.get("icon")).equals("small")){
                    mercuryListPane1.setSmall(true);
                }
                if(!folderModel.isEmpty()){
                    String folderName = (String)folderModel.get(0);
                    mercuryListPane1.SelectedSmartObject(folderName);
                }                
            }            
        }
    }
    
    public void update(Observable o, Object arg) {
        String temp = arg.toString();
        // A busy dialog that is still showing is closed before any notification is handled.
        if(dialog != null && dialog.isShowing()) dialog.dispose();
        // On a successful fetch the progress animation stops, the status clears and the list is
        // rebuilt with both buttons disabled.
        if(temp.equals(FolderData.FOLDER_DATA + FolderData.SUCCESS)){
            if(timer!=null)
            timer.cancel();
            status.setText(null);
            setEnable(false);
            updateList();
        }else if(temp.equals("nas busy")){
            if(timer!=null)
            timer.cancel();
            setEnable(false);
            showProgress(bundle.getString("NAS Busy"));
        }else if(temp.equals("nas not busy")){
            setEnable(true);
            status.setText("");
        }else if(temp.equals("Timeout")){
            if(timer!=null)
            timer.cancel();
            setEnable(false);
            status.setText("Nas connection lost");
        }
    }
    
    /**
     * Returns sFilePath if no file exists there; otherwise it inserts " 2", " 3" and so on before
     * the last dot until a free name is found. "a.txt" gives "a 2.txt" and then "a 3.txt"; "a.b.c"
     * gives "a.b 2.c".
     */
    public static String getNewFileName(String sFilePath) {
        String sNewName = sFilePath;
        int i = 1;
        while(true){
            File fNewName = new File(sNewName);
            if (!fNewName.exists()) {
                break;
            } else {
                // A name with no dot, or with a dot only at index 0 such as ".profile", gets the
                // number at the end: ".profile 2".
                if (sFilePath.indexOf(".") > 0) {
                    sNewName = sFilePath.substring(0, sFilePath.lastIndexOf(".")) + " " + (++i) + "." + sFilePath.substring(sFilePath.lastIndexOf(".") + 1, sFilePath.length());
                } else {
                    sNewName = sFilePath.substring(0, sFilePath.length()) + " " + (++i) + "";
                }
            }
        }
        return sNewName;
    }    
   
    /**
     * Starts a new one-second timer that animates progress in the status label. The previous timer
     * is not cancelled here, only replaced in the field.
     */
    private void showProgress(String progress) {
        tempstring = progress;
        counter = 0;
        timer = new Timer();
        TimerTask task = new TimerTask() {  
            public void run() {  
                // The text cycles through four forms: with "Loading" it shows "Loading",
                // "Loading.", "Loading..", "Loading...", then starts over.
                switch (counter % 4) {  
                case 0:  
                    status.setText(tempstring);  
                    break;  
                case 1:  
                    status.setText(tempstring + ".");  
                    break;  
                case 2:  
                    status.setText(tempstring + "..");  
                    break;  
                case 3:  
                    status.setText(tempstring + "...");  
                    break;  
                }  
                counter++;  
            }  
        };  
        // The first tick fires at once, and each later tick comes 1000 ms after the previous one.
        timer.schedule(task, 0, 1000); 
    }
    
    /**
     * Sets both buttons together. The list listener enables only one of them according to the
     * selected folder.
     */
    private void setEnable(boolean flag){
        mapButton.setEnabled(flag);
        unmapButton.setEnabled(flag);
    }

    /**
     * True when base/name lands directly inside base after canonical resolution. With base
     * /Volumes, "x@docs" passes, while "x@a/b" has parent /Volumes/x@a and fails. Canonicalisation
     * can throw IOException.
     */
    private static boolean isDirectChild(File base, String name) throws IOException {
        File parent = new File(base, name).getParentFile();
        return parent != null && parent.getCanonicalFile().equals(base.getCanonicalFile());
    }

    /**
     * Compares the major and minor parts of a dotted version: ("10.4.11", 10, 5) is true and
     * ("10.5", 10, 5) is false. A missing minor counts as 0, and a non-numeric part falls back to
     * comparing the raw string with "10.5".
     */
    private static boolean isVersionBefore(String version, int major, int minor) {
        String[] parts = version.split("\\.");
        try {
            int ma = Integer.parseInt(parts[0].trim());
            int mi = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            return ma < major || (ma == major && mi < minor);
        } catch (NumberFormatException ex) {
            return version.compareTo(major + "." + minor) < 0;
        }
    }

    /**
     * Escapes backslashes first, then double quotes, so the text can sit inside an AppleScript
     * string literal: a"b becomes a\"b.
     */
    private static String toAppleScriptString(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
  
    private String toUnicode(String s) {
        StringBuffer bu = new StringBuffer(s);
        String unicode = "";
        for (int i = 0; i < bu.length(); i++) {
            String tmp = Integer.toHexString((int) bu.charAt(i));
            unicode = unicode + "\\u" + tmp;
        }
        return unicode;
    } 
    
    /** get the property.
     * @param key the property key.
     * @return the property.
     */
    public String getProperty(String key) {
        // Returns an empty string for every key.
        return "";
    }
    
    /** Returns the sub-plugin name.
     */
    public String getName() {
        // Fixed identifier returned for this sub-plugin.
        return "Map_network_drive";
    }
    
    /** Dispatch an event notification.
     * @param eventType the event
     * @return always true.
     */
    public boolean DispatchEvent(int eventType) {
        return true;            
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox deviceComboBox;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    /**
     * Shown only on Mac OS X 10.5 or later. Its state is read by the mount worker after mounting.
     */
    private javax.swing.JCheckBox jcbTimeMachine;
    private javax.swing.JLabel jlTimeMachine;
    private javax.swing.JButton mapButton;
    /**
     * Also serves as the lock in updateList for rebuilding the folder entries.
     */
    private com.alderia.smartNavi.commonUI.MercuryListPane mercuryListPane1;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane mercuryScrollPane1;
    /**
     * Written from the Swing thread, from progress timer threads and from worker threads, so the
     * last writer decides the text.
     */
    private javax.swing.JLabel status;
    private javax.swing.JButton unmapButton;
    // End of variables declaration//GEN-END:variables
    
}
