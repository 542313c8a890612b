/*
 * Shows the backup schedules stored in the database for the current device and user as a sortable
 * table, and lets the user start, modify or delete the selected schedule. The constructor builds
 * the widgets in initComponents, then initValue reads the device identity from MainResource, loads
 * rows through getScheduleList, pads them with getFillScheduleList and puts the new table into the
 * scroll pane. A selection listener enables the three buttons only when a row with content is
 * selected. Each button handler reads the schedule key from column 4 of the selected row. Delete
 * removes the schedule's database rows and rebuilds the list, modify swaps this panel's content
 * for a BackupSetup through refreshUI, and start hands a DoBackup to Schedule.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.das.tool.MountPointHandler;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ScheduleList extends JPanel implements SubpluginInterface {

    /**
     * Supplies the OS code, database, device kind (NAS or DAS), device data and the login used
     * throughout this panel.
     */
    MainResource mainResource;
    private ResourceBundle resourceBundle;
    LogEvent leLogEvent;
    /**
     * Device identifier that every schedule query filters on; set in initValue and never cleared.
     */
    String MAC;
    String USERNAME;
    String PASSWORD;
    /**
     * Replaced by a new model on each initValue call, so it always belongs to the table currently
     * shown.
     */
    private JTableModelSchedule tmTableModel;
    private JTable jtHeader;
    private TableColumnModel tcmColumnModel;
    private SmartDB nasDB;
    /**
     * Selection model of the current table; each rebuild adds a fresh ListSelectionHandler to the
     * new table's model.
     */
    ListSelectionModel lsmTableModel;
    static final boolean blDebug = false;
    RandomAccessFile rafLog;
    String sLog = "";
    /**
     * Recreated by every initValue call, so the handlers read the model through this field when
     * the event fires rather than holding an older table.
     */
    private JTable jtScheduleList;
    private JButton deleteButton;
    private JTable jtPlaceholder;
    private JLabel mainTitle;
    private MercuryScrollPane scheduleListScrollPane;
    private JButton modifyButton;
    private JButton startButton;
    private JLabel subTitle;

    /** Creates new form ScheduleList */
    public ScheduleList(MainResource mainResource) {
        this.mainResource = mainResource;
        resourceBundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
        // initComponents must run first, because the OS branch below and initValue both use the
        // buttons and scroll pane it creates.
        initComponents();

        // Only the OS codes 12288 and 4096 change how the buttons paint; any other value keeps
        // Swing's default for content-area filling.
        int osType = mainResource.getOS();
        if (osType == 12288) {
            startButton.setContentAreaFilled(false);
            deleteButton.setContentAreaFilled(false);
            modifyButton.setContentAreaFilled(false);
        } else if (osType == 4096) {
            startButton.setContentAreaFilled(true);
            deleteButton.setContentAreaFilled(true);
            modifyButton.setContentAreaFilled(true);
        }

        Font fontLabel2 = subTitle.getFont();
        FontMetrics fontMetricsLabel2 = subTitle.getFontMetrics(fontLabel2);
        int lengthLabel2 = fontMetricsLabel2.stringWidth(resourceBundle.getString("Schedule List"));

        int label2X = 0 + 10 + lengthLabel2 + 10;

        initValue();
    }

    /**
     * Builds the table from the database and installs it. It runs once from the constructor and
     * again after every delete, each time creating a new model, table, column model and header, so
     * the previous table and its listeners are dropped with it.
     */
    private void initValue() {
        nasDB = mainResource.getSmartDB();
        leLogEvent = new LogEvent(mainResource);

        // A NAS uses its own MAC. A DAS uses one fixed MAC string. If the device is neither, MAC
        // keeps its earlier value.
        if (mainResource.isNAS()) {
            MAC = mainResource.getNASData().getMAC();
        } else if (mainResource.isDAS()) {
            MAC = "00:00:00:00:00:00";
        }
        // The login is used to filter NAS rows by owner and is passed to DoBackup when a NAS
        // schedule is started.
        USERNAME = mainResource.getUsername();
        PASSWORD = mainResource.getPassword();

        // 테이블 모델 만들기
        Vector vTableHeader = new Vector();
        // Each header takes a localized title and two SwingConstants alignments; only Type uses
        // CENTER for both, and the text columns use LEFT for the second.
        vTableHeader.add(new TableHeaderSchedule(resourceBundle.getString("Type"), SwingConstants.CENTER, SwingConstants.CENTER));
        vTableHeader.add(new TableHeaderSchedule(resourceBundle.getString("Source"), SwingConstants.CENTER, SwingConstants.LEFT));
        vTableHeader.add(new TableHeaderSchedule(resourceBundle.getString("Destination"), SwingConstants.CENTER, SwingConstants.LEFT));
        vTableHeader.add(new TableHeaderSchedule(resourceBundle.getString("Description"), SwingConstants.CENTER, SwingConstants.LEFT));
        // Each real row holds five cells: type label, filtered source paths, destination, time
        // text and key. Padding to 50 rows fills the visible area with blank rows.
        Vector vScheduleList = getFillScheduleList(getScheduleList(), 50);
        tmTableModel = new JTableModelSchedule();
        tmTableModel.setTableHeader(vTableHeader);
        tmTableModel.setTableData(vScheduleList);
        // The column model is built from the table model, and createDefaultColumnsFromModel below
        // fills it after both are attached to the table.
        tcmColumnModel = new DefaultColumnModelSchedule(tmTableModel);
        // 테이블 세팅하기
        jtScheduleList = new JTable();
        jtScheduleList.setModel(tmTableModel);
        jtScheduleList.setColumnModel(tcmColumnModel);

        // Fixed 21-pixel rows, matching the 27-pixel header height set below.
        jtScheduleList.setRowHeight(21);

        jtScheduleList.createDefaultColumnsFromModel();

        //테이블 포커스 없애기
        jtScheduleList.setFocusable(false);
        jtScheduleList.setIntercellSpacing(new Dimension(0, 0));
        jtScheduleList.setShowGrid(false);
        jtScheduleList.setOpaque(false);

        // 정렬 리스너 달기
        tmTableModel.sortTable(jtScheduleList);
        JTableHeader jthTableHeader = jtScheduleList.getTableHeader();
        jthTableHeader.setUpdateTableInRealTime(true);
        jthTableHeader.addMouseListener(tmTableModel.new ColumnListener(jtScheduleList));
        // Columns keep their order, and only their widths can be changed by dragging.
        jthTableHeader.setReorderingAllowed(false);
        jthTableHeader.setResizingAllowed(true);
        // 테이블 헤더 설정
        jthTableHeader.setDefaultRenderer(new MyRendererForHeader());
        jthTableHeader.setPreferredSize(new Dimension(0, 27));
        jthTableHeader.setOpaque(false);
        // 선택모델
        lsmTableModel = jtScheduleList.getSelectionModel();
        // The listener runs on every selection change and decides whether the three buttons are
        // enabled.
        lsmTableModel.addListSelectionListener(new ListSelectionHandler());
        // The schedule table replaces the empty jtPlaceholder placed in the pane by initComponents.
        scheduleListScrollPane.setColumeHeader(jthTableHeader);
        scheduleListScrollPane.setView(jtScheduleList);
    }

    /**
     * The no-argument form leaves the panel unchanged; content is replaced only through the
     * overload that takes a panel.
     */
    public final void refreshUI() {
    }

    /**
     * Removes every child of this panel and lays out the given panel alone, stretching from
     * 400x300 defaults to any size. The modify handler uses this to show BackupSetup in place of
     * the list. The given panel is made non-opaque so this panel's background shows through.
     */
    public final void refreshUI(JPanel panel) {
        panel.setOpaque(false);
        removeAll(); // 기존 컴포넌트 삭제
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(panel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(panel, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));
        updateUI();
    }

    /**
     * Runs two passes. The first reads the device's schedules into four-cell rows of type,
     * destination, time text and key. The second looks up each key's BACKUPTREE paths and builds
     * the final five-cell rows. It also disables the three buttons, because the table is about to
     * be rebuilt with nothing selected. Any exception is printed, and whatever rows were completed
     * before it are returned.
     */
    public Vector getScheduleList() {

        Vector vScheduleList = new Vector();
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rSet = null;

        try {
            connection = nasDB.getConnection();
            String queryString = "";
            String[] arrWeek = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

            Vector vTempScheduleList = new Vector();

            // The NAS query joins CONFIG on keynumber and filters by MAC. The DAS query filters by
            // MAC and by the device's VPD key stored in the product column. Both order rows by
            // keynumber.
            if (mainResource.isNAS()) {
                statement = connection.prepareStatement("SELECT * FROM BKSCHEDULE,CONFIG where BKSCHEDULE.keynumber = CONFIG.keynumber AND BKSCHEDULE.mac=? ORDER BY BKSCHEDULE.keynumber ASC");
                statement.setString(1, MAC);
                rSet = statement.executeQuery();
            } else if (mainResource.isDAS()) {
                statement = connection.prepareStatement("SELECT * FROM BKSCHEDULE" + " where mac=? AND product =? ORDER BY keynumber ASC");
                statement.setString(1, MAC);
                statement.setString(2, mainResource.getDASData().getVPDKey());
                rSet = statement.executeQuery();
            }

            while (rSet.next()) {
                // On a NAS, rows owned by any other user are skipped. The comparison uses the
                // username held by MainResource at query time.
                if (mainResource.isNAS()) {
                    String sUserName = rSet.getString("username");
                    if (!mainResource.getUsername().equals(sUserName)) {
                        continue;
                    }
                }

                String sType = rSet.getString("type");
                String sWeek = rSet.getString("s_week");
                String sHour = rSet.getString("s_hour");
                String sMinute = rSet.getString("s_minute");
                String sDestination = rSet.getString("destination");
                String sState = rSet.getString("state");
                String sKey = rSet.getString("keynumber");

                // 스케줄내용만들기
                String sTime = "";
                Vector vScheduleColumn = new Vector();

                // Type "0" uses the hour as a period. Types "1" and "2" pad one-digit hours and
                // minutes, and "2" also indexes arrWeek by s_week, with 0 meaning Sunday. For
                // example, type "2" with hour "9", minute "5" and week "1" gives " At 09:05 every
                // Monday". Any other type adds no label and leaves the time empty.
                if (sType.equals("0")) { // Interval
                    vScheduleColumn.add("Interval");
                    sTime = " Every " + sHour + " Hour.";
                } else if (sType.equals("1")) { // Daily
                    vScheduleColumn.add("Daily");
                    sTime = " At " + ((sHour.length() == 1) ? "0" + sHour : sHour) + ":" + ((sMinute.length() == 1) ? "0" + sMinute : sMinute) + " everyday.";
                } else if (sType.equals("2")) { // Weekly
                    vScheduleColumn.add("Weekly");
                    sTime = " At " + ((sHour.length() == 1) ? "0" + sHour : sHour) + ":" + ((sMinute.length() == 1) ? "0" + sMinute : sMinute) + " every " + arrWeek[Integer.parseInt(sWeek)];
                }
                // A destination equal to the login name is shown as "Home"; any other destination
                // is shown as stored.
                if (sDestination.equals(mainResource.getUsername())) {
                    vScheduleColumn.add("Home");
                } else {
                    vScheduleColumn.add(sDestination);
                }
                vScheduleColumn.add(sTime);
                // The key goes last in this row, at index 3. The second pass reads it there and
                // moves it to index 4 once the source column is inserted.
                vScheduleColumn.add(sKey);

                vTempScheduleList.add(vScheduleColumn);
            }
            // 스케줄러 소스리스트 필터링하기..
            rSet.close();
            statement.close();
            // One prepared statement is reused for all schedules and is rebound with each key.
            statement = connection.prepareStatement("select path from BACKUPTREE where keynumber=? order by path ASC");
            Vector vSchedule;
            for (int i = 0; i < vTempScheduleList.size(); i++) {

                vSchedule = (Vector) vTempScheduleList.get(i);
                Vector vScheduleColumn = new Vector();
                String sKey = (String) vSchedule.get(3);
                statement.setString(1, sKey);
                rSet = statement.executeQuery();
                //상위폴더 체크 방법 path 를 ; 단위 로 잘개 푼다 푼 애중 다른 애가 포함된 애가 한개 일때 그애를 유지해서 모인다
                String sFilterPath = "";
                while (rSet.next()) {
                    sFilterPath = sFilterPath + rSet.getString(1) + ";";
                }
                // Drops the trailing ";". If a key has no BACKUPTREE rows, the string is empty,
                // substring throws, and the outer catch ends the loop with only the rows already
                // built.
                sFilterPath = sFilterPath.substring(0, sFilterPath.length() - 1);
                String result = "";
                String[] arrSplitAll = sFilterPath.split(";");
                // A path always matches itself, so a count of 1 means no other path contains it.
                // For example, "/a", "/a/b" and "/c" give counts 2, 1 and 1, so the result is
                // "/a/b;/c". The match uses indexOf, not a prefix test, and two identical paths
                // count each other, so both are dropped.
                for (int s = 0; s < arrSplitAll.length; s++) {
                    String sSplitPath = arrSplitAll[s];
                    int countIN = 0;
                    for (int ss = 0; ss < arrSplitAll.length; ss++) {
                        String sOtherPath = arrSplitAll[ss];
                        if (sOtherPath.indexOf(sSplitPath) != -1) {
                            countIN++;
                        }
                    }

                    if (countIN == 1) {
                        result = result + sSplitPath + ";";
                    }
                }
                result = result.substring(0, result.length() - 1);

                // Final cell order is type, sources, destination, time, key. The handlers depend
                // on this, reading columns 1, 2 and 4 and testing column 3 in the listener.
                vScheduleColumn.add(vSchedule.get(0));
                vScheduleColumn.add(result);
                vScheduleColumn.add(vSchedule.get(1));
                vScheduleColumn.add(vSchedule.get(2));
                vScheduleColumn.add(vSchedule.get(3));
                vScheduleList.add(vScheduleColumn);
            }
            // Buttons stay disabled until the listener sees a selected row with content.
            startButton.setEnabled(false);
            modifyButton.setEnabled(false);
            deleteButton.setEnabled(false);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (rSet != null) {
                    rSet.close();
                }
                if (statement != null) {
                    statement.close();
                }
                // The connection goes back to the SmartDB pool even when a query fails.
                nasDB.releaseConnection(connection);
            } catch (SQLException se) {
                se.printStackTrace();
            }
        }

        return vScheduleList;
    }

    /**
     * Returns the same vector when it already has at least iRowCount rows. Otherwise it copies the
     * rows and appends rows of four empty strings; for example, 3 rows with a count of 50 gives 47
     * blank rows. Blank rows have no key cell, and the listener relies on their empty column 3 to
     * keep the buttons disabled.
     */
    public Vector getFillScheduleList(Vector vScheduleList, int iRowCount) {
        if (vScheduleList.size() >= iRowCount) {
            return vScheduleList;
        }

        Vector vFillScheduleList = new Vector();
        for (int i = 0; i < vScheduleList.size(); i++) {
            vFillScheduleList.add((Vector) vScheduleList.get(i));
        }

        for (int i = 0; i < iRowCount - vScheduleList.size(); i++) {
            Vector vScheduleListColumn = new Vector();
            vScheduleListColumn.add("");
            vScheduleListColumn.add("");
            vScheduleListColumn.add("");
            vScheduleListColumn.add("");

            vFillScheduleList.add(vScheduleListColumn);
        }
        return vFillScheduleList;
    }

    /**
     * Overwrites the file at path with the bytes of cmd in the platform default charset. It then
     * polls until the path exists as a regular file and returns true. Any exception, including a
     * failed open or write, returns false.
     */
    public boolean CreateFile(String path, String cmd) {
        try {
            FileOutputStream fs = new FileOutputStream(path);
            fs.write(cmd.getBytes());
            fs.close();
            File tmpSocketFile;
            do {
                tmpSocketFile = new File(path);
            } while (tmpSocketFile.isFile() == false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        mainTitle = new JLabel();
        jtPlaceholder = new JTable();
        subTitle = new JLabel();
        deleteButton = new JButton();
        modifyButton = new JButton();
        startButton = new JButton();
        scheduleListScrollPane = new MercuryScrollPane();

        mainTitle.setFont(new java.awt.Font("Dialog", 1, 24));
        mainTitle.setForeground(new java.awt.Color(51, 102, 255));
        // Same bundle as the constructor's, addressed with slashes instead of dots.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/alderia/smartNavi/plugins/smartSYNC/resource/bundle/ResourceBundle"); // NOI18N
        mainTitle.setText(bundle.getString("Schedule List")); // NOI18N

        jtPlaceholder.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{

                }));
        jtPlaceholder.setIntercellSpacing(new java.awt.Dimension(0, 0));
        jtPlaceholder.setOpaque(false);

        subTitle.setBackground(new java.awt.Color(181, 182, 184));
        subTitle.setFont(new java.awt.Font("Dialog", 1, 18));
        subTitle.setForeground(new java.awt.Color(255, 255, 255));
        subTitle.setText(bundle.getString("Schedule List")); // NOI18N

        deleteButton.setFont(new java.awt.Font("Dialog", 0, 12));
        deleteButton.setText(bundle.getString("Delete")); // NOI18N
        deleteButton.setFocusPainted(false);
        deleteButton.setMaximumSize(new java.awt.Dimension(95, 27));
        deleteButton.setPreferredSize(new java.awt.Dimension(95, 27));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        modifyButton.setFont(new java.awt.Font("Dialog", 0, 12));
        modifyButton.setText(bundle.getString("Modify")); // NOI18N
        modifyButton.setFocusPainted(false);
        modifyButton.setMaximumSize(new java.awt.Dimension(95, 27));
        modifyButton.setPreferredSize(new java.awt.Dimension(95, 27));
        modifyButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                modifyButtonActionPerformed(evt);
            }
        });

        startButton.setFont(new java.awt.Font("Dialog", 0, 12));
        startButton.setText(bundle.getString("Start")); // NOI18N
        startButton.setFocusPainted(false);
        startButton.setMaximumSize(new java.awt.Dimension(95, 27));
        startButton.setPreferredSize(new java.awt.Dimension(95, 27));
        startButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });

        scheduleListScrollPane.setForeground(new java.awt.Color(255, 255, 255));
        // The scroll pane shows no horizontal bar and no border.
        scheduleListScrollPane.setHorizontionScrollBarDisplayed(false);
        scheduleListScrollPane.setUsingBorder(false);
        scheduleListScrollPane.setView(jtPlaceholder);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the subtitle sits above, followed by a 200-pixel gap. The modify, delete
        // and start buttons, in that order, are right-aligned with the growing scroll pane, which
        // has an 18-pixel right margin.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(subTitle, GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE).add(200, 200, 200)).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.TRAILING).add(layout.createSequentialGroup().add(modifyButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(deleteButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(startButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)).add(scheduleListScrollPane, GroupLayout.DEFAULT_SIZE, 439, Short.MAX_VALUE)).add(18, 18, 18)))));
        // Vertically, the layout runs subtitle, a 3-pixel gap, the scroll pane taking the extra
        // height, the button row, then a 5-pixel bottom margin.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(subTitle).add(3, 3, 3).add(scheduleListScrollPane, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(modifyButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).add(layout.createParallelGroup(GroupLayout.BASELINE).add(startButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).add(deleteButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))).add(5, 5, 5)));
    }//GEN-END:initComponents

    /**
     * Runs only after the user confirms with YES. The log text uses column 1 (source paths) and
     * column 2 (time text) of the selected row. Rows are removed from BKSCHEDULE, BACKUPTREE and
     * CONFIG in that order on one connection. If a delete throws, the later ones are skipped and
     * no log entry is written. The list is rebuilt through initValue either way.
     */
    private void deleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        int iResult = NaviDialog.showConfirmDialog();
        if (iResult == JOptionPane.YES_OPTION) {
            JTableModelSchedule tmScheduleModel = (JTableModelSchedule) jtScheduleList.getModel();
            String sDestination = tmScheduleModel.getValueAt(jtScheduleList.getSelectedRow(), 1).toString();
            String sTime = tmScheduleModel.getValueAt(jtScheduleList.getSelectedRow(), 2).toString();
            String sKey = tmScheduleModel.getValueAt(jtScheduleList.getSelectedRow(), 4).toString();
            Connection connection = null;
            PreparedStatement statement = null;
            try {
                connection = nasDB.getConnection();
                statement = connection.prepareStatement("DELETE FROM BKSCHEDULE WHERE keynumber=?");
                statement.setString(1, sKey);
                statement.execute();
                statement.close();
                statement = connection.prepareStatement("DELETE FROM BACKUPTREE WHERE keynumber=?");
                statement.setString(1, sKey);
                statement.execute();
                statement.close();
                statement = connection.prepareStatement("DELETE FROM CONFIG WHERE keynumber=?");
                statement.setString(1, sKey);
                statement.execute();
                leLogEvent.writeSmartSYNCEvent("INFO", "", "The schedule that backups the  (" + sDestination + ")" + " " + sTime + " is deleted.");
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    statement.close();
                    nasDB.releaseConnection(connection);
                } catch (SQLException se) {
                    se.printStackTrace();
                }
            }

            initValue();
        }
    }//GEN-LAST:event_deleteButtonActionPerformed

    /**
     * Loads the schedule's BACKUPTREE rows into a SimTree, reading columns 1 to 4 by position as
     * father, name, path and state. It then reads the schedule's destination kind and opens
     * BackupSetup in place of the list. If no BKSCHEDULE row has the key, it returns without
     * changing the panel, and the finally block still closes everything.
     */
    private void modifyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_modifyButtonActionPerformed
        JTableModelSchedule tmScheduleModel = (JTableModelSchedule) jtScheduleList.getModel();
        String sKey = tmScheduleModel.getValueAt(jtScheduleList.getSelectedRow(), 4).toString();
        SimTree stBackup = new SimTree();

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rSet = null;
        try {
            connection = nasDB.getConnection();
            statement = connection.prepareStatement("SELECT * FROM BACKUPTREE WHERE keynumber=?");
            statement.setString(1, sKey);
            rSet = statement.executeQuery();

            while (rSet.next()) {
                String sFather = rSet.getString(1);
                String sName = rSet.getString(2);
                String sPath = rSet.getString(3);
                String sState = rSet.getString(4);
                stBackup.addNode(sFather, sName, sPath, sState);
            }
            rSet.close();
            statement.close();
            statement = connection.prepareStatement("SELECT * FROM BKSCHEDULE WHERE keynumber=?");
            statement.setString(1, sKey);
            rSet = statement.executeQuery();
            boolean isHomeSchedule = false;
            boolean isOtherSchedule = false;
            boolean isLocalSchedule = false;
            String destinationType = "";
            String destination = "";
            int records = 0;
            while (rSet.next()) {
                records++;
                destinationType = rSet.getString("destinationType");
                destination = rSet.getString("destination");
                // A non-numeric destinationType throws NumberFormatException, which the catch
                // below prints. An unknown numeric value clears all three flags. If several rows
                // match, destination keeps the last row's value.
                int scheduleMode = Integer.parseInt(destinationType);
                switch (scheduleMode) {
                    case ScheduleSetting.HOME:
                        // 홈 스케쥴
                        isHomeSchedule = true;
                        break;
                    case ScheduleSetting.DEVICE_FOLDER:
                        isOtherSchedule = true;
                        break;
                    case ScheduleSetting.LOCAL_DRIVE:
                        isLocalSchedule = true;
                        break;
                    default:
                        isHomeSchedule = false;
                        isOtherSchedule = false;
                        isLocalSchedule = false;
                        break;
                }
            }
            if (records == 0) {
                return;
            }
            // 출발지 도착지 세팅
            String leftValue = "";
            String rightValue = "";

            // On a NAS, the left side is the product type and IP. The right side is "Home" or the
            // stored destination, and stays empty if no flag is set.
            if (mainResource.isNAS()) {
                leftValue = mainResource.getNASData().getProductType() + " @ " + mainResource.getNASData().getIP();
                if (isHomeSchedule) {
                    rightValue = "Home";
                } else if (isOtherSchedule) {
                    rightValue = destination;
                } else if (isLocalSchedule) {
                    rightValue = destination;
                }
            } else if (mainResource.isDAS()) {
                leftValue = mainResource.getDASData().getAlias();
                if (isHomeSchedule) {
                    DASData das = mainResource.getDASData();
                    String mountPoint = "";
                    if (das.isUSBDAS()) {
                        mountPoint = MountPointHandler.getUSBMountPoint(das.getSNUSB());
                    } else if (das.isFirewireDAS()) {
                        mountPoint = MountPointHandler.getFireWireMountPoint(das.getGUID());
                    }
                    rightValue = mountPoint;
                } else {
                    leftValue = resourceBundle.getString("Local drive");
                    rightValue = destination;
                }
            }


            // BackupSetup receives the tree and key, and refreshUI then replaces every child of
            // this panel with it.
            BackupSetup backupPanel = new BackupSetup(mainResource, stBackup, sKey);
            backupPanel.initBackupToValue(leftValue, rightValue);
            refreshUI(backupPanel);
            backupPanel.requestFocus();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                rSet.close();
                statement.close();
                nasDB.releaseConnection(connection);
            } catch (SQLException se) {
                se.printStackTrace();
            }
        }
    }//GEN-LAST:event_modifyButtonActionPerformed

    /**
     * Repeats the modify handler's lookups for the selected key, then builds a DoBackup for the
     * schedule's destination kind. The result goes to Schedule's static setDoBackupProcess. If no
     * BKSCHEDULE row has the key, it returns before building anything.
     */
    private void startButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startButtonActionPerformed
        JTableModelSchedule tmScheduleModel = (JTableModelSchedule) jtScheduleList.getModel();
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rSet = null;

        try {
            connection = nasDB.getConnection();
            SimTree stBackup = new SimTree();
            String sKey = (String) tmScheduleModel.getValueAt(jtScheduleList.getSelectedRow(), 4);
            statement = connection.prepareStatement("SELECT * FROM BACKUPTREE WHERE keynumber=?");
            statement.setString(1, sKey);
            rSet = statement.executeQuery();
            while (rSet.next()) {

                String sFather = rSet.getString(1);
                String sName = rSet.getString(2);
                String sPath = rSet.getString(3);
                String sState = rSet.getString(4);
                stBackup.addNode(sFather, sName, sPath, sState);
            }

            rSet.close();
            statement.close();

            statement = connection.prepareStatement("SELECT * FROM BKSCHEDULE WHERE keynumber=?");
            statement.setString(1, sKey);
            rSet = statement.executeQuery();
            boolean isHomeSchedule = false;
            boolean isOtherSchedule = false;
            boolean isLocalSchedule = false;
            String destinationType = "";
            String destination = "";
            int records = 0;
            while (rSet.next()) {
                records++;
                destinationType = rSet.getString("destinationType");
                destination = rSet.getString("destination");
                int scheduleMode = Integer.parseInt(destinationType);
                switch (scheduleMode) {
                    case ScheduleSetting.HOME:
                        // 홈 스케쥴
                        isHomeSchedule = true;
                        break;
                    case ScheduleSetting.DEVICE_FOLDER:
                        isOtherSchedule = true;
                        break;
                    case ScheduleSetting.LOCAL_DRIVE:
                        isLocalSchedule = true;
                        break;
                    default:
                        isHomeSchedule = false;
                        isOtherSchedule = false;
                        isLocalSchedule = false;
                        break;
                }
            }
            if (records == 0) {
                return;
            }

            DoBackup dobackup = null;
            if (mainResource.isNAS()) {
                if (isHomeSchedule) {
                    // NAS home and device-folder schedules pass the NAS IP and the stored login;
                    // the folder kind also passes the destination. A local-drive schedule passes
                    // no host. The NAS MAC is then set on whichever process was built.
                    dobackup = new DoBackup(mainResource, stBackup, mainResource.getNASData().getIP(), USERNAME, PASSWORD);
                } else if (isOtherSchedule) {
                    dobackup = new DoBackup(mainResource, stBackup, mainResource.getNASData().getIP(), USERNAME, PASSWORD, destination);
                } else if (isLocalSchedule) {
                    dobackup = new DoBackup(mainResource, stBackup, null, USERNAME, PASSWORD, destination);
                }
                dobackup.setMac(mainResource.getNASData().getMAC());
            } else if (mainResource.isDAS()) {
                if (isHomeSchedule) {
                    DASData das = mainResource.getDASData();
                    String mountPoint = "";
                    if (das.isUSBDAS()) {
                        mountPoint = MountPointHandler.getUSBMountPoint(das.getSNUSB());
                    } else if (das.isFirewireDAS()) {
                        mountPoint = MountPointHandler.getFireWireMountPoint(das.getGUID());
                    }
                    // DAS schedules use the fixed credentials "user" and an empty password. A home
                    // schedule targets the DAS mount point, and any other kind targets the stored
                    // destination.
                    dobackup = new DoBackup(mainResource, stBackup, null, "user", "", mountPoint);
                } else {
                    dobackup = new DoBackup(mainResource, stBackup, null, "user", "", destination);
                }
            }


            Schedule.setDoBackupProcess(dobackup);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                rSet.close();
                statement.close();
                nasDB.releaseConnection(connection);
            } catch (SQLException se) {
                se.printStackTrace();
            }
        }



    }//GEN-LAST:event_startButtonActionPerformed

    @Override
    public String getProperty(String key) {
        // Every key throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getName() {
        // Fixed identifier returned for this subplugin.
        return "Schedule_List";
    }

    @Override
    public boolean DispatchEvent(int i) {
        // Reports true for every event code without acting on it.
        return true;
    }

    /**
     * Enables the start, modify and delete buttons only while the selected row has content; the
     * padding rows keep them disabled.
     */
    class ListSelectionHandler implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsmTableModel = (ListSelectionModel) e.getSource();
            int iMinIndex;
            int iMaxIndex;
            int iSelectedIndex = 0;
            if (lsmTableModel.isSelectionEmpty()) {
                startButton.setEnabled(false);
                modifyButton.setEnabled(false);
                deleteButton.setEnabled(false);
            } else {
                iMinIndex = lsmTableModel.getMinSelectionIndex();
                iMaxIndex = lsmTableModel.getMaxSelectionIndex();
                // Scans the selection range and keeps the highest selected index. Under single
                // selection, this is just the selected row.
                for (int i = iMinIndex; i <= iMaxIndex; i++) {
                    if (lsmTableModel.isSelectedIndex(i)) {
                        iSelectedIndex = i;
                    }
                }
                JTableModelSchedule tmScheduleModel = (JTableModelSchedule) jtScheduleList.getModel();
                // Column 3 holds the time text, which is empty in padding rows, so an empty value
                // disables the buttons even though a row is selected.
                String sKey = tmScheduleModel.getValueAt(iSelectedIndex, 3).toString();
                if ("".equals(sKey)) {
                    startButton.setEnabled(false);
                    modifyButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                } else {
                    startButton.setEnabled(true);
                    modifyButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                }
            }
        }
    }

}
