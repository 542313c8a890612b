/*
 * Records device events in an embedded SQL database, tells observers about them and emails the
 * recipients configured for the device. The constructor stores itself as the shared static
 * instance and runs initDB, which creates or extends the EVENTLOG_DAS and MAIL_SETTING tables
 * before any write runs. write(int, ...) works out the current device key and passes it to
 * write(String, ...), which notifies observers, inserts a numbered row, mails each enabled
 * recipient and then trims that device's rows to a fixed cap. The writeSmartSYNCEvent overloads
 * follow the same insert-then-mail path for SYNCEVENTLOG. Separately, status values are staged per
 * device in mapDASStatus and pushed to observers by updateDASStatus or refreshDASStatus.
 */
package com.alderia.smartNavi.das.event;

import com.alderia.smartNavi.commonAction.MailSender;
import com.alderia.smartNavi.das.tool.DASTool;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Observers get one of two kinds of argument: the whole mapDASStatus map, from updateDASStatus and
 * refreshDASStatus, or a single DASEvent, from notifyStatus.
 */
public class LogEvent extends Observable {

    /**
     * Event IDs are grouped by the upper 16 bits (0x01, 0x02, 0x03 prefixes) and are stored as the
     * EVENTID column by write(String, ...).
     */
    public final static int EVT_ID_ENCLOSURE_FAN_ERROR = 0x010001;
    public final static int EVT_ID_ENCLOSURE_FAN_OUT_OF_RANGE = 0x010002;
    public final static int EVT_ID_ENCLOSURE_3_3V_OUT_OF_RANGE = 0x010003;
    public final static int EVT_ID_ENCLOSURE_5V_OUT_OF_RANGE = 0x010004;
    public final static int EVT_ID_ENCLOSURE_12V_OUT_OF_RANGE = 0x010005;
    public final static int EVT_ID_ENCLOSURE_TEMP_ABOVE_THRESHOLD = 0x010006;
    public final static int EVT_ID_ENCLOSURE_DISCONNECTION = 0x010007;
    public final static int EVT_ID_PD_DETECTED = 0x020001;
    public final static int EVT_ID_PD_REMOVED = 0x020002;
    public final static int EVT_ID_PD_BAD_SECTOR = 0x020003;
    public final static int EVT_ID_SMART_ERROR_RECEIVED = 0x020004;
    public final static int EVT_ID_RAID_CREATED = 0x030000;
    public final static int EVT_ID_RAID_CRITICAL = 0x030001;
    public final static int EVT_ID_RAID_OFFLINE = 0x030002;
    public final static int EVT_ID_RAID_IN_CRITICAL = 0x030003;
    public final static int EVT_ID_RAID_IN_OFFLINE = 0x030004;
    public final static int EVT_ID_REBUILD_STARTED = 0x030005;
    public final static int EVT_ID_REBUILD_COMPLETED = 0x030006;
    public final static int EVT_ID_VOLUME_CREATED = 0x030007;

    /**
     * Supplies the database and the flags for the active device type; write(int, ...) returns
     * without logging when it is null.
     */
    MainResource mainResource;
    private SmartDB nasDB;
    /**
     * Each constructor call replaces this reference, so getInstance returns the most recently
     * built instance.
     */
    private static LogEvent logEvent;
    private boolean isMailSenderEnable;
    private List mailSenderList;
    
    /**
     * Maps a device's VPD key either to a nested map of status key to value, filled by
     * setDASStatus, or to the REFRESH string, put by refreshDASStatus.
     */
    private Map mapDASStatus = new HashMap();
    
    /**
     * These strings are the keys of each device's nested status map, except REFRESH, which is
     * stored as the device's whole entry.
     */
    public static final String RAID_LEVEL = "RAID_LEVEL";
    public static final String RAID_STATUS = "RAID_STATUS";
    public static final String BGA_STATUS = "BGA_STATUS";
    public static final String FAN_SPEED = "FAN_SPEED";
    public static final String ENCLOSURE_TEMPERATURE = "ENCLOSURE_TEMPERATURE";
    public static final String VOLTAGE_3_3 = "VOLTAGE_3_3";
    public static final String VOLTAGE_5 = "VOLTAGE_5";
    public static final String VOLTAGE_12 = "VOLTAGE_12";
    public static final String DISK1_UPDATE = "DISK1_UPDATE";
    public static final String DISK2_UPDATE = "DISK2_UPDATE";
    public static final String DISK3_UPDATE = "DISK3_UPDATE";
    public static final String DISK4_UPDATE = "DISK4_UPDATE";
    public static final String DISK_PORT_STATUS = "DISK_PORT_STATUS";
    public static final String DISK_TEMPERATURE = "DISK_TEMPERATURE";
    public static final String DISK_CAPACITY = "DISK_CAPACITY";    
    public static final String REFRESH = "REFRESH";
    
