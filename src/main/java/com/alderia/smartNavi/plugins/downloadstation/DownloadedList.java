/*
 * Lists the files in the NAS DOWNLOAD share as a three-column Swing table of name, size and
 * modified time, with Open and Delete buttons. When btUp is true, the constructor starts a thread
 * that reaches the share. On a LAN NAS, setPath mounts it under /Volumes with mount_afp on macOS
 * or opens its UNC path on Windows; on a WAN NAS, navi_ConnEngine asks the NAS whether WebDAV is
 * enabled for the folder. On success a Timer runs updateData and then refreshList every 30
 * seconds: updateData refills the static parallel lists from the local folder or a WebDAV listing,
 * and refreshList copies them into the static table. The lists, table, renderers and bundle are
 * static, so every instance shares them and each new constructor overwrites them.
 */
package com.alderia.smartNavi.plugins.downloadstation;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.OpenFinderWindow;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpURL;
import org.apache.webdav.lib.WebdavResource;

public class DownloadedList extends javax.swing.JPanel implements SubpluginInterface,Observer{
            
    /**
     * Local mount root: setPath creates and mounts the share at USERHOME/alias@DOWNLOAD, and
     * downloadFolder then points there.
     */
    private static String USERHOME="/Volumes";
    /**
     * fileNames, fileSizes and fileDates are parallel lists, where index i in each describes the
     * same file. updateData clears and refills all three together, and the delete handler removes
     * the same index from all three. They are created only when a constructor runs with btUp true.
     */
    private static ArrayList fileNames;
    private static ArrayList fileSizes;
    private static ArrayList fileDates;
    private int rowflag;
    private boolean flag;
    /**
     * Static, so the most recently constructed panel's MainResource is the one every method uses.
     */
    private static MainResource mainresource;
    private String folder_path="";
    /**
     * Share name used in four places: the afp mount URL, the UNC path, the WebDAV path
     * /webdav/DOWNLOAD and the navi_getShareprotocol query.
     */
    private final String DefaultDownloadFolderName = "DOWNLOAD";
    /**
     * Only the initial capacity of the three lists; they grow past it, so it is not a limit on the
     * number of files shown.
     */
    private final int MAXIMUM_DOWNLOAD = 1024;
    /**
     * When false, the constructor skips list creation, renderers and the mount thread, and the
     * Open and Delete handlers do nothing.
     */
    private boolean BT_UP = true;
    /**
     * Created only after the share is reached; stopProcess cancels it.
     */
    private Timer timer;
    /**
     * Result of the last local listing (LAN only); the delete handler searches it by name to find
     * the File to remove.
     */
    private static File[] files;
    /**
     * Set by setPath to the mounted or UNC folder; updateData lists it on a LAN NAS and the
     * Windows Open action browses it.
     */
    private static File downloadFolder;    
    static ResourceBundle bundle;   
    /**
     * Shared renderer instances; setModelRowCount reattaches them because a new model rebuilds the
     * table's columns.
     */
    private static MyRendererForSize sizeRenderer=new MyRendererForSize();
    private static MyRendererForDate dateRenderer=new MyRendererForDate();
    private static MyRendererForFile  fileRenderer= new MyRendererForFile(); 
    /**
     * Stays -1 until the constructor reads getOS after initComponents, so neither OS branch
     * matches before then.
     */
    int os_type=-1;
    
    //==== webdav 
    WebdavResource rootWdr = null;
    /**
     * Built only for a WAN NAS, from the NAS IP with the user's credentials as userinfo;
     * setTableModelWithRemotePath sets its path before each listing.
     */
    HttpURL rootUrl = null;
    
    //WanNAS support
    NASData nas = null;
    
    /** Creates new form DownloadedList */
    public DownloadedList(MainResource mainResource, boolean btUp) {
        
        mainresource = mainResource;
        
        nas = mainresource.getNASData();
                
        BT_UP = btUp;
            
        // Loaded before any text lookup; the renderers, setModelRowCount and the popup menu also
        // read this static bundle.
        bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.downloadstation.resource/MainBundle");
        
        initComponents();
        os_type=mainResource.getOS();
        
        // set panel title        
        titleLabel.setText(bundle.getString("downloadedlist"));        
        
        // Column 0 gets two leading spaces and column 2 two trailing spaces, padding the text away
        // from the edges where the header renderer aligns it leading or trailing.
        downloadedListTable.getTableHeader().getColumnModel().getColumn(0).setHeaderValue("  "+bundle.getString("filename"));
        downloadedListTable.getTableHeader().getColumnModel().getColumn(1).setHeaderValue(bundle.getString("size"));
        downloadedListTable.getTableHeader().getColumnModel().getColumn(2).setHeaderValue(bundle.getString("downloadedtime")+"  ");
        
         //set table Button Text
        openButton.setText(bundle.getString("open"));
        deleteButton.setText(bundle.getString("delete"));
        
        //set Header Renderer
        downloadedListTable.getTableHeader().setDefaultRenderer( new MyRendererForHeader() );
        // Reordering is off because the header renderer picks borders and alignment by view column
        // index, and the code writes name, size and date to fixed columns 0, 1 and 2.
        downloadedListTable.getTableHeader().setReorderingAllowed(false);
        // Single selection, because Delete and the press handler act only on getSelectedRow.
        downloadedListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);   
        
