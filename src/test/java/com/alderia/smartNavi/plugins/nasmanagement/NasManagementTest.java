/*
 * Drives the NAS management plug-in through its Swing screens, logged in as admin, against a
 * NasServer run in the same JVM, and checks each change on the server's state. Setup writes a
 * plugin list naming the plug-in, stores the admin user and password under the box's MAC, clears
 * the default box, builds Main and logs in once. Tests run in name order, and later ones rely on
 * what earlier ones left, such as the host name NASBOX2, DHCP, the reinstalled BT app and the
 * events those steps logged. Helpers find components by type, name or text, read private fields by
 * reflection and poll with waitFor. Button presses that may open modal dialogs go through
 * invokeLater, so the test thread stays free to answer those dialogs.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import static org.junit.Assert.*;

import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NASFinder;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.nas.NasServer;
import standin.nas.NasState;

/** The NAS Management jobs, in one run of the program against the stand-in box, as admin. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NasManagementTest {

    /**
     * Setup writes plugin/plugin.list under the working directory, and teardown deletes it again.
     */
    static final Path WORK = Paths.get(System.getProperty("user.dir"));
    /**
     * The plug-in's own message bundle, so expected labels and dialog texts are whatever this
     * bundle resolves to, not fixed strings.
     */
    static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle");
    /**
     * Shared by every test and helper: the server whose state the assertions read, and the program
     * window that all component searches start from.
     */
    static NasServer box;
    static Main main;

    @BeforeClass
    public static void start() throws Exception {
        // The box is served on ports 443 and 80 from its properties file; basedir falls back to
        // two directories up when the property is unset.
        box = NasServer.start(new File(System.getProperty("basedir", "../.."), "stubs/nas/box.properties"), 443, 80);
        Files.createDirectories(WORK.resolve("plugin"));
        Files.write(WORK.resolve("plugin/plugin.list"), List.of("x;com.alderia.smartNavi.plugins.nasmanagement.NasManagement;NasManagement.jar"));
        // the login page fills in the user kept for the box
        SmartDB.getInstance().setUsername(box.state.mac, "admin");
        SmartDB.getInstance().setPassword(box.state.mac, "admin");
        // no default box: the program's start would log in to it while this test logs in
        SmartDB.getInstance().setDefaultNasMAC("");
        // The program is built on the event dispatch thread, and the first login waits until
        // Ui.started reports that its start has ended.
        SwingUtilities.invokeAndWait(() -> main = new Main());
        assertTrue("the program's start ended", testsupport.Ui.waitFor(() -> testsupport.Ui.started(main), 30));
        login();
    }

    @AfterClass
    public static void stop() throws Exception {
        box.stop();
        Files.deleteIfExists(WORK.resolve("plugin/plugin.list"));
        // Writes null for the default-box key and for the user and password keys that setup stored
        // under this box's MAC.
        for (String key : new String[] {"defaultNasMAC", "username" + box.state.mac, "password" + box.state.mac}) {
            SmartDB.getInstance().setFieldToConfigFile(key, null);
        }
    }

    @Test
    public void a_networkSettingsAreShownCheckedAndSetFixedThenToDhcp() throws Exception {
        // These values come from the seeded box: the address reads 127 in the first field and 1 in
        // the fourth, the mask reads 255 and 0 in its first two fields, and the gateway is empty.
        NetworkSetting net = waitFor(() -> find(main, NetworkSetting.class));
        assertEquals(List.of("NASBOX", "127", "1", "255", "0", ""), texts(net, "jtfComputerName", "ip1", "ip4", "mask1", "mask2", "gateway1"));
        set(net, "gateway1", "10", "gateway2", "0", "gateway3", "0", "gateway4", "1");
        // press sends a raw mouse press, because okButton listens for presses. The gateway starts
        // with 10 while the address starts with 127 under a first mask part of 255, so the gateway
        // error dialog is expected.
        press(field(net, "okButton"));
        answer(BUNDLE.getString("Gateway address Error"), "OK");
        set(net, "gateway1", "127", "gateway4", "254", "mask2", "255", "jtfComputerName", "NASBOX2");
        press(field(net, "okButton"));
        answer(BUNDLE.getString("Are you sure"), BUNDLE.getString("Yes"));
        waitFor(() -> "NASBOX2".equals(box.state.hostname));
        // protocol ip is the fixed-address mode; the DHCP half of this test later checks it turns
        // to dhcp.
        assertEquals(List.of("ip", "127.0.0.1", "255.255.0.0", "127.0.0.254"), List.of(box.state.protocol, box.state.ip, box.state.netmask, box.state.gateway));

        // login selects whatever node nasNode finds, so it waits until that node carries the new
        // alias before the session is logged in again.
        waitFor(() -> nasNode() != null && "NASBOX2".equals(((NASData) nasNode().getUserObject()).getAlias()));
        login();
        NetworkSetting again = waitFor(() -> find(main, NetworkSetting.class));
        assertEquals(List.of("NASBOX2", "255", "254"), texts(again, "jtfComputerName", "mask2", "gateway4"));
        // The DHCP radio button opens no dialog, so it is clicked synchronously. okButton then
        // asks for confirmation once more.
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) get(again, "jrbDHCP")).doClick());
        press(field(again, "okButton"));
        answer(BUNDLE.getString("Are you sure"), BUNDLE.getString("Yes"));
        waitFor(() -> "dhcp".equals(box.state.protocol));
        // BT is still OFF here. Test b depends on this when it reads Off and then turns BT on.
        assertEquals("OFF", box.state.apps.get("BT").status);
        // After the switch the tree's box reports DHCP, and only then is the session logged in
        // again for the next test.
        waitFor(() -> nasNode() != null && ((NASData) nasNode().getUserObject()).isDHCP());
        login();
    }

    @Test
    public void a_networkSettingsWithAZeroInTheFirstPartAreShownWhole() throws Exception {
        synchronized (box.state) {
            box.state.dns1 = "10.0.0.1";
        }
        NetworkSetting net = submenu("Network Setting", NetworkSetting.class);
        assertEquals(List.of("10", "0", "1"), texts(net, "dns11", "dns12", "dns14"));
    }

    @Test
    public void b_pluginAppsAreListedEnabledDisabledAndReinstalled() throws Exception {
        ConfigPlugin config = submenu("Config Plugin", ConfigPlugin.class);
        // pick waits until the list is loaded and pressable before selecting, so the labels read
        // below belong to BT.
        pick(config, "BT");
        assertEquals(List.of("BitTorrent download service", "1.0.0.3", BUNDLE.getString("Off")), texts(config, "nameLabel", "versionLabel", "serviceLabel"));
        click(field(config, "enableButton"));
        // The status label reading Success is the sign that the enable request has finished.
        waitFor(() -> BUNDLE.getString("Success").equals(((JLabel) field(config, "statusLabel")).getText()));
        assertEquals("ON", box.state.apps.get("BT").status);

        pick(config, "DLNA");
        click(field(config, "disableButton"));
        waitFor(() -> "OFF".equals(box.state.apps.get("DLNA").status));

        // Removing BT asks for confirmation; the wait then expects the server to log a reinstall
        // followed by a fresh enable.
        pick(config, "BT");
        click(field(config, "removeButton"));
        answer(BUNDLE.getString("Are you sure"), BUNDLE.getString("Yes"));
        // indexOf differing from lastIndexOf means "Plug-in app BT enabled" is logged at least
        // twice: once from the enable above and once after the reinstall.
        waitFor(() -> events().contains("Plug-in app BT reinstalled") && events().indexOf("Plug-in app BT enabled") != events().lastIndexOf("Plug-in app BT enabled"));
        assertEquals(List.of("ON", "OFF"), List.of(box.state.apps.get("BT").status, box.state.apps.get("DLNA").status));
    }

    @Test
    public void c_addingAPluginAppLooksForThePluginFolderAndStopsAtTheShareCopyOnLinux() throws Exception {
        AddPlugin add = submenu("Add Plugin", AddPlugin.class);
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        // Each handler is wrapped to record the request name and then hand the request to the
        // original handler, so the server still answers as before.
        for (String ident : List.of("navi_getFolders", "navi_getPluginapps", "navi_addPluginapp")) {
            NasServer.Handler h = box.idents.get(ident);
            box.idents.put(ident, (q, r) -> {
                sent.add(ident);
                return h.handle(q, r);
            });
        }
        // A minimal plug-in package with only an app name and a version line, written in the
        // working directory.
        File ppg = WORK.resolve("squeeze.ppg").toFile();
        Files.write(ppg.toPath(), List.of("appname=SQUEEZE", "version=1.2.0"));
        // The path is set straight into the combo box instead of being picked in a file chooser.
        SwingUtilities.invokeAndWait(() -> ((JComboBox) get(add, "pluginPathComboBox")).setSelectedItem(ppg.getPath()));
        click(field(add, "okButton"));
        waitFor(() -> BUNDLE.getString("File transfer failed").equals(((JLabel) field(add, "statusLabel")).getText()));
        // Waiting for okButton to be enabled again means the failed add has fully ended before the
        // sent list is checked.
        waitFor(() -> ((JButton) field(add, "okButton")).isEnabled());
        // navi_addPluginapp is never sent: the add stops after listing folders and plug-in apps,
        // once the file transfer has failed.
        assertEquals(List.of("navi_getFolders", "navi_getPluginapps"), sent);
        assertFalse(box.state.apps.containsKey("SQUEEZE"));
        ppg.delete();
    }

    @Test
    public void d_theEventLogListsTheBoxsEventsAndIsRefreshed() throws Exception {
        EventLogList log = submenu("Event Log", EventLogList.class);
        // Both messages are logged by earlier tests, so this check depends on the name order of
        // the tests.
        waitFor(() -> rows(log).contains("Plug-in app BT reinstalled") && rows(log).contains("Network set to DHCP, host name NASBOX2"));
        // Events are appended under the state's lock, as events() reads them; the log table must
        // then show the new one without any further action.
        synchronized (box.state) {
            NasState.Event e = new NasState.Event();
            e.time = "2030/01/01 00:00:00";
            e.level = "WARNING";
            e.msg = "Fan 1 is slow";
            box.state.events.add(e);
        }
        waitFor(() -> rows(log).contains("Fan 1 is slow"));
    }

    @Test
    public void e_aRestartIsSentToTheBoxOnceAndAnEndedSessionAsksForTheLoginAgain() throws Exception {
        ShutdownRestart power = submenu("Shutdown", ShutdownRestart.class);
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        // Only the restart request is wrapped, to count how many times it reaches the server.
        NasServer.Handler reboot = box.idents.get("navi_Reboot");
        box.idents.put("navi_Reboot", (q, r) -> {
            sent.add("navi_Reboot");
            return reboot.handle(q, r);
        });
        // the box has ended the session, so it refuses the restart
        synchronized (box.state) {
            box.state.keys.clear();
        }
        click(field(power, "okButton"));
        // The logout message comes from the program's main bundle, not the plug-in's, and login
        // then starts a new session.
        answer(ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle").getString("Message.Logout"), "OK");
        login();
        // The plain handler is put back so the next restart test sends to the unwrapped one.
        box.idents.put("navi_Reboot", reboot);
        // A single entry shows that the refused restart was not sent again after the logout.
        assertEquals(List.of("navi_Reboot"), sent);
    }

    @Test
    public void e_restartTakesTheBoxAwayUntilItIsBackAndShutdownTurnsItOff() throws Exception {
        ShutdownRestart power = submenu("Shutdown", ShutdownRestart.class);
        // The version label shows the firmware version of the seeded box.
        assertEquals("02.01.0000.0008", ((JLabel) field(power, "versionLabel")).getText());
        click(field(power, "okButton"));
        // A restart sets downUntil to a time in the future; while it lasts the box's node leaves
        // the tree.
        waitFor(() -> box.state.downUntil > System.currentTimeMillis());
        waitFor(() -> nasNode() == null);
        // Sleeps out the rest of the down time, clamped at 0 when it has already passed. It then
        // selects the tree's first row and waits for the box's node to come back.
        Thread.sleep(Math.max(0, box.state.downUntil - System.currentTimeMillis()));
        SwingUtilities.invokeAndWait(() -> tree().setSelectionRow(0));
        waitFor(() -> nasNode());
        login();

        ShutdownRestart again = submenu("Shutdown", ShutdownRestart.class);
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) get(again, "shutdownButton")).doClick());
        click(field(again, "okButton"));
        // Long.MAX_VALUE marks a box that stays down, unlike the finite time a restart sets.
        waitFor(() -> box.state.downUntil == Long.MAX_VALUE);
        assertTrue(events().containsAll(List.of("System restarting", "System shutting down")));
        waitFor(() -> nasNode() == null);
    }

    static void login() throws Exception {
        // The key is cleared first, so the final wait only passes on a key that this login has
        // set.
        MainResource.getInstance().setNaviApiKey(null);
        waitFor(() -> nasNode());
        // the rescan a change asks for while a scan runs would be dropped: wait for the scan to end
        waitFor(() -> Boolean.FALSE.equals(get(NASFinder.getNASFinder(), "detecting")));
        DefaultMutableTreeNode node = nasNode();
        SwingUtilities.invokeAndWait(() -> {
            // Clearing first makes setSelectionPath a real selection change, even when the node
            // was already selected; JTree fires no selection event for an unchanged selection.
            tree().clearSelection();
            tree().setSelectionPath(new TreePath(node.getPath()));
        });
        PanelLogin panel = PanelLogin.getInstance();
        waitFor(panel::isShowing);
        SwingUtilities.invokeAndWait(() -> {
            find(panel, JTextField.class).setText("admin");
            find(panel, JPasswordField.class).setText("admin");
        });
        // find returns the first JButton in depth-first order, and that button is clicked as the
        // login button.
        click(find(panel, JButton.class));
        // A dialog whose label contains "log in" must be answered Yes before the login goes ahead.
        answer("log in", "Yes");
        waitFor(() -> MainResource.getInstance().getNaviApiKey() != null);
    }

    static JTree tree() {
        return find(main, JTree.class);
    }

    /**
     * Returns the first direct child of the root whose user object is NASData, or null while no
     * box is listed. Callers poll this to see a box appear or disappear.
     */
    static DefaultMutableTreeNode nasNode() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree().getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
            if (node.getUserObject() instanceof NASData) {
                return node;
            }
        }
        return null;
    }

    /**
     * Copies the messages under the state's lock, so callers scan a snapshot rather than the live
     * list.
     */
    static List<String> events() {
        List<String> m = new ArrayList<>();
        synchronized (box.state) {
            for (NasState.Event e : box.state.events) {
                m.add(e.msg);
            }
        }
        return m;
    }

    static List<Object> rows(EventLogList log) throws Exception {
        // Column 2 of the event table holds the message text, which rows compares with the
        // server's messages.
        JTable t = field(log, "jtEventList");
        List<Object> m = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            m.add(t.getValueAt(i, 2));
        }
        return m;
    }

    /** Clicks the sub-menu button with that bundle title and returns the new panel it shows. */
    static <T extends Component> T submenu(String key, Class<T> type) throws Exception {
        // The panel already present is remembered, so the wait below only accepts a newly built
        // panel that is showing.
        T old = find(main, type);
        // named matches the toggle button's component name, not its text, against the bundle
        // title.
        click(waitFor(() -> named(main, BUNDLE.getString(key))));
        return waitFor(() -> {
            T panel = find(main, type);
            return panel != null && panel != old && panel.isShowing() ? panel : null;
        });
    }

    /** Selects the app in the plug-in list once it is loaded. */
    static void pick(ConfigPlugin config, String app) throws Exception {
        // The list must contain the app and the panel's canPress flag must be set before a
        // selection is made.
        waitFor(() -> ((List<?>) field(config, "pluginModel")).contains(app) && (boolean) field(config, "canPress"));
        SwingUtilities.invokeAndWait(() -> ((MercuryListPane) get(config, "pluginListPane")).SelectedSmartObject(app));
        // Selection is done once objectName holds the app's name.
        waitFor(() -> app.equals(field(config, "objectName")));
    }

    /** Types the texts into the fields, a key at a time. */
    static void set(Object panel, String... fieldAndText) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Pairs of field name and text; the field is emptied first, then each character is
            // inserted at the end on its own, so listeners on the document see it character by
            // character.
            for (int i = 0; i < fieldAndText.length; i += 2) {
                JTextField f = (JTextField) get(panel, fieldAndText[i]);
                f.setText("");
                for (char key : fieldAndText[i + 1].toCharArray()) {
                    try {
                        f.getDocument().insertString(f.getDocument().getLength(), String.valueOf(key), null);
                    } catch (BadLocationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }

    static List<String> texts(Object panel, String... fields) throws Exception {
        List<String> m = new ArrayList<>();
        for (String f : fields) {
            Object c = field(panel, f);
            // Only text fields and labels are read; any other component type fails the cast.
            m.add(c instanceof JTextField ? ((JTextField) c).getText() : ((JLabel) c).getText());
        }
        return m;
    }

    /** Clicks on the event thread without waiting, as a modal dialog may open. */
    static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** A mouse press, for the buttons that listen to it instead of to clicks. */
    static void press(Component c) {
        // One left-button press at (5, 5) with a click count of 1, dispatched later on the event
        // thread.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    /** Waits for a dialog showing the text and presses its button. */
    static void answer(String text, String button) throws Exception {
        // Polls all windows for a showing JDialog with a label containing the text, and returns
        // the first one found.
        JDialog dialog = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && shows(w, text)) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        // The button is searched for only once Ui.modalsEntered reports true, and is then clicked
        // synchronously.
        AbstractButton b = waitFor(() -> testsupport.Ui.modalsEntered() ? withText(dialog, button) : null);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    static <T> T waitFor(Callable<T> what) throws Exception {
        // Tries 600 times at 100 ms, about 60 s. A null or Boolean.FALSE result counts as not yet;
        // any other value, such as a component or Boolean.TRUE, is returned. fail throws, so the
        // trailing return null is never reached.
        for (int i = 0; i < 600; i++) {
            T t = what.call();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(100);
        }
        fail("nothing came in 60 s");
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField only sees the object's own class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /**
     * Turns the checked exceptions from field into unchecked ones, for use inside lambdas that may
     * not throw them.
     */
    static Object get(Object o, String name) {
        try {
            return field(o, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first search that returns root itself when it already has the type.
     */
    static <T> T find(Component root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches a label containing the text, not one equal to it, anywhere below the component.
     */
    static boolean shows(Component c, String text) {
        if (c instanceof JLabel && ((JLabel) c).getText() != null && ((JLabel) c).getText().contains(text)) {
            return true;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                if (shows(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs an exact text match on a showing button.
     */
    static AbstractButton withText(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isShowing()) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = withText(child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Matches by component name, not by the text shown on the button.
     */
    static JToggleButton named(Component c, String name) {
        if (c instanceof JToggleButton && name.equals(c.getName()) && c.isShowing()) {
            return (JToggleButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JToggleButton b = named(child, name);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