    /**
     * Gets or creates the device's nested map and sets one key, so a repeated key overwrites the
     * earlier value. The map is put back because a newly created one is not yet in mapDASStatus.
     */
    public void setDASStatus(final String vpdDAS, final String sKey, final String sValue) {                        
        Map mapDASStatusTemp = (Map) mapDASStatus.get(vpdDAS);
        
        if (mapDASStatusTemp == null) mapDASStatusTemp = new HashMap();        
        
        mapDASStatusTemp.put(sKey, sValue);
        
        mapDASStatus.put(vpdDAS, mapDASStatusTemp);        
    }
    
    /**
     * Same as the single-key form but merges every entry of mapValue, with later values
     * overwriting staged ones of the same key.
     */
    public void setDASStatus(final String vpdDAS, final Map mapValue) {                        
        Map mapDASStatusTemp = (Map) mapDASStatus.get(vpdDAS);
        
        if (mapDASStatusTemp == null) mapDASStatusTemp = new HashMap();        
        
        mapDASStatusTemp.putAll(mapValue);
        
        mapDASStatus.put(vpdDAS, mapDASStatusTemp);        
    }
    
    /**
     * Observers are told only when this device has staged values, but they receive the entire map,
     * including entries other devices have staged and not yet pushed. The device's entry is
     * removed either way, so the next round of setDASStatus calls starts empty.
     */
    public void updateDASStatus(final String vpdDAS) {                 
        Map mapDASStatusTemp = (Map) mapDASStatus.get(vpdDAS);
        
        if (mapDASStatusTemp != null && !mapDASStatusTemp.isEmpty()) {
            setChanged();
            notifyObservers(mapDASStatus); 
        }
               
        mapDASStatus.remove(vpdDAS);
    }    

    /**
     * Replaces whatever this device had staged with the REFRESH marker, always notifies, then
     * removes the entry, so any staged values for this device are dropped without being sent.
     */
    public void refreshDASStatus(final String vpdDAS) {                  
        mapDASStatus.put(vpdDAS, REFRESH);
        
        setChanged();
        notifyObservers(mapDASStatus); 
               
        mapDASStatus.remove(vpdDAS);
    }
    
    /**
     * Constructor
     *
     * @param mainResource
     */
    public LogEvent(MainResource mainResource) {
        this.mainResource = mainResource;
        nasDB = mainResource.getSmartDB();
        if (mailSenderList == null) {
            mailSenderList = new ArrayList();
        }
        // The instance is registered before initDB runs, so getInstance returns it even if table
        // setup fails.
        setInstance(this);
        initDB();
    }

    /**
     * Returns null until the first constructor call.
     */
    public static LogEvent getInstance() {
        return LogEvent.logEvent;
    }

    public static void setInstance(LogEvent logEvent) {
        LogEvent.logEvent = logEvent;
    }

