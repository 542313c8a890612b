/*
 * Shows the NAS share folders as a selectable list and lets the user map the selected folder to a
 * local mount point or drive letter, or unmap it, with separate code paths chosen by
 * mainResource.getOS() returning 12288 or 4096. The constructor builds the form, registers this
 * panel as an Observer of FolderData and starts loading the folder list; FolderData notices reach
 * update(), which refills the list through updateList(). Selecting a folder runs the list
 * listener, which decides from FolderData's mounted-folder map whether map or unmap is offered.
 * Map and unmap each use two threads: one shows a busy dialog and starts the other, which does the
 * mount work, rewrites the pipe-separated records stored under the mountedFolder config key and
 * refreshes FolderData.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.ns.jni.NSJNI;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.regex.Pattern;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jdesktop.layout.GroupLayout;

/**
 *
 * This drawGUI is use to show current shared folder on
 * this server.
 */
public class MapNetworkDrive extends javax.swing.JPanel implements
        SubpluginInterface, Observer {

    private final int SMALL_WIDTH = 30;
    private final int SMALL_HEIGHT = 30;
    private final int SMALL_VISIBLE_COUNT = 5;
    private final int BIG_WIDTH = 80;
    private final int BIG_HEIGHT = 88;
    private final int BIG_VISIBLE_COUNT = 4;
    /**
     * Candidate drive roots rebuilt by getDevice() on the 4096 branch: every letter from Z:\ down
     * to A:\, minus those in use or remembered.
     */
    private Vector avaliableRoot = new Vector();
    /**
     * Filesystem roots from File.listRoots(), refreshed on each getDevice() call and used only to
     * exclude letters already taken.
     */
    private File[] usedRoot;
    /**
     * Backing array for the device combo box; on the 12288 branch it holds one mount path, on the
     * 4096 branch the free drive roots.
     */
    private String[] devicename;
    private FolderData folderdata;
    private Timer timer;
    private ArrayList result;
    private MainResource mainResource;
    /**
     * Set by the list listener: true when the selected folder has no mount record, false when it
     * has one. mapButtonActionPerformed does nothing unless it is true, so a folder already mapped
     * cannot be mapped again through this page.
     */
    private boolean wantToMount = true;
    /**
     * Strings for labels and messages; getString throws MissingResourceException for an absent
     * key, so every key used below must exist in this bundle.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.sharefolder.resource/MainBundle");
    /**
     * Base text animated by showProgress(); kept in a field so the timer task reads the latest
     * value.
     */
    private String progressMessage;
    private final String MOUNT_ERROR = "53";
    /**
     * Tick count for the progress animation; counter % 4 picks how many dots follow the message.
     */
    private int counter;
    /**
     * Config-file key whose value is a flat list of four-field records, each written as
     * mount|remote|user|password| with a trailing separator. Mapping appends a record; unmapping
     * rebuilds the value without the records whose first field equals the unmapped device.
     */
    private final String DB_KEY = "mountedFolder";
    private String useraccount = "test";
    /**
     * Record separator for the DB_KEY value. Because | means alternation in a regular expression,
     * every split passes it through Pattern.quote.
     */
    private final String SEPARATOR = "|";
    /**
     * Worker thread for the current map or unmap. It is assigned before the dialog thread is
     * started, and that thread starts it, so its Runnable can rely on dialog having been set.
     */
    private Thread outterThread;
    /**
     * Busy dialog for the current map or unmap; disposed by the worker when it finishes and by
     * update() when a FolderData notice arrives while it is showing.
     */
    private BusyDialog dialog;
    /**
     * View settings shared through the main resource memory map under "share folder"; its "icon"
     * entry is "big" or "small" and decides the list icon size in updateList().
     */
    private HashMap map;
    /**
     * Mount point or drive of the folder being unmapped, read from the mounted-folder map when
     * unmap is pressed and compared with the first field of each stored record.
     */
    private String mappedDevice = null;
    /**
     * Name of the folder last selected in the list; map and unmap act only when it is non-empty.
     */
    private String objectName = "";

    /**
     * Builds the form, tunes it for the getOS() value, installs the list-selection listener for
     * that branch, sets up the shared view settings and starts loading the folder list. Other
     * getOS() values get no listener and go straight to the common setup.
     */
    public MapNetworkDrive(FolderData folderdata, MainResource mainResource) {
        this.folderdata = folderdata;
        this.mainResource = mainResource;
        initComponents();
        unmapButton.setOpaque(false);
        mapButton.setOpaque(false);
        // Buttons keep no filled content area for 12288 and get a filled one for 4096; any other
        // value keeps the unfilled look set in initComponents().
        if (mainResource.getOS() == 12288) {
            unmapButton.setContentAreaFilled(false);
            mapButton.setContentAreaFilled(false);
        } else if (mainResource.getOS() == 4096) {
            unmapButton.setContentAreaFilled(true);
            mapButton.setContentAreaFilled(true);
        }

        // For TimeMachine.
        if (mainResource.getOS() == 12288) {
            jcbTimeMachine.setVisible(true);
            jlTimeMachine.setVisible(true);

            // The sparse-bundle checkbox and its label are hidden and unticked when the os.version
            // property is below 10.5, for example 10.4.11; isVersionBefore does the comparison.
            String osVersion = System.getProperty("os.version");
            if (isVersionBefore(osVersion, 10, 5)) {
                jcbTimeMachine.setVisible(false);
                jcbTimeMachine.setSelected(false);
                jlTimeMachine.setVisible(false);
            }

            // Stays disabled until the listener sees a folder with no mount record, so the box can
            // only be changed before mapping.
            jcbTimeMachine.setEnabled(false);
            jcbTimeMachine.setOpaque(false);

            // Runs on each selection: refreshes FolderData's mounted-folder map, and if the folder
            // name matches a key ignoring case, shows its mount path and offers only unmap;
            // otherwise offers map with a fresh device list.
            folderListPane.addComponentListener(new MercuryListPaneListener() {

                public void listValueChange(SmartObject argValue) {
                    status.setText(null);
                    status.setToolTipText(null);
                    objectName = argValue.getName();
                    // Reloaded on every selection so a mount or unmount made since the last click
                    // is reflected before the buttons are chosen.
                    folderdata.initMountedShareFolder();
                    Vector key = new Vector();
                    Map mountedFolder = folderdata.getMountedFolder();
                    // Keys are copied into a Vector and then scanned in order; the first key equal
                    // to the name, ignoring case, wins.
                    Iterator it = mountedFolder.keySet().iterator();

                    Object e = null;
                    while (it.hasNext()) {
                        e = it.next();
                        key.addElement((String) e);
                    }
                    jcbTimeMachine.setSelected(false);
                    jcbTimeMachine.setEnabled(false);

                    for (int j = 0; j < key.size(); j++) {
                        if (((String) key.elementAt(j)).equalsIgnoreCase(objectName)) {
                            // The map value for the matched key is the mount path, shown in the
                            // status line and as the only, fixed combo entry.
                            String text = "<html>" + bundle.getString("This folder has been set to a network drive ->") + (String) mountedFolder.get((String) key.elementAt(j)) + "</html>";
                            status.setText(text);
                            status.setToolTipText(text);
                            deviceComboBox.setModel(
                                    new DefaultComboBoxModel(new String[]{(String) mountedFolder.get((String) key.elementAt(j))}));
                            deviceComboBox.setSelectedIndex(0);
                            deviceComboBox.setEnabled(false);
                            mapButton.setEnabled(false);
                            unmapButton.setEnabled(true);
                            // Blocks mapButtonActionPerformed for this folder until another
                            // selection sets it back.
                            wantToMount = false;

                            // The box is ticked only when the desired sparse-bundle file name
                            // exists inside the mount path; it stays disabled either way, so here
                            // it only reports state.
                            File fileSparseBundle = new File((String) mountedFolder.get((String) key.elementAt(j)) + File.separator + FolderData.getDesiredSParseBundleFilename());
                            if (fileSparseBundle.exists()) {
                                jcbTimeMachine.setSelected(true);
                            }
                            // Skips the map-side setup below, leaving unmap as the only enabled
                            // button.
                            return;
                        }
                    }
                    // No mount record: the checkbox becomes editable so sparse-bundle setup can be
                    // requested before mapping.
                    jcbTimeMachine.setEnabled(true);
                    wantToMount = true;
                    unmapButton.setEnabled(false);
                    mapButton.setEnabled(true);
                    // Rebuilds the combo from objectName, so it shows the mount path this folder
                    // would get.
                    getDevice();
                    mapButton.setEnabled(true);
                }

                public void mouseDoubleClick(SmartObject argValue) {
                }
            });
        } else if (mainResource.getOS() == 4096) {
            jcbTimeMachine.setVisible(false);
            jlTimeMachine.setVisible(false);

            // Same matching as the other listener, without the checkbox handling.
            folderListPane.addComponentListener(new MercuryListPaneListener() {

                public void listValueChange(SmartObject argValue) {
                    status.setText(null);
                    status.setToolTipText(null);
                    objectName = argValue.getName();
                    folderdata.initMountedShareFolder();
                    Vector key = new Vector();
                    Map mountedFolder = folderdata.getMountedFolder();
                    Iterator it = mountedFolder.keySet().iterator();
                    Object e = null;
                    while (it.hasNext()) {
                        e = it.next();
                        key.addElement((String) e);
                    }
                    for (int j = 0; j < key.size(); j++) {
                        if (((String) key.elementAt(j)).equalsIgnoreCase(objectName)) {
                            String text = "<html>" + bundle.getString("This folder has been set to a network drive ->") + (String) mountedFolder.get((String) key.elementAt(j)) + "</html>";
                            status.setText(text);
                            status.setToolTipText(text);
                            deviceComboBox.setModel(new DefaultComboBoxModel(new String[]{(String) mountedFolder.get((String) key.elementAt(j))}));
                            deviceComboBox.setSelectedIndex(0);
                            deviceComboBox.setEnabled(false);
                            mapButton.setEnabled(false);
                            unmapButton.setEnabled(true);
                            wantToMount = false;
                            return;
                        }
                    }
                    // Re-enabled because the matched case disables the combo; the user then picks
                    // a free drive letter from the list getDevice() builds.
                    deviceComboBox.setEnabled(true);
                    wantToMount = true;
                    unmapButton.setEnabled(false);
                    mapButton.setEnabled(true);
                    getDevice();
                    mapButton.setEnabled(true);
                }

                public void mouseDoubleClick(SmartObject argValue) {
                }
            });
        }
        // The first instance stores a new settings map with icon set to big; later instances reuse
        // the same map, so an icon size chosen from the popup menu carries over.
        if (folderdata.getMainResource().getMemoryMap().get("share folder") == null) {
            map = new HashMap();
            map.put("icon", "big");
            folderdata.getMainResource().getMemoryMap().put("share folder", map);
        } else {
            map = (HashMap) folderdata.getMainResource().getMemoryMap().get("share folder");
        }

        mapButton.setText(bundle.getString("map"));
        unmapButton.setText(bundle.getString("unmount"));

        // The second prompt line is cleared so the whole prompt comes from the bundle on one
        // label.
        promptLabel.setText(bundle.getString("pleasechoose") + " " + bundle.getString("thefolder"));
        promptSecondLineLabel.setText(null);
        deviceNameLabel.setText(bundle.getString("devicename"));
        deviceComboBox.setOpaque(false);
        // Observed before the load below starts: its notice may come before ShareFolder adds this page.
        folderdata.addObserver(this);
        // When FolderData reports the NAS busy, nothing is loaded and the status line animates the
        // busy message until a notice handled in update() replaces it.
        if (!folderdata.isNASBusy()) {
            getDevice();
            // A fresh load runs only when the cache is off and the user is not an AD user;
            // otherwise the list is filled at once from what FolderData already holds, and on the
            // 4096 branch updateList() gives AD users a single PUBLIC entry.
            if (!folderdata.getUseShareFolderCache() && !mainResource.isADUser()) {
                Thread thInstance = new Thread() {

                    public void run() {
                        getShareFolder();
                    }
                };
                // getShareFolder() can wait in two-second steps, so it runs off the calling
                // thread; the list is filled when update() receives the success notice, which also
                // stops this progress timer.
                thInstance.start();
                showProgress(bundle.getString("getfolderinfo"));
            } else {
                // Both buttons are enabled here; which one stays usable is settled by the list
                // listener once a folder is selected.
                setEnable(true);
                updateList();
            }
        } else {
            showProgress(bundle.getString("NAS Busy"));
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the layout: folder list in a 150-pixel scroll pane on the west; prompt, device
        // combo, sparse-bundle checkbox and a filler stacked in the center; and a status line with
        // the unmap and map buttons right-aligned below.
        folderListPane = new MercuryListPane();

        contentPanel = new JPanel();
        folderScrollPane = new MercuryScrollPane();
        devicePanel = new JPanel();
        promptPanel = new JPanel();
        promptLabel = new JLabel();
        promptSecondLinePanel = new JPanel();
        promptSecondLineLabel = new JLabel();
        deviceNamePanel = new JPanel();
        deviceNameLabel = new JLabel();
        deviceComboBox = new JComboBox();
        timeMachinePanel = new JPanel();
        jcbTimeMachine = new JCheckBox();
        jlTimeMachine = new JLabel();
        fillerPanel=new JPanel();
        
        statusPanel = new JPanel();
        status = new JLabel();
        buttonPanel = new JPanel();
        unmapButton = new JButton();
        mapButton = new JButton();

        // Clicks go to folderListPaneMouseClicked, which opens the refresh and icon-size popup;
        // selection itself is reported through the MercuryListPaneListener installed in the
        // constructor.
        folderListPane.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                folderListPaneMouseClicked(evt);
            }
        });

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new BorderLayout(20, 0));

        folderScrollPane.setHorizontionScrollBarDisplayed(false);
        folderScrollPane.setNoBackground(true);
        folderScrollPane.setPreferredSize(new Dimension(150, 0));
        folderScrollPane.setUsingBorder(false);
        folderScrollPane.setView(folderListPane);
        contentPanel.add(folderScrollPane, BorderLayout.WEST);

        devicePanel.setOpaque(false);
        devicePanel.setLayout(new BoxLayout(devicePanel, BoxLayout.PAGE_AXIS));

        promptPanel.setOpaque(false);
        promptPanel.setLayout(new GridLayout(1, 0));

        promptLabel.setFont(new Font("Dialog", 0, 14));
        promptLabel.setForeground(new Color(255, 255, 255));
        promptLabel.setText("Please choose a device name for");
        promptLabel.setPreferredSize(new Dimension(0, 25));
        promptPanel.add(promptLabel);

        devicePanel.add(promptPanel);

        promptSecondLinePanel.setOpaque(false);
        promptSecondLinePanel.setLayout(new GridLayout(1, 0));

        promptSecondLineLabel.setFont(new Font("Dialog", 0, 14));
        promptSecondLineLabel.setForeground(new Color(255, 255, 255));
        promptSecondLineLabel.setText("the sharefolder.");
        promptSecondLineLabel.setPreferredSize(new Dimension(0, 25));
        promptSecondLinePanel.add(promptSecondLineLabel);

        devicePanel.add(promptSecondLinePanel);

        deviceNamePanel.setOpaque(false);
        deviceNamePanel.setPreferredSize(new Dimension(0, 25));
        deviceNamePanel.setLayout(new BorderLayout(15, 0));

        deviceNameLabel.setFont(new Font("Dialog", 0, 14));
        deviceNameLabel.setForeground(new Color(255, 255, 255));
        deviceNameLabel.setText("Device Name:");
        deviceNameLabel.setPreferredSize(new Dimension(120, 25));
        deviceNamePanel.add(deviceNameLabel, BorderLayout.WEST);

        deviceComboBox.setFont(new Font("Dialog", 0, 14));
        // The combo starts disabled; on the 4096 branch the list listener enables it for unmapped
        // folders.
        deviceComboBox.setEnabled(false);
        deviceNamePanel.add(deviceComboBox, BorderLayout.CENTER);

        devicePanel.add(deviceNamePanel);

        timeMachinePanel.setOpaque(false);
        timeMachinePanel.setLayout(new BorderLayout());

        jcbTimeMachine.setForeground(new Color(255, 255, 255));
        jcbTimeMachine.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jcbTimeMachineActionPerformed(evt);
            }
        });
        timeMachinePanel.add(jcbTimeMachine, BorderLayout.WEST);

        jlTimeMachine.setForeground(new Color(255, 255, 255));
        // This local bundle shadows the field and spells its base name with slashes throughout, so
        // the checkbox label text is looked up here, not in the field bundle.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
        jlTimeMachine.setText(bundle.getString("Support Time Machine"));
        timeMachinePanel.add(jlTimeMachine, BorderLayout.CENTER);

        devicePanel.add(timeMachinePanel);

        fillerPanel.setOpaque(false);
        // The filler takes up the remaining height so the controls above stay at the top of the
        // box layout.
        fillerPanel.setPreferredSize(new java.awt.Dimension(0, 300));

        GroupLayout fillerPanelLayout = new GroupLayout(fillerPanel);
        fillerPanel.setLayout(fillerPanelLayout);
        fillerPanelLayout.setHorizontalGroup(
            fillerPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 345, Short.MAX_VALUE)
        );
        fillerPanelLayout.setVerticalGroup(
            fillerPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 225, Short.MAX_VALUE)
        );

        devicePanel.add(fillerPanel);

        contentPanel.add(devicePanel, BorderLayout.CENTER);

        statusPanel.setOpaque(false);
        statusPanel.setPreferredSize(new Dimension(0, 27));
        statusPanel.setLayout(new BorderLayout());

        status.setFont(new Font("Dialog", 0, 12));
        status.setForeground(new Color(255, 255, 255));
        statusPanel.add(status, BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        // Right-aligned flow puts unmap before map with a five-pixel gap.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        unmapButton.setFont(new Font("Dialog", 0, 12));
        unmapButton.setText("Unmap");
        unmapButton.setContentAreaFilled(false);
        unmapButton.setEnabled(false);
        unmapButton.setFocusPainted(false);
        unmapButton.setMaximumSize(new Dimension(85, 27));
        unmapButton.setPreferredSize(new Dimension(100, 27));
        unmapButton.setRequestFocusEnabled(false);
        unmapButton.setVerifyInputWhenFocusTarget(false);
        unmapButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                unmapButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(unmapButton);

        mapButton.setFont(new Font("Dialog", 0, 12));
        mapButton.setText("Map");
        mapButton.setContentAreaFilled(false);
        mapButton.setEnabled(false);
        mapButton.setFocusPainted(false);
        mapButton.setMaximumSize(new Dimension(85, 27));
        mapButton.setMinimumSize(new Dimension(81, 27));
        mapButton.setPreferredSize(new Dimension(100, 27));
        mapButton.setRequestFocusEnabled(false);
        mapButton.setVerifyInputWhenFocusTarget(false);
        mapButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                mapButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(mapButton);
        statusPanel.add(buttonPanel, BorderLayout.EAST);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 515, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, statusPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 515, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(statusPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Unmaps the selected folder after the user confirms. The worker removes the mount, drops its
     * records from the DB_KEY value, then refreshes the device list and FolderData; the dialog
     * thread starts the worker only after the busy dialog exists.
     */
    private void unmapButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_unmapButtonActionPerformed
        // Disabled at once so a second click cannot start another unmap; it is enabled again only
        // by a later list selection or FolderData notice.
        unmapButton.setEnabled(false);
        if (objectName != null && objectName.length() > 0) {
            // Exact-case lookup of the mount path or drive; this value goes to the unmount
            // commands and is compared with each record's first field.
            mappedDevice = (String) folderdata.getMountedFolder().get(objectName);

            if (mainResource.getOS() == 12288) {
                // Zero from the confirm dialog is taken as yes; any other answer leaves the button
                // disabled and does nothing more.
                if (Utility.showConfirmDialog(mainResource, bundle.getString("Information"), bundle.getString("Are you sure")) == 0) {

                    // Creates the busy dialog and only then starts the worker, so the worker's
                    // dialog.dispose() finds a dialog. outterThread is assigned before this thread
                    // is started, so the start call here sees it.
                    Thread innerThread = new Thread(new Runnable() {

                        public void run() {
                            dialog = NaviDialog.showBusyDialog(
                                    folderdata.getMainResource(), true);
                            dialog.pack();
                            outterThread.start();
                            dialog.setVisible(true);
                        }
                    });
                    // 3. Create outter thread ...
                    outterThread = new Thread(new Runnable() {

                        public void run() {
                            Process exe = null;
                            try {

                                // umount -f forces the unmount; the mount directory is removed
                                // only when umount exits with 0, so a path still mounted is not
                                // deleted.
                                exe = Runtime.getRuntime().exec(new String[]{"umount", "-f", mappedDevice});
                                if (exe.waitFor() == 0) {
                                    exe = Runtime.getRuntime().exec(new String[]{"rm", "-rf", mappedDevice});
                                    exe.waitFor();
                                }

                                // Shortcut names follow the alias@folder pattern used for mount
                                // points; the check keeps a name containing a separator, or made
                                // only of dots, from forming a path outside the two shortcut
                                // folders.
                                String sShortcutName = mainResource.getNASData().getAlias() + "@" + objectName;
                                if (isSingleNameComponent(sShortcutName)) {
                                    // Desktop shortcut
                                    String sAliasPath = System.getProperty("user.home") + File.separator + "Desktop" + File.separator + sShortcutName;
                                    exe = Runtime.getRuntime().exec(new String[]{"rm", "-rf", sAliasPath});
                                    exe.waitFor();

                                    // Shortcut under user.home/Library/Logs
                                    String sShortcutPath = System.getProperty("user.home") + File.separator + "Library" + File.separator + "Logs" + File.separator + sShortcutName;
                                    exe = Runtime.getRuntime().exec(new String[]{"rm", "-rf", sShortcutPath});
                                    exe.waitFor();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {

                                // Runs whether or not the commands failed, so the record for this
                                // device is dropped even after an unmount error.
                                String result = folderdata.getMainResource().getSmartDB().getFieldFromConfigFile(DB_KEY);
                                if (result != null) {
                                    // The -1 limit keeps the empty piece after the trailing
                                    // separator; the loop bound skips that piece and any
                                    // incomplete record. Example: m1|/ip/f1|u|p|m2|/ip/f2|u|p|
                                    // splits into nine pieces, records are read at 0 and 4, and
                                    // the loop stops at 8.
                                    String[] st = result.split(Pattern.quote(SEPARATOR), -1);
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i + 3 < st.length; i += 4) {
                                        try {
                                            String key = st[i];
                                            String value = st[i + 1];
                                            String username = st[i + 2];
                                            String password = st[i + 3];
                                            // Records keyed by any other device are copied back
                                            // unchanged; unmapping m1 in the example leaves
                                            // m2|/ip/f2|u|p|.
                                            if (!mappedDevice.equals(key)) {
                                                buffer.append(key).append(SEPARATOR);
                                                buffer.append(value).append(SEPARATOR);
                                                buffer.append(username).append(SEPARATOR);
                                                buffer.append(password).append(SEPARATOR);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Writes the rebuilt value even when it is empty, which clears
                                    // the key once the last record is removed.
                                    folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, buffer.toString());
                                }

                                // 4. Show new data
                                getDevice();
                                // FolderData.init() refreshes its data so a later selection sees
                                // the folder as unmapped.
                                folderdata.init();
                            }
                            dialog.dispose();
                        }
                    });
                    innerThread.start();
                }
            } else if (mainResource.getOS() == 4096) {
                if (Utility.showConfirmDialog(mainResource, bundle.getString("Information"), bundle.getString("Are you sure")) == 0) {
                    // 2. Create inner thread...
                    Thread innerThread = new Thread(new Runnable() {

                        public void run() {
                            dialog = NaviDialog.showBusyDialog(
                                    folderdata.getMainResource(), true);
                            dialog.pack();
                            outterThread.start();
                            dialog.setVisible(true);
                        }
                    });
                    // 3. Create outter thread ...
                    outterThread = new Thread(new Runnable() {

                        public void run() {
                            // Drops the drive mapping through NetworkFolderHandler before the
                            // stored record is removed.
                            NetworkFolderHandler.unmountWindowsShareFolder(mappedDevice);
                            String result = folderdata.getMainResource().getSmartDB().getFieldFromConfigFile(DB_KEY);
                            String[] st = result.split(Pattern.quote(SEPARATOR), -1);
                            StringBuffer buffer = new StringBuffer();
                            // Records here may lack the credential fields, so the loop needs only
                            // the key and remote path. Example: Z:|\\ip\f| splits into three
                            // pieces; st[2] is an empty string, st[3] is out of range, and the
                            // catch fills both credentials from the current user before the record
                            // is copied back.
                            for (int i = 0; i + 1 < st.length; i += 4) {
                                String keyy = st[i];
                                String value = st[i + 1];
                                String username = null;
                                String password = null;
                                try {
                                    username = st[i + 2];
                                    password = st[i + 3];
                                } catch (Exception e) {
                                    username = mainResource.getUsername();
                                    password = mainResource.getPassword();
                                }
                                // Only records whose drive equals the unmapped one are dropped;
                                // all others are kept, with any missing credentials now filled in.
                                if (!mappedDevice.equals(keyy)) {
                                    buffer.append(keyy).append(SEPARATOR);
                                    buffer.append(value).append(SEPARATOR);
                                    buffer.append(username).append(SEPARATOR);
                                    buffer.append(password).append(SEPARATOR);
                                }
                            }
                            folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, buffer.toString());
                            getDevice();
                            folderdata.init();
                            dialog.dispose();

                        }
                    });
                    innerThread.start();
                }
            }
        }
    }//GEN-LAST:event_unmapButtonActionPerformed

    /**
     * Maps the selected folder when it has no mount record. The 12288 branch makes a mount point
     * and runs mount_afp; the 4096 branch mounts a drive letter through NSJNI. On success each
     * appends one record to the DB_KEY value and refreshes the device list and FolderData.
     */
    private void mapButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mapButtonActionPerformed
        // 1. Disable button...(avoid mapping same device at once)
        mapButton.setEnabled(false);
        // wantToMount is false for an already mapped folder; then the button stays disabled and
        // nothing runs.
        if (objectName != null && objectName.length() > 0 && wantToMount) {
            if (mainResource.getOS() == 12288) {

                // 2. Create inner thread...
                Thread innerThread = new Thread(new Runnable() {

                    public void run() {
                        // The worker is started before the title is set and the dialog is handed
                        // to FolderData, so those steps run while it works.
                        dialog = NaviDialog.showBusyDialog(folderdata.getMainResource(), true);
                        dialog.pack();
                        outterThread.start();
                        String title = bundle.getString("Busy");
                        dialog.setDialogTitle(title);
                        folderdata.setBusyDialog(dialog);
                        dialog.setVisible(true);
                    }
                });
                // 3. Create outter thread ...
                outterThread = new Thread(new Runnable() {

                    public void run() {
                        String sMountPoint = null;
                        // Stays true only when mounting succeeded; an error message, an exception
                        // or an invalid name sets it false so the finally block stores no record.
                        boolean noTry = true;
                        try {
                            Process exe = null;
                            String sMountName = mainResource.getNASData().getAlias() + "@"
                                    + objectName;
                            // The mount point is built from this name, so a name with a path
                            // separator or made of dots is refused before any directory is
                            // created.
                            if (!isSingleNameComponent(sMountName)) {
                                throw new IOException("Invalid folder name: " + objectName);
                            }
                            // Example: alias nas1 and folder Media give PATH_VOLUMES, a separator,
                            // then nas1@Media.
                            sMountPoint = FolderData.PATH_VOLUMES
                                    + File.separator
                                    + sMountName;
                            // mkdir -p succeeds when the directory already exists, so a leftover
                            // mount point does not block a new mount.
                            exe = Runtime.getRuntime().exec(
                                    new String[]{"mkdir", "-p", sMountPoint});
                            exe.waitFor();

                            // Credentials go into the URL user part; URLEncoder turns a space into
                            // +, which is then replaced with %20, so a b becomes a%20b. The URL
                            // path is the NAS IP followed by the folder name.
                            exe = Runtime.getRuntime().exec(new String[]{"mount_afp", "afp://" + URLEncoder.encode(mainResource.getUsername(), "UTF-8").replace("+", "%20") + ":" + URLEncoder.encode(mainResource.getPassword(), "UTF-8").replace("+", "%20") + "@" + mainResource.getNASData().getIP() + "/" + objectName, sMountPoint});
                            exe.waitFor();
                            String sErrorStream = null;
                            
                            // The error stream is read after waitFor; any text at all is treated
                            // as a failed mount, whatever the exit code.
                            BufferedReader brErrorStream = new BufferedReader(new InputStreamReader(exe.getErrorStream()));
                            StringBuffer sbError = new StringBuffer();
                            while ((sErrorStream = brErrorStream.readLine()) != null) {
                                sbError.append(sErrorStream);
                            }
                            sErrorStream = sbError.toString();
                            if (sErrorStream.length() != 0) {
                                // The first error-code key found in the text picks the message
                                // shown; if none matches, no message appears but the mount still
                                // counts as failed.
                                Vector vAFPErrorCodeKey = new Vector(ShareFolder.mapAFPErrorCode.keySet());
                                Iterator itAFPErrorCode = vAFPErrorCodeKey.iterator();
                                while (itAFPErrorCode.hasNext()) {
                                    String sKey = (String) itAFPErrorCode.next();
                                    if (sErrorStream.indexOf(sKey) != -1) {
                                        dialog.dispose();
                                        String sErrorMessage = (String) ShareFolder.mapAFPErrorCode.get(sKey);
                                        Utility.showMessageDialog(mainResource.getRootFrame(), "Error", sErrorMessage, 0);
                                        break;
                                    }
                                }
                                // Removes the mount point made above so a failed attempt leaves no
                                // empty directory. The return still runs the finally block, which
                                // with noTry false only disposes the dialog.
                                exe = Runtime.getRuntime().exec(
                                        new String[]{"rm", "-rf", sMountPoint});
                                exe.waitFor();
                                noTry = false;
                                return;
                            }
                        } catch (Exception ex) {
                            // Covers the invalid-name IOException and any failure starting the
                            // commands; all get the same generic message.
                            ex.printStackTrace();
                            dialog.dispose();
                            Utility.showMessageDialog(mainResource.getRootFrame(), "Error", "Unknown error happen.", 0);
                            noTry = false;
                        } finally {
                            if (noTry) {
                                String mountedFolder = folderdata.getMainResource().getSmartDB().getFieldFromConfigFile(DB_KEY);
                                StringBuffer storeInformation = new StringBuffer();
                                if (mountedFolder != null) {
                                    storeInformation.append(mountedFolder);
                                }
                                // Appends mountPoint|/IP/folder|user|password| to the stored
                                // value, starting from empty when none is stored. Example: folder
                                // Media gives a middle field of /IP/Media with the NAS IP in
                                // place.
                                storeInformation.append(sMountPoint).append(SEPARATOR).append("/").append(folderdata.getMainResource().getNASData().getIP()).append("/").append(objectName).append(SEPARATOR).append(mainResource.getUsername()).append(SEPARATOR).append(mainResource.getPassword()).append(SEPARATOR);
                                folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, storeInformation.toString());

                                // Check If you want to support TimeMachine.
                                if (jcbTimeMachine.isSelected()) {
                                    // Runs only when the box was ticked before mapping; a failed
                                    // setup shows an error but leaves the mount and its record in
                                    // place.
                                    TimeMachineInitiatorModel model = FolderData.initiateTimeMachine(objectName);
                                    if (model.hasError()) {
                                        JOptionPane.showMessageDialog(folderdata.getMainResource().getRootFrame(), "Fail to support TimeMachine.", "error", JOptionPane.ERROR_MESSAGE);
                                    } else {
                                        // Copy sparsebundle from tmp path to remote path.
                                        File fileSparseBundle = new File(model.getSparseBundleFilePath());
                                        // The bundle is copied into the mount point under its own
                                        // file name; an existing copy there is deleted first, and
                                        // the local copy is deleted after the copy. An IOException
                                        // only prints a stack trace.
                                        File remoteSparseBundle = new File(sMountPoint + File.separator + fileSparseBundle.getName());
                                        if (remoteSparseBundle.exists()) {
                                            try {
                                                FolderData.deleteDir(remoteSparseBundle);
                                                // Copy to directory.
                                                FolderData.copyDirectory(fileSparseBundle, remoteSparseBundle);

                                                // Delete local one.
                                                FolderData.deleteDir(fileSparseBundle);
                                            } catch (IOException ex) {
                                                ex.printStackTrace();
                                            }
                                        } else { // When folder doesn't exists.
                                            try {
                                                FolderData.copyDirectory(fileSparseBundle, remoteSparseBundle);
                                                FolderData.deleteDir(fileSparseBundle);
                                            } catch (IOException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                // Refreshing the device list and FolderData lets the next
                                // selection see this folder as mapped.
                                getDevice();
                                folderdata.init();
                                status.setText("<html>" + bundle.getString("Folder mounted successfully") + "</html>");
                            }
                            dialog.dispose();
                        }
                    }

                    private void removeMounted() {
                    }
                });
                innerThread.start();
            } else if (mainResource.getOS() == 4096) {
                // The target host is the NAS IP unless the channel check holds; then the IP stored
                // in the config under a key built from the management-port MAC is used, and
                // mapping stops with a message when none is stored.
                String ip = folderdata.getMainResource().getNASData().getIP();
                
                if (mainResource.getNASData().isChannelVessRAID()) {
                    String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
                    ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                    if (ip == null || "".equals(ip)) {
                        JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Host IP has not been setting!");
                        return;
                    }
                }
                // Drops any existing IPC connection to that host before mounting.
                NetworkFolderHandler.unmountWindowsIPC(ip);

                // 2. Create inner thread...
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
                // 3. Create outter thread ...
                outterThread = new Thread(new Runnable() {

                    public void run() {
                        String path = objectName;
                        boolean hasError = true;
                        Process exe = null;
                        try {
                            String ip = folderdata.getMainResource().getNASData().getIP();
                            if (mainResource.getNASData().isChannelVessRAID()) {
                                String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
                                ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                                if (ip == null || "".equals(ip)) {
                                    JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Host IP has not been setting!");
                                    // This return still runs the finally block, where hasError is
                                    // still true, so the failure message follows the missing-IP
                                    // message.
                                    return;
                                }
                            }
                            // Strips the trailing backslash from the chosen root: Z:\ becomes Z:.
                            String deviceLetter = deviceComboBox.getSelectedItem().toString().substring(0, deviceComboBox.getSelectedItem().toString().lastIndexOf("\\"));
                            // Builds the UNC path \\IP\folder from the host and the selected
                            // folder name.
                            String remotePath = "\\\\" + ip + "\\" + path;
                            int errorCode = NSJNI.mountWindowsNetworkFolder(deviceLetter,
                                    remotePath, mainResource.getUsername(), mainResource.getPassword(), true);
                            // Zero from the native call means success; any other code is only
                            // printed and leads to the failure message.
                            if (errorCode == 0) {
                                hasError = false;
                            } else {
                                System.out.println("NetworkFolderHandler.mountWindowsNetworkFolder ErrorCode = " + errorCode);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            hasError = true;
                        } finally {
                            // On success the host IP is resolved again the same way, so the stored
                            // remote path names the host that was mounted.
                            if (!hasError) {
                                String ip = folderdata.getMainResource().getNASData().getIP();
                                if (mainResource.getNASData().isChannelVessRAID()) {
                                    String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
                                    ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                                    if (ip == null || "".equals(ip)) {
                                        JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Host IP has not been setting!");
                                        return;
                                    }
                                }
                                String mountedFolder = folderdata.getMainResource().getSmartDB().getFieldFromConfigFile(DB_KEY);
                                if (mountedFolder != null) {
                                    // Stores the first two characters of the chosen root, so Z:\
                                    // is recorded as Z: in the drive field of the record.
                                    folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, mountedFolder
                                            + deviceComboBox.getSelectedItem().toString().substring(0, 2) + SEPARATOR + "\\\\" + ip + "\\" + objectName + SEPARATOR + mainResource.getUsername() + SEPARATOR + mainResource.getPassword() + SEPARATOR);
                                } else {
                                    folderdata.getMainResource().getSmartDB().setFieldToConfigFile(DB_KEY, deviceComboBox.getSelectedItem().toString().substring(0, 2) + SEPARATOR + "\\\\" + ip + "\\" + objectName + SEPARATOR + mainResource.getUsername() + SEPARATOR + mainResource.getPassword() + SEPARATOR);
                                }

                                getDevice();
                                folderdata.init();
                                status.setText("<html>" + bundle.getString("Folder mounted successfully") + "</html>");
                                dialog.dispose();
                            } else {
                                // On failure the device list and FolderData are still refreshed
                                // before the error dialog, so the page shows the current state.
                                getDevice();
                                folderdata.init();
                                dialog.dispose();
                                JOptionPane.showMessageDialog(mainResource.getRootFrame(), bundle.getString("Folder mounted fail"), bundle.getString("I/O Error"), JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }

                    private void removeMounted() {
                    }
                });
                innerThread.start();
            }
        }

    }//GEN-LAST:event_mapButtonActionPerformed

    /**
     * Only the 12288 branch reacts: a right click, or a left click with Ctrl, opens a popup when
     * FolderData uses its share-folder cache. The 4096 branch does nothing with the click.
     */
    private void folderListPaneMouseClicked(MouseEvent evt) {//GEN-FIRST:event_folderListPaneMouseClicked
      if (mainResource.getOS() == 12288) {
            boolean isLeftClick = evt.getButton() == MouseEvent.BUTTON1;
            boolean isDoubleClick = evt.getClickCount() == 2;
            boolean isButton1andCtrlDown = evt.getButton() == MouseEvent.BUTTON1 & evt.isControlDown();

            // The bitwise & on booleans evaluates both sides; neither has side effects, so it acts
            // like &&.
            if ((evt.getButton() == MouseEvent.BUTTON3 || isButton1andCtrlDown)
                    & folderdata.getUseShareFolderCache()) {
                // Create popup window.
                final JPopupMenu menu = new JPopupMenu();
                JMenuItem refreshMenuItem = new JMenuItem(bundle.getString("reflashfolderlist"));
                refreshMenuItem.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent argE) {
                        folderListPane.clear();
                        // The list is cleared at once and the reload runs on a Timer thread 100 ms
                        // later, keeping FolderData.initShareFolder() off the event thread; the
                        // timer field holds it so update() can cancel it.
                        timer = new Timer();
                        TimerTask task = new TimerTask() {

                            @Override
                            public void run() {
                                reflashList();
                            }
                        };
                        timer.schedule(task, 100);
                    }
                });
                JMenuItem bigIconMenuItem = new JMenuItem(bundle.getString("Big icon"));
                bigIconMenuItem.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent event) {
                        // Stored in the shared settings map so updateList() and later instances
                        // use the same size.
                        map.put("icon", "big");
                        folderListPane.setSmall(false);
                    }
                });
                JMenuItem smallIconMenuItem = new JMenuItem(bundle.getString("Small icon"));
                smallIconMenuItem.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent event) {
                        map.put("icon", "small");
                        folderListPane.setSmall(true);
                    }
                });
                menu.add(refreshMenuItem);
                menu.add(bigIconMenuItem);
                menu.add(smallIconMenuItem);
                menu.show(evt.getComponent(), evt.getX(), evt.getY());
            }

        } else if (mainResource.getOS() == 4096) {
            boolean isLeftClick = evt.getButton() == MouseEvent.BUTTON1;
            boolean isDoubleClick = evt.getClickCount() == 2;
        }
    }//GEN-LAST:event_folderListPaneMouseClicked

    private void jcbTimeMachineActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcbTimeMachineActionPerformed
    }//GEN-LAST:event_jcbTimeMachineActionPerformed

    /**
     * Polls FolderData every two seconds while it reports work in progress, then asks it to load
     * the share folders; an interrupt is printed and the wait goes on.
     */
    private void getShareFolder() {
        while (folderdata.getDoing()) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        folderdata.initShareFolder();
    }
    
    /**
     * Rebuilds the device combo. On the 12288 branch the only entry is the mount path the selected
     * folder would get; on the 4096 branch the entries are free drive roots from Z:\ down to A:\.
     */
    private void getDevice() {
        if (mainResource.getOS() == 12288) {
            String selectedFolder = objectName;
            boolean hasSelectedFolder = (selectedFolder != null);
            // The folder name is lowercased here; only a null objectName drops the alias@folder
            // part.
            devicename = new String[]{FolderData.PATH_VOLUMES + File.separator + (hasSelectedFolder ? (mainResource.getNASData().getAlias() + "@" + selectedFolder.toLowerCase()) : "")
                        };
            deviceComboBox.setModel(new DefaultComboBoxModel(devicename));
        } else if (mainResource.getOS() == 4096) {
            usedRoot = File.listRoots();
            avaliableRoot.removeAllElements();
            char letter = 'Z';
            // Character codes 90 down to 65 give Z:\ through A:\ in that order.
            for (int i = 90; i > 64; i--) {
                letter = (char) i;
                avaliableRoot.addElement(letter + ":\\");
            }
            List alUsedRoot = new ArrayList();
            for (int i = 0; i < usedRoot.length; i++) {
                alUsedRoot.add(usedRoot[i].toString());
            }
            // Letters remembered by NetworkFolderHandler are excluded as well as current roots, so
            // a letter held by a remembered mapping is not offered.
            List alRememberedWindowsVolumeLetter = NetworkFolderHandler.getRememberedWindowsVolumeLetter();
            // Walks backward so removing index i does not shift entries not yet checked.
            for (int i = avaliableRoot.size() - 1; i >= 0; i--) {
                String sVolumeLetter = (String) avaliableRoot.get(i);
                if (alUsedRoot.contains(sVolumeLetter)) {
                    avaliableRoot.remove(i);
                } else if (sVolumeLetter != null && sVolumeLetter.length() >= 2) {
                    // Remembered letters are compared by their first two characters, so Z:\ is
                    // checked as Z:.
                    sVolumeLetter = sVolumeLetter.substring(0, 2);
                    if (alRememberedWindowsVolumeLetter.contains(sVolumeLetter)) {
                        avaliableRoot.remove(i);
                    }
                }
            }
            // After trimToSize the capacity equals the size, so the array gets exactly one slot
            // per free root. Example: with C:\ and D:\ in use and nothing remembered, 24 roots
            // remain, Z:\ first.
            avaliableRoot.trimToSize();
            devicename = new String[avaliableRoot.capacity()];
            avaliableRoot.toArray(devicename);
            deviceComboBox.setModel(new DefaultComboBoxModel(devicename));
        }
    }

    public void refreshUI() {
    }

    /**
     * Triggered by the refresh menu on a Timer thread; the new list arrives through update().
     */
    private void reflashList() {
        showProgress(bundle.getString("getfolderinfo"));
        setEnable(false);
        folderdata.initShareFolder();
    }

    /**
     * Folder names taken from the last FolderData result, in list order.
     */
    List folderModel = new ArrayList();

    /**update List when the observer already get any folder information**/
    private void updateList() {
        // Fills the list pane from FolderData and selects the first folder. The 12288 branch skips
        // empty names; the 4096 branch uses a single PUBLIC entry for AD users and, for an empty
        // result, asks ShareFolder for a special update once before giving up.
        if (mainResource.getOS() == 12288) {
            result = (ArrayList) folderdata.getShareFolder();
            // Clearing and refilling happen under the pane's monitor, so another block
            // synchronized on the pane cannot interleave with them.
            synchronized (folderListPane) {
                folderModel.clear();
                folderListPane.clear();
                for (int i = 0; i < result.size(); i++) {
                    folderModel.add(result.get(i).toString());
                }
                for (int i = 0; i < folderModel.size(); i++) {
                    final String folderName = (String) folderModel.get(i);
                    if (!"".equals(folderName)) {
                        folderListPane.addComponent(FolderData.getSmartObject(folderName));
                    }
                }
                // Applies the icon size stored in the shared settings map.
                if (((String) map.get("icon")).equals("big")) {
                    folderListPane.setSmall(false);
                } else if (((String) map.get("icon")).equals("small")) {
                    folderListPane.setSmall(true);
                }
                // Selects the first folder, provided its name is not empty.
                if (!folderModel.isEmpty()) {
                    final String folderName = (String) folderModel.get(0);
                    if (!"".equals(folderName)) {
                        folderListPane.SelectedSmartObject(folderName);
                    }
                }
            }
        } else if (mainResource.getOS() == 4096) {
            if (mainResource.isADUser()) {
                result = new ArrayList();
                // This is a virtual object for AD user to show PUBLIC folder.
                result.add("PUBLIC");
            } else {
                result = (ArrayList) folderdata.getShareFolder();
            }
            if (result == null || result.size() == 0) {
                ShareFolder.getInstance().shareFolderSpecialUpdate(mainResource.getNASData());
                result = (ArrayList) folderdata.getShareFolder();
                if (result == null || result.size() == 0) {
                    // Still empty after the retry: returns and leaves the current list and buttons
                    // unchanged.
                    return;
                }
            }
            synchronized (folderListPane) {
                folderListPane.clear();
                folderModel.clear();
                for (int i = 0; i < result.size(); i++) {
                    folderModel.add(result.get(i).toString());
                }
                for (int i = 0; i < folderModel.size(); i++) {
                    final String folderName = (String) folderModel.get(i);
                    folderListPane.addComponent(FolderData.getSmartObject(folderName));
                }
                if (((String) map.get("icon")).equals("big")) {
                    folderListPane.setSmall(false);
                } else if (((String) map.get("icon")).equals("small")) {
                    folderListPane.setSmall(true);
                }
                if (!folderModel.isEmpty()) {
                    final String folderName = (String) folderModel.get(0);
                    folderListPane.SelectedSmartObject(folderName);
                }
            }
        }

    }

    /** Part of the observer pattern implementation**/
    public void update(Observable obj, Object arg) {
        // Notices are compared as strings. Every one except nas not busy stops the progress timer
        // and disables both buttons; success refills the list, while failure, busy and timeout put
        // a message in the status line. A notice matching none of these only disposes the dialog.
        String notice = arg.toString();
        // Give up any Busy dialog.
        if (dialog != null && dialog.isShowing()) {
            // Every notice disposes a showing busy dialog, whatever it says.
            dialog.dispose();
        }
        if (notice.equals(FolderData.FOLDER_DATA + FolderData.SUCCESS)) {
            if (timer != null) {
                timer.cancel();
            }
            setEnable(false);
            updateList();
        } else if (notice.equals(FolderData.FOLDER_DATA + FolderData.FAIL)) {
            if (timer != null) {
                timer.cancel();
            }
            setEnable(false);
            status.setText(bundle.getString("getfolderinfofail"));
        } else if (notice.equals("nas busy")) {
            if (timer != null) {
                timer.cancel();
            }
            setEnable(false);
            showProgress(bundle.getString("NAS Busy"));
        } else if (notice.equals("nas not busy")) {
            // Only this notice enables both buttons again; the status line is cleared.
            setEnable(true);
            status.setText("");
        } else if (notice.equals("Timeout")) {
            // When Nas disconnects.
            if (timer != null) {
                // A timeout leaves both buttons disabled with a connection-lost message until
                // another notice arrives.
                timer.cancel();
            }
            setEnable(false);
            status.setText("Nas connection lost");
        }
    }

    /**
     * Returns the path unchanged when nothing exists there; otherwise tries numbered variants
     * starting at 2. Example: a.txt existing gives a 2.txt, then a 3.txt, and so on until a free
     * name is found.
     */
    public static String getNewFileName(String sFilePath) {
        String sNewName = sFilePath;
        int i = 1;
        boolean flag = true;
        while (flag) {
            File fNewName = new File(sNewName);
            if (!fNewName.exists()) {
                flag = false;
            } else {
                // The dot test looks at the whole path, and the number goes before the last dot:
                // /d/report.pdf becomes /d/report 2.pdf. A path whose only dot is at index 0, like
                // .cfg, gets the number at the end: .cfg 2.
                if (sFilePath.indexOf(".") > 0) {
                    sNewName = sFilePath.substring(0, sFilePath.lastIndexOf("."))
                            + " " + ++i
                            + "."
                            + sFilePath.substring(sFilePath.lastIndexOf(".") + 1,
                            sFilePath.length());
                } else {
                    sNewName = sFilePath.substring(0, sFilePath.length()) + " "
                            + ++i + "";
                }
            }
        }
        return sNewName;
    }

    /** The method for show the status**/
    private void showProgress(String progress) {
        // 1. Store this fucking string temporarily ...
        progressMessage = progress;
        // Each call restarts the count and creates a new Timer; the timer field then points at the
        // new one, which update() cancels.
        counter = 0;
        timer = new Timer();
        // 2. Show Information
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // Cycles the message with zero to three dots once a second: ticks 0, 1, 2 and 3
                // show msg, msg., msg.. and msg..., and tick 4 starts over.
                switch (counter % 4) {
                    case 0:
                        status.setText(progressMessage);
                        break;
                    case 1:
                        status.setText(progressMessage + ".");
                        break;
                    case 2:
                        status.setText(progressMessage + "..");
                        break;
                    case 3:
                        status.setText(progressMessage + "...");
                }
                counter++;
            }
        };
        // First run at once, then every 1000 ms until the timer is cancelled.
        timer.schedule(task, 0, 1000);
    }

    /** Returns true if the dotted version is numerically below major.minor. */
    private static boolean isVersionBefore(String version, int major, int minor) {
        // Compares only the first two numeric parts: 10.4.11 against 10.5 gives 10 equal to 10 and
        // 4 below 5, so true; 10.5.8 gives false. A missing minor part counts as 0.
        String[] parts = version.split("\\.");
        try {
            int vMajor = Integer.parseInt(parts[0]);
            int vMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return vMajor < major || (vMajor == major && vMinor < minor);
        } catch (NumberFormatException e) {
            // If either part is not a number, falls back to plain string comparison with
            // major.minor.
            return version.compareTo(major + "." + minor) < 0;
        }
    }

    /** Returns true if the name is a single path element without separators. */
    private static boolean isSingleNameComponent(String name) {
        // Null, any / or platform separator, and the names . and .. all return false, so a true
        // result can be joined under a directory as one element.
        return name != null && name.indexOf('/') < 0
                && name.indexOf(File.separatorChar) < 0
                && !".".equals(name) && !"..".equals(name);
    }

    /**This method set the enable property of the jButton **/
    private void setEnable(boolean flag) {
        // Enables or disables both buttons together; the list listener later narrows this to the
        // one that fits the selected folder.
        mapButton.setEnabled(flag);
        unmapButton.setEnabled(flag);
    }

    /* Use method for turning a string to similar unicode string. */
    private String toUnicode(String s) {
        StringBuffer bu = new StringBuffer(s);
        String unicode = "";
        for (int i = 0; i < bu.length(); i++) {
            String hex = Integer.toHexString(bu.charAt(i));
            unicode += "\\u" + hex;
        }
        return unicode;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox deviceComboBox;
    private JLabel promptLabel;
    private JLabel promptSecondLineLabel;
    private JLabel deviceNameLabel;
    private JPanel buttonPanel;
    private JPanel statusPanel;
    private JPanel deviceNamePanel;
    private JPanel timeMachinePanel;
    private JPanel promptSecondLinePanel;
    private JPanel promptPanel;
    private JPanel devicePanel;
    private JPanel contentPanel;
    private JPanel fillerPanel;
    private JCheckBox jcbTimeMachine;
    private JLabel jlTimeMachine;
    private JButton mapButton;
    private MercuryListPane folderListPane;
    private MercuryScrollPane folderScrollPane;
    private JLabel status;
    private JButton unmapButton;
    // End of variables declaration//GEN-END:variables
    public String getProperty(String argPropertyName) {

        // Returns an empty string for every property name.
        return "";
    }

    public String getName() {

        // Overrides Component.getName() with a fixed identifier, so any name set through setName()
        // is ignored.
        return "Map_network_drive";
    }

    public boolean DispatchEvent(int argEventKey) {

        // Reports every event key as handled.
        return true;
    }
}
