/*
 * Shows the last page of an advanced setup wizard: a six-row table that summarises the host name,
 * time zone, date and time, IP address, storage choice and drive mapping taken from the shared
 * Settings object, with buttons to go back or to apply. Building the panel either fills the table
 * through setValue, which also rewrites the device name and volume status in Settings, or, when
 * Settings reports work in progress, schedules a one-off check of that work. The back button picks
 * the previous page from disk counts and network mode. The confirm button runs the apply work on
 * two threads that share a busy dialog, queues a background task that waits and may retry
 * mounting, then clears Settings.processDoing.
 */
package com.alderia.smartNavi.plugins.setupwizard;

import com.alderia.smartNavi.commonAction.MyBackgroundActivityRunnable;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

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

public class AdvancedSummary extends javax.swing.JPanel {

    /**
     * When true, the queued mount task prints its trace lines to standard output.
     */
    private boolean debug=true;
    private RootPanel root;
    private MainResource mainresource;
    /**
     * Shared wizard state: this panel reads it to fill the table and choose the previous page, and
     * writes the device name, volume status and processDoing flag that the apply task and other
     * pages read.
     */
    private Settings setting;
    private int counter = 0;
    private Timer timer;
    private boolean ing = false;    
    /**
     * Assigned in the confirm handler before innerThread is started, because innerThread calls
     * start on it.
     */
    private Thread outterThread;
    /**
     * Busy dialog created on innerThread and later read by the queued mount task to change its
     * label; it stays null until the first confirmed apply.
     */
    BusyDialog dialog;
    ResourceBundle bundle = null;
    /**
     * Filled by checkIP_Class with the first three dot-separated parts of the local host address.
     */
    private String[] localip;
    private final String PUBLIC_FOLDER = "\\public";
    /**
     * Wait times in milliseconds: 50 s after a DHCP setup, 20 s before the first mount attempt
     * with a static address, and 10 s between mount retries.
     */
    public static final int DHCP_SLEEP_TIME =50000;
    public static final int MANUAL_SLEEP_TIME =20000;
    public static final int MOUNT_TIME_INTERVAL =10000;
    /**
     * Stays -1 until the constructor reads it; any value other than OS_MAC or OS_WINDOWS skips
     * every platform-specific branch in this class.
     */
    int os_type = -1;
   
