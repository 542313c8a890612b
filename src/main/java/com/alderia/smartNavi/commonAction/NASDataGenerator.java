/*
 * Fetches one bulk "navi_all" reply from a NAS through a shared navi_ConnEngine and turns it into
 * static maps and lists of users, groups, members, volumes, logical and physical disks, plugins,
 * protocols, system info and status. The reply is a Hashtable of records keyed "1", "2" and so on,
 * each a "~"-joined list of key=value fields whose first field names the record kind. The
 * getAllFromNAS overloads store the reply in allNASData and hand it to parseNASData_, which clears
 * the collections, sends each record to a parser by kind, and leaves the results for the static
 * getters. getUserData, getShareFolderData, getShareFolder and getVolumeData instead find records
 * by position, so they depend on record order. All state is static and shared by every caller.
 */
package com.alderia.smartNavi.commonAction;

import com.alderia.nasutility.navi_ConnEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class NASDataGenerator {
	public static final boolean debug= false;
	public static final boolean DEBUG= false;
	public static String GETVOLUME="getVolume",GETALL="getAll";
	public static String GETSHAREFOLDER="getShareFolder";
	public static String GETUSERS="getUsers";
	
	public static final int NAVI_RESULT_SUCCESS = 0;
	public static final int NAVI_RESULT_FAIL = 1;
	public static final int NAVI_RESULT_LOGOUT = 7;
	public static final int NAVI_RESULT_FILESYSTEM_ERROR = 9;
	public static final int NAVI_RESULT_TIMEOUT = 44;
	protected static navi_ConnEngine engine;
	/**
	 * True while getUserData or getVolumeData is rebuilding the collections; getLock exposes it so
	 * callers can poll it.
	 */
	private static boolean lock=false;
	
	/**
	 * Set by parseVolumes, getVolumeData and the share-folder readers; it sizes volumeData and
	 * shareFolders.
	 */
	protected static int volumeNumber;
	protected static HashMap[] volumeData;
	protected static Vector folderData= new Vector();
	protected static HashMap logicalDisk = new HashMap();
	protected static HashMap [] logicalDiskInfo;
	protected static HashMap physicalDisk = new HashMap();
	protected static HashMap [] physicalDiskInfo;
	protected static Vector invalidVolume= new Vector();
	
	protected static HashMap users = new HashMap();                                     
	protected static HashMap groups = new HashMap();
	protected static HashMap [] members;
	
	/**
	 * Keys are decimal record numbers as strings starting at "1"; each value is a "~"-separated
	 * record such as "ident=navi_getUsers~name=value".
	 */
	protected static Hashtable allNASData;
	
	protected static HashMap nasStatus = new HashMap();   
	protected static HashMap plugins = new HashMap();
	protected static List pluginapp = new ArrayList();
	
	protected static HashMap networkSettings = new HashMap();
	
	protected static HashMap [] shareFolders;

	
	protected static HashMap sysInfo = new HashMap();
	protected static List protocols = new ArrayList();
	
	/**
	 * Skips the first five records and any getMembers records after them to reach the volume list,
	 * whose field count sets volumeNumber; two records further on, the share-folder record is read
	 * from its third piece into shareFolders. With no volumes, shareFolders becomes null.
	 */
	private static void getShareFolderData(){
		int recordNumber=0,index=1;
		recordNumber++;
		recordNumber++;
		recordNumber++;
		recordNumber++;
		recordNumber++;
		while(allNASData.get(String.valueOf(recordNumber)).toString().contains("getMembers")){
			recordNumber++;   
		}
		
		// The ident field is not a volume, so one is subtracted: a record splitting into 3 pieces
		// gives volumeNumber 2.
		volumeNumber=(((allNASData.get(String.valueOf(recordNumber)).toString()).split("~")).length)-1;
		if (volumeNumber!=0) {	
			recordNumber++;

			recordNumber++;

			shareFolders = new HashMap[volumeNumber];

			for (int i = 0; i < volumeNumber; i++) {shareFolders[i] = new HashMap();}

			index=2;
			String[] shareFolderData=((allNASData.get(String.valueOf(recordNumber)).toString()).split("~"));

			for (int i = 0; i < volumeNumber; i++) {
				while(index<shareFolderData.length){
					if (shareFolderData[index].contains("VOLUME")) 
						continue;
					else {												
						int position=shareFolderData[index].indexOf("=");
						shareFolders[i].put(shareFolderData[index].substring(0, position), shareFolderData[index].substring(position+1));
						index++;
					}
				}
			}
		}else {
			shareFolders=null;
		}
	}
	
	/**
	 * Reads users from record 3 and groups from record 4, clearing each map first, then reads
	 * consecutive getMembers records from record 5 into members in arrival order.
	 */
	private static void getUserData(){
		lock=true;
		int recordNumber=0,index=1;
		recordNumber++;
		recordNumber++;
		recordNumber++;
		String[] userData=((allNASData.get(String.valueOf(recordNumber)).toString()).split("~"));			
		if (users==null) {
			users=new HashMap();
		}else{
			users.clear();
		}
		for (int i = 1; i < userData.length; i++) {
			int position=userData[i].indexOf("=");
			users.put(userData[i].substring(0, position), userData[i].substring(position+1));			
		}
		recordNumber++;
		String[] groupData=((allNASData.get(String.valueOf(recordNumber)).toString()).split("~"));
		if (groups==null) {
			groups=new HashMap();
		}else{
			groups.clear();
		}
		for (int i = 1; i < groupData.length; i++) {
			int position=groupData[i].indexOf("=");
			groups.put(groupData[i].substring(0, position), groupData[i].substring(position+1));
		}
		recordNumber++;
		// One slot per group, so the number of getMembers records must not exceed groups.size(),
		// or members[index] throws ArrayIndexOutOfBoundsException.
		members = new HashMap[groups.size()];
		for (int i = 0; i < members.length; i++) {
			members[i]=new HashMap();
		}
		index=0;
		// Stops at the first record that is not a members record; if no such record exists, get
		// returns null and toString throws NullPointerException.
		while(allNASData.get(String.valueOf(recordNumber)).toString().contains("getMembers")){
			String [] memberData=((allNASData.get(String.valueOf(recordNumber)).toString()).split("~"));
			// A record with two pieces or fewer leaves its slot empty, but index still advances so
			// later records keep their positions.
			if (memberData.length>2) {
				for (int i = 1; i < memberData.length; i++) {
					int position=memberData[i].indexOf("=");
					members[index].put(memberData[i].substring(0, position), memberData[i].substring(position+1));
				}
			}
			index++;
			recordNumber++;
		}
		lock=false;
	}

	/**
	 * Like the share-folder part of getShareFolderData, but takes the volume list from record 6
	 * and the share-folder record from record 8, with no members skipping and no zero-volume
	 * branch.
	 */
	private static void getShareFolder(){
		int recordNumber=6,index=1;
		volumeNumber=(((allNASData.get(String.valueOf(recordNumber)).toString()).split("~")).length)-1;
		recordNumber++;
		recordNumber++;
		shareFolders=new HashMap[volumeNumber];
		for (int i = 0; i < volumeNumber; i++) {
			shareFolders[i]=new HashMap();
		}
		index=2;
		String[] shareFolderData=((allNASData.get(String.valueOf(recordNumber)).toString()).split("~"));
		for (int i = 0; i < volumeNumber; i++) {
			while(index<shareFolderData.length){
				if (shareFolderData[index].contains("VOLUME")) 
					continue;
				else {
					int position=shareFolderData[index].indexOf("=");
					shareFolders[i].put(shareFolderData[index].substring(0, position), shareFolderData[index].substring(position+1));
					index++;
				}
			}
		}
	}
	
	
	
	
	
	/**
	 * Empties the collections that parsers fill by adding, so a second parse does not merge with
	 * the first; protocols is not cleared here, so its maps from earlier parses stay.
	 */
	private static final void initAllData()
	{
		memberS.clear();
		users.clear();
		groups.clear();
		volumeInfos.clear();
		invalidVolume.clear();
		logicalDisk.clear();
		lDInfos.clear();
		physicalDisk.clear();
		pdInfos.clear();
		nasStatus.clear();
		sysInfo.clear();
		plugins.clear();
		pluginapp.clear();
	}
	/**
	 * Prints the parsed collections to standard output; a NullPointerException while building a
	 * line is printed rather than thrown.
	 */
	private final static void showResult()
	{
		try{
		System.out.println("Users : "+users);
		System.out.println("Groups : "+groups);
		System.out.println("Volumes : "+volumeInfos);
		System.out.println("Invalid Volumes : "+invalidVolume);
		System.out.println("Logical Disk : "+logicalDisk);
		System.out.println("Logical Disk Info : "+lDInfos);
		System.out.println("Physical Disk : "+physicalDisk);
		System.out.println("Physical Disk Info : "+pdInfos);
		System.out.println("Protocol : "+protocols);
		
		System.out.println("Plugins : "+plugins);

		System.out.println("pluginapp : "+pluginapp);	
		}catch(NullPointerException Ex){Ex.printStackTrace();}
	}
	
	/**
	 * Dispatches every record by its ident field rather than by position, so record order does not
	 * matter. Record numbers start at 1 and the loop runs up to size(), so the record with the
	 * highest number is read as well.
	 */
	private static boolean parseNASData_(){
		initAllData();
		String identValue = null;
		String ident=null;
		// Numbers must run from 1 to size() with no gaps: a missing number makes get return null
		// and the split below throws NullPointerException.
		for (int identCnt = 1; identCnt <= allNASData.size(); identCnt++) {
			identValue = (String) allNASData.get(String.valueOf(identCnt));

			// idxes[0] is the "ident=navi_..." field that picks the parser; parsers read their
			// pairs from idxes[1] onward, except parseVolumeInfo, which also stores idxes[0].
			String[] idxes=identValue.split("~");
			ident=idxes[0];
			if("ident=navi_getSysinfo".equals(ident)){
				parseSysinfo(idxes);
			}
			else if("ident=navi_getNetwork".equals(ident)){
				parseNetwork(idxes);
			}
			else if("ident=navi_getUsers".equals(ident)){
				parseUsers(idxes);
			}
			else if("ident=navi_getGroups".equals(ident)){
				parseGroups(idxes);                                       
			}
			else if("ident=navi_getMembers".equals(ident)){
				parseMembers(idxes);																																	                           
			}
			else if("ident=navi_getVolumes".equals(ident)){
				parseVolumes(idxes);                                   
			}
			else if("ident=navi_getVolumeinfo".equals(ident)){
				parseVolumeInfo(idxes);																	                            
			}
			else if("ident=navi_getFolders".equals(ident)){
				parseFolders(idxes);                                     
			}
			else if("ident=navi_getShareprotocol".equals(ident)){
				// share protocol entries are not parsed
			}
			else if("ident=navi_getLDs".equals(ident)){
				parseLDs(idxes);              
			}
			else if("ident=navi_getLDinfo".equals(ident)){
				parseLDInfo(idxes);                         
			}
			else if("ident=navi_getPDs".equals(ident)){
				parsePDs(idxes);
			}
			else if("ident=navi_getPDinfo".equals(ident)){
				parsePDInfo(idxes);                          
			}
			else if("ident=navi_getProtocols".equals(ident)){
				parseProtocol(idxes);
				
			}
			else if("ident=navi_getPluginapps".equals(ident)){
				parsePlugins(idxes);
			}
			else if("ident=navi_getNASstatus".equals(ident)){
				parseNASStatus(idxes);
			}
			else if("ident=navi_getPluginapp".equals(ident)){
				parsePluginApp(idxes);
			}	
		}
		// Returns true whenever the loop completes; a record that fails to parse throws out of the
		// loop instead, leaving the collections partly filled.
		return true;
	}
	
	/**
	 * Each record becomes its own map in pluginapp, unlike parsePlugins, which merges every record
	 * into one map.
	 */
	private final static void parsePluginApp(String[] idxes)
	{
		HashMap plugappMap=new HashMap();
		for(int j=1;j<idxes.length;j++){
			int pos=idxes[j].indexOf("=");
			plugappMap.put(idxes[j].substring(0,pos),idxes[j].substring(pos+1));
		 }
		 pluginapp.add(plugappMap);
	}

	
	/**
	 * Each field is split at its first "=", so a value may itself contain "="; a field with no "="
	 * gives indexOf -1 and substring throws StringIndexOutOfBoundsException. Most parsers below
	 * split the same way.
	 */
	private final static void parseSysinfo(String[] idxes)
	{
		for ( int i=1;i<idxes.length;i++ )
		{
			int pos = idxes[i].indexOf("=");
			sysInfo.put(idxes[i].substring(0,pos),idxes[i].substring(pos+1));
		}
	}
	
	private final static void parseNetwork(String[] idxes)
	{
	}
	
	/**
	 * A later field with the same name replaces the earlier value, because users is keyed by the
	 * text before "=".
	 */
	private final static void parseUsers(String[] idxes)
	{
		for ( int i=1;i<idxes.length;i++ )
		{
			int pos = idxes[i].indexOf("=");
			users.put(idxes[i].substring(0,pos),idxes[i].substring(pos+1));			
		}
	}

	 private final static void parseGroups(String[] idxes)
	{
		for ( int i=1;i<idxes.length;i++ )
		{
			int pos = idxes[i].indexOf("=");
			groups.put(idxes[i].substring(0,pos),idxes[i].substring(pos+1));
		}		
	}
	
	private static List memberS = new ArrayList();
	 /**
	  * One map is appended per members record, including an empty map when the record has two
	  * pieces or fewer, so list positions follow record order.
	  */
	 private final static void parseMembers(String[] idxes) 
		{
		 
			HashMap memberMap = new HashMap();
			if ( idxes.length > 2 )
			{
				for ( int j=1;j<idxes.length;j++ )
				{
					int pos = idxes[j].indexOf("=");
					memberMap.put(idxes[j].substring(0,pos),idxes[j].substring(pos+1));
				}
			}
			memberS.add(memberMap);
						
		}
		
	
	
	 /**
	  * Both branches give idxes.length - 1, the number of fields after the ident; a record of 4
	  * pieces sets volumeNumber to 3.
	  */
	 private final static void parseVolumes(String [] idxes)
		{
		 if (idxes.length==1)
			{
				volumeNumber=0;       
			}
			else
			{
				volumeNumber=idxes.length-1;
			}			
		}
	 
	 private static List volumeInfos = new ArrayList();
	 /**
	  * Starts at index 0, so the map also holds the "ident" key; split("=") keeps only the text
	  * between the first and second "=" as the value, and a field that splits into one piece makes
	  * keyValue[1] throw ArrayIndexOutOfBoundsException.
	  */
	 private final static void parseVolumeInfo(String [] idxes)
		{
	 Map mapVolumeInfo = new HashMap();
	 for ( int i=0;i<idxes.length;i++ )
					{
						String idx = idxes[i];
						String [] keyValue = idx.split("=");
						mapVolumeInfo.put(keyValue[0],keyValue[1]);
					}
			
					volumeInfos.add(mapVolumeInfo);						
		}
	 
	 
	 
	 private final static void parseFolders(String [] idxes)
		{
		 
		}

	 
	/**
	 * A two-character field counts as a volume with no logical disk, and its first character goes
	 * to invalidVolume; any other field maps the text starting two characters after "=" to its
	 * first character, so "E=Xdata" stores "data" -> "E".
	 */
	private final static void parseLDs(String [] idxes)
		{
			
			
			for (int j=1; j< idxes.length;j++)  
			{
				if (idxes[j].length()==2)
				{
					invalidVolume.add(idxes[j].substring(0, 1));	
					
				}
				else 
				{
					logicalDisk.put( idxes[j].substring((idxes[j].indexOf("=") + 2)),
					 idxes[j].substring(0, 1));
					
				}
		
			}
		}
	 
	 private static List lDInfos = new ArrayList();
	 /**
	  * Reads exactly fields 1 to 12 and ignores the rest; a record with fewer than 13 pieces
	  * throws ArrayIndexOutOfBoundsException.
	  */
	 private final static void parseLDInfo(String [] idxes)
				{
			int i=1;
			int pos;
		 	Map mapLDInfo = new HashMap();
			for (int j=0; j<12;j++,i++)
			{
				pos = idxes[i].indexOf("=");   
				mapLDInfo.put(idxes[i].substring(0, pos), idxes[i].substring(pos+1));
			}
			
			lDInfos.add(mapLDInfo);
		}

	 
	private final static void parsePDs(String [] idxes)
			{
				for (int i=1; i< idxes.length;i++)  
				{
					physicalDisk.put(idxes[i].substring(0, idxes[i].indexOf("=")), 
							idxes[i].substring((idxes[i].indexOf("=") + 1)));
				}
			}

	 
	 private static List pdInfos = new ArrayList();
	 /**
	  * Reads exactly fields 1 to 19; a record with fewer than 20 pieces throws
	  * ArrayIndexOutOfBoundsException.
	  */
	 private final static void parsePDInfo(String [] idxes)
	 {
		 int pos;
		 	Map mapPDInfo = new HashMap();
		 int i=1;
	for (int j=0; j<19;j++,i++)
			{
				pos = idxes[i].indexOf("=");
				mapPDInfo.put(idxes[i].substring(0,pos), idxes[i].substring(pos+1));
			}
			
			pdInfos.add(mapPDInfo);		
	 }
		
	 /**
	  * Each protocols record is appended as a separate map.
	  */
	 private final static void parseProtocol(String [] idxes)
		{
			HashMap pluginMap = new HashMap();
			for ( int j=1;j<idxes.length;j++ )
			{
				int pos = idxes[j].indexOf("=");
				pluginMap.put(idxes[j].substring(0,pos),idxes[j].substring(pos+1));
			}
			protocols.add(pluginMap);	
			
		}
	 
	 	 
	 
	  /**
	   * All plugin records merge into the one plugins map, and a repeated key keeps the last
	   * value.
	   */
	  private final static void parsePlugins(String [] idxes)
		{
			for ( int j=1;j<idxes.length;j++ )
			{
				int pos = idxes[j].indexOf("=");
				plugins.put(idxes[j].substring(0,pos),idxes[j].substring(pos+1));
			}
						
		}
	  
	  /**
	   * Status fields from every status record merge into nasStatus, and a repeated key keeps the
	   * last value.
	   */
	  private final static void parseNASStatus(String [] idxes)
		{                       
			for ( int j=1;j<idxes.length;j++ )
			{
				int pos = idxes[j].indexOf("=");
				nasStatus.put(idxes[j].substring(0,pos),idxes[j].substring(pos+1));
			}
			
			
		}
	 

	
	 
	/**
	 * Walks records by position from record 5: skips members records, reads the volume list, then
	 * the first five fields of one info record per volume, skips one record plus one per volume
	 * and any share-protocol records, parses an optional LDs record and its LD info records, an
	 * optional PDs record with one info record per physical disk, skips the plugin records and
	 * parses the status record. A record it expects but cannot find makes get return null and
	 * throws NullPointerException.
	 */
	private static boolean getVolumeData(){
				
			lock=true;
		int recordNumber=0,index=1;
		recordNumber++;
		recordNumber++;
		recordNumber++;
		recordNumber++;
		recordNumber++;
		while(allNASData.get(String.valueOf(recordNumber)).toString().contains("getMembers")){
			recordNumber++;
		}
		
		String volumeListRecord = allNASData.get(String.valueOf(recordNumber)).toString();
		// An empty volume list sets volumeNumber to 0 and also steps past one record, which the
		// split branch does not do.
		if(volumeListRecord.equals("ident=navi_getVolumes~")){
			volumeNumber=0;
			recordNumber++;
		}
		else{
		volumeNumber=(((allNASData.get(String.valueOf(recordNumber)).toString()).split("~")).length)-1;}
		
		
		volumeData=new HashMap[volumeNumber];
		
		for (int i = 0; i < volumeNumber; i++) {volumeData[i] = new HashMap();}
		if (volumeNumber!=0) {
			for (int i = 0; i < volumeNumber; i++) {
				index=1;
				recordNumber++;
				String[] volumeInfo=((allNASData.get(String.valueOf(recordNumber)).toString()).split("~"));
				// Keeps only the first five pairs after the ident, so each volume-info record
				// needs at least six pieces.
				for (int j = 0; j < 5; j++) {
					int position=volumeInfo[index].indexOf("=");
					volumeData[i].put(volumeInfo[index].substring(0, position), volumeInfo[index].substring(position+1));
					index++;
				}
			}
			
			recordNumber++;
			for (int i = 0; i < volumeNumber; i++) {
				recordNumber++;
			}
		
			while(allNASData.get(String.valueOf(recordNumber)).toString().contains("getShareprotocol"))
			{
				recordNumber++;
			}	
		}
		boolean hasLD=allNASData.get(String.valueOf(recordNumber)).toString().contains("navi_getLDs");
		if (hasLD) {
			if (logicalDisk==null) { logicalDisk= new HashMap();				
			} else{
				logicalDisk.clear();
			}
			// Replaced rather than cleared, so a Vector taken earlier from getInvalidVolume does
			// not see the new entries.
			invalidVolume=new Vector();
			String [] ldData=((allNASData.get(String.valueOf(recordNumber)).toString()).split("~"));
			for (int j=1; j< ldData.length;j++)  
			{
				if (ldData[j].length()==2)
				{
					invalidVolume.add(ldData[j].substring(0, 1));				
				}
				else 
				{
					logicalDisk.put( ldData[j].substring(ldData[j].indexOf("=") + 2),
					 ldData[j].substring(0, 1));			
				}
			}
			recordNumber++;
			// Room for four logical disks: a fifth consecutive LD info record makes
			// logicalDiskInfo[4] throw ArrayIndexOutOfBoundsException.
			logicalDiskInfo =new HashMap[4];
			for (int j=0; j<4;j++)  	{logicalDiskInfo[j]=new HashMap();}
			
			String ldInfoRecord=(String) allNASData.get(String.valueOf(recordNumber));
			int ldid=0;		
			while(ldInfoRecord.contains("navi_getLDinfo"))
			{
				hasLD=true;
				index=1;
				String [] ldInfo=(ldInfoRecord).split("~");
				for (int j=0; j<12;j++){
					int position=ldInfo[index].indexOf("=");                
					logicalDiskInfo[ldid].put(ldInfo[index].substring(0, position), ldInfo[index].substring(position+1));
					index++;
				}
				ldid++;
				recordNumber++;
				ldInfoRecord=(String) allNASData.get(String.valueOf(recordNumber));
			}
			
			
				// hasLD is already true here, so the test reduces to logicalDisk being empty; then
				// each non-null ldid from the info maps is added to invalidVolume once.
				boolean hasInvalidVolume_and_noValidVolume=(logicalDisk.size()==0)&hasLD;
				if (hasInvalidVolume_and_noValidVolume) {				
					for (int i = 0; i < logicalDiskInfo.length; i++) {							
						String ldIndex=(String)logicalDiskInfo[i].get("ldid");		
						System.out.println(ldIndex +"===============");
						if (ldIndex!=null & !invalidVolume.contains(ldIndex)) 
						{
							invalidVolume.add(ldIndex);
						}
					}	
				}				
												
		}
		
		if (((String) allNASData.get(String.valueOf(recordNumber))).contains("navi_getPDs"))
		{
			if (physicalDisk==null) { physicalDisk= new HashMap();   
			}else {physicalDisk.clear();}
			String [] pdData=(allNASData.get(String.valueOf(recordNumber)).toString()).split("~");
			for (int j=1; j< pdData.length;j++) {
				physicalDisk.put( pdData[j].substring(0, pdData[j].indexOf("=")),
						pdData[j].substring((pdData[j].indexOf("=") + 1)));
			}
			recordNumber++;

			// One map per physical disk; exactly that many records after the PDs record are read
			// as info records, 19 fields each.
			physicalDiskInfo=new HashMap[physicalDisk.size()];
			for (int j=0; j<physicalDisk.size();j++)  {physicalDiskInfo[j]=new HashMap();}
			
			
			
			for (int j=0; j<physicalDisk.size();j++){ 
				String [] pdInfo=(allNASData.get(String.valueOf(recordNumber)).toString()).split("~");
				index=1;
				for (int j1=0; j1<19;j1++){
					if (pdInfo[index]==null)
					{break;}
					int position=pdInfo[index].indexOf("=");				
					physicalDiskInfo[j].put(pdInfo[index].substring(0, position), pdInfo[index].substring(position+1));
					index++;
				}
				recordNumber++;
			}
			
			
			
		}
		
			// With volumes, two records and any plugin-app records are skipped; with none, plugins
			// becomes null, so getPlugins returns null.
			if (volumeNumber!=0) {
				recordNumber++;
				recordNumber++;
				
				while(allNASData.get(String.valueOf(recordNumber)).toString().contains("getPluginapp"))
				{
					recordNumber++;
				}			
			}
			else {
				plugins=null;
				recordNumber++;
				recordNumber++;
			}
			// One more record is skipped, so the status record must come right after it.
			recordNumber++;
				
		
		index=0;
		// Replaced with a new map rather than cleared, so a map taken earlier from getNASStatus
		// keeps the old values.
		nasStatus = new HashMap();
		String [] nasStatusFields=(allNASData.get(String.valueOf(recordNumber)).toString()).split("~");
		for (int j=1; j< nasStatusFields.length;j++) {
			int position=nasStatusFields[j].indexOf("=");
			
			nasStatus.put( nasStatusFields[j].substring(0, position), 
					nasStatusFields[j].substring((position + 1)));
		}		
				
		lock=false;
		return true;
	}
	
	
	/**
	 * Getters return the live collections, so a held reference changes whenever a later parse
	 * clears and refills it.
	 */
	public static Vector getInvalidVolume() {
		return invalidVolume;
	}	
	public static HashMap getUsers() {
		return users;
	}	
	public static HashMap getGroups() {
		return groups;
	}	
	public static List getMembers() {
		return memberS;
	}
	/**
	 * Counts the entries parsed from the LDs record, not volumeNumber.
	 */
	public static int getVolumeNumber() {
		return logicalDisk.size();
	}
	public static HashMap getSysInfo() {
		return sysInfo;
	}
		
	public static List getVolumeInfo() {
		return volumeInfos;
	}
		
	public static HashMap getLDs() {
		return logicalDisk;
	}
	public static List getLDInfo() {
		return lDInfos;
	}
	public static HashMap getPDs() {
		return physicalDisk;
	}
	public static List getPDInfo() {
		return pdInfos;
	}
	public static HashMap getPlugins() {
		return plugins;
	}	
	public static List getPluginapp() {
		return pluginapp;
	}		
	
	public static void setNaviEngine(navi_ConnEngine navi_engine)
	{
		engine = navi_engine;
	}
	public static HashMap getNASStatus() {
		return nasStatus;
	}
	/**
	 * Stores the given engine as the shared one, requests every record under ident "navi_all" and
	 * parses the reply; parse exceptions are printed and true is returned.
	 */
	public static boolean getAllFromNAS(navi_ConnEngine engineInPlugin)
	{
		engine = engineInPlugin;
		engine.setIdent("navi_all");		
		allNASData = engine.sendRequest();
		
		try
		{
			parseAllNASData();
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		return true;
	}
	
	
	/**
	 * Uses the engine stored by setNaviEngine or the static overload; a null engine throws
	 * NullPointerException before the try, while parse exceptions are discarded.
	 */
	public boolean getAllFromNAS() {
		engine.setIdent("navi_all");		
		allNASData = engine.sendRequest();
		
		try {
			parseAllNASData();
		} catch (Exception e) {
		}
	
		return true;
	}
	
	
	/**
	 * Returns false only on a NullPointerException, such as no engine stored or a missing record;
	 * other exceptions reach the caller.
	 */
	public static boolean getAllFromNAS(String key) {
		try{
			engine.setIdent("navi_all");		
			allNASData = engine.sendRequest();
			parseNASData(key);
		}
		catch(NullPointerException e){
			return false;
		}
		return true;
	}
	
	/**
	 * Reads navi_result from the shared engine; throws NullPointerException if no engine has been
	 * stored.
	 */
	public static int getNavi_Result(){
		return engine.navi_result;	

	}
	
	 public static boolean getLock()
	{
		return lock;
	}
	
	/**
	 * Both private wrappers run the same full parse through parseNASData_.
	 */
	private static void parseNASData(String part){
		parseNASData_();
	}
	   
	private static void parseAllNASData(){   
		parseNASData_();
	}
	
}
