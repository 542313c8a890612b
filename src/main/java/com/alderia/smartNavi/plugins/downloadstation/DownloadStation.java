/*
 * Acts as a plugin panel that, on start, checks the NAS over a request engine: it needs at least
 * one volume, access to the DOWNLOAD share, and the BT plugin app present and switched on. When
 * all of these hold, it builds the sub-panels and a connection monitor, and the monitor notifies
 * this panel and the sub-panels through the Observer mechanism. On a "Connected" event the
 * monitor's encoder and buffer are handed to every component, and a reader thread then loops over
 * incoming opcodes, updating the download list, the option map and the status labels. A second
 * thread sleeps on a static queue fed by addQueue and shows or hides the drag-and-drop dialog
 * according to dndEnabled. init must run before start, and getSubmenus and getSubmenuPanel rely on
 * the flags and objects that start leaves behind.
 */
package com.alderia.smartNavi.plugins.downloadstation;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.MldonkeyFileFormat;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageBuffer;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Runnable supplies the opcode reader loop, and Observer receives the connection monitor's state
 * strings.
 */
public class DownloadStation extends JPanel implements PluginInterface, Runnable, Observer {

    private final String VERSION = "1.0.0.30";
    MessageEncoder msencoder;
    MessageBuffer msbuffer;
    int i = 0;
    Boolean socketConnected;
    MainResource mainresource;
    BufferedInputStream bufferedinputstream;
    DownloadList downloadlist;
    AddNewLink addnewlink;
    DownloadedList downloadedlist;
    MldonkeyFileFormat fileformat;
    ConnectionMonitor monitor;
    /**
     * Set and cleared only by update; run keeps looping while it is true.
     */
    boolean connected = false;

    /**
     * Caps the FileID array, so in an opcode 53 list only the first 300 file IDs are kept.
     */
    private final int MAX_DOWNLOADLIST_NUMBER = 300;
    /**
     * Holds the most recent opcode 19 console text.
     */
    public static String consolemessage;

    private int downloadCount;

    private int rowCount;

    /**
     * File IDs in row order for the latest opcode 53 list, handed to downloadlist after each
     * stored row.
     */
    private Integer[] FileID = new Integer[MAX_DOWNLOADLIST_NUMBER];
    private navi_ConnEngine engine;
    /**
     * True only once start has confirmed or switched BT on; read by getSubmenus, getSubmenuPanel
     * and getProperty.
     */
    private boolean BT_UP = false;
    /**
     * Set by getBTStatus when the plugin app list contains BT; cleared by start on its failure
     * paths.
     */
    private boolean BT_EXISTENCE = false;
    ResourceBundle bundle =
            ResourceBundle.getBundle("com/alderia/smartNavi/plugins.downloadstation.resource/MainBundle");
    Communication communication;
    /**
     * Flipped by getProperty("dnd"); the drag-and-drop thread reads it after each queue wake-up.
     */
    public static boolean dndEnabled = false;

    private Thread starterThread = null;
    /**
     * Entries act only as wake-up tokens: the drag-and-drop thread removes each one without
     * running it.
     */
    private static LinkedList queue;
    /**
     * Stays -1 until init copies the OS value from the main resource.
     */
    protected static int os_type = -1;
    // Waits for queued requests and shows or hides the drag-and-drop dialog accordingly
    private Thread checkDnDThread = new Thread(new Runnable() {
        // Reuses AddNewLink's shared dialog when one exists, and otherwise builds it lazily on the
        // first enable.
        dndDialog dDialog = AddNewLink.dDialog;
        private int TIMEOUT = 500;
        public void run() {
            while (true) {
            
            // The while loop around wait makes the thread sleep again if it wakes with the queue
            // still empty.
            synchronized (queue) {
	            while(queue.isEmpty()) {
		            try {
		            	queue.wait();
		            }catch(InterruptedException ie) {
		            	ie.printStackTrace();
		            }
                }
	                
	            // One token is consumed per pass, so each addQueue call leads to one show-or-hide
	            // check.
	            queue.removeFirst();
            }
            	
                 if (dndEnabled) {
                    if (dDialog == null) {
                        dDialog = new dndDialog(null, false);
                        String nasIP = null;
						// With a default API key the IP comes from the stored default NAS;
						// otherwise it comes from the current NAS data.
						if(mainresource.getDefaultNaviApiKey() != null){
							nasIP = mainresource.getSmartDB().getDefaultNasIP();
						}
						else{
							nasIP = mainresource.getNASData().getIP();
						}
						dDialog.setNASIP(nasIP);
                        dDialog.setEncoder(msencoder);
                        dDialog.setConnectionMonitor(monitor);
                    }

                    // The dialog is shown only when hidden, so repeated enables do not call
                    // setVisible again.
                    if (dDialog.isVisible() == false) {
                        dDialog.setVisible(true);                       
                    }
                } else {
                    if (dDialog != null && dDialog.isVisible()) {                      
                        dDialog.setVisible(false);
                    }
                }   
            }
        }
    });
    private JLabel titleLabel;
    private JLabel messageTitleLabel;
    private JLabel messageLabel;
    private JSeparator messageTitleSeparator;
    public static JLabel status;

