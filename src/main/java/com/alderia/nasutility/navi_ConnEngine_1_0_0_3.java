/*
 * Talks to a NAS over HTTP by POSTing form-encoded parameters to /smartnavi.php and parsing a
 * reply of pipe-separated key=value pieces that ends at byte 4 or at end of stream. A shared
 * static engine, run by a Timer every 30 seconds, sends the ident navi_all, copies the reply into
 * allNASData and splits each entry on "~" into per-category static maps and lists. Callers set
 * ident, add parameters with addData, then call sendRequest, which answers from those static
 * collections when the cache is filled and the ident is in ALLOWED_CACHE_COMMAND, and otherwise
 * asks the device. The cache stays empty until initStaticEngine accepts an address. Cache rebuilds
 * and cache reads share the class lock.
 */
package com.alderia.nasutility;

import java.io.File;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Each instance keeps its own request parameters, reply table and result fields, while the cached
 * NAS data and the timer are static and shared by all instances.
 */
public class navi_ConnEngine_1_0_0_3 {

    private static final boolean DEBUG = false;
    private static final String VERSION = "1.0.0.4";

    final private int URL_TIMEOUT = 5000;

    public java.net.URL url;
    private java.net.URLConnection url_con;
    private java.io.OutputStream output_stream;
    public String ip, username, password;
    public String ident = null;
    /**
     * Appended unencoded after ident in every request body; it stays "0" unless a caller assigns
     * it.
     */
    public String navi_key = "0";
    public String navi_ip = "0";
    /**
     * Set to 0 at the start of each request, then to the parsed "result" value from the reply, or
     * to 44 when the request throws.
     */
    public int navi_result = 0;
    /**
     * Counts the reply pieces other than "result", including those stored under an empty key.
     */
    public int navi_count = 0;
    /**
     * Holds the extra parameters for the next device request. Each send method clears it in its
     * finally block. A cache hit in sendRequest returns before that point, so parameters added
     * before a cached call carry over into the next device request.
     */
    public Hashtable navi_send = new Hashtable();
    /**
     * This one table object is reused: each call clears and refills it, so a caller holding an
     * earlier reply sees it change.
     */
    public Hashtable navi_reply = new Hashtable();
    public Hashtable navi_replyall = new Hashtable();
    /**
     * Filled only by _sendRequest, so the timer's navi_all reply never lands in any instance's
     * navi_reply.
     */
    private static Hashtable static_navi_reply = new Hashtable();

    private static int OPTION_NO = 1;
    private static int OPTION_YES = 0;
    private File debugFile = null;

    /**
     * Shared engine used by the daemon task to fill the cache.
     */
    public static navi_ConnEngine_1_0_0_3 STATIC_ENGINE = new navi_ConnEngine_1_0_0_3();
    /**
     * Cached data parsed from the NAS.
     */
    protected static int volumeNumber;
    protected static HashMap[] volumeData;
    protected static Vector folderData = new Vector();
    protected static HashMap logicalDisk = new HashMap();
    protected static List logicalDiskInfo = new ArrayList();
    protected static HashMap physicalDisk = new HashMap();
    protected static List physicalDiskInfo = new ArrayList();
    /**
     * Holds the one-character drive letters that parseLDs finds in two-character entries.
     */
    protected static Vector invalidVolume = new Vector();
    protected static HashMap users = new HashMap();
    protected static HashMap groups = new HashMap();
    protected static List members = new ArrayList();
    /**
     * A copy of the last navi_all reply whose result was 0. parseNASData reads it by the keys "1",
     * "2" and so on, up to its size.
     */
    protected static Hashtable allNASData = new Hashtable();
    /**
     * Details of information of system and plugins.
     */
    protected static HashMap nasStatus = new HashMap();
    protected static HashMap plugins = new HashMap();
    protected static List pluginapp = new ArrayList();
    protected static HashMap networkSettings = new HashMap();
    protected static HashMap shareFolders = new HashMap();
    protected static HashMap sysInfo = new HashMap();
    protected static HashMap networkInfo = new HashMap();
    protected static HashMap protocol = new HashMap();
    protected static HashMap shareProtocol = new HashMap();
    private static List volumeInfos = new ArrayList();
    protected static HashMap volume = new HashMap();

    protected static HashMap event = new HashMap();

    /**
     * The interval of each updating cache data in ms
     */
    protected static final int CACHE_TIME_INTERVAL = 30*1000;
    /**
     * Field to point out the current NAS device connected with
     */
    private static String currentNASIP = null;
    
    /**
     * Starts the static engine for a fixed device address. The Timer thread is not a daemon, so
     * the JVM keeps running after this returns.
     */
    public static void main(String [] args) {
	navi_ConnEngine_1_0_0_3.initStaticEngine("192.168.204.222");
    }

