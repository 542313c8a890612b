/*
 * Builds a panel that lists the event log of the DAS currently held by MainResource. The
 * constructor lays out a title label over a MercuryScrollPane, then initValue reads that DAS's
 * rows from the EVENTLOG_DAS table through SmartDB and pads them to at least 50 rows. The rows go
 * to a JTableModel, which does the first sort, colours warning and error rows and installs a
 * header click listener that re-sorts on demand. The SubpluginInterface methods answer with fixed
 * values and do not use their arguments.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.jdesktop.layout.GroupLayout;

public class EventLogList extends JPanel implements SubpluginInterface {
	
	private ResourceBundle resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");
	private MainResource mainResource;
	private navi_ConnEngine ceConnection;
	private JTableModel tmTableModel;
	private JTable jtHeader;
	private DefaultColumnModel tcmColumnModel;
	private static final long lIntervalTime=30000;
	private final String table_header_date=resourceBundle.getString("Date/Time");
	private final String table_header_level=resourceBundle.getString("Level");
	private final String table_header_description=resourceBundle.getString("Message");
	private SmartDB nasDB;
	private String serialNumber;
    /**
     * mainResource and nasDB must be set before initValue runs. initComponents must come first
     * because it creates the table and scroll pane that the later calls use.
     */
    public EventLogList(MainResource main) {
       
       mainResource=main;
        
       nasDB=mainResource.getSmartDB();
       resourceBundle=ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");
       initComponents();
       eventListScrollPane.setUsingBorder(false);
       initValue();
               
    }
        
    private void initValue() {

    	Vector vEventLog=new Vector();
		Connection connection;
		PreparedStatement statement = null;
		String sqlCommand;
		ResultSet rSet = null;
		connection = null;	
		// The DAS's VPD key is the value matched against the DASSN column, so only that unit's
		// events are read.
		serialNumber=mainResource.getDASData().getVPDKey();
		try {
			connection=nasDB.getConnection();
			sqlCommand="SELECT * FROM "+"EVENTLOG_DAS"+" WHERE DASSN=?";
			statement = connection.prepareStatement(sqlCommand);
			statement.setString(1, serialNumber);
			rSet = statement.executeQuery();
			 while (rSet.next())
			 {
				 Vector vEventColumn=new Vector();
				 // Columns are read by position from SELECT *. The first two are joined with a
				 // space into one cell shown under the Date/Time header, the third goes under
				 // Level and the fourth under Message.
				 vEventColumn.add(rSet.getString(1)+" "+rSet.getString(2));
				 vEventColumn.add(rSet.getString(3));
				 vEventColumn.add(rSet.getString(4));
				 System.out.println("vEventColumn : "+vEventColumn);
				 vEventLog.add(vEventColumn);
			 }	
			
			 
		 }
		 catch (Exception e)
		 {
		 	// A failure while querying is only printed. The rows read so far are kept, and the
		 	// table is still built from them and padded with blanks.
		 	e.printStackTrace();
		 }
		 finally{
			 try {
				if (statement != null) {
					statement.close();
				}
				if (connection != null) {
					connection.close();
					// The connection is closed and then passed back to SmartDB through
					// releaseConnection. Any SQLException raised while closing is ignored.
					nasDB.releaseConnection(connection);
				}
			} catch (SQLException e) {}			
		
		 }
		 
		
        // With fewer than 50 rows, blank rows make up the difference; for example, 3 log rows
        // become those 3 rows followed by 47 rows of three empty strings.
        vEventLog=getFillEventLog(vEventLog,50);
        Vector vTableHeader = new Vector();
        vTableHeader.add(new TableHeader(resourceBundle.getString("Date/Time"),0,0));
        vTableHeader.add(new TableHeader(resourceBundle.getString("Level"),0,0));
        // Each TableHeader carries the column's display name and the alignment value that
        // JTableModel.setRowColor later reads back for its column.
        vTableHeader.add(new TableHeader(resourceBundle.getString("Message"),0,2));   
         
        tmTableModel=new JTableModel();
        // JTableModel keeps header and data in static fields, so these calls replace the lists
        // seen by every JTableModel instance.
        tmTableModel.setTableHeader(vTableHeader);
        tmTableModel.setTableData(vEventLog);
       
        tcmColumnModel = new DefaultColumnModel(tmTableModel);
       jtEventList.setModel(tmTableModel);
        jtEventList.setColumnModel(tcmColumnModel);
        jtEventList.setRowHeight(20);
        // The columns have to exist before sortTable, which walks the column model by index for
        // every header entry and then looks columns up by name.
        jtEventList.createDefaultColumnsFromModel();
        jtEventList.setFocusable(false);
     
        jtEventList.setCellSelectionEnabled(false);
        jtEventList.setShowGrid(false);
        jtEventList.setOpaque(false);
        
        // The first sort uses the model's current sort column and direction. On first use these
        // are column 0 and blSortAsc false, so the Date/Time column gets the ▲ arrow.
        tmTableModel.sortTable(jtEventList);
        JTableHeader jthTableHeader = jtEventList.getTableHeader(); 
        jthTableHeader.setUpdateTableInRealTime(true);
        // The listener is an inner instance of tmTableModel, so a header click re-sorts this same
        // model and table.
        jthTableHeader.addMouseListener(tmTableModel.new ColumnListener(jtEventList));
       
        jthTableHeader.setReorderingAllowed(false); 
        jthTableHeader.setDefaultRenderer(new MyRendererForHeader());
        jthTableHeader.setPreferredSize(new Dimension(0,27));
        jthTableHeader.setOpaque(false);
        eventListScrollPane.setView(jtEventList);
        eventListScrollPane.setColumeHeader(jtEventList.getTableHeader());
       
    }
    
    // Pads the log with empty rows so that the table shows at least iRowCount rows.
    public Vector getFillEventLog(Vector vEventLog,int iRowCount)
    {
    	// Returns the input vector itself when it already has iRowCount rows or more. Otherwise it
    	// builds a new vector with the original rows first.
    	if (vEventLog.size()>=iRowCount)
    	{
    		return vEventLog;
    	}
    	else
    	{
    		
    		Vector vFillEventLog=new Vector();
    		
    		for (int i=0; i<vEventLog.size(); i++)
    		{	
    			vFillEventLog.add((Vector)vEventLog.get(i));
    		}
    		// vEventLog is not changed inside the loop, so the bound stays iRowCount minus the
    		// original row count. Each blank row has three cells to match the three headers.
    		for (int i=0; i<iRowCount-vEventLog.size(); i++)
    		{	
    			Vector vEventLogColumn=new Vector();
    			vEventLogColumn.add("");
    			vEventLogColumn.add("");
    			vEventLogColumn.add("");
    			vFillEventLog.add(vEventLogColumn);
    		}
    		return vFillEventLog;
    	}
    }
    private void initComponents() {
        jtEventList = new JTable();
        eventLogListLabel = new JLabel();
        eventListScrollPane = new MercuryScrollPane();

        // Font style 0 is Font.PLAIN. The table starts with an empty model that initValue later
        // replaces.
        jtEventList.setFont(new Font("Dialog", 0, 12));
        jtEventList.setModel(new DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {

            }
        ));
        jtEventList.setIntercellSpacing(new Dimension(0, 0));
        jtEventList.setOpaque(false);

        // Style 1 is Font.BOLD. The title is drawn in white, and its text comes from the resource
        // bundle.
        eventLogListLabel.setFont(new Font("Dialog", 1, 14));
        eventLogListLabel.setForeground(new Color(255, 255, 255));
        eventLogListLabel.setText(resourceBundle.getString("Event Log List"));
        eventListScrollPane.setHorizontalScrollbarPolicy(1);
        eventListScrollPane.setUsingBorder(false);
        eventListScrollPane.setVerticalScrollbarPolicy(2);
        eventListScrollPane.setView(jtEventList);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

		// Horizontally, the label and the scroll pane share one column 20 pixels from the left
		// edge. Both have a preferred width of 480 and are free to grow.
		layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, eventListScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, eventLogListLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically, the label sits above the scroll pane with a 9-pixel gap. The scroll pane
        // prefers 250 pixels and takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(eventLogListLabel)
                .add(9, 9, 9)
                .add(eventListScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addContainerGap())
        );

    }
   
    public void refreshUI() {
        
    
    }
    
    /**
     * The requested property name is ignored, and the same identifier as getName is returned.
     */
    public String getProperty(String name) {
        return "DAS_Eventlog_List";
    }
    
    public String getName() {
        return "DAS_Eventlog_List";
    }
     
     /**
      * Returns true for any command value.
      */
     public boolean DispatchEvent(int command){
    	 return true;
     }
    /**
     * Header renderer that draws transparent cells with white, 16-point plain, centred text.
     */
    private class MyRendererForHeader extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setOpaque(false);
            // The matte border has a 1-pixel bottom line and a 1-pixel left line on every column
            // except the first, so vertical lines appear only between columns.
            setBorder(BorderFactory.createMatteBorder(0, column == 0 ? 0 : 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            setForeground(Color.WHITE);
            setFont(new Font("Dialog", Font.PLAIN, 16));
            setHorizontalAlignment(CENTER);
            return this;
        }
    }

    private MercuryScrollPane eventListScrollPane;
	private JLabel eventLogListLabel;
	private JTable jtEventList;
    
}
