/*
 * Starts the whole program with plugin/plugin.list naming only the V4 event-log notification
 * plug-in, appends V4 event lines to das-standin.cfg and checks that each new event opens one
 * option pane mentioning DS6700. It also checks that the same event handed over again opens
 * nothing. Before changing anything, the test saves the two V4 config keys, the plug-in list and
 * the event-notice setting, and restore writes them back after the test. raise drives each step:
 * append an event, wait for its pane, answer it on the event thread, then wait for it to close.
 */
package com.alderia.smartNavi.plugins.v4.eventLogNotification;

import static org.junit.Assert.*;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi2.Main;
import com.alderia.v4.jni.V4JNI;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;
import testsupport.Ui;

/** V4 event notices: each new event of the stand-in's V4 controller shows once. */
public class EventLogNotificationTest {

    /**
     * Resolved against the working directory the JVM runs in.
     */
    static final Path WORK = Paths.get(System.getProperty("user.dir")), LIST = WORK.resolve("plugin/plugin.list"),
            BOX = WORK.resolve("das-standin.cfg");
    static final String PLUGIN = "com.alderia.smartNavi.plugins.v4.eventLogNotification.EventLogNotification";
    static final String[] KEYS = {"V4_0_0_seqNum", "V4_0_0_eventCount"};
    /**
     * The previous bytes of plugin.list, or null when there was none, so restore deletes the
     * one-line list the test wrote.
     */
    byte[] list;
    String[] config = new String[KEYS.length];
    /**
     * Read when JUnit creates the instance, which happens once per test method and before the test
     * switches notices on.
     */
    boolean eventNotice = SmartDB.getInstance().getEventNotice();

    @After
    public void restore() throws Exception {
        Files.deleteIfExists(BOX);
        // A null list means plugin.list did not exist before the test.
        if (list == null) {
            Files.deleteIfExists(LIST);
        } else {
            Files.write(LIST, list);
        }
        // config is filled only by the test body, so if the test failed earlier, both keys are set
        // to null here.
        for (int i = 0; i < KEYS.length; i++) {
            SmartDB.getInstance().setFieldToConfigFile(KEYS[i], config[i]);
        }
        SmartDB.getInstance().setEventNotice(eventNotice);
    }

    static JOptionPane notice() {
        for (Window w : Window.getWindows()) {
            // Closed windows still appear in Window.getWindows(), so without isShowing a dismissed
            // notice would still be found.
            JOptionPane p = w.isShowing() ? Ui.find(w, JOptionPane.class) : null;
            if (p != null && String.valueOf(p.getMessage()).contains("DS6700")) {
                return p;
            }
        }
        return null;
    }

    /**
     * True once the plug-in's private mainResource field is set. Any exception, such as a
     * NullPointerException while the daemon map has no entry for PLUGIN, counts as not started.
     */
    static boolean started() {
        try {
            Object plugin = MainResource.getInstance(null).getDaemonMap().get(PLUGIN);
            Field f = plugin.getClass().getDeclaredField("mainResource");
            f.setAccessible(true);
            return f.get(plugin) != null;
        } catch (Exception notYet) {
            return false;
        }
    }

    /**
     * Waits up to ten seconds for each condition, and returns the pane after it has closed.
     */
    static JOptionPane raise(String event, String shown) throws Exception {
        Files.write(BOX, Arrays.asList("v4_event = " + event), StandardOpenOption.APPEND);
        assertTrue(Ui.waitFor(() -> notice() != null && String.valueOf(notice().getMessage()).contains(shown)));
        JOptionPane pane = notice();
        // Answers the pane with its initial value on the event thread, where Swing components must
        // be changed.
        SwingUtilities.invokeAndWait(() -> pane.setValue(pane.getInitialValue()));
        assertTrue(Ui.waitFor(() -> notice() == null));
        return pane;
    }

    @Test
    public void aNewControllerEventShowsOnceAndNotAgain() throws Exception {
        for (int i = 0; i < KEYS.length; i++) {
            config[i] = SmartDB.getInstance().getFieldFromConfigFile(KEYS[i]);
            SmartDB.getInstance().setFieldToConfigFile(KEYS[i], null);
        }
        SmartDB.getInstance().setEventNotice(true);
        // Written before the program starts, so this event is present from the beginning.
        Files.write(BOX, Arrays.asList("v4_event = 3, 0x000D000B, 1")); // the controller's history
        Files.createDirectories(LIST.getParent());
        // Saved before the overwrite below so restore can put it back.
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        Files.write(LIST, Arrays.asList("x;" + PLUGIN + ";EventLogNotification.jar"));
        SwingUtilities.invokeAndWait(Main::new);
        assertTrue(Ui.waitFor(EventLogNotificationTest::started));

        raise("5, 0x000D0002, 2", "(PD 3)Physical Disk is marked");
        // Shows the plug-in has recorded the event it just showed before that event is sent again
        // below.
        assertTrue(Ui.waitFor(() -> "2".equals(SmartDB.getInstance().getFieldFromConfigFile("V4_0_0_seqNum"))));
        // the same event handed over again is not shown
        Map event = new HashMap();
        // Reads the event back from the controller and hands it straight to v4EventNotify, as if
        // it were reported a second time.
        V4JNI.getInstance().getEvent(0, 0, V4JNI.EVT_LOCATION_RAM, event, 1);
        V4JNI.v4EventNotify(event);
        // Checked at once, with no wait.
        assertNull(notice());
        // the next one shows and closes again
        raise("3, 0x000D000B, 1", "(PD 2)Physical Disk has been r");
    }
}
