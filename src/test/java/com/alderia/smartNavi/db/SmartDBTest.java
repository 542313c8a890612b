/*
 * Checks that SmartDB saves settings to its config file and rows to its database, so a new SmartDB
 * instance or connection reads them back. The config test writes through the shared instance and
 * reads through a new one, so only values persisted on disk can pass. The database test writes,
 * releases the connection, and counts the row over a second connection.
 */
package com.alderia.smartNavi.db;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import org.junit.Test;

public class SmartDBTest {

    @Test
    public void configIsKeptInTheFileForTheNextStart() {
        SmartDB db = SmartDB.getInstance();
        db.setFieldToConfigFile("Internet NAS", "127.0.0.1:8080|");
        db.setDefaultNasMAC("00:01:55:aa:bb:cc");
        db.setUsername("00:01:55:aa:bb:cc", "alice");
        db.setEventNotice(false);

        SmartDB next = new SmartDB();
        assertEquals("127.0.0.1:8080|", next.getFieldFromConfigFile("Internet NAS"));
        assertEquals("00:01:55:aa:bb:cc", next.getDefaultNasMAC());
        assertEquals("alice", next.getUsername("00:01:55:aa:bb:cc"));
        // The test stores no password for this MAC, so none is read back.
        assertNull(next.getPassword("00:01:55:aa:bb:cc"));
        assertFalse(next.getEventNotice());
        // Setting event notice back to true is then read by yet another new instance, which shows
        // the true value persists as well.
        db.setEventNotice(true);
        assertTrue(new SmartDB().getEventNotice());
    }

    @Test
    public void databaseKeepsRowsAcrossConnections() throws Exception {
        SmartDB db = SmartDB.getInstance();
        Connection connection = db.getConnection();
        try {
            // The table may remain from an earlier run, so a failed create is ignored.
            connection.createStatement().execute("CREATE TABLE ROUNDTRIP (NAME VARCHAR(32))");
        } catch (java.sql.SQLException tableExists) {
        }
        PreparedStatement insert = connection.prepareStatement("INSERT INTO ROUNDTRIP VALUES (?)");
        insert.setString(1, "kept");
        insert.executeUpdate();
        db.releaseConnection(connection);
        // Releasing a connection closes it instead of keeping it open.
        assertTrue(connection.isClosed());

        connection = db.getConnection();
        ResultSet rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM ROUNDTRIP WHERE NAME = 'kept'");
        assertTrue(rs.next());
        // Rows from earlier runs stay in the table, so at least one match is required, not exactly
        // one.
        assertTrue(rs.getInt(1) > 0);
        db.releaseConnection(connection);
    }
}
