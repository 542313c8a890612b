package com.alderia.smartNavi.plugins.nasmanagement;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NASDataGenerator;
import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class ConfigPlugin extends javax.swing.JPanel implements SubpluginInterface {

    /**
     * Icons are loaded once, when the class is initialised, and the same instances go to every
     * SmartObject built in getPluginStatus; ImageIcon(URL) dereferences its argument, so a missing
     * resource makes getResource return null and class initialisation fails.
     */
    private static ImageIcon bigIconPlugin = new ImageIcon(ConfigPlugin.class.getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/Animated/Big/plugin_of.png"));
    private static ImageIcon selectedBigIconPlugin = new ImageIcon(ConfigPlugin.class.getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/Animated/Big/plugin_on.png"));
    /**
     * Two-frame animation sets, passed unchanged to each list entry for big and small display.
     */
    private static ImageIcon[] animeBigIconsPlugin = {new ImageIcon(ConfigPlugin.class.getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/Animated/Big/plugin_1.png")), new ImageIcon(ConfigPlugin.class.getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/Animated/Big/plugin_2.png"))};
    private static ImageIcon smallIconPlugin = new ImageIcon(ConfigPlugin.class.getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/Animated/Small/plugin_of.png"));
    private static ImageIcon selectedSmallIconPlugin = new ImageIcon(ConfigPlugin.class.getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/Animated/Small/plugin_on.png"));
    private static ImageIcon[] animeSmallIconsPlugin = {new ImageIcon(ConfigPlugin.class.getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/Animated/Small/plugin_1.png")), new ImageIcon(ConfigPlugin.class.getResource("/com/alderia/smartNavi/plugins/nasmanagement/image/Animated/Small/plugin_2.png"))};

    /**
     * Looked up when the instance is created, before the constructor body runs, so it is already
     * usable inside initComponents and in every handler thread.
     */
    private ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle");
    private MainResource mainResource;
    private navi_ConnEngine engine;
    /**
     * Maps each key of the navi_getPluginapps reply to the app name stored under it; cleared and
     * refilled on every reload, and its values are the names shown in the list.
     */
    private Hashtable plugins;
    /**
     * One map per app, copied from a navi_getPluginapp reply, in plugins' key order; it is
     * searched by the KEY_NAME entry and is null until the first reload has run.
     */
    private Vector pluginStatus;
    /**
     * Replaced by each button handler just before its inner thread starts it, so it always refers
     * to the worker of the most recent click.
     */
    private Thread workerThread;
    /**
     * Busy dialog of the current action; the inner thread assigns it before starting the worker,
     * so the worker's dispose call sees that dialog.
     */
    private BusyDialog dialog;
    /**
     * Cell size of the big-icon layout of pluginList, 80 by 88, used at start-up and by the Big
     * icon menu item.
     */
    private final int BIG_WIDTH = 80;
    private final int BIG_HEIGHT = 88;
    /**
     * Visible rows for the big layout; the small layout shows 5 rows of 30 by 30 cells.
     */
    private final int BIG_VISIBLE_COUNT = 4;
    private final int SMALL_WIDTH = 30;
    private final int SMALL_HEIGHT = 30;
    private final int SMALL_VISIBLE_COUNT = 5;
    /**
     * Set false at the start of getPluginStatus and true at its end; both popup handlers show no
     * menu while it is false, including before the first reload completes.
     */
    private boolean canPress = false;
    /**
     * Starts empty, which makes the selection listener skip the lookup; afterwards holds the name
     * of the last selected list entry and is the app name every action request sends.
     */
    private String objectName = "";

    /**
     * Builds the components, wires the selection listener, connects the engine and schedules the
     * first reload; the reload is scheduled last so the engine is connected and keyed before any
     * request goes out.
     */
    public ConfigPlugin(MainResource mainResource) {
        initComponents();

        // Mac buttons draw no content area and Windows buttons do; any other OS value leaves the
        // look-and-feel default.
        int os_type = mainResource.getOS();
        if (os_type == MainResource.OS_MAC) {
            enableButton.setContentAreaFilled(false);
            disableButton.setContentAreaFilled(false);
            removeButton.setContentAreaFilled(false);
        } else if (os_type == MainResource.OS_WINDOWS) {
            enableButton.setContentAreaFilled(true);
            disableButton.setContentAreaFilled(true);
            removeButton.setContentAreaFilled(true);
        }


        this.mainResource = mainResource;


        // The listener receives the SmartObject chosen in the list pane and fills the detail
        // labels from pluginStatus in the same way as pluginListMousePressed does for pluginList.
        pluginListPane.addComponentListener(new MercuryListPaneListener() {

            public void listValueChange(SmartObject object) {
                // Stored first, so the enable, disable and remove workers send this name even when
                // no matching entry is found below.
                objectName = object.getName();
                object.setForeground(Color.WHITE);
                statusLabel.setText(null);
                // An empty name skips the lookup, leaving the labels and buttons as they were;
                // statusLabel has already been cleared.
                if (!"".equals(objectName)) {
                    HashMap pluginMap = null;
                    boolean hasMatchedPlugin = false;

                    // Linear search for the first entry whose app name equals the selection; for
                    // entries named a, null and b, selecting b stops at index 2, and pluginMap
                    // then holds that entry.
                    for (int i = 0; i < pluginStatus.size(); i++) {
                        pluginMap = (HashMap) pluginStatus.get(i);
                        String pluginName = (String) pluginMap.get(KEY_NAME);
                        // An entry without a name is compared as an empty string, so it can never
                        // match, since empty selections were excluded above.
                        if (pluginName == null) {
                            pluginName = "";
                        }
                        if (pluginName.equals(objectName)) {
                            hasMatchedPlugin = true;
                            break;
                        }
                    }

                    // With no match nothing below runs; after the loop pluginMap is the last entry
                    // examined (or null for an empty list), so it must not be used here.
                    if (hasMatchedPlugin) {
                        String status = (String) pluginMap.get(KEY_STATUS);
                        String version = (String) pluginMap.get(KEY_VERSION);
                        String appDescp = (String) pluginMap.get(KEY_APPDESCP);

                        // The remove button stays disabled from initComponents until some app has
                        // been matched once, and is never disabled again afterwards.
                        removeButton.setEnabled(true);

                        // Only the exact value ON counts as on; a missing status or any other
                        // value shows Off.
                        if (KEY_ON.equals(status)) {
                            serviceLabel.setText(bundle.getString("On"));
                        } else {
                            serviceLabel.setText(bundle.getString("Off"));
                        }


                        versionLabel.setText(version);
                        nameLabel.setText(appDescp);
                        // Reading the label back gives the same result as the status test above:
                        // status ON disables Enable and enables Disable, anything else does the
                        // reverse, so exactly one of the two is clickable.
                        boolean isON = serviceLabel.getText().equals(bundle.getString("On"));
                        enableButton.setEnabled(!isON);
                        disableButton.setEnabled(isON);
                    }

                }
            }

            // Double clicks have no action in this panel.
            public void mouseDoubleClick(SmartObject object) {
            }
        });
        // The engine talks to the NAS's PHP TCP port; connect, the API key and every request go
        // through this single instance, which all threads share.
        engine = new navi_ConnEngine(mainResource.getNASData().getPhpTcpPort());
        pluginList.setFixedCellWidth(BIG_WIDTH);
        pluginList.setFixedCellHeight(BIG_HEIGHT);
        pluginList.setVisibleRowCount(BIG_VISIBLE_COUNT);
        engine.connect(mainResource.getNASData().getIP());
        engine.navi_key = mainResource.getNaviApiKey();
        // Replaces the literal English texts that initComponents gave these buttons with the
        // bundle's texts; the reinstall button already got its bundle text there.
        this.enableButton.setText("" + bundle.getString("Enable"));
        this.disableButton.setText("" + bundle.getString("Disable"));


        // The first reload runs on this timer's thread one millisecond later, so the constructor
        // returns without waiting for the network requests in getPluginStatus.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                getPluginStatus();
            }
        };
        timer.schedule(task, 1);
    }

    /**
     * Renders a list value as a label with a centred text below its icon, bold with the on icon
     * when selected and plain with the off icon otherwise; values must be Strings, as they are
     * cast.
     */
    private class BigCellRenderer implements ListCellRenderer {

        JLabel icon;

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // A fresh label is made on every call, so no state from one cell carries over to the
            // next.
            icon = new JLabel();
            ConfigPlugin.this.setOpaque(false);

            // A null value yields an empty label with no icon, text or tooltip.
            if (value != null) {
                String valueToString = (String) value;
                icon.setForeground(Color.WHITE);
                icon.setHorizontalTextPosition(SwingConstants.CENTER);
                icon.setHorizontalAlignment(SwingConstants.CENTER);
                icon.setVerticalTextPosition(SwingConstants.BOTTOM);
                icon.setFont(new java.awt.Font("Dialog", 0, 12));
                icon.setText(valueToString);

                // The selected cell differs only in font weight and icon image; colour and
                // alignment are the same for both states.
                if (isSelected) {
                    icon.setFont(icon.getFont().deriveFont(Font.BOLD));
                    icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/resource/big/plugin_on.png")));
                } else {
                    icon.setFont(icon.getFont().deriveFont(Font.PLAIN));
                    icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/resource/big/plugin_of.png")));
                }
            } else {
                icon.setIcon(null);
                icon.setText(null);
                icon.setToolTipText(null);
            }
            ConfigPlugin.this.setOpaque(false);
            return icon;
        }
    }

    /**
     * Renders a list value for the small layout, with the text to the right of the icon and the
     * label left-aligned; selection switches weight and icon as in BigCellRenderer.
     */
    private class SmallCellRenderer implements ListCellRenderer {

        JLabel icon;

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            icon = new JLabel();
            icon.setOpaque(false);
            if (value != null) {
                String valueToString = (String) value;

                // TRAILING puts the text after the icon in reading direction, matching the narrow
                // 30-pixel cells of the small layout.
                icon.setHorizontalTextPosition(SwingConstants.TRAILING);
                icon.setHorizontalAlignment(SwingConstants.LEFT);
                icon.setVerticalTextPosition(SwingConstants.CENTER);
                icon.setFont(new java.awt.Font("Dialog", 0, 12));
                // Uses toString rather than a cast, so non-String values are shown too.
                icon.setText(value.toString());
                icon.setForeground(Color.WHITE);

                if (isSelected) {
                    icon.setFont(icon.getFont().deriveFont(Font.BOLD));
                    icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/resource/small/plugin_on.png")));
                } else {
                    icon.setFont(icon.getFont().deriveFont(Font.PLAIN));
                    icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/resource/small/plugin_of.png")));
                }
            } else {
                icon.setIcon(null);
                icon.setText(null);
                icon.setToolTipText(null);
            }
            return icon;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // All components are created first and configured afterwards, because later steps add them
        // to one another and to listeners.
        pluginListPane = new MercuryListPane();
        pluginList = new javax.swing.JList<String>();
        jScrollPane1 = new javax.swing.JScrollPane();
        contentPanel = new javax.swing.JPanel();
        pluginListScrollPane = new MercuryScrollPane();
        detailPanel = new javax.swing.JPanel();
        informationPanel = new javax.swing.JPanel();
        informationTitlePanel = new javax.swing.JPanel();
        serviceInformationLabel = new javax.swing.JLabel();
        namePanel = new javax.swing.JPanel();
        nameHeader = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();
        versionPanel = new javax.swing.JPanel();
        versionHeader = new javax.swing.JLabel();
        versionLabel = new javax.swing.JLabel();
        servicePanel = new javax.swing.JPanel();
        serviceHeader = new javax.swing.JLabel();
        serviceLabel = new javax.swing.JLabel();
        statusPanel = new javax.swing.JPanel();
        statusLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        removeButton = new javax.swing.JButton();
        disableButton = new javax.swing.JButton();
        enableButton = new javax.swing.JButton();

        // Clicks on the list pane open the popup menu through pluginListPaneMouseClicked; its Big
        // icon and Small icon items change the pane itself.
        pluginListPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pluginListPaneMouseClicked(evt);
            }
        });

        pluginList.setFont(new java.awt.Font("Dialog", 0, 12));
        // Starts in the big-icon layout; the constructor then sets the matching fixed cell size
        // and row count.
        pluginList.setCellRenderer(new BigCellRenderer());
        pluginList.setMaximumSize(new java.awt.Dimension(100, 250));
        pluginList.setOpaque(false);
        pluginList.setVerifyInputWhenFocusTarget(false);
        // Clicks open the popup for this list, while presses refresh the detail labels from the
        // selected value.
        pluginList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pluginListMouseClicked(evt);
            }

            public void mousePressed(java.awt.event.MouseEvent evt) {
                pluginListMousePressed(evt);
            }
        });

        contentPanel.setOpaque(false);
        // 15 pixels of horizontal gap separate the list on the left from the detail panel in the
        // centre.
        contentPanel.setLayout(new java.awt.BorderLayout(15, 0));

        pluginListScrollPane.setHorizontionScrollBarDisplayed(false);
        pluginListScrollPane.setNoBackground(true);
        // Fixes the list column at 150 pixels wide; the height is left to the layout.
        pluginListScrollPane.setPreferredSize(new java.awt.Dimension(150, 0));
        pluginListScrollPane.setUsingBorder(false);
        pluginListScrollPane.setVerticalScrollbarPolicy(0);
        // The scroll pane shows the MercuryListPane, not pluginList.
        pluginListScrollPane.setView(pluginListPane);
        contentPanel.add(pluginListScrollPane, java.awt.BorderLayout.WEST);

        detailPanel.setOpaque(false);
        detailPanel.setLayout(new java.awt.BorderLayout());

        informationPanel.setOpaque(false);
        // Four rows in one column: title, name, version and service status, each row equally tall.
        informationPanel.setLayout(new java.awt.GridLayout(4, 0));

        informationTitlePanel.setOpaque(false);
        informationTitlePanel.setLayout(new java.awt.BorderLayout());

        serviceInformationLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        serviceInformationLabel.setForeground(new java.awt.Color(255, 255, 255));
        // The local bundle shadows the field of the same name; both load the same base name.
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle");
        serviceInformationLabel.setText(bundle.getString("Service Information"));
        serviceInformationLabel.setPreferredSize(new java.awt.Dimension(200, 30));
        informationTitlePanel.add(serviceInformationLabel, java.awt.BorderLayout.WEST);

        informationPanel.add(informationTitlePanel);

        namePanel.setOpaque(false);
        namePanel.setLayout(new java.awt.BorderLayout());

        nameHeader.setForeground(new java.awt.Color(255, 255, 255));
        nameHeader.setPreferredSize(new java.awt.Dimension(120, 25));
        namePanel.add(nameHeader, java.awt.BorderLayout.WEST);

        nameLabel.setForeground(new java.awt.Color(255, 255, 255));
        namePanel.add(nameLabel, java.awt.BorderLayout.CENTER);

        informationPanel.add(namePanel);

        versionPanel.setOpaque(false);
        versionPanel.setLayout(new java.awt.BorderLayout());

        versionHeader.setForeground(new java.awt.Color(255, 255, 255));
        versionHeader.setPreferredSize(new java.awt.Dimension(120, 25));
        versionPanel.add(versionHeader, java.awt.BorderLayout.WEST);

        versionLabel.setForeground(new java.awt.Color(255, 255, 255));
        versionPanel.add(versionLabel, java.awt.BorderLayout.CENTER);

        informationPanel.add(versionPanel);

        servicePanel.setOpaque(false);
        servicePanel.setLayout(new java.awt.BorderLayout());

        serviceHeader.setFont(new java.awt.Font("Dialog", 0, 14));
        serviceHeader.setForeground(new java.awt.Color(255, 255, 255));
        serviceHeader.setPreferredSize(new java.awt.Dimension(120, 25));
        servicePanel.add(serviceHeader, java.awt.BorderLayout.WEST);

        serviceLabel.setFont(new java.awt.Font("Dialog", 0, 14));
        serviceLabel.setForeground(new java.awt.Color(255, 255, 255));
        serviceLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        servicePanel.add(serviceLabel, java.awt.BorderLayout.CENTER);

        informationPanel.add(servicePanel);

        detailPanel.add(informationPanel, java.awt.BorderLayout.NORTH);

        contentPanel.add(detailPanel, java.awt.BorderLayout.CENTER);

        statusPanel.setOpaque(false);
        statusPanel.setPreferredSize(new java.awt.Dimension(0, 27));
        statusPanel.setLayout(new java.awt.BorderLayout());

        statusLabel.setForeground(new java.awt.Color(255, 255, 255));
        statusPanel.add(statusLabel, java.awt.BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        // 320 pixels leave room for the three buttons of about 100 pixels each plus the 5-pixel
        // gaps of the FlowLayout.
        buttonPanel.setPreferredSize(new java.awt.Dimension(320, 27));
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        removeButton.setFont(new java.awt.Font("Dialog", 0, 12));
        // Starts disabled and is enabled by the first successful lookup of a selected app.
        removeButton.setText(bundle.getString("reinstall"));
        removeButton.setEnabled(false);
        removeButton.setMaximumSize(new java.awt.Dimension(95, 27));
        removeButton.setPreferredSize(new java.awt.Dimension(100, 27));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(removeButton);

        disableButton.setFont(new java.awt.Font("Dialog", 0, 12));
        // Literal text here; the constructor replaces it with the bundle text right after
        // initComponents returns.
        disableButton.setText("Disable");
        disableButton.setEnabled(false);
        disableButton.setMaximumSize(new java.awt.Dimension(100, 27));
        disableButton.setMinimumSize(new java.awt.Dimension(81, 27));
        disableButton.setPreferredSize(new java.awt.Dimension(100, 27));
        disableButton.setRequestFocusEnabled(false);
        disableButton.setVerifyInputWhenFocusTarget(false);
        disableButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disableButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(disableButton);

        enableButton.setFont(new java.awt.Font("Dialog", 0, 12));
        enableButton.setText("Enable");
        enableButton.setEnabled(false);
        enableButton.setMaximumSize(new java.awt.Dimension(95, 27));
        enableButton.setMinimumSize(new java.awt.Dimension(81, 27));
        enableButton.setPreferredSize(new java.awt.Dimension(100, 27));
        enableButton.setRequestFocusEnabled(false);
        enableButton.setVerifyInputWhenFocusTarget(false);
        enableButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(enableButton);

        statusPanel.add(buttonPanel, java.awt.BorderLayout.EAST);

        // GroupLayout from the swing-layout library stacks the content panel above the status
        // panel.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally both panels fill the width between container gaps, with 496 pixels as
        // preferred width and no upper limit.
        layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, statusPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE)).addContainerGap()));
        // Vertically the content panel takes all spare height, preferring 324 pixels, while the
        // status panel is pinned to its preferred height of 27.
        layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(statusPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));
    }

    /**
     * After the user confirms, sends a delete request for the selected app through the busy-dialog
     * and worker pair, and switches the app on again afterwards if it had been on.
     */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // Only a return value of 0 from the confirm dialog starts the request; any other value
        // does nothing.
        if (Utility.showConfirmDialog(mainResource, bundle.getString("Information"), bundle.getString("Are you sure")) == 0) {
            // innerThread shows the busy dialog and starts the worker. workerThread has to be
            // assigned before innerThread.start, or its workerThread.start() would start a stale or null thread.
            Thread innerThread = new Thread(new Runnable() {

                public void run() {

                    // The busy dialog is created and assigned before the worker starts, so the
                    // worker's dispose at the end refers to this dialog.
                    dialog = NaviDialog.showBusyDialog(mainResource, true);
                    dialog.pack();
                    dialog.setDialogTitle(bundle.getString("Busy"));
                    workerThread.start();
                    dialog.setVisible(true);
                }
            });


            workerThread = new Thread(new Runnable() {

                public void run() {

                    // The ON state and the name are captured before the request, because the
                    // refresh in getResult rewrites serviceLabel and selects the first plugin.
                    boolean isON = serviceLabel.getText().equals(bundle.getString("On"));
                    String name = objectName;
                    // Identifier, app name and then sendRequest must come in this order, since
                    // sendRequest sends what was set before it.
                    engine.setIdent("navi_delPluginapp");
                    engine.addData("pluginapp", objectName);
                    engine.sendRequest();



                    try {
                        // Three seconds pass before the NAS data is refreshed; on success
                        // getResult sleeps another three after reloading, so a successful delete
                        // keeps the busy dialog up for at least six seconds.
                        Thread.sleep(3000);
                        // Any exception here or in getResult is swallowed, so the dialog is still
                        // disposed and the re-enable step still runs.
                        NASDataGenerator.getAllFromNAS("refresh");
                        getResult();
                    } catch (Exception e) {
                    }
                    // This worker's dialog is closed before a plugin that was ON before removal
                    // is enabled again, since that call starts its own busy dialog and worker in
                    // the same fields.
                    dialog.dispose();
                    if (isON) {
                        objectName = name;
                        enableButtonActionPerformed(null);
                    }
                }
            });
            // Only the inner thread is started here; it starts the worker itself once the dialog
            // exists.
            innerThread.start();

        }
    }

    /**
     * Sends a request that switches the selected app OFF, using the same busy-dialog and worker
     * pair as the other buttons.
     */
    private void disableButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Thread innerThread = new Thread(new Runnable() {

            public void run() {

                dialog = NaviDialog.showBusyDialog(mainResource, true);
                dialog.pack();
                dialog.setDialogTitle(bundle.getString("Busy"));
                workerThread.start();
                dialog.setVisible(true);
            }
        });


        // Built after innerThread but before innerThread.start, so the inner thread's
        // workerThread.start() starts this worker.
        workerThread = new Thread(new Runnable() {

            public void run() {

                // Locks the same monitor as the synchronized getPluginStatus, so a timer reload
                // and this request never use the shared engine at the same time; getResult's
                // reload inside the block re-enters the lock held by this thread.
                synchronized (ConfigPlugin.this) {
                    engine.setIdent("navi_setPluginapp");
                    engine.addData("pluginapp", objectName);
                    engine.addData("status", "OFF");
                    engine.sendRequest();
                    try {
                        Thread.sleep(3000);
                        NASDataGenerator.getAllFromNAS("refresh");
                        getResult();
                    } catch (Exception e) {
                    }
                }
                // Runs outside the lock and after the request, sleep and result handling, whether
                // they succeeded or threw.
                dialog.dispose();
            }
        });


        // Returns at once; the user's wait is bounded by the modal behaviour of the busy dialog,
        // not by this method.
        innerThread.start();


    }

    /**
     * Sends a request that switches the selected app ON; also called with a null event by the
     * remove worker to restore an app that was on before its delete.
     */
    private void enableButtonActionPerformed(java.awt.event.ActionEvent evt) {

        Thread innerThread = new Thread(new Runnable() {

            public void run() {

                dialog = NaviDialog.showBusyDialog(mainResource, true);
                dialog.pack();
                dialog.setDialogTitle(bundle.getString("Busy"));
                workerThread.start();
                dialog.setVisible(true);
            }
        });


        workerThread = new Thread(new Runnable() {

            public void run() {


                // Shares the instance lock with getPluginStatus and the disable worker, so on/off
                // requests and reloads run one after another.
                synchronized (ConfigPlugin.this) {
                    engine.setIdent("navi_setPluginapp");
                    engine.addData("pluginapp", objectName);
                    engine.addData("status", "ON");
                    engine.sendRequest();
                    try {
                        Thread.sleep(3000);
                        NASDataGenerator.getAllFromNAS("refresh");
                        getResult();
                    } catch (Exception e) {
                    }
                }
                dialog.dispose();
            }
        });
        // The worker and dialog fields are overwritten by each call, so a second click before the
        // first worker has started replaces the worker the first inner thread will start.
        innerThread.start();
    }

    /**
     * Opens the popup for pluginList on a right click or a Ctrl plus left click, and only after a
     * reload has finished.
     */
    private void pluginListMouseClicked(java.awt.event.MouseEvent evt) {
        // Non-short-circuit &: both tests run, and the flag is true only for button 1 with Ctrl
        // held.
        boolean isButton1andCtrlDown = (evt.getButton() == MouseEvent.BUTTON1) & evt.isControlDown();
        if (evt.getButton() == MouseEvent.BUTTON3 || isButton1andCtrlDown) {
            // While getPluginStatus runs, canPress is false and the click is ignored, so a refresh
            // cannot be queued behind one in progress from here.
            if (canPress) {
                JPopupMenu menu = new JPopupMenu();
                JMenuItem menuItem1 = new JMenuItem(bundle.getString("Refresh"));
                menuItem1.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // Refresh runs on the host's shared schedule timer one millisecond later,
                        // off the Swing thread that handles the menu click.
                        Timer timer = mainResource.getScheduleTimer();
                        TimerTask task = new TimerTask() {

                            @Override
                            public void run() {
                                // The detail labels are cleared first so no data of the previous
                                // selection stays visible while the reload runs.
                                statusLabel.setText(null);
                                serviceLabel.setText(null);
                                versionLabel.setText(null);
                                nameLabel.setText(null);
                                getPluginStatus();
                            }
                        };
                        timer.schedule(task, 1);

                    }
                });
                // Big icon switches pluginList back to BigCellRenderer and its 80 by 88 cells with
                // four visible rows.
                JMenuItem menuItem2 = new JMenuItem(bundle.getString("Big icon"));
                menuItem2.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        pluginList.setCellRenderer(new BigCellRenderer());
                        // Row count and fixed cell sizes must change together with the renderer,
                        // or the cells keep the size of the previous layout.
                        pluginList.setVisibleRowCount(BIG_VISIBLE_COUNT);
                        pluginList.setFixedCellHeight(BIG_HEIGHT);
                        pluginList.setFixedCellWidth(BIG_WIDTH);

                    }
                });
                // Small icon switches to SmallCellRenderer with 30 by 30 cells and five visible
                // rows.
                JMenuItem menuItem3 = new JMenuItem(bundle.getString("Small icon"));
                menuItem3.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        pluginList.setCellRenderer(new SmallCellRenderer());
                        pluginList.setVisibleRowCount(SMALL_VISIBLE_COUNT);
                        pluginList.setFixedCellHeight(SMALL_HEIGHT);
                        pluginList.setFixedCellWidth(SMALL_WIDTH);
                    }
                });

                menu.add(menuItem1);
                menu.add(menuItem2);
                menu.add(menuItem3);
                menu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }
    }