    /**
     * The static queue is created here, so addQueue and the drag-and-drop thread need an instance
     * to exist first.
     */
    public DownloadStation() {
        initComponents();
        queue = new LinkedList();
    }

    /**
     * Returns -1 until init has run on some instance.
     */
    public static int getOS() {
        return os_type;
    }

    /**
     * Lays out four rows: title, message title with a separator, message text and status; start,
     * getBTStatus and getSubmenus later replace the message texts.
     */
    private void initComponents() {

        titleLabel = new JLabel();
        messageTitleLabel = new JLabel();
        messageTitleSeparator = new JSeparator();
        messageLabel = new JLabel();
        status = new JLabel();

        // Style 1 is Font.BOLD; the later fonts use 0, which is Font.PLAIN.
        titleLabel.setFont(new Font("Dialog", 1, 24));
        titleLabel.setForeground(new Color(51, 102, 255));
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/downloadstation/resource/MainBundle");
        titleLabel.setText(bundle.getString("Download Station"));

        messageTitleLabel.setFont(new Font("Dialog", 0, 18));
        messageTitleLabel.setText("jLabel2");

        messageLabel.setFont(new Font("Dialog", 0, 12));
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All rows share one column; the title, message and status rows stretch from a preferred
        // 519, and the separator fills the space to the right of the message title.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(titleLabel, GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(messageTitleLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(messageTitleSeparator, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, messageLabel, GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE)
                    .add(status, GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows have fixed heights of 32, 28 (separator 15), 60 and 38, and the bottom gap is at
        // least 96 and absorbs the extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(titleLabel, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(messageTitleLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(messageTitleSeparator, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(messageLabel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(status, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(96, Short.MAX_VALUE))
        );
    }


    public void refresh() {
    }

    public boolean isSuite() {
        return true;
    }

    /**
     * The visible name comes from the resource bundle, so it follows the current locale.
     */
    public String getName() {
        return bundle.getString("Download Station");
    }

    public int getType() {
        return 17891600;
    }

    public String[] getLibraries() {
        return new String[]{};
    }

    public ImageIcon getNormalImage() {
        return new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/downloadstation/image/Download_Station_of.png"));
    }

    public ImageIcon getSelectedImage() {
        return new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/downloadstation/image/Download_Station_on.png"));
    }

    /**
     * Three frames for the selection animation; getSubitems attaches them to every item.
     */
    public ImageIcon[] getSelectedImages() {
        ImageIcon[] images = new ImageIcon[3];
        images[0] = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/downloadstation/image/Download_Station_on_1.png"));
        images[1] = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/downloadstation/image/Download_Station_on_2.png"));
        images[2] = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/downloadstation/image/Download_Station_on_3.png"));
        return images;
    }