    /** Creates new form AdvancedSummary */
    public AdvancedSummary(RootPanel root, MainResource mainresource, Settings setting) {

        bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.setupwizard.resource/MainBundle");
        os_type = mainresource.getOS();
        this.root = root;
        this.mainresource = mainresource;
        this.setting = setting;
        // Must run before the lines below, which configure the buttons, table, header and
        // separator that it creates.
        initComponents();

        os_type = mainresource.getOS();
        // Mac buttons are drawn without a filled content area and Windows buttons with one; other
        // systems keep the unfilled setting from initComponents.
        if (os_type == MainResource.OS_MAC) {
            finishButton.setContentAreaFilled(false);
            previousButton.setContentAreaFilled(false);
        } else if (os_type == MainResource.OS_WINDOWS) {
            finishButton.setContentAreaFilled(true);
            previousButton.setContentAreaFilled(true);
        }

        finishButton.setMaximumSize(new java.awt.Dimension(91,27));
        finishButton.setPreferredSize(new java.awt.Dimension(91,27));
        previousButton.setMaximumSize(new java.awt.Dimension(91,27));
        previousButton.setPreferredSize(new Dimension(91,27));
        // Both columns share one renderer, which draws the white centred text and the cell lines,
        // since initComponents turns the grid lines off.
        summaryTable.getColumn("Value").setCellRenderer(new MyRendererForValue());
        summaryTable.getColumn("Parameter").setCellRenderer(new MyRendererForValue());
        summaryTable.setRowHeight(35);

        summaryTable.getColumn("Value").setPreferredWidth(100);
        summaryTable.getColumn("Parameter").setPreferredWidth(100);
        summaryTable.getTableHeader().setPreferredSize(new Dimension(0, 40));
        summaryTable.getTableHeader().setDefaultRenderer(new MyRendererForHeader());
        // Header texts and the column 0 labels come from the bundle; the row order here (name,
        // time zone, date, IP, storage, mapping) must match the rows that setValue fills in column
        // 1.
        summaryTable.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(bundle.getString("parameter"));
        summaryTable.getTableHeader().getColumnModel().getColumn(1).setHeaderValue(bundle.getString("value"));
        summaryTable.getModel().setValueAt(bundle.getString("nasname"), 0, 0);
        summaryTable.getModel().setValueAt(bundle.getString("timezone"), 1, 0);
        summaryTable.getModel().setValueAt(bundle.getString("datetime"), 2, 0);
        summaryTable.getModel().setValueAt(bundle.getString("ipaddress"), 3, 0);
        summaryTable.getModel().setValueAt(bundle.getString("storagetype"), 4, 0);
        summaryTable.getModel().setValueAt(bundle.getString("drivemapping"), 5, 0);
        titleLabel.setText(bundle.getString("advancedsetup"));
        summaryLabel.setText(bundle.getString("summary"));
        previousButton.setText(bundle.getString("previous"));

        // The header is handed to the custom scroll pane to show as its column header, and is made
        // non-opaque so the panel background shows behind it.
        JTableHeader jth = summaryTable.getTableHeader();
        jth.setOpaque(false);
        summaryScrollPane.setColumeHeader(jth);

        java.awt.Font fontSummaryLabel = summaryLabel.getFont();
        FontMetrics fontMetricsSummaryLabel = summaryLabel.getFontMetrics(fontSummaryLabel);
        int lengthSummaryLabel = fontMetricsSummaryLabel.stringWidth(bundle.getString("summary"));
        // The separator starts 10 px after the end of the measured heading text; for a heading 80
        // px wide it starts at x = 100 and is 400 px wide, so it ends at x = 500, the same right
        // edge as the table's scroll pane (10 + 490).
        int summarySeparatorX = 10 + lengthSummaryLabel + 10;

        this.remove(summarySeparator);
        // The separator is removed and added again because AbsoluteLayout takes its position only
        // from the constraints given to add.
        this.add(summarySeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(summarySeparatorX, 60,500-summarySeparatorX, 10));

        // With work already running the table is left without values; a single check after 500 ms
        // asks Settings whether the work has finished and, if so, clears processDoing.
        if (setting.processDoing) {
            showProgress();
            Timer intimer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    if (checkDoing()) {
                        intimer.cancel();
                        setDoing(false);
                    }
                }
            };
            // Runs once only; no repeat period is given, so a check that finds the work unfinished
            // is not tried again by this timer.
            intimer.schedule(task, 500);
            // processDone is reset to false right after scheduling, before the check has run.
            setting.processDone = false;
        } else {
            setValue();
        }
        finishButton.setOpaque(false);
        previousButton.setOpaque(false);
    }

    /**
     * Renders both body columns transparent with white centred text. The last row gets no bottom
     * line, and column 1 gets a left line, so the lines drawn are only those between cells.
     */
    private class MyRendererForValue extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            setOpaque(false);
            setForeground(Color.WHITE);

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
            // Row 2, column 1 holds the date from Settings; a non-null value there must be a
            // Calendar, or the cast below throws ClassCastException, and its text is then replaced
            // by the pattern year.month.day at hour:minute:second.
            boolean dateTime = ((row == 2) & (column == 1) & (value != null));
            if (dateTime) {
                SimpleDateFormat dateFormat = new SimpleDateFormat();
                dateFormat.applyPattern("yyyy.MM.dd 'at' HH:mm:ss");
                StringBuffer buffer = null;
                buffer = dateFormat.format(((Calendar) value).getTime(), new StringBuffer(), new FieldPosition(0));
                setText(buffer.toString());
            }
            setHorizontalAlignment(SwingConstants.CENTER);

            return this;
        }
    }

    /**
     * Renders header cells transparent with a bottom line, plus a left line after the first
     * column; a non-null value is drawn white, centred, in 16-point Dialog.
     */
    private class MyRendererForHeader extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            setOpaque(false);
            if (column == 0) {
                setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            if (value != null) {
                setForeground(Color.WHITE);
                setFont(new Font("Dialog", Font.PLAIN, 16));

                setHorizontalAlignment(SwingConstants.CENTER);
                setText((String) value);
            }
            return this;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        summaryTable = new JTable();
        titleLabel = new JLabel();
        summaryLabel = new JLabel();
        summarySeparator = new JSeparator();
        statusLabel = new JLabel();
        previousButton = new JButton();
        finishButton = new JButton();
        summaryScrollPane = new MercuryScrollPane();


        summaryTable.setFont(new Font("Dialog", 0, 12));
        // The model is fixed at six rows and two columns, starting empty; column 0 is filled with
        // labels in the constructor and column 1 by setValue, and neither column can be edited.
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
        // The table is disabled so rows cannot be selected or focused; it only displays values.
        summaryTable.setEnabled(false);
        summaryTable.setGridColor(PluginInterface.COLOR_TABLE_CELL_LINE);
        summaryTable.setIntercellSpacing(new Dimension(0, 0));
        summaryTable.setOpaque(false);
        summaryTable.setShowHorizontalLines(false);
        summaryTable.setShowVerticalLines(false);

        setLayout(new AbsoluteLayout());

        titleLabel.setFont(new Font("Dialog", 1, 24));
        titleLabel.setForeground(new Color(51, 102, 255));
        titleLabel.setText("Advanced Setup");
        add(titleLabel, new AbsoluteConstraints(10, 20, -1, -1));

        summaryLabel.setFont(new Font("Dialog", 1, 18));
        summaryLabel.setText("Summary");
        add(summaryLabel, new AbsoluteConstraints(10, 50, -1, -1));
        // Placeholder position; the constructor moves it once the width of the translated heading
        // is known.
        add(summarySeparator, new AbsoluteConstraints(100, 60, 400, 10));

        statusLabel.setFont(new Font("Dialog", 0, 12));
        add(statusLabel, new AbsoluteConstraints(10, 320, 260, 30));

        previousButton.setFont(new Font("Dialog", 0, 12));
        previousButton.setText("Previous");
        previousButton.setContentAreaFilled(false);
        previousButton.setFocusPainted(false);
        previousButton.setMaximumSize(new java.awt.Dimension(81, 27));
        previousButton.setPreferredSize(new java.awt.Dimension(81, 27));
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                previousButtonpreviousPanel(evt);
            }
        });
        add(previousButton, new AbsoluteConstraints(270, 320, 110, -1));

        finishButton.setFont(new Font("Dialog", 0, 12));
        // This local bundle hides the field of the same name and is used only for the confirm
        // button text.
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/setupwizard/resource/MainBundle");

        finishButton.setText(bundle.getString("ok"));
        finishButton.setContentAreaFilled(false);
        finishButton.setFocusPainted(false);
        finishButton.setMaximumSize(new java.awt.Dimension(81, 27));
        finishButton.setMinimumSize(new java.awt.Dimension(81, 27));
        finishButton.setPreferredSize(new java.awt.Dimension(81, 27));
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                finishButtonfinishAction(evt);
            }
        });
        add(finishButton, new AbsoluteConstraints(390, 320, 110, -1));


        summaryScrollPane.setHorizontionScrollBarDisplayed(false);
        summaryScrollPane.setOpaque(false);
        summaryScrollPane.setUsingBorder(false);
        summaryScrollPane.setView(summaryTable);
        // The scroll pane is placed 10 px in from the left and 490 px wide, so its right edge is
        // at x = 500.
        add(summaryScrollPane, new AbsoluteConstraints(10, 80, 490, 230));
    }// </editor-fold>

