/*
 * Runs a Swing plugin panel that decides which backup submenus to offer from the current NAS or
 * DAS status, keeps the backup tables in the shared database in shape, and turns execCommand
 * requests into DoBackup jobs for the shared Schedule. init must run first, because almost every
 * method reads the static mainResource. start then sets nasDB, checks the tables, builds the
 * status labels and the SmartObject submenu items, and starts the one Schedule shared by all
 * instances. execCommand reads CONFIG rows to find key numbers, BKSCHEDULE rows for each key, and
 * BACKUPTREE rows for each schedule, and passes one DoBackup per schedule row to Schedule. Static
 * fields (mainResource, schedule, progressMonitorPanel, threadPool, self, engine) are shared by
 * every instance, and the last writer wins.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.ds.jni.DSJNI;
import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.TreeData;
import com.alderia.smartNavi.commonAction.ThreadPool;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.das.tool.MountPointHandler;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NaviHttpEngin;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugins.album.FolderHandler;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SmartSYNC extends JPanel implements PluginInterface {
	//		Version
	private final String VERSION = "1.4.0.37";

	// Resource
	private ResourceBundle resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/smartSYNC/resource/bundle/ResourceBundle");

	// rsync variable
	public static final int RSYNC_DEFAULT_TCP_PORT = 873;
	public static final String DAEMONMAP_KEY = "SmartSYNC";
	private static final String LIBFOLDER = "NativeLibrary";
	/**
	 * Built from the working directory plus the separator, LIBFOLDER and a trailing separator. For
	 * example, a working directory of /app with "/" as the separator gives /app/NativeLibrary/.
	 */
	public static final String RSYNC_PATH = System.getProperty("user.dir")
			+ System.getProperty("file.separator")
			+ LIBFOLDER
			+ System.getProperty("file.separator");

	private static final String ONE_CLICK_CHOSEN = "0";
	private static final String ONE_CLICK_NOT_CHOSEN = "1";

	// database variable
	private SmartDB db;

	/**
	 * Set by execCommand before each backup run. Both setRsyncCommand overloads keep only CONFIG
	 * rows whose mac column equals this value.
	 */
	private String nasMAC;
	private String ip;
	/**
	 * username and password are set for each execCommand call. The NAS overload matches them
	 * against CONFIG, and both overloads pass them to DoBackup.
	 */
	private String username;
	private String password;

	// NAS
	private SmartDB nasDB;

	// schedule
	private static Schedule schedule;

	// NAS connection engine
	public static navi_ConnEngine engine;

	/**
	 * Static, so the static accessors can reach it. Each init call replaces it for every instance.
	 */
	private static MainResource mainResource;

	/**
	 * getNASStatus maps the engine's navi_result onto NAS_BUSY or NO_VOLUME, and returns 0 for any
	 * other state.
	 */
	private final int NAS_BUSY = 1; //Navi_Result
	private final int NO_VOLUME = 9; //Navi_Result
	private final int NO_DISK = 10; //Navi_Result

	// submenus
	private String backupSchedule;
	/**
	 * These labels, together with backupSchedule, are read from the bundle in start and become the
	 * SmartObject captions in initSubmenuIcon.
	 */
	private String restore;
	private String scheduleList;
	private String eventLog;
	private String setting;
	private String progressMonitor;

	/**
	 * Each submenu has an _on and an _of image from the classpath. The _of image is the normal
	 * icon and the only animation frame; the _on image is the selected icon.
	 */
	private ImageIcon BackupScheduleOn = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/submenu/backupschedule_on.png"));
	private ImageIcon BackupScheduleOf = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/submenu/backupschedule_of.png"));
	private ImageIcon RestoreOn = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/submenu/restore_on.png"));
	private ImageIcon RestoreOf = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/submenu/restore_of.png"));
	private ImageIcon ScheduleListOn = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/submenu/schedulelist_on.png"));
	private ImageIcon ScheduleListOf = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/submenu/schedulelist_of.png"));
	private ImageIcon EventLogOn = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/submenu/smartsync_eventlog_on.png"));
	private ImageIcon EventLogOf = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/submenu/smartsync_eventlog_of.png"));
	private ImageIcon SettingOn = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/submenu/setting_on.png"));
	private ImageIcon SettingOf = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/submenu/setting_of.png"));
	private ImageIcon ProgressMonitorOn = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/submenu/progress_monitor_on.png"));
	private ImageIcon ProgressMonitorOf = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/submenu/progress_monitor_of.png"));

	/**
	 * Created by initSubmenuIcon during start and returned by getSubitems, so they stay null until
	 * start has run.
	 */
	private SmartObject sBackupSchedule;
	private SmartObject sRestore;
	private SmartObject sScheduleList;
	private SmartObject sEventLog;
	private SmartObject sSetting;
	private SmartObject sBackupMonitor;

	/**
	 * Created once in start and shared by all instances. Every Progress Monitor request gets this
	 * same panel back, re-initialised.
	 */
	private static ProgressMonitor progressMonitorPanel;

	/**
	 * Cached by showMessage. The first call builds the label, pane, options and dialog; later
	 * calls reuse the dialog and only change its text and title.
	 */
	JLabel lb;
	JOptionPane pane;
	String[] options = null;
	JDialog dialog;

	/**
	 * Static and created by the first constructor call only, so every instance shares one pool.
	 */
	static ThreadPool threadPool;

	/**
	 * Points at the most recently constructed instance. showMessageBySmartSYNC shows its dialog
	 * through this instance.
	 */
	private static SmartSYNC self;

	/**
	 * Filled by getNASStatus in DAS mode and passed to each new BackupSetup panel.
	 */
	private List mountPoints;

	public SmartSYNC() {
		super();
		// Only the first instance creates the pool; every later instance reuses it but still
		// replaces self.
		if (threadPool == null)
			threadPool = new ThreadPool(1);
		self = this;
	}

	public static ThreadPool getThreadPool() {
		return threadPool;
	}

	/**
	 * Lets code without a reference show a dialog. It needs an instance to have been constructed,
	 * and on the first call it also needs init, because showMessage uses
	 * mainResource.getRootFrame().
	 */
	public static void showMessageBySmartSYNC(String message, String title) {
		self.showMessage(message, title);
	}

	/**
	 * For a NAS, opens a new connection engine on every call, sends a status request and maps the
	 * reply onto a result code. For a DAS, it checks that mount points exist on disk. It returns 0
	 * when the device is usable and also when it is neither a NAS nor a DAS.
	 */
	private int getNASStatus(){

		if (mainResource.isNAS()) // NAS
		{
			int port = 443;

			// The port comes from the NAS data, so the initial 443 is always replaced before use.
			port = mainResource.getNASData().getPhpTcpPort();  //navi_TCP_PORT
			// Replaces the static engine, so other code reading SmartSYNC.engine sees this latest
			// connection.
			engine = new navi_ConnEngine(port);
			// Channel NAS units need the PHP file name reported by NaviHttpEngin.getPHP() set
			// before connecting.
			if ( mainResource.getNASData().isChannelNAS()  )
				engine.setPHPFilename( NaviHttpEngin.getPHP() );

			// The order is connect, set the request ident, then send. navi_result is read only
			// after sendRequest has filled it.
			engine.connect(mainResource.getNASData().getIP()); //Connect to NAS
			engine.setIdent("navi_getNASstatus");
			engine.sendRequest();


			if (engine.navi_result == NAS_BUSY) {
				return NAS_BUSY;
			} else if(engine.navi_result == NO_VOLUME){
				return NO_VOLUME;
			} else {
				return 0;
			}
		}
		else if(mainResource.isDAS()){
			boolean hasNoDasVolume = false;
			DASData das = mainResource.getDASData();

			// Stores the list both locally and in the field, so the BackupSetup built later gets
			// the same mount points that were checked here.
			List mounts = mountPoints = das.getMountPoints();

			// The first mount point must exist. For example, with [/mnt/a, /mnt/b] where /mnt/a is
			// missing, the result is NO_VOLUME even though /mnt/b exists.
			if (mounts.size() > 0) {
				File file = new File((String) mounts.get(0));
				hasNoDasVolume = !file.exists();
			} else {
				return NO_VOLUME;
			}

			if (hasNoDasVolume) {
				return NO_VOLUME;
			}

			if(mountPoints.size() <=0) {
				return NO_VOLUME;
			}

			// Counts the mount points that exist on disk; a count of zero also means NO_VOLUME.
			int usefulMountpoint = 0;
			for (int i = 0; i < mountPoints.size(); i++) {
				File file = new File((String) mountPoints.get(i));
				if (file.exists())
					usefulMountpoint++;
			}

			if (usefulMountpoint == 0) {
				return NO_VOLUME;
			}
		}
		return 0;
	}

	// copies the characters of the string unchanged
	public static String transferUTF16(String in) {
		char[] chArray = in.toCharArray();
		StringBuffer utf16String = new StringBuffer();
		for (int i = 0; i < chArray.length; i++)
			utf16String.append(chArray[i]);
		return utf16String.toString();
	}

	/**
	 * Looks up each table by name in SYS.SYSTABLES and creates it when no row comes back. Existing
	 * SYNCEVENTLOG and BKSCHEDULE tables get missing columns added. All steps share one try block,
	 * so an exception at any step skips every later table check and is only printed.
	 */
	public void checkDBTable() {
		Connection connection = null;
		Statement stmts = null;
		ResultSet rSet = null;

		try {
			connection = nasDB.getConnection();
			stmts = connection.createStatement();
			String sqlcommand;

			// check table BACKUPTREE
			sqlcommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = 'BACKUPTREE'";
			rSet = stmts.executeQuery(sqlcommand);
			if (!rSet.next()) {
				// create table if table not found
				sqlcommand = "CREATE TABLE BACKUPTREE("
						+ "parent VARCHAR(128) NOT NULL,"
						+ "child VARCHAR(128) NOT NULL,"
						+ "path VARCHAR(255) NOT NULL," + "state INT NOT NULL,"
						+ "keynumber INT NOT NULL" + ")";
				stmts.execute(sqlcommand);
			}

			// check table SYNCEVENTLOG
			sqlcommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = 'SYNCEVENTLOG'";
			rSet = stmts.executeQuery(sqlcommand);
			if (!rSet.next()) {
				// create table if table not found
				sqlcommand = "CREATE TABLE SYNCEVENTLOG("
						+ "date DATE NOT NULL," + "time TIME NOT NULL,"
						+ "level VARCHAR(16) NOT NULL,"
						+ "destination VARCHAR(16) NOT NULL,"
						+ "event VARCHAR(255) NOT NULL,"
						+ "batchno INTEGER NOT NULL,"
						+ "devicekey VARCHAR(255) NOT NULL" + ")";
				stmts.execute(sqlcommand);
			} else { // add missing columns
				// This query is run only for its metadata, which works even when the table has no
				// rows. Column names are compared case-insensitively.
				sqlcommand = "SELECT * from SYNCEVENTLOG";
				rSet = stmts.executeQuery(sqlcommand);
				ResultSetMetaData metadata = rSet.getMetaData();
				int columnCount = metadata.getColumnCount();

				boolean hasBatchno = false, hasDeviceKey = false;
				String colName = null;
				for (int i = 0; i < columnCount; i++) {
					colName = metadata.getColumnName(i + 1);
					if ("batchno".equalsIgnoreCase(colName)) {
						hasBatchno = true;
					} else if ("devicekey".equalsIgnoreCase(colName)) {
						hasDeviceKey = true;
					}
				}

				if (!hasBatchno) {
					sqlcommand = "ALTER TABLE SYNCEVENTLOG ADD batchno INTEGER";
					stmts.execute(sqlcommand);
				}
				if (!hasDeviceKey) {
					sqlcommand = "ALTER TABLE SYNCEVENTLOG ADD devicekey VARCHAR(255)";
					stmts.execute(sqlcommand);
				}
			}

			// check table BKSCHEDULE
			sqlcommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = 'BKSCHEDULE'";
			rSet = stmts.executeQuery(sqlcommand);
			if (!rSet.next()) {
				// create table if table not found
				sqlcommand = "CREATE TABLE BKSCHEDULE("
						+ "type INT NOT NULL," + "s_week INT NOT NULL,"
						+ "s_hour INT NOT NULL," + "s_minute INT NOT NULL,"
						+ "destination VARCHAR(128) NOT NULL,"
						+ "state INT NOT NULL," + "keynumber INT NOT NULL,"
						+ "product VARCHAR(128) NOT NULL,"
						+ "mac VARCHAR(32) NOT NULL , "
						+ "destinationType INT NOT NULL" + ")";
				stmts.execute(sqlcommand);
			} else {
				sqlcommand = "SELECT * from BKSCHEDULE";
				rSet = stmts.executeQuery(sqlcommand);
				ResultSetMetaData metadata = rSet.getMetaData();
				int columeCount = metadata.getColumnCount();

				// The CREATE statement above defines 10 columns. Any other count triggers adding
				// destinationType; for example, a 9-column table becomes 10.
				if (columeCount != 10) {
					sqlcommand = "ALTER TABLE BKSCHEDULE ADD destinationType INTEGER";
					stmts.execute(sqlcommand);
				}
			}

			// check table CONFIG
			sqlcommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = 'CONFIG'";
			rSet = stmts.executeQuery(sqlcommand);
			if (!rSet.next()) {
				// create table if table not found
				sqlcommand = "CREATE TABLE CONFIG("
						+ "keynumber INT NOT NULL, "
						+ "mac VARCHAR(32) NOT NULL, "
						+ "username VARCHAR(32) NOT NULL, "
						+ "password VARCHAR(32) NOT NULL, "
						+ "sharefolder VARCHAR(64) NOT NULL" + ")";
				stmts.execute(sqlcommand);
			}

			// check table TASKTABLE
			sqlcommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = 'TASKTABLE'";
			rSet = stmts.executeQuery(sqlcommand);
			if (!rSet.next()) {
				// create table if table not found
				sqlcommand = "CREATE TABLE TASKTABLE("
						+ "keynumber VARCHAR(32) NOT NULL, "
						+ "TaskName VARCHAR(128) NOT NULL" + ")";
				stmts.execute(sqlcommand);
			}

		} catch (Exception exc) {
			// Errors are only printed, so callers such as start cannot tell whether the tables are
			// ready.
			exc.printStackTrace();
		} finally {
			// Closes the last result set and the statement, then hands the connection back to
			// nasDB.
			try {
				rSet.close();
				stmts.close();
				nasDB.releaseConnection(connection);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	@Override
	public void refresh() {
	}

	/**
	 * Method isSuite.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isSuite() {
		return true;
	}

	/**
	 * Method getType.
	 * 
	 * @return int
	 */
	@Override
	public int getType() {
		return 554762512;
	}

	/**
	 * Method showMessage.
	 * 
	 * @param msg
	 *            String
	 * @param title
	 *            String
	 */
	public void showMessage(String msg, String title) {

		// Reuses the cached dialog. The cast relies on the pane's message still being the JLabel
		// set when the pane was first built.
		if (dialog != null && pane != null) {
			JLabel lb = (JLabel) pane.getMessage();
			lb.setText(msg);
			dialog.setTitle(title);

			dialog.setVisible(true);
		} else {
			// Assigns the field lb, not a local, so the label stays reachable with the cached
			// pane.
			lb = new JLabel(msg);
			lb.setFont(new java.awt.Font("Dialog", 0, 12));
			lb.setHorizontalAlignment(SwingConstants.LEFT);

			pane = new JOptionPane(lb);
			options = new String[1];
			// The dialog has a single button whose text is the bundle's Confirm string.
			options[0] = resourceBundle.getString("Confirm");
			pane.setOptions(options);
			pane.setMessageType(JOptionPane.INFORMATION_MESSAGE);

			// The dialog is parented to the main frame, so init must have set mainResource.
			dialog = pane.createDialog(mainResource.getRootFrame(), title);
			// Non-modal, so setVisible returns at once and the caller is not blocked.
			dialog.setModal(false);
			dialog.setAlwaysOnTop(false);
			dialog.requestFocus();
			dialog.setVisible(true);
		}
	}

	/**
	 * Must be called before start and before any menu or command method.
	 */
	public final void init(MainResource _mainResource) {
		mainResource = _mainResource;
	}

	@Override
	public String[] getLibraries() {
		return new String[]{};
	}

	@Override
	public ImageIcon getNormalImage() {
		return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/SmartSYNC_of.png"));
	}

	/**
	 * Method getName.
	 * 
	 * @return String
	 */
	@Override
	public String getName() {
		// Looks the bundle up fresh, so it works even before start has run.
		ResourceBundle resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/smartSYNC/resource/bundle/ResourceBundle");
		return resourceBundle.getString("SmartSYNC");
	}

	/**
	 * Method getSelectedImage.
	 * 
	 * @return ImageIcon
	 */
	@Override
	public ImageIcon getSelectedImage() {
		return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/SmartSYNC_on.png"));
	}

	/**
	 * Method getSubitems.
	 * 
	 * @return SmartObject[]
	 */
	@Override
	public SmartObject[] getSubitems() {
		// Needs start to have run, because it writes to the labels from initComponents and returns
		// SmartObjects built in initSubmenuIcon. It calls getNASStatus again, which for a NAS
		// sends a new network request.
		boolean isNAS = mainResource.isNAS();
		boolean is4600 = false;
		int option = getNASStatus();
		if (option == NO_DISK) {
			productNameLB.setText(null);
			mainTitleLB.setText(null);
			descriptionLB.setText(null);

			productNameLB.setText(resourceBundle.getString("SmartSYNC"));
			mainTitleLB.setText(resourceBundle.getString("No Disk Title"));
			if (mainResource.isNAS()) {
				descriptionLB.setText(resourceBundle.getString("No Disk"));
			} else {
				descriptionLB.setText(resourceBundle.getString("No Disk DAS"));
			}
			return null;
		} else if (option == NAS_BUSY) {
			// In the busy case only the title and description change; the product name label is
			// left as it was.
			mainTitleLB.setText(resourceBundle.getString("NAS Busy"));
			descriptionLB.setText(resourceBundle.getString("NAS Busy Message"));
			return null;
		} else if(option == NO_VOLUME){
			// Fills the labels with the no-volume text and returns null, so no submenu items are
			// offered.
			productNameLB.setText(null);
			mainTitleLB.setText(null);
			descriptionLB.setText(null);

			productNameLB.setText(resourceBundle.getString("SmartSYNC"));
			mainTitleLB.setText(resourceBundle.getString("No Volume"));
			descriptionLB.setText(resourceBundle.getString("No Volume Message"));
			return null;
		}

		// Feature flag 5 comes from the NAS data. Together with the WAN check below, it decides
		// whether Setting is offered.
		if (mainResource.isNAS() && mainResource.getNASData().isSupportedFunction(5)) {
			is4600 = true;
		}

		// With a NAS, the flag and WAN all true, six items are returned including Setting;
		// otherwise five items without Setting.
		if(isNAS && is4600 && (mainResource.getNASData().isWanNAS())){
			return new SmartObject[] { sBackupSchedule, sRestore,
					sScheduleList, sSetting, sEventLog, sBackupMonitor};
		} else {
			return new SmartObject[] { sBackupSchedule, sRestore,
					sScheduleList, sEventLog, sBackupMonitor};
		}
	}

	/**
	 * Method getSelectedImages.
	 * 
	 * @return ImageIcon[] of selected images.
	 */
	@Override
	public ImageIcon[] getSelectedImages() {
		ImageIcon[] selectedImages = new ImageIcon[1];

		selectedImages[0] = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/SmartSYNC_on.png"));

		return selectedImages;
	}

	/**
	 * Method getSubmenus.
	 * 
	 * @return String[]
	 */
	@Override
	public String[] getSubmenus() {

		// Returns localized names that getSubmenuPanel later matches. A NAS on the default login
		// gets four entries; other NAS logins get three, without Schedule List. A DAS gets four.
		// Anything else, or a busy or no-volume status, gets null.
		boolean isNAS = mainResource.isNAS();
		int option = getNASStatus();

		if (option == NAS_BUSY) {
			mainTitleLB.setText(resourceBundle.getString("NAS Busy"));
			descriptionLB.setText(resourceBundle.getString("NAS Busy Message"));
			return null;
		} else if(option == NO_VOLUME) {
			productNameLB.setText(null);
			mainTitleLB.setText(null);
			descriptionLB.setText(null);

			productNameLB.setText(resourceBundle.getString("SmartSYNC"));
			mainTitleLB.setText(resourceBundle.getString("No Volume"));
			descriptionLB.setText(resourceBundle.getString("No Volume Message"));
			return null;
		}

		if (isNAS) {
			if (MainResource.isDefaultLogin)
				return new String[] {resourceBundle.getString("Backup/Schedule"),
						resourceBundle.getString("Restore"),
						resourceBundle.getString("Schedule List"),
						resourceBundle.getString("Event Log") };
			else
				return new String[] {resourceBundle.getString("Backup/Schedule"),
						resourceBundle.getString("Restore"),
						resourceBundle.getString("Event Log") };
		} else {
			if (mainResource.isDAS()) {
				return new String[] {resourceBundle.getString("Backup/Schedule"),
						resourceBundle.getString("Restore"),
						resourceBundle.getString("Schedule List"),
						resourceBundle.getString("Event Log") };
			}
		}

		return null;
	}

	/**
	 * Static and set by saveFromToPath. They are pushed into the progress monitor each time that
	 * panel is requested.
	 */
	private static String fromPath = "";
	private static String toPath = "";
	/**
	 * Created in initComponents; getSubitems and getSubmenus overwrite their text when the device
	 * status is bad.
	 */
	private JLabel descriptionLB;
	private JLabel productNameLB;
	private JLabel mainTitleLB;

	public static void saveFromToPath(String from, String to) {
		fromPath = from;
		toPath = to;
	}

	/**
	 * Method getSubmenuPanel.
	 * 
	 * @param submenu
	 *            String
	 * @return JPanel
	 */
	@Override
	public JPanel getSubmenuPanel(String submenu) {
		// Matches on localized text, so the submenu string must come from the same bundle and
		// locale. Every call builds a new panel, except Progress Monitor, which returns the shared
		// panel.
		if (resourceBundle.getString("Backup/Schedule").equals(submenu)) {
			BackupSetup backupSetup = new BackupSetup(mainResource);
			// Passes on the mount points found by the last getNASStatus call.
			backupSetup.setMountPoints(mountPoints);
			return backupSetup;
		} else if (resourceBundle.getString("Restore").equals(submenu)) {
			return new RestoreSetup(mainResource);
		} else if (resourceBundle.getString("Schedule List").equals(submenu)) {
			return new ScheduleList(mainResource);
		} else if (resourceBundle.getString("Event Log").equals(submenu)) {
			return new EventLog(mainResource);
		} else if (resourceBundle.getString("Setting").equals(submenu)) {
			return new Setting(mainResource);
		} else if (resourceBundle.getString("Progress Monitor").equals(submenu)) {
			// Re-initialises the shared panel, then shows the Schedule pool's remaining count as a
			// string along with the saved from and to paths.
			progressMonitorPanel.initComponent();
			progressMonitorPanel.updateRemainingSchedule(""
					+ Schedule.getDoBackupPool().getRemainingSchedule());
			progressMonitorPanel.setFrom(fromPath);
			progressMonitorPanel.setTo(toPath);
			return progressMonitorPanel;
		} else
			return null;
	}

	/**
	 * Method isDaemon.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isDaemon() {
		return true;
	}

	/**
	 * Method hasUI.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean hasUI() {
		return true;
	}

	// GUI start

	private void initComponents() {
		// Builds the three status labels with default English text that getSubitems and
		// getSubmenus later replace. The title and description are stacked top to bottom, each
		// growing with the panel's width from a preferred 551 pixels.
		productNameLB = new JLabel();
		mainTitleLB = new JLabel();
		descriptionLB = new JLabel();
		productNameLB.setFont(new java.awt.Font("Dialog", 0, 24));
		productNameLB.setForeground(new java.awt.Color(51, 102, 255));
		productNameLB.setText("SmartSYNC");
		mainTitleLB.setFont(new java.awt.Font("Dialog", 0, 18));
		mainTitleLB.setForeground(new java.awt.Color(255, 255, 255));
		mainTitleLB.setText("Volume Not Found");
		descriptionLB.setFont(new java.awt.Font("Dialog", 0, 12));
		descriptionLB.setForeground(new java.awt.Color(255, 255, 255));
		descriptionLB.setHorizontalAlignment(SwingConstants.CENTER);
		descriptionLB
		.setText("There is no volume now. Please create the volume first.");
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup().addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(GroupLayout.TRAILING, descriptionLB,
										GroupLayout.DEFAULT_SIZE, 551,
										Short.MAX_VALUE)
										.add(mainTitleLB, GroupLayout.DEFAULT_SIZE, 551,
												Short.MAX_VALUE))
												.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup().addContainerGap()
						.add(mainTitleLB, GroupLayout.PREFERRED_SIZE, 23,
								GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
								.add(descriptionLB, GroupLayout.PREFERRED_SIZE, 60,
										GroupLayout.PREFERRED_SIZE).addContainerGap(245,
												Short.MAX_VALUE)));
	}

	// GUI end

	public void start() {
		// The order matters. getNASStatus fills mountPoints, nasDB must be set before checkDBTable
		// uses it, the labels must exist before initSubmenuIcon, and the shared Schedule is
		// created and started only once across all instances.
		getNASStatus();

		if (progressMonitorPanel == null) {
			// Created only once; later start calls on any instance reuse the existing panel.
			progressMonitorPanel = new ProgressMonitor(mainResource);
		}

		// setting language
		nasDB = mainResource.getSmartDB();
		resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/smartSYNC/resource/bundle/ResourceBundle");

		// check table if exists
		checkDBTable();
		backupSchedule = resourceBundle
				.getString("Backup/Schedule");
		restore = resourceBundle.getString("Restore");
		scheduleList = resourceBundle.getString("Schedule List");
		eventLog = resourceBundle.getString("Event Log");
		setting = resourceBundle.getString("Setting");
		progressMonitor = resourceBundle.getString("Progress Monitor");
		initComponents();
		resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/smartSYNC/resource/bundle/ResourceBundle");

		// start schedule
		if (schedule == null) {
			schedule = new Schedule(mainResource);
			schedule.start();
		}

		// Runs on every start, unlike Schedule creation, so an already running Schedule gets the
		// current bundle.
		Schedule.refreshDoBackupPoolBundle();
		initSubmenuIcon();
	}

	private void initSubmenuIcon() {
		sBackupSchedule = new SmartObject(backupSchedule, false);
		sBackupSchedule.setBigIcon(BackupScheduleOf);
		sBackupSchedule
		.setAnimeBigIcons(new ImageIcon[] { BackupScheduleOf });
		sBackupSchedule.setSelectedBigIcon(BackupScheduleOn);

		sRestore = new SmartObject(restore, false);
		sRestore.setBigIcon(RestoreOf);
		sRestore.setAnimeBigIcons(new ImageIcon[] { RestoreOf });
		sRestore.setSelectedBigIcon(RestoreOn);

		sScheduleList = new SmartObject(scheduleList, false);
		sScheduleList.setBigIcon(ScheduleListOf);
		sScheduleList.setAnimeBigIcons(new ImageIcon[] { ScheduleListOf });
		sScheduleList.setSelectedBigIcon(ScheduleListOn);

		sEventLog = new SmartObject(eventLog, false);
		sEventLog.setBigIcon(EventLogOf);
		sEventLog.setAnimeBigIcons(new ImageIcon[] { EventLogOf });
		sEventLog.setSelectedBigIcon(EventLogOn);

		sSetting = new SmartObject(setting, false);
		sSetting.setBigIcon(SettingOf);
		sSetting.setAnimeBigIcons(new ImageIcon[] { SettingOf });
		sSetting.setSelectedBigIcon(SettingOn);

		sBackupMonitor = new SmartObject(progressMonitor, false);
		sBackupMonitor.setBigIcon(ProgressMonitorOf);
		sBackupMonitor.setAnimeBigIcons(new ImageIcon[] { ProgressMonitorOf });
		sBackupMonitor.setSelectedBigIcon(ProgressMonitorOn);
	}


	/**
	 * Removes the panel's children and cancels EventLog's static task if one exists. The static
	 * schedule is not stopped here, so a later start reuses it.
	 */
	public void stop() {
		this.removeAll();
		try {
			if (EventLog.taskSchedule != null) {
				// Cancel errors are printed and do not stop the FolderHandler clear that follows.
				EventLog.taskSchedule.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		FolderHandler.getInstance().clear();
	}

	public String getVersion() {
		return VERSION;
	}


	/**
	 * Maps args[1] (a NAS MAC) to the time in milliseconds, stored as a string, when a backup for
	 * it was last accepted.
	 */
	private HashMap NASMacMapping = new HashMap();


	/**
	 * Synchronized, so concurrent calls take turns on the shared fields and the MAC map. The
	 * command must not be null, because command.equals is called on it. The method returns true on
	 * every path.
	 */
	public synchronized boolean execCommand(String command, String[] args) {

		// to avoid start backup 2 times
		if (args != null && args.length > 1) {
			if (NASMacMapping.get(args[1]) == null)
				NASMacMapping.put(args[1], String.valueOf(System
						.currentTimeMillis()));
			else {
				long oldtime = Long.parseLong((String) NASMacMapping
						.get(args[1]));
				long currentTime = System.currentTimeMillis();

				if (currentTime - oldtime < 5000l) {
					return true;
				} else {
					NASMacMapping.remove(args[1]);
					NASMacMapping.put(args[1], String.valueOf(currentTime));
				}
			}
		}

		boolean doDasSchedule = false;
		doDasSchedule = "DAS Backup".equals(command);
		boolean doNasSchedule = false;
		doNasSchedule = "NAS Backup".equals(command);
		String vpdNumber = "";

		// The timestamp above is recorded even for this no-op command.
		if ("closemainframe".equals(command))
			return true;

		// Empties the backup tables instead of running a backup.
		if (command.equals("clean_db")) {
			reconstructDataBase();
			return true;
		}

		if (db == null)
			db = mainResource.getSmartDB();

		// With no arguments, backs up every DAS serial number that DSJNI reports.
		if (args == null) { // back up every attached DAS
			DSJNI dsjni = DSJNI.getInstance();
			List dasList = new ArrayList();
			dsjni.getDeviceSNList(dasList);
			if (dasList.size() > 0) {
				for (int i = 0; i < dasList.size(); i++) {
					vpdNumber = (String) dasList.get(i);
					// Set before each DAS run because the three-argument setRsyncCommand keeps
					// only CONFIG rows stored with this same MAC.
					nasMAC = "00:00:00:00:00:00";
					doDASBackup(vpdNumber);
				}
			}

		} else if (args.length == 1) {
			username = mainResource.getUsername();
			password = mainResource.getPassword();
			// A single argument means a backup of the connected NAS, unless the app is in DAS mode
			// or the command is DAS Backup; in those cases args[0] is a serial number.
			if (!mainResource.isDAS() && !doDasSchedule) { // NAS
				nasMAC = mainResource.getNASData().getMAC();
				ip = mainResource.getNASData().getIP();
				doNASBackup(ip);
			} else { // DAS
				// args[0] is the vpd number
				vpdNumber = args[0];
				// DAS runs always use the account user and the database's default password.
				username = "user";
				password = mainResource.getSmartDB().getDefaultPassword();
				nasMAC = "00:00:00:00:00:00";
				doDASBackup(vpdNumber);
			}
		} else { // args[0] is the NAS IP, args[1] its MAC
			nasMAC = args[1];
			ip = args[0];
			username = mainResource.getUsername();
			password = mainResource.getPassword();
			// NAS Backup stops after the NAS run; any other command here also backs up every DAS.
			doNASBackup(ip);
			if (doNasSchedule)
				return true;
			DSJNI dsjni = DSJNI.getInstance();
			List dasList = new ArrayList();
			dsjni.getDeviceSNList(dasList);
			if (dasList.size() > 0) {
				for (int i = 0; i < dasList.size(); i++) {
					vpdNumber = (String) dasList.get(i);
					nasMAC = "00:00:00:00:00:00";
					doDASBackup(vpdNumber);
				}
			}
		}
		return true;
	} // execCommand

	private void doNASBackup(String ip) {
		// Uses the two-argument overload, which matches CONFIG rows on MAC and on username and
		// password.
		setRsyncCommand(ip, false); // NAS
	}

	private void doDASBackup(String vpdNumber) {
		// Uses the three-argument overload, which also filters schedules by product serial number.
		setRsyncCommand(null, true, vpdNumber); // DAS
	}

	/**
	 * Works in three passes over one Statement. It collects key numbers from CONFIG, then schedule
	 * rows per key from BKSCHEDULE, then a backup tree per schedule row. Results are copied into
	 * Vectors before the next query because re-executing a Statement closes its previous
	 * ResultSet.
	 */
	private void setRsyncCommand(String ip, boolean isDASSchedule) {
		Connection connection = null;
		Statement stmts = null;
		ResultSet rSet = null;
		String sqlcommand;
		try {
			connection = nasDB.getConnection();
			stmts = connection.createStatement();

			if (stmts == null) {
				return;
			}

			Vector keyStore = new Vector();
			sqlcommand = "select * from CONFIG";

			// get KEYNUMBER
			rSet = stmts.executeQuery(sqlcommand);

			// A key is kept when its mac equals nasMAC. For a NAS it must also match username and
			// password. contains stops the same key being added twice, for example when two CONFIG
			// rows share key 3.
			while (rSet.next()) {
				boolean matchDefaultAccount = username.equals(rSet
						.getString("username"))
						&& password.equals(rSet.getString("password"));
				String mac = rSet.getString("mac");
				String keyNumber = rSet.getString("keynumber");
				if (!keyStore.contains(keyNumber) & mac.equals(nasMAC)) {
					if (isDASSchedule)
						keyStore.add(keyNumber);
					else if (matchDefaultAccount) {
						keyStore.add(keyNumber);
					}
				}
			}

			Vector scheduleQueue = new Vector();
			int keystoresize = keyStore.size();
			for (int ii = 0; ii < keystoresize; ii++) {

				String key = (String) keyStore.get(ii);

				sqlcommand = "select * from BKSCHEDULE where keynumber=" + key;
				rSet = stmts.executeQuery(sqlcommand);

				// Each queued entry holds three elements: key, destinationType and destination.
				while (rSet.next()) {
					Vector tempData = new Vector();
					tempData.addElement(key);
					tempData.addElement(rSet.getString("destinationType"));
					tempData.addElement(rSet.getString("destination"));
					scheduleQueue.addElement(tempData);
				}// while
			}// for

			try {

				for (int j = 0; j < scheduleQueue.size(); j++) {
					Vector scheduleData = (Vector) scheduleQueue.get(j);

					String key = (String) scheduleData.elementAt(0);
					String destinationType = (String) scheduleData
							.elementAt(1);
					String destination = (String) scheduleData.elementAt(2); // Destination

					boolean isHomeSchedule = false; // need to do backup at
					// home
					boolean isOtherSchedule = false; // need to do backup at
					// other device
					boolean isLocalSchedule = false;

					// A null or non-numeric type throws here. The inner catch then abandons this
					// and every later queued schedule.
					int scheduleMode = Integer.parseInt(destinationType);
					switch (scheduleMode) {
					case ScheduleSetting.HOME:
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

					SimTree simtreeBackup = new SimTree();
					sqlcommand = "select * from BACKUPTREE where keynumber="
							+ key;
					rSet = stmts.executeQuery(sqlcommand);

					while (rSet.next()) {
						// Columns are read by position (parent, child, path, state), which follows
						// the CREATE order; keynumber is not read.
						String parent = rSet.getString(1);
						String child = rSet.getString(2);
						String path = rSet.getString(3);
						String state = rSet.getString(4);
						simtreeBackup.addNode(parent, child, path, state);
					}

					DoBackup dobackup = null;
					// For a DAS, a HOME type backs up to the active device's mount point. Any
					// other type, including an unknown one, backs up to the row's destination.
					if (isDASSchedule) {
						if (isHomeSchedule) {

							DASData das = mainResource.getDASData(); // get
							// active
							// DAS
							String mountPoint = null;
							// Finds the mount point by USB serial or FireWire GUID. If neither
							// applies or none is found, dobackup stays null and null is passed on.
							if (das.isUSBDAS())
								mountPoint = MountPointHandler
								.getUSBMountPoint(das.getSNUSB());
							else if (das.isFirewireDAS()) {
								mountPoint = MountPointHandler
										.getFireWireMountPoint(das.getGUID());
							}

							boolean hasMountPoint = mountPoint != null;
							if (hasMountPoint)
								dobackup = new DoBackup(mainResource,
										simtreeBackup, null, username, password,
										mountPoint);
						} else {  
							dobackup = new DoBackup(mainResource, simtreeBackup,
									null, username, password, destination);
						}
					} else { // NAS schedule
						if (isHomeSchedule) {
							dobackup = new DoBackup(mainResource, simtreeBackup,
									ip, username, password);
						} else if (isOtherSchedule) {
							dobackup = new DoBackup(mainResource, simtreeBackup,
									ip, username, password, destination);
						} else if (isLocalSchedule) {
							dobackup = new DoBackup(mainResource, simtreeBackup,
									null, username, password, destination);
						}
						dobackup.setMac(nasMAC);
					}

					// One DoBackup per schedule row is handed to Schedule, which runs it later.
					Schedule.setScheduleDoBackupPorcess(dobackup);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		} finally {
			try {
				nasDB.releaseConnection(connection);
				rSet.close();
				stmts.close();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	/**
	 * Same three passes as the other overload, with differences. CONFIG is filtered on MAC only.
	 * BKSCHEDULE is also filtered by product, with single quotes doubled, so O'Brien becomes
	 * 'O''Brien'. A HOME backup looks the device up in TreeData's DAS map by serial number.
	 */
	private void setRsyncCommand(String ip, boolean isDASSchedule,
			String vpdNumber) {
		Connection connection = null;
		Statement stmts = null;
		ResultSet rSet = null;
		String sqlcommand;
		try {
			connection = nasDB.getConnection();
			stmts = connection.createStatement();

			if (stmts == null) {
				return;
			}

			Vector keyStore = new Vector();
			sqlcommand = "select * from CONFIG";

			// get KEYNUMBER
			rSet = stmts.executeQuery(sqlcommand);

			while (rSet.next()) {
				String mac = rSet.getString("mac");
				String keyNumber = rSet.getString("keynumber");
				// Keys are added only when isDASSchedule is true; otherwise keyStore stays empty
				// and nothing is scheduled.
				if (!keyStore.contains(keyNumber) & nasMAC.equals(mac))

					if (isDASSchedule) {
						keyStore.add(keyNumber);
					}
			}

			Vector scheduleQueue = new Vector();
			int keystoresize = keyStore.size();
			for (int ii = 0; ii < keystoresize; ii++) {
				String key = (String) keyStore.get(ii);
				if (isDASSchedule)
					sqlcommand = "select * from BKSCHEDULE where keynumber="
							+ key + " AND product='"
							+ String.valueOf(vpdNumber).replace("'", "''") + "'";
				else
					sqlcommand = "select * from BKSCHEDULE where keynumber="
							+ key;

				rSet = stmts.executeQuery(sqlcommand);

				while (rSet.next()) {
					Vector tempData = new Vector();
					tempData.addElement(key);
					tempData.addElement(rSet.getString("destinationType"));
					tempData.addElement(rSet.getString("destination"));
					scheduleQueue.addElement(tempData);
				}// while
			}// for

			try {
				for (int j = 0; j < scheduleQueue.size(); j++) {
					Vector scheduleData = (Vector) scheduleQueue.get(j);

					String key = (String) scheduleData.elementAt(0);
					String destinationType = (String) scheduleData
							.elementAt(1);
					String destination = (String) scheduleData.elementAt(2); // Destination

					boolean isHomeSchedule = false; // need to do backup at
					// home
					boolean isOtherSchedule = false; // need to do backup at
					// other device
					boolean isLocalSchedule = false;

					int scheduleMode = Integer.parseInt(destinationType);
					switch (scheduleMode) {
					case ScheduleSetting.HOME:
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
					SimTree simtreeBackup = new SimTree();

					sqlcommand = "select * from BACKUPTREE where keynumber="
							+ key;
					rSet = stmts.executeQuery(sqlcommand);

					while (rSet.next()) {
						String parent = rSet.getString(1);
						String child = rSet.getString(2);
						String path = rSet.getString(3);
						String state = rSet.getString(4);
						simtreeBackup.addNode(parent, child, path, state);
					}

					DoBackup dobackup = null;
					if (isDASSchedule) {
						if (isHomeSchedule) {

							Map mapDas = null;

							try {
								TreeData.getDASMap();
								mapDas = TreeData.getDASMap();
							} catch (NullPointerException e) {
								e.printStackTrace();
								return;
							}

							DASData das = (DASData) mapDas.get(vpdNumber);

							// unknown device: stop processing the remaining schedules
							if (das == null) {
								// An unknown serial number also returns from the method, skipping
								// every remaining schedule row.
								return;
							}

							String mountPoint = null;
							if (das.isUSBDAS())
								mountPoint = MountPointHandler
								.getUSBMountPoint(das.getSNUSB());
							else if (das.isFirewireDAS())
								mountPoint = MountPointHandler
								.getFireWireMountPoint(das
										.getGUID());

							boolean hasMountPoint = mountPoint != null;

							if (hasMountPoint)
								dobackup = new DoBackup(mainResource,
										simtreeBackup, null, "user",
										password, mountPoint);

						} else { 
							dobackup = new DoBackup(mainResource, simtreeBackup,
									null, "user", password, destination);
						}

					} else if (isHomeSchedule) {
						dobackup = new DoBackup(mainResource, simtreeBackup, ip,
								username, password);
					} else if (isOtherSchedule) {
						dobackup = new DoBackup(mainResource, simtreeBackup, ip,
								username, password, destination);

					} else if (isLocalSchedule) {
						dobackup = new DoBackup(mainResource, simtreeBackup,
								null, username, password, destination);
					}

					Schedule.setScheduleDoBackupPorcess(dobackup);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		} finally {
			try {
				nasDB.releaseConnection(connection);
				rSet.close();
				stmts.close();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	private boolean reconstructDataBase() {
		Connection connection = null;
		Statement stmts = null;

		try {
			// Deletes all rows from four tables while keeping the tables, so no re-creation is
			// needed. TASKTABLE is not touched. Returns false on the first failure, but
			// execCommand ignores the result.
			connection = mainResource.getSmartDB().getConnection();
			stmts = connection.createStatement();

			String sqlcommand;

			// clean BACKUPTREE table
			sqlcommand = "DELETE  FROM BACKUPTREE";
			stmts.executeUpdate(sqlcommand);

			// clean SYNCEVENTLOG table
			sqlcommand = "DELETE  FROM SYNCEVENTLOG";
			stmts.executeUpdate(sqlcommand);

			// clean BKSCHEDULE table
			sqlcommand = "DELETE  FROM BKSCHEDULE";
			stmts.executeUpdate(sqlcommand);

			// clean CONFIG table
			sqlcommand = "DELETE  FROM CONFIG";
			stmts.executeUpdate(sqlcommand);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				stmts.close();
				nasDB.releaseConnection(connection);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

		return true;
	}

	public String getProperty(String key) {
		// Only the HTML key has a value; every other key gives null, and a null key throws.
		if (key.equals("HTML")) {
			return "SmartSYNC";
		}
		return null;
	}

	/**
	 * Returns the MainResource from the last init call, or null before any init.
	 */
	public static MainResource getMainResource() {
		return mainResource;
	}
	public boolean notifyEvent(int event) {
		// Accepts every event without acting on it.
		return true;
	}

}
