/*
 * Records event-log rows in a database table and queues the same events for mail. The constructor
 * reads the mail switch from the config file and registers the new object as the static instance.
 * It then calls initDB, which creates the log table and the mail-settings table if they are
 * missing. Each write call escapes the text and numbers the row from the current row count. It
 * inserts the row and, when mail is enabled, appends a MailData entry to the shared list returned
 * by getMailSenderList.
 */
package com.alderia.smartNavi.das.event;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogEvent {

    MainResource mainResource;
    private SmartDB nasDB;
    private static LogEvent logEvent = null;
    /**
     * Starts true. Only the exact config values "Yes" or "No" change it, so a missing or
     * differently spelled value leaves mail enabled.
     */
    private boolean isMailSenderEnable = true;
    /**
     * Pending mail entries. addMailSenderData appends to this list and nothing in this class
     * removes from it.
     */
    private List mailSenderList = null;

    /** Creates a new instance of LogEvent */
    public LogEvent(MainResource mainResource) {
        this.mainResource = mainResource;
        nasDB = mainResource.getSmartDB();
        if (mailSenderList == null) {
            mailSenderList = new ArrayList();
        }
        // getInstance returns whichever LogEvent was constructed last, and it does so even if
        // initDB below fails.
        setInstance(this);
        String status = nasDB.getFieldFromConfigFile("mailEventLogStatus");
        if ("Yes".equals(status)) {
            isMailSenderEnable = true;
        } else if ("No".equals(status)) {
            isMailSenderEnable = false;
        }
        initDB();
    }

    public static LogEvent getInstance() {
        return logEvent;
    }

    public static void setInstance(LogEvent logEvent) {
        LogEvent.logEvent = logEvent;
    }

    public void initDB() {
        System.out.println("init database");
        Connection connection = null;
        Statement statement = null;
        ResultSet rSet = null;
        try {
            connection = nasDB.getConnection();
            statement = connection.createStatement();
            // Checks the system catalog for the table first. The name is given in upper case
            // because unquoted table names are stored in upper case.
            String sqlCommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = 'SYNCEVENTLOG_DAS'";
            rSet = statement.executeQuery(sqlCommand);
            if (!rSet.next()) {
                // The column order must match the positional INSERT in write: date, time, level,
                // destination, event, batchNumber, DASSN.
                sqlCommand = "CREATE TABLE SYNCEVENTLOG_DAS(" + "date DATE NOT NULL,"
                        + "time TIME NOT NULL,"
                        + "level VARCHAR(16) NOT NULL,"
                        + "destination VARCHAR(512) NOT NULL,"
                        + "event VARCHAR(512) NOT NULL, "
                        + "batchNumber INT NOT NULL, "
                        + "DASSN VARCHAR(256) NOT NULL)";
                statement.execute(sqlCommand);
            }
            System.out.println("=======init database======");
            sqlCommand = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = 'MAIL_SETTING'";
            rSet = statement.executeQuery(sqlCommand);
            if (!rSet.next()) {
                // The identity key starts at 0 and is generated by the database, so inserts must
                // leave mailKey out.
                sqlCommand = "CREATE TABLE MAIL_SETTING("
                        + "mailKey INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 0, INCREMENT BY 1), "
                        + "mailServer VARCHAR(64) NOT NULL,"
                        + "mailServerPort VARCHAR(32) NOT NULL,"
                        + "mailFrom VARCHAR(64) NOT NULL,"
                        + "mailTo VARCHAR(64) NOT NULL,"
                        + "mailAuth VARCHAR(4) NOT NULL,"
                        + "mailUser VARCHAR(32) ,"
                        + "mailPassword VARCHAR(32) )";
                statement.execute(sqlCommand);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
                if (connection != null) {
                    connection.close();
                }
                // The connection is handed back to SmartDB even after close.
                nasDB.releaseConnection(connection);
            } catch (SQLException ex) {
                Logger.getLogger(LogEvent.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public void addMailSenderData(String level, String event) {
        mailSenderList.add(new MailData(level, event));
    }

    public List getMailSenderList() {
        return mailSenderList;
    }

    public void setMailSenderStatus(boolean isMailSenderEnable) {
        this.isMailSenderEnable = isMailSenderEnable;
    }

    /**
     * Builds "MM/dd/HH..." in the form MM/dd/yyyy HH:mm:ss with two-digit padding. Calendar.MONTH
     * is zero-based, so month index 1 becomes 2 and prints as "02". write splits the result at its
     * single space.
     */
    public String getDateString() {
        String datestring = new String();
        int y = Calendar.getInstance().get(Calendar.YEAR);
        int m = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int d = Calendar.getInstance().get(Calendar.DATE);
        int hr = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int min = Calendar.getInstance().get(Calendar.MINUTE);
        int sec = Calendar.getInstance().get(Calendar.SECOND);
        datestring = ((m < 10) ? "0" : "") + m + "/" + ((d < 10) ? "0" : "") + d + "/" + y + " " + ((hr < 10) ? "0" : "") + hr + ":" + ((min < 10) ? "0" : "") + min + ":" + ((sec < 10) ? "0" : "") + sec;
        return datestring;
    }

    /**
     * Synchronized so that counting the rows and inserting the new row are not interleaved by
     * another writer on the same instance.
     */
    public synchronized void write(String level, String destination, String event) {
        if ("INFO".equals(level)) {
            // The renamed level is also the one queued for mail, because the reassignment happens
            // before addMailSenderData.
            level = "Information";
        }
        // Ends up as the row count plus one. With 4 existing rows, the loop below raises it to 5.
        int batchNumber = 1;
        Connection connection = null;
        Statement statement = null;
        ResultSet rSet = null;
        String SerialNumber = mainResource.getDASData().getSerialNumber();
        try {
            connection = nasDB.getConnection();
            statement = connection.createStatement();
            String datetime = getDateString();
            String sqlCommand = new String();
            // escape single quotes for the SQL literals
            Pattern pattern = Pattern.compile("'");
            Matcher matcher = pattern.matcher(event);
            // The event is not wrapped in String.valueOf, so a null event throws here. The catch
            // below handles it, and nothing is inserted or queued. Quotes are doubled, so it's
            // becomes it''s.
            String eventtodb = matcher.replaceAll("''");
            String leveltodb = pattern.matcher(String.valueOf(level)).replaceAll("''");
            String destinationtodb = pattern.matcher(String.valueOf(destination)).replaceAll("''");
            // String.valueOf turns a null level, destination or serial into the text "null".
            String serialtodb = pattern.matcher(String.valueOf(SerialNumber)).replaceAll("''");
            sqlCommand = "select * from SYNCEVENTLOG_DAS";
            rSet = statement.executeQuery(sqlCommand);
            while (rSet.next()) {
                batchNumber++;
            }
            // Element [0] of the split is the MM/dd/yyyy part and [1] is the HH:mm:ss part.
            sqlCommand = "INSERT INTO SYNCEVENTLOG_DAS values('"
                    + datetime.split(" ")[0] + "','"
                    + datetime.split(" ")[1] + "','"
                    + leveltodb + "','"
                    + destinationtodb + "','"
                    + eventtodb + "',"
                    + batchNumber + ",'"
                    + serialtodb + "')";
            statement.execute(sqlCommand);
            // Reached only after the insert succeeded. A failed insert jumps to the catch and
            // queues no mail.
            if (isMailSenderEnable) {
                System.out.println("will sender event log to user : ");
                System.out.println("event is : " + event);
                addMailSenderData(level, event);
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
                Logger.getLogger(LogEvent.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