    /** Initial database table, if exist **/
    public void initDB() {
        Connection dasConnection = null;
        Statement stmtSQL = null;
        ResultSet rsSQL = null;
        try {

            String sSQL = "";
            dasConnection = nasDB.getConnection();
            stmtSQL = dasConnection.createStatement();
            // A row in the catalog means the table exists; then its columns are checked instead of
            // creating it.
            sSQL = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = 'EVENTLOG_DAS'";
            rsSQL = stmtSQL.executeQuery(sSQL);
            if (!rsSQL.next()) {
                sSQL = "CREATE TABLE EVENTLOG_DAS(DATE DATE NOT NULL,"
                        + "TIME TIME NOT NULL,"
                        + "LEVEL VARCHAR(16) NOT NULL,"
                        + "EVENT VARCHAR(512) NOT NULL,"
                        + "IBATCHNUMBER INT NOT NULL,"
                        + "DASSN VARCHAR(256) NOT NULL,"
                        + "EVENTID BIGINT NOT NULL)";
                stmtSQL.execute(sSQL);
            } else {
                // Names are compared in upper case because that is how the catalog stores unquoted
                // identifiers.
                String[] arrColumnName = {"IBATCHNUMBER", "DASSN", "EVENTID"};
                Vector vColumnName = new Vector();

                // The first column of the catalog row is used as the table's identifier when
                // listing its columns.
                sSQL = "SELECT COLUMNNAME FROM SYS.SYSCOLUMNS WHERE REFERENCEID = '"
                        + rsSQL.getString(1) + "'";
                rsSQL = stmtSQL.executeQuery(sSQL);

                while (rsSQL.next()) {
                    String sColumnName = rsSQL.getString(1);
                    if (sColumnName != null && sColumnName.length() > 0) {
                        vColumnName.add(sColumnName);
                    }
                }

                // Each missing column is added without NOT NULL, so rows already in the table get
                // null in it.
                for (int i = 0; i < arrColumnName.length; i++) {
                    if (!vColumnName.contains(arrColumnName[i])) {
                        if ("IBATCHNUMBER".equals(arrColumnName[i])) {
                            stmtSQL.execute("ALTER TABLE EVENTLOG_DAS ADD COLUMN IBATCHNUMBER INT");
                        } else if ("DASSN".equals(arrColumnName[i])) {
                            stmtSQL.execute("ALTER TABLE EVENTLOG_DAS ADD COLUMN DASSN VARCHAR(256)");
                        } else if ("EVENTID".equals(arrColumnName[i])) {
                            stmtSQL.execute("ALTER TABLE EVENTLOG_DAS ADD COLUMN EVENTID BIGINT");
                        }
                    }
                }

            }

            // Same create-or-extend check for the table of mail recipients.
            sSQL = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = 'MAIL_SETTING'";
            rsSQL = stmtSQL.executeQuery(sSQL);
            if (!rsSQL.next()) {
                // mailKey is generated from 0 upward; rows are tied to a device through DASSN, and
                // the write methods mail only rows whose mailEnable is '1'.
                sSQL = "CREATE TABLE MAIL_SETTING(mailKey INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 0, INCREMENT BY 1), "
                        + "mailServer VARCHAR(64) NOT NULL,"
                        + "mailServerPort VARCHAR(32) NOT NULL,"
                        + "mailFrom VARCHAR(64) NOT NULL,"
                        + "mailTo VARCHAR(64) NOT NULL,"
                        + "mailAuth VARCHAR(4) NOT NULL,"
                        + "mailUser VARCHAR(32) ,"
                        + "mailPassword VARCHAR(32),"
                        + "DASSN VARCHAR(256) NOT NULL,"
                        + "mailEnable VARCHAR(1))";
                stmtSQL.execute(sSQL);
            } else {
                String[] arrColumnName = {"DASSN", "MAILENABLE"};
                Vector vColumnName = new Vector();

                sSQL = "SELECT COLUMNNAME FROM SYS.SYSCOLUMNS WHERE REFERENCEID = '"
                        + rsSQL.getString(1) + "'";
                rsSQL = stmtSQL.executeQuery(sSQL);

                while (rsSQL.next()) {
                    String sColumnName = rsSQL.getString(1);
                    if (sColumnName != null && sColumnName.length() > 0) {
                        vColumnName.add(sColumnName);
                    }
                }

                for (int i = 0; i < arrColumnName.length; i++) {
                    if (!vColumnName.contains(arrColumnName[i])) {
                        if ("DASSN".equals(arrColumnName[i])) {
                            stmtSQL.execute("ALTER TABLE MAIL_SETTING ADD COLUMN DASSN VARCHAR(256)");
                        } else if ("MAILENABLE".equals(arrColumnName[i])) {
                            stmtSQL.execute("ALTER TABLE MAIL_SETTING ADD COLUMN mailEnable VARCHAR(1)");
                        }
                    }
                }

            }
        } catch (Exception ex) {
            // Any failure ends the whole setup, so, for example, an error while extending
            // EVENTLOG_DAS leaves MAIL_SETTING unchecked.
            ex.printStackTrace();
        } finally {
            // The statement and connection may be null here when getConnection fails, so each is
            // closed only if present.
            try {
                if (stmtSQL != null) {
                    stmtSQL.close();
                }
                if (dasConnection != null) {
                    dasConnection.close();
                }
                nasDB.releaseConnection(dasConnection);
            } catch (SQLException ex) {
                nasDB.releaseConnection(dasConnection);
                Logger.getLogger(LogEvent.class.
                  getName()).
                  log(Level.SEVERE, null, ex);
            }
        }
    }

