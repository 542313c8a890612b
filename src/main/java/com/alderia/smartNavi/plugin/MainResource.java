/*
 * Holds session state shared across the application in one lazily created instance: detected
 * operating system, connection engine, login details, the connected device's data, database-backed
 * default login, and shared timer and map holders. getInstance(Main) must run first; the
 * no-argument getInstance throws until then, and later calls to either return the same object.
 * Swing helpers route cursor, glass-pane and screen-mode changes to the Main frame given at
 * construction.
 */
package com.alderia.smartNavi.plugin;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.MSNFrame;
import com.alderia.smartNavi.MainFrame;
import com.alderia.smartNavi.commonAction.MyBackgroundActivityRunnable;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.util.WorkerUtilities;
import com.alderia.smartNavi.v4.V4Data;
import com.alderia.smartNavi2.Main;

import java.awt.Cursor;
import java.util.Map;
import java.util.Timer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MainResource {
	public static final String NAS_FOLDER_BACKUP = "Backup",
							NAS_FOLDER_DOWNLOAD = "Download",
							NAS_FOLDER_MUSIC = "Music",
							NAS_FOLDER_VIDEO = "Video",
							NAS_FOLDER_PICTURE = "Picture",
							NAS_FOLDER_PUBLIC = "Public";

	public static final String ADMIN_USERNAME = "admin";
	public static boolean isDefaultLogin = false;

	public static final String OSNAME_WINDOWS = "Windows",
							OSNAME_LINUX = "Linux",
							OSNAME_MAC = "Mac OS";

	public static final int	OS_NOTSUPPORT = 1,
							OS_WINDOWS = 0x1000,
							OS_LINUX = 0x2000,
							OS_MAC = 0x3000;
							
	/**
	 * Static, so the static isWindows, isMacOS and isLinux read it without an instance; before any
	 * constructor runs it keeps the default 0, which matches no OS code, so all three return
	 * false.
	 */
	protected static int currentOS;
		
	
	protected navi_ConnEngine engine;
	
	protected boolean isADUser = false;
	

	private MSNFrame msnWindow;
	private MainFrame mainWindow;

	
	private NASData nasData;
	private String naviApiKey;
	private String defaultNaviApiKey;
	private String username;
	private String password;
	
	private SmartDB db;
	
	private Timer scheduleTimer;
	
	private Map memoryMap;
	private Map daemonMap;

	private boolean isSmartNAVILocked = false;
	
	private Main mainFrame;
	private  JLabel lableWelcome;	
	
	private static MainResource _self = null;
	/**
	 * Throws instead of creating the instance, because construction needs the Main frame that only
	 * the other overload receives.
	 */
	public static MainResource getInstance() throws Exception {
		if( _self == null ) {
			throw new Exception( "MainResource doesn't initialize yet." );
		}
		return _self;
	}
	
	/**
	 * Creates the instance on the first call only; later calls return it unchanged and ignore
	 * their argument.
	 */
	public static MainResource getInstance(Main mainFrame){
		if( _self == null ) {
			_self = new MainResource( mainFrame );
		}

		return _self; 
	}
	
	private MainResource(Main mainFrame) 
	{
		this.mainFrame = mainFrame;
		
		// Matches by substring in the order Windows, Mac, Linux; for example an os.name of "Mac OS
		// X" contains "Mac OS" and yields OS_MAC, while "SunOS" matches none and yields
		// OS_NOTSUPPORT.
		String os = System.getProperty("os.name");
		if( os.indexOf( OSNAME_WINDOWS ) >= 0 ) {
			currentOS = OS_WINDOWS;
		}
		else if( os.indexOf( OSNAME_MAC ) >= 0 ) {
			currentOS = OS_MAC;
		}
		else if( os.indexOf( OSNAME_LINUX ) >= 0 ) {
			currentOS = OS_LINUX;
		}
		else {
			currentOS = OS_NOTSUPPORT;
		}
		
		
	}
	

	public JFrame getRootFrame() {
		
		return this.mainFrame;
	}
	public void setSubitem(SmartObject submenus[], JPanel pluginContentPanel) {
		if( mainFrame == null )
			return;
		
		mainFrame.setSubitem(submenus, pluginContentPanel);
	}




	private navi_ConnEngine getNaviEngine() {
		return engine;
	}
	public void setNaviEngine( navi_ConnEngine engine ) {
		this.engine = engine;
	}

	
	public MSNFrame getMsnFrame() {
		return msnWindow;
	}

	public void setMsnFrame(MSNFrame msnWindow) {
		this.msnWindow = msnWindow;
	}
	
	
	/**
	 * Returns the Main passed to the constructor, not the MainFrame given to setMainFrame.
	 */
	public Main getMainFrame() {
		return mainFrame;
	}

	public void setMainFrame(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	
	public NASData getNASData() {
		return nasData;
	}

	 
	/**
	 * Storing one kind of device data clears the other two, so after any of these three setters at
	 * most one of getNASData, getDASData and getV4Data returns non-null.
	 */
	public void setNASData(NASData nasData) {
		this.nasData = nasData;
		this.das = null;
		this.v4 = null;
	}

	
	
	public void setDASData(DASData das) {
		this.das = das;
		this.nasData = null;
		this.v4 = null;
	}
	public DASData getDASData() {
		return das;
	}
	
	
	public void setV4Data(V4Data v4) {
		this.v4 = v4;
		this.nasData = null;
		this.das = null;
	}
	public V4Data getV4Data() {
		return v4;
	}
	
	public String getNaviApiKey() {
		return naviApiKey;
	}

	public void setNaviApiKey(String naviApiKey) {
		this.naviApiKey = naviApiKey;
	}

	public String getDefaultNaviApiKey() {
		return defaultNaviApiKey;
	}

	
	public void setDefaultNaviApiKey(String defaultNaviApiKey) {
		this.defaultNaviApiKey = defaultNaviApiKey;
	}

	public void setIsADUser(boolean b ){
		this.isADUser = b;
	}
	
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}

	public String getDefaultUsername() {
		// Requires setSmartDB to have been called; returns the stored default trimmed, or null
		// when the database has none.
		if( db.getDefaultUsername() != null )
			return db.getDefaultUsername().trim();
		
		return null;
	}

	public String getDefaultPassword() {
		if( db.getDefaultPassword() != null )
			return db.getDefaultPassword().trim();

		return null;	
	}
	
	
	public SmartDB getSmartDB() {
		return db;
	}
	
	public void setSmartDB( SmartDB db ) {
		this.db = db;
	}

	
	public Timer getScheduleTimer() {
		return scheduleTimer;
	}
	
	public void setScheduleTimer( Timer scheduleTimer ){
		this.scheduleTimer = scheduleTimer;
	}

	
	public Map getMemoryMap() {
		return memoryMap;
	}
	public void setMemoryMap( Map memoryMap ) {
		this.memoryMap = memoryMap;
	}

	public Map getDaemonMap() {
		return daemonMap;
	}
	public void setDaemonMap(Map daemonMap) {
		this.daemonMap = daemonMap;
	}

	public boolean isADUser() {
		return isADUser;
	}

	
	/**
	 * Compares the session username, ignoring case, with the administrator name from the NAS data;
	 * any NullPointerException, including when DAS or V4 data has replaced the NAS data, is
	 * printed and yields false.
	 */
	public boolean isAdminstrator() {
		try{
			String defaultUser = getUsername();
			if( defaultUser == null ) {
				return false;
			}
			
			return this.nasData.getAdminstratorString().equalsIgnoreCase( defaultUser );
		}catch(NullPointerException e) {
			e.printStackTrace();
			return false;
		}
	}


	public int getOS() {
		return currentOS;
	}

	

	public boolean isSmartNAVILocked() {
		return isSmartNAVILocked;
	}


	private final String CIPHER = "wolala";
	/**
	 * The flag changes only when the given string equals CIPHER; any other value, including null,
	 * leaves it unchanged.
	 */
	public void setSmartNAVILocked( boolean locked, String cipher ) {
		if( CIPHER.equals( cipher ) )
			isSmartNAVILocked = locked;
	}
	
	
	/**
	 * Sets the description as the runnable's message, then runs it on a new thread named after
	 * that description and returns without waiting.
	 */
	public void addBackGroundActivityRunnable( NASData mNASData1, String strDescription, MyBackgroundActivityRunnable r )
	{
		r.setMessage(strDescription);
		new Thread(r::run, strDescription).start();
	}

	
	DASData das = null;
	NASData nas = null;
	V4Data v4 = null;

	/**
	 * Passing true clears the other two type flags; in each of these three setters the other two
	 * flags always receive the negation of the argument.
	 */
	public void setIsV4( boolean state ){
		this.isV4 = state;
		this.isNAS = !state;
		this.isDAS = !state;
	}
	public boolean isV4() {
		return this.isV4;
	}
	public void setIsDAS( boolean state ){
		this.isDAS = state;
		this.isNAS = !state;
		this.isV4 = !state;
	}
	public boolean isDAS() {
		return this.isDAS;
	}
	public void setIsNAS( boolean state ){
		this.isNAS = state;
		this.isDAS = !state;
		this.isV4 = !state;
	}
	public boolean isNAS() {
		return this.isNAS;
	}
	
	
	public static boolean isMacOS(){
		return MainResource.currentOS == MainResource.OS_MAC;
	}

	public static boolean isWindows(){
		return MainResource.currentOS == MainResource.OS_WINDOWS;
	}
	public static boolean isLinux(){
		return MainResource.currentOS == MainResource.OS_LINUX;
	}

	private boolean isDAS = false;
	private boolean isV4 = false;
	private boolean isNAS = false;



	public void rescanDAS() {
		
	}


	public void displayBusyDialog(){
		
		
		// Queued on the Swing event thread so background workers can call it; shows the wait
		// cursor and the glass pane, which hideBusyDialog undoes in reverse order.
		SwingUtilities.invokeLater( new Runnable(){
	
				public void run(){
					mainFrame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
					
					mainFrame.getGlassPane().setVisible( true );					
				}
			});		
	}
	
	public void hideBusyDialog(){
		
		
		SwingUtilities.invokeLater( new Runnable(){
	
				public void run(){
					mainFrame.getGlassPane().setVisible( false );
					mainFrame.setCursor( Cursor.getDefaultCursor() );
				}
			});		
	}



	public void toFullScreen() {
		mainFrame.toFullScreen();
	}
	
	public void toNormalScreen() {
		mainFrame.toNormalScreen();
	}

	/**
	 * Resets the UI after the device is lost: messages the DAS event-log plugin by class name,
	 * empties the worker queue, then shows the welcome screen.
	 */
	public void deviceNotFound() {
		// Event log stops rebuilding
		mainFrame.tellPluginToDo( 
				"com.alderia.smartNavi.plugins.eventlognotificationfordas.EventLogNotificationForDAS",
				"ClearRebuilding", null );
		
		WorkerUtilities.getInstance().removeQueue();
		
		mainFrame.displayWelcome();
	}

	
	public void setWelcomeLabel( JLabel lbWelcome ) {
		this.lableWelcome = lbWelcome;
	}

	public  JLabel getWelcomeLabel() {
		return this.lableWelcome;
	}

}
