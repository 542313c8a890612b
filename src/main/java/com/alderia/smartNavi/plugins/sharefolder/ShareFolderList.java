/*
 * Shows the NAS share folders in a selectable list, shows the network drive each selected share is
 * mapped to, and opens the chosen share in the platform file browser. Unless the NAS is busy, the
 * constructor either starts a background load through ShareFolder and FolderData or fills the list
 * at once from cached data. FolderData notices then arrive in update, which enables the open
 * button, refills the list or reports failure. A java.util.Timer animates the status text, and
 * each notice handled in update and each refresh cancels it. The icon size choice lives in
 * MainResource's memory map, so it outlives this panel.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.smartNavi.commonAction.OpenFinderWindow;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.plugins.DesktopUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ShareFolderList extends JPanel implements SubpluginInterface, Observer {

    private RootPanel root;
    private MainResource mainResource;
    private FolderData folderdata;
    /**
     * Shared by showProgress, the refresh menu action and reflashList; update cancels whatever
     * Timer it holds at that moment.
     */
    private Timer timer;
    /**
     * Icon settings shared through MainResource's memory map under "share folder"; the only key
     * used is "icon", holding "big" or "small", and updateList reapplies it after each reload.
     */
    private HashMap map;
    ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
    private String progressMessage;
    /**
     * Tick count for showProgress; its value modulo 4 picks how many dots follow the message.
     */
    private int counter;
    /**
     * Name of the selected share, set by listValueChange; the empty string means nothing is
     * selected yet, and the open action then does nothing.
     */
    private String objectName = "";
    /**
     * Starts 3000 ms before construction; the macOS open path overwrites it with the click time.
     */
    private long timeStamp = Calendar.getInstance().getTimeInMillis() - 3000;

    public ShareFolderList(FolderData folderdata) {
        this.folderdata = folderdata;
        mainResource = folderdata.getMainResource();
        initComponents();
        openButton.setOpaque(false);
        // These are the same OS codes that openButtonActionPerformed treats as macOS and Windows.
        // The button is drawn without a filled content area on macOS and with one on Windows.
        if (mainResource.getOS() == 12288) {
            openButton.setContentAreaFilled(false);
        } else if (mainResource.getOS() == 4096) {
            openButton.setContentAreaFilled(true);
        }
        folderListPane.addComponentListener(new MercuryListPaneListener() {

            // Runs on each selection. It records the name for the open action, reloads the
            // mounted-folder map and shows the drive mapped to this share, or "N/A" when no key
            // matches.
            public void listValueChange(SmartObject object) {
                ShareFolderList.this.status.setText(null);
                ShareFolderList.this.mapLabel.setToolTipText(null);
                objectName = object.getName();
                String folderName = object.getName();
                mapLabel.setText(null);
                folderdata.initMountedShareFolder();
                Vector key = new Vector();
                // Keys are copied into a Vector so the loop below can index them; the index is
                // bounded by the map size, which equals the number of keys copied.
                Iterator it = folderdata.getMountedFolder().keySet().iterator();
                Object e = null;
                int i = 0;
                while (it.hasNext()) {
                    e = it.next();
                    key.addElement(e.toString());
                }
                boolean flag = false;
                while (i < folderdata.getMountedFolder().size()) {
                    // The match ignores case, so selecting "public" finds a key "PUBLIC"; the
                    // first match wins.
                    if (!folderName.equalsIgnoreCase(key.get(i).toString())) {
                        i++;
                        continue;
                    }
                    String text = (String) folderdata.getMountedFolder().get(key.get(i));
                    mapLabel.setText(text);
                    mapLabel.setToolTipText(text);
                    flag = true;
                    break;
                }
                if (!flag) {
                    mapLabel.setText("N/A");
                }
            }

            @Override
            public void mouseDoubleClick(SmartObject arg0) {
                mapLabel.setText(null);
                // 1001 is ActionEvent.ACTION_PERFORMED, so a double click takes the same path as
                // pressing the button.
                openButtonActionPerformed(new java.awt.event.ActionEvent(this, 1001, ""));
            }
        });

        // The first panel to be built creates the settings map with big icons; later panels reuse
        // the stored map, so the user's last choice stays.
        if (folderdata.getMainResource().getMemoryMap().get("share folder") == null) {
            map = new HashMap();
            map.put("icon", "big");
            folderdata.getMainResource().getMemoryMap().put("share folder", map);

        } else {
            map = (HashMap) folderdata.getMainResource().getMemoryMap().get("share folder");
        }
        // These bundle strings replace the fixed English texts that initComponents set.
        folderInfoLabel.setText(bundle.getString("sharefolderinformation"));
        networkDriveLB.setText(bundle.getString("networkdrive") + ":");

        // Kept disabled until a load succeeds or the list is filled from cached data.
        openButton.setEnabled(false);

        // Observed before the load below starts: its notice may come before ShareFolder adds this page.
        folderdata.addObserver(this);
        // While the NAS is busy nothing is loaded here; the "nas busy" and "nas not busy" notices
        // in update take over.
        if (!folderdata.isNASBusy()) {
            // A fresh load is needed only when cached folders are not used and the user is not an
            // AD user; AD users get a fixed list in updateList.
            if (!folderdata.getUseShareFolderCache() && !mainResource.isADUser()) {
                Thread thInstance = new Thread() {

                    // Runs off the event thread because initValue talks to the NAS and
                    // getShareFolder sleeps while FolderData is busy. A failed initValue is only
                    // printed, and getShareFolder still runs.
                    @Override
                    public void run() {
                        try {
                            NASData nas = mainResource.getNASData();
                            ShareFolder.getInstance().initValue(nas);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        getShareFolder();
                    }

                };
                thInstance.start();
                // Started after the thread, so the status line animates while the load runs;
                // update cancels this timer when a notice comes.
                showProgress(bundle.getString("getfolderinfo"));
            } else {
                // Cached or AD path: the list can be filled at once, with no progress animation.
                this.setEnable(true);
                updateList();
            }
        } else {
            showProgress(bundle.getString("NAS Busy"));
        }


    }

    /**
     * Builds the layout: the share list in a 150-pixel-wide column on the left, the info labels in
     * the centre, and a 27-pixel status bar below holding the status text with the open button on
     * its right.
     */
    private void initComponents() {

        folderListPane = new com.alderia.smartNavi.commonUI.MercuryListPane();
        contentPanel = new javax.swing.JPanel();
        folderScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();
        infoPanel = new javax.swing.JPanel();
        folderInfoLabel = new javax.swing.JLabel();
        networkDriveLB = new javax.swing.JLabel();
        mapLabel = new javax.swing.JLabel();
        statusPanel = new javax.swing.JPanel();
        status = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        openButton = new javax.swing.JButton();

        // Clicks reach folderListPaneMouseClicked for the context menu; selection and double
        // clicks come through the MercuryListPaneListener added in the constructor.
        folderListPane.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                folderListPaneMouseClicked(evt);
            }
        });

        setOpaque(false);

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new java.awt.BorderLayout(15, 0));

        folderScrollPane.setHorizontionScrollBarDisplayed(false);
        folderScrollPane.setNoBackground(true);
        folderScrollPane.setPreferredSize(new java.awt.Dimension(150, 0));
        folderScrollPane.setUsingBorder(false);
        folderScrollPane.setView(folderListPane);
        contentPanel.add(folderScrollPane, java.awt.BorderLayout.WEST);

        infoPanel.setOpaque(false);
        infoPanel.setLayout(new javax.swing.BoxLayout(infoPanel, javax.swing.BoxLayout.PAGE_AXIS));

        folderInfoLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        folderInfoLabel.setForeground(new java.awt.Color(255, 255, 255));
        folderInfoLabel.setText("Share Folder Information");
        infoPanel.add(folderInfoLabel);

        networkDriveLB.setFont(new java.awt.Font("Dialog", 0, 14));
        networkDriveLB.setForeground(new java.awt.Color(255, 255, 255));
        networkDriveLB.setText("Network Drive:");
        infoPanel.add(networkDriveLB);

        mapLabel.setForeground(new java.awt.Color(255, 255, 255));
        infoPanel.add(mapLabel);

        contentPanel.add(infoPanel, java.awt.BorderLayout.CENTER);

        statusPanel.setOpaque(false);
        statusPanel.setPreferredSize(new java.awt.Dimension(0, 27));
        statusPanel.setLayout(new java.awt.BorderLayout());

        status.setFont(new java.awt.Font("Dialog", 0, 12));
        status.setForeground(new java.awt.Color(255, 255, 255));
        statusPanel.add(status, java.awt.BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        openButton.setFont(new java.awt.Font("Dialog", 0, 12));
        // This local bundle shadows the field of the same name and loads the same resource base
        // name.
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
        openButton.setText(bundle.getString("OK"));
        // The constructor sets the fill again per OS after this method returns.
        openButton.setContentAreaFilled(false);
        openButton.setEnabled(false);
        openButton.setFocusPainted(false);
        openButton.setMaximumSize(new java.awt.Dimension(81, 27));
        openButton.setMinimumSize(new java.awt.Dimension(81, 27));
        openButton.setPreferredSize(new java.awt.Dimension(100, 27));
        openButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(openButton);

        statusPanel.add(buttonPanel, java.awt.BorderLayout.EAST);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, statusPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(statusPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));
    }

    // Variables declaration - do not modify                     
    private javax.swing.JLabel folderInfoLabel;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JLabel mapLabel;
    private com.alderia.smartNavi.commonUI.MercuryListPane folderListPane;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane folderScrollPane;
    private javax.swing.JLabel networkDriveLB;
    private javax.swing.JButton openButton;
    private javax.swing.JLabel status;

    // End of variables declaration                   
    private void openButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // No share is selected yet, so there is nothing to open.
        if ("".equals(objectName)) {
            return;
        }
        if (mainResource.getOS() == 12288) {   //mac os           
            long currentTimeStamp = Calendar.getInstance().getTimeInMillis();
            boolean moreThan3Secs = true;

            timeStamp = currentTimeStamp;

            // mount the share over AFP in the background, then open it in Finder
            Thread t = new Thread(new Runnable() {

                public void run() {
                    try {
                        // The mount point is named alias@share under FolderData.PATH_VOLUMES, and
                        // the same name is passed to OpenFinderWindow, so Finder opens the folder
                        // just mounted.
                        String folderName = mainResource.getNASData().getAlias().trim() + "@" + objectName;
                        String path = FolderData.PATH_VOLUMES + File.separator + folderName;
                        // waitFor makes sure the mount point exists before mount_afp runs, and the
                        // second waitFor below makes sure the mount has finished before Finder is
                        // asked to open it.
                        Process exe = Runtime.getRuntime().exec(new String[] {"mkdir", "-p", path});
                        exe.waitFor();
                        // URLEncoder does form encoding, which turns a space into "+", but the
                        // userinfo part of a URL needs "%20". So "my user" becomes "my+user" and
                        // then "my%20user". A literal "+" in the name is first encoded as "%2B",
                        // so the replace leaves it alone.
                        String[] mountCommand = {"mount_afp", "afp://" + URLEncoder.encode(mainResource.getUsername(), "UTF-8").replace("+", "%20") + ":" + URLEncoder.encode(mainResource.getPassword(), "UTF-8").replace("+", "%20") + "@" + mainResource.getNASData().getIP() + "/" + objectName, path};

                        exe = Runtime.getRuntime().exec(mountCommand);
                        exe.waitFor();
                        OpenFinderWindow.OpenFinder(folderName);
                    } catch (Exception ex) {
                        // Failures of mkdir, the mount or Finder are only printed; the user sees
                        // no message.
                        ex.printStackTrace();
                    }
                }
            });
            t.start();




        } else if (mainResource.getOS() == 4096) {     //window os
            String path = objectName;
            DesktopUtil du = DesktopUtil.getInstance();
            URI uri = null;
            try {
                String ip = mainResource.getNASData().getIP();
                if (mainResource.getNASData().isChannelVessRAID()) {
                    // In this channel case the host is not the NAS IP but a value from the config
                    // file, keyed by the unit's management-port MAC address. Without that entry
                    // the user is told, and nothing opens.
                    String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
                    ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                    if (ip == null || "".equals(ip)) {
                        JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Host IP has not been setting!");
                        return;
                    }
                }

                uri = new URI("file", ip, "/" + path, null);
                // When the desktop browse action is not supported, nothing happens and no message
                // is shown.
                if (du.isDesktopSupported()) {
                    du.browse(uri);
                }
            } catch (Exception ex) {
                // Any failure while reading the MAC or config, building the URI or browsing ends
                // here with an I/O error dialog.
                JOptionPane.showMessageDialog(folderdata.getMainResource().getRootFrame(), bundle.getString("Unable to open this folder from NAS"), bundle.getString("I/O Error"), JOptionPane.ERROR_MESSAGE);
            }
        }



    }

    /**
     * The context menu opens on the right button or on Ctrl with the left button, and only when
     * cached share data is in use.
     */
    private void folderListPaneMouseClicked(java.awt.event.MouseEvent evt) {
        boolean isButton1andCtrlDown = (evt.getButton() == MouseEvent.BUTTON1) && evt.isControlDown();
        if ((evt.getButton() == MouseEvent.BUTTON3 || isButton1andCtrlDown) && folderdata.getUseShareFolderCache()) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem refreshMenuItem = new JMenuItem(bundle.getString("reflashfolderlist"));

            refreshMenuItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // The list is cleared at once. The reload runs 100 ms later on this Timer's
                    // own thread through reflashList, which also cancels this Timer.
                    folderListPane.clear();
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

                public void actionPerformed(ActionEvent e) {
                    // Stored in the shared settings map, so later reloads and new panels keep this
                    // size.
                    map.put("icon", "big");
                    folderListPane.setSmall(false);
                }
            });
            JMenuItem smallIconMenuItem = new JMenuItem(bundle.getString("Small icon"));
            smallIconMenuItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    map.put("icon", "small");
                    folderListPane.setSmall(true);
                }
            });
            menu.add(refreshMenuItem);
            menu.add(bigIconMenuItem);
            menu.add(smallIconMenuItem);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Blocks the calling thread, polling every 2 seconds until FolderData is no longer busy, and
     * then starts initShareFolder. It is called from the constructor's worker thread, where the
     * sleeps do not freeze the UI. An interrupt is only printed, and polling goes on.
     */
    private void getShareFolder() {
        // wait until the folder data is no longer busy
        while (folderdata.getDoing()) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        folderdata.initShareFolder();
    }

    public void setRootPanel(RootPanel root) {
        this.root = root;
    }

    public void setMainResource(MainResource mainResource) {
        this.mainResource = mainResource;
    }

    public String getProperty(String key) {
        return null;
    }

    /**
     * Fixed identifier for the plugin host; it also overrides Component.getName, so Swing sees the
     * same name.
     */
    public String getName() {
        return "Sharefolder_List";
    }

    public boolean DispatchEvent(int event) {
        return true;
    }

    public void refreshUI() {
    }

    /**
     * Runs on the refresh Timer's thread. The refresh Timer is kept in a local first because
     * showProgress replaces the field with the new progress timer. Both are cancelled after
     * updateList, which stops the dot animation and ends the one-shot refresh Timer's thread.
     */
    private void reflashList() {
        Timer refreshTimer = timer;
        showProgress(bundle.getString("getfolderinfo"));
        setEnable(false);
        mapLabel.setText(null);
        updateList();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Cleared after cancelling, so no progress text stays on screen once the list is loaded.
        status.setText(null);
        setEnable(true);

    }

    /**
     * Names from the last load, rebuilt by each updateList; the list pane is filled from it.
     */
    List folderModel = new ArrayList();

    /**
     * Fills the list pane: AD users see only "PUBLIC", and other users see FolderData's share
     * folders. It is called from the constructor, from update and from the refresh Timer's thread.
     * The filling runs under a lock on the list pane, so two callers cannot interleave their clear
     * and add steps.
     */
    private void updateList() {
        List result = new ArrayList();
        if (mainResource.isADUser()) {
            result.add("PUBLIC");
        } else {
            result = folderdata.getShareFolder();
            // request the share folders again when none were returned
            if (result == null || result.size() == 0) {
                // When FolderData has no folders, a special update is requested from ShareFolder.
                // result is not reassigned afterwards, so the method then returns and leaves the
                // list as it was.
                ShareFolder.getInstance().shareFolderSpecialUpdate(mainResource.getNASData());
                if (result == null || result.size() == 0) {
                    return;
                }
            }
        }

        synchronized (folderListPane) {
            folderListPane.clear();
            folderModel.clear();
            for (int i = 0; i < result.size(); i++) {
                folderModel.add(result.get(i).toString());
            }
            for (int i = 0; i < folderModel.size(); i++) {
                String folderName = (String) folderModel.get(i);
                // Empty names stay in folderModel but get no entry in the pane.
                if (!"".equals(folderName)) {
                    folderListPane.addComponent(FolderData.getSmartObject(folderName));
                }
            }
            // The stored choice is applied after the entries are added; any value other than "big"
            // or "small" leaves the pane's size as it was.
            if (((String) map.get("icon")).equals("big")) {
                folderListPane.setSmall(false);
            } else if (((String) map.get("icon")).equals("small")) {
                folderListPane.setSmall(true);
            }
            if (!folderModel.isEmpty()) {
                String folderName = (String) folderModel.get(0);
                if (!"".equals(folderName)) {
                    folderListPane.SelectedSmartObject((String) folderModel.get(0));
                }
            }
        }
    }

    /**
     * arg must be non-null, because its toString is compared with FolderData's notice strings.
     * Each handled notice first cancels the progress timer, so the dots stop before new status
     * text is set.
     */
    @Override
    public void update(Observable o, Object arg) {
        String notice = arg.toString();
        // Load finished: the status is cleared, opening is enabled and the list is refilled.
        if (notice.equals(FolderData.FOLDER_DATA + FolderData.SUCCESS)) {
            if (timer != null) {
                timer.cancel();
            }
            status.setText(null);
            this.setEnable(true);
            updateList();
        } else if (notice.equals(FolderData.FOLDER_DATA + FolderData.FAIL)) {
            if (timer != null) {
                timer.cancel();
            }
            // Opening is blocked, and the failure text replaces the animation.
            setEnable(false);
            status.setText(bundle.getString("getfolderinfofail"));
        } else if (notice.equals("nas busy")) {
            if (timer != null) {
                timer.cancel();
            }
            this.setEnable(false);
            // Restarts the dot animation with the busy text; it runs until another notice cancels
            // it.
            showProgress(bundle.getString("NAS Busy"));
        } else if (notice.equals("nas not busy")) {
            if (timer != null) {
                timer.cancel();
            }
            // Opening is allowed again only when FolderData reports a volume; otherwise the button
            // keeps its state.
            if (folderdata.hasVolume()) {
                this.setEnable(true);
            }
            status.setText(null);
        } else if (notice.equals("Timeout")) {
            if (timer != null) {
                timer.cancel();
            }
            this.setEnable(false);
            status.setText("Nas connection lost");
        }
    }

    // shows the message with an animated trail of dots, updated every second
    private void showProgress(String progress) {
        // Each call makes a new Timer and stores it in the field, so the next cancel in update or
        // reflashList stops this animation. The task runs at once and then repeats. With the
        // message "Loading" the status shows "Loading", "Loading.", "Loading..", "Loading..." and
        // starts over, since counter 5 gives 5 % 4 = 1 and one dot.
        progressMessage = progress;
        counter = 0;
        timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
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
                        break;
                }
                counter++;
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Only the open button is switched; the list stays usable.
     */
    private void setEnable(boolean flag) {
        openButton.setEnabled(flag);
    }
}