    public void setMailSenderStatus(boolean isMailSenderEnable) {
        this.isMailSenderEnable = isMailSenderEnable;
    }

    /**
     * Calendar months start at 0, hence m + 1: MONTH 0, day 7, 9:05:03 gives "01/07/<year>
     * 09:05:03". Callers split the result on its single space into a date part and a time part.
     */
    public String getDateString() {
        Calendar ca = DASTool.getCurrentDate();
        int y = ca.get(Calendar.YEAR);
        int m = ca.get(Calendar.MONTH);
        int d = ca.get(Calendar.DAY_OF_MONTH);
        int hr = ca.get(Calendar.HOUR_OF_DAY);
        int min = ca.get(Calendar.MINUTE);
        int sec = ca.get(Calendar.SECOND);
        return String.format("%02d/%02d/%04d %02d:%02d:%02d", m + 1, d, y, hr, min, sec);
    }

    /** Double single quotes so the value is safe inside a SQL string literal **/
    private static String escapeSQL(String sValue) {
        // For example, it's becomes it''s; a null argument returns null, which string
        // concatenation then writes as the text null.
        return sValue == null ? null : sValue.replace("'", "''");
    }

    /**
     * The device key is the VPD key when the DAS flag is set, otherwise the V4 unique ID. Nothing
     * is written when neither flag is set, the matching data object is null, or the key is empty.
     */
    public synchronized void write(int iEventID, String sSeverity, String sDescription) {
        String uniqueID = "";

        if (mainResource == null) {
            return;
        }

        if (mainResource.isDAS()) {
            if (mainResource.getDASData() == null) {
                return;
            }
            uniqueID = mainResource.getDASData().getVPDKey();
        } else if (mainResource.isV4()) {
            if (mainResource.getV4Data() == null) {
                return;
            }
            uniqueID = mainResource.getV4Data().getUniqueID();
        }
        if ("".equals(uniqueID)) {
            return;
        }

        write(uniqueID, iEventID, sSeverity, sDescription);
    }

