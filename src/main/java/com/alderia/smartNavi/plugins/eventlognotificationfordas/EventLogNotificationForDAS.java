/*
 * Polls every attached DAS unit on a 30-second timer and turns changes in its disk, RAID, rebuild,
 * fan, temperature and voltage readings into LogEvent entries and status updates. Each scan asks
 * DSJNI for the list of serials and skips blank entries, serials starting with
 * SAFE_MODE_START_STRING and, while detection is stopped, the currently selected unit. For each
 * remaining unit it reads disk, RAID, sensor and error data and passes each reading to a notice
 * method. Most notice methods compare the reading with the last one kept in a per-unit map, so a
 * lasting fault is logged once rather than on every scan. Separately, setDASStatus and
 * setDASDiskStatus cache displayed values and forward only changes to LogEvent. init starts the
 * single timer, and execCommand switches detection of the selected unit on or off and resets its
 * rebuild flag.
 */
package com.alderia.smartNavi.plugins.eventlognotificationfordas;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.das.event.LogEvent;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.util.WorkerUtilities;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Registers as a daemon plugin with no UI; all monitoring runs inside the timer task that init
 * starts.
 */
public class EventLogNotificationForDAS implements PluginInterface {

    private static final String VERSION = "1.0.0.12";
    /**
     * Timer period in milliseconds: 30000 ms is one scan every 30 seconds, so the 60-scan SMART
     * cycle spans about 30 minutes.
     */
    private static final long EVENT_TIMEER_INTERVAL = 30000L;
    private static final String SAFE_MODE_START_STRING = "USB_Upload";
    private static final boolean blPrintDebugCode = false;
    /**
     * Voltage limits are in thousandths of a volt, since the notice methods divide the reading by
     * 1000 to print volts: 3460 is 3.46 V. A reading is out of range only when strictly above HIGH
     * or strictly below LOW, so the limits themselves count as normal.
     */
    public static final int ENCLOSURE_3_3V_HIGH = 3460;
    public static final int ENCLOSURE_3_3V_LOW = 3120;
    public static final int ENCLOSURE_5V_HIGH = 5230;
    public static final int ENCLOSURE_5V_LOW = 4750;
    public static final int ENCLOSURE_12V_HIGH = 12940;
    public static final int ENCLOSURE_12V_LOW = 11000;
    /**
     * A fan reading from m_fan_1 below this value counts as low. It is only compared while smart
     * fan control is disabled.
     */
    public static final int SENSOR_FAN_SPEED_LOW = 1500;
    /**
     * Enclosure temperature in degrees Celsius, since the message appends °C. Readings equal to or
     * above it count as over threshold.
     */
    public static final int SENSOR_TEMP = 58;
    private static final String DISK_TEMPERATURE = "DiskTemperature";
    /**
     * Loaded in both the constructor and init. getName reads from it, so it is available even
     * before init runs.
     */
    private ResourceBundle resourceBundle;
    private MainResource mainResource;
    /**
     * Created once by startNotifier. A non-null value makes later calls return at once, so only
     * one timer polls.
     */
    private Timer tEventNotifier;
    //for notifier
    private Map mapRAIDStatus = new HashMap();
    /**
     * Per-unit marker string: "8" after an offline-class error was logged, "2" after any other
     * reportable code. The stored marker decides between the first-time message and the transition
     * message.
     */
    private Map mapRAIDError = new HashMap();
    /**
     * Per-unit Boolean that is true while a rebuild is being tracked. The start and completion
     * messages fire only when it flips, and ClearRebuilding sets it to false.
     */
    private Map mapIsRebuilding = new HashMap();
    /**
     * Last port status string per serial:diskIndex key, used to detect plug-in and unplug
     * transitions.
     */
    private Map mapDiskPortStatus = new HashMap();
    /**
     * Last SMART result per serial:diskIndex key; true means the disk passed the check.
     */
    private Map mapDiskSMARTStatus = new HashMap();
    /**
     * Last fan status code per unit, stored as a string. noticeFanSpeedEvent reads it, so
     * noticeFanAbnormalEvent must update it first.
     */
    private Map mapFanStatus = new HashMap();
    /**
     * Number of consecutive low fan readings per unit. A null value, including one put explicitly,
     * restarts the count.
     */
    private Map mapFanSpeed = new HashMap();
    /**
     * Per-unit Boolean that is true when the last reading was normal. The three voltage maps work
     * the same way, so only a move into the abnormal range is logged.
     */
    private Map mapSensorTemperature = new HashMap();
    private Map mapVoltage33 = new HashMap();
    private Map mapVoltage12 = new HashMap();
    private Map mapVoltage5 = new HashMap();
    DSJNI jniDAS = DSJNI.getInstance();
    /**
     * Set and cleared by execCommand. While true, scans skip the unit whose serial equals the VPD
     * key of mainResource's current DAS data.
     */
    private boolean blStopDetectDAS;
    /**
     * Number of scans since the last SMART check, compared against 60 once at the start of each
     * scan.
     */
    private int iSMARTStatusScan;
    /**
     * Also marks that init already ran: startNotifier is only called when this is first created.
     */
    private EventNotifier enEvent;
    /**
     * Set to true when a RAID_STATUS value changes in setDASStatus.
     */
    private boolean blRefresh;

    public EventLogNotificationForDAS() {
        resourceBundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.eventlognotificationfordas.resource.ResourceBundle");
    }

    public void init(MainResource mainResource) {
        // Keeps mainResource for the scans, which read its current DAS data when detection is
        // stopped and for ClearRebuilding.
        resourceBundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.eventlognotificationfordas.resource.ResourceBundle");
        this.mainResource = mainResource;
        // Guard so that repeated init calls neither replace the notifier nor start a second timer.
        if (enEvent == null) {
            enEvent = new EventNotifier(mainResource);
            startNotifier();
        }
    }

    /**
     * Intentionally empty; polling is started from init.
     */
    public void start() {
    }