    /**
     * Returns null when a start check failed, the NAS reports busy, or BT is absent or down.
     * Before start grants folder permission the flag is false, so it returns before touching
     * engine.
     */
    public String[] getSubmenus() {
        // Either failed check from start is enough to hide the submenus.
        if (!hasFolderPermission | !hasVolume) {
            return null;
        }
        
        bundle =
           ResourceBundle.getBundle("com/alderia/smartNavi/plugins.downloadstation.resource/MainBundle");
        
        // The NAS status is queried on every call; any nonzero result puts the busy text on the
        // panel and hides the submenus.
        engine.setIdent("navi_getNASstatus");
        engine.sendRequest();
        if (engine.navi_result != 0) {
            this.messageTitleLabel.setText(bundle.getString("NAS Busy"));
            this.messageLabel.setText(bundle.getString("NAS Busy Message"));
            return null;
        }


        if (BT_EXISTENCE) {
            if (!BT_UP) {
                return null;
            } else {
                // AD users get only the list and add-link entries; other users also get the
                // downloaded list and settings.
                if (mainresource.isADUser()) {
                    return new String[]{bundle.getString("Download List"), bundle.getString("Add new link")
                                };
                } else {
                    mainresource.getNASData();
                    // These localized names must match the strings getSubmenuPanel compares
                    // against.
                    return new String[]{bundle.getString("Download List"), bundle.getString("Add new link"), bundle.getString("Downloaded List"),bundle.getString("Setting")
                                };
                }
            }
        } else {
            return null;
        }

    }

    /**
     * Builds one SmartObject per submenu name, each with the same normal, selected and animation
     * icons; a null name list gives null.
     */
    public SmartObject[] getSubitems() {
        String[] names = getSubmenus();
        if (names == null) {
            return null;
        }
        SmartObject[] items = new SmartObject[names.length];
        for (int i = 0; i < names.length; i++) {
            items[i] = new SmartObject(names[i], false);
            items[i].setBigIcon(getNormalImage());
            items[i].setSelectedBigIcon(getSelectedImage());
            items[i].setAnimeBigIcons(getSelectedImages());
        }
        return items;
    }
    SettingPanel settingPanel = null;

    /**
     * Matches the localized names from getSubmenus; an unknown name gives null, and a Search name
     * builds a fresh SearchPanel each time.
     */
    public JPanel getSubmenuPanel(String submenu) {
        if (submenu == null) {
            return null;
        }
        if (submenu.equals(bundle.getString("Download List"))) {
            // The list object built in start; it is null if start returned before that step.
            return downloadlist;
        } else if (submenu.equals(bundle.getString("Add new link"))) {
            addnewlink.relayout();
            return addnewlink;
        } else if (submenu.equals(bundle.getString("Downloaded List"))) {
            // A new DownloadedList is built on every request. Its relayout runs on the shared
            // schedule timer about 100 ms later, so the panel is returned at once.
            downloadedlist = new DownloadedList(mainresource, BT_UP);
            TimerTask task  = new TimerTask() {
                public void run() {
                    downloadedlist.relayout();
                }             
            };
            mainresource.getScheduleTimer().schedule(task, 100);         
            return downloadedlist;
        } else if (submenu.equals(bundle.getString("Search"))) {

            return new SearchPanel(msencoder, msbuffer);

        } else if (submenu.equals(bundle.getString("Setting"))) {
            // Built once and reused; it shares mapSetting, so processOptionInfo can push later
            // option updates into it.
            if(settingPanel == null){
                settingPanel = new SettingPanel(mainresource, msencoder, msbuffer, mapSetting);
            }
            return settingPanel;

        }else {
            return null;
        }
    }
    private boolean wantToStopThread = false;

    /**
     * Reader loop run by parseMLDonkeyThread: it reads one opcode per pass and dispatches it.
     * Exceptions are printed and the loop carries on, so it ends only when connected is false at
     * the top of a pass.
     */
    public void run() {
        
        int opcode;
        
        while (connected & !wantToStopThread) {
            try {
                opcode = msbuffer.readMessage();
                parseOpcode(opcode);
            } catch (Exception ex) {
                ex.printStackTrace();                
            }
        }
    }

    private void processDefineSearch() {
    }

