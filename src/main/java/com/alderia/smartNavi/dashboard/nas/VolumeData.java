/*
 * Fetches the NAS disk layout with one engine request and parses the reply's "~"-separated records
 * into maps of physical disks, logical disks (LDs), volumes and system status. From these it
 * derives per-volume status, per-disk status, the disks each LD slot uses and the count of free
 * disks, and reports the outcome to observers with string notifications. The constructor connects
 * the engine and runs getDataFromNAS once, and each later call repeats the request, parse and
 * derive steps in a fixed order, because later steps read structures that earlier ones allocate.
 * Getters return the live fields, which the next refresh clears or replaces.
 */
package com.alderia.smartNavi.dashboard.nas;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NASDataGenerator;
import com.alderia.smartNavi.commonAction.changeMountedFolder;
import com.alderia.smartNavi.dialog.ProgressDialog;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class VolumeData extends Observable {

    public final boolean DEBUG = false;


    public static final String PREFIX = "-";

    /**
     * Slot counts for volumecombination: the first is used when function version 19 of the NAS
     * data reports 1, the second otherwise, both in storeVolumeList and retrieveVolumeStatus.
     */
    public static int MAX_VOLUME_NUMBER_VERSION_1 = 4;
    public static int MAX_VOLUME_NUMBER_VERSION_2 = 1024;


    /**
     * Volume names taken from the keys of ldMap, refilled on each refresh in HashMap iteration
     * order, so no order is guaranteed.
     */
    private Vector volumelist;

    /**
     * First characters of two-character tokens in a navi_getLDs record; it is replaced only when
     * such a record is parsed.
     */
    private Vector invalidVolume;
    /**
     * Keyed by list index ("0", "1", ...) to a volume name, and by that name plus "_LDID",
     * "_PERCENT", "_CAPACITY" or "_RAID" to its values.
     */
    private HashMap volumestatus;
    /**
     * Keyed by the bundle's "disk" label plus the 1-based disk number and a suffix; created by
     * getPDnumber, which must run before storeDiskStatus clears it.
     */
    private HashMap diskstatus;

    private int freedisknumber = 0;
    private int disknumber = 0;
    private int volumeNumber = 0;
    private int tempMigrationProgress;
    private int pdNumber = 0;

    private navi_ConnEngine engine;

    /**
     * One Vector per LD slot, indexed by numeric ldid, holding 1-based disk numbers as strings; a
     * fresh array is allocated on every refresh.
     */
    private Vector[] volumecombination;
    /**
     * Integer channel values of free or spare disks; countFreeDisk then removes those that appear
     * in a volume combination.
     */
    private Vector freediskavailable;

    private Map folderMounted = new HashMap();

    private int migraprogress;
    private int formatprogress;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/dashboard/bundle/MainBundle");
    private MainResource mainresource;

    private String nasIP = "";

    private boolean middleflag = false;

    public boolean inited = false;
    public boolean volumedataReceived = false;
    public boolean diskdataReceived = false;
    public boolean expanding = false;
    public boolean creating = false;
    public boolean nasBusy = false;
    /**
     * getDataFromNAS clears this only after the request has been sent and parsed, so a poller of
     * isDone still sees the previous true while the request is in flight.
     */
    public boolean processDone = false;
    private boolean errorflag = false;

    boolean tempexpanding = false;
    boolean tempcreating = false;

    public Vector diskID = new Vector();
    public static int NAS_MAXIMUM_DISK = 4;
    public double process_Count = -1;

    public static final int NAVI_RESULT_SUCCESS = 0;
    public static final int NAVI_RESULT_FAIL = 1;
    public static final int NAVI_RESULT_LOGOUT = 7;
    public static final int NAVI_RESULT_FILESYSTEM_ERROR = 9;
    public static final int NAVI_RESULT_TIMEOUT = 44;

    public static final int SITUATION_1 = 1;
    public static final int SITUATION_2 = 2;
    public static final int SITUATION_3 = 3;
    public static final int SITUATION_4 = 4;
    public static final int SITUATION_5 = 5;
    public static final int SITUATION_6 = 6;

    public static int situation = 0;


    public static int CHECK_BUSY_TIME_INTERVAL = 4000;

    public final static String Invalid_VOLUME = "INVALID VOLUME";
    public final static String Disk_Data_received = "Disk Data received";

    public boolean hasInvalidVolume = false;

    private ProgressDialog progressDialog;
    private boolean beenLogout = false;

    /**
     * No observer can have been added while the constructor runs, so the "nas busy" notification
     * and those from the first getDataFromNAS reach nobody; later observers only see later
     * refreshes.
     */
    public VolumeData(MainResource mainresource) {
        this.mainresource = mainresource;
        nasIP = mainresource.getNASData().getIP();
        engine = new navi_ConnEngine(mainresource.getNASData().getPhpTcpPort());
        engine.connect(nasIP);
        // When busy, volumestatus is left null here, but retrieveVolumeStatus creates it during
        // the refresh below.
        if (!checkNasBusy()) {
            volumestatus = new HashMap();
        } else {
            setChanged();
            notifyObservers("nas busy");
        }
        getDataFromNAS();
    }


    public void getDevice() {
    }

    /**
     * Sends one request whose reply bundles all record types, then copies the reply into
     * volumeData so that parsing works on a snapshot.
     */
    private void getDiskInfo() {
        long ss = System.currentTimeMillis();
        System.out.println("CheckPoint=1= : " + (System.currentTimeMillis() - ss));
        engine.setIdent("navi_getDiskCombination");
        engine.sendRequest();
        System.out.println("CheckPoint=2= : " + (System.currentTimeMillis() - ss));

        // Clearing first drops records from the previous reply that the new one no longer
        // contains.
        volumeData.clear();
        String key = null;
        Iterator it = engine.navi_reply.keySet().iterator();
        while (it.hasNext()) {
            key = (String) it.next();
            volumeData.put(key, engine.navi_reply.get(key));
        }
        parseVolumeData();
    }

    /**
     * Raw reply copy; parseVolumeData expects its keys to be "1" to "n" with no gaps.
     */
    Map volumeData = new HashMap();


    Map pdMap = new HashMap();
    /**
     * Maps a volume name to its LD id, and the id is only the first character of the token.
     */
    Map ldMap = new HashMap();
    Map volumeMap = new HashMap();

    /**
     * Clears every parsed collection, then dispatches records in key order. The order matters:
     * parseLDs uses volumeNumber only if an earlier navi_getVolumes record left it at 0.
     * volumeNumber is not reset here.
     */
    private void parseVolumeData() {
        pdMap.clear();
        physicalDiskInfo.clear();

        ldMap.clear();
        logicalDiskInfo.clear();
        volumeMap.clear();
        volumeInfos.clear();
        nasStatus.clear();

        String identValue = null;
        String[] idxes;
        String ident;
        // A missing key gives a null value, and split then throws a NullPointerException that is
        // not caught and leaves getDataFromNAS.
        for (int identCnt = 1; identCnt <= volumeData.size(); identCnt++) {
            identValue = (String) volumeData.get(String.valueOf(identCnt));
            idxes = identValue.split("~");
            ident = idxes[0];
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
        }
    }

    Map nasStatus = new HashMap();

    public List getPhysicalDiskInfo() {
        return physicalDiskInfo;
    }

    public List getLogicalDiskInfo() {
        return logicalDiskInfo;
    }

    /**
     * Splits each token at its first "=", so "x=1=2" stores key "x" with value "1=2". A token
     * without "=" makes substring throw, and the catch empties the whole map.
     */
    private void parseNASStatus(String[] idxes) {
        try {
            int position = 0;
            for (int i = 1; i < idxes.length; i++) {
                position = idxes[i].indexOf("=");
                nasStatus.put(idxes[i].substring(0, position), idxes[i].substring(position + 1));
            }
        } catch (Exception e) {
            nasStatus.clear();
        }
    }

    List logicalDiskInfo = new ArrayList();

    /**
     * Builds one map per LD record and appends it, so several records yield several list entries.
     */
    private void parseLDInfo(String[] idxes) {
        try {
            Map mapLDInfo = new HashMap();
            int index = 1;
            String ldid = null;
            int position = 0;
            // The loop runs idxes.length times while index stops at the last token, so the last
            // token is stored twice, which leaves the map unchanged. A record with only the ident
            // token throws on idxes[1].
            for (int j = 0; j < idxes.length; j++) {
                position = idxes[index].indexOf("=");
                mapLDInfo.put(idxes[index].substring(0, position), idxes[index].substring(position + 1));

                if (index != idxes.length - 1)
                    index++;
            }
            logicalDiskInfo.add(mapLDInfo);

        } catch (Exception e) {
            // Any failure empties the whole list, including maps appended from earlier records of
            // the same reply.
            logicalDiskInfo.clear();
        }
    }

    /**
     * Only the key set is used later, by getPDnumber to count disks and build diskID.
     */
    private void parsePDs(String[] idxes) {
        try {
            for (int i = 1; i < idxes.length; i++) {
                pdMap.put(idxes[i].substring(0, idxes[i].indexOf("=")), idxes[i].substring(idxes[i].indexOf("=") + 1));
            }
        } catch (Exception e) {
            pdMap.clear();
        }
    }

    List physicalDiskInfo = new ArrayList();

    private void parsePDInfo(String[] idxes) {
        try {
            Map mapPDInfo = new HashMap();

            int index = 1;
            int position = 0;
            for (int j = 0; j < idxes.length; j++) {
                position = idxes[index].indexOf("=");
                mapPDInfo.put(idxes[index].substring(0, position), idxes[index].substring(position + 1));
                if (index != idxes.length - 1)
                    index++;
            }
            physicalDiskInfo.add(mapPDInfo);
        } catch (Exception e) {
            physicalDiskInfo.clear();
        }
    }

    /**
     * Both branches give idxes.length - 1, so a record with only its ident gives 0, and the loop
     * then throws on idxes[1], which clears volumeMap.
     */
    private void parseVolumes(String[] idxes) {
        try {
            if (idxes.length == 1) {
                volumeNumber = 0;
            } else {
                volumeNumber = idxes.length - 1;
            }

            int index = 1;
            int position = 0;
            for (int j = 0; j < idxes.length; j++) {
                position = idxes[index].indexOf("=");
                volumeMap.put(idxes[index].substring(0, position), idxes[index].substring(position + 1));
                if (index != idxes.length - 1)
                    index++;
            }
        } catch (Exception e) {
            volumeMap.clear();
        }

    }

    List volumeInfos = new ArrayList();

    /**
     * Unlike the other parsers, this one splits on every "=": "total=a=b" stores "a", and "usage="
     * yields one element, so keyValue[1] throws and the whole volumeInfos list is cleared.
     */
    private void parseVolumeInfo(String[] idxes) {
        try {
            Map mapVolumeInfo = new HashMap();
            String idx;
            String[] keyValue;
            int index = 1;

            for (int i = 0; i < idxes.length; i++) {
                idx = idxes[index];
                keyValue = idx.split("=");
                mapVolumeInfo.put(keyValue[0], keyValue[1]);
                if (index != idxes.length - 1)
                    index++;

            }
            volumeInfos.add(mapVolumeInfo);

        } catch (Exception e) {
            e.printStackTrace();
            volumeInfos.clear();
        }
    }

    /**
     * Reset on each navi_getLDs record, while ldMap is cleared only once per reply.
     */
    private void parseLDs(String[] idxes) {
        if (invalidVolume == null)
            invalidVolume = new Vector();
        else
            invalidVolume.clear();

        try {
            for (int j = 1; j < idxes.length; j++) {
                // A token of length 2 adds its first character as an invalid entry. Any other
                // token is stored as name to id: the name skips "=" and one more character, and
                // the id is the first character, so "1=xdata" maps "data" to "1".
                if (idxes[j].length() == 2)
                    invalidVolume.add(idxes[j].substring(0, 1));
                else
                    ldMap.put(idxes[j].substring(idxes[j].indexOf("=") + 2), idxes[j].substring(0, 1));
            }
            // Falls back to the LD count when no navi_getVolumes record set a count before this
            // record.
            if (volumeNumber == 0)
                volumeNumber = ldMap.size();

        } catch (Exception e) {
            ldMap.clear();
        }
    }

    public Map getLDMap() {
        return ldMap;
    }

    /**
     * Reads the shared status from NASDataGenerator, not the nasStatus parsed in this class; a
     * "formatprog" key marks a format as running.
     */
    private boolean checkNasBusy() {
        if (NASDataGenerator.getNASStatus().containsKey("formatprog")) {
            creating = true;
        } else {
            creating = false;
        }
        return creating;
    }

    public boolean isDone() {
        return processDone;
    }

    /**
     * The steps run in a fixed order: storeVolumeList allocates volumecombination,
     * retrieveVolumeStatus fills it, getPDnumber creates diskstatus, storeDiskStatus fills it and
     * the free list, and countFreeDisk trims that list. A number parse failure in storeDiskStatus
     * propagates to the caller and leaves processDone false.
     */
    public synchronized boolean getDataFromNAS() {
        getDiskInfo();

        // The temp flags are set only by retrieveVolumeStatus during this refresh, so they reflect
        // the current reply alone.
        tempexpanding = false;
        tempcreating = false;
        processDone = false;
        volumedataReceived = false;
        diskdataReceived = false;
        errorflag = false;

        if (errorflag == false) {
            storeVolumeList();
            retrieveVolumeStatus();
            if (errorflag == false) {
                // Must precede storeDiskStatus, which calls clear on diskstatus and would fail on
                // null.
                getPDnumber();
                storeDiskStatus();
                countFreeDisk();
                diskdataReceived = true;

                // An expanding or creating LD ends the refresh early, with "expanding" or
                // "creating" instead of "Disk Data received", returns false and leaves
                // volumedataReceived false. The public expanding and creating flags are set here
                // but not cleared by this method.
                if (tempexpanding == true) {
                    expanding = true;
                    setChanged();
                    notifyObservers("expanding");
                    processDone = true;
                    return false;
                } else if (tempcreating == true) {
                    creating = true;
                    setChanged();
                    notifyObservers("creating");
                    processDone = true;
                    return false;
                }

                processDone = true;
            } else {
                setChanged();
                notifyObservers("Error");
                processDone = true;
            }
            // Reached on a normal refresh: observers get "Disk Data received" and the method
            // returns true.
            volumedataReceived = true;
            setChanged();
            notifyObservers("Disk Data received");

        } else {
            volumedataReceived = true;
            setChanged();
            notifyObservers("Error");
            processDone = true;
        }

        return true;
    }

    public Vector getVolumeList() {
        return volumelist;
    }

    public HashMap getVolumeStatus() {
        return volumestatus;
    }

    public int getFreeDiskNumber() {
        return freedisknumber;
    }

    public List getLDInfo() {
        return logicalDiskInfo;
    }

    public Vector getInvalidVolume() {
        return invalidVolume;
    }

    public Vector getFreeDiskAvailable() {
        return freediskavailable;
    }

    public int getVolumeNumber() {
        return volumeNumber;
    }

    public void initMigrationProgress() {
        migraprogress = 0;
        tempMigrationProgress = 0;
    }

    public void initFormatProgress() {
        formatprogress = 0;
    }

    public MainResource getMainResource() {
        return mainresource;
    }

    public HashMap getDiskStatus() {
        return diskstatus;
    }

    public int getDiskNumber() {
        return disknumber;
    }

    public Vector[] getVolumeCombination() {
        return volumecombination;
    }

    /**
     * Both this and getEngineResult return the result code of the engine's latest request.
     */
    public int getNAVIResult() {
        return engine.navi_result;
    }

    public final void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }


    /**
     * Vector.remove gets an Integer object, so it removes by value (the first equal element), not
     * by index. A free channel is dropped when it equals a 1-based disk number used by any slot;
     * for example, channel 2 is removed when a slot holds "2".
     */
    private void countFreeDisk() {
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
     * Disks whose extaryid is missing or empty are skipped completely: they get no diskstatus
     * entries and are never counted as free.
     */
    private void storeDiskStatus() {
        diskstatus.clear();
        if (freediskavailable == null) {
            freediskavailable = new Vector();
        } else {
            freediskavailable.removeAllElements();
        }

        HashMap pdInfo = null;
        for (int i = 0; i < physicalDiskInfo.size(); i++) {
            pdInfo = (HashMap) physicalDiskInfo.get(i);
            String model = (String) pdInfo.get("model");
            String pdsize = (String) pdInfo.get("pdsize");

            String pdID = (String) pdInfo.get("pdid");
            String maistatus = (String) pdInfo.get("maistatus");

            // A missing pdid makes Integer.valueOf throw NumberFormatException, which is not
            // caught anywhere in this class.
            Integer idxPD = Integer.valueOf(pdID);
            String ldID = (String) pdInfo.get("extaryid");
            int idxLD = -1;

            if (ldID == null || "".equals(ldID)) {
                continue;
            } else {
                idxLD = Integer.valueOf(ldID).intValue();
                // Values other than 255 are used as slot indexes, so they must be below the slot
                // count chosen in storeVolumeList. The disk is added to its slot only if pids did
                // not already list it; for example, pdid "1" with extaryid "0" adds "2" to slot 0
                // unless it is already there.
                if (idxLD != 255) {
                    boolean hasPD = false;
                    Iterator it = volumecombination[idxLD].iterator();

                    String modifiedPdID;
                    while (it.hasNext()) {
                        modifiedPdID = String.valueOf(Integer.parseInt(pdID) + 1);
                        if (((String) it.next()).equalsIgnoreCase(modifiedPdID)) {
                            hasPD = true;
                            break;
                        }
                    }
                    if (!hasPD) {
                        volumecombination[idxLD].add(String.valueOf(idxPD.intValue() + 1));
                    }
                }
            }


            int diskSequence = 0;
            // Disk keys are 1-based: pdid "0" produces the "disk" label plus "1_NAME",
            // "1_CAPACITY" and "1_MAISTATUS".
            diskSequence = Integer.valueOf((String) pdInfo.get("pdid")).intValue() + 1;
            diskstatus.put(bundle.getString("disk") + String.valueOf(diskSequence) + "_NAME", model);
            diskstatus.put(bundle.getString("disk") + String.valueOf(diskSequence) + "_CAPACITY", pdsize);
            diskstatus.put(bundle.getString("disk") + String.valueOf(diskSequence) + "_MAISTATUS", maistatus);

            // assstatus 0 marks a free drive and 3 a spare drive; both are offered as free by
            // channel, and only spares get the _SPAREDRIVE flag. A missing assstatus throws
            // NumberFormatException.
            String assStatus = (String) pdInfo.get("assstatus");
            boolean isSpareDrive = (Integer.valueOf(assStatus).intValue() == 3);
            boolean isFreeDrive = (Integer.valueOf(assStatus).intValue() == 0);
            if (isFreeDrive || isSpareDrive) {
                freediskavailable.addElement(new Integer(Integer.valueOf((String) pdInfo.get("channel")).intValue()));
            }
            if (isSpareDrive) {
                diskstatus.put(bundle.getString("disk") + String.valueOf(diskSequence) + "_SPAREDRIVE", Boolean.valueOf(true));
            }
        }
    }

    /**
     * Counts the keys of pdMap and rebuilds diskID as 1-based numbers in HashMap order, so diskID
     * has no guaranteed order. Non-numeric keys throw NumberFormatException.
     */
    public int getPDnumber() {
        disknumber = pdMap.size();

        if (diskstatus == null)
            diskstatus = new HashMap();

        diskID.removeAllElements();

        String pdIdx = null;
        for (Iterator iter = pdMap.keySet().iterator(); iter.hasNext(); ) {
            pdIdx = (String) iter.next();
            pdIdx = String.valueOf(Integer.parseInt(pdIdx) + 1);
            diskID.addElement(pdIdx);
        }

        disknumber = diskID.size();
        return disknumber;
    }


    /**
     * Reverse lookup: finds the volume name whose ldMap value equals ldID. Since those values are
     * single characters, only single-character ids can match.
     */
    private Map getVolumeByLDID(String ldID) {
        if (!ldMap.containsValue(ldID)) {
            return null;
        }

        String volumeName = null;

        for (Iterator itLDs = ldMap.keySet().iterator(); itLDs.hasNext(); ) {
            Object ldid = itLDs.next();
            Object volume = ldMap.get(ldid);

            if (ldID.equals(volume)) {
                volumeName = (String) ldid;
                break;
            }
        }

        if (volumeName == null) {
            return null;
        }

        for (Iterator iterator = volumeInfos.iterator(); iterator.hasNext(); ) {
            Map volume = (Map) iterator.next();
            String vName = (String) volume.get("volume");
            // This is a suffix match, and the first entry in volumeInfos whose name ends with the
            // LD's volume name wins. An entry without "volume" throws NullPointerException, which
            // retrieveVolumeStatus catches.
            if (vName.endsWith(volumeName)) {
                return volume;
            }
        }
        return null;
    }

    /**
     * Any exception is only printed, so volumestatus and volumecombination keep whatever was
     * written before the failure.
     */
    private void retrieveVolumeStatus() {
        try {
            if (volumestatus != null) {
                volumestatus.clear();
            } else {
                volumestatus = new HashMap();
            }
            int maxVolumeNumbers = 0;

            NASData nasData = mainresource.getNASData();
            if (1 == nasData.getFunctionVersion(19)) {
                maxVolumeNumbers = MAX_VOLUME_NUMBER_VERSION_1;
            } else {
                maxVolumeNumbers = MAX_VOLUME_NUMBER_VERSION_2;
            }

            // storeVolumeList has just allocated the array, so every slot is created fresh here.
            for (int i = 0; i < maxVolumeNumbers; i++) {
                if (volumecombination[i] != null)
                    volumecombination[i].clear();
                else
                    volumecombination[i] = new Vector();
            }

            Map mapLdInfo;

            String location;
            int totals = 0;
            List arrayList = new ArrayList();
            HashMap map = new HashMap();

            // Keyed by ldid string, so with duplicate ids only the last map is kept.
            for (int i = 0; i < logicalDiskInfo.size(); i++) {
                mapLdInfo = (Map) logicalDiskInfo.get(i);
                location = (String) mapLdInfo.get("ldid");
                map.put(location, mapLdInfo);
            }


            // The list is rebuilt in place, so getLogicalDiskInfo afterwards returns the sorted,
            // filtered list. Ids that are not a plain number below the slot count are dropped; for
            // example, ids "2" and "0" with 4 slots come back as 0 then 2.
            logicalDiskInfo.clear();


            // Rebuilds the list in ascending ldid order, skipping ids that are not present. Ids
            // outside the LD slot range are not listed.
            for (int id = 0; totals < map.size() && id < maxVolumeNumbers; id++) {
                if (map.containsKey(id + "")) {
                    logicalDiskInfo.add(map.get(id + ""));
                    totals++;
                }
            }

            boolean noVolumeMap = false;
            for (int i = 0; i < logicalDiskInfo.size(); i++) {
                mapLdInfo = (Map) logicalDiskInfo.get(i);

                String ldID = (String) mapLdInfo.get("ldid");
                String ldSize = (String) mapLdInfo.get("ldsize");
                String raidLevel = (String) mapLdInfo.get("raidlevel");
                String ldfstatus = (String) mapLdInfo.get("ldfstatus");
                String ldactstat = (String) mapLdInfo.get("ldactstat");
                String ldactivity = (String) mapLdInfo.get("ldactivity");
                String pids = (String) mapLdInfo.get("pids");


                String[] pdIDs;
                String pdID;
                int idxPdID;
                int ipdID;
                int iLdID;

                // An LD without pids gets no volumestatus entries, yet its list index i is still
                // used up, so the "0", "1", ... keys can have gaps.
                if (pids == null) {
                    System.out.println("/***********/");
                    System.out.println("  pids may get a null value : " + pids);
                    System.out.println("/***********/");
                } else {
                    pdIDs = pids.split("&");
                    for (idxPdID = 0; idxPdID < pdIDs.length; idxPdID++) {
                        pdID = pdIDs[idxPdID];
                        // Disk ids become 1-based, so pids "0&2" adds "1" and "3" to the LD's
                        // slot; results of 255 or more are left out.
                        ipdID = Integer.valueOf(pdID).intValue() + 1;
                        iLdID = Integer.valueOf(ldID).intValue();

                        if (ipdID < 255) {
                            volumecombination[iLdID].add(String.valueOf(ipdID));
                        }
                    }

                    String total = "N/A";
                    String volume;
                    String usage = "N/A";

                    // Uses & rather than &&, so both equals calls always run; this is harmless
                    // because neither has side effects.
                    if ("1".equals(ldactstat) & "3".equalsIgnoreCase(ldactivity)) {
                        tempexpanding = true;
                    } else if (NASDataGenerator.getNASStatus().containsKey("formatprog")) {
                        tempcreating = true;
                    }

                    Map mapVolumeInfo = getVolumeByLDID(ldID);

                    if (mapVolumeInfo == null) {
                        noVolumeMap = true;
                    } else {
                        noVolumeMap = false;
                    }

                    // Falls back to ldname with "N/A" usage when no volume info matches; otherwise
                    // the name loses its first character. Capacity always comes from the LD's
                    // ldsize, and the volume's "total" is read but not stored.
                    volume = (String) mapLdInfo.get("ldname");
                    if (!noVolumeMap) {
                        volume = (String) mapVolumeInfo.get("volume");
                        volume = volume.substring(1);
                        total = (String) mapVolumeInfo.get("total");
                        usage = (String) mapVolumeInfo.get("usage");
                    }


                    volumestatus.put("" + i, volume);
                    volumestatus.put(volume + "_LDID", ldID);
                    volumestatus.put(volume + "_PERCENT", usage);
                    volumestatus.put(volume + "_CAPACITY", ldSize);
                    volumestatus.put(volume + "_RAID", raidLevel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //	volume combination
    private void storeVolumeList() {
        // Allocates a new slot array, so each refresh starts with every slot null, and lists the
        // volume names from ldMap's keys.
        NASData nasData = mainresource.getNASData();
        if (1 == nasData.getFunctionVersion(19)) {
            System.out.println("use for old NS4600 : 4 size");
            volumecombination = new Vector[MAX_VOLUME_NUMBER_VERSION_1];
        } else {
            System.out.println("use for old NS4600 : max size");
            volumecombination = new Vector[MAX_VOLUME_NUMBER_VERSION_2];
        }

        if (volumelist == null) {
            volumelist = new Vector();
        } else {
            volumelist.clear();
        }

        Object key = null;
        Iterator it = ldMap.keySet().iterator();
        while (it.hasNext()) {
            key = it.next();
            volumelist.add(key);
        }
    }

    public int getEngineResult() {
        return engine.navi_result;
    }

    public boolean getLogout() {
        return beenLogout;
    }

    public static String USER_HOME = System.getProperty("user.home");


    public Map getMountedFolders() {
        return folderMounted;
    }

    public void deleteMountedFolder() {
        // Delegates to changeMountedFolder, keyed by the NAS alias from the current NAS data.
        changeMountedFolder.deleteMountedFolder(mainresource.getNASData().getAlias());

    }

}