    /**
     * Runs a full refresh on the caller's thread. The method is static synchronized, so it waits
     * while a timer refresh is in progress.
     */
    public static final void getDataFromNASImmediately() {
          getDataFromNAS();
    }
    
    
    public static void initStaticEngine(String nasIP) {
	try {
	    if (nasIP == null) {
		stopDaemonTask();
		currentNASIP = "";
		throw new NullPointerException("ip is null!");
	    }

	    // Repeating the current address skips validation and connect. It only replaces the timer
	    // task, and the new task fetches again about 1 ms later.
	    if (nasIP.equals(currentNASIP)) {
		startDaemonTask();
		return;
	    }

	    String[] ipSegment = nasIP.split("[.]+");
	    if (ipSegment.length != 4) {
		throw new Exception("Not an official ip format!");
	    }

	    for (int i = 0; i < ipSegment.length; i++) {
		int ip_i = Integer.parseInt(ipSegment[i]);
		if (ip_i >= 256 || ip_i < 0) {
		    throw new Exception("Not an official ip segment format!");
		}

		if (i == 0 || i == 3) {
		    if (ip_i == 0) {
			throw new Exception(
				"The first part or last part of ip segment cannot be zero!");
		    }
		}
	    }

	    // currentNASIP is set before connect because connect compares against it.
	    // STATIC_ENGINE.url must exist before startDaemonTask lets the timer call _sendRequest.
	    currentNASIP = nasIP;
	    STATIC_ENGINE.ip = currentNASIP;
	    STATIC_ENGINE.connect(currentNASIP);
	    startDaemonTask();
	    return;

	} catch (Exception e) {
	    currentNASIP = null;
	    return;

	}
    }

    public static navi_ConnEngine_1_0_0_3 getInstance() {
	return STATIC_ENGINE;
    }