    /**
     * Walks a nested node structure and only consumes it, storing nothing. Types 0, 1 and 13 read
     * a 16-bit count and then that many child nodes, each led by an 8-bit type. Type 2 reads two
     * children, type 3 reads one, and other types read nothing more. Example: type 0 with count 2
     * and children 3 and 9 reads the count, then type 3, which reads one more type byte, then type
     * 9, which stops.
     */
    private void nodeTypeProcessor(int nodeType) {
        int size=0;
        switch (nodeType) {
            case 0:
                size = msbuffer.getUInt16();
                for (int index = 0; index < size; index++) {
                    int innerNodeType = msbuffer.getInt8();
                    nodeTypeProcessor(innerNodeType);
                }
                break;

            case 1:
                size = msbuffer.getUInt16();
                for (int index = 0; index < size; index++) {
                    int innerNodeType = msbuffer.getInt8();
                    nodeTypeProcessor(innerNodeType);
                }
                break;

            case 2:
                nodeTypeProcessor(msbuffer.getInt8());
                nodeTypeProcessor(msbuffer.getInt8());
                break;

            case 3:
                nodeTypeProcessor(msbuffer.getInt8());
                break;

            case 13:
                size = msbuffer.getUInt16();
                for (int index = 0; index < size; index++) {
                    int innerNodeType = msbuffer.getInt8();
                    nodeTypeProcessor(innerNodeType);
                }
                break;

            default:
                break;
        }
    }
    /**
     * Option name to value, filled by opcode 1 and shared with the SettingPanel.
     */
    private Map mapSetting = new HashMap();
    /**
     * Reads a 16-bit pair count and then name and value strings; Java evaluates the put arguments
     * left to right, so the first string is the key. A repeated name overwrites the earlier value.
     */
    private void processOptionInfo(){
        int size = msbuffer.getUInt16();
        for(int index = 0;index<size;index++){
            mapSetting.put(msbuffer.getString(), msbuffer.getString());
        }
        if(settingPanel != null){
            settingPanel.updateData();
        }
    }

    /**
     * Dispatches one message by opcode; opcodes with no case read nothing further here.
     */
    private void parseOpcode(int OpCode) {
        

        switch (OpCode) {
            case 1:
                processOptionInfo();
                break;
            case 3:
                processDefineSearch();
                break;
            case 19:
                consolemessage = msbuffer.getString();
                // When indexOf finds the DNS failure phrase at a position above zero, both status
                // labels turn red and show the localized DNS text.
                if (consolemessage.indexOf("DNS resolution does not work") > 0) {
                    DownloadList.status.setForeground(Color.RED);
                    AddNewLink.statusLabel.setForeground(Color.RED);
                    DownloadList.status.setText(bundle.getString("DNS does not work"));
                    AddNewLink.statusLabel.setText(bundle.getString("DNS does not work"));                    
                } else {
                    // Only the colour is reset here; the label text from an earlier DNS warning
                    // stays.
                    DownloadList.status.setForeground(Color.BLACK);
                    AddNewLink.statusLabel.setForeground(Color.BLACK);
                }

                break;

            case 53:
      
            	// The row position is reset before refreshList runs once per row. After each call
            	// the current fileformat FileID is copied into FileID[i]. Example: 5 rows fill
            	// FileID[0..4], and cleanTable(5) follows; with 350 rows all are refreshed, but
            	// only 300 IDs are stored.
            	DownloadList.rowposition=0;
                rowCount = msbuffer.getUInt16();
                DownloadList.rowcount = rowCount;
                for (int i = 0; i < rowCount; i++) {
                    downloadlist.refreshList();
                    if (i < FileID.length) {
                        FileID[i] = new Integer(fileformat.FileID);
                        downloadlist.setFileID(FileID);
                    }
                }
                downloadlist.cleanTable(rowCount);
                break;
                
            case 54:
            	
                // A positive 16-bit value schedules DownloadedList.refreshList(0) on a new Timer 2
                // seconds later; zero does nothing.
                int index = msbuffer.getUInt16();
                if (index > 0) {
                    
                    Timer innertimer = new Timer();
                    TimerTask innertask = new TimerTask() {
                        @Override
                        public void run() {
                           DownloadedList.refreshList(0);                            
                        }
                    };
                    innertimer.schedule(innertask, 2000);
                }
                break;
            case 58:
                // Opcode 58 only prints the version string to standard output.
                System.out.println("Version : " + msbuffer.getString());
                break;

            default:
               
                break;

        }
    }