/**
 * Goes back only when no apply work is running. A page with no logical disk but free disks goes to
 * CreateNewVolume; with a static address, an existing logical disk and getIsDifferentIP false, it
 * goes to MapNetworkDrive; every other case goes to DateTimeSetting. Total disk count is read but
 * does not change the choice.
 */
private void previousButtonpreviousPanel(ActionEvent evt) {
    if (!setting.processDoing) {
        int ldNumder = setting.getLogicalDisk();
        int totalDisk = setting.getTotalDisk();
        int fdNumber = setting.getFreeDisk();
        boolean isDHCP = setting.getDHCP();
        if (isDHCP) {
            if (ldNumder == 0) {
                if (fdNumber != 0) {
                    root.refreshUI(new CreateNewVolume(root, mainresource, setting));
                } else {
                    root.refreshUI(new DateTimeSetting(root, mainresource, setting));
                }
            } else {
                root.refreshUI(new DateTimeSetting(root, mainresource, setting));
            }
        } else {
            if (ldNumder == 0) {
                if (fdNumber != 0) {
                    root.refreshUI(new CreateNewVolume(root, mainresource, setting));
                } else {
                    root.refreshUI(new DateTimeSetting(root, mainresource, setting));
                }
            } else if (!setting.getIsDifferentIP()) {
                root.refreshUI(new MapNetworkDrive(root, mainresource, setting));
            } else {
                root.refreshUI(new DateTimeSetting(root, mainresource, setting));
            }
        }
    }

}
/**
 * After the user confirms, innerThread builds and shows the busy dialog and starts outterThread,
 * which does the apply work. Nothing happens while processDoing is set, so a second press during
 * the work is ignored.
 */
