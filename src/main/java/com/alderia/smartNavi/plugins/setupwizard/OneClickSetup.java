/*
 * Shows a six-row summary of what a one-click setup will apply to a NAS: name, time zone, date and
 * time, IP address, storage and drive mapping. It fills the table from NAS data and a Settings
 * object, then runs the setup once OK is confirmed. A thread running summaryRunnable asks Settings
 * for disk counts, and setValue then fills the table and chooses values in Settings; if the
 * computer and NAS differ in their first three address octets, a timer task scans the computer's
 * subnet for an address to give the NAS. Pressing OK shows a busy dialog and starts a worker that
 * calls initParameter and queues a background job that waits and mounts the public share. Timers
 * animate status text through the shared counter and timer fields, while the resolving and
 * processDoing flags keep OK from acting during a scan or a setup.
 */
package com.alderia.smartNavi.plugins.setupwizard;

import com.alderia.smartNavi.commonAction.MyBackgroundActivityRunnable;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.dialog.ProgressDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class OneClickSetup extends JPanel implements Observer, SubpluginInterface {

    //log
    private boolean debug = false;
    /**
     * Supplies NAS data, the OS type, the main frame and the shared schedule timer.
     */
    MainResource mainresource;
    /**
     * Captured once when the panel is built; setValue puts this object into the date-and-time row,
     * so the row shows construction time, not the time OK is pressed.
     */
    private Date date = new java.util.Date();
    /**
     * Supplies disk counts and flags and receives every chosen value; may be null until
     * update(Observable, Object) delivers one.
     */
    private Settings setting;
    /**
     * First three octets of this computer's address, filled by checkIP_Class and read by both scan
     * tasks to build candidate addresses.
     */
    private String[] localip;
    /**
     * Timer of the most recent progress animation; each showProgress call replaces this reference,
     * so timer.cancel() stops whichever animation started last.
     */
    private Timer timer;
    /**
     * Latest animation task; update with a String cancels it before showing its own text.
     */
    private TimerTask task = null;
    private TimerTask resolveIPTask = new TimerTask() {

        public void run() {
            byte[] testip = new byte[4];
            testip[0] = (byte) Integer.parseInt(localip[0]);
            testip[1] = (byte) Integer.parseInt(localip[1]);
            testip[2] = (byte) Integer.parseInt(localip[2]);
            // Animates the IP-address row while scanning; the timer.cancel() below stops it when
            // an address is found.
            showProgressInTable(bundle.getString("Resolving Address"), 3);
            for (int i = 1; i < 254; i++) {
                try {
                    testip[3] = (byte) i;
                    try {
                        // With exactly four bytes getByAddress does not throw; if it did,
                        // tempaddress would keep the previous candidate.
                        tempaddress = InetAddress.getByAddress(testip);
                    } catch (UnknownHostException ex) {
                        ex.printStackTrace();
                    }
                    if (ping(tempaddress)) {
                        okButton.setEnabled(true);
                        summaryTable.getModel().setValueAt(tempaddress.getHostAddress(), 3, 1);
                        setting.setDHCP(false);
                        setting.setIP(mainresource.getNASData().getAlias(), tempaddress.getHostAddress(), "255.255.255.0", tempaddress.getHostAddress().substring(0, tempaddress.getHostAddress().lastIndexOf(".")) + ".254", mainresource.getNASData().getDNS1(), mainresource.getNASData().getDNS2());
                        // Clearing resolving lets OK act again.
                        resolving = false;
                        ipChanged = true;
                        // Sets the drive-mapping row and the device name to PUBLIC; the string
                        // argument is not read.
                        update("Please mount Public");
                        // Stops the row animation so the found address stays visible. If no host
                        // part passes, the loop ends with resolving still true and the animation
                        // still running.
                        timer.cancel();
                        break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        final String compareString = "packets received";

        // Returns true when Mac ping output reports zero packets received, meaning the address did
        // not answer and is treated as free. On any other OS it returns true at once, so host 1
        // would be chosen.
        private boolean ping(InetAddress tempaddress) throws Exception {
            int os_type = mainresource.getOS();
            if (os_type == MainResource.OS_MAC) {
                // Sends two echo requests; waitFor blocks until ping exits before its output is
                // read.
                String command = "ping -c 2 " + tempaddress.getHostAddress();
                Process exe = Runtime.getRuntime().exec(command);
                exe.waitFor();
                String buffer = null;
                BufferedReader reader = new BufferedReader(new InputStreamReader(exe.getInputStream()));
                while ((buffer = reader.readLine()) != null) {
                    // the digit two characters before the marker is taken as the ping result
                    boolean foundComparedString = buffer.indexOf(compareString) > 0;
                    if (foundComparedString) {
                        int index = buffer.indexOf(compareString) - 2;
                        // With -c 2 the received count is one digit: in "2 packets transmitted, 0
                        // packets received" the character two places before the marker is '0', so
                        // result is 0.
                        int result = Integer.valueOf(buffer.substring(index, index + 1));
                        if (result == 0) {
                            return true;
                        }
                    }
                }
                reader.close();
                return false;
            } else {
                return true;
            }
        }
    };
    /**
     * Tick count shared by both progress animations; each showProgress call resets it to 0.
     */
    private int counter = 0;
    private boolean setflag = false;
    /**
     * True while an address scan runs; okButtonfinishAction does nothing while it is set.
     */
    private boolean resolving = false;
    /**
     * Current scan candidate, shared across loop iterations.
     */
    private InetAddress tempaddress = null;
    /**
     * Text animated in the table; read by the running table task on every tick.
     */
    private String tempstring;
    /**
     * Set false when checkIP_Class starts, and true once a scan assigns the NAS a new address.
     */
    private boolean ipChanged;
    ResourceBundle bundle = null;
    /**
     * Setup worker created on each confirmed OK; the busy-dialog thread starts it.
     */
    private Thread outterThread;
    private int tableindex;
    /**
     * Busy dialog of the current setup, also handed to Settings.
     */
    private BusyDialog dialog;
    /**
     * Body of the summary thread. retrieveDiskNumber reports whether the NAS is disconnected. If
     * the NAS is connected and a setup is already under way, the status is animated and Settings
     * is asked once, 500 ms later, whether the work is done. Otherwise the panel asks for
     * confirmation and fills the table through setValue. An interrupt during retrieveDiskNumber
     * leaves disconnected false, so the connected path runs.
     */
    private final Runnable summaryRunnable = new Runnable() {

        public void run() {
            boolean disconnected = false;
            try {
                disconnected = setting.retrieveDiskNumber();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            if (!disconnected) {
                if (setting.processDoing) {
                    showProgressInLabel();
                    // A separate one-shot timer; the timer field still points at the animation,
                    // which the task cancels on success.
                    Timer intimer = new Timer();
                    TimerTask task = new TimerTask() {

                        public void run() {
                            if (checkDoing()) {
                                timer.cancel();
                                statusLabel.setText("Nas configured successfully");
                                setDoing(false);
                            }

                        }
                    };
                    // Runs once rather than repeatedly: if checkDoing is false at that moment, the
                    // animation keeps running.
                    intimer.schedule(task, 500);
                } else {
                    // Wrapping the text in HTML lets the label break long text over several lines.
                    String text = bundle.getString("wizardwill") + bundle.getString("areyousure");
                    statusLabel.setText("<html>" + text + "</html>");
                    setValue();
                }
            } else {
                okButton.setEnabled(false);
            }
        }
    };
    /**
     * A Thread can start only once, so update replaces this one with a fresh thread after it has
     * terminated.
     */
    private Thread innerThread = new Thread(summaryRunnable);
    /**
     * Share path suffix; substring(1).toUpperCase() gives "PUBLIC" for display, and checkMounted
     * matches the suffix exactly, case included, after the NAS IP.
     */
    public static final String PUBLIC_FOLDER = "\\public";
    /**
     * Waits in milliseconds: 50 s after a DHCP setup, 20 s before the first mount with a static
     * IP, and 10 s between mount attempts (six times that, 60 s, after an address change).
     */
    private final int DHCP_SLEEP_TIME = 50000;
    private final int MANUAL_SLEEP_TIME = 20000;
    private final int MOUNT_TIME_INTERVAL = 10000;
    /**
     * Set in the constructor; -1 before that, which matches neither OS branch.
     */
    private int os_type = -1;

    /**
     * Creates new form OneClickSetup
     */
    public OneClickSetup(MainResource mainresource, Settings setting) {
        this.mainresource = mainresource;
        this.setting = setting;
        initComponents();
        // Must load before any of the getString calls below.
        bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.setupwizard.resource/MainBundle");
        // Stored in a static field read by checkMounted, so the panel constructed last decides the
        // value for every caller.
        nasIP = mainresource.getNASData().getIP();
        // The renderers make cells transparent with white text so they show on the custom scroll
        // pane.
        summaryTable.getColumn("Value").setCellRenderer(new MyRendererForValue());
        summaryTable.getColumn("Parameter").setCellRenderer(new MyRendererForValue());
        summaryTable.getTableHeader().setDefaultRenderer(new MyRendererForHeader());
        summaryTable.setRowHeight(35);
        titleLabel.setText(bundle.getString("oneclicksetup"));
        summaryLabel.setText(bundle.getString("summary"));
        summaryTable.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(bundle.getString("parameter")); // NOI18N
        summaryTable.getTableHeader().getColumnModel().getColumn(1).setHeaderValue(bundle.getString("value")); // NOI18N
        summaryTable.getTableHeader().setPreferredSize(new Dimension(0, 40));
        okButton.setText(bundle.getString("ok")); // NOI18N
        // Row order fixes the indices used throughout: 0 name, 1 time zone, 2 date, 3 IP, 4
        // storage type, 5 drive mapping.
        summaryTable.getModel().setValueAt(bundle.getString("nasname"), 0, 0);
        summaryTable.getModel().setValueAt(bundle.getString("timezone"), 1, 0);
        summaryTable.getModel().setValueAt(bundle.getString("datetime"), 2, 0);
        summaryTable.getModel().setValueAt(bundle.getString("ipaddress"), 3, 0);
        summaryTable.getModel().setValueAt(bundle.getString("storagetype"), 4, 0);
        summaryTable.getModel().setValueAt(bundle.getString("drivemapping"), 5, 0);
        Font fontSummaryLabel = summaryLabel.getFont();
        FontMetrics fontMetricsSummaryLabel = summaryLabel.getFontMetrics(fontSummaryLabel);
        int lengthSummaryLabel = fontMetricsSummaryLabel.stringWidth(bundle.getString("summary"));
        // The separator starts 10 px right of the translated label and always ends at x=500; a
        // label 80 px wide gives x=100 and width 400, the same as the default layout.
        int summarySeparatorX = 10 + lengthSummaryLabel + 10;
        // Removing and re-adding applies the new constraints in place of the default ones.
        this.remove(summarySeparator);
        this.add(summarySeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(summarySeparatorX, 60, 500 - summarySeparatorX, 10));
        JTableHeader jth = summaryTable.getTableHeader();
        jth.setOpaque(false);
        okButton.setOpaque(false);
        summaryScrollPane.setColumeHeader(jth);
        os_type = mainresource.getOS();
        // On Mac the summary thread starts here only when the NAS has a subnet.
        if (os_type == MainResource.OS_MAC) {
            okButton.setContentAreaFilled(false);
            // A null setting only shows the status here; the summary loads once update supplies
            // the settings.
            if (setting == null) {
                statusLabel.setText(bundle.getString("Getting info"));
            } else {
                if (!setting.getDisconnectionStatus()) {
                    String subnet = mainresource.getNASData().getSubnet();
                    if (subnet != null) {
                        innerThread.start();
                    }
                    statusLabel.setText(bundle.getString("Getting info"));
                } else {
                    okButton.setEnabled(false);
                    JOptionPane.showMessageDialog(mainresource.getMainFrame(), bundle.getString("NAS connection lost"), bundle.getString("Connection lost"), JOptionPane.ERROR_MESSAGE);
                }
            }
        } else if (os_type == MainResource.OS_WINDOWS) {
            okButton.setContentAreaFilled(true);
        }
        // Runs for every OS, including Mac after the block above.
        if (setting == null) {
            statusLabel.setText(bundle.getString("Getting info"));
        } else if (!setting.getDisconnectionStatus()) {
            // the thread may already have been started above
            if (innerThread.getState() == Thread.State.NEW) {
                innerThread.start();
            }
            statusLabel.setText(bundle.getString("Getting info"));
        } else {
            okButton.setEnabled(false);
            JOptionPane.showMessageDialog(mainresource.getMainFrame(), bundle.getString("NAS connection lost"), bundle.getString("Connection lost"), JOptionPane.ERROR_MESSAGE);
        }
        okButton.setOpaque(false);
    }

    /**
     * Renderer for both columns: transparent, white and centered, with separator lines drawn as
     * matte borders because the table's own grid lines are off. Every row except the last gets a
     * bottom line, and column 1 also gets a left line.
     */
    private class MyRendererForValue extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            this.setOpaque(false);
            this.setForeground(Color.WHITE);

            if (row == table.getRowCount() - 1) {
                if (column != 0) {
                    setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
                } else {
                    setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
                }
            } else {
                if (column == 0) {
                    setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
                } else {
                    setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
                }
            }
            // Only the date cell (row 2, column 1) is reformatted, so that cell must hold a Date
            // or the cast fails; the non-short-circuit & evaluates both sides, which has no effect
            // here.
            boolean condition1 = (row == 2) & (column == 1);
            boolean condition2 = value != null;
            if (condition1 & condition2) {
                SimpleDateFormat dateFormat = new SimpleDateFormat();
                // Gives a four-digit year, two-digit month and day, the literal word "at" and
                // 24-hour time.
                dateFormat.applyPattern("yyyy.MM.dd 'at' HH:mm:ss");
                StringBuffer buffer = new StringBuffer();
                buffer = dateFormat.format((Date) value, buffer, new FieldPosition(0));
                this.setText(buffer.toString());
            }
            this.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
            return this;
        }
    }

    /**
     * Header renderer matching the cell borders, drawn in a fixed 16-point font.
     */
    private class MyRendererForHeader extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            this.setOpaque(false);
            if (column == 0)
            {
                setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE)); // line is indicated at bottom
            } else {
                setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE)); // line is indicated at bottom and at left
            }
            if (value != null) {
                this.setForeground(Color.WHITE);
                this.setFont(new Font("Dialog", Font.PLAIN, 16));
                this.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
                this.setText((String) value);
            }
            return this;
        }
    }
    /**
     *
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        summaryTable = new JTable();
        titleLabel = new JLabel();
        summaryLabel = new JLabel();
        summarySeparator = new JSeparator();
        statusLabel = new JLabel();
        okButton = new JButton();
        summaryScrollPane = new MercuryScrollPane();

        summaryTable.setFont(new Font("Dialog", 0, 12)); // NOI18N
        // Six rows and two columns, none editable; the value column is typed Object so row 2 can
        // hold a Date while the other rows hold strings.
        summaryTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Parameter", "Value"
            }
        ) {
            Class[] types = new Class [] {
                String.class, Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Disabled so rows can be neither selected nor edited.
        summaryTable.setEnabled(false);
        summaryTable.setGridColor(PluginInterface.COLOR_TABLE_CELL_LINE);
        // Zero spacing lets the borders drawn by the renderers meet.
        summaryTable.setIntercellSpacing(new Dimension(0, 0));
        summaryTable.setOpaque(false);
        summaryTable.setShowHorizontalLines(false);
        summaryTable.setShowVerticalLines(false);

        // AbsoluteLayout places each component at x, y, width and height; -1 keeps the preferred
        // size.
        setLayout(new AbsoluteLayout());

        titleLabel.setFont(new Font("Dialog", 1, 24)); // NOI18N
        titleLabel.setForeground(new Color(51, 102, 255));
        titleLabel.setText("One Click Setup");
        add(titleLabel, new AbsoluteConstraints(10, 20, -1, -1));

        summaryLabel.setFont(new Font("Dialog", 1, 18)); // NOI18N
        summaryLabel.setText("Summary");
        add(summaryLabel, new AbsoluteConstraints(10, 50, -1, -1));
        // Default separator position, replaced in the constructor once the label width is known.
        add(summarySeparator, new AbsoluteConstraints(100, 60, 400, 10));

        statusLabel.setFont(new Font("Dialog", 0, 14)); // NOI18N
        statusLabel.setForeground(new Color(0, 51, 255));
        statusLabel.setText("Wizard wil setup your nas as above. Are you sure?");
        statusLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        add(statusLabel, new AbsoluteConstraints(10, 300, 370, 50));

        okButton.setFont(new Font("Dialog", 0, 12)); // NOI18N
        okButton.setText("OK");
        okButton.setContentAreaFilled(false);
        // OK starts disabled; setValue or a successful address scan enables it.
        okButton.setEnabled(false);
        okButton.setFocusPainted(false);
        okButton.setMaximumSize(new Dimension(100, 27));
        okButton.setMinimumSize(new Dimension(81, 27));
        okButton.setPreferredSize(new Dimension(100, 27));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonfinishAction(evt);
            }
        });
        add(okButton, new AbsoluteConstraints(390, 320, 110, -1));

        summaryScrollPane.setHorizontionScrollBarDisplayed(false);
        summaryScrollPane.setOpaque(false);
        summaryScrollPane.setUsingBorder(false);
        summaryScrollPane.setView(summaryTable);
        add(summaryScrollPane, new AbsoluteConstraints(10, 80, 490, 220));
    }

    /**
     * Does nothing while a scan or a setup is in progress; otherwise asks for confirmation and, on
     * OK, starts the setup. Requires setting to be non-null, since processDoing is read directly.
     */
    private void okButtonfinishAction(ActionEvent evt) {
        if (!resolving & !setting.processDoing) {
            boolean showComplexUI = true;
            int option = NaviDialog.showConfirmDialog();
            if (showComplexUI) {
                if (option == JOptionPane.OK_OPTION) {
                    boolean modal = true;
                    ProgressDialog pDialog = NaviDialog.showProgressMessage(mainresource.getMainFrame(), modal);
                    // This local thread hides the innerThread field. It starts only after
                    // outterThread is assigned below, so outterThread is non-null when run starts
                    // it.
                    Thread innerThread = new Thread(new Runnable() {

                        public void run() {
                            dialog = NaviDialog.showBusyDialog(mainresource, true);
                            setting.setDialog(dialog);
                            dialog.pack();
                            // Starting the worker before setVisible keeps it running even if
                            // showing the dialog blocks this thread.
                            outterThread.start();
                            dialog.setVisible(true);
                        }
                    });

                    outterThread = new Thread(new Runnable() {

                        public void run() {
                            // The animation started here is stopped by timer.cancel() in the
                            // finally block.
                            showProgressInLabel();
                            // Set before initParameter so a second OK press, or a rebuilt summary,
                            // sees the setup as under way.
                            setting.processDoing = true;
                            try {
                                // When this returns false, no job is queued and only the finally
                                // block runs.
                                boolean isSuccessful = setting.initParameter();
                                if (debug) {
                                    System.out.println("Succeed : " + isSuccessful);
                                    System.out.println("DHCP : " + setting.getDHCP());
                                }
                                if (isSuccessful) {
                                    MyBackgroundActivityRunnable mr = new MyBackgroundActivityRunnable();
                                    mr.setNASMac(mainresource.getNASData().getMAC());
                                    // With a static IP and a share still to map, the job waits 20
                                    // s, then calls mount until it succeeds, sleeping 10 s after
                                    // each failure. Because i++ == 30 compares before
                                    // incrementing, the error dialog appears after the 31st failed
                                    // attempt, roughly five minutes of retries. An address change
                                    // adds 60 s, and a DHCP setup simply waits 50 s. Any
                                    // exception, including an interrupt, ends the job silently.
                                    Runnable r = new Runnable() {

                                        public void run() {
                                            try {
                                                if (!setting.getDHCP()) {
                                                    System.out.println("Devicename : " + setting.getDeviceName());
                                                    // "already" is set by setValue when nothing needs to
                                                    // be mounted.
                                                    if (!"already".equals(setting.getDeviceName())) {
                                                        if (debug) {
                                                            System.out.println("in Mount sleep");
                                                        }
                                                        Thread.sleep(MANUAL_SLEEP_TIME);
                                                        int i = 0;
                                                        while (true) {
                                                            boolean ismount = setting.mount();
                                                            if (ismount) {
                                                                break;
                                                            } else {
                                                                Thread.sleep(MOUNT_TIME_INTERVAL);
                                                                if (debug) {
                                                                    System.out.println("I : " + i);
                                                                }
                                                                if (i++ == 30) {
                                                                    showErrorDialog();
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (setting.getIsDifferentIP()) {
                                                        Thread.sleep(MOUNT_TIME_INTERVAL * 6);
                                                    }
                                                } else {
                                                    Thread.sleep(DHCP_SLEEP_TIME);
                                                }
                                            } catch (Exception ex) {
                                            }
                                        }

                                        // Modal error dialog with a single Close button that
                                        // disposes it; reloading the bundle replaces the field.
                                        private void showErrorDialog() {
                                            bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.setupwizard.resource/MainBundle");
                                            JOptionPane pane = new JOptionPane("<html>" + bundle.getString("Network Issue") + "</html>");
                                            final JButton closeButton = new JButton(bundle.getString("Close"));
                                            pane.setIcon((Icon) UIManager.get("OptionPane.errorIcon"));
                                            pane.setOptions(new Object[]{closeButton});
                                            final JDialog dialog = pane.createDialog(mainresource.getMainFrame(), bundle.getString("Error"));
                                            closeButton.addActionListener(new ActionListener() {

                                                public void actionPerformed(ActionEvent e) {
                                                    dialog.dispose();
                                                }
                                            });
                                            dialog.setModal(true);
                                            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                                            dialog.setVisible(true);
                                        }
                                    };
                                    // The job runs under the main resource's background activities
                                    // with a translated label; the shutdown dialog is called right
                                    // after queueing, without waiting for the job.
                                    mr.addRunnable(r);
                                    mainresource.addBackGroundActivityRunnable(mainresource.getNASData(), bundle.getString("Mounting PUBLIC"), mr);
                                    NaviDialog.showShutDownDialog(mainresource);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                timer.cancel();
                                setDoing(false);
                            }
                        }
                    });
                    innerThread.start();
                }
            }
        }
    }

    /**
     * Intentionally empty; the panel refreshes through update instead.
     */
    public void refreshUI() {
    }

    /**
     * Delegates to Settings; used by the summary thread's one-shot check.
     */
    private boolean checkDoing() {
        return setting.checkDoing();
    }

    private void setDoing(boolean doing) {
        setting.processDoing = doing;
    }

    /**
     * Starts a new Timer that, after 10 ms and then every 500 ms, shows "Configuring NAS" followed
     * by one to five dashes, cycling on counter % 5: tick 0 gives one dash, tick 4 five, tick 5
     * one again. The timer and task fields are replaced, and an earlier Timer is not cancelled
     * here.
     */
    private void showProgressInLabel() {
        counter = 0;
        timer = new Timer();
        task = new TimerTask() {

            public void run() {
                switch (counter % 5) {
                    case 0:
                        statusLabel.setText(bundle.getString("Configuring NAS") + "-");
                        break;
                    case 1:
                        statusLabel.setText(bundle.getString("Configuring NAS") + "--");
                        break;
                    case 2:
                        statusLabel.setText(bundle.getString("Configuring NAS") + "---");
                        break;
                    case 3:
                        statusLabel.setText(bundle.getString("Configuring NAS") + "----");
                        break;
                    case 4:
                        statusLabel.setText(bundle.getString("Configuring NAS") + "-----");
                        break;
                    case 5:
                        statusLabel.setText(bundle.getString("Configuring NAS") + "------");
                        break;
                }
                counter++;
            }
        };
        timer.schedule(task, 10, 500);
    }

    /**
     * Animates the value cell of the given row: tick 0 shows the plain text, tick 1 adds "...",
     * tick 2 adds "....."; ticks 3 and 4 match no case, so that text stays until tick 5 starts
     * over. Row and text are kept in fields, so a later call changes what a running task writes.
     */
    private void showProgressInTable(String progress, int index) {
        counter = 0;
        tableindex = index;
        tempstring = progress;
        timer = new Timer();
        task = new TimerTask() {

            public void run() {
                switch (counter % 5) {
                    case 0:
                        summaryTable.getModel().setValueAt(tempstring, tableindex, 1);
                        break;
                    case 1:
                        summaryTable.getModel().setValueAt(tempstring + "...", tableindex, 1);
                        break;
                    case 2:
                        summaryTable.getModel().setValueAt(tempstring + ".....", tableindex, 1);
                        break;
                }
                counter++;
            }
        };
        timer.schedule(task, 10, 500);
    }

    /**
     * Fills the value column and the matching Settings fields, running on the summary thread after
     * retrieveDiskNumber so disk counts are current. checkIP_Class comes first and may start a
     * scan that later overwrites the IP row and, on Mac, the drive row. The device name chosen in
     * the storage step can then be overridden by the drive-mapping step.
     */
    private void setValue() {
        try {
            // Failures, such as an address with fewer than three dot-separated parts, are printed
            // and the rest of the summary still runs.
            checkIP_Class();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (mainresource.getNASData().isDHCP()) {
            setting.setDHCP(true);
        } else {
            setting.setDHCP(false);
        }

        if (mainresource.getNASData().getAlias().length() != 0) {
            summaryTable.getModel().setValueAt(mainresource.getNASData().getAlias(), 0, 1);
        } else {
            summaryTable.getModel().setValueAt("My_NAS_" + mainresource.getNASData().getIP(), 0, 1);
        }

        TimeZone timezone = TimeZone.getDefault();
        // The raw offset excludes daylight saving: +5:30 is 19800000 ms, giving 5.5 hours, and
        // -8:00 gives -8.0.
        float time = (timezone.getRawOffset() / 1000.0f / 60.0f / 60.0f);
        setting.setCalendar(Calendar.getInstance());
        setting.setTimeZone(time);
        String gmt = AdvancedSummary.getTimeZoneInString(time);
        summaryTable.getModel().setValueAt(gmt, 1, 1);
        summaryTable.getModel().setValueAt(date, 2, 1);
        // No disks means nothing to mount. No logical volume but free disks means an automatic
        // volume with data protection and a share to map. No free disks means no volume. An
        // existing volume is kept and its share mapped.
        if (setting.getTotalDisk() == 0) {
            summaryTable.getModel().setValueAt(bundle.getString("No Disk"), 4, 1);
            setting.setDeviceName("already");

        } else if (setting.getLogicalDisk() == 0) {
            if (setting.getFreeDisk() == 0) {
                summaryTable.getModel().setValueAt(bundle.getString("nofreedisk"), 4, 1);
                setting.setVolumeStatus("none", "none");
                setting.setDeviceName("already");
            } else {
                summaryTable.getModel().setValueAt(bundle.getString("automatic"), 4, 1);
                setting.setVolumeStatus("Automatic", "Data Protection");
                setting.setDeviceName("public");
            }

        } else {
            summaryTable.getModel().setValueAt(bundle.getString("volumecreated"), 4, 1);
            setting.setVolumeStatus("none", "none");
            setting.setDeviceName("public");
        }

        String drive = null;
        // Mac always uses PUBLIC; Windows asks net use whether the share is already mapped, and a
        // failure leaves drive null.
        if (os_type == MainResource.OS_MAC) {
            drive = "PUBLIC";
        } else if (os_type == MainResource.OS_WINDOWS) {
            try {
                drive = checkMounted();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // With no disks, the drive row stays empty and the device name stays "already" from above.
        if (setting.getTotalDisk() != 0) {
            boolean isADUser = setting.getISADUser();
            // AD users get no mapping; the return skips the okButton.setEnabled at the end, so the
            // button keeps its current state.
            if (isADUser) {
                summaryTable.getModel().setValueAt("N/A", 5, 1);
                setting.setDeviceName("already");
                return;
            } else {
                boolean useFixIP = !setting.getDHCP();
                if (useFixIP) {
                    if (os_type == MainResource.OS_MAC) {
                        // For a changed address the row shows "Resolving Address" until the Mac
                        // scan calls update, which writes PUBLIC.
                        boolean isSameIP = !setting.getIsDifferentIP();
                        if (isSameIP) {
                            if ("already".equals(setting.getDeviceName())) {
                                summaryTable.getModel().setValueAt("N/A", 5, 1);
                            } else {
                                summaryTable.getModel().setValueAt(PUBLIC_FOLDER.substring(1).toUpperCase(), 5, 1);
                            }
                        } else {
                            summaryTable.getModel().setValueAt(bundle.getString("Resolving Address"), 5, 1);
                        }
                    } else if (os_type == MainResource.OS_WINDOWS) {
                        // Picks the highest free drive letter: candidates run from "Z:\" down to
                        // "A:\", minus every root File.listRoots reports, so with only C:\ and D:\
                        // in use, Z:\ is chosen.
                        if (drive == null) {
                            File[] usedRoot = File.listRoots();
                            Vector avaliableRoot = new Vector();
                            for (int i = 'Z'; i >= 'A'; i--) {
                                avaliableRoot.addElement((char) i + ":\\");
                            }
                            for (int i = 0; i < usedRoot.length; i++) {
                                if (avaliableRoot.indexOf(usedRoot[i].toString()) != -1) {
                                    avaliableRoot.remove(avaliableRoot.indexOf(usedRoot[i].toString()));
                                }
                            }
                            // trimToSize makes capacity equal to size, so the array has exactly
                            // one slot per free letter.
                            avaliableRoot.trimToSize();
                            String[] devicename = new String[avaliableRoot.capacity()];
                            avaliableRoot.toArray(devicename);
                            summaryTable.getModel().setValueAt(devicename[0], 5, 1);
                            setting.setDeviceName(devicename[0]);
                        } else {
                            // The share is already mapped: show its letter and skip mounting.
                            summaryTable.getModel().setValueAt(drive, 5, 1);
                            setting.setDeviceName("already");
                        }
                    }
                } else {
                    // DHCP setups get no mapping.
                    summaryTable.getModel().setValueAt("N/A", 5, 1);
                    setting.setDeviceName("already");
                }
            }
        }
        okButton.setEnabled(true);
    }

    /**
     * Runs "net use" through cmd.exe and returns every output line joined with no separators;
     * output is read fully before waitFor so the process is not left blocked on a full output
     * pipe.
     */
    public static String getDrive() throws Exception {
        Process exe = null;
        exe = Runtime.getRuntime().exec(" cmd.exe /c net use");
        String buffer = null;
        StringBuffer readmessage = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(exe.getInputStream()));
        while ((buffer = reader.readLine()) != null) {
            readmessage.append(buffer);
        }
        exe.waitFor();
        reader.close();
        return readmessage.toString();
    }
    /**
     * Set by the constructor; before that it is "", and checkMounted would search for "\public"
     * alone.
     */
    private static String nasIP = "";

    /**
     * Finds the NAS IP followed by "\public" in the net use output and returns the two characters
     * lying 12 to 10 characters before the match, read as the drive column (such as "Z:"); this
     * relies on net use's fixed column spacing. Returns null when there is no match or those
     * characters are blank.
     */
    public static String checkMounted() throws Exception {
        String readmessage = getDrive();
        if (readmessage.indexOf(nasIP + PUBLIC_FOLDER) >= 0) {
            int index = readmessage.indexOf(nasIP + PUBLIC_FOLDER);
            String drive = readmessage.substring(index - 12, index - 10);
            if (drive.trim().isEmpty()) {
                return null;
            } else {
                return drive;
            }
        } else {
            return null;
        }
    }

    private void checkIP_Class() throws UnknownHostException {
        ipChanged = false;
        java.net.InetAddress localhost = java.net.InetAddress.getLocalHost();
        String[] nasip = new String[3];
        localip = new String[3];

        StringTokenizer st = new StringTokenizer(mainresource.getNASData().getIP(), ".");
        // Needs at least three dot-separated parts, or nextToken throws NoSuchElementException.
        for (int i = 0; i < 3; i++) {
            nasip[i] = st.nextToken();
        }
        st = new StringTokenizer(localhost.getHostAddress(), ".");
        for (int i = 0; i < 3; i++) {
            localip[i] = st.nextToken();
        }
        if (localip[0].equals(nasip[0]) && localip[1].equals(nasip[1]) && localip[2].equals(nasip[2])) {
            //no need to resolve ip and set staticIP
            summaryTable.getModel().setValueAt(mainresource.getNASData().getIP(), 3, 1);
            setting.setIP(mainresource.getNASData().getAlias(), mainresource.getNASData().getIP(), mainresource.getNASData().getSubnet(), mainresource.getNASData().getGateway(), mainresource.getNASData().getDNS1(), mainresource.getNASData().getDNS2());
        } else {
            resolving = true;
            Timer scheduleTimer = mainresource.getScheduleTimer();
            if (os_type == MainResource.OS_MAC) {
                scheduleTimer.schedule(resolveIPTask, 1);
            } else if (os_type == MainResource.OS_WINDOWS) {
                // Windows scan: the same loop as the Mac task, but it uses isReachable with a
                // 2-second timeout, so a full pass can take about 253 × 2 s. It does not call
                // update(String). A new task is created on each call, so it can be scheduled
                // again.
                TimerTask innerTask = new TimerTask() {

                    public void run() {
                        byte[] testip = new byte[4];
                        testip[0] = (byte) Integer.parseInt(localip[0]);
                        testip[1] = (byte) Integer.parseInt(localip[1]);
                        testip[2] = (byte) Integer.parseInt(localip[2]);
                        showProgressInTable(bundle.getString("Resolving Address"), 3);
                        for (int i = 1; i < 254; i++) {
                            testip[3] = (byte) i;
                            try {
                                tempaddress = InetAddress.getByAddress(testip);
                            } catch (UnknownHostException ex) {
                                ex.printStackTrace();
                            }
                            try {
                                // No reply within 2000 ms marks the address as free.
                                if (!tempaddress.isReachable(2000)) {
                                    okButton.setEnabled(true);
                                    summaryTable.getModel().setValueAt(tempaddress.getHostAddress(), 3, 1);
                                    timer.cancel();
                                    setting.setDHCP(false);
                                    setting.setIP(mainresource.getNASData().getAlias(), tempaddress.getHostAddress(), "255.255.255.0", tempaddress.getHostAddress().substring(0, tempaddress.getHostAddress().lastIndexOf(".")) + ".254", mainresource.getNASData().getDNS1(), mainresource.getNASData().getDNS2());
                                    resolving = false;
                                    ipChanged = true;
                                    break;
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                };
                scheduleTimer.schedule(innerTask, 1);
            }
        }
    }

    /**
     * The "HTML" key returns the display title, and every other key returns null; a null key
     * throws NullPointerException.
     */
    public String getProperty(String key) {
        if (key.equals("HTML")) {
            return "One Click Setup";
        }
        return null;
    }

    /**
     * Fixed plugin identifier.
     */
    public String getName() {
        return "One_Click_Setup";
    }

    /**
     * A String stops the current animation and shows the text; exceptions, such as task being null
     * before any animation has run, are ignored. Any other data is cast to Settings, which throws
     * ClassCastException for other types, and the summary reruns: a terminated thread is replaced
     * and started only when it is not already alive.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof String) {
            try {
                this.task.cancel();
                this.statusLabel.setText((String) data);

            } catch (Exception e) {
            }
            return;
        }
        this.setting = (Settings) data;
        if (innerThread.getState() == Thread.State.TERMINATED) {
            innerThread = new Thread(summaryRunnable);
        }
        if (!innerThread.isAlive()) {
            innerThread.start();
        }
    }

    /**
     * The command is not read; this marks the public share as the drive mapping, turning "\public"
     * into "PUBLIC". Requires setting to be non-null.
     */
    public void update(String command) {

        setting.setDeviceName("PUBLIC");
        summaryTable.getModel().setValueAt(PUBLIC_FOLDER.substring(1).toUpperCase(), 5, 1);
    }

    /**
     * Returns the Mac scan task, which is the same object for the life of the panel.
     */
    public TimerTask getResolveTimerTask() {
        return resolveIPTask;
    }

    /**
     * Accepts every event without acting on it.
     */
    public boolean DispatchEvent(int event) {
        return true;
    }

    // Variables declaration - do not modify
    private JLabel titleLabel;
    private JLabel summaryLabel;
    private JSeparator summarySeparator;
    private JTable summaryTable;
    private MercuryScrollPane summaryScrollPane;
    private JButton okButton;
    private JLabel statusLabel;
    // End of variables declaration
}