    Thread parseMLDonkeyThread =null;
    /**
     * Starts a new reader thread named "DownloadStation" that runs this object's run method.
     */
    private void initThread() {           
        
        parseMLDonkeyThread = new Thread(this, "DownloadStation");
        parseMLDonkeyThread.start();
      
		
    }

     /**
      * On "Connected" the encoder and buffer from the monitor are wired into every component
      * before any thread starts. The first connect launches a starter that begins both the reader
      * and the communication thread. A later connect restarts only the reader, and only when the
      * starter has finished and the reader is not alive.
      */
     public void update(Observable o, Object arg) {

        if (arg.toString().equals("Connected")) {
            connected = true;            
            try {
                bufferedinputstream = new BufferedInputStream(monitor.getSocket().getInputStream());
            } catch (IOException ex) {
                ex.printStackTrace();                
            }
            msencoder = monitor.getMessageEncoder();
            msbuffer = monitor.getMessageBuffer();
            communication.setMessageBuffer(msbuffer);
            communication.setMessageEncoder(msencoder);
            downloadlist.setMessageEncoder(msencoder);
            addnewlink.setMessageEncoder(msencoder);
            fileformat.setMessageBuffer(msbuffer);
            fileformat.setMessageEncoder(msencoder);
            downloadlist.setfileformat(fileformat);
            if (starterThread == null) {
                starterThread = new Thread(new Runnable() {
                    public void run() {

                        initThread();
                        communication.initThread();
                        
                    }
                });
                starterThread.start();
            } else if (!starterThread.isAlive() && (parseMLDonkeyThread == null || !parseMLDonkeyThread.isAlive())) {
                initThread();
            }
        } else if (arg.toString().equals("Disconnected") | (arg.toString().equals("Socketoff"))) {
            connected = false;
            downloadlist.cleanTable(0);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {

                ex.printStackTrace();

            }

            
        }

    }

    public boolean isDaemon() {
        return false;
    }

    /**
     * AD users get no UI; other users get it only when the NAS is on the LAN or is4600 reports
     * true.
     */
    public boolean hasUI() {
        if(mainresource.isADUser()){
            return false;
        }else{
      NASData nas = mainresource.getNASData();
      boolean isLanNAS = nas.isLanNAS();
      if(!isLanNAS&&!nas.is4600()){
          return false;
      }else{
          return true;
      }
     
        }
    }

    public String getVersion() {
        return VERSION;
    }

    /**
     * Must run before start: it stores the resource and sets the static os_type that
     * checkFolderPermission and getOS read.
     */
    public void init(MainResource mainResource) {
        this.mainresource = mainResource;

        os_type = mainresource
                .getOS();

    }

    

