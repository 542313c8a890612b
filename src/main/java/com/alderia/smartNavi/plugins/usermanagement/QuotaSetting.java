/*
 * Builds a Swing panel that shows and sets disk quotas for each account on a NAS through one
 * navi_ConnEngine connection. The constructor lays out the components, starts a dotted status
 * animation on the shared schedule timer and spawns a worker thread. That thread fills the account
 * list with users and "@"-prefixed groups, then calls getQuotaData, which loads the volumes, the
 * quota of every account on each volume and the LD sizes into totalQuotaData. Picking an account
 * only reads that cache and records currentData. OK sends navi_setQuota for currentData on a new
 * thread. getQuotaData and that thread both lock this panel while they use the engine. Whoever
 * finishes a request cancels the current TimerTask held in task.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NASDataGenerator;
import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Font;
import java.awt.FontMetrics;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListModel;

/**
 * Class QuotaSetting: Create a panel provide function how to setting quota for
 * user.
 *
 */
public class QuotaSetting extends javax.swing.JPanel implements
        SubpluginInterface, Observer {

    final boolean debug = false;
    private MainResource mainresource = null;
    private UserData userdata = null;
    // locale bundles
    private ResourceBundle bundle = ResourceBundle
            .getBundle("com.alderia.smartNavi.plugins.usermanagement.resource.MainBundle");
    /**
     * Single connection shared by the quota load and the OK handler. Each request sets an ident,
     * adds its data and then sends, so two threads using it at once would mix requests; both paths
     * hold this panel's monitor for that reason.
     */
    private navi_ConnEngine engine = null;
    ListModel model = null;
    private Map daemonMap;
    /**
     * Tick count shared by both status animations. counter % 3 picks one, three or five dots, so
     * with the 500 ms period the pattern repeats every 1.5 s.
     */
    int counter = 0;
    /**
     * The running dots animation. showProgress replaces it, and it is cancelled once the startup
     * load or a set request ends.
     */
    TimerTask task = null;

    /**
     * Name of the account last picked in the list. Cancel and volume changes reselect it by this
     * name.
     */
    private String objectName = "";

    private Timer timer = null;

    /**
     * Create a new instance of "QuotaSetting"
     *
     * @param userdata : The data and functions of this class
     */
    public QuotaSetting(UserData userdata) {
        // Stored before initComponents so the constructor can read the main resource right after
        // the components exist.
        this.userdata = userdata;
        initComponents();

        // The OS code from the main resource decides whether the two buttons paint their content
        // area. Codes other than the two tested keep the Swing default.
        int os_type = userdata.getMainResource().getOS();
        if (os_type == 12288) {
            cancelButton.setContentAreaFilled(false);
            okButton.setContentAreaFilled(false);
        } else if (os_type == 4096) {
            cancelButton.setContentAreaFilled(true);
            okButton.setContentAreaFilled(true);
        }

        // Same shared timer that showProgress schedules on. It must be set before OK can be
        // pressed.
        this.timer = userdata.getMainResource().getScheduleTimer();
        this.doPartialRelayout();

        // listener of mercury list.

        this.accountListPane.addComponentListener(new MercuryListPaneListener() {

            // Rebuilds the right-hand fields from the cached totalQuotaData only; no request is
            // sent. Everything is reset first, so an account with no entry on the selected volume
            // shows blank labels, Unlimited selected and a null currentData.
            public void listValueChange(SmartObject object) {
                // Get the select item. (You can also set the
                // SmartObject n the MercuryListPane object.)
                objectName = object.getName();
                try {
                    quotaLabel.setText(null);
                    freeLabel.setText(null);
                    usedLabel.setText(null);
                    usageLabel.setText(null);
                    lqTextField.setText(null);
                    lqTextField.setEditable(false);
                    unlimitButton.setSelected(true);
                    currentData = null;
                    // totalQuotaData is keyed by the volume name with its slashes removed, the
                    // same string the combo box holds.
                    String volumeName = (String) volumeComboBox.getSelectedItem();
                    Map _quotaData = (Map) totalQuotaData.get(volumeName);
                    if (_quotaData == null) {
                        return;
                    }

                    // A name with no entry of its own is looked up again with "@" prepended, the
                    // prefix the list gives to groups.
                    Object objData = _quotaData.get(objectName);
                    if (objData == null) {
                        objData = _quotaData.get("@" + objectName); //Group's Name
                    }
                    QuotaData data = null;
                    // instanceof is false for null, so only a stored QuotaData reaches the display
                    // code.
                    if (objData instanceof QuotaData) {
                        data = (QuotaData) objData;

                        if (data != null) {
                            // currentData is what the OK handler sends, so it follows the
                            // selected account and stays null for one without data.
                            currentData = data;

                            // quotaType holds the raw limit string from the server: "0" for
                            // unlimited, otherwise a number that is divided by 1024 to get the MB
                            // figure shown.
                            String quotaType = data.getQuotaType();
                            if (QuotaData.QUOTA_TYPE_UNLIMITED.equals(quotaType)) {
                                // The pattern has no fraction digits, so the used MB is rounded to
                                // a whole number, for example 12.6 shows as "13MB".
                                DecimalFormat df = new DecimalFormat("#######");
                                unlimitButton.setSelected(true);
                                lqTextField.setEditable(false);
                                quotaLabel.setText(bundle.getString("Unlimited"));

                                df.format(data.getUsedCapacity());
                                usedLabel.setText(df.format(data
                                        .getUsedCapacity())
                                        + "MB");

                                freeLabel.setText("N/A");
                                usageLabel.setText("N/A");
                            } else {
                                DecimalFormat df = new DecimalFormat("#######");
                                // Selecting lqButton deselects unlimitButton, and that listener
                                // also makes the text field editable.
                                lqButton.setSelected(true);
                                lqTextField.setEditable(true);
                                df
                                        .format(Float.parseFloat(data
                                                .getQuotaType())
                                                / (1024.0F));
                                // Example: a raw limit of "2097152" divided by 1024 gives 2048.
                                // This fills the text field as "2048" and the quota label as
                                // "2048MB".
                                lqTextField.setText(df.format(
                                        Float.parseFloat(data.getQuotaType())
                                                / (1024.0F)).trim());
                                quotaLabel.setText(df.format(
                                        Float.parseFloat(data.getQuotaType())
                                                / (1024.0F)).trim()
                                        + "MB");

                                // Free and used keep up to two decimals, for example 1535.5 shows
                                // as "1535.5MB".
                                df = new DecimalFormat("#######.##");
                                freeLabel.setText(df.format(data
                                        .getFreeCapacity())
                                        + "MB");
                                df = new DecimalFormat("#######.##");
                                usedLabel.setText(df.format(data
                                        .getUsedCapacity())
                                        + "MB");
                                // usage is the whole-number percent computed in getQuotaData.
                                usageLabel.setText(data.getUsage() + " %");
                            }
                        }
                    }
                } catch (Exception e) {
                    // A non-numeric quotaType throws here. The stack trace is printed and the
                    // fields stay as reset above, possibly partly filled.
                    e.printStackTrace();
                }
            }

            // Double clicks have no effect on this panel.
            public void mouseDoubleClick(SmartObject object) {
            }
        });

        /*
         * add some data
         */
        this.mainresource = userdata.getMainResource();
        // The engine is created and connected only after the list listener is installed and before
        // the worker thread below uses it.
        this.engine = new navi_ConnEngine(mainresource.getNASData().getPhpTcpPort());
        // The API key is assigned before connect is called.
        engine.navi_key = mainresource.getNaviApiKey();
        engine.connect(this.mainresource.getNASData().getIP());
        this.daemonMap = this.mainresource.getDaemonMap();

        /*
         * set UI component
         */
        volumeComboBox.setOpaque(false);

        // Startup animation. The counter restarts at zero and the message comes from the locale
        // bundle.
        this.counter = 0;
        final String message = bundle.getString("Getting user info");
        Timer timer = this.mainresource.getScheduleTimer();
        task = new TimerTask() {

            @Override
            public void run() {
                // Example: ticks 0, 1, 2, 3 show one, three, five and again one dot after the
                // message.
                switch (counter % 3) {
                    case 0:
                        statusLabel.setText(message + ".");
                        break;
                    case 1:
                        statusLabel.setText(message + "...");
                        break;
                    case 2:
                        statusLabel.setText(message + ".....");
                        break;
                }
                counter++;
            }
        };

        // First tick after 1 ms, then one every 500 ms, until the worker thread cancels it.
        timer.schedule(task, 1, 500);


        // Loading runs on its own thread, so the constructor returns while the account list and
        // quota requests are still in progress.
        Thread t = new Thread(new Runnable() {

            public void run() {
                // Collects the display names: the values of the user map, then each group name
                // with an "@" in front.
                List userModel = new ArrayList();

                Object key = null;
                HashMap userMap = userdata.getUserData();
                HashMap groupMap = userdata.getGroupData();

                //get all users
                Iterator it = userMap.keySet().iterator();

                while (it.hasNext()) {
                    key = it.next();
                    // Only the map values are listed; the keys serve only for iteration.
                    userModel.add(userMap.get(key));
                }

                //get all groups
                it = groupMap.keySet().iterator();

                while (it.hasNext()) {
                    key = it.next();
                    // The "@" prefix marks a group. In the String sort below, "@" comes after
                    // digits and before all letters, so groups sort ahead of names that begin with
                    // a letter.
                    userModel.add("@" + (String) groupMap.get(key));
                }

                // exclude "admin"
                userModel.remove("admin");

                // Cleared before filling so the list holds only this load's names.
                accountListPane.clear();

                Collections.sort(userModel);

                for (int i = 0; i < userModel.size(); i++) {

                    String userName = (String) userModel.get(i);
                    accountListPane.addComponent(UserData.getSmartObject(userName, userdata.getMainResource()));
                }

                // Blocks on the volume, quota and LD requests before the animation stops, so the
                // status dots run for the whole load.
                getQuotaData(true);
                // Stops the startup animation. A run already in progress may still set text once,
                // so the label is cleared afterwards.
                task.cancel();
                statusLabel.setText(null);

                /*
                 * Select first item.
                 */
                if (!userModel.isEmpty()) {
                    // The first sorted name is selected only after totalQuotaData is filled, so
                    // its quota is already cached.
                    accountListPane.SelectedSmartObject((String) userModel.get(0));
                }
            }
        });


        // The thread is started at the very end of the constructor, after the engine and the
        // animation are ready.
        t.start();

    }
    /**
     * Upper bound handed to the quota text field filter. It starts at -1; getQuotaData raises it
     * to the largest LD size times 1024 and never lowers it, since it is not reset between calls.
     * A volume selection sets it to that volume's LD size.
     */
    int VOLUME_MAX_CAPACITY = -1;
    /**
     * These codes pick how each QuotaData is built from the server's used and limit values.
     */
    final int CASE_UNLIMIT = 0;
    final int CASE_QUOTA_OVER = 1;
    final int CASE_NORMAL = 2;

    /**
     * Map structure: VolumeName, UserName, QuotaData
     */
    final Map totalQuotaData = new HashMap();

    /**
     * Loads every quota into totalQuotaData while holding this panel's monitor. With isRefresh
     * true the volume list is requested again; with false the combo box's current model is reused.
     * Because the map is cleared first, lookups made during a reload find nothing until each
     * volume is put back.
     */
    private synchronized void getQuotaData(boolean isRefresh) {

        statusLabel.setText(null);
        totalQuotaData.clear();
        DefaultComboBoxModel comboModel = null;
        if (isRefresh) {
            comboModel = new DefaultComboBoxModel();
            // Volume names are read from the reply values with every "/" removed, for example
            // "/vol1" becomes "vol1". A "/" is put back in front when quotas are requested.
            this.engine.setIdent("navi_getVolumes");
            this.engine.sendRequest();
            Iterator it = engine.navi_reply.values().iterator();
            String value = null;
            while (it.hasNext()) {
                value = (String) it.next();
                comboModel.addElement(value.replaceAll("/", ""));
            }
        } else {
            comboModel = (DefaultComboBoxModel) volumeComboBox.getModel();
        }
        volumeComboBox.setModel(comboModel);

        // One navi_getQuota request is sent for each volume in the combo model, in model order.
        for (int i = 0; i < comboModel.getSize(); i++) {
            Map quotaData = new HashMap();
            this.engine.setIdent("navi_getQuota");
            // Data is added after setIdent and before sendRequest, the order every request in this
            // class follows.
            this.engine.addData("volume", "/" + (String) comboModel.getElementAt(i));
            Hashtable data = this.engine.sendRequest();
            Iterator it = data.keySet().iterator();

            Object key = null;
            try {
                while (it.hasNext()) {
                    key = it.next();
                    // Each reply value has the form name&used&limit. A value with fewer than three
                    // fields throws, and since the put below sits inside the same try, that whole
                    // volume is left out of totalQuotaData.
                    String dataString[] = ((String) data.get(key)).split("&");
                    String username = dataString[0];
                    String used = dataString[1];

                    String limit = dataString[2];

                    QuotaData qData = null;

                    //compare Quota, Used
                    int _case = -1;

                    // A limit of "0" means unlimited, so used is not compared against it.
                    if (QuotaData.QUOTA_TYPE_UNLIMITED.equals(limit)) {
                        _case = CASE_UNLIMIT;
                    } else {
                        // Used and limit must be integer strings. Anything else throws and drops
                        // the volume as above.
                        if (Integer.valueOf(used).intValue() > Integer.valueOf(limit).intValue()) {
                            _case = CASE_QUOTA_OVER;
                        } else {
                            _case = CASE_NORMAL;
                        }
                    }


                    // Example for the normal case: used "524288" and limit "1048576" give 512 MB
                    // used, 512 MB free and usage 50. An over-quota account gets free 0 and usage
                    // 100, and an unlimited one gets free 0 and usage 0.
                    switch (_case) {
                        case CASE_UNLIMIT: {
                            qData = new QuotaData(username, limit, (Float.parseFloat(used) / (1024.00F)), 0, 0); //注意这里的是MB
                            break;
                        }
                        case CASE_QUOTA_OVER: {

                            qData = new QuotaData(username, limit, (Float.parseFloat(used) / (1024.00F)), 0, 100); //注意这里的是MB
                            break;
                        }
                        case CASE_NORMAL: {
                            // The cast truncates the percent, for example 1 used of 3 gives 33.
                            qData = new QuotaData(username, limit, (Float.parseFloat(used) / (1024.00F)), (Float.parseFloat(limit) - Float.parseFloat(used)) / (1024.00F), (int) (((Float.parseFloat(used) * 100.00F) / Float.parseFloat(limit)))); //注意这里的是MB
                            break;
                        }
                    }

                    // A name that appears twice in one reply keeps only its last entry.
                    quotaData.put(username, qData);
                }

                // The volume's map is stored under the slashless name that the list listener looks
                // up.
                this.totalQuotaData.put((String) comboModel.getElementAt(i), quotaData);
            } catch (Exception e) {
                // The error is printed and the loop moves on to the next volume.
                e.printStackTrace();
            }
        }
        /*
         * Get ld info
         */
		this.engine.setIdent("navi_getLDs");
        // The reply keys are the LD ids.
        this.engine.sendRequest();
        
        // The ids are copied out first because the loop then sends more requests on the same
        // engine and reads engine.navi_reply after each one.
        Iterator it = this.engine.navi_reply.keySet().iterator();
        Vector ldVector = new Vector();
        while (it.hasNext()) {
            ldVector.add((String) it.next());
        }

        for (int i = 0; i < ldVector.size(); i++) {
            this.engine.setIdent("navi_getLDinfo");
            this.engine.addData("ldid", (String) ldVector.get(i));
            this.engine.sendRequest();
            // The size is multiplied by 1024 and truncated to int, for example "2.5" gives 2560. A
            // missing or non-numeric ldsize throws out of getQuotaData before the document is
            // replaced.
            String ldCapacity = (String) this.engine.navi_reply.get("ldsize");
            int tempCapacity = (int) (Float.parseFloat(ldCapacity) * 1024);
            // Only raises the bound, so it ends at the largest LD seen.
            if(tempCapacity >= VOLUME_MAX_CAPACITY){
                VOLUME_MAX_CAPACITY = tempCapacity;
            }

        }
		// The input field gets a new quota document bounded by VOLUME_MAX_CAPACITY.
		// Replacing the document also drops any text typed before.
		lqTextField.setDocument(new TextFieldFilter(TextFieldFilter.CASE_QUOTA, VOLUME_MAX_CAPACITY));
    }

    private void doPartialRelayout() {
    }

    /**
     * Calculate the max pixels in String array.
     */
    private int calculateMaxLength(String[] texts) {
        // Returns the pixel width of the widest string, measured with settingLabel's font; an
        // empty array gives 0.
        int maxLength = 0;
        /*
         * Get font information.
         */
        Font fontLabel2 = settingLabel.getFont();
        FontMetrics fontMetricsLabel2 = settingLabel.getFontMetrics(fontLabel2);

        for (int i = 0; i < texts.length; i++) {
            int length = fontMetricsLabel2.stringWidth(texts[i]);
            if (length > maxLength) {
                maxLength = length;
            }
        }

        return maxLength;
    }

    /**
     * Creates every component before any wiring, because the listeners and layouts below refer to
     * these fields. The constructor expects them to exist when it installs the list listener and
     * adjusts the buttons.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        accountListPane = new MercuryListPane();
        contentPanel = new javax.swing.JPanel();
        headerPanel = new javax.swing.JPanel();
        settingLabel = new javax.swing.JLabel();
        accountLabel = new javax.swing.JLabel();
        listScrollPane = new MercuryScrollPane();
        settingsPanel = new javax.swing.JPanel();
        settingRowsPanel = new javax.swing.JPanel();
        volumePanel = new javax.swing.JPanel();
        volumeLabel = new javax.swing.JLabel();
        volumeComboBox = new javax.swing.JComboBox();
        quotaPanel = new javax.swing.JPanel();
        quotaHeader = new javax.swing.JLabel();
        quotaLabel = new javax.swing.JLabel();
        usedPanel = new javax.swing.JPanel();
        usedHeader = new javax.swing.JLabel();
        usedLabel = new javax.swing.JLabel();
        usagePanel = new javax.swing.JPanel();
        usageHeader = new javax.swing.JLabel();
        usageLabel = new javax.swing.JLabel();
        freePanel = new javax.swing.JPanel();
        freeHeader = new javax.swing.JLabel();
        freeLabel = new javax.swing.JLabel();
        optionsPanel = new javax.swing.JPanel();
        optionsLabel = new javax.swing.JLabel();
        unlimitPanel = new javax.swing.JPanel();
        unlimitButton = new javax.swing.JRadioButton();
        lqPanel = new javax.swing.JPanel();
        lqButton = new javax.swing.JRadioButton();
        lqTextField = new javax.swing.JTextField();
        mbLabel = new javax.swing.JLabel();
        messagePanel = new javax.swing.JPanel();
        statusLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        cancelButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();

        // Clicks are forwarded to a handler with an empty body; selection is handled through the
        // list pane's own listener.
        accountListPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                accountListPaneMouseClicked(evt);
            }
        });

        contentPanel.setOpaque(false);
        // The 15 px horizontal gap separates the account list in WEST from the settings in CENTER.
        contentPanel.setLayout(new java.awt.BorderLayout(15, 0));

        headerPanel.setOpaque(false);
        headerPanel.setLayout(new javax.swing.BoxLayout(headerPanel, javax.swing.BoxLayout.PAGE_AXIS));

        // In the Font constructor, style 1 is bold and 0 is plain; the sizes are points.
        settingLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        settingLabel.setForeground(new java.awt.Color(255, 255, 255));
        // This local bundle uses the same base name as the field, written in slash form, and hides
        // it inside this method.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/usermanagement/resource/MainBundle");
        settingLabel.setText(bundle.getString("Setting"));
        settingLabel.setPreferredSize(new java.awt.Dimension(100, 25));
        headerPanel.add(settingLabel);

        accountLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        accountLabel.setForeground(new java.awt.Color(255, 255, 255));
        accountLabel.setText(bundle.getString("Account"));
        accountLabel.setPreferredSize(new java.awt.Dimension(100, 25));
        headerPanel.add(accountLabel);

        contentPanel.add(headerPanel, java.awt.BorderLayout.NORTH);

        listScrollPane.setHorizontionScrollBarDisplayed(false);
        listScrollPane.setNoBackground(true);
        listScrollPane.setPreferredSize(new java.awt.Dimension(150, 0));
        listScrollPane.setUsingBorder(false);
        listScrollPane.setVerticalScrollbarPolicy(2);
        listScrollPane.setView(accountListPane);
        contentPanel.add(listScrollPane, java.awt.BorderLayout.WEST);

        settingsPanel.setOpaque(false);
        settingsPanel.setLayout(new java.awt.BorderLayout());

        settingRowsPanel.setOpaque(false);
        // With 9 rows and 0 columns, GridLayout computes the columns from the count. The eight
        // panels added give (8 + 9 - 1) / 9 = 1 column, with the last row empty.
        settingRowsPanel.setLayout(new java.awt.GridLayout(9, 0));

        volumePanel.setOpaque(false);
        volumePanel.setPreferredSize(new java.awt.Dimension(120, 25));
        volumePanel.setLayout(new java.awt.BorderLayout());

        volumeLabel.setForeground(new java.awt.Color(255, 255, 255));
        volumeLabel.setText(bundle.getString("volume"));
        volumeLabel.setPreferredSize(new java.awt.Dimension(120, 25));
        volumePanel.add(volumeLabel, java.awt.BorderLayout.WEST);

        // Volume changes update the text field's limit and reselect the current account.
        volumeComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                volumeComboBoxItemStateChanged(evt);
            }
        });

        volumePanel.add(volumeComboBox, java.awt.BorderLayout.CENTER);

        settingRowsPanel.add(volumePanel);

        quotaPanel.setOpaque(false);
        quotaPanel.setLayout(new java.awt.BorderLayout());

        quotaHeader.setFont(new java.awt.Font("Dialog", 0, 12));
        quotaHeader.setForeground(new java.awt.Color(255, 255, 255));
        quotaHeader.setText(bundle.getString("Quota"));
        quotaHeader.setPreferredSize(new java.awt.Dimension(120, 25));
        quotaPanel.add(quotaHeader, java.awt.BorderLayout.WEST);

        quotaLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        quotaLabel.setForeground(new java.awt.Color(255, 255, 255));
        quotaPanel.add(quotaLabel, java.awt.BorderLayout.CENTER);

        settingRowsPanel.add(quotaPanel);

        usedPanel.setOpaque(false);
        usedPanel.setLayout(new java.awt.BorderLayout());

        usedHeader.setFont(new java.awt.Font("Dialog", 0, 12));
        usedHeader.setForeground(new java.awt.Color(255, 255, 255));
        usedHeader.setText(bundle.getString("Used"));
        usedHeader.setPreferredSize(new java.awt.Dimension(120, 25));
        usedPanel.add(usedHeader, java.awt.BorderLayout.WEST);

        usedLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        usedLabel.setForeground(new java.awt.Color(255, 255, 255));
        usedPanel.add(usedLabel, java.awt.BorderLayout.CENTER);

        settingRowsPanel.add(usedPanel);

        usagePanel.setOpaque(false);
        usagePanel.setLayout(new java.awt.BorderLayout());

        usageHeader.setFont(new java.awt.Font("Dialog", 0, 12));
        usageHeader.setForeground(new java.awt.Color(255, 255, 255));
        usageHeader.setText(bundle.getString("Usage"));
        usageHeader.setPreferredSize(new java.awt.Dimension(120, 25));
        usagePanel.add(usageHeader, java.awt.BorderLayout.WEST);

        usageLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        usageLabel.setForeground(new java.awt.Color(255, 255, 255));
        usagePanel.add(usageLabel, java.awt.BorderLayout.CENTER);

        settingRowsPanel.add(usagePanel);

        freePanel.setOpaque(false);
        freePanel.setLayout(new java.awt.BorderLayout());

        freeHeader.setFont(new java.awt.Font("Dialog", 0, 12));
        freeHeader.setForeground(new java.awt.Color(255, 255, 255));
        freeHeader.setText(bundle.getString("Free"));
        freeHeader.setPreferredSize(new java.awt.Dimension(120, 25));
        freePanel.add(freeHeader, java.awt.BorderLayout.WEST);

        freeLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        freeLabel.setForeground(new java.awt.Color(255, 255, 255));
        freePanel.add(freeLabel, java.awt.BorderLayout.CENTER);

        settingRowsPanel.add(freePanel);

        optionsPanel.setForeground(new java.awt.Color(255, 255, 255));
        optionsPanel.setOpaque(false);
        optionsPanel.setLayout(new java.awt.BorderLayout());

        optionsLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        optionsLabel.setForeground(new java.awt.Color(255, 255, 255));
        optionsLabel.setText(bundle.getString("Options"));
        optionsLabel.setPreferredSize(new java.awt.Dimension(120, 25));
        optionsPanel.add(optionsLabel, java.awt.BorderLayout.WEST);

        settingRowsPanel.add(optionsPanel);

        unlimitPanel.setOpaque(false);
        unlimitPanel.setLayout(new java.awt.BorderLayout());

        // The button group keeps exactly one of the two radios selected. Only unlimitButton has a
        // listener, and its deselection covers the switch to Limited Quota.
        buttonGroup1.add(unlimitButton);
        unlimitButton.setFont(new java.awt.Font("Dialog", 0, 12));
        unlimitButton.setForeground(new java.awt.Color(255, 255, 255));
        unlimitButton.setSelected(true);
        unlimitButton.setText(bundle.getString("Unlimited"));
        unlimitButton.setContentAreaFilled(false);
        unlimitButton.setPreferredSize(new java.awt.Dimension(120, 25));
        unlimitButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                unlimitButtonItemStateChanged(evt);
            }
        });

        unlimitPanel.add(unlimitButton, java.awt.BorderLayout.PAGE_END);

        settingRowsPanel.add(unlimitPanel);

        lqPanel.setOpaque(false);
        lqPanel.setLayout(new java.awt.BorderLayout());

        buttonGroup1.add(lqButton);
        lqButton.setFont(new java.awt.Font("Dialog", 0, 12));
        lqButton.setForeground(new java.awt.Color(255, 255, 255));
        lqButton.setText(bundle.getString("Limited Quota"));
        lqButton.setContentAreaFilled(false);
        lqButton.setPreferredSize(new java.awt.Dimension(120, 25));
        lqPanel.add(lqButton, java.awt.BorderLayout.WEST);

        // Read-only until Limited Quota is chosen.
        lqTextField.setEditable(false);
        lqTextField.setFont(new java.awt.Font("Dialog", 0, 12));
        lqPanel.add(lqTextField, java.awt.BorderLayout.CENTER);

        mbLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        mbLabel.setForeground(new java.awt.Color(255, 255, 255));
        mbLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        mbLabel.setText("MB");
        mbLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        mbLabel.setPreferredSize(new java.awt.Dimension(25, 18));
        lqPanel.add(mbLabel, java.awt.BorderLayout.EAST);

        settingRowsPanel.add(lqPanel);

        // Placing the rows in NORTH keeps them at their preferred height instead of stretching
        // them to fill the panel.
        settingsPanel.add(settingRowsPanel, java.awt.BorderLayout.NORTH);

        contentPanel.add(settingsPanel, java.awt.BorderLayout.CENTER);

        messagePanel.setOpaque(false);
        messagePanel.setPreferredSize(new java.awt.Dimension(0, 27));
        messagePanel.setLayout(new java.awt.BorderLayout());

        statusLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        statusLabel.setForeground(new java.awt.Color(255, 255, 255));
        messagePanel.add(statusLabel, java.awt.BorderLayout.CENTER);

        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        cancelButton.setFont(new java.awt.Font("Dialog", 0, 12));
        cancelButton.setText(bundle.getString("Cancel"));
        cancelButton.setFocusPainted(false);
        // A press within 1 ms of the previous one is ignored by the button.
        cancelButton.setMultiClickThreshhold(1L);
        cancelButton.setPreferredSize(new java.awt.Dimension(100, 27));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        okButton.setFont(new java.awt.Font("Dialog", 0, 12));
        okButton.setText(bundle.getString("ok"));
        okButton.setFocusPainted(false);
        okButton.setMultiClickThreshhold(1L);
        okButton.setOpaque(true);
        okButton.setPreferredSize(new java.awt.Dimension(100, 27));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        messagePanel.add(buttonPanel, java.awt.BorderLayout.EAST);

        // Layout from the org.jdesktop swing-layout library. Horizontally, the content and message
        // panels share the width between container gaps. Vertically, the content panel grows and
        // the message panel stays at its preferred height of 27.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, messagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(messagePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * Selecting Unlimited locks the quota field. Deselecting it, which happens when Limited Quota
     * is picked, unlocks the field.
     */
    private void unlimitButtonItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_unlimitButtonItemStateChanged
        if (evt.getStateChange() == evt.SELECTED) {
            lqTextField.setEditable(false);
        } else {
            lqTextField.setEditable(true);
        }
    }//GEN-LAST:event_unlimitButtonItemStateChanged
    /**
     * Cached quota of one account on one volume, with used and free in MB and usage as a whole
     * percent.
     */
    private class QuotaData {

        /**
         * Matches the raw limit the server reports for an unlimited account; the OK handler sends
         * the same "0".
         */
        public static final String QUOTA_TYPE_UNLIMITED = "0";
        public static final String QUOTA_TYPE_LIMITED = "limited";
        String name = null;
        /**
         * Raw limit string from the server, not converted to MB.
         */
        String quotaType = "";
        float used = 0;
        float free = 0;
        int usage = 0;

        public QuotaData(String name, String quotaType, float used, float free, int usage) {
            this.name = name;
            this.quotaType = quotaType;
            this.used = used;
            this.free = free;
            this.usage = usage;
        }

        public QuotaData(String name) {
            this.name = name;
            quotaType = QUOTA_TYPE_UNLIMITED;
            used = 0;
            free = -1;
            usage = -1;
        }

        public String getQuotaType() {
            return quotaType;
        }

        public float getFreeCapacity() {
            return free;
        }

        public float getUsedCapacity() {
            return used;
        }

        public int getUsage() {
            return usage;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            // Debug text, for example "Name : bob | Free : 512.0 | Used : 512.0 | Usage : 50%".
            return ("Name : " + name + " | " + "Free : " + Float.toString(free) + " | " + "Used : " + Float.toString(used) + " | Usage : " + usage + "%");
        }
    }

    private void createTestData() {
    }
    //保存当前所选择的username，volumeName
    private QuotaData currentData = null;
    //保存当前所选择的user
    private int currentSelection = -1;

    /**
     * Request ident used by the OK handler.
     */
    private final String NAVI_COMMAND_SET_QUOTA = "navi_setQuota";
    private final String NAVI_COMMAND_GET_QUOTA = "navi_getQuota";

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel freeHeader;
    private javax.swing.JLabel freeLabel;
    private javax.swing.JLabel settingLabel;
    private javax.swing.JLabel accountLabel;
    private javax.swing.JLabel optionsLabel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel lqPanel;
    private javax.swing.JPanel settingRowsPanel;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel settingsPanel;
    private javax.swing.JPanel messagePanel;
    private javax.swing.JPanel usagePanel;
    private javax.swing.JPanel volumePanel;
    private javax.swing.JPanel quotaPanel;
    private javax.swing.JPanel usedPanel;
    private javax.swing.JPanel freePanel;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JPanel unlimitPanel;
    private javax.swing.JRadioButton lqButton;
    private javax.swing.JTextField lqTextField;
    private javax.swing.JLabel mbLabel;
    private com.alderia.smartNavi.commonUI.MercuryListPane accountListPane;
    private com.alderia.smartNavi.commonUI.MercuryScrollPane listScrollPane;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel quotaHeader;
    private javax.swing.JLabel quotaLabel;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JRadioButton unlimitButton;
    private javax.swing.JLabel usageHeader;
    private javax.swing.JLabel usageLabel;
    private javax.swing.JLabel usedHeader;
    private javax.swing.JLabel usedLabel;
    private javax.swing.JComboBox volumeComboBox;
    private javax.swing.JLabel volumeLabel;
    // End of variables declaration//GEN-END:variables

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // The request runs on a new thread that locks this panel, so it cannot interleave with
        // getQuotaData on the shared engine.
        Thread t = new Thread(new Runnable() {

            public void run() {
                synchronized (QuotaSetting.this) {
                engine.setIdent(NAVI_COMMAND_SET_QUOTA);
                // If currentData is null, as for an account without cached data, this throws
                // before anything is sent and before an animation starts.
                engine.addData("user", currentData.getName());
                engine.addData("volume", "/" + (String) volumeComboBox.getSelectedItem());

                if (unlimitButton.isSelected()) {
                    engine.addData("quota", "0");
                } else {
                    // MB from the text field is multiplied by 1024 for the server, for example
                    // "500" becomes 512000. Empty text makes parseInt throw before the request is
                    // sent.
                    int newQuota = Integer.parseInt(lqTextField.getText()) * 1024;
                    engine.addData("quota", String.valueOf(newQuota));
                }
                // Starts the "Setting" dots; each handled result below cancels them.
                showProgress("Setting");
                engine.sendRequest();
                // Each handled result code below stops the animation and then sets the status or
                // opens a dialog.
                switch (engine.navi_result) {
                    case 0: {
                        /*
                         * Re-get the quota data
                         */
                        getQuotaData(false);
                        task.cancel();
                        statusLabel.setText(bundle.getString("Succeed"));
                        // The same account is selected again by name so its reloaded values can be
                        // shown.
                        accountListPane.SelectedSmartObject(currentData.getName());

                        break;
                    }
                    // Result 1 shows the localized "Fail" text.
                    case 1: {
                        task.cancel();
                        statusLabel.setText(bundle.getString("Fail"));
                        break;
                    }
                    // Result 7 clears the status and opens the logout dialog with this engine.
                    case 7: {
                        task.cancel();
                        statusLabel.setText(null);
                        NaviDialog.showLogoutDialog(mainresource, engine);
                        break;
                    }
                    // Result 9 only stops the animation and clears the status.
                    case 9: {
                        task.cancel();

                        statusLabel.setText(null);
                        break;
                    }
                    // Result 44 clears the status and shows the time-out message.
                    case 44: {
                        task.cancel();

                        statusLabel.setText(null);
                        NaviDialog.showTimeOutErrorMessage(mainresource);
                        break;
                    }
                }
                }
            }
        });

        t.start();
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Resets the counter and replaces task with a new dots animation for the given text. The first
     * tick comes after 100 ms, then one every 500 ms.
     */
    private void showProgress(String progress) {
        final String progressMessage = progress;
        counter = 0;
        task = new TimerTask() {

            @Override
            public void run() {
                switch (counter % 3) {
                    case 0:
                        statusLabel.setText(progressMessage + ".");
                        break;
                    case 1:
                        statusLabel.setText(progressMessage + "...");
                        break;
                    case 2:
                        statusLabel.setText(progressMessage + ".....");
                        break;
                }
                counter++;
            }
        };
        timer.schedule(task, 100, 500);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Sends no request; it only selects the last picked account again by name.
        accountListPane.SelectedSmartObject(objectName);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * On selection, finds the LD id mapped to the volume, then scans the LD info list for the
     * entry with that ldid. That entry's size sets the quota bound and gives the text field a new
     * filter document.
     */
    private void volumeComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_volumeComboBoxItemStateChanged
        try {
            if (evt.getStateChange() == evt.SELECTED) {//选列表变化的时候
				String volume = (String)evt.getItem();
                Map ldMap = NASDataGenerator.getLDs();
                String ldIndex = (String)ldMap.get(volume);
                //得到所有Ld的信息
                List ldList = NASDataGenerator.getLDInfo();
                Map ldInfo;
                String ldCapacity;
                for(int j = 0; j < ldList.size(); j++){
                    ldInfo = (Map)ldList.get(j);
                    if(ldIndex.equals((String)ldInfo.get("ldid"))){
                        ldCapacity = (String)ldInfo.get("ldsize");
                        // Example: an ldsize of "1.5" gives a bound of 1536.
                        VOLUME_MAX_CAPACITY = (int) (Float.parseFloat(ldCapacity) * 1024);
                        lqTextField.setDocument(new TextFieldFilter(TextFieldFilter.CASE_QUOTA, VOLUME_MAX_CAPACITY));
                        // The return still runs the finally block, so the account is reselected
                        // either way.
                        return;
                    }

                }
            }
        } catch (Exception e) {
        } finally {
            // Runs even after an exception, for example when the volume has no LD entry and
            // ldIndex is null, which the empty catch swallows. The field then keeps its previous
            // document.
            if (evt.getStateChange() == evt.SELECTED) {
                accountListPane.SelectedSmartObject(objectName);
            }
        }
    }//GEN-LAST:event_volumeComboBoxItemStateChanged

    private void accountListPaneMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_accountListPaneMouseClicked

    }//GEN-LAST:event_accountListPaneMouseClicked

    /**
     * Observer callback. The "got folder" message is matched, but its branch is empty.
     */
    public void update(Observable o, Object arg) {
        if (arg instanceof String) {
            final String str = (String) arg;
            if ("got folder".equals(str)) {

            }
        }
    }

    private final int BIG_HEIGHT = 70;
    private final int BIG_VISIBLE_COUNT = 4;
    private final int SMALL_WIDTH = 30;
    private final int SMALL_HEIGHT = 30;
    private final int SMALL_VISIBLE_COUNT = 5;
    private BigCellRenderer bigCellRenderer = new BigCellRenderer();
    private SmallCellRenderer smallCellRenderer = new SmallCellRenderer();

    /**
     * Part of SubpluginInterface; refreshing does nothing here.
     */
    public void refreshUI() {
    }

    public String getProperty(String key) {
        // Returns "" for every key.
        return "";
    }

    public boolean DispatchEvent(int eventID) {

        // Reports true for every event id without acting on it.
        return true;
    }
}