//-----------------------------------------------------------------------------
//	The below definitions are the keys used to read the status of a
//   service from the command reply.
//	We have to check the interface of the command to know which value belongs
//   to each key.
//-----------------------------------------------------------------------------
    private final String KEY_STATUS = "status";
    private final String KEY_APPDESCP = "appdescp";
    private final String KEY_VERSION = "version";
    /**
     * Declared as Object because it is used only as a map key when reading an app's name from its
     * reply map.
     */
    private final Object KEY_NAME = "appname";
    /**
     * Compared against the status value; any other value, including null, is treated as off.
     */
    private final String KEY_ON = "ON";
    private JButton disableButton;
    private JButton enableButton;
    private JLabel serviceInformationLabel;
    private JPanel buttonPanel;
    private JPanel statusPanel;
    private JPanel namePanel;
    private JPanel versionPanel;
    private JPanel servicePanel;
    private JPanel informationPanel;
    private JPanel contentPanel;
    private JPanel detailPanel;
    private JPanel informationTitlePanel;
    private JScrollPane jScrollPane1;
    private MercuryListPane pluginListPane;
    private MercuryScrollPane pluginListScrollPane;
    private JLabel nameHeader;
    private JLabel nameLabel;
    private JList pluginList;
    private javax.swing.JButton removeButton;
    private javax.swing.JLabel serviceHeader;
    private javax.swing.JLabel serviceLabel;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JLabel versionHeader;
    private javax.swing.JLabel versionLabel;
    /**
     * App names in the enumeration order of plugins, rebuilt on each reload; the name at index 0
     * is the one selected after the reload.
     */
    java.util.List pluginModel = new java.util.ArrayList();

    /**
     * Clears the status line and, if pluginList has a selection, fills the detail labels and
     * button states from the matching pluginStatus entry.
     */
    private void pluginListMousePressed(java.awt.event.MouseEvent evt) {
        statusLabel.setText(null);

        // -1 means nothing is selected, in which case only the status line is cleared.
        int index = pluginList.getSelectedIndex();
        if (index > -1) {
            HashMap pluginMap = null;

            boolean hasMatchedPlugin = false;

            // Same first-match search as in the selection listener, but compared with pluginList's
            // selected value; pluginStatus must already be filled by a reload.
            for (int i = 0; i < pluginStatus.size(); i++) {
                pluginMap = (HashMap) pluginStatus.get(i);
                String pluginName = (String) pluginMap.get(KEY_NAME);
                // An entry without a name is printed as null and compared as an empty string.
                if (pluginName == null) {
                    System.out.println("null");
                    pluginName = "";
                }
                if (pluginName.equals((String) pluginList.getSelectedValue())) {
                    hasMatchedPlugin = true;
                    break;
                }
            }

            // Without a match the labels and buttons keep their previous values.
            if (hasMatchedPlugin) {
                String status = (String) pluginMap.get(KEY_STATUS);
                String version = (String) pluginMap.get(KEY_VERSION);
                String appDescp = (String) pluginMap.get(KEY_APPDESCP);

                removeButton.setEnabled(true);

                if (KEY_ON.equals(status)) {
                    serviceLabel.setText(bundle.getString("On"));
                } else {
                    serviceLabel.setText(bundle.getString("Off"));
                }


                versionLabel.setText(version);
                nameLabel.setText(appDescp);
                boolean isON = serviceLabel.getText().equals(bundle.getString("On"));
                enableButton.setEnabled(!isON);
                disableButton.setEnabled(isON);
            }
        }
    }

    /**
     * Opens the popup for the list pane under the same button and canPress rules as
     * pluginListMouseClicked.
     */
    private void pluginListPaneMouseClicked(java.awt.event.MouseEvent evt) {
        boolean isButton1andCtrlDown = (evt.getButton() == MouseEvent.BUTTON1) & evt.isControlDown();
        if (evt.getButton() == MouseEvent.BUTTON3 || isButton1andCtrlDown) {
            if (canPress) {
                JPopupMenu menu = new JPopupMenu();
                JMenuItem menuItem1 = new JMenuItem(bundle.getString("Refresh"));
                menuItem1.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        Timer timer = mainResource.getScheduleTimer();
                        TimerTask task = new TimerTask() {

                            @Override
                            public void run() {
                                statusLabel.setText(null);
                                serviceLabel.setText(null);
                                versionLabel.setText(null);
                                nameLabel.setText(null);
                                getPluginStatus();
                            }
                        };
                        timer.schedule(task, 1);

                    }
                });
                JMenuItem menuItem2 = new JMenuItem(bundle.getString("Big icon"));
                menuItem2.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // Here the size items change the list pane's mode instead of pluginList's
                        // renderer and cell sizes.
                        pluginListPane.setSmall(false);

                    }
                });
                JMenuItem menuItem3 = new JMenuItem(bundle.getString("Small icon"));
                menuItem3.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        pluginListPane.setSmall(true);

                    }
                });

                menu.add(menuItem1);
                menu.add(menuItem2);
                menu.add(menuItem3);
                menu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }
    }

    /**
     * Has no body; nothing in the panel is redrawn by calling it.
     */
    public void refreshUI() {
    }

    /**
     * Reloads the whole app list from the NAS: one navi_getPluginapps request for the names, then
     * one navi_getPluginapp request per name, then rebuilds the list pane and selects the first
     * name; synchronized so reloads and the on/off workers never interleave on the shared engine.
     */
    private synchronized void getPluginStatus() {

        long startTime = System.currentTimeMillis();
        long lastTime = 0;
        double secs = 0;
        double totaltimes = 0;
        System.out.println("call getPluginStatus()... ");
        // Blocks both popup menus until the reload completes at the end of this method.
        canPress = false;

        // The table is created lazily and emptied on later reloads, so names from an earlier
        // reload never survive.
        if (plugins == null) {
            plugins = new Hashtable();
        } else {
            plugins.clear();
        }


        // This request sends no data; its reply holds one entry per installed app, with the app
        // name as the value.
        engine.setIdent("navi_getPluginapps");

        engine.sendRequest();




        lastTime = System.currentTimeMillis();
        // Elapsed seconds of the last request: startTime 1000 ms and lastTime 2500 ms give 1500 /
        // 1000.0 = 1.5, which is added to totaltimes; startTime then moves to lastTime, so each
        // figure covers only one request.
        secs = ((double) (lastTime - startTime)) / 1000.0;
        System.out.println("send navi_getPluginapps => spend times : " + secs);
        totaltimes += secs;
        startTime = lastTime;

        // Every reply entry is copied into plugins before the next request is built.
        Enumeration replyKeys = engine.navi_reply.keys();
        while (replyKeys.hasMoreElements()) {
            String pluginKey = (String) replyKeys.nextElement();
            plugins.put(pluginKey, (String) engine.navi_reply.get(pluginKey));

        }

        // pluginStatus is emptied before the detail requests, so it ends with exactly one map per
        // key of plugins.
        if (pluginStatus == null) {
            pluginStatus = new Vector();
        } else {
            pluginStatus.removeAllElements();
        }

        // Detail requests follow the key order of plugins, and each response becomes the next
        // element of pluginStatus.
        Iterator keyIterator = plugins.keySet().iterator();

        Object key = null;
        while (keyIterator.hasNext()) {
            key = keyIterator.next();
            System.out.println("key : " + key);
            engine.setIdent("navi_getPluginapp");
            // The request carries the app name, the value stored under the key, not the key
            // itself.
            engine.addData("pluginapp", (String) plugins.get(key));
            engine.sendRequest();
            lastTime = System.currentTimeMillis();
            secs = ((double) (lastTime - startTime)) / 1000.0;
            System.out.println("send navi_getPluginapps => spend times : " + secs);
            totaltimes += secs;
            startTime = lastTime;

            // The reply is copied into a fresh map, so each stored entry keeps its own contents
            // even if the engine reuses its reply table for the next request.
            Iterator replyKeyIterator = engine.navi_reply.keySet().iterator();
            Map pluginMap = new HashMap();
            while (replyKeyIterator.hasNext()) {
                Object replyKey = replyKeyIterator.next();
                pluginMap.put(replyKey, engine.navi_reply.get(replyKey));
            }
            pluginStatus.add(pluginMap);


        }
        System.out.println("total spend times : " + totaltimes);
        // The list model is rebuilt from plugins' values in their enumeration order; lookups
        // elsewhere go by name, so this order need not match the order of pluginStatus.
        pluginModel.clear();
        Enumeration pluginKeys = plugins.keys();


        while (pluginKeys.hasMoreElements()) {
            pluginModel.add((String) plugins.get(pluginKeys.nextElement()));
        }

        // The pane is emptied before new entries are added, so each name appears once per reload.
        pluginListPane.clear();


        for (int i = 0; i < pluginModel.size(); i++) {
            String pluginName = (String) pluginModel.get(i);
            // Each entry carries the shared static icons for both sizes and their animation
            // frames.
            SmartObject smartObject = new SmartObject(pluginName, false);
            smartObject.setBigIcon(bigIconPlugin);
            smartObject.setSelectedBigIcon(selectedBigIconPlugin);
            smartObject.setAnimeBigIcons(animeBigIconsPlugin);

            smartObject.setSmallIcon(smallIconPlugin);
            smartObject.setSelectedSmallIcon(selectedSmallIconPlugin);
            smartObject.setAnimeSmallIcons(animeSmallIconsPlugin);

            // New entries start in big mode regardless of the size last chosen from the pane's
            // popup menu.
            smartObject.setSmall(false);
            smartObject.setForeground(Color.WHITE);
            pluginListPane.addComponent(smartObject);

        }



        // With at least one app, the headers get their texts and the first name is selected in the
        // pane.
        if (!pluginModel.isEmpty()) {
            serviceHeader.setText(bundle.getString("Service status"));
            versionHeader.setText(bundle.getString("PluginVersion"));
            nameHeader.setText(bundle.getString("service name"));
            pluginListPane.SelectedSmartObject((String) pluginModel.get(0));
        } else {
            // With no apps, the name header carries the no-plugin message, also as tooltip, and
            // all other header and value labels are cleared.
            nameLabel.setText(null);
            nameHeader.setText(bundle.getString("There is no plugin now"));
            nameHeader.setToolTipText(bundle.getString("There is no plugin now"));
            versionHeader.setText(null);
            versionLabel.setText(null);
            serviceHeader.setText(null);
            serviceLabel.setText(null);

        }

        // Set only when the method runs to the end; an exception earlier leaves the popup menus
        // disabled.
        canPress = true;

    }

    /**
     * Turns the engine's last result code into UI feedback and returns 0 only for code 0; every
     * other code returns -1.
     */
    private int getResult() throws Exception {
        // Code 0 reloads the list first, waits three seconds and only then shows the success text,
        // so the new state is in place before it appears.
        if (engine.navi_result == 0) {
            getPluginStatus();
            Thread.sleep(3000);
            statusLabel.setText(bundle.getString("Success"));
            return 0;
        } else if (engine.navi_result == 1) {
            statusLabel.setText(bundle.getString("Fail"));
            return -1;
        } else if (engine.navi_result == 7) {
            NaviDialog.showLogoutDialog(mainResource, engine);
            return -1;
        } else if (engine.navi_result == 9) {
            NaviDialog.showLogoutDialog(mainResource, engine);
            return -1;
        } else if (engine.navi_result == 44) {

            NaviDialog.showTimeOutErrorMessage(mainResource);

            return -1;
        }
        // Any other code returns -1 without any message.
        return -1;
    }

    /**
     * Always throws; no property key is supported.
     */
    public String getProperty(String key) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns a fixed string and ignores any name given through setName.
     */
    public String getName() {
        return "Config_Plugin";
    }

    /**
     * Accepts every event code and does nothing with it.
     */
    public boolean DispatchEvent(int event) {
        return true;
    }
}