    /**
     * Always leaves BT_UP false. BT_EXISTENCE becomes true when any value in the plugin app reply
     * equals "BT"; otherwise the panel shows the install message.
     */
    public void getBTStatus() {
        BT_UP = false;
        mainresource.getNASData();
        
        BT_UP = false;


        engine.setIdent("navi_getPluginapps");

        engine.sendRequest();

        if (engine.navi_reply.containsValue("BT")) {
            BT_EXISTENCE = true;

        } else {
            BT_EXISTENCE = false;

            bundle =
            ResourceBundle.getBundle("com/alderia/smartNavi/plugins.downloadstation.resource/MainBundle");
            
            this.messageTitleLabel.setText(bundle.getString("Plugin Not Found"));
            this.messageLabel.setText(bundle.getString("Install download station plugin"));
            

        }
    }
/**
 * The busy dialog, shared so start and stop can dispose it.
 */
BusyDialog dialog=null;
    /**
     * Stays false until start runs the share check, which keeps getSubmenus returning null before
     * then.
     */
    boolean hasFolderPermission = false;
    boolean hasVolume = true;
    /**
     * Runs the checks in order: volumes, share permission, BT presence, then BT status. Only the
     * path that ends with BT up builds the sub-panels and the monitor. Any exception is swallowed,
     * and the finally block disposes the busy dialog on every exit.
     */
    public void start() {
		// A dialog left by an earlier start is disposed before a new one replaces it.
		if(dialog !=null)
		{
			dialog.dispose();
		}
		dialog = NaviDialog.showBusyDialog(mainresource,true);
       
		// setVisible runs on its own thread, launched from the schedule timer about 1 ms later, so
		// start's requests continue on the calling thread.
		Thread showDialog = new Thread(new Runnable(){
			public void run(){
				dialog.setVisible(true);
			}
        });
        TimerTask task  = new TimerTask() {
            public void run() {
                showDialog.start();                      
            }
        };

		mainresource.getScheduleTimer().schedule(task, 1);
		
        try{    
                        

        // The engine is built and connected once; later starts reuse it. If the PHP port cannot be
        // read, the engine keeps its default port.
        if(engine == null){
            engine = new navi_ConnEngine();
            try {
                engine.setTcpPort(mainresource.getNASData().getPhpTcpPort());
            } catch (Exception e) {}
            
            engine.connect(mainresource.getNASData().getIP());
			engine.navi_key = mainresource.getNaviApiKey();
        }
			

        engine.setIdent("navi_getVolumes");
        engine.sendRequest();
        // An empty volume reply counts as no volumes; the return still passes through the finally
        // block.
        if(engine.navi_reply.size() == 0){
            hasVolume = false;

            this.messageTitleLabel.setText(bundle.getString("No Volume"));
            
            this.status.setVisible(false);
            this.messageLabel.setText(bundle.getString("No Volume Message"));
            return ;
        }
        
		
        // Only a LAN NAS gets the share-mount check; any other NAS is treated as permitted.
        if(mainresource.getNASData().isLanNAS()){
            hasFolderPermission = checkFolderPermission();
        }else{
            hasFolderPermission = true;
        }
        if (!hasFolderPermission) {
            this.messageTitleLabel.setText(bundle.getString("Error"));
            
            this.status.setVisible(false);
            this.messageLabel.setText(bundle.getString("fail to open share folder"));
            BT_UP = false;
            BT_EXISTENCE = false;
            return;
        }
	

	// Both flags are reset so that values from an earlier start cannot carry into this run.
	BT_UP = false;
	BT_EXISTENCE = false;
	

        getBTStatus();

        if (BT_EXISTENCE) {
            engine.setIdent("navi_getPluginapp");
            engine.addData("pluginapp", "BT");

            engine.sendRequest();

            if (((String) engine.navi_reply.get("status")).equals("OFF")) {
                // Non-admin users cannot turn BT on; they see an error, and the status label is
                // removed from the panel.
                boolean isNormalUser = !mainresource.isAdminstrator();
                if (isNormalUser) {
                    
                    this.messageLabel.setText(bundle.getString("BT is off now"));
                    
                    this.messageTitleLabel.setText(bundle.getString("Error"));
                    
                    this.status.setVisible(false);
                    this.remove(this.status);
                    
                    BT_EXISTENCE = false;
                    BT_UP = false;
                    return;
                }
                // Zero is JOptionPane.YES_OPTION; answering yes asks the NAS to switch BT on.
                if (0 == JOptionPane.showConfirmDialog(mainresource.getMainFrame(), "<html>" + bundle.getString("BT is off now") +

                        bundle.getString("Do you want to turn it on?") + "</html>", bundle.getString("hint"), JOptionPane.YES_NO_OPTION)) {
                    engine.setIdent("navi_setPluginapp");
                    engine.addData("pluginapp", "BT");
                    engine.addData("status", "ON");

                    engine.sendRequest();

                    // A result of 0 means success. The isAlive check and the catch keep a repeat
                    // start from throwing, because a Thread object can be started only once.
                    if (engine.navi_result == 0) {
                        try{
                            if(!checkDnDThread.isAlive()){
                                checkDnDThread.start();
                            }
                        }catch(IllegalThreadStateException itse){
                        }
                        BT_UP = true;                        
                    } else {
                        BT_UP = false;
                        // Result 7 leads to the logout dialog and 44 to the timeout message;
                        // either way start returns with BT_UP false.
                        if(engine.navi_result == 7){
                            NaviDialog.showLogoutDialog(mainresource, engine);
                        }else if (engine.navi_result == 44) {
                            NaviDialog.showTimeOutErrorMessage(mainresource);
                        }
                        return;
                    }
                }else{
                    this.messageLabel.setText(bundle.getString("BT is off now"));
                    
                    this.messageTitleLabel.setText(bundle.getString("Error"));
                    this.status.setVisible(false);
                    this.remove(status);                    
                    return;
                }
            } else if (((String) engine.navi_reply.get("status")).equals("ON")) {
            	
                NASData nas = mainresource.getNASData();
                // A WAN NAS for which is4600 reports true also gets the allow-IP and BT restart
                // requests before BT is marked up.
                boolean isWan4600 = nas.is4600() &nas.isWanNAS();
                if(isWan4600){
                	engine.setIdent("navi_setAllowIP");
                	engine.sendRequest();
                    engine.setIdent("navi_restartBT");
                    engine.sendRequest(); 
                }
                
                try{
                    if(!checkDnDThread.isAlive()){
                        checkDnDThread.start();
                    }
                }catch(IllegalThreadStateException itse){
                }
                BT_UP = true;
                
            } else {

                // Any status other than ON or OFF ends start with BT_UP still false.
                return;

            }

        } else {

            return;
        }

        if (!BT_UP) {
            if (!BT_EXISTENCE) {                
                JOptionPane.showMessageDialog(mainresource.getMainFrame(),
                        bundle.getString("Install download station plugin"), bundle.getString("Error"), JOptionPane.WARNING_MESSAGE);
                status.setText(bundle.getString("BT plugin not working"));
                downloadlist = new DownloadList(false, mainresource);
				addnewlink = new AddNewLink(mainresource, false);

                return;
            } else {

                
                return;
            }
        } else {
            
            try {
                setEnvironment();
            } catch (IOException ex) {

                ex.printStackTrace(); 


            }
           
            // The components are built before the monitor, so each can be registered as an
            // observer and receive its connection events.
            communication = new Communication(mainresource);
            downloadlist = new DownloadList(true, mainresource);            
            addnewlink = new AddNewLink(mainresource, true);
            String nasIP = null;
            // Falls back to the stored default NAS IP when there is no current NAS data.
            if(mainresource.getNASData() == null){
                nasIP = mainresource.getSmartDB().getDefaultNasIP();
            }
            else{
                nasIP = mainresource.getNASData().getIP();
            }
            monitor = new ConnectionMonitor(nasIP);

            monitor.addObserver(this);
            monitor.addObserver(communication);
            monitor.addObserver(downloadlist);
            monitor.addObserver(addnewlink);

            
            fileformat = new MldonkeyFileFormat();
        }
        
        }catch(Exception e){
		}finally{
			// The busy dialog is closed on every path out of start
			dialog.dispose();
		}
    }