    /**
     * The device key is chosen in a different order from write(int, ...): V4 first, then DAS, then
     * NAS using its MAC. When no flag is set, the row is still written with an empty key and
     * product label.
     */
    public synchronized void writeSmartSYNCEvent(String level, String destination, String event) {
        System.out.println("A : level = " + level + " | destination = " + destination + " | event = " + event);
        Connection connection = null;
        Statement statement = null;
        ResultSet rSet = null;
        int iBatchNo = 0;
        try {
            // for device key and product type
            String deviceKey = "";
            String deviceString = "";
            if (mainResource.isV4()) {
                deviceString = "DAS-" + mainResource.getV4Data().getProductType() + "-";
                deviceKey = mainResource.getV4Data().getUniqueID();
            } else if (mainResource.isDAS()) {
                deviceString = "DAS-" + mainResource.getDASData().getProductType() + "-";
                deviceKey = mainResource.getDASData().getVPDKey();
            } else if (mainResource.isNAS()) {
                deviceString = "NAS-" + mainResource.getNASData().getProductType() + "-" + mainResource.getNASData().getIP() + "-";
                deviceKey = mainResource.getNASData().getMAC();
            }

            // for time 
            connection = nasDB.getConnection();
            statement = connection.createStatement();
            String datetime = getDateString();

            // for batch number
            String sSQL = "SELECT COUNT(*) as EVENTCOUNT FROM SYNCEVENTLOG WHERE date = '" + datetime.split(" ")[0] + "' AND time='" + datetime.split(" ")[1] + "'";
            rSet = statement.executeQuery(sSQL);
            while (rSet.next()) {
                iBatchNo = rSet.getInt(1);
            }

            // replace single quote
            Pattern pattern = Pattern.compile("'");
            Matcher matcher = pattern.matcher(event);
            String eventtodb = matcher.replaceAll("''");

            // VALUES is positional, so the order must match SYNCEVENTLOG's columns: date, time,
            // level, destination, event, batch number, device key.
            String sqlcommand = "INSERT INTO SYNCEVENTLOG values('" + datetime.split(" ")[0] + "','" + datetime.split(" ")[1]
                    + "','" + escapeSQL(level)
                    + "','" + escapeSQL(destination)
                    + "','" + eventtodb
                    + "'," + iBatchNo
                    + ",'" + escapeSQL(deviceKey) + "')";

            System.out.println(")))))))))))))))sqlcommand : " + sqlcommand);
            statement.execute(sqlcommand);
            
            sSQL = "SELECT mailServer,mailServerPort,mailFrom,mailTo FROM MAIL_SETTING WHERE DASSN = '" + escapeSQL(deviceKey) + "' AND mailEnable = '1'";        
            rSet = statement.executeQuery(sSQL);        

            while (rSet.next()) {
                String sMailServer = rSet.getString(1);
                // mailServerPort is a VARCHAR read with getInt, so a value that can't convert
                // throws, ends the loop and skips the remaining recipients.
                int iMailServerPort = rSet.getInt(2);
                String sMailFrom = rSet.getString(3);
                String sMailTo = rSet.getString(4);

                MailSender msMail = new MailSender("iso-8859-1", iMailServerPort);

                // deviceString already ends in a hyphen, so product type P and key K1 give
                // "Notification from DAS-P--K1!".
                String sTitle = "Notification from " + deviceString + "-" + deviceKey + "!";
                String sContent = "Date/Time : " + datetime + ". \n"
                        + "Level : " + level + ". \n"
                        + "Message : " + eventtodb;

                msMail.sendText(sMailServer, sMailFrom, sMailTo, "", "", sTitle, sContent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
                nasDB.releaseConnection(connection);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Same as the other overload, except the timestamp comes from the caller. It must hold a date
     * and a time separated by a space, or split(" ")[1] throws and nothing is logged.
     */
    public synchronized void writeSmartSYNCEvent(String level, String destination, String event, String datetime) {
        System.out.println("B : level = " + level + " | destination = " + destination + " | event = " + event);
        Connection connection = null;
        Statement statement = null;
        ResultSet rSet = null;
        int iBatchNo = 0;
        try {
            // for device key and product type
            String deviceKey = "";
            String deviceString = "";
            if (mainResource.isV4()) {
                deviceString = "DAS-" + mainResource.getV4Data().getProductType() + "-";
                deviceKey = mainResource.getV4Data().getUniqueID();
            } else if (mainResource.isDAS()) {
                deviceString = "DAS-" + mainResource.getDASData().getProductType() + "-";
                deviceKey = mainResource.getDASData().getVPDKey();
            } else if (mainResource.isNAS()) {
                deviceString = "NAS-" + mainResource.getNASData().getProductType() + "-" + mainResource.getNASData().getIP() + "-";
                deviceKey = mainResource.getNASData().getMAC();
            }


            // for batch number
            connection = nasDB.getConnection();
            statement = connection.createStatement();
            String sSQL = "SELECT COUNT(*) as EVENTCOUNT FROM SYNCEVENTLOG WHERE date = '" + escapeSQL(datetime.split(" ")[0]) + "' AND time='" + escapeSQL(datetime.split(" ")[1]) + "'";
            rSet = statement.executeQuery(sSQL);
            while (rSet.next()) {
                iBatchNo = rSet.getInt(1);
            }

            // replace single quote
            Pattern pattern = Pattern.compile("'");
            Matcher matcher = pattern.matcher(event);
            String eventtodb = matcher.replaceAll("''");
            
            String sqlcommand = "INSERT INTO SYNCEVENTLOG values('" + escapeSQL(datetime.split(" ")[0]) + "','" + escapeSQL(datetime.split(" ")[1])
                    + "','" + escapeSQL(level)
                    + "','" + escapeSQL(destination)
                    + "','" + eventtodb
                    + "'," + iBatchNo
                    + ",'" + escapeSQL(deviceKey) + "')";

            statement.execute(sqlcommand);   
            
            sSQL = "SELECT mailServer,mailServerPort,mailFrom,mailTo FROM MAIL_SETTING WHERE DASSN = '" + escapeSQL(deviceKey) + "' AND mailEnable = '1'";        
            rSet = statement.executeQuery(sSQL);        

            while (rSet.next()) {
                String sMailServer = rSet.getString(1);
                int iMailServerPort = rSet.getInt(2);
                String sMailFrom = rSet.getString(3);
                String sMailTo = rSet.getString(4);

                MailSender msMail = new MailSender("iso-8859-1", iMailServerPort);
                
                String sTitle = "Notification from " + deviceString + "-" + deviceKey + "!";
                String sContent = "Date/Time : " + datetime + ". \n"
                        + "Level : " + level + ". \n"
                        + "Message : " + eventtodb;
                
                msMail.sendText(sMailServer, sMailFrom, sMailTo, "", "", sTitle, sContent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                statement.close();
                nasDB.releaseConnection(connection);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

        }

    }
    /**
     * Cap on EVENTLOG_DAS rows per device, enforced by checkEventLogRecord after each write.
     */
    private final int MAX_TOTAL_COUNT = 500;

    /**
     * write(String, ...) maps the severity "INFO" to SERVERITY_INFO and stores any other severity
     * string unchanged.
     */
    public final static String SERVERITY_INFO = "Information";
    public final static String SERVERITY_WARNNING = "Warning";
    public final static String SERVERITY_ERROR = "Error";

    /**
     * Returns quietly when there is no connection or no EVENTLOG_DAS table. Otherwise it counts
     * the device's rows and, above the cap, deletes the rows with the lowest batch numbers. For
     * example, 503 rows give a delete count of 3, so the first three batch numbers in ascending
     * order are collected and removed.
     */
    private synchronized void checkEventLogRecord(String sDASSN) {

        Connection dasConnection = null;
        Statement stmtSQL = null;
        ResultSet rsSQL = null;

        try {

            String sSQL = "";
            dasConnection = nasDB.getConnection();
            if (dasConnection == null) {
                return;
            }
            stmtSQL = dasConnection.createStatement();
            sSQL = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = 'EVENTLOG_DAS'";
            rsSQL = stmtSQL.executeQuery(sSQL);
            if (!rsSQL.next()) {
                return;
            }

            //Check Record Amount
            int iTotalCount = 0;
            sSQL = "SELECT COUNT(*) AS TotalCount FROM EVENTLOG_DAS WHERE DASSN = '" + escapeSQL(sDASSN) + "'";
            rsSQL = stmtSQL.executeQuery(sSQL);
            while (rsSQL.next()) {
                iTotalCount = rsSQL.getInt(1);
            }

            //Delete Over Record
            if (iTotalCount > MAX_TOTAL_COUNT) {
                int iDeleteCount = iTotalCount - MAX_TOTAL_COUNT;
                List alBatchNumber = new ArrayList();
                sSQL = "SELECT iBatchNumber FROM EVENTLOG_DAS WHERE DASSN = '" + escapeSQL(sDASSN) + "' ORDER BY iBatchNumber ASC";
                rsSQL = stmtSQL.executeQuery(sSQL);
                // Stops after collecting iDeleteCount numbers; the ascending order makes these the
                // oldest rows written by write.
                for (int iCount = 0; rsSQL.next(); iCount++) {
                    if (iCount == iDeleteCount) {
                        break;
                    }
                    String sBatchNumber = rsSQL.getString(1);
                    alBatchNumber.add(sBatchNumber);
                }

                for (int i = alBatchNumber.size() - 1; i >= 0; i--) {
                    // Rows are deleted by batch number, so if several of the device's rows share a
                    // number, all of them go.
                    stmtSQL.execute("DELETE FROM EVENTLOG_DAS WHERE DASSN = '" + escapeSQL(sDASSN) + "' AND iBatchNumber =" + alBatchNumber.get(i));
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (stmtSQL != null) {
                    stmtSQL.close();
                }
                nasDB.releaseConnection(dasConnection);
            } catch (SQLException ex) {
                nasDB.releaseConnection(dasConnection);
                Logger.getLogger(LogEvent.class.
                  getName()).
                  log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Observers are notified before the database is touched, so they hear of the event even when
     * no connection is available or the insert fails. write(int, ...) reaches this while already
     * holding the same monitor, which Java allows because monitors are reentrant.
     */
    public synchronized void write(String sDASSN, int iEventID, String sSeverity, String sDescription) {

        if ("INFO".equals(sSeverity)) {
            sSeverity = SERVERITY_INFO;
        }

        String sTimeStamp = getDateString();

        // Notify observers
        notifyStatus(new DASEvent(sDASSN, iEventID, sSeverity, sDescription, sTimeStamp));

        int iBatchNumber = 1;
        Connection dasConnection = null;
        Statement stmtSQL = null;
        ResultSet rsSQL = null;

        try {
            dasConnection = nasDB.getConnection();
            if (dasConnection == null) {
                return;
            }
            stmtSQL = dasConnection.createStatement();

            // replace single quote
            Pattern pattern = Pattern.compile("'");
            Matcher matcher = pattern.matcher(sDescription);
            String eventtodb = matcher.replaceAll("''");

            // The batch number is one more than the highest batch number in the whole table,
            // across every DASSN, so the first row gets 0 and later rows keep rising even after
            // checkEventLogRecord deletes older rows.
            String sSQL = "SELECT MAX(IBATCHNUMBER) + 1 FROM EVENTLOG_DAS";
            rsSQL = stmtSQL.executeQuery(sSQL);
            while (rsSQL.next()) {
                iBatchNumber = rsSQL.getInt(1);
            }

            // VALUES is positional and follows the CREATE TABLE order in initDB: DATE, TIME,
            // LEVEL, EVENT, IBATCHNUMBER, DASSN, EVENTID.
            sSQL = "INSERT INTO EVENTLOG_DAS VALUES('" + sTimeStamp.split(" ")[0] + "',"
                    + "'" + sTimeStamp.split(" ")[1] + "',"
                    + "'" + escapeSQL(sSeverity) + "',"
                    + "'" + eventtodb + "',"
                    + iBatchNumber + ","
                    + "'" + escapeSQL(sDASSN) + "',"
                    + iEventID + ")";

            System.out.println("SQL:" + sSQL);

            stmtSQL.execute(sSQL);

            // Each enabled recipient row for this device gets its own MailSender and message;
            // unlike the sync methods, the body uses the description as given, with quotes not
            // doubled.
            sSQL = "SELECT mailServer,mailServerPort,mailFrom,mailTo FROM MAIL_SETTING WHERE DASSN = '" + escapeSQL(sDASSN) + "' AND mailEnable = '1'";

            rsSQL = stmtSQL.executeQuery(sSQL);

            while (rsSQL.next()) {
                String sMailServer = rsSQL.getString(1);
                int iMailServerPort = rsSQL.getInt(2);
                String sMailFrom = rsSQL.getString(3);
                String sMailTo = rsSQL.getString(4);

                MailSender msMail = new MailSender("iso-8859-1", iMailServerPort);

                // For device key K1 the title is "Notification from DAS-K1!".
                String sTitle = "Notification from DAS-" + sDASSN + "!";
                String sContent = "Date/Time : " + sTimeStamp + ". \n"
                        + "Level : " + sSeverity + ". \n"
                        + "Message : " + sDescription;

                msMail.sendText(sMailServer, sMailFrom, sMailTo, "", "", sTitle, sContent);
            }

            // Trimming runs after the insert, so the cap counts the new row. It opens its own
            // connection while this method still holds one.
            checkEventLogRecord(sDASSN);
        } catch (Exception ex) {
            // A failure in the insert or in mailing skips the trim for this call; a later write
            // trims again.
            ex.printStackTrace();
        } finally {
            try {
                if (stmtSQL != null) {
                    stmtSQL.close();
                }
                nasDB.releaseConnection(dasConnection);
            } catch (SQLException ex) {
                nasDB.releaseConnection(dasConnection);
                Logger.getLogger(LogEvent.class.
                  getName()).
                  log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * setChanged must come first, because Observable.notifyObservers does nothing unless the
     * changed flag is set.
     */
    public void notifyStatus(DASEvent elDAS) {
        setChanged();
        notifyObservers(elDAS);
    }

    /**
     * Appends to the list created in the constructor; getMailSenderList returns that same list,
     * not a copy, so callers see and can change its contents.
     */
    public void addMailSenderData(String sSeverity, String sDescription) {
        mailSenderList.add(new MailData(sSeverity, sDescription));
    }

    public List getMailSenderList() {
        return mailSenderList;
    }
}
