/*
 * Shows the sync event log, read from the SYNCEVENTLOG table through the SmartDB connection pool,
 * as a sortable table in a panel with a level filter and Save and ClearAll buttons. A TimerTask on
 * the plugin's schedule timer runs checkTableRecord every 30 seconds. That method counts the rows,
 * archives or deletes them once there are too many, and stores the count in previous_event. It
 * then posts initValue to the Swing thread, which rebuilds the table only when that count differs
 * from current_event. getEventLog turns each row into a Vector of four strings, and
 * getFillEventLog pads the list to 50 rows for display.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi2.Main;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class EventLog extends JPanel implements SubpluginInterface {
    /**
     * Java runs field initializers in the order they are written, so this bundle must be declared
     * above the three header strings that read from it.
     */
    private ResourceBundle resourceBundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
    private MainResource mainResource;
    private JTableModel tmTableModel;
    private TableColumnModel tcmColumnModel;
    private static final long lIntervalTime = 1000 * 30;
    /**
     * The value is the filter combo box's selected index, since its items are ALL, INFO and ERROR
     * in that order. getEventLog maps it to a WHERE clause on the level column.
     */
    private int iFilterType = 0; //0->all,1->Info,2->Error

    // variables for Database access
    private SmartDB nasDB;

    private final String table_header_date = resourceBundle.getString("Date/Time");
    private final String table_header_level = resourceBundle.getString("Level");
    private final String table_header_description = resourceBundle.getString("Description");
    /** Creates new form EventLog */
    public EventLog(MainResource mainResource) {
        // initComponents has to run before the OS check and doPartialRelayout, because both of
        // them use the buttons and labels it creates.
        this.mainResource = mainResource;
        resourceBundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
        nasDB = mainResource.getSmartDB();
        initComponents();

        int os_type = mainResource.getOS();
        // The button fill depends on the value from mainResource.getOS(). Any other value leaves
        // the look-and-feel default in place.
        if (os_type == 12288) {
            saveButton.setContentAreaFilled(false);
            clearButton.setContentAreaFilled(false);
        } else if (os_type == 4096) {
            saveButton.setContentAreaFilled(true);
            clearButton.setContentAreaFilled(true);
        }

        doPartialRelayout();
        filterComboBox.setOpaque(false);

        getDate();
        if (nasDB == null) {
            nasDB = mainResource.getSmartDB();
        }
        // This replaces the JTable that initComponents built and placed in the scroll pane. The
        // new one is shown only once initValue or the filter action calls setView.
        jtEventList = new JTable();
        jtEventList.setRowHeight(21);
        jtEventList.setFocusable(false);
        jtEventList.setCellSelectionEnabled(false);
        jtEventList.setOpaque(false);
        jtEventList.setGridColor(PluginInterface.COLOR_TABLE_CELL_LINE);

        // There is one TableHeader for each shown column, in the order date, level, description.
        Vector vTableHeader = new Vector();
        vTableHeader.add(new TableHeader(table_header_date, 0, 0));
        vTableHeader.add(new TableHeader(table_header_level, 0, 0));
        vTableHeader.add(new TableHeader(table_header_description, 0, 2));
        // The model is built once and reused. initValue and the filter action only swap its data
        // and rebuild the column model.
        tmTableModel = new JTableModel();
        tmTableModel.setTableHeader(vTableHeader);

        // The task is kept in the static taskSchedule, so building a second EventLog replaces the
        // reference to the first panel's task.
        Timer tFlashTable = mainResource.getScheduleTimer();
        taskSchedule = new TimerTask() {

            public void run() {
                // The database work runs on the timer's thread. initValue touches Swing
                // components, so it is posted to the event thread through invokeLater rather than
                // called here.
                checkTableRecord();
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        initValue();
                    }
                });
            }
        };

        // A delay of 0 runs the first check and table build at once, then repeats every
        // lIntervalTime (30,000 ms). The check runs on the timer's thread, the table build on the
        // Swing event thread.
        tFlashTable.schedule(taskSchedule, 0, lIntervalTime);


    }
    /**
     * MAX_TOTAL_COUNT is tested before MAX_SAVE_COUNT. For example, 2000 rows are deleted with no
     * archive, 1200 rows are archived and then deleted, and 800 rows are left alone.
     */
    private final int MAX_TOTAL_COUNT = 2000; //delete db data if total count >= MAX_TOTAL_COUNT
    private final int MAX_SAVE_COUNT = 1000; //save db data to file if total count >= MAX_SAVE_COUNT
    /**
     * This starts at -1 so it differs from any count checkTableRecord can store, which makes the
     * first initValue call always build the table.
     */
    private int current_event = -1;
    private int previous_event = 0;
    private JButton clearButton;
    private JLabel eventFilterLabel;
    private JComboBox filterComboBox;
    private JTable jtEventList;
    private JLabel mainTitle;
    private MercuryScrollPane eventListScrollPane;
    private JButton saveButton;
    private JLabel subTitle;
    /**
     * The field is public and static, so it holds only the task of the most recently built panel.
     */
    public static TimerTask taskSchedule;

    /**
     * Runs on the schedule timer every 30 seconds. It stores the current row count in
     * previous_event, which initValue compares against. Once the count reaches MAX_SAVE_COUNT,
     * every row is written to a file under the home folder's log folder and deleted, and the count
     * is reset to 0; at MAX_TOTAL_COUNT every row is deleted without being written.
     */
    private void checkTableRecord() {
        Connection connection = null;
        Statement statement = null;
        ResultSet rSet = null;
        try {
            // get Connection to Database

            connection = nasDB.getConnection();

            statement = connection.createStatement();

            String queryString = "SELECT COUNT(*) AS TotalCount FROM SYNCEVENTLOG";
            rSet = statement.executeQuery(queryString);

            if (rSet.next()) {
                // The count is read as a string and parsed. It becomes the value initValue
                // compares against even when no archive or delete follows.
                int totalRecord = Integer.valueOf(rSet.getString("TotalCount")).intValue();
                previous_event = totalRecord;


                if (totalRecord >= MAX_TOTAL_COUNT) {
                    queryString = "DELETE FROM SYNCEVENTLOG";
                    statement.executeUpdate(queryString);
                    previous_event = 0;
                } else if (totalRecord >= MAX_SAVE_COUNT) {
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat();
                        Date date = new Date();
                        // The pattern gives a 14-digit stamp from year down to seconds, which
                        // keeps archive names from one second apart distinct.
                        dateFormat.applyPattern("yyyyMMddHHmmss");

                        //format date
                        StringBuffer buffer = new StringBuffer();
                        buffer = dateFormat.format(date, new StringBuffer(), new FieldPosition(0));

                        // This runs the external mkdir command on the home folder's log folder.
                        // waitFor blocks the timer thread until the command exits, so the folder
                        // exists before the file is created; the exit status is not checked.
                        Process mkLogDir = Runtime.getRuntime().exec(new String[]{"mkdir", System.getProperty("user.home") + File.separator + "log"});
                        mkLogDir.waitFor();
                        String filename = System.getProperty("user.home") + File.separator + "log" + File.separator + "SmartSYNC_Eventlog_" + buffer.toString() + ".log";
                        File fLog = new File(filename);
                        if (!fLog.exists()) {
                            fLog.createNewFile();
                        }

                        // As in the save action, a row with an empty column is not written.
                        boolean blEmptyColumn = false;
                        FileOutputStream fosLog = new FileOutputStream(fLog);
                        // Filter 0 reads rows of every level whatever the panel's filter is, so
                        // the archive holds the whole table.
                        final Vector vEventLog = getEventLog(0);
                        for (int i = 0; i < vEventLog.size(); i++) {
                            Vector vEventLogColumn = (Vector) vEventLog.get(i);
                            String sEventLogColumn = "";
                            blEmptyColumn = false;
                            for (int j = 0; j < vEventLogColumn.size(); j++) {
                                // Each line is written as date, level, description and the last
                                // column, joined by a tab and a pipe, with no separator after the
                                // last column. Lines here end in a bare newline.
                                if ("".equals((String) vEventLogColumn.get(j))) {
                                    blEmptyColumn = true;
                                    break;
                                }
                                if ((vEventLogColumn.size() - 1) == j) {
                                    sEventLogColumn = sEventLogColumn + (String) vEventLogColumn.get(j);
                                } else {
                                    sEventLogColumn = sEventLogColumn + (String) vEventLogColumn.get(j) + "\t|";
                                }
                            }
                            if (!blEmptyColumn) {
                                fosLog.write((sEventLogColumn + "\n").getBytes());
                            }
                        }
                        fosLog.close();

                        // The delete runs only after the file is written and closed. If writing
                        // throws, the catch below skips it, so the rows stay and previous_event
                        // keeps the count.
                        queryString = "DELETE FROM SYNCEVENTLOG";
                        statement.executeUpdate(queryString);
                        previous_event = 0;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The result set and statement are closed before the connection goes back to the
                // pool, on both the success and the failure path.
                if (rSet != null) rSet.close();
                if (statement != null) statement.close();
                nasDB.releaseConnection(connection);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The table is rebuilt only when checkTableRecord or the clear action has changed
     * previous_event. For example, a count of 37 followed by 37 again is skipped, while 37
     * followed by 0 rebuilds.
     */
    private void initValue() {
        if (previous_event == current_event) {
            return;
        } else {
            current_event = previous_event;
        }
        // This reads the database on the event thread, using the panel's current filter, and pads
        // the result to 50 rows so the table fills the view.
        Vector vEventLog = getFillEventLog(getEventLog(iFilterType), 50);

        tmTableModel.setTableData(vEventLog);
        // A fresh DefaultColumnModel is built from the model on each rebuild.
        // createDefaultColumnsFromModel then fills it from the model's headers.
        tcmColumnModel = new DefaultColumnModel(tmTableModel);

        jtEventList.setModel(tmTableModel);
        jtEventList.setColumnModel(tcmColumnModel);
        jtEventList.createDefaultColumnsFromModel();
        jtEventList.setShowGrid(false);
        jtEventList.setIntercellSpacing(new Dimension(0, 0));

        //add header to table
        tmTableModel.sortTable(jtEventList);
        JTableHeader jthTableHeader = jtEventList.getTableHeader();
        jthTableHeader.setUpdateTableInRealTime(true);

        jthTableHeader.addMouseListener(tmTableModel.new ColumnListener(jtEventList));
        jthTableHeader.setReorderingAllowed(false);
        jthTableHeader.setResizingAllowed(true);
        jthTableHeader.setDefaultRenderer(new MyRendererForHeader());
        jthTableHeader.setPreferredSize(new Dimension(0, 27));
        jthTableHeader.setOpaque(false);
        // The configured header and the table are handed to the scroll pane separately, matching
        // setColumeHeader(null) in initComponents before the table was built.
        eventListScrollPane.setColumeHeader(jthTableHeader);
        eventListScrollPane.setView(jtEventList);
    }

    /**
     * This does nothing; the table is refreshed by the timer task, the filter action and the clear
     * action.
     */
    public final void refreshUI() {
    }

    /**
     * Returns rows newest first as four strings each: the formatted date and time, column 3,
     * column 5 converted by RsyncFile.convertToNative, and column 6. Column 4 is not read.
     */
    public Vector getEventLog(int iFilterType) {

        Vector vEventLog = new Vector();

        Connection connection = null;
        Statement statement = null;
        ResultSet rSet = null;

        try {
            // get Connection to Database
            connection = nasDB.getConnection();

            statement = connection.createStatement();

            String queryString = "";

            // Any filter value other than 0, 1 or 2 leaves the query string empty. Whatever the
            // driver does with an empty query, any exception is caught below, and the rows read so
            // far are returned.
            if (iFilterType == 0) {
                queryString = "SELECT * FROM SYNCEVENTLOG ORDER BY date DESC";
            } else if (iFilterType == 1) {
                queryString = "SELECT * FROM SYNCEVENTLOG WHERE level='INFO' ORDER BY date DESC";
            } else if (iFilterType == 2) {
                queryString = "SELECT * FROM SYNCEVENTLOG WHERE level='ERROR' ORDER BY date DESC";
            }

            rSet = statement.executeQuery(queryString);

            while (rSet.next()) {
                Vector vEventLogColumn = new Vector();
                // Column 1 is split on '-' as year-month-day and column 2 on ':', then rebuilt as
                // month/day/year followed by hour:minute:second. A value with fewer parts throws,
                // and the catch below turns that into an early end of the list.
                String[] arrDate = rSet.getString(1).split("-");
                String[] arrTime = rSet.getString(2).split(":");
                vEventLogColumn.add(arrDate[1] + "/" + arrDate[2] + "/" + arrDate[0] + " " + arrTime[0] + ":" + arrTime[1] + ":" + arrTime[2]);
                vEventLogColumn.add(rSet.getString(3));
                vEventLogColumn.add(RsyncFile.convertToNative(rSet.getString(5)));
                vEventLogColumn.add(rSet.getString(6));
                vEventLog.add(vEventLogColumn);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (rSet != null) rSet.close();
                if (statement != null) statement.close();
                nasDB.releaseConnection(connection);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return vEventLog;
    }

    /**
     * If there are already iRowCount rows or more, the same Vector is returned unchanged.
     * Otherwise a copy is padded; for example, 12 rows with an iRowCount of 50 gain 38 rows of
     * four empty strings.
     */
    public Vector getFillEventLog(Vector vEventLog, int iRowCount) {
        if (vEventLog.size() >= iRowCount) {
            return vEventLog;
        }
        // pad with empty rows up to iRowCount
        Vector vFillEventLog = new Vector();
        for (int i = 0; i < vEventLog.size(); i++) {
            vFillEventLog.add((Vector) vEventLog.get(i));
        }
        for (int i = 0; i < iRowCount - vEventLog.size(); i++) {
            Vector vEventLogColumn = new Vector();
            // Four empty strings match the column count of getEventLog's rows. The empty-column
            // check in the save loops would skip such a row.
            vEventLogColumn.add("");
            vEventLogColumn.add("");
            vEventLogColumn.add("");
            vEventLogColumn.add("");
            vFillEventLog.add(vEventLogColumn);
        }
        return vFillEventLog;
    }

    /** Sizes the title and filter label to their localized text.
     */
    private void doPartialRelayout(){
        // Both labels are measured with subTitle's font metrics, including eventFilterLabel, which
        // has its own font.
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/smartSYNC/resource/bundle/ResourceBundle");

        Font f = subTitle.getFont();
        FontMetrics fm = subTitle.getFontMetrics(f);
        

        String s = bundle.getString("Event Log");
        int size = fm.stringWidth(s);
        subTitle.setBounds(10, 60, size, 22);
        

        s = bundle.getString("Event Filter");
        size = fm.stringWidth(s);

        eventFilterLabel.setBounds(10, 325, size, 15);
        // The combo box starts 20 pixels before the label's measured right edge. For example, a
        // label 70 wide puts it at x = 60.
        filterComboBox.setBounds(10 + size - 20, 320, 110, 27);
    }
    
    /**
     * Creates every widget, wires the table, combo box and buttons to their handler methods, and
     * arranges them with GroupLayout.
     */
    private void initComponents() {

        mainTitle = new JLabel();
        jtEventList = new JTable();
        eventFilterLabel = new JLabel();
        filterComboBox = new JComboBox();
        saveButton = new JButton();
        clearButton = new JButton();
        subTitle = new JLabel();
        eventListScrollPane = new MercuryScrollPane();

        mainTitle.setFont(new java.awt.Font("Dialog", 1, 24));
        mainTitle.setForeground(new java.awt.Color(51, 102, 255));
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/smartSYNC/resource/bundle/ResourceBundle");
        mainTitle.setText(bundle.getString("Event Log"));

        jtEventList.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{

                }));
        jtEventList.setIntercellSpacing(new java.awt.Dimension(0, 0));
        jtEventList.setOpaque(false);
        jtEventList.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jtEventListMouseClicked(evt);
            }
        });

        eventFilterLabel.setFont(new java.awt.Font("Dialog", 0, 13));
        eventFilterLabel.setForeground(new java.awt.Color(255, 255, 255));
        eventFilterLabel.setText(bundle.getString("Event Filter"));

        filterComboBox.setFont(new java.awt.Font("Dialog", 0, 12));
        // The item order must stay ALL, INFO, ERROR, because the selected index is used directly
        // as iFilterType.
        filterComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"ALL", "INFO", "ERROR"}));
        filterComboBox.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterComboBoxActionPerformed(evt);
            }
        });

        saveButton.setFont(new java.awt.Font("Dialog", 0, 12));
        saveButton.setText(bundle.getString("Save"));
        saveButton.setFocusPainted(false);
        saveButton.setMaximumSize(new java.awt.Dimension(95, 27));
        saveButton.setMinimumSize(new java.awt.Dimension(95, 27));
        saveButton.setPreferredSize(new java.awt.Dimension(95, 27));
        saveButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        clearButton.setBackground(new java.awt.Color(255, 204, 204));
        clearButton.setFont(new java.awt.Font("Dialog", 0, 12));
        clearButton.setText(bundle.getString("ClearAll"));
        clearButton.setFocusPainted(false);
        clearButton.setMaximumSize(new java.awt.Dimension(95, 27));
        clearButton.setMinimumSize(new java.awt.Dimension(95, 27));
        clearButton.setPreferredSize(new java.awt.Dimension(95, 27));
        clearButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        subTitle.setFont(new java.awt.Font("Dialog", 1, 18));
        subTitle.setForeground(new java.awt.Color(255, 255, 255));
        subTitle.setText(bundle.getString("Event Log"));

        eventListScrollPane.setForeground(new java.awt.Color(255, 255, 255));
        eventListScrollPane.setColumeHeader(null);
        eventListScrollPane.setHorizontionScrollBarDisplayed(false);
        eventListScrollPane.setUsingBorder(false);
        eventListScrollPane.setView(jtEventList);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The subtitle and the scroll pane stretch across the width. The bottom row holds the
        // label and combo box, then a gap that takes any extra width, then the clear and save
        // buttons against the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(subTitle, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
                    .add(eventListScrollPane, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(eventFilterLabel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(filterComboBox, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 36, Short.MAX_VALUE)
                        .add(clearButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(saveButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically, only the scroll pane grows: it has a 219 default and can take any extra
        // height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(subTitle, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(eventListScrollPane, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(4)
                    .add(eventFilterLabel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                    .add(filterComboBox, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .add(clearButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .add(saveButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
        );
    }

    /**
     * Repeats initValue's rebuild for the newly chosen filter, but always runs it and leaves
     * current_event unchanged.
     */
    private void filterComboBoxActionPerformed(ActionEvent evt) {
        iFilterType = filterComboBox.getSelectedIndex();

        Vector vEventLog = getFillEventLog(getEventLog(iFilterType), 50);
        
        tmTableModel.setTableData(vEventLog);
        tcmColumnModel = new DefaultColumnModel(tmTableModel);
        jtEventList.setModel(tmTableModel);
        jtEventList.setColumnModel(tcmColumnModel);
        jtEventList.createDefaultColumnsFromModel();
        jtEventList.setShowGrid(false);
        jtEventList.setIntercellSpacing(new Dimension(0, 0));

        //add header to table
        tmTableModel.sortTable(jtEventList);
        JTableHeader jthTableHeader = jtEventList.getTableHeader();
        jthTableHeader.setUpdateTableInRealTime(true);
        jthTableHeader.addMouseListener(tmTableModel.new ColumnListener(jtEventList));
        jthTableHeader.setReorderingAllowed(false);
        jthTableHeader.setResizingAllowed(true);
        jthTableHeader.setDefaultRenderer(new MyRendererForHeader());
        jthTableHeader.setPreferredSize(new Dimension(0, 27));
        jthTableHeader.setOpaque(false);
        eventListScrollPane.setColumeHeader(jthTableHeader);
        eventListScrollPane.setView(jtEventList);
    }

    /**
     * Offers a timestamped default file in Main.LOCATION_LOG, then writes the rows of the current
     * filter, unpadded, with lines ending in "\r\n". Cancelling the chooser writes nothing, and
     * choosing an existing file overwrites it.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat();
            Date date = new Date();
            dateFormat.applyPattern("yyyyMMddHHmmss");

            //format date
            StringBuffer buffer = new StringBuffer();
            buffer = dateFormat.format(date, new StringBuffer(), new FieldPosition(0));

            File logDir = new File(Main.LOCATION_LOG);
            if (!logDir.exists()) {
                // mkdir creates only the last folder of the path, and its result is not checked.
                logDir.mkdir();
            }

            String filename = Main.LOCATION_LOG + File.separator + "SmartSYNC_EventLog_" + buffer.toString() + ".txt";
            File fLog = new File(filename);

            JFileChooser jfcLog = new JFileChooser();
            jfcLog.setSelectedFile(fLog);

            jfcLog.setFileSelectionMode(JFileChooser.FILES_ONLY);

            int iReturn = jfcLog.showSaveDialog(this);

            // A row with an empty column is not written.
            boolean blEmptyColumn = false;

            if (iReturn == JFileChooser.APPROVE_OPTION) {
                fLog = jfcLog.getSelectedFile();
                FileOutputStream fosLog = new FileOutputStream(fLog.getAbsolutePath());
                Vector vEventLog = getEventLog(iFilterType);
                for (int i = 0; i < vEventLog.size(); i++) {
                    Vector vEventLogColumn = (Vector) vEventLog.get(i);
                    String sEventLogColumn = "";
                    blEmptyColumn = false;
                    for (int j = 0; j < vEventLogColumn.size(); j++) {
                        if ("".equals((String) vEventLogColumn.get(j))) {
                            blEmptyColumn = true;
                            break;
                        }
                        if ((vEventLogColumn.size() - 1) == j) {
                            sEventLogColumn = sEventLogColumn + (String) vEventLogColumn.get(j);
                        } else {
                            sEventLogColumn = sEventLogColumn + (String) vEventLogColumn.get(j) + "\t|";
                        }
                    }
                    if (!blEmptyColumn) {
                        fosLog.write((sEventLogColumn + "\r\n").getBytes());
                    }
                }
                fosLog.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The pooled connection is taken before the confirmation dialog and held while the dialog is
     * open. It is released in finally whether or not the user confirms.
     */
    private void clearButtonActionPerformed(ActionEvent evt) {
        Connection connection = null;
        Statement statement = null;

        try {
            connection = nasDB.getConnection();
            statement = connection.createStatement();

            int iResult = NaviDialog.showConfirmDialog();


            if (iResult == JOptionPane.OK_OPTION) {
                statement.execute("DELETE FROM SYNCEVENTLOG");
                // Setting the count to 0 makes initValue rebuild the now-empty table unless
                // current_event is already 0.
                previous_event = 0;
                initValue();
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (statement != null) statement.close();
                nasDB.releaseConnection(connection);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void jtEventListMouseClicked(MouseEvent evt) {
        Point point = evt.getPoint();
        String value = (String) jtEventList.getValueAt(point.x, point.y);
    }

    /**
     * Returns Date.toString for the current time, with spaces and colons replaced by underscores.
     */
    private String getDate() {
        Calendar localCalendar = Calendar.getInstance();
        return localCalendar.getTime().toString().replaceAll(" ", "_").replaceAll(":", "_");
    }

    /**
     * Always throws, for any property name.
     */
    public String getProperty(String property) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getName() {
        return "Eventlog";
    }

    /**
     * Turns each backslash followed by three digits into one byte with that octal value, then
     * decodes all the bytes as UTF-8. For example, "\303\251" becomes bytes 0xC3 0xA9 and so the
     * single character é.
     */
    public String convertToNative(String sLine) {
        String sFinalLine = "";
        try {
            char lineArray[] = sLine.toCharArray();
            int idx = 0;
            ByteArrayOutputStream outBuf = new ByteArrayOutputStream();


            while (idx < lineArray.length) {
                // Other characters go through write(int), which keeps only the low eight bits of
                // each char.
                char c = lineArray[idx++];
                if (c == '\\') {

                    char c1 = lineArray[idx];
                    char c2 = lineArray[idx + 1];
                    char c3 = lineArray[idx + 2];

                    // The digits 8 or 9 pass isDigit but make the octal parse throw. That
                    // exception, or one from a backslash within three characters of the end, is
                    // caught, and an empty string is returned.
                    if (Character.isDigit(c1) && Character.isDigit(c2) && Character.isDigit(c3)) {
                        int result = Integer.parseInt("" + c1 + c2 + c3, 8);
                        outBuf.write(result);

                        idx += 3;
                    } else {
                        outBuf.write(c);
                    }
                } else {
                    outBuf.write(c);
                }
            }
            sFinalLine = outBuf.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sFinalLine;
    }

    /**
     * Returns true for every event code without acting on it.
     */
    public boolean DispatchEvent(int iEvent) {
        return true;
    }
}