    /**
     * Uses Timer.schedule(task, 0, period): the first run happens at once and later runs follow at
     * fixed-delay intervals of 30 seconds. Each tick only hands the scan to WorkerUtilities under
     * the name DAS_Event_Notify, and the scan itself runs inside that Runnable.
     */
    public void startNotifier() {
        if (tEventNotifier != null) {
            return;
        }

        tEventNotifier = new Timer();
        tEventNotifier.schedule(new TimerTask() {
            public void run() {
                WorkerUtilities.getInstance().invokeLater("DAS_Event_Notify", new Runnable() {
                    public void run() {
                        LogEvent leDAS = LogEvent.getInstance();
                        try {
                            // DAS Notify
                            List alDevice = new ArrayList();
                            // The native call fills the passed list with serial strings. An empty
                            // list ends the scan, but the finally block still counts it.
                            jniDAS.getDeviceSNList(alDevice);
                            if (alDevice.size() == 0) {
                                return;
                            }
                            // Read once before the loop, so every unit in this scan gets the SMART
                            // check even though the first unit that reaches it resets the counter.
                            boolean blSMARTScan = iSMARTStatusScan >= 60;
                            for (int i = 0; i < alDevice.size(); i++) {
                                String vpdDAS = (String) alDevice.get(i);
                                if ((vpdDAS == null) || (vpdDAS.length() == 0)) {
                                    continue;
                                }
                                // boot into safe mode
                                if (vpdDAS.startsWith(SAFE_MODE_START_STRING)) {
                                    continue;
                                }
                                // stop to detect DAS
                                if (blStopDetectDAS) {
                                    if ((mainResource != null) && (mainResource.getDASData() != null)) {
                                        if (vpdDAS.equals(mainResource.getDASData().getVPDKey())) {
                                            continue;
                                        }
                                    }
                                }

                                // A zero identification result means the unit does not answer now,
                                // so every further read for it is skipped in this scan.
                                long lStatusCode = jniDAS.getDASIdentificationBySN(vpdDAS);
                                if (0 == lStatusCode) {
                                    continue;
                                }

                                //DiskInfo--Disk status
                                mapDiskStatus.clear();
                                // mapDiskStatus, cleared just above, collects only this unit's
                                // changed disk values. mapDiskInfo is one map reused for all four
                                // slots, so it is cleared before each read.
                                Map mapDiskInfo = new HashMap();
                                // Disk slots are indexed 0 to 3; the messages and status keys
                                // number them 1 to 4.
                                for (int j = 0; j < 4; j++) {
                                    mapDiskInfo.clear();
                                    jniDAS.getDASDiskInfoBySN(vpdDAS, j, mapDiskInfo);
                                    String sPortStatus = (String) mapDiskInfo.get("m_portStatus");
                                    if ((sPortStatus != null) && (sPortStatus.length() > 0)) {
                                        // A missing port is not cached as status or capacity. Its
                                        // reading still goes to noticeDiskStatusEvent below, so an
                                        // unplug is still detected.
                                        if (!String.valueOf(DSJNI.PORT_MISSING).equals(sPortStatus)) {
                                            //Port status
                                            setDASDiskStatus(vpdDAS, j, "DISK_PORT_STATUS", sPortStatus);
                                            //Disk capacity
                                            String sDiskCapacity = getDiskCapacity(mapDiskInfo);
                                            setDASDiskStatus(vpdDAS, j, "DISK_CAPACITY", sDiskCapacity);
                                        }

                                        if ("0".equals(sPortStatus)) {
                                            //port status 0: re-check the DAS before reading the disk again
                                            lStatusCode = jniDAS.getDASIdentificationBySN(vpdDAS);
                                            if (0 != lStatusCode) {
                                                // The re-read writes into the same map and
                                                // overwrites the earlier keys, and the notice method
                                                // gets that refreshed map.
                                                jniDAS.getDASDiskInfoBySN(vpdDAS, j, mapDiskInfo);
                                                noticeDiskStatusEvent(vpdDAS, j, mapDiskInfo);
                                            }
                                        } else {
                                            noticeDiskStatusEvent(vpdDAS, j, mapDiskInfo);
                                        }
                                    }
                                }
                                // This map is non-empty only if a disk value changed or a disk was
                                // unplugged (clearDASDiskStatus adds an empty map), so an
                                // unchanged unit sends nothing.
                                if (mapDiskStatus.size() > 0) {
                                    leDAS.setDASStatus(vpdDAS, mapDiskStatus);
                                }

                                //Bad sector
                                long lBadSector = jniDAS.getDASBADSector(vpdDAS);
                                // Called on every scan; the method keeps no history between scans.
                                noticeBadSectorEvent(vpdDAS, lBadSector);


                                Map mapRAIDInfo = new HashMap();
                                // One RAID read feeds both the RAID status check and the BGA
                                // status check below.
                                jniDAS.getDASRAIDInfoBySN(vpdDAS, mapRAIDInfo);
                                //RAID Status
                                String sRAIDStatus = (String) mapRAIDInfo.get("m_raidStatus");
                                if ((sRAIDStatus != null) && (sRAIDStatus.length() > 0)) {
                                    // A "0" value gets the same re-identify and re-read step as
                                    // the disk loop. If the unit no longer identifies, neither the
                                    // event check nor the status update happens in this scan.
                                    if ("0".equals(sRAIDStatus)) {
                                        lStatusCode = jniDAS.getDASIdentificationBySN(vpdDAS);
                                        if (0 != lStatusCode) {
                                            jniDAS.getDASRAIDInfoBySN(vpdDAS, mapRAIDInfo);
                                            noticeRAIDStatusEvent(vpdDAS, mapRAIDInfo);
                                            setDASStatus(vpdDAS, "RAID_STATUS", sRAIDStatus);
                                        }
                                    } else {
                                        noticeRAIDStatusEvent(vpdDAS, mapRAIDInfo);
                                        setDASStatus(vpdDAS, "RAID_STATUS", sRAIDStatus);
                                    }
                                }

                                //BGA Status
                                String sBGAStatus = (String) mapRAIDInfo.get("m_bgaStatus");
                                if ((sBGAStatus != null) && (sBGAStatus.length() > 0)) {
                                    if ("0".equals(sBGAStatus)) {
                                        lStatusCode = jniDAS.getDASIdentificationBySN(vpdDAS);
                                        if (0 != lStatusCode) {
                                            jniDAS.getDASRAIDInfoBySN(vpdDAS, mapRAIDInfo);
                                            noticeBGAEvent(vpdDAS, mapRAIDInfo);
                                            setDASStatus(vpdDAS, "BGA_STATUS", sBGAStatus);
                                        }
                                    } else {
                                        noticeBGAEvent(vpdDAS, mapRAIDInfo);
                                        setDASStatus(vpdDAS, "BGA_STATUS", sBGAStatus);
                                    }
                                }

                                //RAID LEVEL
                                Map mapRAIDLevel = new HashMap();
                                // The RAID level is only cached and forwarded when it changes; no
                                // log event is written for it.
                                String sRAIDLevel = (String) mapRAIDInfo.get("RAID_LEVEL");
                                if ((sRAIDLevel != null) && (sRAIDLevel.length() > 0)) {
                                    setDASStatus(vpdDAS, "RAID_LEVEL", sRAIDLevel);
                                }

                                //RAID Error status
                                int iRAIDError = jniDAS.getDASRAIDErrorBySN(vpdDAS);
                                // Checked on every scan; DETECTING and -1 codes are filtered
                                // inside the method.
                                noticeRAIDErrorEvent(vpdDAS, iRAIDError);

                                //SMART status (every 60 scans)
                                if (blSMARTScan) {
                                    // Reset inside the loop, and then the finally block adds one,
                                    // so the counter goes from 1 to 60 and the next check is due
                                    // after 59 more scans. If every unit is skipped before this
                                    // point, the counter is not reset and the check stays due.
                                    iSMARTStatusScan = 0;
                                    // The returned value goes to DSJNI.getDiskSMARTStatusList,
                                    // which yields a list of Booleans whose index is used as the
                                    // disk index. A zero value first triggers the re-identify and
                                    // re-read step.
                                    long lDiskTemperature = jniDAS.getDASDiskTempBySN(vpdDAS);
                                    boolean blDASConnected = true;
                                    if (lDiskTemperature == 0) {
                                        lStatusCode = jniDAS.getDASIdentificationBySN(vpdDAS);
                                        if (0 != lStatusCode) {
                                            lDiskTemperature = jniDAS.getDASDiskTempBySN(vpdDAS);
                                            List alDiskSMARTStatus = DSJNI.getDiskSMARTStatusList(lDiskTemperature);
                                            for (int j = 0; j < alDiskSMARTStatus.size(); j++) {
                                                boolean blDiskSMARTStatus = (Boolean) alDiskSMARTStatus.get(j);
                                                noticeSMARTStatusEvent(vpdDAS, j, blDiskSMARTStatus);
                                            }
                                        }
                                    } else {
                                        List alDiskSMARTStatus = DSJNI.getDiskSMARTStatusList(lDiskTemperature);
                                        for (int j = 0; j < alDiskSMARTStatus.size(); j++) {
                                            boolean blDiskSMARTStatus = (Boolean) alDiskSMARTStatus.get(j);
                                            noticeSMARTStatusEvent(vpdDAS, j, blDiskSMARTStatus);
                                        }
                                    }
                                }
                                Map mapSensorInfo = new HashMap();
                                // One sensor read serves the fan, temperature and voltage checks;
                                // the re-reads below refill this same map.
                                jniDAS.getDASSensorDataBySN(vpdDAS, mapSensorInfo);
                                //Fan Error  status
                                int iFanStatus = jniDAS.getDASFanErrorEventBySN(vpdDAS);
                                int iSmartFanStatus = jniDAS.getDASSmartFanStatus(vpdDAS);
                                // Must run before noticeFanSpeedEvent, which acts only when the
                                // fan status recorded here is the good scan result.
                                noticeFanAbnormalEvent(vpdDAS, iFanStatus);

                                //Fan Speed
                                String sFanSpeed = (String) mapSensorInfo.get("m_fan_1");
                                if ((sFanSpeed != null) && (sFanSpeed.length() > 0)) {
                                    // Integer.valueOf throws NumberFormatException on non-numeric
                                    // text. The catch below then ends the whole scan, so later
                                    // units are not checked until the next tick.
                                    int iFanSpeed = Integer.valueOf(sFanSpeed).intValue();
                                    if (iFanSpeed == 0) {
                                        lStatusCode = jniDAS.getDASIdentificationBySN(vpdDAS);
                                        if (0 != lStatusCode) {
                                            jniDAS.getDASSensorDataBySN(vpdDAS, mapSensorInfo);
                                            // On the retry path the fan status and smart fan
                                            // status are read again too, so the speed check uses
                                            // values taken at the same moment as the new sensor
                                            // data.
                                            iFanStatus = jniDAS.getDASFanErrorEventBySN(vpdDAS);
                                            iSmartFanStatus = jniDAS.getDASSmartFanStatus(vpdDAS);
                                            noticeFanSpeedEvent(vpdDAS, iFanStatus, iSmartFanStatus, mapSensorInfo);
                                            setDASStatus(vpdDAS, "FAN_SPEED", sFanSpeed);
                                        }
                                    } else {
                                        noticeFanSpeedEvent(vpdDAS, iFanStatus, iSmartFanStatus, mapSensorInfo);
                                        setDASStatus(vpdDAS, "FAN_SPEED", sFanSpeed);
                                    }
                                }

                                //Sensor temperature status
                                String sSensorTemperature = (String) mapSensorInfo.get("m_temperature_1");
                                if ((sSensorTemperature != null) && (sSensorTemperature.length() > 0)) {
                                    int iSensorTemperature = Integer.valueOf(sSensorTemperature).intValue();
                                    if (iSensorTemperature == 0) {
                                        lStatusCode = jniDAS.getDASIdentificationBySN(vpdDAS);
                                        if (0 != lStatusCode) {
                                            jniDAS.getDASSensorDataBySN(vpdDAS, mapSensorInfo);
                                            noticeSensorTemperatureEvent(vpdDAS, mapSensorInfo);
                                            setDASStatus(vpdDAS, "ENCLOSURE_TEMPERATURE", sSensorTemperature);
                                        }
                                    } else {
                                        noticeSensorTemperatureEvent(vpdDAS, mapSensorInfo);
                                        setDASStatus(vpdDAS, "ENCLOSURE_TEMPERATURE", sSensorTemperature);
                                    }
                                }

                                //Sensor voltage 3.3 status
                                String sVoltage33 = (String) mapSensorInfo.get("m_voltage_3_3");
                                // Voltage fields are integer thousandths of a volt. As with the
                                // other sensors, a zero is retried once after re-identifying the
                                // unit.
                                if ((sVoltage33 != null) && (sVoltage33.length() > 0)) {
                                    int iVoltage33 = Integer.valueOf(sVoltage33).intValue();
                                    if (iVoltage33 == 0) {
                                        lStatusCode = jniDAS.getDASIdentificationBySN(vpdDAS);
                                        if (0 != lStatusCode) {
                                            jniDAS.getDASSensorDataBySN(vpdDAS, mapSensorInfo);
                                            noticeSensorVoltage33Event(vpdDAS, mapSensorInfo);
                                            setDASStatus(vpdDAS, "VOLTAGE_3_3", sVoltage33);
                                        }
                                    } else {
                                        noticeSensorVoltage33Event(vpdDAS, mapSensorInfo);
                                        setDASStatus(vpdDAS, "VOLTAGE_3_3", sVoltage33);
                                    }
                                }

                                //Sensor voltage 12 status
                                String sVoltage12 = (String) mapSensorInfo.get("m_voltage_12");
                                if ((sVoltage12 != null) && (sVoltage12.length() > 0)) {
                                    int iVoltage12 = Integer.valueOf(sVoltage12).intValue();
                                    if (iVoltage12 == 0) {
                                        lStatusCode = jniDAS.getDASIdentificationBySN(vpdDAS);
                                        if (0 != lStatusCode) {
                                            jniDAS.getDASSensorDataBySN(vpdDAS, mapSensorInfo);
                                            noticeSensorVoltage12Event(vpdDAS, mapSensorInfo);
                                            setDASStatus(vpdDAS, "VOLTAGE_12", sVoltage12);
                                        }
                                    } else {
                                        noticeSensorVoltage12Event(vpdDAS, mapSensorInfo);
                                        setDASStatus(vpdDAS, "VOLTAGE_12", sVoltage12);
                                    }
                                }

                                //Sensor voltage 5 status
                                String sVoltage5 = (String) mapSensorInfo.get("m_voltage_5");
                                if ((sVoltage5 != null) && (sVoltage5.length() > 0)) {
                                    int iVoltage5 = Integer.valueOf(sVoltage5).intValue();
                                    if (iVoltage5 == 0) {
                                        lStatusCode = jniDAS.getDASIdentificationBySN(vpdDAS);
                                        if (0 != lStatusCode) {
                                            jniDAS.getDASSensorDataBySN(vpdDAS, mapSensorInfo);
                                            noticeSensorVoltage5Event(vpdDAS, mapSensorInfo);
                                            setDASStatus(vpdDAS, "VOLTAGE_5", sVoltage5);
                                        }
                                    } else {
                                        noticeSensorVoltage5Event(vpdDAS, mapSensorInfo);
                                        setDASStatus(vpdDAS, "VOLTAGE_5", sVoltage5);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Any exception from a native call or a parse aborts the rest of this
                            // scan for all remaining units. It is only printed, and the next tick
                            // starts the scan over.
                            ex.printStackTrace();
                        } finally {
                            // Incremented in finally so that empty device lists, early returns and
                            // exceptions still count as a scan toward the 60-scan SMART cycle. The
                            // counter is shared by all devices; it is read once per scan, so every
                            // device of that scan gets the SMART check.
                            iSMARTStatusScan++;
                        }
                    }
                });
            }
        }, 0L, EVENT_TIMEER_INTERVAL);
    }

    /**
     * Compares this slot's port status with the value stored under serial:index. The first reading
     * is only recorded. After that, only a change to or from PORT_MISSING is logged, so for
     * example a change from "0" to another present value just updates the record. Any non-empty
     * status is stored at the end.
     */
    private void noticeDiskStatusEvent(String vpdDAS, int iDiskID, Map mapDiskInfo) {
        String sPortStatus = (String) mapDiskInfo.get("m_portStatus");
        LogEvent leDAS = LogEvent.getInstance();

        if ((sPortStatus != null) && (sPortStatus.length() > 0)) {
            String sKey = vpdDAS + ":" + iDiskID;
            if (mapDiskPortStatus.get(sKey) != null) {
                // 1-based port number
                int iPortID = iDiskID + 1;
                //'7' = Unoccupied
                if (((String) mapDiskPortStatus.get(sKey)).equals(String.valueOf(DSJNI.PORT_MISSING))
                        && (!sPortStatus.equals(String.valueOf(DSJNI.PORT_MISSING)))) {
                    leDAS.write(vpdDAS, LogEvent.EVT_ID_PD_DETECTED, "Information", "Disk " + iPortID + " plugged in");
                } else if ((!((String) mapDiskPortStatus.get(sKey)).equals(String.valueOf(DSJNI.PORT_MISSING)))
                        && (sPortStatus.equals(String.valueOf(DSJNI.PORT_MISSING)))) {
                    leDAS.write(vpdDAS, LogEvent.EVT_ID_PD_REMOVED, "Warning", "Disk " + iPortID + " unplugged");
                    // Drops the cached values for this slot, so the next disk's values are treated
                    // as first readings. It also queues an empty map for the slot in
                    // mapDiskStatus.
                    clearDASDiskStatus(vpdDAS, iDiskID);
                }
            }
            mapDiskPortStatus.put(sKey, sPortStatus);
        }
    }

    /**
     * Logs on a move into RAID_DEGRADED. Staying degraded logs nothing, and any other value is
     * only recorded.
     */
    private void noticeRAIDStatusEvent(String vpdDAS, Map mapRAIDInfo) {
        String sRAIDStatus = (String) mapRAIDInfo.get("m_raidStatus");
        if ((sRAIDStatus != null) && (sRAIDStatus.length() > 0)) {
            //CRITICAL(2)
            if (sRAIDStatus.equals(String.valueOf(DSJNI.RAID_DEGRADED))) {
                // First sight of the degraded value for this unit: it is recorded and logged with
                // the 'in critical mode' message.
                if (mapRAIDStatus.get(vpdDAS) == null) {
                    mapRAIDStatus.put(vpdDAS, sRAIDStatus);
                    LogEvent leDAS = LogEvent.getInstance();
                    leDAS.write(vpdDAS, LogEvent.EVT_ID_RAID_IN_CRITICAL, "Warning", "RAID is in critical mode.");
                } else if (!sRAIDStatus.equals((String) mapRAIDStatus.get(vpdDAS))) {
                    mapRAIDStatus.put(vpdDAS, sRAIDStatus);
                    LogEvent leDAS = LogEvent.getInstance();
                    leDAS.write(vpdDAS, LogEvent.EVT_ID_RAID_CRITICAL, "Warning", "RAID goes critical.");
                }
            } //other status
            else {
                // Recording non-degraded values lets a later degraded reading count as a change.
                mapRAIDStatus.put(vpdDAS, sRAIDStatus);
            }
        }
    }

    /**
     * DETECTING and -1 codes leave the record untouched, so a passing detecting phase does not
     * hide a transition.
     */
    private void noticeRAIDErrorEvent(String vpdDAS, int iRAIDError) {
        if ((iRAIDError != DSJNI.RAID_ERR_STATUS_DETECTING) && (iRAIDError != -1)) {
            // The six listed codes form the offline class and all share one marker, so a change
            // from one of them to another logs nothing.
            if ((iRAIDError == DSJNI.RAID_ERR_STATUS_DISK_TOO_SMALL) || (iRAIDError == DSJNI.RAID_ERR_STATUS_INVALID_DISK_STATUS) || (iRAIDError == DSJNI.RAID_ERR_STATUS_NO_VALID_RAID_SET)
                    || (iRAIDError == DSJNI.RAID_ERR_STATUS_MULTIPLE_RAID_SETS) || (iRAIDError == DSJNI.RAID_ERR_STATUS_DISK_ERASE_FAIL) || (iRAIDError == DSJNI.RAID_ERR_STATUS_UNKNOWN_ERROR)) {

                if (mapRAIDError.get(vpdDAS) == null) {
                    LogEvent leDAS = LogEvent.getInstance();
                    leDAS.write(vpdDAS, LogEvent.EVT_ID_RAID_IN_OFFLINE, "Error", "RAID is in offline mode.");
                    mapRAIDError.put(vpdDAS, String.valueOf(8));
                } else if (!String.valueOf(8).equals((String) mapRAIDError.get(vpdDAS))) {
                    LogEvent leDAS = LogEvent.getInstance();
                    leDAS.write(vpdDAS, LogEvent.EVT_ID_RAID_OFFLINE, "Error", "RAID goes offline.");
                    mapRAIDError.put(vpdDAS, String.valueOf(8));
                }
            } else {
                // Any other code records the "2" marker, so a later offline-class code is logged
                // as 'goes offline'.
                mapRAIDError.put(vpdDAS, String.valueOf(2));
            }
        }
    }

    /**
     * Tracks rebuild start and end per unit through mapIsRebuilding. The first reading only
     * records the state. A move from not rebuilding to rebuilding logs the start together with the
     * rebuilding port. A move away from rebuilding is handled in the else branch.
     */
    private void noticeBGAEvent(String vpdDAS, Map mapRAIDInfo) {
        String sRAIDStatus = (String) mapRAIDInfo.get("m_raidStatus");
        String sBGAStatus = (String) mapRAIDInfo.get("m_bgaStatus");
        if ((sBGAStatus != null) && (sBGAStatus.length() > 0)) {
            //rebuilding
            if (sBGAStatus.equals(String.valueOf(DSJNI.BGA_REBUILDING))) {
                if (mapIsRebuilding.get(vpdDAS) == null) {
                    mapIsRebuilding.put(vpdDAS, new Boolean(true));
                } else if (!((Boolean) mapIsRebuilding.get(vpdDAS)).booleanValue()) {
                    mapIsRebuilding.put(vpdDAS, new Boolean(true));
                    // getRebuildingPortID queries the four slots again and returns -1 when none of
                    // them reports rebuilding; in that case the message names Disk 0.
                    int iDiskID = getRebuildingPortID(vpdDAS) + 1;
                    LogEvent leDAS = LogEvent.getInstance();
                    leDAS.write(vpdDAS, LogEvent.EVT_ID_REBUILD_STARTED, "Information", "Rebuild started on Disk " + iDiskID + ".");
                }
            } else {
                if (mapIsRebuilding.get(vpdDAS) == null) {
                    mapIsRebuilding.put(vpdDAS, new Boolean(false));
                } else {
                    if ((mapIsRebuilding.get(vpdDAS) != null) && ((Boolean) mapIsRebuilding.get(vpdDAS)).booleanValue()) {
                        sRAIDStatus = (String) mapRAIDInfo.get("m_raidStatus");
                        //rebuild completed
                        if ((sRAIDStatus != null) && (sRAIDStatus.length() > 0)) {
                            // Completion needs RAID_FULL. Any other RAID status leaves the flag
                            // true, so the check repeats on later scans.
                            if (sRAIDStatus.equals(String.valueOf(DSJNI.RAID_FULL))) {
                                mapIsRebuilding.put(vpdDAS, new Boolean(false));
                                LogEvent leDAS = LogEvent.getInstance();
                                leDAS.write(vpdDAS, LogEvent.EVT_ID_REBUILD_COMPLETED, "Information", "Rebuild completed.");
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Last forwarded value per serial:key for unit-level values such as RAID_STATUS, FAN_SPEED and
     * the voltages.
     */
    private Map mapDASStatus = new HashMap();

    /**
     * The first value for a key is only cached, and LogEvent is not told. Each later value that
     * differs is cached and passed to LogEvent.setDASStatus. Example: FAN_SPEED "2000", then
     * "2000", then "1800" sends only "1800". Null arguments are ignored.
     */
    private void setDASStatus(String vpdDAS, String sKey, String sValue) {
        if ((vpdDAS == null) || (sKey == null) || (sValue == null)) {
            return;
        }
        String sRecord = (String) mapDASStatus.get(vpdDAS + ":" + sKey);
        if (sRecord == null) {
            mapDASStatus.put(vpdDAS + ":" + sKey, sValue);
        } else {
            String sOldValue = (String) mapDASStatus.get(vpdDAS + ":" + sKey);
            if (!sValue.equals(sOldValue)) {
                if ("RAID_STATUS".equals(sKey)) {
                    blRefresh = true;
                }
                LogEvent leDAS = LogEvent.getInstance();
                mapDASStatus.put(vpdDAS + ":" + sKey, sValue);
                leDAS.setDASStatus(vpdDAS, sKey, sValue);
            }
        }
    }
    /**
     * Last value per serial:DISKn_UPDATE:key; the disk-level counterpart of mapDASStatus.
     */
    private Map mapDASDiskStatus = new HashMap();
    /**
     * Per-unit batch mapping a disk key to a map of changed values. It is cleared at the start of
     * each unit and sent in one LogEvent call after the disk loop.
     */
    private Map mapDiskStatus = new HashMap();

    /**
     * Maps index 0 to 3 to DISK1_UPDATE through DISK4_UPDATE, and any other index to its decimal
     * string. As in setDASStatus, the first value is cached silently. A changed value is cached
     * and added to that disk's batch in mapDiskStatus.
     */
    private void setDASDiskStatus(String vpdDAS, int iDisk, String sKey, String sValue) {
        if ((vpdDAS == null) || (sKey == null) || (sValue == null)) {
            return;
        }

        String sDiskKey = String.valueOf(iDisk);
        switch (iDisk) {
            case 0:
                sDiskKey = "DISK1_UPDATE";
                break;
            case 1:
                sDiskKey = "DISK2_UPDATE";
                break;
            case 2:
                sDiskKey = "DISK3_UPDATE";
                break;
            case 3:
                sDiskKey = "DISK4_UPDATE";
        }


        String sRecord = (String) mapDASDiskStatus.get(vpdDAS + ":" + sDiskKey + ":" + sKey);
        if (sRecord == null) {
            mapDASDiskStatus.put(vpdDAS + ":" + sDiskKey + ":" + sKey, sValue);
        } else {
            String sOldValue = (String) mapDASDiskStatus.get(vpdDAS + ":" + sDiskKey + ":" + sKey);
            if (!sValue.equals(sOldValue)) {
                // Reuses the disk's batch map if another key for it already changed in this scan,
                // so port status and capacity changes are sent together.
                Map mapDiskStatusTemp = (Map) mapDiskStatus.get(sDiskKey);
                if (mapDiskStatusTemp == null) {
                    mapDiskStatusTemp = new HashMap();
                }
                mapDiskStatusTemp.put(sKey, sValue);

                if ((sDiskKey != null) && (sDiskKey.length() > 0)) {
                    mapDASDiskStatus.put(vpdDAS + ":" + sDiskKey + ":" + sKey, sValue);
                    mapDiskStatus.put(sDiskKey, mapDiskStatusTemp);
                }

            }
        }
    }

    private void clearDASDiskStatus(String vpdDAS, int iDisk) {
        if (vpdDAS == null) {
            return;
        }
        String sDiskKey = String.valueOf(iDisk);
        // Same index-to-key mapping as setDASDiskStatus. Both must change together, or the removed
        // keys would not match the stored ones.
        switch (iDisk) {
            case 0:
                sDiskKey = "DISK1_UPDATE";
                break;
            case 1:
                sDiskKey = "DISK2_UPDATE";
                break;
            case 2:
                sDiskKey = "DISK3_UPDATE";
                break;
            case 3:
                sDiskKey = "DISK4_UPDATE";
        }

        // Removes DISK_TEMPERATURE as well as the two keys the scan stores.
        mapDASDiskStatus.remove(vpdDAS + ":" + sDiskKey + ":" + "DISK_PORT_STATUS");
        mapDASDiskStatus.remove(vpdDAS + ":" + sDiskKey + ":" + "DISK_CAPACITY");
        mapDASDiskStatus.remove(vpdDAS + ":" + sDiskKey + ":" + "DISK_TEMPERATURE");

        // Replaces any batch for this slot with an empty map. This still makes mapDiskStatus
        // non-empty and so triggers a send for the unit.
        mapDiskStatus.put(sDiskKey, new HashMap());
    }

    /**
     * Builds the block count from two 32-bit halves when the high half is non-zero, multiplies it
     * by the block size and divides by 1024. Example: high "1", low "0", size "512" gives (1 <<
     * 32) × 512 / 1024 = 2147483648. A missing or empty high half returns "0". BigInteger keeps
     * the product from overflowing, and the final longValue keeps only the low 64 bits.
     */
    private String getDiskCapacity(Map mapDiskInfo) {
        // The "#" pattern prints a whole number with no grouping separators or decimals.
        NumberFormat nf = new DecimalFormat("#");
        BigInteger biHighLBA = null;
        BigInteger biLowLBA = null;
        BigInteger biTotalLBA = null;
        BigInteger biSectorSize = null;
        String sDiskBlockCount = (String) mapDiskInfo.get("m_blockCount_high");

        if ((sDiskBlockCount == null) || (sDiskBlockCount.length() == 0)) {
            return nf.format(0L);
        }

        // When the high half is "0", the low half alone is the block count.
        if ("0".equals(sDiskBlockCount)) {
            biLowLBA = BigInteger.valueOf(Long.valueOf((String) mapDiskInfo.get("m_blockCount_low")).longValue());
            biTotalLBA = biLowLBA;
        } else {
            biHighLBA = BigInteger.valueOf(Long.valueOf((String) mapDiskInfo.get("m_blockCount_high")).longValue());
            biLowLBA = BigInteger.valueOf(Long.valueOf((String) mapDiskInfo.get("m_blockCount_low")).longValue());
            biHighLBA = biHighLBA.shiftLeft(32);
            biTotalLBA = biHighLBA.or(biLowLBA);
        }
        // m_blockSize must be a decimal string. A missing value throws, and the caller's catch
        // then aborts the scan.
        biSectorSize = new BigInteger((String) mapDiskInfo.get("m_blockSize"));
        long diskCapacity = biTotalLBA.multiply(biSectorSize).divide(BigInteger.valueOf(1024L)).longValue();

        return nf.format(diskCapacity);
    }

    /**
     * Logs when a disk fails on its first recorded check, or when it fails after having passed.
     * Repeated failures are logged only once. Every reading is recorded afterwards.
     */
    private void noticeSMARTStatusEvent(String vpdDAS, int iDiskID, boolean blDiskSMARTStatus) {
        String sKey = vpdDAS + ":" + iDiskID;
        if (mapDiskSMARTStatus.get(sKey) == null) {
            if (!blDiskSMARTStatus) {
                int iPortID = iDiskID + 1;
                LogEvent leDAS = LogEvent.getInstance();
                leDAS.write(vpdDAS, 131074, "Error", "S.M.A.R.T threshold exceeded on Disk " + iPortID + ".");
            }
        } else {
            boolean blSMARTStatus = ((Boolean) mapDiskSMARTStatus.get(sKey)).booleanValue();
            if ((blSMARTStatus) && (!blDiskSMARTStatus)) {
                int iPortID = iDiskID + 1;
                LogEvent leDAS = LogEvent.getInstance();
                leDAS.write(vpdDAS, 131074, "Error", "S.M.A.R.T threshold exceeded on Disk " + iPortID + ".");
            }
        }
        mapDiskSMARTStatus.put(sKey, new Boolean(blDiskSMARTStatus));
    }

    /**
     * Logs 'Fan is abnormal.' on a first failure result, or when the previously recorded result
     * was a good scan. Scanning and -1 results return early and leave the record as it was.
     */
    private void noticeFanAbnormalEvent(String vpdDAS, int iFanStatus) {
        if ((iFanStatus == DSJNI.FAN_STATUS_SCANING) || (iFanStatus == -1)) {
            return;
        }
        if (mapFanStatus.get(vpdDAS) == null) {
            // fan status is abnormal
            if (DSJNI.FAN_STATUS_SCAN_DONE_FAILURE == iFanStatus) {
                LogEvent leDAS = LogEvent.getInstance();
                leDAS.write(vpdDAS, LogEvent.EVT_ID_ENCLOSURE_FAN_ERROR, "Error", "Fan is abnormal.");
            }
        } else {
            if ((String.valueOf(DSJNI.FAN_STATUS_SCAN_DONE_GOOD).equals((String) mapFanStatus.get(vpdDAS))) && (DSJNI.FAN_STATUS_SCAN_DONE_FAILURE == iFanStatus)) {
                LogEvent leDAS = LogEvent.getInstance();
                leDAS.write(vpdDAS, LogEvent.EVT_ID_ENCLOSURE_FAN_ERROR, "Error", "Fan is abnormal.");
            }
        }

        if (DSJNI.FAN_STATUS_SCANING != iFanStatus) {
            mapFanStatus.put(vpdDAS, String.valueOf(iFanStatus));
        }
    }

    /**
     * Acts only when the recorded fan status is the good scan result and smart fan control is
     * disabled. Consecutive readings below 1500 move the count from null to 1 and then to 2. The
     * third low reading logs 'Fan out of range.' and resets the count to null, so a fan stuck low
     * warns every third scan. A reading of 1500 or more resets the count, and while smart fan is
     * enabled the count is left unchanged.
     */
    private void noticeFanSpeedEvent(String vpdDAS, int iFanStatus, int iSmartFanStatus, Map mapSensorInfo) {
        if ((iFanStatus == DSJNI.FAN_STATUS_SCANING) || (iFanStatus == -1)) {
            return;
        }
        if (String.valueOf(DSJNI.FAN_STATUS_SCAN_DONE_GOOD).equals((String) mapFanStatus.get(vpdDAS))) {
            String sFanSpeed = (String) mapSensorInfo.get("m_fan_1");
            if ((sFanSpeed != null) && (sFanSpeed.length() > 0)) {
                int iFanSpeed = Integer.valueOf(sFanSpeed).intValue();
                if (mapFanSpeed.get(vpdDAS) == null) {
                    if ((DSJNI.SMART_FAN_DISABLED == iSmartFanStatus) && (DSJNI.FAN_STATUS_SCAN_DONE_FAILURE != iFanStatus)) {
                        if (iFanSpeed < SENSOR_FAN_SPEED_LOW) {
                            mapFanSpeed.put(vpdDAS, new Integer(1));
                        }
                    }
                } else {
                    if ((DSJNI.SMART_FAN_DISABLED == iSmartFanStatus) && (DSJNI.FAN_STATUS_SCAN_DONE_FAILURE != iFanStatus)) {
                        if (iFanSpeed < SENSOR_FAN_SPEED_LOW) {
                            // count consecutive low readings before warning
                            int iFanSpeedLowTimes = ((Integer) mapFanSpeed.get(vpdDAS)).intValue();
                            if (iFanSpeedLowTimes > 1) {
                                // Putting null makes the next get return null, which sends the
                                // next low reading back to the first-reading branch.
                                mapFanSpeed.put(vpdDAS, null);
                                LogEvent leDAS = LogEvent.getInstance();
                                leDAS.write(vpdDAS, LogEvent.EVT_ID_ENCLOSURE_FAN_OUT_OF_RANGE, "Warning", "Fan out of range.");
                            } else {
                                iFanSpeedLowTimes++;
                                mapFanSpeed.put(vpdDAS, new Integer(iFanSpeedLowTimes));
                            }
                        } else {
                            mapFanSpeed.put(vpdDAS, null);
                        }
                    }
                }

            }
        }
    }

    /**
     * The map holds true after a normal reading and false after one at or above 58 °C. A warning
     * is written when the first reading is already high, or when a high reading follows a normal
     * one. Example: readings 57, 58, 60, 50, 59 log only at 58 and 59.
     */
    private void noticeSensorTemperatureEvent(String vpdDAS, Map mapSensorInfo) {
        String sSensorTemperature = (String) mapSensorInfo.get("m_temperature_1");
        if ((sSensorTemperature != null) && (sSensorTemperature.length() > 0)) {
            int iSensorTemperature = Integer.valueOf(sSensorTemperature).intValue();
            if (mapSensorTemperature.get(vpdDAS) == null) {
                if (iSensorTemperature >= SENSOR_TEMP) {
                    LogEvent leDAS = LogEvent.getInstance();
                    leDAS.write(vpdDAS, LogEvent.EVT_ID_ENCLOSURE_TEMP_ABOVE_THRESHOLD, "Warning", "Enclosure temperature above threshold; Temperature : " + iSensorTemperature + "\u00b0C.");
                }
            } else {
                if (((Boolean) mapSensorTemperature.get(vpdDAS)).booleanValue()) {
                    if (iSensorTemperature >= SENSOR_TEMP) {
                        LogEvent leDAS = LogEvent.getInstance();
                        leDAS.write(vpdDAS, LogEvent.EVT_ID_ENCLOSURE_TEMP_ABOVE_THRESHOLD, "Warning", "Enclosure temperature above threshold; Temperature : " + iSensorTemperature + "\u00b0C.");
                    }
                }
            }

            if (iSensorTemperature >= SENSOR_TEMP) {
                mapSensorTemperature.put(vpdDAS, new Boolean(false));
            } else {
                mapSensorTemperature.put(vpdDAS, new Boolean(true));
            }
        }
    }

    /**
     * Same edge-triggered rule as the temperature check, with a normal window of 3120 to 3460
     * inclusive. The message prints the raw reading divided by 1000, so "3100" shows as 3.1V.
     */
    private void noticeSensorVoltage33Event(String vpdDAS, Map mapSensorInfo) {
        String sVoltage33 = (String) mapSensorInfo.get("m_voltage_3_3");
        if ((sVoltage33 != null) && (sVoltage33.length() > 0)) {
            int iVoltage33 = Integer.valueOf(sVoltage33).intValue();
            if (mapVoltage33.get(vpdDAS) == null) {
                if ((iVoltage33 > ENCLOSURE_3_3V_HIGH) || (iVoltage33 < ENCLOSURE_3_3V_LOW)) {
                    LogEvent leDAS = LogEvent.getInstance();
                    leDAS.write(vpdDAS, LogEvent.EVT_ID_ENCLOSURE_3_3V_OUT_OF_RANGE, "Warning", "Enclosure Voltage3.3 out of range; Voltage : " + (Float.parseFloat(sVoltage33) / 1000.0F) + "V.");
                }
            } else {
                if (((Boolean) mapVoltage33.get(vpdDAS)).booleanValue()) {
                    if ((iVoltage33 > ENCLOSURE_3_3V_HIGH) || (iVoltage33 < ENCLOSURE_3_3V_LOW)) {
                        LogEvent leDAS = LogEvent.getInstance();
                        leDAS.write(vpdDAS, LogEvent.EVT_ID_ENCLOSURE_3_3V_OUT_OF_RANGE, "Warning", "Enclosure Voltage3.3 out of range; Voltage : " + (Float.parseFloat(sVoltage33) / 1000.0F) + "V.");
                    }
                }
            }
            if ((iVoltage33 > ENCLOSURE_3_3V_HIGH) || (iVoltage33 < ENCLOSURE_3_3V_LOW)) {
                mapVoltage33.put(vpdDAS, new Boolean(false));
            } else {
                mapVoltage33.put(vpdDAS, new Boolean(true));
            }
        }
    }

    /**
     * 12 V rail with a normal window of 11000 to 12940. For example, 13000 is above the limit and
     * prints as 13.0V.
     */
    private void noticeSensorVoltage12Event(String vpdDAS, Map mapSensorInfo) {
        String sVoltage12 = (String) mapSensorInfo.get("m_voltage_12");
        if ((sVoltage12 != null) && (sVoltage12.length() > 0)) {
            int iVoltage12 = Integer.valueOf(sVoltage12).intValue();
            if (mapVoltage12.get(vpdDAS) == null) {
                if ((iVoltage12 > ENCLOSURE_12V_HIGH) || (iVoltage12 < ENCLOSURE_12V_LOW)) {
                    LogEvent leDAS = LogEvent.getInstance();
                    leDAS.write(vpdDAS, LogEvent.EVT_ID_ENCLOSURE_12V_OUT_OF_RANGE, "Warning", "Enclosure Voltage12 out of range; Voltage : " + (Float.parseFloat(sVoltage12) / 1000.0F) + "V.");
                }
            } else {
                if (((Boolean) mapVoltage12.get(vpdDAS)).booleanValue()) {
                    if ((iVoltage12 > ENCLOSURE_12V_HIGH) || (iVoltage12 < ENCLOSURE_12V_LOW)) {
                        LogEvent leDAS = LogEvent.getInstance();
                        leDAS.write(vpdDAS, LogEvent.EVT_ID_ENCLOSURE_12V_OUT_OF_RANGE, "Warning", "Enclosure Voltage12 out of range; Voltage : " + (Float.parseFloat(sVoltage12) / 1000.0F) + "V.");
                    }
                }
            }
            if ((iVoltage12 > ENCLOSURE_12V_HIGH) || (iVoltage12 < ENCLOSURE_12V_LOW)) {
                mapVoltage12.put(vpdDAS, new Boolean(false));
            } else {
                mapVoltage12.put(vpdDAS, new Boolean(true));
            }
        }
    }

    /**
     * 5 V rail with a normal window of 4750 to 5230. For example, 4700 is below the limit and
     * prints as 4.7V.
     */
    private void noticeSensorVoltage5Event(String vpdDAS, Map mapSensorInfo) {
        String sVoltage5 = (String) mapSensorInfo.get("m_voltage_5");
        if ((sVoltage5 != null) && (sVoltage5.length() > 0)) {
            int iVoltage5 = Integer.valueOf(sVoltage5).intValue();
            if (mapVoltage5.get(vpdDAS) == null) {
                if ((iVoltage5 > ENCLOSURE_5V_HIGH) || (iVoltage5 < ENCLOSURE_5V_LOW)) {
                    LogEvent leDAS = LogEvent.getInstance();
                    leDAS.write(vpdDAS, LogEvent.EVT_ID_ENCLOSURE_5V_OUT_OF_RANGE, "Warning", "Enclosure Voltage5 out of range; Voltage : " + (Float.parseFloat(sVoltage5) / 1000.0F) + "V.");
                }
            } else {
                if (((Boolean) mapVoltage5.get(vpdDAS)).booleanValue()) {
                    if ((iVoltage5 > ENCLOSURE_5V_HIGH) || (iVoltage5 < ENCLOSURE_5V_LOW)) {
                        LogEvent leDAS = LogEvent.getInstance();
                        leDAS.write(vpdDAS, LogEvent.EVT_ID_ENCLOSURE_5V_OUT_OF_RANGE, "Warning", "Enclosure Voltage5 out of range; Voltage : " + (Float.parseFloat(sVoltage5) / 1000.0F) + "V.");
                    }
                }
            }
            if ((iVoltage5 > ENCLOSURE_5V_HIGH) || (iVoltage5 < ENCLOSURE_5V_LOW)) {
                mapVoltage5.put(vpdDAS, new Boolean(false));
            } else {
                mapVoltage5.put(vpdDAS, new Boolean(true));
            }
        }
    }

    /**
     * Splits the value into four bytes, one per disk, and logs each disk whose byte is non-zero.
     * No history is kept, so a non-zero byte is logged on every scan. Example: 0x100 becomes
     * "100", padded to "00000100"; only characters 4 to 6 give 1, so only Disk 2 is logged.
     */
    private void noticeBadSectorEvent(String vpdDAS, long lBadSector) {
        if (lBadSector == 0L) {
            return;
        }
        // one byte per disk, the lowest byte is Disk 1
        String sBadSector = Long.toHexString(lBadSector);
        if (sBadSector.length() < 8) {
            StringBuffer sbBadSector = new StringBuffer(sBadSector);
            // The bound uses the unpadded string's length, which does not change inside the loop,
            // so exactly 8 minus that length zeros are added.
            for (int i = 0; i < 8 - sBadSector.length(); i++) {
                sbBadSector.insert(0, "0");
            }
            sBadSector = sbBadSector.toString();
        }
        int iPD4 = Integer.parseInt(sBadSector.substring(0, 2), 16);
        int iPD3 = Integer.parseInt(sBadSector.substring(2, 4), 16);
        int iPD2 = Integer.parseInt(sBadSector.substring(4, 6), 16);
        int iPD1 = Integer.parseInt(sBadSector.substring(6, 8), 16);

        LogEvent leDAS = LogEvent.getInstance();

        if (iPD1 != 0) {
            leDAS.write(vpdDAS, LogEvent.EVT_ID_PD_BAD_SECTOR, "Error", "Disk 1 has bad sector.");
        }
        if (iPD2 != 0) {
            leDAS.write(vpdDAS, LogEvent.EVT_ID_PD_BAD_SECTOR, "Error", "Disk 2 has bad sector.");
        }
        if (iPD3 != 0) {
            leDAS.write(vpdDAS, LogEvent.EVT_ID_PD_BAD_SECTOR, "Error", "Disk 3 has bad sector.");
        }
        if (iPD4 != 0) {
            leDAS.write(vpdDAS, LogEvent.EVT_ID_PD_BAD_SECTOR, "Error", "Disk 4 has bad sector.");
        }
    }

    /**
     * Returns the 0-based index of the first of the four slots whose port status equals
     * PORT_REBUILDING, or -1 if none does. It makes fresh native reads rather than using the
     * scan's data. A non-numeric port status throws NumberFormatException.
     */
    private int getRebuildingPortID(String sDASSN) {
        int iPortID = -1;
        for (int i = 0; i < 4; i++) {
            Map mapDisk = new HashMap();
            jniDAS.getDASDiskInfoBySN(sDASSN, i, mapDisk);
            if (mapDisk.get("m_portStatus") != null) {
                int iPortStatus = Integer.valueOf((String) mapDisk.get("m_portStatus")).intValue();
                if (DSJNI.PORT_REBUILDING == iPortStatus) {
                    iPortID = i;
                    break;
                }
            }
        }
        return iPortID;
    }

    public void stop() {
    }

    public void refresh() {
    }

    /**
     * Framework flags: the plugin belongs to a suite, runs as a daemon and has no user interface.
     */
    public boolean isSuite() {
        return true;
    }

    public String[] getLibraries() {
        return null;
    }

    public String getName() {
        // The string is used as a bundle key; a missing key makes ResourceBundle throw
        // MissingResourceException.
        return resourceBundle.getString("DAS Event Notification");
    }

    public boolean isDaemon() {
        return true;
    }

    public boolean hasUI() {
        return false;
    }

    public String getVersion() {
        return VERSION;
    }

    /**
     * Recognises three commands and ignores any other. It returns true in every case, so a caller
     * cannot detect an unknown command. ClearRebuilding sets the selected unit's rebuild flag to
     * false, so a rebuild seen on the next scan is logged as started.
     */
    public boolean execCommand(String sCommand, String[] arrParameter) {
        if ("StopToDetectDAS".equals(sCommand)) {
            blStopDetectDAS = true;
        } else if ("StartToDetectDAS".equals(sCommand)) {
            blStopDetectDAS = false;
        } else if ("ClearRebuilding".equals(sCommand)) {
            if ((mainResource != null) && (mainResource.getDASData() != null)) {
                if (mainResource.getDASData().getVPDKey() != null) {
                    mapIsRebuilding.put(mainResource.getDASData().getVPDKey(), new Boolean(false));
                }
            }
        }
        return true;
    }

    public String getProperty(String sProperty) {
        return null;
    }

    public int getType() {
        // TYPE_DAS is not declared in this class; it comes from the implemented plugin interface.
        return TYPE_DAS;
    }

    public ImageIcon[] getSelectedImages() {
        return null;
    }

    public boolean notifyEvent(int iEvent) {
        return false;
    }

    public ImageIcon getNormalImage() {
        return null;
    }

    public ImageIcon getSelectedImage() {
        return null;
    }

    public String[] getSubmenus() {
        return null;
    }

    public JPanel getSubmenuPanel(String sSubitem) {
        return null;
    }

    public SmartObject[] getSubitems() {
        // Callers must not ask this plugin for subitems, because the call throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