        //downloadedListTable
        downloadedListTable.setShowGrid(false);
        JTableHeader tableHeader = downloadedListTable.getTableHeader();       
        tableHeader.setOpaque(false);
        downloadedListScrollPane.setColumeHeader(tableHeader);
       
        //==================================   
        if(BT_UP)
        {
            // The only place the lists are created; updateData, refreshList and getFileSize all
            // dereference them.
            fileNames=new ArrayList<Object>(MAXIMUM_DOWNLOAD);
            fileSizes=new ArrayList<Object>(MAXIMUM_DOWNLOAD);
            fileDates=new ArrayList<Object>(MAXIMUM_DOWNLOAD); 
            
            //set cell renderers
            downloadedListTable.getColumnModel().getColumn(0).setCellRenderer( fileRenderer );
            downloadedListTable.getColumnModel().getColumn(1).setCellRenderer( sizeRenderer );
            downloadedListTable.getColumnModel().getColumn(2).setCellRenderer( dateRenderer );
                      
            // The mount or connect work runs on its own thread, so the constructor returns at once
            // and the table stays empty until the first timer run.
            Thread t = new Thread(new Runnable() {
                public void run() 
                {                                       
                    /** FOLDER MOUNT **/
                    String ip = null;   
                     
                    if ( mainresource.getNASData() == null )
                    {
                        ip = mainresource.getSmartDB().getDefaultNasIP();
                    }
                    else
                    {
                        ip = mainresource.getNASData().getIP();
                    }
                    
                    //*  mainresource.getOS() = 4096  windows
                    //*  mainresource.getOS() = 12288 mac.
                    boolean pathSetted = false;
                    
                    // Without NASData the code cannot tell LAN from WAN, so it shows an error and
                    // returns; no timer is created.
                    NASData nas = mainresource.getNASData();
                    
                    if ( nas == null ) {
                        JOptionPane.showMessageDialog(mainresource.getMainFrame(), 
                                                      bundle.getString("Cannot open download folder"), 
                                                      bundle.getString("Error"), 
                                                      JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    
                    if ( os_type == MainResource.OS_MAC ) 
                    {
                        //for mac
                        openButton.setContentAreaFilled(false);
                        deleteButton.setContentAreaFilled(false);
                        
                        // The username and password are URL-encoded as UTF-8 and every '+' is
                        // turned into %20, because URLEncoder writes spaces as '+'. For example,
                        // user "a b" becomes "a%20b". Characters such as ':', '@' and '/' are
                        // percent-encoded too, so they cannot split the afp URL, and the result
                        // has no spaces for setPath to split on.
                        if (nas.isLanNAS()) //LAN
                            pathSetted = setPath("mount_afp afp://" +  java.net.URLEncoder.encode(mainresource.getUsername(), java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20") + ":" +  java.net.URLEncoder.encode(mainresource.getPassword(), java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20") + "@" + ip + "/" + DefaultDownloadFolderName);
                        
                    } 
                    else if( os_type == MainResource.OS_WINDOWS )
                    {
                        //for windows
                        openButton.setContentAreaFilled(true);
                        deleteButton.setContentAreaFilled(true);
                        
                        if (nas.isLanNAS()) { //LAN
                            
                            String nasIP = null;
                            nasIP = mainresource.getNASData().getIP();
                         
                            pathSetted = setPath("\\\\" +  nasIP+ "\\" + DefaultDownloadFolderName);
                         
                        }
                    }
                    
                    //WAN
                    if ( nas.isWanNAS()) {
                        
                        //for wan, disable delete and open button
                        deleteButton.setEnabled( false );
                        // A WAN NAS is listed over WebDAV with no local folder, so the local-file
                        // Open and Delete actions are turned off.
                        openButton.setEnabled( false );
                        
                        //for wan, don't check if the folder exist, just check the webdav protocol is enabled.
                        navi_ConnEngine engine = new navi_ConnEngine();                        
                            
                        // The NAS PHP TCP port is set before connect; a failed connect leaves
                        // pathSetted false, and no request is sent.
                        engine.setTcpPort( nas.getPhpTcpPort() );
                        pathSetted = engine.connect( ip );
                        
                        if ( pathSetted ) {
                            
                            // The request is ident navi_getShareprotocol with folder=DOWNLOAD. The
                            // reply map's WEBDAV entry must be exactly the string "1"; a missing
                            // key or any other value counts as WebDAV being off.
                            engine.setIdent("navi_getShareprotocol");
            
                            engine.addData("folder", DefaultDownloadFolderName );

                            engine.sendRequest();

                            String result_Webdav = (String)engine.navi_reply.get("WEBDAV");

                            if ( result_Webdav != null ) {
                                
                                pathSetted = "1".equals( result_Webdav );
                            }
                            else {
                                
                                pathSetted = false;
                            }
                        }
                    }
                    
                    /** Execute and initial maually refreshList. */
                    if ( pathSetted ) {
                        
                        //   for WebDAV
                        if ( nas.isWanNAS() ) {
                            
                            // An exception here is only printed: pathSetted stays true and the
                            // timer is still scheduled.
                            try {
                                rootUrl = new HttpURL("http://"+ip);
                                rootUrl.setUserinfo(mainresource.getUsername(), mainresource.getPassword());
                            } 
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    
                        // The no-argument Timer runs its tasks on one background thread, so
                        // updates never overlap each other; stopProcess ends it.
                        timer = new Timer();
                        
                        TimerTask task = new TimerTask() {
     
                            @Override
                            public void run() {                        
                                  //need to refreshList fileName, fileSize 
                                  DownloadedList.this.updateData();                        
                                  //update the UI
                                  DownloadedList.this.refreshList(0 /*index*/);
                            }            
                        };

                        // The first run is after 11 ms, then every 30,000 ms. Each run refills the
                        // lists and rewrites the table from row 0.
                        timer.schedule(task, 11, 30 * 1000);
                    } 
                    else {
                        
                        //mount failed, show message
                        if ( nas.isLanNAS() ) {
                        
                            // The LAN failure text comes from the bundle; the WAN failure below
                            // uses a fixed English message.
                            JOptionPane.showMessageDialog(mainresource.getMainFrame(), 
                                                          bundle.getString("Cannot open download folder"), 
                                                          bundle.getString("Error"), 
                                                          JOptionPane.ERROR_MESSAGE);
                        }
                        else {
                        
                            JOptionPane.showMessageDialog(mainresource.getMainFrame(), 
                                    "Make sure the webdav protocol of Download folder is enabled",                                                       
                                    bundle.getString("Error"), 
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            });
            t.start();
        }
    }
    
    /**
     * Clears the opaque flag on both buttons and repaints; paint below reapplies the same flags
     * before every paint.
     */
    public void relayout()
    {      
        deleteButton.setOpaque(false);
        openButton.setOpaque(false);
        this.repaint();
    }
    
    public void paint(java.awt.Graphics g)
    {
       deleteButton.setOpaque(false);
       openButton.setOpaque(false);
       super.paint(g);
    }
    
    /**
     * Turns a byte count (a Double from updateData) into Kb, Mb or Gb text. The value is first
     * divided by 1024 into tempsize. For 5,242,880 bytes, tempsize is 5120, which is at least
     * 1024, so the text is "5Mb". For 3,221,225,472 bytes, tempsize/1024 is 3072, at least 1024,
     * so the text is "3Gb". For 500 bytes, tempsize is 0.488 and the text is "0.49Kb". The
     * "###.##" pattern keeps at most two decimals and drops trailing zeros.
     */
    private static class MyRendererForSize extends DefaultTableCellRenderer {
                    
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,boolean hasFocus, int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);
                        
            // Unselected cells are transparent so the panel background shows; selected cells paint
            // the plugin's selection colours.
            setOpaque( false );
                        
            if( isSelected ) {             
                setOpaque( true );
                setForeground( PluginInterface.COLOR_TABLE_CELL_SELECTED_FOREGROUND );
                setBackground( PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
            }
            else {
                setForeground( Color.WHITE );
                setBackground( null );
            }           

            // Null or empty values (blank rows) keep the empty text set by super but still get the
            // borders below.
            if ((value != null) && (value.toString().length() != 0)) { 
                double tempsize = Double.valueOf(value.toString())/1024;
                DecimalFormat format = new DecimalFormat("###.##");          
                if((tempsize/1024)>=1024)
                {              
                    tempsize=tempsize/1024;               
                    setText(format.format(tempsize/1024)+"Gb");
                    setHorizontalAlignment(SwingConstants.RIGHT);
                } 
                else if(tempsize>=1024)
                {               
                    setText(format.format(tempsize/1024)+"Mb");
                    setHorizontalAlignment(SwingConstants.RIGHT);              
                }
                else
                {
                    setText(format.format(tempsize)+"Kb");
                    setHorizontalAlignment(SwingConstants.RIGHT);
                }
            }
            
            // Every row gets a 1-pixel left line that separates it from the previous column; all
            // rows but the last also get a 1-pixel bottom line.
            if ( row == table.getRowCount()-1 )
            {
                setBorder( BorderFactory.createMatteBorder(0, 1, 0 /*bottom*/, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            else
            {
                setBorder( BorderFactory.createMatteBorder(0, 1, 1 /*bottom*/, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            
            return this;
        }
    }
      
    /**
     * Shows a Long of epoch milliseconds, as stored by updateData, in the pattern yyyy.MM.dd
     * HH:mm:ss in the default time zone; for example, 0 shows as 1970.01.01 00:00:00 when that
     * zone is UTC.
     */
    private static class MyRendererForDate extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,boolean hasFocus, int row, int column) {                                    

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            setOpaque( false );
            
            if( isSelected ) {                                                                    
                setOpaque( true );
                setForeground( PluginInterface.COLOR_TABLE_CELL_SELECTED_FOREGROUND );
                setBackground( PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);            }
            else {
                setForeground( Color.WHITE );                 
                setBackground( null );                                        
            }                                    

            if ((value != null) && (value.toString().length() != 0)) {   
                SimpleDateFormat dateFormat = new SimpleDateFormat();
                dateFormat.applyPattern("yyyy.MM.dd' 'HH:mm:ss");                
                StringBuffer buffer = new StringBuffer();
                // format(Date, StringBuffer, FieldPosition) appends to the new buffer it is given
                // and returns it, so the buffer made on the line above is simply replaced.
                buffer = dateFormat.format(new Date((Long)value), new StringBuffer(),new FieldPosition(0));
                setText(buffer.toString());
                setHorizontalAlignment(SwingConstants.RIGHT);
            }
            
            if ( row == table.getRowCount()-1 )
            {
                setBorder( BorderFactory.createMatteBorder(0, 1, 0 /*bottom*/, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            else
            {
                setBorder( BorderFactory.createMatteBorder(0, 1, 1 /*bottom*/, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            
            return this;
        }
    }
      
    /**
     * Renders the file-name column: the same selected/unselected colours as the other columns,
     * with left-aligned text.
     */
    private static class MyRendererForFile extends DefaultTableCellRenderer {
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,boolean hasFocus, int row, int column) {
           
            super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);
              
            //set Border
            setBorder( BorderFactory.createMatteBorder(0, 1, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE) );            
          
            setOpaque( false );
                        
            if( isSelected ) {             
                setOpaque( true );
                setForeground( PluginInterface.COLOR_TABLE_CELL_SELECTED_FOREGROUND );
                setBackground( PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
            }
            else {
                setForeground( Color.WHITE );
                setBackground( null );
            }
                        
            if ((value != null) && (value.toString().length() != 0)) {   
                // The name is cast to String; updateData only ever stores String names.
                setText( (String)value );
                setHorizontalAlignment(LEFT);
            }
            
             
            // These borders replace the one set above, so the name column has no left line and
            // only a bottom line on rows other than the last.
            if ( row == table.getRowCount() - 1 ) {
                
                setBorder( BorderFactory.createMatteBorder( 0, 0, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            else {
                
                setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            
            return this;
        }
    }
      
    /**
     * Header cells use white text, Dialog 16-point font and the plugin header background. Column 0
     * has only a bottom line and is aligned leading; the other columns add a left line and are
     * aligned trailing.
     */
    private static class MyRendererForHeader extends DefaultTableCellRenderer {
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,boolean hasFocus, int row, int column) {
            
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
          
            setForeground(Color.WHITE);
            setOpaque( false );
          
            if ( column == 0 )
            {
                setBorder( BorderFactory.createMatteBorder(0, 0, 1/*bottom*/, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            else
            {
                setBorder( BorderFactory.createMatteBorder(0, 1, 1/*bottom*/, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
            
            if (value != null) {
                
                if (value.toString().length() != 0) {
                    
                    if ( column == 0 )
                    {
                        setHorizontalAlignment(LEADING);
                    }
                    else
                    {
                        setHorizontalAlignment(TRAILING);
                    }
                    
                    setText(""+value.toString());                    
                }
              
                // Font and background are applied whenever the value is non-null, even when its
                // text is empty; alignment and text only when it is non-empty.
                setFont( new Font("Dialog", Font.PLAIN, 16) );
                setBackground( PluginInterface.HEADER_BACKGROUND );
            }
           
            return this;
        }
    }

     @SuppressWarnings("unchecked")
    private void initComponents() {
        // Builds the table with 15 empty rows so the area shows ruled rows before any data
        // arrives; refreshList later grows the model when there are more files than rows.
        downloadedListTable = new JTable();
        titleLabel = new JLabel();
        status = new JLabel();
        openButton = new JButton();
        deleteButton = new JButton();
        downloadedListScrollPane = new MercuryScrollPane();
        
        downloadedListTable.setFont(new Font("Dialog", 0, 12)); // NOI18N
        downloadedListTable.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null}
                },
                new String[]{
                    "FileName", "Size", "Date"
                }
        ) {
            // Column classes: the size and date columns are Object so their renderers receive the
            // raw Double and Long values.
            Class[] types = new Class[]{
                String.class, Object.class, Object.class
            };
            // No cell can be edited by the user; the code's own setValueAt calls still work,
            // because DefaultTableModel does not check isCellEditable.
            boolean[] canEdit = new boolean[]{
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        downloadedListTable.setFocusable(false);
        downloadedListTable.setGridColor( PluginInterface.COLOR_TABLE_CELL_LINE);
        downloadedListTable.setIntercellSpacing(new Dimension(0, 0));
        downloadedListTable.setOpaque(false);
        downloadedListTable.setRequestFocusEnabled(false);
        downloadedListTable.setShowHorizontalLines(false);
        downloadedListTable.setShowVerticalLines(false);
        downloadedListTable.setVerifyInputWhenFocusTarget(false);
        // A click may open the refresh popup; a press decides whether Delete is enabled.
        downloadedListTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                downloadedListTableMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt)
            {
                downloadedListTableMousePressed(evt);
            }
        });

        // With the null layout, every child is placed by the setBounds call that follows its add.
        setLayout(null);
        
        titleLabel.setFont(new Font("Dialog", 1, 24)); // NOI18N
        titleLabel.setForeground(new Color(51, 102, 255));
        titleLabel.setText("Downloaded List");
        titleLabel.setToolTipText("");
        add(titleLabel);
        titleLabel.setBounds(10, 20, 194, 36);

        status.setFont(new Font("Dialog", 0, 12)); // NOI18N
        add(status);
        status.setBounds(0, 320, 260, 20);

        openButton.setFont(new Font("Dialog", 0, 12)); // NOI18N
        openButton.setText("Open");
        openButton.setContentAreaFilled(false);
        openButton.setFocusPainted(false);
        openButton.setMaximumSize(new Dimension(95, 27));
        openButton.setMinimumSize(new Dimension(81, 27));
        openButton.setPreferredSize(new Dimension(95, 27));
        openButton.setRequestFocusEnabled(false);
        openButton.setVerifyInputWhenFocusTarget(false);
        openButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });
        add(openButton);
        openButton.setBounds(390, 320, 110, 27);

        deleteButton.setFont(new Font("Dialog", 0, 12)); // NOI18N
        deleteButton.setText("Delete");
        deleteButton.setContentAreaFilled(false);
        // Delete starts disabled until a press lands on a cell that holds a value.
        deleteButton.setEnabled(false);
        deleteButton.setFocusPainted(false);
        deleteButton.setFocusable(false);
        deleteButton.setMaximumSize(new Dimension(95, 27));
        deleteButton.setMinimumSize(new Dimension(81, 27));
        deleteButton.setPreferredSize(new Dimension(95, 27));
        deleteButton.setRequestFocusEnabled(false);
        deleteButton.setVerifyInputWhenFocusTarget(false);
        deleteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        add(deleteButton);
        deleteButton.setBounds(270, 320, 110, 27);

        downloadedListScrollPane.setHorizontionScrollBarDisplayed(false);
        downloadedListScrollPane.setOpaque(false);
        downloadedListScrollPane.setUsingBorder(false);
        downloadedListScrollPane.setView(downloadedListTable);
       
        add(downloadedListScrollPane);
        // The scroll pane shows the table inside the fixed 490 by 250 area below the title.
        downloadedListScrollPane.setBounds(10, 60, 490, 250);
    }

    /**
     * Opens a one-item popup on a right click (BUTTON3) or a Ctrl+left click. The item runs the
     * same updateData and refreshList(0) pair as the timer, but on the event thread.
     */
    private void downloadedListTableMouseClicked(MouseEvent evt) {
        
        boolean isButton1andCtrlDown = ( evt.getButton()==java.awt.event.MouseEvent.BUTTON1 ) &
                                      evt.isControlDown();
        
        if (evt.getButton()==java.awt.event.MouseEvent.BUTTON3 || isButton1andCtrlDown) {
          
            JPopupMenu  menu = new JPopupMenu();
            
            JMenuItem menuItem = new JMenuItem( bundle.getString("Refresh Table") );
                                                    
            menuItem.addActionListener( new ActionListener() {

                public void actionPerformed( ActionEvent e) {
                    
                    DownloadedList.this.updateData();
                    
                    DownloadedList.this.refreshList(0);
                }
            });
            
            menu.add( menuItem );
            menu.show(evt.getComponent(),
                      evt.getX(),
                      evt.getY()); 
        }
    }

    /**
     * Reads the model value at the selected row and column and enables Delete only if it is
     * non-null, so pressing a blank row disables it. With no selection, the index is -1,
     * DefaultTableModel throws ArrayIndexOutOfBoundsException, object stays null, and Delete is
     * disabled in finally.
     */
    private void downloadedListTableMousePressed(MouseEvent evt) {
        Object object=null; 
        try
        {
            object = downloadedListTable.getModel().getValueAt(downloadedListTable.getSelectedRow(), downloadedListTable.getSelectedColumn());
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            
        }
        finally
        {
            if(object!=null)
                deleteButton.setEnabled(true);
            else
                deleteButton.setEnabled(false);
        }                
    }

    /**
     * On macOS it passes alias@DOWNLOAD to OpenFinderWindow.OpenFinder; on Windows it browses
     * downloadFolder's URI with Desktop. Any exception shows the "Connection lost" dialog.
     */
    private void openButtonActionPerformed(ActionEvent evt) {
        
        if (BT_UP) {
            try {
                
                if (os_type==MainResource.OS_MAC)
                {                    
                    String hostName = mainresource.getNASData().getAlias();
                    
                    OpenFinderWindow.OpenFinder(  hostName + "@" + DefaultDownloadFolderName);
                }
                else if (os_type==MainResource.OS_WINDOWS)
                {
                    Desktop.getDesktop().browse(downloadFolder.toURI());                    
                }
            }
            catch (Exception ex) {
                JOptionPane.showMessageDialog(mainresource.getMainFrame(), "Connection lost", "Warning", JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Asks for confirmation, deletes the selected file and removes it from the lists and the
     * table. A LAN NAS uses the local File; otherwise it uses a WebDAV DELETE on currentPath/name.
     */
    private void deleteButtonActionPerformed(ActionEvent evt) {
    
          if(BT_UP)
          {
              try 
              {
                  //verify that the method can work.
                  if(downloadedListTable.getSelectedRow()<fileNames.size())
                  {
                      int answer = NaviDialog.showConfirmDialog();
                      if(answer==javax.swing.JOptionPane.YES_OPTION)
                      { 
                          int selectedRow=downloadedListTable.getSelectedRow();  //get the index of file which will be removed.
                          // On a LAN NAS it walks the last local listing and matches by name
                          // against fileNames at the selected row. Otherwise isSelectedFile stays
                          // true, so the first pass deletes and the break ends the loop.
                          for(int i = 0; i < (nas.isLanNAS() ? files.length : fileNames.size()); i++)
                          {
                              boolean isSelectedFile = true;
                              if(nas.isLanNAS())
                                isSelectedFile = files[i].getName().equals((String)fileNames.get(selectedRow));
                              if(isSelectedFile)
                              {
                                  try
                                  {                 
                                      if(nas.isLanNAS())
                                      {
                                          // A file that vanished since the last listing throws
                                          // IOException and shows "File does not exist"; the
                                          // finally block still runs before the return, so the row
                                          // is dropped from the lists anyway.
                                          if( !files[i].exists() )
                                            throw new IOException("");                                          
                                          files[i].delete(); 
                                      }
                                      else
                                      {
                                          rootWdr.deleteMethod( currentPath +"/"+ (String)fileNames.get(selectedRow));
                                      }
                                  }
                                  catch(IOException e)
                                  {
                                      JOptionPane.showMessageDialog(mainresource.getMainFrame(),"File does not exist", "Warning",JOptionPane.ERROR_MESSAGE);
                                      return;
                                  }
                                  finally
                                  {
                                          // Blanks the current last table row, which holds no
                                          // entry once the list shrinks by one. For example, with
                                          // 3 files and row 1 deleted, row 2 is blanked, the lists
                                          // shrink to 2, and refreshList rewrites rows 0 and 1.
                                          downloadedListTable.setValueAt(null, fileNames.size()-1, 0);
                                          downloadedListTable.setValueAt(null, fileNames.size()-1, 1);
                                          downloadedListTable.setValueAt(null, fileNames.size()-1, 2); 
                                          
                                          fileNames.remove(selectedRow);
                                          fileSizes.remove(selectedRow);
                                          fileDates.remove(selectedRow);
                                          // 15 is the row count from initComponents. With 15 or
                                          // fewer entries the model keeps its rows and refreshList
                                          // blanks the spare ones; above 15 the model is rebuilt
                                          // to the exact size.
                                          if(fileNames.size()>15)
                                          {
                                              setModelRowCount(fileNames.size());
                                          }
                                          refreshList(0);      
                                          deleteButton.setEnabled(false);
                                  }                          
                                  break;
                              }
                          }       
                      }
                  }
              }
              catch (Exception e) 
              {
                  e.printStackTrace();
              }
          }
    }
    
    /**
     * Returns the number of entries from the last update, not a size in bytes.
     */
    public int getFileSize(){
        return fileNames.size();
    }
    
    public void refreshUI()
    {
        
    }
    
    private void check()
    {
        
    }   
   
    /**
     * mount_afp stderr messages that setPath treats as "already mounted", counting as success.
     */
    final String ALREADYMOUNTED_1="mount_afp: the mount flags are 0000 the altflags are 0020";
    final String ALREADYMOUNTED_2="the volume is already mounted";
    final String NETWORK_FOLDER_PREFIX ="@";
    public static final String ROOT_VOLUME = "/webdav";
    
    /**
     * Mounts (mac) or opens (windows) the download folder.
     * On mac, path is the mount_afp command; on windows, it is the UNC path of the folder.
     */
    public boolean setPath(String path){           
        
        // On macOS: create the mount point, run the mount command, then judge success from the
        // first line of its error stream.
        if(os_type==MainResource.OS_MAC) 
        {
            try 
            {
                //check the folder exists first, if not, create it.
                String download_folder = mainresource.getNASData().getAlias() + NETWORK_FOLDER_PREFIX + DefaultDownloadFolderName;
                // mkdir -p creates /Volumes/alias@DOWNLOAD and succeeds if it already exists.
                // Passing an array runs the command directly, without a shell.
                String[] command = { "mkdir", "-p", USERHOME + File.separator + download_folder };
                
                //=========================================
                //check the download in local first
                //check whether there is a download folder in local
                Process exe = Runtime.getRuntime().exec(command); 
                
                //wait the finish of creation
                exe.waitFor();
                
                //=========================================
                //execute mount_afp this line is for checking 
                //whether the volume is mounted and check mount path & download path
                String mappedPath = USERHOME + File.separator + mainresource.getNASData().getAlias() + NETWORK_FOLDER_PREFIX + DefaultDownloadFolderName;
                
                int separator = path.indexOf(' ');
                String[] mountCommand;
                if (separator > 0) {
                    mountCommand = new String[] { path.substring(0, separator), path.substring(separator + 1), mappedPath };
                } else {
                    mountCommand = new String[] { path, mappedPath };
                }
                
                exe = Runtime.getRuntime().exec(mountCommand);
                
                //wait the finish of mount                
                exe.waitFor();
                
                //==========================================
                //ckeck the error stream 
                String errorLine=new String();
                // Only the first stderr line is read, after the process has ended; the exit code
                // is not used. An empty stderr (null line) counts as a fresh successful mount.
                BufferedReader br = new BufferedReader(new InputStreamReader(exe.getErrorStream()));                 
                errorLine=br.readLine();
                
                //If the volume has mounted, the error stream is some warning text message. 
                //If everything goes right, the error stream would be null.
                if (errorLine!=null) {
                    
                    System.out.println("Message : " + errorLine );
                    
                    // The matches are checked in order: "already mounted" anywhere in the line;
                    // "File exists" anywhere but at index 0; ALREADYMOUNTED_1 only as an exact
                    // match. Any other first line means failure.
                    if ( errorLine.indexOf( ALREADYMOUNTED_2 ) >= 0 ) {
                        
                        downloadFolder=new File(mappedPath);
                        return true;
                        
                    } else if ( errorLine.indexOf("File exists") > 0 ) {
                        
                        downloadFolder = new File(mappedPath);
                        return true;
                        
                    } else if ( errorLine.equals( ALREADYMOUNTED_1 )) {
                        
                        downloadFolder=new File(mappedPath);
                        return true;
                    } else {
                        
                        //Others failed.
                        return false; 
                    }
                }  
                else {    
                    
                    //Successfully mounted
                    downloadFolder = new File(mappedPath);  
                    return true;
                }                
            }
            catch(Exception ex) 
            {
                ex.printStackTrace();
                return false;
            }
        } 
        else if( os_type == MainResource.OS_WINDOWS)
        {
            // On Windows the path is the UNC folder itself. listFiles returns null when it is not
            // a readable directory, which gives false; an empty folder returns an empty array,
            // which gives true.
            downloadFolder=new File(path);                      
            if(downloadFolder.listFiles()==null)
                return false;
            else
                return true;
        }
        // Any other OS cannot reach the share.
        return false;
    }

    final String FILE_SEPARATOR = File.separator;
   
    final String ATTRIBUTE_DIRECTORY ="D";
    final String ATTRIBUTE_FILE      ="F";
    
    
    /**
     * Static WebDAV folder path, set by updateData for a WAN NAS; the delete handler appends "/"
     * and the file name to it, e.g. /webdav/DOWNLOAD/a.iso.
     */
    private static String currentPath="";       
    public static final String WEBDAV_PATH_SEPARATOR = "/";
    
    /**
     * Clears all three lists first, so a failed listing leaves them empty and the next refreshList
     * blanks the table.
     */
    public void updateData(){
        
        fileNames.clear();
        fileSizes.clear();
        fileDates.clear();
        String tempFileName = null;
        
        if(nas.isLanNAS()){
            
            // LAN: subdirectories and the two names below are skipped. Sizes are stored as Double
            // bytes and dates as Long milliseconds, the types the size and date renderers expect.
            files = downloadFolder.listFiles();       
            
            try
            {               
                if(files!=null)
                {
                    for(int i = 0; i < files.length; i++) 
                    {   
                        if(!files[i].isDirectory())
                        {                
                            tempFileName = files[i].getName();

                            // Only these two names are filtered here; the WebDAV path filters with
                            // isUsefulFolder's own list instead.
                            if(tempFileName.equals(".RECYCLER")||tempFileName.equals(".DS_Store")){
                                continue;                
                            }            
                            fileNames.add(tempFileName); 
                            fileSizes.add(new Double(files[i].length()));
                            fileDates.add(new Long(files[i].lastModified()));                
                        }        
                    }
                }
            }           
            catch (SecurityException e) 
            {
                e.printStackTrace();
            }
        }
        else
        {
            
            // A WAN NAS always lists the fixed path /webdav/DOWNLOAD.
            currentPath = "/webdav/" + this.DefaultDownloadFolderName;
            
            setTableModelWithRemotePath( currentPath );
        }
    }
    
    /**
     * Synchronized on the panel. It blanks the table model, lists remotePath over WebDAV and
     * appends entries to the static lists; it writes no entries to the table, which refreshList
     * does afterwards. The local files array shadows the static field, so the LAN listing used by
     * delete is left unchanged.
     */
    public synchronized void setTableModelWithRemotePath( String remotePath ) {
        
        try {
            
            DefaultTableModel model = (DefaultTableModel) downloadedListTable.getModel();
            
            clearTableModel(model);
                                    
            ArrayList data = new ArrayList();

            rootUrl.setPath( remotePath );
           
            rootWdr = new WebdavResource( rootUrl );

            WebdavResource[] files = null;

            try {

                // If the listing throws HttpException, the method returns with the lists still
                // empty; the finally blocks close the resource on the way out.
                files = rootWdr.listWebdavResources();
            }
            catch (HttpException e) {

                // listing failed, leave the table empty
                return;
            }
            finally {
                
                try {
                    rootWdr.close();
                }
                catch (IOException e1) {
                    
                    e1.printStackTrace();
                }
            }

            for ( int i = 0; i < files.length; i++) {
                                                                                          
                // Entries are filtered only by display name, so folders can appear too. Size comes
                // from getcontentlength, and date from getlastmodified as milliseconds.
                boolean isUsefulFile = isUsefulFolder( files[i].getDisplayName() );
              
                if (isUsefulFile) {

                    fileNames.add( files[i].getDisplayName()); 
                    fileSizes.add( new Double( files[i].getGetContentLength() ) );
                    fileDates.add( new Long( files[i].getGetLastModified() ) );
                }
            }
        }
        catch (HttpException ex) {
        
            ex.printStackTrace();
        }   
        catch (IOException ex) {
        
            ex.printStackTrace();
        }          
        finally {
            
            try {
                rootWdr.close();
            }
            catch ( Exception e ) {
                
                e.printStackTrace();;
            }
        }       
    }
    
    /**
     * Display names dropped from WebDAV listings, compared by exact, case-sensitive equality.
     */
    public static final String [] GARGABE_FOLDERS = { "Network Trash Folder"
                                             , "Temporary Items"
                                             , ":2eDS_Store"  
                                             , ".RECYCLER"
                                             , ".AppleDB"
                                             , ".AppleDesktop"
                                             , ".AppleDouble"   
    };
    
    /**
     * A null name is rejected; any other name is kept unless it exactly equals one of
     * GARGABE_FOLDERS.
     */
    private boolean isUsefulFolder( String fileName ) {
        
        if ( fileName == null ) {
            return false;
        }
        
        for ( int i = 0 ; i < GARGABE_FOLDERS.length ; i++) {
         
            if ( GARGABE_FOLDERS[i].equals( fileName )) {
                
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Nulls every cell, ignoring any exception. A model with more than 11 rows is then set to
     * exactly 15, so a model grown to 40 rows goes back to 15.
     */
    private void clearTableModel(DefaultTableModel model) {
        
        int rowCount = model.getRowCount();
                                
        try {
            
            for (int i = 0; i < rowCount; i++) {     
           
                model.setValueAt(null, i, 0);
                model.setValueAt(null, i, 1);
                model.setValueAt(null, i, 2);
            }
            
        }
        catch (Exception e) {
        }
        
        if (rowCount>11) {

            model.setRowCount(15);
        }
    }
    
    /**
     * Static, so the static table and lists are used. If there are more entries than rows, the
     * model is first rebuilt to the entry count. Entries from index onward are written to their
     * own rows, and rows after the last entry are blanked. For example, 20 files in a 15-row table
     * give a 20-row model; a later 3-file update blanks rows 3 to 19 but keeps 20 rows. Callers
     * pass 0.
     */
    public static void refreshList(int index)
    {
        if(fileNames.size()>downloadedListTable.getRowCount())
        {
            setModelRowCount(fileNames.size());
        }
        
        for(int i=index;i<fileNames.size();i++)
        {
            downloadedListTable.setValueAt(fileNames.get(i), i, 0);
            downloadedListTable.setValueAt(fileSizes.get(i), i, 1);
            downloadedListTable.setValueAt(fileDates.get(i), i, 2);
        }
        
        for(int i=fileNames.size();i<downloadedListTable.getRowCount();i++)
        {
            downloadedListTable.setValueAt(null, i, 0);
            downloadedListTable.setValueAt(null, i, 1);
            downloadedListTable.setValueAt(null, i, 2);
        }
    }
    
    /**
     * Replaces the model with i empty rows and bundle header texts. The new model rebuilds the
     * table columns, so all three cell renderers are set again.
     */
    private static void setModelRowCount(int i)
    {
        downloadedListTable.setModel(new DefaultTableModel(new Object[i][], new String[] {
            bundle.getString("filename"), bundle.getString("size"), bundle.getString("downloadedtime")
            }) {
            Class[] types = new Class[] {
                String.class, Object.class, Object.class
            };
            boolean[] canEdit = new boolean[] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        downloadedListTable.getColumnModel().getColumn(0).setCellRenderer( fileRenderer );
        downloadedListTable.getColumnModel().getColumn(1).setCellRenderer( sizeRenderer );
        downloadedListTable.getColumnModel().getColumn(2).setCellRenderer( dateRenderer );
    }

    /**
     * Cancels the refresh timer if the share was ever reached; before that, timer is null and
     * nothing happens.
     */
    public void stopProcess()
    {
        if(timer!=null)
            timer.cancel();        
    }
     
    private JButton deleteButton;
    /**
     * Static so the static refreshList and setModelRowCount can reach it; each initComponents call
     * replaces it with a new table.
     */
    static JTable downloadedListTable;
    private JLabel titleLabel;
    private MercuryScrollPane downloadedListScrollPane;
    private JButton openButton;
    public static JLabel status;
    
    /**
     * Observer notifications are ignored.
     */
    public void update(Observable arg0, Object arg1) {
       
    }

    public String getProperty(String arg0) {
        return "";
    }

    /**
     * Overrides Component.getName with a fixed plugin id.
     */
    public String getName() {
        return "Downloaded_List";
    }

    /**
     * Reports every event code as handled.
     */
    public boolean DispatchEvent(int arg0) {
        return true;
    }    
}
