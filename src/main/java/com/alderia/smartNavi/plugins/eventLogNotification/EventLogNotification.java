/*
 * Polls a NAS for its event log on a shared schedule timer and shows a popup with a beep when the
 * newest event differs from the one remembered for that NAS. start() opens the NAS connection and
 * schedules a task; each run checks admin rights and the notice setting, borrows a database
 * connection, has initDB() create the EVENTLOG table if absent, fetches events and compares the
 * newest with the row stored under the NAS MAC. The connection, statement and result-set fields
 * are shared by the task and initDB(), so initDB() must run only after nasConnection is set. Most
 * remaining interface methods return fixed values.
 */
package com.alderia.smartNavi.plugins.eventLogNotification;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Toolkit;
import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class EventLogNotification implements PluginInterface {

    private MainResource mainResource;
    private navi_ConnEngine ceConnection;
    private ResourceBundle resourceBundle;
    /**
     * Milliseconds, used both as the timer period and as the pause after a popup before the stored
     * event is updated.
     */
    private static final long lIntervalTime = 3000;
    private Timer tEvent;
    private EventPopup epNAS;
    private SmartDB nasDB;
    private Connection nasConnection;
    private Statement stmtSQL;
    private ResultSet rsSQL;
    private Window cMsnFrame;

    public void init(MainResource mainResource) {
        this.mainResource = mainResource;
        resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/eventLogNotification/resource/bundle/ResourceBundle");
    }

    /**
     * The connection made here is made again on every timer run, so a NAS IP change is picked up
     * by the next run.
     */
    public void start() {

        nasDB = mainResource.getSmartDB();
        ceConnection = new navi_ConnEngine();
        ceConnection.connect(nasDB.getDefaultNasIP());
        ceConnection.navi_key = mainResource.getDefaultNaviApiKey();

        epNAS = new EventPopup(null, false);
        // The timer is fetched only once, so each further call to start() adds another task to the
        // same timer.
        if (tEvent == null) {
            tEvent = mainResource.getScheduleTimer();
        }
        // A delay of 0 makes the first run immediate; later runs follow every 3000 ms on the
        // timer's single thread, so a slow run delays the next.
        tEvent.schedule(new TimerTask() {

            public void run() {

                boolean isAdministrator = mainResource.isAdminstrator();

                boolean hasEventNotice = nasDB.getEventNotice();

                // Returning here happens before any connection is borrowed, so there is nothing to
                // release.
                if(!isAdministrator || !hasEventNotice){
                    return;
                }

                try {
                    nasConnection = nasDB.getConnection();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                    // No connection was obtained, so the release at the end is skipped on purpose.
                    return;
                }
                initDB();

                resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/eventLogNotification/resource/bundle/ResourceBundle");
                try {
                    ceConnection.connect(nasDB.getDefaultNasIP());
                    ceConnection.setIdent("navi_getEvents");
                    Hashtable htResult = ceConnection.sendRequest();

                    PreparedStatement psSelect = nasConnection.prepareStatement("SELECT LAST_EVENT_LOG FROM EVENTLOG WHERE NAS_MAC = ?");
                    psSelect.setString(1, String.valueOf(nasDB.getDefaultNasMAC()));
                    stmtSQL = psSelect;
                    rsSQL = psSelect.executeQuery();

                    String sLastEventLog = null;

                    if (rsSQL.next()) {
                        sLastEventLog = rsSQL.getString("LAST_EVENT_LOG");
                    }
                    rsSQL.close();
                    psSelect.close();

                    if (sLastEventLog == null) { //若目前無資料則新增一筆記錄
                        // The newest event is read under the key equal to the map size, e.g. five
                        // entries give key "5"; if that key is missing, String.valueOf stores the
                        // text "null" as the first record.
                        String sEventLog = (String) htResult.get(String.valueOf(htResult.size()));
                        PreparedStatement psInsert = nasConnection.prepareStatement("INSERT INTO EVENTLOG(NAS_MAC,LAST_EVENT_LOG) VALUES(?,?)");
                        psInsert.setString(1, String.valueOf(nasDB.getDefaultNasMAC()));
                        psInsert.setString(2, String.valueOf(sEventLog));
                        psInsert.execute();
                        psInsert.close();

                    } else {
                        String sEventLog = (String) htResult.get(String.valueOf(htResult.size()));
                        // A missing newest event is ignored, and trimming both sides keeps
                        // whitespace differences from raising a popup.
                        if (sEventLog != null && !sEventLog.trim().equals(sLastEventLog.trim())) {
                            //若內容不同才更新
                            // fields: [0] time stamp, [1] severity, [2] message
                            String[] arrEventLog = sEventLog.split("&");

                            // An event with fewer than three "&"-separated fields throws at the
                            // indexing below; the generic catch swallows it, the row stays
                            // unchanged, and the next run tries again.
                            StringBuffer sbTmp = new StringBuffer();
                            sbTmp.append(resourceBundle.getString("Please check the following event(s):"));
                            sbTmp.append("\n").append(resourceBundle.getString("Last Event")).append(" : ").append(arrEventLog[0]).append("\n").append(arrEventLog[2]);
                            if ("WARNING".equals(arrEventLog[1])) {
                                epNAS.showEventLog(resourceBundle.getString("NAS Event Notification") + " -- " + nasDB.getDefaultNasIP(), arrEventLog[0], arrEventLog[2]);
                            } else {
                                epNAS.showEventLog(resourceBundle.getString("NAS Event Notification") + " -- " + nasDB.getDefaultNasIP(), arrEventLog[0], arrEventLog[2]);
                            }

                            Toolkit.getDefaultToolkit().beep();

                            // This pause blocks the timer thread, and an interrupt skips the
                            // update below, so the same event is shown again on the next run.
                            Thread.sleep(lIntervalTime);

                            //更新記錄檔為最新狀態
                            PreparedStatement psUpdate = nasConnection.prepareStatement("UPDATE EVENTLOG SET LAST_EVENT_LOG = ? WHERE NAS_MAC = ?");
                            // The untrimmed event is stored, which is harmless because the
                            // comparison above trims both values.
                            psUpdate.setString(1, sEventLog);
                            psUpdate.setString(2, String.valueOf(nasDB.getDefaultNasMAC()));
                            psUpdate.execute();
                            psUpdate.close();
                        }
                    }
                } catch (SQLException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Reached on every path after the early return above, including caught exceptions.
                nasDB.releaseConnection(nasConnection);

            }
        }, 0, lIntervalTime);

    }

    public void refresh() {
    }

    public boolean isSuite() {
        return true;
    }

    public int getType() {
        return TYPE_NAS_LAN;
    }

    /**
     * Looks up the table in the SYS.SYSTABLES catalog by its upper-case name and creates it when
     * the count reads "0"; SQL errors are printed and swallowed, so a missing table surfaces later
     * as a failed SELECT in the caller's catch.
     */
    public void initDB() {
        try {
            stmtSQL = nasConnection.createStatement();

            boolean blEVENTLOGExist = true;
            rsSQL = stmtSQL.executeQuery("SELECT COUNT(*) FROM SYS.SYSTABLES WHERE TABLENAME = 'EVENTLOG'");
            while (rsSQL.next()) {
                if (rsSQL.getString(1).equals("0")) {
                    blEVENTLOGExist = false;
                }
            }
            rsSQL.close();
            if (!blEVENTLOGExist) {
                stmtSQL.execute("CREATE TABLE EVENTLOG(NAS_MAC VARCHAR(32),LAST_EVENT_LOG VARCHAR(255))");
            }
            stmtSQL.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public void stop() {
    }

    public String[] getLibraries() {
        return null;
    }

    public ImageIcon getNormalImage() {
        return null;
    }

    public ImageIcon getSelectedImage() {
        return null;
    }

    public ImageIcon[] getSelectedImages() {
        return null;
    }

    public SmartObject[] getSubitems() {
        return null;
    }

    /**
     * Throws for every key, so callers cannot read properties from this plugin.
     */
    public String getProperty(String key) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String[] getSubmenus() {
        return null;
    }

    public JPanel getSubmenuPanel(String sSubmenu) {
        return null;
    }

    public String getName() {
        // The bundle is loaded again here so the name can be returned even if init() has not run.
        resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/eventLogNotification/resource/bundle/ResourceBundle");
        return resourceBundle.getString("NAS Event Notification");
    }

    public boolean isDaemon() {
        return true;
    }

    public boolean hasUI() {
        return false;
    }

    public String getVersion() {
        return "1.0.0.4";
    }

    public boolean execCommand(String sCommand, String[] asArgs) {
        return false;
    }

    public boolean notifyEvent(int event) {
        return false;
    }
}