    /**
     * Cancelling stops future runs but not a refresh already executing. The static initializer
     * assigns DAEMONTASK, so the null case that returns false does not arise after class loading.
     */
    public static boolean stopDaemonTask() {
	try {
	    DAEMONTASK.cancel();
	    return true;
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * Replaces the daemon task with a new one that refreshes the cache
     * every CACHE_TIME_INTERVAL ms.
     * 
     * @return boolean flag for checking if DaemonTask starts successfully
     */
    public static boolean startDaemonTask() {
	try {
	    try {
		DAEMONTASK.cancel();
	    } catch (NullPointerException ne) {
		// ignoring the exception.
	    }
	    // Replaces the cancelled task, since a cancelled TimerTask cannot be scheduled again. The
	    // body matches the static one apart from the log line.
	    DAEMONTASK = new TimerTask() {
		public void run() {
		    if (currentNASIP != null) {
			System.out
				.println("Starting to get all data from NAS in timertask");
			getDataFromNAS();
		    } else {
			isCached = false;
		    }
		}
	    };
	    // A 1 ms delay makes the first refresh almost immediate. With fixed-rate scheduling, runs
	    // that fall behind because a slow refresh holds the single timer thread are executed back
	    // to back to catch up.
	    DAEMONTIMER.scheduleAtFixedRate(DAEMONTASK, 1, CACHE_TIME_INTERVAL);
	    return true;
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * Whether the cache holds data from the last successful refresh.
     */
    static boolean isCached = false;
    /**
     * Static fields initialize in text order, so DAEMONTIMER exists before the static block below
     * schedules on it.
     */
    private static TimerTask DAEMONTASK = null;
    private static final Timer DAEMONTIMER = new Timer();
    static {
	// Scheduled at class load, before any address is known. Until initStaticEngine succeeds, each
	// run only sets isCached to false.
	DAEMONTASK = new TimerTask() {
	    public void run() {
		if (currentNASIP != null) {
		    getDataFromNAS();
		} else {
		    isCached = false;
		}
	    }
	};
	DAEMONTIMER.scheduleAtFixedRate(DAEMONTASK, 1, CACHE_TIME_INTERVAL);
    }
    

    /**
     * Requests all data from the NAS and refreshes the cache.
     */
    private static synchronized void getDataFromNAS() {
	// Static synchronized locks the class object, the same monitor that sendRequest holds while
	// reading the cache, so a reader never sees the collections half rebuilt. Results 1, 7, 9 and
	// 44 mark the cache empty. Any other nonzero result leaves isCached and the old data as they
	// were.
	try {
	    STATIC_ENGINE.setIdent("navi_all");
	    STATIC_ENGINE._sendRequest();
	    if (STATIC_ENGINE.navi_result == 0) {
		Iterator it = static_navi_reply.keySet().iterator();
		String key = null;
		// Cleared before copying so that keys from an earlier, longer reply do not survive and
		// throw off parseNASData's 1..size loop.
		allNASData.clear();
		while (it.hasNext()) {
		    key = (String) it.next();
		    allNASData.put(key, static_navi_reply.get(key));
		}

		// A parser that throws here reaches the catch below, which empties allNASData and clears
		// isCached.
		parseNASData();
		isCached = true;
	    } else if (STATIC_ENGINE.navi_result == 1) {
		isCached = false;
	    } else if (STATIC_ENGINE.navi_result == 7) {
		isCached = false;
	    } else if (STATIC_ENGINE.navi_result == 9) {
		isCached = false;
	    } else if (STATIC_ENGINE.navi_result == 44) {
		isCached = false;
	    }
	} catch (Exception e) {
	    allNASData.clear();
	    isCached = false;
	    e.printStackTrace();
	}
    }

    /**
     * Parses the fetched data into the cache collections.
     */
    private static void parseNASData() {
	initAllData();
	String identValue = null;
	// Each value looks like "ident=navi_getUsers~admin=0~guest=1". entries[0] picks the parser,
	// and the rest are key=value pairs. For that example, users receives admin to 0 and guest to
	// 1. Idents not listed are skipped. If a key in 1..size is missing, get returns null and split
	// throws, ending this refresh.
	for (int identCnt = 1; identCnt <= allNASData.size(); identCnt++) {
	    identValue = (String) allNASData.get(String.valueOf(identCnt));
	    String[] entries = identValue.split("~");
	    String ident = entries[0];

	    if ("ident=navi_getSysinfo".equals(ident)) {
		parseSysinfo(entries);
	    } else if ("ident=navi_getNetwork".equals(ident)) {
		parseNetwork(entries);
	    } else if ("ident=navi_getUsers".equals(ident)) {
		parseUsers(entries);
	    } else if ("ident=navi_getGroups".equals(ident)) {
		parseGroups(entries);
	    } else if ("ident=navi_getMembers".equals(ident)) {
		parseMembers(entries);
	    } else if ("ident=navi_getVolumes".equals(ident)) {
		parseVolumes(entries);
	    } else if ("ident=navi_getVolumeinfo".equals(ident)) {
		parseVolumeInfo(entries);
	    } else if ("ident=navi_getFolders".equals(ident)) {
		parseFolders(entries);
	    } else if ("ident=navi_getShareprotocol".equals(ident)) {
		parseShareProtocol(entries);
	    } else if ("ident=navi_getLDs".equals(ident)) {
		parseLDs(entries);
	    } else if ("ident=navi_getLDinfo".equals(ident)) {
		parseLDInfo(entries);
	    } else if ("ident=navi_getPDs".equals(ident)) {
		parsePDs(entries);
	    } else if ("ident=navi_getPDinfo".equals(ident)) {
		parsePDInfo(entries);
	    } else if ("ident=navi_getProtocols".equals(ident)) {
		parseProtocol(entries);
	    } else if ("ident=navi_getPluginapps".equals(ident)) {
		parsePlugins(entries);
	    } else if ("ident=navi_getNASstatus".equals(ident)) {
		parseNASStatus(entries);
	    } else if ("ident=navi_getPluginapp".equals(ident)) {
		parsePluginApp(entries);
	    } else if ("ident=navi_getEvents".equals(ident)) {
		parseEvent(entries);
	    }
	}
	showResult();
    }

    private static final void showResult() {

    }

    /**
     * Runs first because most parsers only put or append. Without this, records from the previous
     * refresh would mix with the new ones. It clears in place, so references held elsewhere see
     * the empty collections.
     */
    private static final void initAllData() {
	volumeNumber = 0;
	volume.clear();
	volumeInfos.clear();
	invalidVolume.clear();
	logicalDisk.clear();
	logicalDiskInfo.clear();
	physicalDisk.clear();
	physicalDiskInfo.clear();
	folderData.clear();
	shareFolders.clear();
	users.clear();
	groups.clear();
	members.clear();
	nasStatus.clear();
	plugins.clear();
	pluginapp.clear();
	networkSettings.clear();
	sysInfo.clear();
	networkInfo.clear();
	protocol.clear();
	shareProtocol.clear();
	event.clear();
    }

    /**
     * index starts at 1 and stops rising at the last element. Each of entries[1..length-1] is
     * therefore read once: with length 3, the passes read 1 and then 2. An entry without "=" makes
     * substring throw, and with no local catch the whole refresh ends.
     */
    private static final void parseEvent(String[] entries) {

	int index = 1;
	for (int i = 1; i < entries.length; i++) {
	    int position = entries[index].indexOf("=");
	    event.put(entries[index].substring(0, position),
		    entries[index].substring(position + 1));
	    if (index != entries.length - 1) {
		index++;
	    }
	}
    }

    /**
     * Each navi_getPluginapp entry in a reply appends one map, so the list holds one record per
     * entry.
     */
    private static final void parsePluginApp(String[] entries) {

	HashMap plugappMap = new HashMap();
	int index = 1;
	for (int i = 1; i < entries.length; i++) {
	    int position = entries[index].indexOf("=");
	    plugappMap.put(entries[index].substring(0, position),
		    entries[index].substring(position + 1));
	    if (index != entries.length - 1) {
		index++;
	    }
	}
	pluginapp.add(plugappMap);
    }

    private static boolean parseNASData_() {
	initAllData();
	String identValue = null;
	for (int identCnt = 1; identCnt < allNASData.size(); identCnt++) {
	    identValue = (String) allNASData.get(String.valueOf(identCnt));
	    String[] entries = identValue.split("~");
	    String ident = entries[0];

	    if ("ident=navi_getSysinfo".equals(ident)) {
		parseSysinfo(entries);
	    } else if ("ident=navi_getNetwork".equals(ident)) {
		parseNetwork(entries);
	    } else if ("ident=navi_getUsers".equals(ident)) {
		parseUsers(entries);
	    } else if ("ident=navi_getGroups".equals(ident)) {
		parseGroups(entries);
	    } else if ("ident=navi_getMembers".equals(ident)) {
		parseMembers(entries);
	    } else if ("ident=navi_getVolumes".equals(ident)) {
		parseVolumes(entries);

	    } else if ("ident=navi_getVolumeinfo".equals(ident)) {
		parseVolumeInfo(entries);

	    } else if ("ident=navi_getFolders".equals(ident)) {
		parseFolders(entries);

	    } else if (!"ident=navi_getShareprotocol".equals(ident)) {
		// share protocol data is not parsed here
		if ("ident=navi_getLDs".equals(ident)) {
		    parseLDs(entries);
		} else if ("ident=navi_getLDinfo".equals(ident)) {
		    parseLDInfo(entries);
		} else if ("ident=navi_getPDs".equals(ident)) {
		    parsePDs(entries);
		} else if ("ident=navi_getPDinfo".equals(ident)) {
		    parsePDInfo(entries);
		} else if ("ident=navi_getProtocols".equals(ident)) {
		    parseProtocol(entries);
		} else if ("ident=navi_getPluginapps".equals(ident)) {
		    parsePlugins(entries);
		} else if ("ident=navi_getNASstatus".equals(ident)) {
		    parseNASStatus(entries);
		}
	    }
	}
	return true;
    }

    /**
     * The loop starts at 1 to skip the ident entry. Splitting at the first "=" keeps any later "="
     * inside the value. If any entry has no "=", the whole map is emptied rather than partly
     * filled.
     */
    private static final void parseSysinfo(String[] entries) {
	try {
	    for (int i = 1; i < entries.length; i++) {
		int position = entries[i].indexOf("=");
		sysInfo.put(entries[i].substring(0, position),
			entries[i].substring(position + 1));
	    }
	} catch (Exception e) {
	    sysInfo.clear();
	}
    }

    private static final void parseNetwork(String[] entries) {
	try {
	    // Starting at 0 also stores the ident entry itself, under the key "ident" with the value
	    // "navi_getNetwork".
	    for (int i = 0; i < entries.length; i++) {
		int position = entries[i].indexOf("=");
		networkInfo.put(entries[i].substring(0, position),
			entries[i].substring(position + 1));
	    }
	} catch (Exception e) {
	    networkInfo.clear();
	}
    }

    private static final void parseUsers(String[] entries) {
	try {
	    for (int i = 1; i < entries.length; i++) {
		int position = entries[i].indexOf("=");
		users.put(entries[i].substring(0, position),
			entries[i].substring(position + 1));
	    }
	} catch (Exception e) {
	    users.clear();
	}
    }

    private static final void parseGroups(String[] entries) {
	try {
	    for (int i = 1; i < entries.length; i++) {
		int position = entries[i].indexOf("=");
		groups.put(entries[i].substring(0, position),
			entries[i].substring(position + 1));
	    }
	} catch (Exception e) {
	    groups.clear();
	}
    }

    /**
     * Pairs are read only when there are at least two besides the ident. For example,
     * "ident=navi_getMembers~grp=a" has length 2 and appends an empty map. Either way, each record
     * adds exactly one list item.
     */
    private static final void parseMembers(String[] entries) {
	try {
	    HashMap memberMap = new HashMap();
	    if (entries.length > 2) {
		for (int i = 1; i < entries.length; i++) {
		    int position = entries[i].indexOf("=");

		    memberMap.put(entries[i].substring(0, position),
			    entries[i].substring(position + 1));
		}
	    }
	    members.add(memberMap);
	} catch (Exception e) {
	    members.clear();
	}
    }

    /**
     * volumeNumber counts the pairs after the ident. The loop makes entries.length passes while
     * index stops at the last element, so the last pair is put again with the same key and value.
     * With only the ident, reading entries[1] throws, which empties volume and leaves volumeNumber
     * at 0.
     */
    private static final void parseVolumes(String[] entries) {
	try {
	    if (entries.length == 1) {
		volumeNumber = 0;
	    } else {
		volumeNumber = entries.length - 1;
	    }
	    int j = 0;
	    int index = 1;
	    for (j = 0; j < entries.length; j++) {
		int position = entries[index].indexOf("=");

		volume.put(entries[index].substring(0, position),
			entries[index].substring(position + 1));
		if (index != entries.length - 1) {
		    index++;
		}
	    }
	} catch (Exception e) {
	    volume.clear();
	}
    }

    private static final void parseVolumeInfo(String[] entries) {
	try {
	    Map mapVolumeInfo = new HashMap();
	    int index = 1;
	    for (int i = 0; i < entries.length; i++) {
		String idx = entries[index];
		// This splits on every "=", so "k=a=b" stores only "a". "k=" splits to one element, and
		// the resulting throw clears every volume-info record parsed so far in this refresh.
		String[] keyValue = idx.split("=");
		mapVolumeInfo.put(keyValue[0], keyValue[1]);
		if (index != entries.length - 1) {
		    index++;
		}
	    }
	    volumeInfos.add(mapVolumeInfo);
	} catch (Exception e) { 
	    volumeInfos.clear();
	}
    }

    private static final void parseShareProtocol(String[] entries) {
	try {
	    int j = 0;
	    int index = 1;
	    for (j = 0; j < entries.length; j++) {
		int position = entries[index].indexOf("=");
		shareProtocol.put(entries[index].substring(0, position),
			entries[index].substring(position + 1));
		if (index != entries.length - 1) {
		    index++;
		}
	    }
	} catch (Exception e) {
	    shareProtocol.clear();
	}
    }

    private static final void parseFolders(String[] entries) {
	try {
	    int j = 0;
	    int index = 1;
	    for (j = 0; j < entries.length; j++) {
		int position = entries[index].indexOf("=");
		shareFolders.put(entries[index].substring(0, position),
			entries[index].substring(position + 1));
		if (index != entries.length - 1) {
		    index++;
		}
	    }
	} catch (Exception e) { 
	    shareFolders.clear();
	}
    }

    /**
     * A two-character entry such as "E=" records "E" as an invalid volume. Otherwise, the text
     * starting two characters after "=" becomes the key and the first character the value:
     * "D=1Data" maps "Data" to "D". Entries with the same text keep the last letter seen.
     */
    private static final void parseLDs(String[] entries) {
	try {
	    for (int j = 1; j < entries.length; j++) {
		if (entries[j].length() == 2) {
		    invalidVolume.add(entries[j].substring(0, 1));
		} else {
		    logicalDisk.put(
			    entries[j].substring(entries[j].indexOf("=") + 2),
			    entries[j].substring(0, 1));
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    logicalDisk.clear();
	}
    }

    /**
     * Produces one map per LD-info record, appended so that several records in one reply stay
     * separate.
     */
    private static final void parseLDInfo(String[] entries) {
	try {
	    Map mapLDInfo = new HashMap();
	    int index = 1;
	    for (int j = 0; j < entries.length; j++) {
		int position = entries[index].indexOf("=");
		mapLDInfo.put(entries[index].substring(0, position),
			entries[index].substring(position + 1));
		if (index != entries.length - 1) {
		    index++;
		}
	    }
	    logicalDiskInfo.add(mapLDInfo);
	} catch (Exception e) {
	    logicalDiskInfo.clear();
	}
    }

    /**
     * Splits at the first "=" like parseSysinfo. The ident entry is skipped by starting at 1.
     */
    private static final void parsePDs(String[] entries) {
	try {
	    for (int i = 1; i < entries.length; i++) {
		physicalDisk.put(
			entries[i].substring(0, entries[i].indexOf("=")),
			entries[i].substring(entries[i].indexOf("=") + 1));
	    }
	} catch (Exception e) {
	    physicalDisk.clear();
	}
    }

    private static final void parsePDInfo(String[] entries) {
	try {
	    Map mapPDInfo = new HashMap();
	    int index = 1;
	    for (int j = 0; j < entries.length; j++) {
		int position = entries[index].indexOf("=");
		mapPDInfo.put(entries[index].substring(0, position),
			entries[index].substring(position + 1));
		if (index != entries.length - 1) {
		    index++;
		}
	    }
	    physicalDiskInfo.add(mapPDInfo);
	} catch (Exception e) {
	    physicalDiskInfo.clear();
	}

    }

    /**
     * Parses the protocol data into the protocol map.
     * 
     * @param entries
     */
    private static final void parseProtocol(String[] entries) {
	try {
	    int j = 0;
	    int index = 1;
	    for (j = 0; j < entries.length; j++) {
		int position = entries[index].indexOf("=");
		protocol.put(entries[index].substring(0, position),
			entries[index].substring(position + 1));
		if (index != entries.length - 1) {
		    index++;
		}
	    }
	} catch (Exception e) {
	    protocol.clear();
	}
    }

    /**
     * An entry holding only the ident returns early, leaving plugins empty as initAllData left it.
     */
    private static final void parsePlugins(String[] entries) {
	try {
	    int j = 0;
	    int index = 1;
	    if (entries.length == 1) {
		return;
	    } else {
		for (j = 0; j < entries.length; j++) {
		    int position = entries[index].indexOf("=");
		    plugins.put(entries[index].substring(0, position),
			    entries[index].substring(position + 1));
		    if (index != entries.length - 1) {
			index++;
		    }
		}
	    }
	} catch (Exception e) {
	    plugins.clear();
	}
    }

    private static final void parseNASStatus(String[] entries) {
	try {
	    for (int i = 1; i < entries.length; i++) {
		int position = entries[i].indexOf("=");
		nasStatus.put(entries[i].substring(0, position),
			entries[i].substring(position + 1));
	    }
	} catch (Exception e) {
	    nasStatus.clear();
	}
    }

    // =====================================
    // cache method
    // =====================================

    public static Vector getInvalidVolume() {
	return invalidVolume;
    }

    private static HashMap getUsers() {
	return users;
    }

    private static HashMap getGroups() {
	return groups;
    }

    private static List getMembers() {
	return members;
    }

    /**
     * Counts logicalDisk entries rather than reading the volumeNumber field.
     */
    private static int getVolumeNumber() {
	return logicalDisk.size();
    }

    private static HashMap getVolume() {
	return volume;
    }

    private static HashMap getSysInfo() {
	return sysInfo;
    }

    // disk start
    private static List getVolumeInfo() {
	return volumeInfos;
    }

    private static HashMap getLDs() {
	return logicalDisk;
    }

    private static List getLDInfo() {
	return logicalDiskInfo;
    }

    private static HashMap getPDs() {
	return physicalDisk;
    }

    // disk end

    private static HashMap getNetwork() {
	return networkInfo;
    }

    private static HashMap getEvent() {
	return event;
    }

    private static HashMap getFolders() {
	return shareFolders;
    }

    /**
     * Disk data: lists from getVolumeInfo(), getLDInfo(), getPDInfo();
     * maps from getVolume(), getLDs(), getPDs().
     * 
     * @return the physical disk info list
     */
    private static List getPDInfo() {
	return physicalDiskInfo;
    }

    private static HashMap getProtocol() {
	return protocol;
    }

    /** For plugins **/
    private static HashMap getPlugins() {
	return plugins;
    }

    private static List getPluginApp() {
	return pluginapp;
    }

    /**
     * Returns the same map as getPlugins.
     */
    private static HashMap getPluginApps() {
	return plugins;
    }

    private static HashMap getNASStatus() {
	return nasStatus;
    }

    public void connect(String ip) {
	try {
	    this.ip = ip;
	    if (currentNASIP != null && !currentNASIP.equals(ip)) {
		currentNASIP = ip;
	    }
	    url = new java.net.URL("http", ip, "/smartnavi.php");

	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void setIdent(String ident) {
	this.ident = ident;
    }

    /**
     * Hashtable rejects null keys and values. Such a put throws, is caught and printed, and the
     * parameter is dropped.
     */
    public void addData(String key, String data) {
	try {
	    navi_send.put(key, data);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * These match the idents parseIdent can serve. navi_all and navi_login are absent, so they
     * always go to the device.
     */
    final static String[] ALLOWED_CACHE_COMMAND = new String[] {
	    "navi_getSysinfo", "navi_getNetwork", "navi_getUsers",
	    "navi_getGroups", "navi_getMembers", "navi_getVolumes",
	    "navi_getVolumeinfo", "navi_getFolders", "navi_getShareprotocol",
	    "navi_getLDs", "navi_getLDinfo", "navi_getPDs", "navi_getPDinfo",
	    "navi_getProtocols", "navi_getPluginapps", "navi_getNASstatus",
	    "navi_getPluginapp", "navi_getEvents" };

    /**
     * Exact, case-sensitive match by linear scan. A null ident is never served from the cache.
     */
    private boolean isAllowedCacheCommand(String _ident) {
	if (_ident == null) {
	    return false;
	}

	for (int i = 0; i < ALLOWED_CACHE_COMMAND.length; i++) {
	    if (ALLOWED_CACHE_COMMAND[i].equals(_ident)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Map the current ident to the cached data.
     * 
     * @return the cached collection, or null if the ident is not cached
     */
    private Object parseIdent() {
	// Returns the live static collection, not a copy. The caller must hold the class lock while
	// reading it, as getCacheData does through sendRequest.
	if (ident == null) {
	    return null;
	}
	if ("navi_getSysinfo".equals(ident)) {
	    return getSysInfo();
	} else if ("navi_getNetwork".equals(ident)) {
	    return getNetwork();
	} else if ("navi_getUsers".equals(ident)) {
	    return getUsers();
	} else if ("navi_getGroups".equals(ident)) {
	    return getGroups();
	} else if ("navi_getMembers".equals(ident)) {
	    return getMembers();
	} else if ("navi_getVolumes".equals(ident)) {
	    return getVolume();
	} else if ("navi_getVolumeinfo".equals(ident)) {
	    return getVolumeInfo();
	} else if ("navi_getFolders".equals(ident)) {
	    return getFolders();
	} else if ("navi_getShareprotocol".equals(ident)) {
	    return shareProtocol;
	} else if ("navi_getLDs".equals(ident)) {
	    return getLDs();
	} else if ("navi_getLDinfo".equals(ident)) {
	    return getLDInfo();
	} else if ("navi_getPDs".equals(ident)) {
	    return getPDs();
	} else if ("navi_getPDinfo".equals(ident)) {
	    return getPDInfo();
	} else if ("navi_getProtocols".equals(ident)) {
	    return getProtocol();
	} else if ("navi_getPluginapp".equals(ident)) {
	    return getPluginApp();
	} else if ("navi_getPluginapps".equals(ident)) {
	    return getPluginApps();
	} else if ("navi_getNASstatus".equals(ident)) {
	    return getNASStatus();
	} else if ("navi_getEvents".equals(ident)) {
	    return getEvent();
	}
	return null;
    }

    /**
     * Clears srcTable, then fills it from desObject. A HashMap is copied key by key. A List
     * becomes keys "0", "1", … whose values are the record maps themselves; for example, two
     * LD-info records give {"0": map1, "1": map2}. List elements are cast to HashMap, which holds
     * for every cached list.
     */
    private void transformDataType(Hashtable srcTable, Object desObject) {
	srcTable.clear();
	if (desObject instanceof HashMap) {
	    HashMap cacheMap = (HashMap) desObject;
	    Iterator it = cacheMap.keySet().iterator();
	    Object key = null;
	    while (it.hasNext()) {
		key = it.next();
		srcTable.put(key, cacheMap.get(key));
	    }
	    return;
	}
	if (desObject instanceof List) {
	    List cacheList = (List) desObject;
	    for (int i = 0; i < cacheList.size(); i++) {
		    HashMap tempData = (HashMap) cacheList
			    .get(i);
		srcTable.put(String.valueOf(i), tempData);
	    }
	    return;
	}
	if (desObject instanceof Vector) {
	    Vector cacheVector = (Vector) desObject;
	    for (int i = 0; i < cacheVector.size(); i++) {
		Object tempData = cacheVector.get(i);
		srcTable.put(String.valueOf(i), tempData);
	    }
	}
    }

    /**
     * An ident with no cached collection yields only result=1. A cached answer carries no "result"
     * key, so callers read the outcome from navi_result.
     */
    private Hashtable getCacheData() {
	navi_reply.clear();
	Object cacheObject = parseIdent();
	if (cacheObject == null) {
	    navi_reply.put("result", "1");
	    return navi_reply;
	} else {
	    transformDataType(navi_reply, cacheObject);
	}
	return navi_reply;
    }

    /**
     * The body is "ident=<encoded>&navi_key=<key>" followed by "&name=<encoded value>" for each
     * parameter. For the timer that is "ident=navi_all&navi_key=0". A reply such as
     * "result=0|1=ident=navi_getUsers~admin=0" sets navi_result to 0 and stores key "1" with value
     * "ident=navi_getUsers~admin=0", because the split happens at the first "=". That key layout
     * is what parseNASData reads back.
     */
    private Hashtable _sendRequest() {
	try {
	    static_navi_reply.clear();
	    navi_result = 0;
	    navi_count = 0;

	    String replyKey = null, replyValue = null;
	    java.lang.StringBuffer buffer = new java.lang.StringBuffer();

	    buffer.append("ident=" + java.net.URLEncoder.encode(ident, "UTF-8") + "&navi_key=" + navi_key);
	    for (java.util.Enumeration keys = navi_send.keys(); keys
		    .hasMoreElements();) {
		String hkey = (String) keys.nextElement();
		String hvalue = (String) navi_send.get(hkey);
		buffer.append("&");
		buffer.append(hkey + "=" + java.net.URLEncoder.encode(hvalue, "UTF-8"));
	    }
	    String parameters_as_string = buffer.toString();
	    byte[] parameter_as_bytes = parameters_as_string.getBytes("UTF-8");
	    url_con = (java.net.HttpURLConnection) url.openConnection();
	    url_con.setDoOutput(true);
	    url_con.setDoInput(true);
	    url_con.setUseCaches(false);
	    url_con.setRequestProperty("Content-Length",
		    String.valueOf(parameter_as_bytes.length));
	    output_stream = url_con.getOutputStream();
	    output_stream.write(parameter_as_bytes);
	    output_stream.flush();

	    java.io.InputStream isreader = url_con.getInputStream();

	    int nextByte;

	    java.io.ByteArrayOutputStream byteBuffer = new java.io.ByteArrayOutputStream();

	    // read until end of stream or an EOT byte
	    for (nextByte = isreader.read(); nextByte >= 0 && nextByte != 4; nextByte = isreader
		    .read())
		byteBuffer.write(nextByte);

	    String line = new String(byteBuffer.toByteArray(), "UTF-8");
	    byteBuffer.close();
	    // A piece without "=" reuses the previous key and value. If the first piece lacks "=",
	    // replyKey is still null, equals throws, and navi_result becomes 44.
	    String[] result = line.split("\\|");
		for (int i = 0; i < result.length; i++) {
		    if (result[i].indexOf("=") != -1) {
			replyKey = result[i].substring(0, result[i].indexOf("="));
			replyValue = result[i].substring(result[i].indexOf("=") + 1);
		    }

		    if (replyKey.equals("result")) {
			navi_result = Integer.parseInt(replyValue);
		    } else {
			navi_count++;
			// A piece that starts with "=" has an empty key, so its value is stored as a key with
			// an empty value.
			if (replyKey.equals("")) {
			    static_navi_reply.put(replyValue, "");
			} else {
			    static_navi_reply.put(replyKey, replyValue);
			}
		    }
		}
	    isreader.close();
	    output_stream.close();
	} catch (Exception e) {
	    e.printStackTrace();
	    navi_result = 44;
	} finally {
	    navi_send.clear();
	}
	return static_navi_reply;
    }

    /**
     * Uses the cache only if a refresh has succeeded and the ident is cacheable. The
     * non-short-circuit & still calls isAllowedCacheCommand when isCached is false, with no other
     * effect.
     */
    public Hashtable sendRequest() {
	// serve from the cache when it is filled and the ident is cacheable
	boolean useCacheData = isCached & isAllowedCacheCommand(ident);

	if (useCacheData) {
	    // Copies the result of the last refresh, so a cache hit reports the same code the timer
	    // received.
	    navi_result = STATIC_ENGINE.navi_result;
	    // Same monitor as the static synchronized getDataFromNAS, so the copy cannot interleave
	    // with a rebuild.
	    synchronized (navi_ConnEngine_1_0_0_3.class) {
		return getCacheData();
	    }
	}

	try {
	    navi_reply.clear();
	    navi_result = 0;
	    navi_count = 0;

	    String replyKey = null, replyValue = null;
	    java.lang.StringBuffer buffer = new java.lang.StringBuffer();

	    buffer.append("ident=" + java.net.URLEncoder.encode(ident, "UTF-8") + "&navi_key=" + navi_key);
	    for (java.util.Enumeration keys = navi_send.keys(); keys
		    .hasMoreElements();) {
		String hkey = (String) keys.nextElement();
		String hvalue = (String) navi_send.get(hkey);
		buffer.append("&");
		buffer.append(hkey + "=" + java.net.URLEncoder.encode(hvalue, "UTF-8"));
	    }
	    String parameters_as_string = buffer.toString();
	    byte[] parameter_as_bytes = parameters_as_string.getBytes("UTF-8");
	    url_con = (java.net.HttpURLConnection) url.openConnection();
	    url_con.setDoOutput(true);
	    url_con.setDoInput(true);
	    url_con.setUseCaches(false);
	    url_con.setRequestProperty("Content-Length",
		    String.valueOf(parameter_as_bytes.length));
	    output_stream = url_con.getOutputStream();
	    output_stream.write(parameter_as_bytes);
	    output_stream.flush();

	    java.io.InputStream isreader = url_con.getInputStream();

	    int nextByte;

	    java.io.ByteArrayOutputStream byteBuffer = new java.io.ByteArrayOutputStream();

	    for (nextByte = isreader.read(); nextByte >= 0 && nextByte != 4; nextByte = isreader
		    .read())
		byteBuffer.write(nextByte);

	    String line = new String(byteBuffer.toByteArray(), "UTF-8");
	    byteBuffer.close();
	    String[] result = line.split("\\|");
		for (int i = 0; i < result.length; i++) {
		    if (result[i].indexOf("=") != -1) {
			replyKey = result[i].substring(0, result[i].indexOf("="));
			replyValue = result[i].substring(result[i].indexOf("=") + 1);
		    }

		    if (replyKey.equals("result")) {
			navi_result = Integer.parseInt(replyValue);
		    } else {
			navi_count++;
			if (replyKey.equals("")) {
			    navi_reply.put(replyValue, "");
			} else {
			    navi_reply.put(replyKey, replyValue);
			}
		    }
		}
	    isreader.close();
	    output_stream.close();

	    // refresh the cache after a non-login request
	    boolean reloadCache = isCached & !"navi_login".equals(ident);
	    // Runs a full refresh on the caller's thread, waiting for the class lock. When this
	    // instance is STATIC_ENGINE, as from getInstance, that refresh overwrites ident,
	    // navi_result and navi_count, so they are saved and restored. navi_reply survives because
	    // _sendRequest writes only to static_navi_reply.
	    if (reloadCache) {
		String savedIdent = ident;
		int savedResult = navi_result;
		int savedCount = navi_count;
		getDataFromNAS();
		ident = savedIdent;
		navi_result = savedResult;
		navi_count = savedCount;
	    }
	} catch (Exception e) {
	    // Unlike the other send paths, the exception is not printed; only navi_result 44 reports
	    // it.
	    navi_result = 44;
	} finally {
	    navi_send.clear();
	}
	return navi_reply;
    }

    /**
     * Always contacts the device, bypassing the cache and skipping the refresh that sendRequest
     * performs afterward. It prints the ident, the raw reply and the parsed table to standard
     * output.
     */
    public Hashtable sendRequestImmediately() {
	try {
	    navi_reply.clear();
	    navi_result = 0;
	    navi_count = 0;

	    String replyKey = null, replyValue = null;
	    java.lang.StringBuffer buffer = new java.lang.StringBuffer();

	    buffer.append("ident=" + java.net.URLEncoder.encode(ident, "UTF-8") + "&navi_key=" + navi_key);
	    for (java.util.Enumeration keys = navi_send.keys(); keys
		    .hasMoreElements();) {
		String hkey = (String) keys.nextElement();
		String hvalue = (String) navi_send.get(hkey);
		buffer.append("&");
		buffer.append(hkey + "=" + java.net.URLEncoder.encode(hvalue, "UTF-8"));
	    }
	    String parameters_as_string = buffer.toString();
	    byte[] parameter_as_bytes = parameters_as_string.getBytes("UTF-8");
	    url_con = (java.net.HttpURLConnection) url.openConnection();
	    url_con.setDoOutput(true);
	    url_con.setDoInput(true);
	    url_con.setUseCaches(false);
	    url_con.setRequestProperty("Content-Length",
		    String.valueOf(parameter_as_bytes.length));
	    output_stream = url_con.getOutputStream();
	    output_stream.write(parameter_as_bytes);
	    output_stream.flush();

	    java.io.InputStream isreader = url_con.getInputStream();

	    int nextByte;

	    java.io.ByteArrayOutputStream byteBuffer = new java.io.ByteArrayOutputStream();

	    for (nextByte = isreader.read(); nextByte >= 0 && nextByte != 4; nextByte = isreader
		    .read())
		byteBuffer.write(nextByte);

	    String line = new String(byteBuffer.toByteArray(), "UTF-8");
	    byteBuffer.close();
	    System.out.println("Ident : " + ident);
	    System.out.println(line);
	    String[] result = line.split("\\|");
		for (int i = 0; i < result.length; i++) {
		    if (result[i].indexOf("=") != -1) {
			replyKey = result[i].substring(0, result[i].indexOf("="));
			replyValue = result[i].substring(result[i].indexOf("=") + 1);
		    }

		    if (replyKey.equals("result")) {
			navi_result = Integer.parseInt(replyValue);
		    } else {
			navi_count++;
			if (replyKey.equals("")) {
			    navi_reply.put(replyValue, "");
			} else {
			    navi_reply.put(replyKey, replyValue);
			}
		    }
		}
	    System.out.println("navi_reply : " + navi_reply);
	    isreader.close();
	    output_stream.close();
	} catch (Exception e) {
	    e.printStackTrace();
	    navi_result = 44;
	} finally {
	    navi_send.clear();
	}
	return navi_reply;
    }

    /**
     * Parses a "~"-separated string locally without contacting the device. For example, "a=1~b=2"
     * gives {a=1, b=2} with navi_count 2, and navi_result stays 0 because "result" gets no special
     * handling. Parsing stops at the first empty piece. A piece without "=" throws, sets
     * navi_result to 44 and keeps the pairs read before it. A piece such as "=x" is counted but
     * not stored.
     */
    public Hashtable getResult(String line) {
	String replyKey;
	String replyValue;
	try {
	    navi_reply.clear();
	    navi_result = 0;
	    navi_count = 0;

	    String[] result = line.split("~");
	    for (int i = 0; i < result.length; i++) {
		if(null == result[i] || result[i].equals("")) {
		    break;
		}
		replyKey = result[i].substring(0, result[i].indexOf("="));
		replyValue = result[i].substring(result[i].indexOf("=") + 1);
		navi_count++;
		if (!replyKey.equals("")) {
		    navi_reply.put(replyKey, replyValue);
		}
	    }
	} catch (Exception e) {
	    navi_result = 44;
	}
	return navi_reply;
    }

    private void updateCache() {

    }

    /**
     * Returns the version of this engine.
     */
    public static final String getVersion() {
	return VERSION;
    }

    public static final void addEventListener(EventListener eventListener) {
    }
}
