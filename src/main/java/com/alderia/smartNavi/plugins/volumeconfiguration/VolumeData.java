package com.alderia.smartNavi.plugins.volumeconfiguration;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NASDataGenerator;
import com.alderia.smartNavi.commonAction.changeMountedFolder;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.dialog.ProgressDialog;
import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class VolumeData extends Observable {

	public final boolean DEBUG = false;

    public static final String PREFIX = "-";
    
    public static int MAX_VOLUME_NUMBER = 4;
    
    private Vector volumelist = new Vector();
    private Vector invalidVolume = new Vector();
    
    private HashMap volumestatus = new HashMap();
    private HashMap diskstatus = new HashMap();
    
    private int freedisknumber = 0;
    private int disknumber = 0;
    private int volumeNumber = 0;
    private int tempMigrationProgress;
    private int pdNumber = 0;
    
    private navi_ConnEngine engine;
    
    private Vector[] volumecombination;
    private Vector freediskavailable = new Vector();
    private int migraprogress;
    private int formatprogress;
    
    ResourceBundle bundle = ResourceBundle.getBundle(
			"com/alderia/smartNavi/plugins.volumeconfiguration.resource/MainBundle");
    
    private MainResource mainresource;
    private String nasIP = "";
    
    private boolean middleflag = false;
    
    public boolean inited = false;
    
	// True when the volume data has been received successfully. 
	public boolean volumedataReceived = false;
	
	// True when the disk data has been received successfully. 
	public boolean diskdataReceived = false;
	
	// True when expanding volume is proceeding.
	public boolean expanding = false;
	
	// True when creating volume is proceeding.
	public boolean creating = false;
	
	// True when NAS is busy.
	public boolean nasBusy = false;	
	
	// True when process is done.
	public boolean processDone = false;
	
	boolean tempexpanding = false;
	boolean tempcreating = false;

	
	/**
	 * Holds the physical disk IDs (1-based).
	 */
	public Vector diskID = new Vector();
	
	public static int NAS_MAXIMUM_DISK = 4;
	
	public double processOwnerKey = -1;
	
	/** A call to the NAS function was successful. */
	public static final int NAVI_RESULT_SUCCESS = 0;
	/** A call to the NAS function was unsuccessful. */
	public static final int NAVI_RESULT_FAIL = 1;
	
	/** SessionID error.
	 * The SessionID passed to the current call was logged out. */
	public static final int NAVI_RESULT_LOGOUT = 7;
	
	/** File System Error happens.
	 * Retry again later on, if not, then not to use this service. */
	public static final int NAVI_RESULT_FILESYSTEM_ERROR = 9;
	
	/** Call the function and get no response in a specific period of time */
	public static final int NAVI_RESULT_TIMEOUT = 44;
	
	// Check the NAS status during this time interval. Unit : ms
	public static int CHECK_BUSY_TIME_INTERVAL = 4000;
	
	
	/**
	 * Result that stands for something wrong with the volume.
	 */
	public static final String Invalid_VOLUME = "INVALID VOLUME";
	
	public static final String Disk_Data_received = "Disk Data received";
	
	private ProgressDialog progressDialog = null;
	
	private boolean beenLogout = false;
	
	private ExpandVolume expandVolume = new ExpandVolume();
	
	/**
	 * SmartObject
	 */
	private static final ImageIcon bigIconVolume =
		new ImageIcon(VolumeData.class.
				getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/" +
						"Animated/Big/array_of.png"));
	private static final ImageIcon selectedBigIconVolume =
		new ImageIcon(VolumeData.class.
				getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/" +
						"Animated/Big/array_on.png"));
	private static final ImageIcon[] animeBigIconsVolume = {
        new ImageIcon(VolumeData.class.
        		getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/" +
        						"Animated/Big/array_1.png")),
        new ImageIcon(VolumeData.class.
        		getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/" +
    							"Animated/Big/array_2.png"))
    };
	
	private static final ImageIcon smallIconVolume =
		new ImageIcon(VolumeData.class.
				getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/" +
						"Animated/Small/array_of.png"));
	private static final ImageIcon selectedSmallIconVolume =
		new ImageIcon(VolumeData.class.
				getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/" +
						"Animated/Small/array_on.png"));
	private static final ImageIcon[] animeSmallIconsVolume = {
        new ImageIcon(VolumeData.class.
        		getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/" +
        						"Animated/Small/array_1.png")),
        new ImageIcon(VolumeData.class.
        		getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/" +
    							"Animated/Small/array_2.png"))
    };

	/**
	 * Constructor
	 */
	public VolumeData(MainResource mainresource) {
		
		System.out.println("VolumeData(MainResource mainresource)");
		this.mainresource = mainresource;				
			
		nasIP = mainresource.getNASData().getIP();
		engine = new navi_ConnEngine(mainresource.getNASData().getPhpTcpPort());
		engine.connect(nasIP);
		engine.navi_key = mainresource.getNaviApiKey();
		if (checkNasBusy()) {
			setChanged();
			notifyObservers("nas busy");
		}
		
		getDataFromNAS();

	}
	
	
	/**
	 * getDiskInfo
	 */
	/**
	 * Used to get the result of command 'getDiskCombination' which has it's own format
	 */
	private void getDiskInfo() {
		
		System.out.println("VolumeData getDiskInfo()");
		
		engine.setIdent("navi_getDiskCombination");
		engine.sendRequest();
		
		// The reply is copied key by key so that later requests on the shared engine cannot change
		// what parseVolumeData reads.
		volumeData.clear();
		Iterator it = engine.navi_reply.keySet().iterator();
		String key = null;
		while(it.hasNext()){
			key = (String) it.next();
			volumeData.put(key, engine.navi_reply.get(key));
		}
		parseVolumeData ();	
		
		// An empty pdMap means the NAS reported no physical disks, so only pdNumber is reset and
		// the free-disk count is left unchanged.
		if (pdMap.size() != 0 ) {
			if (volumeNumber == 0) {
				engine.setIdent("navi_getNASstatus");
				engine.sendRequest();
				// a format is running
				if (engine.navi_reply.containsKey("formatprog")) {
					// While a format runs with no volume yet, this returns before freedisknumber
					// is recounted, so the previous count stays in place.
					return;
				}
			}
			// The break on the first free disk keeps this count at 0 or 1. getDataFromNAS later
			// overwrites it through countFreeDisk.
			freedisknumber = 0;
			for (int i = 0; i < physicalDiskInfo.size(); i++) {
				HashMap tempPDInfo  = (HashMap) physicalDiskInfo.get(i);
				if ( tempPDInfo == null) {
					break;
				}
				if (tempPDInfo.get("assstatus").toString().equals("0")) {
					++ freedisknumber ;
					break;
				}
			}
			
		} else {
			pdNumber = 0;
		}
		
	}
	
	Map volumeData = new HashMap();
	Map pdMap = new HashMap();
	Map ldMap = new HashMap();
	Map volumeMap = new HashMap();
	
	private void parseVolumeData () {
		System.out.println("VolumeData parseVolumeData()");
		pdMap.clear();
		physicalDiskInfo.clear();
		ldMap.clear();
		logicalDiskInfo.clear();
		volumeMap.clear();
		volumeInfos.clear();
		nasStatus.clear();
		int identCnt = 1;				
		String identValue = null;
		// Reply keys are expected to be "1", "2", … in sequence, each holding one "~"-separated
		// record. Parsing stops at the first missing number, so records after a gap are ignored.
		while(identCnt <= volumeData.size()){ // there's no more "ident=", let's quit the loop
			identValue = (String) volumeData.get(String.valueOf(identCnt));
            
	            	if (identValue == null) break;
	            	String[] idxes = identValue.split("~");
	            	// Element 0 is the "ident=..." tag that picks the parser. Every later element
	            	// is expected to be a "key=value" pair.
	            	if (idxes.length <= 0) break; // after splitting, the first value is the ident

	            	String ident = idxes[0];
	            	
	            	if ("ident=navi_getVolumes".equals(ident)) {
	            		parseVolumes(idxes);
	            	} else if ("ident=navi_getVolumeinfo".equals(ident)) {
	            		parseVolumeInfo(idxes);
					} else if ("ident=navi_getLDs".equals(ident)) {
						parseLDs(idxes);
					} else if ("ident=navi_getLDinfo".equals(ident)) {
						parseLDInfo(idxes);
					} else if ("ident=navi_getPDs".equals(ident)) {
						parsePDs(idxes);
					} else if ("ident=navi_getPDinfo".equals(ident)) {
						parsePDInfo(idxes);
					} else if ("ident=navi_getSysinfo".equals(ident)) {
						parseNASStatus(idxes);
					} 
	            	identCnt++;
            
		}			
		System.out.println("pdMap : " + pdMap);
		System.out.println("physicalDiskInfo : " + physicalDiskInfo);
		System.out.println("logicalDiskInfo : " + logicalDiskInfo);
		System.out.println("volumeMap : " + volumeMap);
		System.out.println("volumeInfos : " + volumeInfos);
		System.out.println("nasStatus : " + nasStatus);
		System.out.println("invalidVolume : " + invalidVolume);
	
	}
	
	Map nasStatus = new HashMap();
	private final void parseNASStatus(String[] idxes) {
		
		try {
		for (int i = 1; i < idxes.length; i++) {			
				
				int position = idxes[i].indexOf("=");
				nasStatus.put(idxes[i].substring(0, position) , idxes[i].substring(position+1));
				
			}
		
		} catch (Exception e) {
			nasStatus.clear();
		}
	}
	
	List logicalDiskInfo = new ArrayList ();
	
	private final void parseLDInfo(String[] idxes) {
		try {
			Map mapLDInfo = new HashMap(); 
			int index = 1;
			String ldid = null;
			// index starts at 1 and stops rising at the last element. The loop therefore makes
			// idxes.length passes, and the last pair is written again without changing the map.
			for (int j = 0; j < idxes.length; j++) {
				// If a record has no fields after the tag, or a field has no "=", an exception is
				// thrown. The catch then empties the whole list, including entries parsed from
				// earlier records.
				int position = idxes[index].indexOf("=");
				mapLDInfo.put(idxes[index].substring(0, position) , idxes[index].substring(position+1));
				
				if (index != idxes.length -1)
					index++;
			}
			logicalDiskInfo.add(mapLDInfo);
		} catch (Exception e) {
			logicalDiskInfo.clear();
		}
	}
	
	private final void parsePDs(String[] idxes) {
		try {
		for (int i = 1; i < idxes.length; i++) {
			pdMap.put(idxes[i].substring(0, idxes[i].indexOf("=")), idxes[i].substring(idxes[i].indexOf("=") + 1));
		}
		} catch (Exception e) {
			pdMap.clear();
		}
	}
	
	List physicalDiskInfo = new ArrayList ();
	private final void parsePDInfo(String[] idxes) {
		try {
			Map mapPDInfo = new HashMap();
			int index = 1;
			// This uses the same clamped-index scheme as parseLDInfo, with the same rule: one bad
			// record clears every collected PD entry.
			for (int j = 0; j < idxes.length; j++) {
				int position = idxes[index].indexOf("=");
				mapPDInfo.put(idxes[index].substring(0, position) , idxes[index].substring(position+1));
				if (index != idxes.length -1)
					index++;
			}
			physicalDiskInfo.add(mapPDInfo);
		} catch (Exception e) {
			physicalDiskInfo.clear();
		}
	}
	
	
	
	
	private final void parseVolumes(String[] idxes) {
		try {
		// volumeNumber is the count of "key=value" pairs after the tag. For example,
		// "ident=navi_getVolumes~a=1~b=2" gives 2.
		if (idxes.length == 1) // no Volume
			volumeNumber = 0;
		else
			volumeNumber = idxes.length - 1;
		
		int index = 1;
		for (int j = 0; j < idxes.length; j++) {
			int position = idxes[index].indexOf("=");
			volumeMap.put(idxes[index].substring(0, position) , idxes[index].substring(position+1));
			if (index != idxes.length -1)
				index++;
		}
		} catch (Exception e) {
			volumeMap.clear();
		}
	}
	
	List volumeInfos = new ArrayList ();
	private final void parseVolumeInfo(String[] idxes) {
		try {
			Map mapVolumeInfo = new HashMap(); 
			int index = 1;
			for (int i = 0; i < idxes.length; i++) {
				String idx = idxes[index];
				// Only the first two parts of the split are kept, so any text after a second "="
				// in a value is dropped.
				String[] keyValue = idx.split("=");
				mapVolumeInfo.put(keyValue[0], keyValue[1]);
				if (index != idxes.length -1)
					index++;			
			}
			volumeInfos.add(mapVolumeInfo);
		} catch (Exception e) {
			volumeInfos.clear();
		}
	}

	private final void parseLDs(String[] idxes) {
		invalidVolume.clear();
		int j = 1;//first is not data
		try {
			for (;j < idxes.length; j++) {	
				// An entry of exactly two characters is taken as a one-character volume name plus
				// "=", with no LD ID after it. That name goes to invalidVolume.
				if (idxes[j].length() == 2) {// the entry has a volume name but no LD ID
					invalidVolume.add(idxes[j].substring(0, 1));
				}else {
					// ldMap is keyed by the text starting two characters after the first "=", and
					// its value is the entry's first character.
					ldMap.put(idxes[j].substring(idxes[j].indexOf("=") + 2) , idxes[j].substring(0, 1));
				}
			}
			// The LD count is used only when navi_getVolumes has not already set volumeNumber. The
			// result therefore depends on the order in which the records arrive.
			if (volumeNumber == 0)
				volumeNumber = ldMap.size();
		} catch (Exception e) {
			e.printStackTrace();
			ldMap.clear();
		}
		
	}
	
	public Map getLDMap() {
		return ldMap;
	}
	
	/**
	 * getSmartObject
	 */
	public static SmartObject getSmartObject(String volumeName) {
		
		if (volumeName == null)
			return null;
		
		SmartObject obj = new SmartObject(volumeName, false);
		// A constructor never returns null, so this branch never runs.
		if (obj == null) 
			return null;
		
		obj.setForeground(Color.WHITE);

		obj.setBigIcon(bigIconVolume);
        obj.setSelectedBigIcon(selectedBigIconVolume);
        obj.setAnimeBigIcons(animeBigIconsVolume);
        
        obj.setSmallIcon(smallIconVolume);
        obj.setSelectedSmallIcon(selectedSmallIconVolume);
        obj.setAnimeSmallIcons(animeSmallIconsVolume);
        
        obj.setSmall(false);
        
        return obj;
	}
	
	/**
	 * Sets creating when the NAS status reports a format in progress.
	 */
	private boolean checkNasBusy() {
		
		// This reads the cached status from NASDataGenerator, not from this engine. Its result is
		// also stored in the public creating flag.
		if( NASDataGenerator. getNASStatus().containsKey("formatprog") ) {
			// format
			creating = true;
		}else{
			creating = false;
		}
		return creating ;
	}
	
	/**
	 * getDataFromNAS
	 */
	/**
	 * The method is used to re-submit all the request to the NAS and get the update data
	 * It's a synchronized method.
	 */
	public synchronized boolean getDataFromNAS() {
		System.out.println("VolumeData getDataFromNAS()");
		// getDiskInfo must run first, because every step below reads the maps it fills. The flags
		// are reset only after it returns, and each step can set them again.
		getDiskInfo();
		tempexpanding = false;
		tempcreating = false;
		processDone = false;
		volumedataReceived = false;
		diskdataReceived = false; 
		
	    // Order matters here. storeVolumeList allocates volumecombination, retrieveVolumeStatus
	    // fills it from LD records, storeDiskStatus adds PD records, and countFreeDisk removes
	    // disks in use.
	    storeVolumeList();
	    retrieveVolumeStatus();
	    getPDnumber();
	    storeDiskStatus();
	    countFreeDisk();
	      	        
	    diskdataReceived = true;
	    
	    
	    // An expansion or format in progress sends its own notification and returns false. In that
	    // case volumedataReceived stays false, but processDone is still set.
	    if (tempexpanding) {
	    	expanding = true;
	    	setChanged();
	    	notifyObservers("expanding");
	    	processDone = true;
	    	return false;
	    } else if (tempcreating) { 
	    	creating = true;
	    	setChanged();
	    	notifyObservers("creating");
	    	processDone = true;
	    	return false;
	    }
	       
	    processDone = true;
	    volumedataReceived = true;
	    setChanged();
	    notifyObservers(Disk_Data_received);
	    
	    
	    return true;
	}
	
	/**
	 * getVolumeList
	 */
	/**
	 * The method is used to get the volume info and return a Vector which store the volumes
	 * 
	 */
	public Vector getVolumeList() {
		return volumelist;
	}
	
	/**
	 * getVolumeStatus
	 */
	/**
	 * This method is used to return a HashMap which contains all the status about the volumes
	 * on the NAS at that time.
	 */
	public HashMap getVolumeStatus() {
		return volumestatus;
	}
	
	/**
	 * getFreeDiskNumber
	 */
	/**
	 * The method is used to count how many free disk on the given NAS
	 */
	public int getFreeDiskNumber() {
		return freedisknumber;
	}
	
		public List getLDInfo() {
		
		return logicalDiskInfo;
		
	}

	/**
	 * getInvalidVolume
	 */
	/**
	 * The method is used to get the the Vector of the volume of LD not correct
	 */
	public Vector getInvalidVolume () {
		return invalidVolume;
	}
	
	/**
	 * getFreeDiskAvailable
	 */
	/**
	 * The method is used to get a Vector which store the free DiskID available on the given NAS 
	 * now and it can be shown on the combo.
	 */
	public Vector getFreeDiskAvailable() {
		return freediskavailable;
	}
	
	/**
	 * getVolumeNumber
	 */
	/**
	 * The method is used to get how many volume on the given NAS,
	 * as updated by command "getDiskCombination"
	 */
	public int getVolumeNumber () {
		return volumeNumber;
	}
	
	/**
	 * The method is used for check the status of NAS is busy due to something is running 
	 * on the NAS now by send command 'getNASstatus'
	 */
	public boolean checkBusyStatus() {
		engine.setIdent("navi_getNASstatus");
		engine.sendRequestImmediately();
		
		// Any result other than 0 counts as busy, including logout and timeout.
		if (engine.navi_result == NAVI_RESULT_SUCCESS) {
			return false;
		} else {
			return true;
		} 
		    
	}
	
	/**
	 * getMigrationProgress
	 */
	/**
	 * The method is used for get the value of migration progress
	 */
	public int getMigrationProgress(){
		// Calling this marks an expansion as running. It is cleared only when the end of the
		// migration is detected.
		expanding = true;
		
		send("navi_getLDinfo", "ldid", "0");
		
		if (engine.navi_result == NAVI_RESULT_SUCCESS) {

			if( engine.navi_reply.containsKey("mgtprog") ) {
				// Migration in progress
				tempMigrationProgress = Integer.valueOf(engine.navi_reply.get("mgtprog").toString()).intValue();
				
				// The migration counts as finished when progress falls back to 0 after a nonzero
				// reading and ldactivity is "0". The state is then reset and 100 is returned once.
				if ( ((tempMigrationProgress==0) & (migraprogress!=0)) && ((String)engine.navi_reply.get("ldactivity")).equals("0")) {
					//Migration is ended
					expanding = false;
					migraprogress = 0;
					tempMigrationProgress = 0;
					return 100;
				}
			}else{
				// Migration is not in progress
				return 0;
			}
			
			migraprogress = tempMigrationProgress;
			
			if (migraprogress < 0) {
				return 0;
			} else {
				return migraprogress;
			}

		} 
		else 
			if (engine.navi_result == NAVI_RESULT_LOGOUT) {
			// progressDialog must already be set through setProgressDialog, or this call throws.
			progressDialog.dispose();
			expandVolume.stopThread();
			/* Show a pop-up message for user to confirm. */
			NaviDialog.showLogoutDialog(mainresource, engine);
			// -1 tells the caller the session was logged out.
			return -1;
		} 
		else 
			if (engine.navi_result == NAVI_RESULT_TIMEOUT) {
			/* 
			 * Stop thread. 
			 */
			expandVolume.stopThread();

			// On timeout, the last known progress is returned so the display does not jump
			// backward.
			return migraprogress;
		
		} 
		else {
			/*
			 * If there is an error when getting migration progress,
			 * keep going till getting migration progress successfully.
			 */
			return 0;		}
	}
	
	/**
	 * initMigrationProgress
	 */
	/**
	 * The method is used to set zero to variables
	 */
	public void initMigrationProgress(){
		migraprogress = 0;
		tempMigrationProgress = 0;
	}
	
	/**
	 * getFormattingProgress
	 */
	/**
	 * The method is used for get the value of formatting progress
	 */
	public int getFormattingProgress() {
		// Calling this marks volume creation as running. It is cleared when the end of the format
		// is seen, or when the session is logged out.
		creating = true;
		
		send("navi_getNASstatus");
		
		 if ((engine.navi_result == NAVI_RESULT_FAIL) || (engine.navi_result == NAVI_RESULT_SUCCESS)) {
             // A FAIL reply that carries more than one entry is treated as a format still running,
             // and its formatprog is read.
             if ((engine.navi_result == NAVI_RESULT_FAIL) & (engine.navi_reply.size() > 1)) {
                 // the format is still running
                 int tempProgress = Integer.valueOf( (String) engine.navi_reply.get("formatprog") );

                 // Progress only goes up. A lower reading, such as 40 after 55, leaves 55 in
                 // place.
                 if (formatprogress <= tempProgress) {
                     formatprogress = tempProgress;
                 }
                 if (formatprogress > 1) {
                     // The end of the format can only be reported after progress has passed 1.
                     // This keeps an early idle reply from being read as finished.
                     middleflag = true;
                 }
                 if (formatprogress < 0) {
                     return 0;
                 } else {
                     return formatprogress;
                 }

             } else if (((engine.navi_result == NAVI_RESULT_FAIL) |
                         (engine.navi_result == NAVI_RESULT_SUCCESS)) & (middleflag) ) {
            	 
            	 /* Creating volume process is done. */
            	 creating = false;
            	 setChanged();
            	 notifyObservers("format finish");
            	 
                 formatprogress = 0;
                 // After a format completes, exactly one volume is assumed until the next refresh.
                 volumeNumber = 1;
                 middleflag = false;
                 
                 return 100;
             } else {
            	 
                 return 0;
             }

         } else if (engine.navi_result == NAVI_RESULT_LOGOUT) {
             formatprogress = 0;
             progressDialog.dispose();
			 /* Show a pop-up message for user to confirm. */
             NaviDialog.showLogoutDialog(mainresource, engine);
             return -1;
         } else if (engine.navi_result == NAVI_RESULT_TIMEOUT) {
             formatprogress = 0;             
             progressDialog.dispose();
             NaviDialog.showTimeOutErrorMessage(mainresource);
             // On timeout this returns migraprogress, not formatprogress, which has just been
             // reset to 0.
             return migraprogress;
         } else {
        	 
             if ((!engine.navi_reply.containsKey("formatprog")) &(formatprogress != 0)) {
                 formatprogress = 0;
                 return 100;
             } else {
                 return 0;
             }
         } 
	}
	
	/**
	 * initFormatProgress
	 */
	/**
	 * The method is used to set zero to variables
	 */
	public void initFormatProgress(){
		formatprogress = 0;
	}
	
	/**
	 * getMainResource
	 */
	/**
	 * The method is used to return the MainResource
	 */
	public MainResource getMainResource () {
		return mainresource;
	}
	
	/**
	 * getDiskStatus
	 */
	/**
	 * The method is used to get the information about all of disk and then can show on the table
	 * The information include name capacity and if spare driver
	 */
	public HashMap getDiskStatus () {
		return diskstatus;
	}
	
	/**
	 * getDiskNumber
	 */
	/**
	 * The method is used to return how many disk on the given NAS now
	 */
	public int getDiskNumber () {
		
		return disknumber;	
	}
	
	/**
	 * getVolumeCombination
	 */
	/**
	 * The method is used to get the vectors showing which disks each volume belongs
	 * to; it can be called *Combination.
	 */
	public Vector[] getVolumeCombination () {
		return volumecombination;
	}
	
	public void send(String id) {
		engine.setIdent(id);
		engine.sendRequest();
		// Every request goes through notifyObserver, so logout and timeout handling happen no
		// matter which overload is used.
		notifyObserver("", engine.navi_result);
	}
	
	public void send(String id, String key,String value) {
		
		
		engine.setIdent(id);

		// These extra key/value pairs are added to the engine before sendRequest and are sent with
		// this request.
		engine.addData(key, value);

		engine.sendRequest();
	
		notifyObserver("", engine.navi_result);
		
	}
	
	public void send(String id, String key1,String value1,String key2, String value2) {
			
		engine.setIdent(id);
		engine.addData(key1, value1);
		engine.addData(key2, value2);

		engine.sendRequest();
	
		notifyObserver("", engine.navi_result);
	
	}
	
	public void send(String id, String key1,String value1,String key2, String value2,String key3, String value3) {
		
		engine.setIdent(id);
		engine.addData(key1, value1);
		engine.addData(key2, value2);
		engine.addData(key3, value3);

		engine.sendRequest();
	
		notifyObserver("", engine.navi_result);
	
	}

	
	public int getNAVIResult()
	{	
		return	engine.navi_result;
	}
	
	public final void setProgressDialog ( ProgressDialog progressDialog )
	{
		this.progressDialog = progressDialog;
	}
	
	private void notifyObserver ( String arg, int navi_result )
	{
		if ( navi_result == NAVI_RESULT_SUCCESS  ) {
			beenLogout = false;			
		} else if ( navi_result == NAVI_RESULT_FAIL ) {

		} else if ( navi_result == NAVI_RESULT_LOGOUT ) {
			// On logout, both this object's creating flag and the static one in RebuildVolume are
			// cleared, so no progress loop keeps running.
			if ( RebuildVolume.creating ) {
				RebuildVolume.creating = false;
			}
			if ( creating ) {
				creating = false;
			}
			
			NaviDialog.showLogoutDialog(mainresource, engine);
			beenLogout = true;		
		} else if ( navi_result == NAVI_RESULT_TIMEOUT ) {
			if ( RebuildVolume.creating ) {
				RebuildVolume.creating = false;
			}
			// A new random value is stored on each timeout, so a watcher can tell that another
			// timeout has happened.
			processOwnerKey = Math.random();
			NaviDialog.showTimeOutErrorMessage(mainresource);			
		}
	}

	public void setExpandVolumeInstance ( ExpandVolume expandVolume )
	{
		this.expandVolume = expandVolume;
	}
	
	/**
	 * Count how many disks are available for creating or expanding volume.
	 */
	private void countFreeDisk () {
		System.out.println("VolumeData countFreeDisk()");
		// Every disk ID listed in a volume combination is removed from the candidates. What is
		// left becomes freedisknumber.
		for (int i = 0; i < volumecombination.length; i++) {
			if (volumecombination[i] != null) {
				for (int j = 0; j < volumecombination[i].size(); j++) {
					freediskavailable.remove(Integer.valueOf(volumecombination[i].get(j).toString()));
				}
			}
		}
		freedisknumber = freediskavailable.size();
	}
	
	/**
	 * Store disk information, and add each disk to the combination of the array it belongs to.
	 */
	private void storeDiskStatus() {

		System.out.println("VolumeData storeDiskStatus()");
		diskstatus.clear();
		freediskavailable.removeAllElements();

		for (int i = 0; i < physicalDiskInfo.size(); i++) {
			HashMap pdInfo = (HashMap) physicalDiskInfo.get(i);
			String model = (String) pdInfo.get("model");
			String pdsize = (String) pdInfo.get("pdsize");
			String pdID = (String) pdInfo.get("pdid");
			
			// pdid is 0-based. Disks are shown and combined as pdid+1, so pdid 0 appears as disk
			// 1.
			Integer idxPD = Integer.valueOf(pdID);
			String ldID =  (String) pdInfo.get("extaryid");
			int idxLD = Integer.valueOf(ldID).intValue();
			// An extaryid of 255 means the disk belongs to no array. Any other value is used as an
			// index into volumecombination and must be below its length.
			if (idxLD != 255) {// "extaryid"
				boolean hasPD = false;
				for(Iterator it = volumecombination[idxLD].iterator();it.hasNext();) {
					String modifiedPdID = String.valueOf(Integer.parseInt(pdID) + 1);
					String tempMovedPDID = (String)it.next();
					// This skips disks that retrieveVolumeStatus already added from the LD's pids,
					// so each disk is listed once per array.
					if (tempMovedPDID.equalsIgnoreCase(modifiedPdID)){
						hasPD = true;
						break;
					}
				}
				if (!hasPD)
					volumecombination[idxLD].add( String.valueOf(idxPD.intValue()+ 1));
				
			}

			int diskSequence = Integer.valueOf( (String) pdInfo.get("pdid")).intValue() + 1;
            diskstatus.put(bundle.getString("disk") + String.valueOf(diskSequence) + "_NAME", model);
            diskstatus.put(bundle.getString("disk") + String.valueOf(diskSequence) + "_CAPACITY", pdsize );
			
            String assStatus = (String) pdInfo.get("assstatus");
            // Disks with assstatus 0 (free) or 3 (spare) are offered as candidates. Only spares
            // also get a _SPAREDRIVE entry.
            boolean isSpareDrive = Integer.valueOf(assStatus).intValue() == 3;
            boolean isFreeDrive = Integer.valueOf(assStatus).intValue() == 0;

            if (isFreeDrive || isSpareDrive)  {
            	// Candidates are recorded by their channel value, not by pdid.
            	freediskavailable.addElement(new Integer(Integer.valueOf(
            			(String) pdInfo.get("channel")).intValue()));
            }
            if (isSpareDrive) {
                diskstatus.put(bundle.getString("disk") +
                               String.valueOf(diskSequence) + "_SPAREDRIVE", new Boolean(true));	
            }
		}

	}
	
	/**
	 * getPDnumber
	 */
	/**
	 * The method is used to count how many Physical disks on the given NAS.
	 * 
	 */
	public int getPDnumber () {
		System.out.println("VolumeData getPDnumber()");
		disknumber = pdMap.size();
		diskID.removeAllElements();
			
		for (Iterator iterator = pdMap.keySet().iterator(); iterator.hasNext();) {
			String pdIdx = (String) iterator.next();
			// Keys are 0-based PD indexes and are stored 1-based, so key "0" becomes "1".
			pdIdx = String.valueOf(Integer.parseInt(pdIdx) + 1);
			diskID.addElement(pdIdx);
		}
		disknumber = diskID.size();
		return disknumber;
		
	}
	
	private final Map getVolumeByLDID(String ldID) {
		if (!ldMap.containsValue(ldID)) {
			return null;
		}
		String volumeName = null;
		Iterator itLDs = ldMap.keySet().iterator();
		while (itLDs.hasNext()) {
			Object ldKey = itLDs.next();
			Object ldValue = ldMap.get(ldKey);
			if (ldID.equals(ldValue)) {
				volumeName = (String)ldKey;
				break;
			}
		}
		if (volumeName == null) {
			return null;
		}
		
		Iterator itVolume = volumeInfos.iterator();
		while (itVolume.hasNext()) {
			Map volume = (Map)itVolume.next();
			String vName = (String)volume.get("volume");
			// The match uses endsWith because the volume field carries a prefix before the name.
			// The status keys remove that prefix with substring(1).
			if (vName.endsWith(volumeName)) {
				return volume;
			}
		}
		
		return null;
	}

	/**
	 * retrieveVolumeStatus
	 */
	/**
	 * The method is used to receive and deal with the result of the NAS
	 * 
	 */
	private void retrieveVolumeStatus () {
		System.out.println("VolumeData retrieveVolumeStatus()");
		
		String ldname, ldID, pids, ldfstatus, ldactstat, raidLevel, rcprog, rebprog, initprog, ldactivity, mgtprog, ldSize;
		volumestatus.clear();
		
		// Exactly four slots are reset here. This assumes MAX_VOLUME_NUMBER is at least 4, because
		// storeVolumeList sizes the array from it.
		for (int i = 0; i< 4; i++) {
			if (volumecombination[i] != null)
				volumecombination[i].clear();
			else
				volumecombination[i] = new Vector();
		}
				
		for (int i = 0; i< logicalDiskInfo.size(); i++) {
			
			Map mapLdInfo = (Map) logicalDiskInfo.get(i);
			ldname = (String) mapLdInfo.get("ldname");
			ldID = (String) mapLdInfo.get("ldid");
			raidLevel = (String) mapLdInfo.get("raidlevel");
			ldfstatus = (String) mapLdInfo.get("ldfstatus");
			ldactstat = (String) mapLdInfo.get("ldactstat");
			ldactivity = (String) mapLdInfo.get("ldactivity");
			rcprog = (String) mapLdInfo.get("rcprog");
			rebprog = (String) mapLdInfo.get("rebprog");
			mgtprog = (String) mapLdInfo.get("mgtprog");
			initprog = (String) mapLdInfo.get("initprog");
			ldSize = (String) mapLdInfo.get("ldsize");
			
			
			
			pids = (String) mapLdInfo.get("pids");
			
			// pids is a "&"-separated list of 0-based PD IDs. For example, "0&2" adds disks "1"
			// and "3" to this LD's slot.
			String pdIDs[] =pids.split("&");
			for (int idxPdID = 0; idxPdID < pdIDs.length; idxPdID++) {
				String pdID = pdIDs[idxPdID];
				
				int ipdID = Integer.valueOf(pdID).intValue() + 1;
				int iLdID = Integer.valueOf(ldID).intValue(); 
				// IDs whose 1-based value reaches 255 are not added to any combination.
				if (ipdID < 255) {
					volumecombination[iLdID].add( String.valueOf(ipdID));
					
				}
			}
			
			// An ldactstat of "1" together with ldactivity "3" marks an expansion. The same pair
			// is shown as "Expanding" below.
			if ( ("1".equals(ldactstat))  && ("3".equalsIgnoreCase(ldactivity)) ) {
				
				/*
				 * If expanding volume process not has been done yet,
				 * start asking migration progress.
				 */
					tempexpanding = true;		
					
			}else if (NASDataGenerator.getNASStatus().containsKey("formatprog")) {// creating
				tempcreating = true;
			}
			
			Map mapVolumeInfo = getVolumeByLDID(ldID);
			if (mapVolumeInfo != null) {
				String volume = (String) mapVolumeInfo.get("volume");
				String total = (String) mapVolumeInfo.get("total");
				String usage = (String) mapVolumeInfo.get("usage");
				
				volume = volume.substring(1);
				volumestatus.put(volume + "_PERCENT", usage);
				volumestatus.put(volume + "_CAPACITY", ldSize);
				volumestatus.put(volume + "_RAID", raidLevel);												
				if ("0".equals(ldactstat)) {
					volumestatus.put(volume + "_STATUS", bundle.getString("Idle"));
				} else if ( ("1".equals(ldactstat))  && ("3".equalsIgnoreCase(ldactivity)) ) {
					volumestatus.put(volume + "_STATUS", bundle.getString("Expanding"));
				} else if ("1".equals(ldactstat) ) {
					volumestatus.put(volume + "_STATUS", bundle.getString("Rebuilding"));
				}
				else
					{
						volumestatus.put(volume + "_STATUS", ldactivity);
					}
				
			}
			
		}
		System.out.println("VolumeData retrieveVolumeStatus() volumestatus=" + volumestatus);
		
	}
		
	/**
	 * storeVolumeList
	 */
	/**
	 * we will get all the volume name to show on the combo box if there's...
	 */
	private void storeVolumeList() {
		System.out.println("VolumeData storeVolumeList()");
		 // A new array is created on every refresh, so the slots start as null until
		 // retrieveVolumeStatus fills them.
		 volumecombination = new Vector[MAX_VOLUME_NUMBER];
			
		volumelist.clear();
					
		for (Iterator iterator = ldMap.keySet().iterator(); iterator.hasNext();) {			
			Object key = iterator.next();
			volumelist.add(key);
		}	
	}
		
	/**
	 * it's an "Getter"
	 */
	public int getEngineResult () {
		return engine.navi_result;
	}
	
	public boolean getLogout ()
	{	
		return beenLogout;
	}
	
	public static String USER_HOME = System.getProperty("user.home");

	/**
	 * When log out, delete mounted folder (OS code 4096 only).
	 */
	public void deleteMountedFolder() {
		
		
		if (mainresource.getOS() == 4096) {
			
			changeMountedFolder.deleteMountedFolder ( mainresource.getNASData().getAlias() );
			
		}
		
	}
	
	/**
	 * Returns the ldfstatus of the LD of the given volume, or -1 if none is found.
	 */
	public int getFuncStaus(String volumeID){
		// Volume names are built as "VOLUME" followed by the given ID. A name not in ldMap gives a
		// null LD ID, and the method then returns -1.
		String volumeName = "VOLUME" + volumeID;
		
		// Find LD ID via method getLDMap() and volume name. 
		HashMap lds = (HashMap) getLDMap();
		String ldID = (String) lds.get(volumeName);
		
		// Find LD fstatus via method getLDInfo() and LD ID.
		ArrayList ldInfos = (ArrayList) getLDInfo();
		
		for(int index = 0; index < ldInfos.size(); index++){
			HashMap singleLD = (HashMap)ldInfos.get(index);
			if(((String)singleLD.get("ldid")).equals(ldID)){
				return Integer.valueOf((String)singleLD.get("ldfstatus")).intValue();
			}
		}
		
		return -1;
	}
	
	public void changePanel(){
		changePanel(null);
	}
	
	public void changePanel(JPanel jpPanel)
	{
		// Nothing happens unless a VolumeConfiguration instance exists.
		if(VolumeConfiguration.vcInstance != null){
			String sErrorMessage = "";
			boolean blError = false;
			
			engine.setIdent("navi_getNASstatus");
			engine.sendRequest();	
			if (engine.navi_result != NAVI_RESULT_SUCCESS) {
				if ( ( engine.navi_result == NAVI_RESULT_FAIL )
						|| ( engine.navi_result == NAVI_RESULT_FILESYSTEM_ERROR ) ) {
					// NAS busy				
					// Show messagepanel.
					blError = true;
					sErrorMessage = bundle.getString("NAS Busy Message");
				}
			}
		
			engine.setIdent("navi_getPDs");
			Hashtable htResult = engine.sendRequest();
				// An empty reply to navi_getPDs shows the no-disk message. It replaces any busy
				// message set above.
				if ( htResult.size() == 0? true : false ) {
					blError = true;
					sErrorMessage = bundle.getString("No Disk");// See the string value in properties.					
				}
			
			if(blError){
				mainresource.setSubitem(null, new MessagePanel (sErrorMessage));
			}else{
				mainresource.setSubitem(VolumeConfiguration.vcInstance.getSubitems(), jpPanel);
			}
		}
	}
}