    private void setEnvironment() throws IOException {
    }

    public boolean execCommand(String commandType, String[] parameters) {
        return true;
    }

    /**
     * Stops the monitor, the downloaded list and the communication, disposes the busy dialog, then
     * deletes the mapped DOWNLOAD share with net.exe. The first exception is printed and skips the
     * remaining steps.
     */
    public void stop() {
        try {
            if (monitor != null) {
                monitor.stopProcess();
            }
            if(downloadedlist != null){
                downloadedlist.stopProcess();
            }
            if (communication != null) {
                communication.stopProcess();
            }
            if (dialog != null) {
                dialog.dispose();
            }

            Runtime.getRuntime().exec("net.exe use \\\\" + mainresource.getNASData().getIP() + "\\DOWNLOAD /delete /y");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unknown properties give null. "dnd" flips the flag and enqueues an empty Runnable only to
     * wake the drag-and-drop thread, then returns null.
     */
    public String getProperty(String property) {
        if (property.equals("HTML")) {
            return "Download_Station";
        }
        else if (property.equals("bt_up")) {
            return (BT_UP)? "yes":"no";
        }
        else if (property.equals("bt_existence")){
            return (BT_EXISTENCE)? "yes":"no";
        }
        else if(property.equals("dnd")){
            dndEnabled = !dndEnabled;
            addQueue(new Runnable() {
                public void run() {
                }
            });            
            
            return null;
        }
        return null;
    }

    
    /**
     * Appends under the queue lock; notify wakes the thread waiting in checkDnDThread.
     */
    public static void addQueue(Runnable r) {
    	synchronized(queue) {
	        queue.addLast(r);
	        queue.notify();		
    	}
    }

    
    private boolean checkFolderPermission() {

         String userName,passWord,nasIP,nasHostname;
        if (os_type == MainResource.OS_MAC) {
            java.io.BufferedReader br = null;
            
            userName = mainresource.getUsername();
            passWord = mainresource.getPassword();
            nasIP =mainresource.getNASData().getIP();
            nasHostname = mainresource.getNASData().getAlias();
            try {
                java.lang.Process p;
                String command = "";
                Process exe;
                // The output of umount and rmdir is not read, so a missing earlier mount does not
                // fail the check.
                command = "umount /Volumes/" + nasHostname + "@DOWNLOAD/";
                exe = Runtime.getRuntime().exec(command);
                exe.waitFor();

                command = "rmdir /Volumes/" + nasHostname + "@DOWNLOAD";
                exe = Runtime.getRuntime().exec(command);
                exe.waitFor();
                command = "mkdir /Volumes/" + nasHostname + "@DOWNLOAD";
                p = Runtime.getRuntime().exec(command);
                p.waitFor();
                br = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                String message = null;
                if ((message = br.readLine()) != null) {
                    br.close();
                    return false;
                }

                message = null;
                // exec(String) splits the command on whitespace; the encoded credentials have
                // spaces, ':' and '@' escaped, so each stays inside its token.
                command = "mount_afp afp://" + encodeUrlPart(userName) + ":" + encodeUrlPart(passWord) + "@" + nasIP + "/DOWNLOAD /Volumes/" + nasHostname + "@DOWNLOAD";
                p = Runtime.getRuntime().exec(command);
                p.waitFor();
                br = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                // A single error line is allowed through unless it carries "errno is 32".
                if ((message = br.readLine()) != null) {
                    
                    if (message.indexOf("errno is 32") >= 0) {
                        return false;
                    }
                    message = br.readLine();
                    if (null != message) {
                        br.close();                        
                        return false;
                    }
                }                                
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                // The share was only mounted as a check; unmount it shortly afterwards
                Thread t = new Thread(new Runnable() {

                    public void run() {
                        try {
                            Thread.sleep(1 * 1000);
                            String command = "umount /Volumes/" + nasHostname + "@DOWNLOAD/";
                            Runtime.getRuntime().exec(command);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                t.start();
            }
        } else if (os_type == MainResource.OS_WINDOWS) {
            try {
                // The array form of exec passes each argument unsplit, so the username and
                // password need no escaping.
                Process exe = Runtime.getRuntime().exec(new String[]{"net", "use", "\\\\" + mainresource.getNASData().getIP() + "\\DOWNLOAD", "/user:" + mainresource.getUsername(), mainresource.getPassword()});
                exe.waitFor();
                BufferedReader br = new BufferedReader(new InputStreamReader(exe.getErrorStream()));
                String message = null;
                if ((message = br.readLine()) == null) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception ex) {
                return false;
            }
        }

        return true;
    }

    public boolean notifyEvent(int eventType) {
        return true;
    }

    /**
     * URLEncoder writes a space as '+', and the replace turns that into %20 for use in a URL,
     * while a literal '+' is already %2B. Example: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
     */
    private static String encodeUrlPart(String s) throws java.io.UnsupportedEncodingException {
        return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }
}
