/*
 * Runs a background scheduler that polls the local database about twice a minute, picks out backup
 * schedules due at the current minute, and hands each one to a backup worker. Each pass of run()
 * calls SetDataQueue(), which reads CONFIG for known devices and calls findSchedule() per device.
 * findSchedule() passes due entries through addSchedule()/addScheduleNAS() into the shared
 * DATAQUEUE and STATEQUEUE. run() then marks those keys as running, spreads the entries over a
 * 30-second window on a two-thread pool, and each worker's ExecuteBackup() builds a DoBackup for
 * the static single-slot DoBackupPool. The BKSCHEDULE state column (0 or 1) and the per-pass
 * keyStore together keep a schedule from being queued twice in one minute.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.ds.jni.DSJNI;
import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.TreeData;
import com.alderia.smartNavi.commonAction.ThreadPool;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.das.tool.MountPointHandler;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NASFinder;
import com.alderia.smartNavi.plugin.MainResource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Schedule extends Thread {

	Vector SQLCOMMANDQUEUE = new Vector();
	Vector DATAQUEUE = new Vector();
	/**
	 * Keys queued this pass; UpdateState(1) writes state=1 for each and then empties it.
	 */
	Vector STATEQUEUE = new Vector();
	private String username;
	/**
	 * Keys already queued during the current SetDataQueue pass; cleared at the start of each pass
	 * so a key is added to DATAQUEUE at most once per pass.
	 */
	Vector keyStore = new Vector();
	MainResource mainResource;
	LogEvent logevent;
	private SmartDB nasDB;
	private navi_ConnEngine engine;
	/**
	 * Window in milliseconds over which one pass's tasks are spread; divided by the task count in
	 * run().
	 */
	private final int SCHEDULE_TIME_INTERVAL = 30000;

	final int TIMEOUT_20_SECONDS = 20000;
	static boolean hasVolume = true;
	/**
	 * Two workers, each running ExecuteBackup for one queued entry.
	 */
	ThreadPool threadPool = new ThreadPool(2);
	/**
	 * Static and so shared by every Schedule instance; each constructor re-points it at its own
	 * MainResource, so the most recently built instance's resource is the one in effect.
	 */
	static DoBackupPool dbp = new DoBackupPool(1);

	static Logger log = Logger.getLogger(Schedule.class);
	/**
	 * Minute seen on the previous loop pass; a change triggers a full state reset in run().
	 */
	int previous_minute = Calendar.getInstance().get(Calendar.MINUTE);
	final boolean DEBUG = true;

	/**
	 * Takes the database and the connection engine from the given resource and the static
	 * SmartSYNC.engine, so SmartSYNC must have set that field first.
	 */
	public Schedule(MainResource mainResource) {

		if (DEBUG) {
			log.setLevel(Level.ALL);
		}

		this.mainResource = mainResource;

		this.nasDB = mainResource.getSmartDB();
		logevent = new LogEvent(mainResource);
		engine = SmartSYNC.engine;

		dbp.setMainResource(mainResource);

	}

	public static DoBackupPool getDoBackupPool() {
		return dbp;
	}

	/**
	 * Immediate submission path, as opposed to setScheduleDoBackupPorcess which uses the pool's
	 * schedule entry point; both go to the same single shared pool.
	 */
	public static void setDoBackupProcess(DoBackup doBackup) {
		dbp.execute(doBackup);
	}

	public static void setScheduleDoBackupPorcess(DoBackup doBackup) {
		dbp.executeSchedule(doBackup);
	}

	public static void refreshDoBackupPoolBundle() {
		dbp.refreshBundle();
	}

	/**
	 * Loops forever; any exception escaping the loop body is printed and ends the thread for good.
	 */
	public void run() {

		int task;

		try {

			// Clears state flags left over from an earlier run so no schedule stays blocked, then
			// waits 10 s before the first poll.
			UpdateState(0); // refresh BKSCHEDULE state to 0
			Thread.sleep(10000);

			while (true) {

				int current_minute = Calendar.getInstance().get(Calendar.MINUTE);
				// A schedule only matches during its exact minute, and state=1 blocks it for the
				// rest of that minute; resetting every row when the minute changes lets it fire
				// again at its next matching minute, regardless of whether its backup has
				// finished.
				if (this.previous_minute != current_minute) {
					UpdateState(0);
					this.previous_minute = current_minute;
				}

				// The lock is held for the whole pass, including the sleeps below, so DATAQUEUE is
				// never read while SetDataQueue is still adding to it.
				synchronized (DATAQUEUE) {
					SetDataQueue();
					// Must come after SetDataQueue: it flags the just-queued keys as state=1 so
					// the next pass within the same minute skips them, since every check requires
					// state "0".
					UpdateState(1);
					task = DATAQUEUE.size();

					// check mac format, ex: 00:11:22:33:44:55
					String patternStr = "\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}";
					Pattern pattern = Pattern.compile(patternStr);
					Matcher matcher = null;
					boolean matchFound = false;

					if (task != 0) {
						// Example: 4 due tasks give 30000 / 4 = 7500 ms between submissions, so
						// the pass takes about 30 s; with more than 30000 tasks the integer
						// division gives 0 and no pause.
						int durationtime = SCHEDULE_TIME_INTERVAL / task; // spread the tasks over 30 seconds

						for (int i = 0; i < task; i++) {
							Vector rDataQueue = (Vector) DATAQUEUE.get(i);
							// Index 5 is the ip (or the "DS4600"/"V4" placeholder) and index 7 the
							// MAC, per the layout built in addSchedule/addScheduleNAS.
							String rIP = (String) rDataQueue.get(5);
							scheduleRunnable srInterval = new scheduleRunnable();
							srInterval.setIP(rIP);
							srInterval.setDataVector(rDataQueue);

							// check mac format, ex: 00:11:22:33:44:55
							matcher = pattern.matcher((String) rDataQueue.get(7));
							matchFound = matcher.find();

							// A string containing six colon-separated two-character groups is a
							// NAS or the all-zero local DAS; find() accepts the pattern anywhere
							// in the string, and anything else is treated as a V4 entry.
							if (matchFound) {

								boolean isLocalDAS = "00:00:00:00:00:00".equals((String) rDataQueue.get(7));

								if (isLocalDAS) {
									srInterval.backupDAS();// backup local DAS
															// schedule
								} else {
									srInterval.backupNAS(); // backup NAS
															// schedule
								}
							} else {
								srInterval.backupV4(); // backup local V4 DAS
														// schedule
							}

							// The worker calls ExecuteBackup with the stored data vector only.
							threadPool.execute(srInterval);
							Schedule.sleep(durationtime);
						}

						// Entries are discarded once submitted; the next pass rebuilds the queue
						// from the database.
						DATAQUEUE.clear();
					} else {
						// Nothing due this pass, so wait 20 s before polling again.
						Schedule.sleep(TIMEOUT_20_SECONDS);
					}

				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds one DoBackup from a DATAQUEUE entry and its BACKUPTREE rows, then submits it to the
	 * shared pool. Reads entry indexes 0, 5, 7, 8, 9 and 10; index 10 is a username for NAS
	 * entries and a product number for DAS/V4 entries.
	 */
	public void ExecuteBackup(Vector data) {
		Connection conn = null;
		Statement stmts = null;
		ResultSet result = null;
		String key = data.elementAt(0).toString();
		String ip = data.elementAt(5).toString();
		String mac = (String) data.elementAt(7);
		String destinationType = (String) data.elementAt(8);
		String destination = (String) data.elementAt(9);
		String username = (String) data.elementAt(10);

		boolean isHome = false;
		boolean isOther = false;
		boolean isUSB = false;

		// Parsed before the try block, so a non-numeric destinationType throws before any
		// connection is taken; an unknown numeric value leaves all three flags false.
		int scheduleType = Integer.parseInt(destinationType);

		switch (scheduleType) {
		case ScheduleSetting.HOME:
			isHome = true;
			break;

		case ScheduleSetting.DEVICE_FOLDER:
			isOther = true;
			break;

		case ScheduleSetting.LOCAL_DRIVE:
			isUSB = true;
			break;

		default:
			isHome = false;
			isOther = false;
			isUSB = false;
			break;

		}

		try {
			conn = this.nasDB.getConnection();
			stmts = conn.createStatement();

			String old_password = mainResource.getSmartDB().getDefaultPassword();

			boolean isDAS = "00:00:00:00:00:00".equals(mac);

			// check MAC address format
			String patternStr = "\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}";
			Pattern pattern = Pattern.compile(patternStr);
			Matcher matcher = pattern.matcher(mac);
			boolean matchFound = matcher.find();

			String sub_username = username;
			// The local DAS and V4 entries back up as the fixed "user" account; NAS entries use
			// the schedule's own user.
			if (isDAS || !matchFound) {
				sub_username = "user";
			}

			DoBackup operation = null;
			String devicename = "";

			stmts = conn.createStatement();

			// Every BACKUPTREE row for this key becomes one node (parent, child, path, state) of
			// the tree handed to DoBackup.
			SimTree backuptree = new SimTree();
			result = stmts.executeQuery("select * from BACKUPTREE where keynumber=" + key + "");
			while (result.next()) {
				String parent = result.getString(1);
				String child = result.getString(2);
				String path = result.getString(3);
				String state = result.getString(4);
				backuptree.addNode(parent, child, path, state);
			}

			if (isDAS) { // local DAS into usb harddisk or backup into local hd
							// disk

				if (isHome) {

					Map mapDAS = TreeData.getDASMap();
					// For DAS entries index 10 holds the product number (vpdNumber from
					// addSchedule), which keys the DAS map.
					String productNumber = (String) data.elementAt(10);
					DASData das = (DASData) mapDAS.get(productNumber);

					// Device not known right now, so no backup is started; the finally block still
					// releases the connection.
					if (das == null) {
						return;
					}

					// The destination is the device's current mount point, found by USB serial or
					// FireWire GUID; a device that is neither leaves devicename as "".
					if (das.isUSBDAS()) {
						devicename = MountPointHandler.getUSBMountPoint(das.getSNUSB());
					} else if (das.isFirewireDAS()) {
						devicename = MountPointHandler.getFireWireMountPoint(das.getGUID());
					}

					operation = new DoBackup(mainResource, backuptree, null, sub_username, old_password, devicename);

				} else {
					// Local DAS with a non-home destination type writes to the stored destination
					// path with no ip.
					operation = new DoBackup(mainResource, backuptree, null, sub_username, old_password, destination);
				}

			} else { // nas schedule
				if (!matchFound) { // V4
					operation = new DoBackup(mainResource, backuptree, null, sub_username, old_password, destination);
				} else {
					// NAS branches: home passes the ip with no destination argument, device-folder
					// passes ip and destination, local-drive passes destination with a null ip.
					if (isHome) {
						operation = new DoBackup(mainResource, backuptree, ip, sub_username, old_password);
					} else if (isOther) {
						operation = new DoBackup(mainResource, backuptree, ip, sub_username, old_password, destination);
					} else if (isUSB) {
						operation = new DoBackup(mainResource, backuptree, null, sub_username, old_password,
								destination);
					}

					// The MAC is set on the operation only when mainResource currently holds no
					// NAS.
					if (mainResource.getNASData() == null) {
						operation.setMac(mac);
					}

				}

			}

			if (operation != null) {
				// Goes through the pool's schedule entry point.
				setScheduleDoBackupPorcess(operation);
			}

		} catch (Exception sqle) {
			sqle.printStackTrace();
		} finally {
			try {
				result.close();
				stmts.close();
				nasDB.releaseConnection(conn);
			} catch (SQLException sexp) {
				sexp.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds DATAQUEUE and STATEQUEUE for this pass from CONFIG and BKSCHEDULE. Database errors
	 * are swallowed, so a failed pass simply queues less.
	 */
	public void SetDataQueue() {

		// Overwrites the username field on every pass.
		username = mainResource.getSmartDB().getDefaultUsername();
		if (keyStore == null) {
			keyStore = new Vector();
		} else {
			keyStore.clear();
		}

		Connection conn = null;
		Statement stmts = null;
		ResultSet result = null;
		try {
			conn = this.nasDB.getConnection();
			stmts = conn.createStatement();

			Vector nasVector = new Vector();

			// Each CONFIG row gives one map of its mac and its sharefolder column, stored under
			// "vpd" as the product number used for DAS and V4 lookups.
			result = stmts.executeQuery("select * from CONFIG");

			Map ht = null;

			while (result.next()) {

				boolean isDefualtUsername = false;
				String mac = result.getString("mac");
				String productNumber = result.getString("sharefolder");

				ht = new HashMap();
				if (!nasVector.contains(mac)) {
					ht.put("mac", mac);
					ht.put("vpd", productNumber);
					nasVector.add(ht);
				}
			}

			try {
				result.close();
				stmts.close();
				nasDB.releaseConnection(conn);

			} catch (SQLException sexp) {
				sexp.printStackTrace();
			}

			// Without a NAS finder no schedule of any kind is looked up this pass.
			if (NASFinder.getNASFinder() != null) {
				Map mFinder = NASFinder.getNASFinder().getNASs();

				// check mac format, ex: 00:11:22:33:44:55
				String patternStr = "\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}";
				Pattern pattern = Pattern.compile(patternStr);
				Matcher matcher = null;
				boolean matchFound = false;

				for (int ii = 0; ii < nasVector.size(); ii++) {
					Map ht_temp = (Map) nasVector.elementAt(ii);
					String mac = (String) ht_temp.get("mac");

					boolean isDAS = "00:00:00:00:00:00".equals(mac);
					boolean isNAS = !isDAS;

					matcher = pattern.matcher(mac);
					matchFound = matcher.find();

					String ip = null;

					if (matchFound) {

						// The local DAS has no network address; a fixed placeholder is used so
						// findSchedule's ip != null check lets it through.
						if (isDAS) {
							try {
								ip = ("DS4600");
							} catch (NullPointerException exp) {
								exp.printStackTrace();
								continue;
							}

						} else {
							if (isNAS) {
								NASData nas_data = null;
								// If no online NAS has this MAC, ip stays null and findSchedule
								// returns without queueing anything for it.
								Iterator data_it = mFinder.values().iterator();
								// look up the IP of the online NAS with this MAC
								while (data_it.hasNext()) {
									nas_data = (NASData) data_it.next();
									if (nas_data.getMAC().equals(mac)) {
										ip = nas_data.getIP();
										break;
									}
								}
							}
						}
					}

					boolean isNAS4600 = false;

					// V4 entries fail the MAC check; like local DAS entries they get a fixed
					// placeholder in place of an IP, so findSchedule goes on with them.
					if (!matchFound) { // local V4 Schedule

						ip = ("V4");
						String productNumber = (String) ht_temp.get("vpd");
						findSchedule(ip, mac, isNAS4600, productNumber);
					} else {

						// NAS entries use the three-argument findSchedule; DAS entries pass their
						// product number so only that device's schedules are matched.
						if (isNAS) { // NAS Schedule
							findSchedule(ip, mac, isNAS4600);
						} else if (isDAS) { // local DAS Schedule
							String productNumber = (String) ht_temp.get("vpd");
							findSchedule(ip, mac, isNAS4600, productNumber);
						}

					}

				}

			} // end if

		} catch (Exception sqle) {
			// errors are ignored; resources are released below
		} finally {
			try {
				result.close();
				stmts.close();
				nasDB.releaseConnection(conn);
			} catch (SQLException sexp) {
				sexp.printStackTrace();
			}
		}
	}

	/**
	 * Queues due schedules for one online NAS. Joins BKSCHEDULE with CONFIG on keynumber, keeps
	 * rows with this MAC, and stores username at index 9 for addScheduleNAS.
	 */
	private void findSchedule(String ip, String mac, boolean isNAS4600) {
		Connection conn = null;
		Statement stmts = null;
		ResultSet result = null;
		Vector data = null;
		Vector dataQueue = new Vector();
		try {
			conn = this.nasDB.getConnection();
			stmts = conn.createStatement();

			// A null ip means the NAS is offline; nothing is queued.
			if (ip != null) { // NAS Schedule

				result = stmts.executeQuery("select * from BKSCHEDULE , CONFIG where BKSCHEDULE.keynumber = CONFIG.keynumber");

				while (result.next()) {

					if (mac.equals(result.getString("mac"))) {

						data = new Vector();
						String type = result.getString("type");
						String week = result.getString("s_week");
						String hour = result.getString("s_hour");
						String minute = result.getString("s_minute");
						String destination = result.getString("destination");
						String state = result.getString("state");
						String key = result.getString("keynumber");
						String product = result.getString("product");
						String destinationType = result.getString("destinationType");
						String backupUser = result.getString("username");

						data.addElement(key);
						data.addElement(type);
						data.addElement(week);
						data.addElement(hour);
						data.addElement(minute);
						data.addElement(ip);
						data.addElement(state);
						data.addElement(destinationType);
						data.addElement(destination);
						data.addElement(backupUser);

						dataQueue.addElement(data);
					}

				}

				for (int i = 0; i < dataQueue.size(); i++) {
					data = null;
					data = (Vector) dataQueue.elementAt(i);
					String key = (String) data.elementAt(0);
					String type = (String) data.elementAt(1);
					String week = (String) data.elementAt(2);
					String hour = (String) data.elementAt(3);
					String minute = (String) data.elementAt(4);
					String addr = (String) data.elementAt(5);
					String state = (String) data.elementAt(6);
					String destinationType = (String) data.elementAt(7);
					String destination = (String) data.elementAt(8);
					String backupUser = (String) data.elementAt(9);

					// Running a new query on the same Statement closes the join's ResultSet, which
					// is why all rows are copied into dataQueue first; the query only confirms the
					// key still exists.
					ResultSet select = stmts.executeQuery("select * from BKSCHEDULE where keynumber=" + key + "");
					while (select.next()) {
						// keyStore is shared across every findSchedule call in the pass, so a key
						// reached through several CONFIG rows is queued once.
						boolean additional = !keyStore.contains(key);
						if (additional) {
							keyStore.add(key);
							addScheduleNAS(key, type, week, hour, minute, addr, state, mac, destinationType, destination,
									isNAS4600, backupUser);

						}
					}
				}

			}

		} catch (Exception sqle) {
			sqle.printStackTrace();
		} finally {
			try {
				if (result != null) {
					result.close();
				}
				stmts.close();
				nasDB.releaseConnection(conn);
			} catch (SQLException sexp) {
				sexp.printStackTrace();
			}
		}
	};

	/**
	 * Queues due schedules for the local DAS or a V4 device identified by productNumber; any
	 * non-null ip, including the placeholders, is accepted.
	 */
	private void findSchedule(String ip, String mac, boolean isNAS4600, String productNumber) {
		Connection conn = null;
		Statement stmts = null;
		ResultSet result = null;
		Vector data = null;
		Vector dataQueue = new Vector();

		// check mac format, ex: 00:11:22:33:44:55
		String patternStr = "\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = null;
		boolean matchFound = false;

		try {
			conn = this.nasDB.getConnection();
			stmts = conn.createStatement();

			if (ip != null) { // NAS Schedule

				// Reads all of BKSCHEDULE, unjoined, and filters by MAC in Java.
				result = stmts.executeQuery("select * from BKSCHEDULE");

				while (result.next()) {

					if (mac.equals(result.getString("mac"))) {

						data = new Vector();
						String type = result.getString("type");
						String week = result.getString("s_week");
						String hour = result.getString("s_hour");
						String minute = result.getString("s_minute");
						String destination = result.getString("destination");
						String state = result.getString("state");
						String key = result.getString("keynumber");
						String product = result.getString("product");
						String destinationType = result.getString("destinationType");

						data.addElement(key);
						data.addElement(type);
						data.addElement(week);
						data.addElement(hour);
						data.addElement(minute);
						data.addElement(ip);
						data.addElement(state);
						data.addElement(destinationType);
						data.addElement(destination);
						// Index 9 here holds the MAC; the product number reaches addSchedule as a
						// separate argument.
						data.addElement(mac);

						dataQueue.addElement(data);

					}

				}

				for (int i = 0; i < dataQueue.size(); i++) {
					data = null;
					data = (Vector) dataQueue.elementAt(i);
					String key = (String) data.elementAt(0);
					String type = (String) data.elementAt(1);
					String week = (String) data.elementAt(2);
					String hour = (String) data.elementAt(3);
					String minute = (String) data.elementAt(4);
					String addr = (String) data.elementAt(5);
					String state = (String) data.elementAt(6);
					String destinationType = (String) data.elementAt(7);
					String destination = (String) data.elementAt(8);

					// Restricts the key to rows for this product, so schedules sharing the
					// all-zero DAS MAC are split per device.
					ResultSet select = stmts.executeQuery("select * from BKSCHEDULE where keynumber=" + key + " AND product='" + productNumber + "'");
					while (select.next()) {
						boolean additional = !keyStore.contains(key);
						if (additional) {

							matcher = pattern.matcher(mac);
							matchFound = matcher.find();

							// Only the local DAS passes the MAC check here; its schedule is queued
							// only when productNumber appears in the serial list reported by the
							// native DSJNI layer.
							if (matchFound) {

								DSJNI obj = DSJNI.getInstance();
								List<String> vc_DevSN = new ArrayList<String>();
								obj.getDeviceSNList(vc_DevSN);

								// only schedule devices that are currently attached
								if (vc_DevSN.contains(productNumber)) {
									keyStore.add(key);
									addSchedule(key, type, week, hour, minute, addr, state, mac, destinationType,
											destination, isNAS4600, productNumber);
								}

							} else {
								// V4 entries are queued without the attached-device check.
								keyStore.add(key);
								addSchedule(key, type, week, hour, minute, addr, state, mac, destinationType,
										destination, isNAS4600, productNumber);
							}
						}
					}
				}

			}

		} catch (Exception sqle) {
			sqle.printStackTrace();
		} finally {
			try {
				if (result != null) {
					result.close();
				}
				stmts.close();
				nasDB.releaseConnection(conn);
			} catch (SQLException sexp) {
				sexp.printStackTrace();
			}
		}
	};

	/**
	 * Builds one NAS entry with the username at index 10. Type 0, 1 or 2 picks the interval, daily
	 * or weekly check; any other type, or any state other than "0", is ignored.
	 */
	private void addScheduleNAS(String key, String type, String week, String hour, String minute, String ip,
			String state, String mac, String destiontionType, String destination, boolean isNAS4600, String username) {
		boolean result = false;
		Vector data = new Vector();
		if (type.equals("0") && state.equals("0")) { // type is intervalBackup
														// and state is not
														// running
			result = IntervalBackupCheck(key, hour);
			if (result) {
				data.addElement(key);
				data.addElement(type);
				data.addElement(week);
				data.addElement(hour);
				data.addElement(minute);
				data.addElement(ip);
				data.add(new Boolean(isNAS4600));
				data.add(mac);
				data.add(destiontionType);
				data.add(destination);
				data.add(username);
				DATAQUEUE.addElement(data);
				STATEQUEUE.addElement(key);
			}
		} else if (type.equals("1") && state.equals("0")) { // type is
															// dailyBackup and
															// state is not
															// running
			result = DailyBackupCheck(key, hour, minute);
			if (result) {
				data.addElement(key);
				data.addElement(type);
				data.addElement(week);
				data.addElement(hour);
				data.addElement(minute);
				data.addElement(ip);
				data.add(new Boolean(isNAS4600));
				data.add(mac);
				data.add(destiontionType);
				data.add(destination);
				data.add(username);
				DATAQUEUE.addElement(data);
				STATEQUEUE.addElement(key);
			}
		} else if (type.equals("2") && state.equals("0")) { // type is
															// weeklyBackup and
															// state is not
															// running
			result = WeeklyBackupCheck(key, hour, minute, week);
			if (result) {
				data.addElement(key);
				data.addElement(type);
				data.addElement(week);
				data.addElement(hour);
				data.addElement(minute);
				data.addElement(ip);
				data.add(new Boolean(isNAS4600));
				data.add(mac);
				data.add(destiontionType);
				data.add(destination);
				data.add(username);
				DATAQUEUE.addElement(data);
				STATEQUEUE.addElement(key);
			}
		}
	}

	/**
	 * Same as addScheduleNAS but stores the product number at index 10, which ExecuteBackup uses
	 * to find the DAS device.
	 */
	private void addSchedule(String key, String type, String week, String hour, String minute, String ip, String state,
			String mac, String destiontionType, String destination, boolean isNAS4600, String vpdNumber) {
		boolean result = false;
		Vector data = new Vector();

		if (type.equals("0") && state.equals("0")) { // type is intervalBackup
														// and state is not
														// running

			result = IntervalBackupCheck(key, hour);
			if (result) {
				data.addElement(key);
				data.addElement(type);
				data.addElement(week);
				data.addElement(hour);
				data.addElement(minute);
				data.addElement(ip);
				data.add(new Boolean(isNAS4600));
				data.add(mac);
				data.add(destiontionType);
				data.add(destination);
				data.add(vpdNumber);
				DATAQUEUE.addElement(data);
				STATEQUEUE.addElement(key);
			}
		} else if (type.equals("1") && state.equals("0")) { // type is
															// dailyBackup and
															// state is not
															// running
			result = DailyBackupCheck(key, hour, minute);
			if (result) {
				data.addElement(key);
				data.addElement(type);
				data.addElement(week);
				data.addElement(hour);
				data.addElement(minute);
				data.addElement(ip);
				data.add(new Boolean(isNAS4600));
				data.add(mac);
				data.add(destiontionType);
				data.add(destination);
				data.add(vpdNumber);
				DATAQUEUE.addElement(data);
				STATEQUEUE.addElement(key);
			}
		} else if (type.equals("2") && state.equals("0")) { // type is
															// weeklyBackup and
															// state is not
															// running
			result = WeeklyBackupCheck(key, hour, minute, week);
			if (result) {
				data.addElement(key);
				data.addElement(type);
				data.addElement(week);
				data.addElement(hour);
				data.addElement(minute);
				data.addElement(ip);
				data.add(new Boolean(isNAS4600));
				data.add(mac);
				data.add(destiontionType);
				data.add(destination);
				data.add(vpdNumber);
				DATAQUEUE.addElement(data);
				STATEQUEUE.addElement(key);
			}
		}
	}

	/**
	 * Fires on the hour when the hour of day is a multiple of the stored interval. Example: hour
	 * "3" matches 00:00, 03:00, 06:00 and so on; a stored hour of 0 throws ArithmeticException,
	 * which the calling findSchedule catches, ending its pass.
	 */
	public boolean IntervalBackupCheck(String key, String hour) {
		boolean result = false;
		int gethour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int getminute = Calendar.getInstance().get(Calendar.MINUTE);
		if (gethour % Integer.parseInt(hour) == 0 && getminute == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Fires only when both the hour and the minute equal the stored values, e.g. "2" and "30" at
	 * 02:30.
	 */
	public boolean DailyBackupCheck(String key, String hour, String minute) {
		boolean result = false;
		int gethour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int getminute = Calendar.getInstance().get(Calendar.MINUTE);
		if (gethour == Integer.parseInt(hour) && getminute == Integer.parseInt(minute)) {
			result = true;
		}
		return result;
	}

	public boolean WeeklyBackupCheck(String key, String hour, String minute, String week) {
		boolean result = false;
		// Calendar counts Sunday as 1, so subtracting 1 gives Sunday 0 through Saturday 6; a
		// stored week of "3" matches Wednesday.
		int getweek = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
		int gethour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int getminute = Calendar.getInstance().get(Calendar.MINUTE);
		if (getweek == Integer.parseInt(week) && gethour == Integer.parseInt(hour)
				&& getminute == Integer.parseInt(minute)) {
			result = true;
		}

		return result;
	}

	public void SetSQLCommand(String command) {
		SQLCOMMANDQUEUE.addElement(command);
	}

	/**
	 * Given 1, marks each key in STATEQUEUE as running and empties the queue; any other value
	 * resets every BKSCHEDULE row to 0.
	 */
	public void UpdateState(int bool) {
		Connection conn = null;
		Statement stmts = null;
		ResultSet result = null;
		try {
			conn = this.nasDB.getConnection();
			stmts = conn.createStatement();
			if (bool == 1) {
				for (int i = 0; i < STATEQUEUE.size(); ++i) {
					// The key is concatenated straight into the SQL text.
					stmts.execute(
							"update BKSCHEDULE set state=1 where keynumber=" + STATEQUEUE.elementAt(i).toString());
				}
				STATEQUEUE.clear();
			} else {
				stmts.execute("update BKSCHEDULE set state=0");
			}
		} catch (Exception sqle) {
			sqle.printStackTrace();
		} finally {
			try {
				stmts.close();
				nasDB.releaseConnection(conn);
			} catch (SQLException sexp) {
				sexp.printStackTrace();
			}
		}

	}

	/**
	 * Drops the four tables and recreates each one that the SYS.SYSTABLES catalog lookup reports
	 * as absent.
	 */
	@SuppressWarnings("unused")
	private void reconstructDataBase() {

		Connection conn = null;
		Statement stmts = null;
		try {

			Thread.sleep(2000);

			conn = mainResource.getSmartDB().getConnection();
			stmts = conn.createStatement();

			String sqlcommand = null;

			// If any DROP throws, for example because that table does not exist, control jumps to
			// the catch and no table is recreated.
			stmts.execute("DROP TABLE BACKUPTREE");
			stmts.execute("DROP TABLE SYNCEVENTLOG");
			stmts.execute("DROP TABLE CONFIG");
			stmts.execute("DROP TABLE BKSCHEDULE");

			sqlcommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = \'BACKUPTREE\'";
			ResultSet result = stmts.executeQuery(sqlcommand);
			// check if table is exist
			// it's will create new table
			if (!result.next()) {
				// create table
				sqlcommand = "CREATE TABLE BACKUPTREE(parent VARCHAR(128) NOT NULL,child VARCHAR(128) NOT NULL,path VARCHAR(255) NOT NULL,state INT NOT NULL,keynumber INT NOT NULL)";
				stmts.execute(sqlcommand);
			}

			// check if table is exist
			sqlcommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = \'SYNCEVENTLOG\'";
			result = stmts.executeQuery(sqlcommand);
			// it's will create new table
			if (!result.next()) {
				// create table
				sqlcommand = "CREATE TABLE SYNCEVENTLOG(date DATE NOT NULL,time TIME NOT NULL,level VARCHAR(16) NOT NULL,destination VARCHAR(16) NOT NULL,event VARCHAR(255) NOT NULL)";
				stmts.execute(sqlcommand);
			}

			// check if table is exist
			sqlcommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = \'BKSCHEDULE\'";
			result = stmts.executeQuery(sqlcommand);
			// check if table is exist
			// it's will create new table
			if (!result.next()) {
				// create table
				sqlcommand = "CREATE TABLE BKSCHEDULE(type INT NOT NULL,s_week INT NOT NULL,s_hour INT NOT NULL,s_minute INT NOT NULL,destination VARCHAR(128) NOT NULL,state INT NOT NULL,keynumber INT NOT NULL,product VARCHAR(8) NOT NULL,mac VARCHAR(32) NOT NULL)";
				stmts.execute(sqlcommand);
			}

			// check if table is exist
			// it's will create new table
			sqlcommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = \'CONFIG\'";
			result = stmts.executeQuery(sqlcommand);
			if (!result.next()) {

				// create table
				sqlcommand = "CREATE TABLE CONFIG(keynumber INT NOT NULL, mac VARCHAR(32) NOT NULL, username VARCHAR(32) NOT NULL, password VARCHAR(32) NOT NULL, sharefolder VARCHAR(64) NOT NULL)";
				stmts.execute(sqlcommand);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Carries one DATAQUEUE entry to a pool worker; run() passes only the data vector to
	 * ExecuteBackup, which works out DAS, NAS or V4 again from the vector's MAC.
	 */
	private class scheduleRunnable implements Runnable {

		private String ip = null;
		private Vector data = null;
		private boolean backupNAS = true; // default value for backinp NAS
											// schedule

		public scheduleRunnable() {
		}

		public void run() {
			ExecuteBackup(data);
		}

		public void setIP(String ip) {
			this.ip = ip;
		}

		public void setDataVector(Vector data) {
			this.data = data;
		}

		/**
		 * Both the DAS and V4 setters clear the same flag, so the flag alone does not tell those
		 * two cases apart.
		 */
		public void backupDAS() {
			this.backupNAS = false;
		}

		public void backupNAS() {
			this.backupNAS = true;
		}

		public void backupV4() {
			this.backupNAS = false;
		}

	}

}