private void finishButtonfinishAction(ActionEvent evt) {
    if (!setting.processDoing) {
        int i = NaviDialog.showConfirmDialog();

        if (i == JOptionPane.OK_OPTION) {
            Thread innerThread = new Thread(new Runnable() {

                @Override
                public void run() {
                            // The dialog is stored in Settings as well as in the field, so code
                            // using Settings can reach it.
                            dialog =NaviDialog.showBusyDialog(mainresource, true);
                            dialog.pack();
                            setting.setDialog(dialog);
                            // outterThread is started before setVisible so the work begins while
                            // the dialog is on screen.
                            outterThread.start();
                            dialog.setVisible(true);
                }
            });
            outterThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Set as soon as the work starts so that both buttons ignore presses until the
                    // finally block clears it.
                    setting.processDoing = true;
                    showProgress();
                    try {
                        // When initParameter returns false, no background task is queued and the
                        // flow goes straight to the finally block.
                        boolean isSuccessful = setting.initParameter();

                        if (isSuccessful) {
                            MyBackgroundActivityRunnable mr = new MyBackgroundActivityRunnable();
                            mr.setNASMac(mainresource.getNASData().getMAC());

                            Runnable r = new Runnable()
                            {
                                public void run()
                                {
                                    try
                                    {
                                         // With a static address and a device name other than
                                         // "already", the task waits 20 s and then tries to mount,
                                         // retrying as below; with a different IP it then waits a
                                         // further 60 s. With DHCP it only waits 50 s. Any
                                         // exception, including an interrupt, ends the task
                                         // without a message.
                                         if (!setting.getDHCP()) {
                                            System.out.println("Devicename : "+setting.getDeviceName());
                                            if (!"already".equals(setting.getDeviceName())) {
                                                if(debug)
                                                    System.out.println("in Mount sleep");
                                                dialog.setLabelText("Mounting the PUBLIC folder");
                                                Thread.sleep(MANUAL_SLEEP_TIME);

                                                // The loop stops as soon as mount returns true. Each
                                                // failure waits 10 s, and the error dialog is shown
                                                // after the failure that sets i to 30: 31 failed
                                                // attempts and 310 s of waiting after the first 20
                                                // s.
                                                for (int i = 0; !setting.mount(); i++) {
                                                    Thread.sleep(MOUNT_TIME_INTERVAL);
                                                    if(debug)
                                                            System.out.println("I : "+i);
                                                    if (i == 30) // 5 mins
                                                    {
                                                        showErrorDialog();
                                                        break;
                                                    }
                                                }
                                            }
                                            if (setting.getIsDifferentIP()) {
                                                Thread.sleep(60000);
                                            }
                                        } else                        
                                        Thread.sleep(DHCP_SLEEP_TIME);
                                        }catch(Exception ex){}
                                }
                            };
                            // The task is handed to MainResource to run under the NAS entry with
                            // the bundle's mounting label, and the shutdown dialog is shown after
                            // it is queued.
                            mr.addRunnable(r);
                            mainresource.addBackGroundActivityRunnable(mainresource.getNASData(), bundle.getString("Mounting PUBLIC"), mr);
                            NaviDialog.showShutDownDialog(mainresource);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Runs on success, failure and exception alike, so the buttons respond
                        // again once this thread ends.
                        setDoing(false);
                    }

                    }

                // Builds a modal error dialog over the main frame with an HTML-wrapped network
                // message and a single Close button that disposes it; it reloads the field bundle
                // each time it is called.
                private void showErrorDialog() {
                    bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.setupwizard.resource/MainBundle");
            JOptionPane pane = new JOptionPane("<html>" + bundle.getString("Network Issue") + "</html>");
            final JButton closeButton = new JButton(bundle.getString("Close"));

                    pane.setIcon((Icon) UIManager.get("OptionPane.errorIcon"));
            pane.setOptions(new Object[]{closeButton});
            final JDialog dialog = pane.createDialog(mainresource.getMainFrame(), bundle.getString("Error"));
            closeButton.addActionListener(new ActionListener() {

                    @Override
                        public void actionPerformed(ActionEvent e) {
                    dialog.dispose();
                }
            });
            dialog.setModal(true);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            dialog.setVisible(true);


                } 
            });
            innerThread.start();
           

        }
    }
}

