/*
 * Checks that the event-log notification plug-in shows a popup for each NAS event newer than the
 * one recorded in the EVENTLOG table, and that it records an event once its popup is dismissed.
 * Class setup starts a NAS server from box.properties and turns event notice on. It seeds EVENTLOG
 * with the box's newest event as already seen, replaces plugin.list with the setup wizard and
 * event log plug-ins, and stores the box as the default with an admin login. It then builds Main
 * and waits for the box node and administrator rights. The tests run in name order and each
 * depends on the state the previous one leaves behind. Teardown restores the notice setting, the
 * EVENTLOG row and plugin.list.
 */
package com.alderia.smartNavi.plugins.eventLogNotification;

import static org.junit.Assert.*;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.nas.NasServer;
import standin.nas.NasState;
import testsupport.Ui;

/** NAS event notices: the daemon polls the logged-in box and shows each event it has not seen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventLogNotificationTest {

    /**
     * plugin.list under the working directory; start overwrites it with the two plug-ins under
     * test and stop writes back the saved bytes.
     */
    static final Path LIST = Paths.get(System.getProperty("user.dir"), "plugin", "plugin.list");
    static NasServer box;
    static Main main;
    /**
     * Former contents of plugin.list, or null when the file did not exist, in which case stop
     * deletes the file instead of rewriting it.
     */
    static byte[] list;
    /**
     * The event-notice setting found before the run, read before start forces it on so stop can
     * put it back.
     */
    static boolean notice;

    @BeforeClass
    public static void start() throws Exception {
        // basedir falls back to "../.." when the property is unset; the server is started on ports
        // 443 and 80.
        box = NasServer.start(new File(System.getProperty("basedir", "../.."), "stubs/nas/box.properties"), 443, 80);
        notice = SmartDB.getInstance().getEventNotice();
        SmartDB.getInstance().setEventNotice(true);
        // the box's newest event was seen in an earlier run
        NasState.Event seen = box.state.events.get(box.state.events.size() - 1);
        try (Connection c = SmartDB.getInstance().getConnection()) {
            try {
                // When the table already exists this throws SQLException, which is swallowed so
                // the delete and insert below run either way.
                c.createStatement().execute("CREATE TABLE EVENTLOG(NAS_MAC VARCHAR(32),LAST_EVENT_LOG VARCHAR(255))");
            } catch (SQLException exists) {
            }
            // Deleting first keeps exactly one row for the box's MAC, whatever earlier runs left.
            update(c, "DELETE FROM EVENTLOG WHERE NAS_MAC = ?", box.state.mac);
            // The stored value joins time, level and message with '&', for example "2024/06/01
            // 12:00:00&WARNING&Fan 1 stopped", the form test b reads back through lastSeen.
            update(c, "INSERT INTO EVENTLOG(NAS_MAC,LAST_EVENT_LOG) VALUES(?,?)", box.state.mac, seen.time + "&" + seen.level + "&" + seen.msg);
        }
        Files.createDirectories(LIST.getParent());
        // Saved before the write below so stop can restore the file or remove it.
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        Files.write(LIST, Arrays.asList("x;com.alderia.smartNavi.plugins.setupwizard.SetupWizard;SetupWizard.jar",
                "x;com.alderia.smartNavi.plugins.eventLogNotification.EventLogNotification;EventLogNotification.jar"));
        // the box is the default one, remembered with its login from an earlier run: the program logs in to it
        // at its start (the event daemon polls the default box's address, which only that start stores)
        SmartDB.getInstance().setDefaultNasMAC(box.state.mac);
        SmartDB.getInstance().setDefaultNasIP(box.state.ip);
        SmartDB.getInstance().setUsername(box.state.mac, "admin");
        SmartDB.getInstance().setPassword(box.state.mac, "admin");
        // invokeAndWait builds Main on the event dispatch thread and returns only after the
        // constructor has finished.
        SwingUtilities.invokeAndWait(() -> main = new Main());
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        assertTrue(Ui.waitFor(() -> Ui.node(tree, NASData.class) != null));
        // Polls until the plug-in layer reports administrator rights, passing 30 as the wait
        // limit, since login happens after the box node appears.
        assertTrue(Ui.waitFor(() -> MainResource.getInstance(null).isAdminstrator(), 30));
    }

    @AfterClass
    public static void stop() throws Exception {
        box.stop();
        SmartDB.getInstance().setEventNotice(notice);
        try (Connection c = SmartDB.getInstance().getConnection()) {
            update(c, "DELETE FROM EVENTLOG WHERE NAS_MAC = ?", box.state.mac);
        }
        if (list == null) {
            Files.deleteIfExists(LIST);
        } else {
            Files.write(LIST, list);
        }
    }

    /**
     * Binds each value as a string to parameters 1..n in the order given, so the number of values
     * must match the placeholders in sql.
     */
    static void update(Connection c, String sql, String... values) throws SQLException {
        try (PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                s.setString(i + 1, values[i]);
            }
            s.executeUpdate();
        }
    }

    static String lastSeen() {
        try (Connection c = SmartDB.getInstance().getConnection();
                PreparedStatement s = c.prepareStatement("SELECT LAST_EVENT_LOG FROM EVENTLOG WHERE NAS_MAC = ?")) {
            s.setString(1, box.state.mac);
            ResultSet r = s.executeQuery();
            // Returns the first matching row's value; the result is null both when no row exists
            // and when the query throws.
            return r.next() ? r.getString(1) : null;
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * Scans every window the JVM knows and returns the first showing EventPopup, or null when none
     * is visible.
     */
    static EventPopup popup() {
        for (Window w : Window.getWindows()) {
            if (w instanceof EventPopup && w.isShowing()) {
                return (EventPopup) w;
            }
        }
        return null;
    }

    static void event(String level, String msg) {
        NasState.Event e = new NasState.Event();
        e.time = "2024/06/01 12:00:00";
        e.level = level;
        e.msg = msg;
        // The event is appended while holding box.state's monitor, so the append does not
        // interleave with other code that locks the same object. Every event gets the same fixed
        // time.
        synchronized (box.state) {
            box.state.events.add(e);
        }
    }

    @Test
    public void a_anEventSeenBeforeDoesNotShow() throws Exception {
        // Gives the daemon seven seconds to poll; no popup should appear because the box's newest
        // event matches the seeded row.
        Thread.sleep(7000);
        assertNull(popup());
    }

    @Test
    public void b_aNewEventOnTheBoxShowsOnce() throws Exception {
        event("WARNING", "Fan 1 stopped");
        assertTrue(Ui.waitFor(() -> popup() != null && Ui.showsText(popup(), "Fan 1 stopped"), 30));
        EventPopup popup = popup();
        // Clicks the first JButton found in the popup to dismiss it.
        SwingUtilities.invokeAndWait(Ui.find(popup, JButton.class)::doClick);
        // String.valueOf turns a missing row into "null", so the check fails instead of throwing
        // until the new event is recorded.
        assertTrue(Ui.waitFor(() -> String.valueOf(lastSeen()).endsWith("&WARNING&Fan 1 stopped")));
        // After four more seconds the same event must not pop up again.
        Thread.sleep(4000);
        assertNull(popup());
    }

    @Test
    public void c_withEventNoticeOffNoneShows() throws Exception {
        // The menu item is a private field of Main, so it is read by reflection.
        Field f = Main.class.getDeclaredField("checkBoxMenuItemEventNotice");
        f.setAccessible(true);
        JCheckBoxMenuItem item = (JCheckBoxMenuItem) f.get(main);
        SwingUtilities.invokeAndWait(item::doClick);
        // Clicking the menu item must switch the stored setting off before the next event is
        // added.
        assertFalse(SmartDB.getInstance().getEventNotice());
        event("WARNING", "Fan 2 stopped");
        Thread.sleep(7000);
        assertNull(popup());
    }
}
