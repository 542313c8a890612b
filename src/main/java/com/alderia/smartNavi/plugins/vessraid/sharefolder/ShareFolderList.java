/*
 * Shows a NAS's share folders in a list pane and lets the user open the selected one. The
 * constructor builds the form, links list selection to the network-drive label, restores the icon
 * size from the shared memory map under "share folder", and then either fills the list from
 * FolderData or starts an animated status message. update receives FolderData notifications and,
 * on success, stops the animation and rebuilds the list through updateList; the popup menu runs
 * the same rebuild through reflashList. Opening a folder either mounts it on a background thread
 * or browses a file URI, depending on the OS code from MainResource.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

import com.alderia.smartNavi.commonAction.OpenFinderWindow;
import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.plugins.DesktopUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.UnsupportedEncodingException;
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

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ShareFolderList extends JPanel implements SubpluginInterface, Observer {

    private RootPanel root;
    private MainResource mainResource;
    private FolderData folderdata;
    /**
     * Holds whichever timer was stored last: the showProgress status animation or the popup's
     * one-shot refresh task; the paths that end a wait cancel whatever it holds at that moment.
     */
    private Timer timer;
    /**
     * Settings for this panel, stored in the MainResource memory map so they outlive the panel;
     * only the "icon" key is used, with the value "big" or "small".
     */
    private HashMap map;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
    /**
     * Text and tick count read by the showProgress animation task; showProgress resets both each
     * time it starts.
     */
    private String tempstring;
    private int counter;
    /**
     * Name of the last selected list item; openButtonActionPerformed does nothing while it is
     * still empty.
     */
    private String objectName = "";
    /**
     * Starts 3000 ms before construction and is set to the current time each time the 12288 branch
     * of openButtonActionPerformed runs.
     */
    private long timeStamp = Calendar.getInstance().getTimeInMillis() - 3000;

    public ShareFolderList(FolderData folderdata) {
        this.folderdata = folderdata;
        mainResource = folderdata.getMainResource();

        initComponents();
        openButton.setOpaque(false);
        // The button fill depends on the OS code from MainResource; any other code keeps the
        // unfilled setting made in initComponents.
        if (mainResource.getOS() == 12288) {
            openButton.setContentAreaFilled(false);
        } else if (mainResource.getOS() == 4096) {
            openButton.setContentAreaFilled(true);
        }

        mercuryListPane1.addComponentListener(new MercuryListPaneListener() {
            @Override
            public void listValueChange(SmartObject object) {
                status.setText(null);
                mapLabel.setToolTipText(null);
                // Stored so that the open button and a double-click act on the folder selected
                // last.
                objectName = object.getName();

                String folderName = object.getName();
                mapLabel.setText(null);
                folderdata.getDevice();
                // The mounted-folder keys are copied as strings so they can be matched by index;
                // the match ignores case, so selecting "public" finds a key "Public" and shows its
                // mapped value.
                Vector key = new Vector();
                Iterator it = folderdata.getMountedFolder().keySet().iterator();
                Object e = null;
                while (it.hasNext()) {
                    e = it.next();
                    key.addElement(e.toString());
                }
                boolean flag = false;
                for (int j = 0; j < folderdata.getMountedFolder().size(); j++) {
                    if (folderName.equalsIgnoreCase(key.get(j).toString())) {
                        String text = (String) folderdata.getMountedFolder().get(key.get(j));
                        mapLabel.setText(text);
                        mapLabel.setToolTipText(text);
                        flag = true;
                        break;
                    }
                }
                // With no matching key the label reads "N/A" and has no tooltip, because the
                // tooltip was cleared above.
                if (!flag) {
                    mapLabel.setText("N/A");
                }

            }

            @Override
            public void mouseDoubleClick(SmartObject object) {
                mapLabel.setText(null);
                // A double-click reuses the open button's handler with a synthetic event; 1001 is
                // ActionEvent.ACTION_PERFORMED.
                openButtonActionPerformed(new ActionEvent(this, 1001, ""));
            }
        });

        // The first panel creates the map with "big"; later panels reuse the same instance, so an
        // icon size picked from the popup carries over to them.
        if (folderdata.getMainResource().getMemoryMap().get("share folder") == null) {
            map = new HashMap();
            map.put("icon", "big");
            folderdata.getMainResource().getMemoryMap().put("share folder", map);
        } else {
            map = (HashMap) folderdata.getMainResource().getMemoryMap().get("share folder");
        }

        jLabel2.setText(bundle.getString("sharefolderinformation"));
        networkDriveLB.setText(bundle.getString("networkdrive") + ":");
        // Open stays disabled until setEnable(true) runs, either just below when the folders are
        // already fetched or in update on success or "nas not busy".
        openButton.setEnabled(false);

        // Three start states: NAS busy shows the busy message; folders already fetched enables
        // Open and fills the list; otherwise the fetching message runs until update reports
        // success.
        if (folderdata.nasbusy == false) {
            if (folderdata.getFolderGot()) {
                setEnable(true);
                updateList();
            } else if (folderdata.getDoing() == false) {
                TimerTask get = new TimerTask() {

                    @Override
                    public void run() {
                        getShareFolder();
                    }
                };
                Timer timer1 = new Timer();
                showProgress(bundle.getString("getfolderinfo"));
            } else {
                showProgress(bundle.getString("getfolderinfo"));
            }
        } else {
            showProgress(bundle.getString("NAS Busy"));
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        mercuryListPane1 = new MercuryListPane();
        jPanel3 = new JPanel();
        mercuryScrollPane1 = new MercuryScrollPane();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        networkDriveLB = new JLabel();
        mapLabel = new JLabel();
        jPanel2 = new JPanel();
        status = new JLabel();
        jPanel4 = new JPanel();
        openButton = new JButton();

        // Right-clicks and ctrl-clicks on the list open the popup menu in
        // mercuryListPane1MouseClicked.
        mercuryListPane1.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                mercuryListPane1MouseClicked(evt);
            }
        });

        setOpaque(false);

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new BorderLayout(15, 0));

        mercuryScrollPane1.setHorizontionScrollBarDisplayed(false);
        mercuryScrollPane1.setNoBackground(true);
        // Gives the list column a fixed 150 px width; the height of 0 leaves the height to the
        // BorderLayout.
        mercuryScrollPane1.setPreferredSize(new Dimension(150, 0));
        mercuryScrollPane1.setUsingBorder(false);
        mercuryScrollPane1.setView(mercuryListPane1);
        jPanel3.add(mercuryScrollPane1, BorderLayout.WEST);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.PAGE_AXIS));

        jLabel2.setFont(new Font("Dialog", 1, 18));
        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setText("Share Folder Information");
        jPanel1.add(jLabel2);

        networkDriveLB.setFont(new Font("Dialog", 0, 14));
        networkDriveLB.setForeground(new Color(255, 255, 255));
        networkDriveLB.setText("Network Drive:");
        jPanel1.add(networkDriveLB);

        mapLabel.setForeground(new Color(255, 255, 255));
        jPanel1.add(mapLabel);

        jPanel3.add(jPanel1, BorderLayout.CENTER);

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(0, 27));
        jPanel2.setLayout(new BorderLayout());

        status.setFont(new Font("Dialog", 0, 12));
        status.setForeground(new Color(255, 255, 255));
        jPanel2.add(status, BorderLayout.CENTER);

        jPanel4.setOpaque(false);
        jPanel4.setPreferredSize(new Dimension(110, 27));
        jPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        openButton.setFont(new Font("Dialog", 0, 12));
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
        openButton.setText(bundle.getString("OK"));
        openButton.setContentAreaFilled(false);
        openButton.setEnabled(false);
        openButton.setFocusPainted(false);
        openButton.setMaximumSize(new Dimension(81, 27));
        openButton.setMinimumSize(new Dimension(81, 27));
        openButton.setPreferredSize(new Dimension(100, 27));
        openButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });
        jPanel4.add(openButton);

        jPanel2.add(jPanel4, BorderLayout.EAST);

        // Stacks jPanel3 (list and details) above jPanel2 (status and button); jPanel3 takes any
        // extra height, while jPanel2 stays at its 27 px preferred height.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));
    }
    /**
     * Opens the selected folder by one of two routes, chosen by the OS code; other codes do
     * nothing.
     */
    private void openButtonActionPerformed(ActionEvent evt) {
        if (!("".equals(objectName))) {
            if (mainResource.getOS() == 12288) {

                long currentTimeStamp = Calendar.getInstance().getTimeInMillis();

                timeStamp = currentTimeStamp;
                // mkdir and mount run on a new thread so that waitFor does not block the event
                // thread; any failure only prints a stack trace.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The mount point name is the trimmed NAS alias, "@", then the folder;
                            // alias "nas1 " and folder "Public" give "nas1@Public" under
                            // FolderData.PATH_VOLUMES.
                            String aliasName = mainResource.getNASData().getAlias().trim() + "@" + objectName;
                            String fullPathName = FolderData.PATH_VOLUMES + File.separator + aliasName;
                            // create the mount point
                            Process exe = Runtime.getRuntime().exec(new String[] {"mkdir", "-p", fullPathName});
                            // Waiting here makes sure the directory exists before mount_afp uses
                            // it as the mount point.
                            exe.waitFor();

                            // mount network drive with afp protocol
                            String mountUrl = "afp://" + encodeUrlPart(mainResource.getUsername()) + ":" + encodeUrlPart(mainResource.getPassword()) + "@" + mainResource.getNASData().getIP() + "/" + objectName;
                            // The URL carries the user name and password, percent-encoded by
                            // encodeUrlPart so that characters such as ':' or '@' in them do not
                            // break the URL.
                            exe = Runtime.getRuntime().exec(new String[] {"mount_afp", mountUrl, fullPathName});
                            // Waits for the mount to finish before OpenFinderWindow is asked to
                            // show the alias.
                            exe.waitFor();
                            OpenFinderWindow.OpenFinder(aliasName);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                });
                t.start();



            } else if (mainResource.getOS() == 4096) {

                String path = objectName;
                DesktopUtil du = DesktopUtil.getInstance();
                URI uri = null;
                try {

                    String ip = mainResource.getNASData().getIP();


                    // On a VessRAID channel the host comes from the config entry keyed by the
                    // management port's MAC instead of the NAS IP; a missing or empty entry shows
                    // a message and returns without browsing.
                    if (mainResource.getNASData().isChannelVessRAID()) {
                        String vessRAIDMAC = ShareFolder.getVessRAIDManagementPortMAC(mainResource.getNASData().getIP(), mainResource.getNASData().getPhpTcpPort());
                        ip = mainResource.getSmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_" + vessRAIDMAC);
                        if ((ip == null) || ("".equals(ip))) {
                            JOptionPane.showMessageDialog(mainResource.getRootFrame(), "Host IP has not been setting!");
                            return;
                        }
                    }

                    uri = new URI("file", "//" + ip + "/" + path, null);
                    // When the desktop is not supported nothing is browsed and no message is
                    // shown.
                    if (du.isDesktopSupported()) {
                        du.browse(uri);
                    }
                } catch (Exception ex) {
                    // Any exception here, whether from the MAC lookup, from building the URI or
                    // from browsing, ends in the same I/O error dialog.
                    JOptionPane.showMessageDialog(folderdata.getMainResource().getRootFrame(), bundle.getString("Unable to open this folder from NAS"), bundle.getString("I/O Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }

    }

    /**
     * The popup opens only after the folders have been fetched, on button 3 or on button 1 with
     * Ctrl held.
     */
    private void mercuryListPane1MouseClicked(MouseEvent evt) {
        boolean isButton1andCtrlDown = (evt.getButton() == MouseEvent.BUTTON1 & evt.isControlDown());
        if ((evt.getButton() == MouseEvent.BUTTON3 || isButton1andCtrlDown) & folderdata.getFolderGot()) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem1 = new JMenuItem(bundle.getString("reflashfolderlist"));
            menuItem1.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    mercuryListPane1.clear();
                    // The list is cleared at once and rebuilt on a timer thread 100 ms later; the
                    // timer is stored in the field so reflashList can cancel it.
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
            JMenuItem menuItem2 = new JMenuItem(bundle.getString("Big icon"));
            menuItem2.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // The choice is written to the shared map so that updateList and later panels
                    // apply the same size.
                    map.put("icon", "big");
                    mercuryListPane1.setSmall(false);
                }
            });
            JMenuItem menuItem3 = new JMenuItem(bundle.getString("Small icon"));
            menuItem3.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    map.put("icon", "small");
                    mercuryListPane1.setSmall(true);
                }
            });

            menu.add(menuItem1);
            menu.add(menuItem2);
            menu.add(menuItem3);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    private void getShareFolder() {
        folderdata.process(0);
    }

    /**
     * URLEncoder produces form encoding, which turns a space into "+"; swapping that for %20 suits
     * a URL, so "my pass" becomes "my%20pass". A literal "+" in the input is already %2B at this
     * point, so the swap leaves it alone.
     */
    private static String encodeUrlPart(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    public void setRootPanel(RootPanel root) {
        this.root = root;
    }

    public void setMainResource(MainResource mainResource) {
        this.mainResource = mainResource;
    }

    public String getProperty(String name) {
        return null;
    }

    public void refreshUI() {
    }

    public String getName() {
        return "Sharefolder_List";
    }

    /**
     * Reports every event as handled without acting on it.
     */
    public boolean DispatchEvent(int event) {
        return true;
    }

    /**
     * showProgress overwrites the timer field, so the refresh timer that ran this call is kept
     * aside; both it and the progress timer are cancelled once the list is rebuilt.
     */
    private void reflashList() {
        Timer refreshTimer = timer;
        showProgress(bundle.getString("getfolderinfo"));
        setEnable(false);
        mapLabel.setText(null);
        // Runs on the refresh timer's thread and rebuilds the list under the pane's lock.
        updateList();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        status.setText(null);
        setEnable(true);
    }
    /**
     * String copy of the last fetched folder names, refilled by every updateList call that gets a
     * non-empty result.
     */
    List folderModel = new ArrayList();

    /**
     * Fills the list pane from FolderData's folder names, applies the saved icon size and selects
     * the first name.
     */
    private void updateList() {
        List result = folderdata.getNetViewFolders();

        // ShareFolder is asked for a special update, but the local result is not read again, so an
        // empty or null result returns here and the pane keeps its current content.
        if (result == null || result.size() == 0) {
            ShareFolder.getInstance().shareFolderSpecialUpdate(mainResource.getNASData());
            if (result == null || result.size() == 0) {
                return;
            }
        }

        // The pane's lock serializes concurrent rebuilds, for example one from the refresh timer
        // and one from update.
        synchronized (mercuryListPane1) {
            mercuryListPane1.clear();

            folderModel.clear();
            for (int i = 0; i < result.size(); i++) {
                folderModel.add(result.get(i).toString());
            }

            for (int i = 0; i < folderModel.size(); i++) {
                String folderName = (String) folderModel.get(i);
                // Blank names get no list entry, although they stay in folderModel.
                if (!("".equals(folderName))) {
                    mercuryListPane1.addComponent(FolderData.getSmartObject(folderName));

                }
            }


            // Any "icon" value other than "big" or "small" leaves the pane's current size
            // unchanged.
            if (((String) map.get("icon")).equals("big")) {
                mercuryListPane1.setSmall(false);
            } else if (((String) map.get("icon")).equals("small")) {
                mercuryListPane1.setSmall(true);
            }
            // Selects the first name, unless that name is blank.
            if (folderModel.isEmpty() == false) {

                String folderName = (String) folderModel.get(0);
                if (!("".equals(folderName))) {
                    mercuryListPane1.SelectedSmartObject(folderName);
                }
            }
        }
    }

    /**
     * Maps FolderData notification strings onto the panel state; strings that match no branch are
     * ignored. Each branch first cancels the stored timer so that the animation cannot overwrite
     * the status it sets.
     */
    public void update(Observable o, Object arg) {
        String temp = (String) arg.toString();
        if (temp.equals(folderdata.FOLDER_DATA + folderdata.SUCCESS)) {
            if (timer != null) {
                timer.cancel();
            }
            status.setText(null);
            setEnable(true);
            updateList();
        } else if (temp.equals("nas busy")) {
            if (timer != null) {
                timer.cancel();
            }
            setEnable(false);
            showProgress(bundle.getString("NAS Busy"));

        } else if (temp.equals("nas not busy")) {
            if (timer != null) {
                timer.cancel();
            }
            // Open is enabled again only if FolderData reports a volume; the status is cleared in
            // either case.
            if (folderdata.hasVolume()) {
                setEnable(true);
            }
            status.setText(null);
        } else if (temp.equals("Timeout")) {
            if (timer != null) {
                timer.cancel();
            }
            setEnable(false);
            status.setText("Nas connection lost");
        }
    }

    /**
     * Every 1000 ms from now, sets the status to the text plus zero to three dots by counter % 4,
     * so ticks 0 to 4 show "X", "X.", "X..", "X...", "X". The new timer is stored in the field,
     * and the field is what callers cancel.
     */
    private void showProgress(String progress) {
        tempstring = progress;
        counter = 0;
        timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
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
        timer.schedule(task, 0, 1000);
    }

    /**
     * Only the open button depends on this flag; the list stays usable either way.
     */
    private void setEnable(boolean flag) {
        openButton.setEnabled(flag);
    }
    /**
     * Components created and laid out in initComponents.
     */
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JLabel mapLabel;
    private MercuryListPane mercuryListPane1;
    private MercuryScrollPane mercuryScrollPane1;
    private JLabel networkDriveLB;
    private JButton openButton;
    private JLabel status;
}