/**
 * Returns false when the first three dot-separated parts of the Settings IP match those of the
 * local host address, and true otherwise. For a.b.c.5 against a.b.c.20 it returns false; for
 * a.b.d.5 it returns true. An UnknownHostException also gives false, while an address with fewer
 * than three dots throws NoSuchElementException to the caller.
 */
private boolean checkIP_Class() {
        try {
            InetAddress localhost = InetAddress.getLocalHost();
            String[] nasip = new String[3];
            localip = new String[3];
            int counter = 0;
            String newIP = setting.getIP();
            StringTokenizer st = new StringTokenizer(newIP, ".");
            for (int i = 0; i < 3; i++) {
                nasip[i] = st.nextToken();
            }

            st = new StringTokenizer(localhost.getHostAddress(), ".");
            for (int i = 0; i < 3; i++) {
                localip[i] = st.nextToken();
            }

            if (localip[0].equals(nasip[0]) && localip[1].equals(nasip[1]) && localip[2].equals(nasip[2])) {
                return false;
            }
            return true;

        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }
        return false;
    }

public void refreshUI() {

}

/**
 * Delegates to Settings, which reports whether the work in progress has finished.
 */
private boolean checkDoing() {
        return setting.checkDoing();
    }

    /**
     * Writes the shared flag; it is called from timer and worker threads as well as the event
     * thread.
     */
    private void setDoing(boolean doing) {
        setting.processDoing = doing;
    }

    /**
     * Fills column 1 of rows 0 to 5 and, on the way, sets the device name and volume status that
     * the apply task reads. The name "already" marks a setup with no drive to map: it shows N/A in
     * row 5 and makes the mount task skip mounting.
     */
    private void setValue() {
        summaryTable.getModel().setValueAt(setting.getHostname(), 0, 1);
        float timeZone = setting.getTimeZone();
        String gmt = getTimeZoneInString(timeZone);
        summaryTable.getModel().setValueAt(gmt, 1, 1);
        summaryTable.getModel().setValueAt(setting.getDate(), 2, 1);
        summaryTable.getModel().setValueAt(setting.getIP(), 3, 1);
        // With no disks, only rows 0 to 4 are filled and row 5 stays empty; none of the device
        // name updates below take place.
        if (setting.getTotalDisk() == 0) {
            summaryTable.getModel().setValueAt(bundle.getString("No Disk"), 4, 1);
        } else {
            // disks exist
            if (setting.getLogicalDisk() == 0) {
                // No logical and no free disks: the volume status is set to none and the device
                // name to "already".
                if (setting.getFreeDisk() == 0) {
                    summaryTable.getModel().setValueAt(bundle.getString("nofreedisk"), 4, 1);
                    setting.setVolumeStatus("none", "none");
                    setting.setDeviceName("already");
                } else {
                    // Free disks but no logical disk: a volume is to be created, shown either as
                    // automatic or by its type; on Mac the device name becomes "public".
                    if (setting.getVolumeStatus().equals("Automatic")) {
                        summaryTable.getModel().setValueAt(bundle.getString("automatic"), 4, 1);
                    } else {
                        summaryTable.getModel().setValueAt(setting.getVolumeType(), 4, 1);
                    }

                    if (os_type == MainResource.OS_WINDOWS) {
                    } else if (os_type == MainResource.OS_MAC) {
                        setting.setDeviceName("public");
                    }
                }
            } else {
                // A logical disk already exists, so no volume is created and the status is set to
                // none.
                summaryTable.getModel().setValueAt(bundle.getString("volumecreated"), 4, 1);
                setting.setVolumeStatus("none", "none");

                if (os_type == MainResource.OS_WINDOWS) {
                } else if (os_type == MainResource.OS_MAC) {
                    setting.setDeviceName("public");
                }
            }
            // The mapping row is decided after the storage row, so this block can override the
            // device name set above; any case that shows N/A here also sets it to "already".
            boolean isADUser = setting.getISADUser();
            if (isADUser) {
                summaryTable.getModel().setValueAt("N/A", 5, 1);
                setting.setDeviceName("already");
            } else {
                boolean useFixIP = !setting.getDHCP();
                if (useFixIP) {
                    // A mapping is shown only for a static address in the same first three parts
                    // as this machine, per checkIP_Class; Mac shows and stores PUBLIC, while
                    // Windows shows the device name already held in Settings.
                    boolean isSameIP = !checkIP_Class();
                    if (isSameIP) {
                        if ("already".equals(setting.getDeviceName())) {
                            summaryTable.getModel().setValueAt("N/A", 5, 1);
                        } else {
                            if (os_type == MainResource.OS_MAC) {
                                summaryTable.getModel().setValueAt("PUBLIC", 5, 1);
                                setting.setDeviceName("PUBLIC");
                            } else if (os_type == MainResource.OS_WINDOWS) {
                                summaryTable.getModel().setValueAt(setting.getDeviceName(), 5, 1);
                            }
                        }
                    } else {
                        summaryTable.getModel().setValueAt("N/A", 5, 1);
                        setting.setDeviceName("already");
                    }
                } else {
                    summaryTable.getModel().setValueAt("N/A", 5, 1);
                    setting.setDeviceName("already");
                }
            }

        }
    }


    /**
     * Formats an hour offset as GMT with a sign, whole hours and minutes: 0 gives "GMT", 8 gives
     * "GMT+8:00", 5.5 gives "GMT+5:30", and -3.75 gives "GMT-3:45", the fraction being rounded to
     * whole minutes.
     */
    public static String getTimeZoneInString(float timeZone) {
        if (timeZone == 0) {
            return "GMT";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("GMT");

        if (timeZone > 0) {
            sb.append("+");
        } else {
            sb.append("-");
        }

        timeZone = Math.abs(timeZone);
        sb.append((int) timeZone);
        sb.append(":");
        // fractional hours converted to minutes
        int tz = Math.round((timeZone - (int) timeZone) * 60);
        if (tz == 0) {
            sb.append("00");
        } else {
            sb.append(String.valueOf(tz));
        }
        return sb.toString();
    }

private void showProgress() {

    }

    private String getDrive() throws Exception {
        Process exe = null;

        try {

            exe = Runtime.getRuntime().exec("mount");

            String buffer = null;
            StringBuffer readmessage = new StringBuffer();

            BufferedReader reader = new BufferedReader(new InputStreamReader(exe.getInputStream(), "utf-8"));

            while ((buffer = reader.readLine()) != null) {
                readmessage.append(buffer);
            }
            exe.waitFor();
            reader.close();
            return readmessage.toString();

        } catch (Exception ex) {
            return null;
        }

    }

    private String checkMounted() throws Exception {
        String readmessage = getDrive();
        ArrayList device = new ArrayList();

        String hostName = mainresource.getNASData().getAlias();

        boolean hasMountedFolder = readmessage.indexOf(hostName) > 0;

        int index = readmessage.indexOf(hostName);
        int onIndex = 0;
        int endIndex = 0;
        String folderPath = null;

        while (hasMountedFolder) {
            readmessage = readmessage.substring(index - 14);
            onIndex = readmessage.indexOf("on");
            endIndex = readmessage.indexOf("(");
            folderPath = readmessage.substring(onIndex + 2, endIndex - 1);
            device.add(folderPath);
            readmessage = readmessage.substring(endIndex + 1);
            hasMountedFolder = (readmessage.indexOf(hostName) > 0);
            index = readmessage.indexOf(hostName);
        }

        String mountPath = "/Volumes/" + hostName + "@" + "PUBLIC";

        for (int i = 0; i < device.size(); i++) {
            String node = ((String) device.get(i)).trim();

            if (mountPath.equals(node)) {
                return node;
            }
        }

        return "already";
    }

    // Variables declaration - do not modify
    private javax.swing.JButton finishButton;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JLabel summaryLabel;
    private javax.swing.JSeparator summarySeparator;
    private javax.swing.JTable summaryTable;
    private MercuryScrollPane summaryScrollPane;
    private javax.swing.JButton previousButton;
    private javax.swing.JLabel statusLabel;

    public String getProperty(String name) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
