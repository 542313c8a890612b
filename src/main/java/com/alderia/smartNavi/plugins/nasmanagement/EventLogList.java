/*
 * Shows the NAS event log as a table and refreshes it on a repeating timer task. The constructor
 * builds an empty layout, connects a navi_ConnEngine to the NAS address and port given by
 * MainResource, and schedules the task. Each run requests navi_getEvents and splits every returned
 * line on '&' into cells. It then pads the list to 12 rows and, on the Swing event thread, builds
 * a new JTableModel, column model and JTable and puts them into the scroll pane. Header clicks
 * re-sort through JTableModel's ColumnListener.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

public class EventLogList
    extends JPanel
    implements SubpluginInterface {
  /**
   * The bundle is loaded here as well as in the constructor because the header string fields below
   * read it during field initialization, which runs before the constructor body.
   */
  private java.util.ResourceBundle resourceBundle = java.util.ResourceBundle.
      getBundle(
          "com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle");

  private com.alderia.smartNavi.plugin.MainResource mainResource;
  private com.alderia.nasutility.navi_ConnEngine ceConnection;
  private JTableModel tmTableModel;
  private JTable jtHeader;
  private DefaultColumnModel tcmColumnModel;
  /**
   * The field is static, so the timer taken from the first instance's MainResource is shared by
   * every later instance, and each instance adds its own refresh task to it.
   */
  static java.util.Timer tFlashTable;
  private final static long lIntervalTime = 1000 * 30;
  private final String table_header_date = resourceBundle.getString("Date/Time");
  private final String table_header_level = resourceBundle.getString("Level");
  private final String table_header_description = resourceBundle.getString(
      "Message");

  public EventLogList(com.alderia.smartNavi.plugin.MainResource mainResource) {
    this.mainResource = mainResource;
    resourceBundle = java.util.ResourceBundle.getBundle(
        "com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle");
    initComponents();
    if (tFlashTable == null) {
      tFlashTable = mainResource.getScheduleTimer();
    }

    ceConnection = new com.alderia.nasutility.navi_ConnEngine(mainResource.
        getNASData().getPhpTcpPort() );
    ceConnection.connect(mainResource.getNASData().getIP());

    // The key is set once; every later initValue request reuses this connection and key.
    ceConnection.navi_key = mainResource.getNaviApiKey();

    // Refreshes immediately, then every 30 seconds (1000 * 30 ms): the request runs on the timer
    // thread, the table is rebuilt on the Swing event thread.
    tFlashTable.schedule(new java.util.TimerTask() {
      public void run() {
        initValue();
      }
    }, 0, lIntervalTime);

  }

  /**
   * Runs on the timer thread. Rows are read from the result under the keys "1", "2" and so on, up
   * to the map's size, and a missing key is skipped. With keys 1, 2 and 4 the size is 3, so the
   * row under 4 is never read.
   */
  private void initValue() {
    ceConnection.setIdent("navi_getEvents");

    Hashtable htResult = ceConnection.sendRequest();

    Vector vEventLog = new Vector();
    try {
      for (int i = 1; i <= htResult.size(); i++) {
        String sEventLog = (String) htResult.get(String.valueOf(i));
        if (sEventLog != null) {
          Vector vEventRow = new Vector();
          // The table has three columns, so each line needs at least three cells; for example,
          // "a&b&c" gives exactly three.
          String[] arrEventLog = sEventLog.split("&");
          for (int j = 0; j < arrEventLog.length; j++) {
            vEventRow.add(arrEventLog[j]);
          }
          vEventLog.add(vEventRow);
        }
      }
    }
    catch (Exception ex) {
      // Rows parsed before a failure are kept. A null result throws at size() and leaves only the
      // padding rows.
      System.out.print("Exception");
    }

    // Pads the list to at least 12 rows with three empty cells each, and EventComparator keeps
    // these rows at the bottom in any sort.
    final Vector vRows = getFillEventLog(vEventLog, 12);

    // The table is built and swapped in on the event thread; only the request runs on the timer.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // The widths 120, 100 and 260 become minimum column widths through DefaultColumnModel. The
        // alignments reach the cell renderer through setRowColor.
        Vector vTableHeader = new Vector();

        vTableHeader.add(new TableHeader(resourceBundle.getString("Date/Time"), 120,
                                         SwingConstants.CENTER));
        vTableHeader.add(new TableHeader(resourceBundle.getString("Level"), 100,
                                         SwingConstants.CENTER));
        vTableHeader.add(new TableHeader(resourceBundle.getString("Message"),
                                         260,
                                         SwingConstants.LEFT));

        // A fresh model is built on every refresh, but JTableModel keeps its header, data and sort
        // state in static fields, so a sort chosen by a header click still applies to the next
        // refresh's sortTable call.
        tmTableModel = new JTableModel();
        tmTableModel.setTableHeader(vTableHeader);
        tmTableModel.setTableData(vRows);

        // Must exist before createDefaultColumnsFromModel, which calls its addColumn once per
        // header, in order.
        tcmColumnModel = new DefaultColumnModel(tmTableModel);

        jtEventList = new JTable();
        jtEventList.setModel(tmTableModel);
        jtEventList.setColumnModel(tcmColumnModel);
        jtEventList.setRowHeight(20);
        // Fills tcmColumnModel with one column per header. The columns created automatically by
        // setModel went into the column model that setColumnModel replaced.
        jtEventList.createDefaultColumnsFromModel();
        jtEventList.setFocusable(false);
        jtEventList.setCellSelectionEnabled(false);
        jtEventList.setGridColor(PluginInterface.COLOR_TABLE_CELL_LINE);
        jtEventList.setIntercellSpacing(new Dimension(0, 0));
        jtEventList.setShowGrid(false);
        jtEventList.setOpaque(false);
        // Must follow column creation: it relabels the headers, sorts the rows and installs the
        // row renderer on every existing column.
        tmTableModel.sortTable(jtEventList);

        JTableHeader jthTableHeader = jtEventList.getTableHeader();
        jthTableHeader.setUpdateTableInRealTime(true);
        // The listener is an inner instance of this model and acts on this table.
        jthTableHeader.addMouseListener(tmTableModel.new ColumnListener(
            jtEventList));
        jthTableHeader.setReorderingAllowed(true);
        jthTableHeader.setDefaultRenderer(new MyRendererForHeader());
        jthTableHeader.setPreferredSize(new Dimension(0, 27));
        jthTableHeader.setOpaque(false);

        // Swaps the new table into the existing scroll pane, replacing the previous table and its
        // header listener.
        eventListScrollPane.setView(jtEventList);
        eventListScrollPane.setColumeHeader(jtEventList.getTableHeader());
      }
    });

  }

  // Pads the log with empty rows up to iRowCount rows
  public Vector getFillEventLog(Vector vEventLog, int iRowCount) {
    // At or above iRowCount the same Vector is returned, not a copy. For example, 5 events with
    // iRowCount 12 give the 5 real rows plus 7 empty ones.
    if ( (vEventLog.size() >= iRowCount)) {
      return vEventLog;
    }

    Vector vFillEventLog = new Vector();
    for (int i = 0; i < vEventLog.size(); i++) {
      vFillEventLog.add( (Vector) vEventLog.get(i));
    }

    for (int i = 0; i < iRowCount - vEventLog.size(); i++) {
      Vector vEventLogRow = new Vector();
      vEventLogRow.add("");
      vEventLogRow.add("");
      vEventLogRow.add("");
      vFillEventLog.add(vEventLogRow);
    }
    return vFillEventLog;
  }

  /**
   * Builds the starting layout: a title label above the scroll pane, which holds an empty
   * placeholder table until the first refresh replaces it.
   */
  private void initComponents() {

        jtEventList = new javax.swing.JTable();
        contentPanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        eventListScrollPane = new com.alderia.smartNavi.commonUI.MercuryScrollPane();

        jtEventList.setFont(new java.awt.Font("Dialog", 0, 12));
        jtEventList.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtEventList.setIntercellSpacing(new java.awt.Dimension(0, 0));
        jtEventList.setOpaque(false);
        jtEventList.setShowHorizontalLines(false);
        jtEventList.setShowVerticalLines(false);

        setOpaque(false);

        contentPanel.setOpaque(false);
        contentPanel.setLayout(new javax.swing.BoxLayout(contentPanel, javax.swing.BoxLayout.PAGE_AXIS));

        titleLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        titleLabel.setForeground(new java.awt.Color(255, 255, 255));
        titleLabel.setText(resourceBundle.getString("Event Log List" /* NOI18N */));
        titleLabel.setPreferredSize(new java.awt.Dimension(0, 30));
        contentPanel.add(titleLabel);

        eventListScrollPane.setHorizontionScrollBarDisplayed(false);
        eventListScrollPane.setOpaque(false);
        eventListScrollPane.setUsingBorder(false);
        eventListScrollPane.setView(jtEventList);

        contentPanel.add(eventListScrollPane);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

  public void refreshUI() {
  }

  public String getProperty(String sPropertyName) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public String getName() {
    return "Eventlog_List";
  }

  /**
   * Accepts every event code without acting on it.
   */
  public boolean DispatchEvent(int iEvent) {
    return true;
  }

  // Header cells: white text on the panel's background, lines as in the table body
  private class MyRendererForHeader extends javax.swing.table.DefaultTableCellRenderer {
    public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      setOpaque(false);
      setForeground(java.awt.Color.WHITE);
      setHorizontalAlignment(CENTER);
      // The left border is 1 pixel except on column 0, and the bottom border is always 1 pixel.
      // Column 2 therefore gets lines on its left and bottom, and column 0 only at the bottom.
      setBorder(javax.swing.BorderFactory.createMatteBorder(0, column == 0 ? 0 : 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
      return this;
    }
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JLabel titleLabel;
  private javax.swing.JPanel contentPanel;
  private javax.swing.JTable jtEventList;
  private com.alderia.smartNavi.commonUI.MercuryScrollPane eventListScrollPane;
  // End of variables declaration//GEN-END:variables

}
