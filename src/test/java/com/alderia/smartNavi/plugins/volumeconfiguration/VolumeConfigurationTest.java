/*
 * Runs the Volume Configuration plug-in end to end through the program's own Swing windows,
 * against a NasServer started in the same JVM. Class setup points the plug-in list at this plug-in
 * alone and shortens VolumeApi's job timings. It then starts the server, builds Main, selects the
 * NAS node, logs in as admin and waits for the Volume List. Before each test, box() reloads the
 * server's disks, logical drives and folders from the seed file and applies that test's change;
 * reopen() then invokes the plug-in again so it rereads the box and returns its menu. Main, the
 * server and the plug-in list are shared by all tests. Swing work goes through the event thread,
 * while the test thread polls with waitFor.
 */
package com.alderia.smartNavi.plugins.volumeconfiguration;

import static org.junit.Assert.*;
import static testsupport.Ui.find;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.dialog.ProgressDialog;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelCenter;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import com.alderia.smartNavi2.uiComponent.PanelPlugins;
import com.alderia.smartNavi2.uiComponent.PanelUp;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.nas.NasServer;
import standin.nas.NasState;
import standin.nas.VolumeApi;
import testsupport.Ui;

/** Volume Configuration on the stand-in VESSRAID box, from the program's start, logged in as admin. */
public class VolumeConfigurationTest {

    /**
     * Read both by NasServer.start and by box() on every reset; the basedir property moves it,
     * otherwise it is resolved from "../..".
     */
    static final File SEED = new File(System.getProperty("basedir", "../.."), "stubs/nas/vessraid.properties");
    /**
     * Overwritten by start() so the program loads only this plug-in; stop() puts the earlier
     * contents back.
     */
    static final Path LIST = Paths.get(System.getProperty("user.dir"), "plugin/plugin.list");
    /**
     * Matched against getName() of the menu's toggle buttons in menu() and open(), not against
     * their text.
     */
    static final String LIST_ = "Volume List", STATUS = "Volume Status List", CREATE = "Create Volume",
            RECREATE = "Recreate Volume", EXPAND = "Expand Volume";
    static NasServer box;
    static Main main;
    /**
     * The plug-in list's bytes before the class ran; null means there was no file, so stop()
     * deletes rather than restores it.
     */
    static byte[] list;

    @BeforeClass
    public static void start() throws Exception {
        // The folder may not exist yet, and Files.write does not create parent folders.
        Files.createDirectories(LIST.getParent());
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        // One entry naming the VolumeConfiguration class and its jar, so invokePlugin(0) in
        // reopen() reaches this plug-in.
        Files.write(LIST, Arrays.asList("x;com.alderia.smartNavi.plugins.volumeconfiguration.VolumeConfiguration;VolumeConfiguration.jar"));
        // Set before the server starts; the create, recreate and expand tests give these jobs only
        // 20 to 40 seconds to finish.
        VolumeApi.formatSeconds = 4;
        VolumeApi.mountSeconds = 4;
        VolumeApi.expandSeconds = 12;
        // Both https on 443 and plain http on 80 are served.
        box = NasServer.start(SEED, 443, 80);
        SmartDB.getInstance().setDefaultNasMAC("");
        // Main is built on the event thread, as Swing requires for creating components.
        SwingUtilities.invokeAndWait(() -> main = new Main());
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main), 30));
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        // The NAS node appears only once the program has found the box, so this polls for up to 30
        // seconds before selecting it.
        assertTrue(waitFor(() -> Ui.node(tree, NASData.class) != null, 30));
        SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(Ui.node(tree, NASData.class).getPath())));
        PanelLogin login = PanelLogin.getInstance();
        // Typing waits until the login button is enabled, so the click is not lost on a disabled
        // button.
        assertTrue(waitFor(() -> login.isShowing() && Ui.find(login, JButton.class).isEnabled(), 10));
        SwingUtilities.invokeAndWait(() -> {
            Ui.textField(login).setText("admin");
            Ui.find(login, JPasswordField.class).setText("admin");
            Ui.find(login, JButton.class).doClick();
        });
        // The dialog that follows login is answered Yes; its message is not checked.
        answer(null, JOptionPane.YES_OPTION, 10);
        MainResource resource = MainResource.getInstance();
        // A non-null API key is what shows the login went through.
        assertTrue(waitFor(() -> resource.getNaviApiKey() != null, 10));
        assertTrue(waitFor(() -> find(main, VolumeList.class, Component::isShowing) != null, 20));
    }

    @AfterClass
    public static void stop() throws Exception {
        // The server stops before the list is restored, so nothing reads a half-written list while
        // the box still answers.
        box.stop();
        if (list == null) {
            Files.deleteIfExists(LIST);
        } else {
            Files.write(LIST, list);
        }
    }

    /** the box as seeded: VOLUME1 RAID5 on disks 1-3, disk 4 free */
    @Before
    public void seed() throws Exception {
        // The previous test may leave status at 1 (busy), and box() does not reset status, so it
        // is cleared here.
        box(s -> s.status = 0);
    }

    @Test
    public void theMenuOffersWhatTheBoxsStateAllows() throws Exception {
        // Seeded: one RAID5 volume on three disks with disk key "3" free, which offers all four
        // items.
        assertEquals(Arrays.asList(LIST_, RECREATE, EXPAND, STATUS), reopen());
        // Each box() starts again from the seed, so changes never add up. Marking the free disk as
        // assigned hides only Expand.
        box(s -> s.disks.get("3").assstatus = 1);
        assertEquals(Arrays.asList(LIST_, RECREATE, STATUS), reopen());
        // Here disk "3" is free again, yet Expand is still hidden: fstatus 2 alone removes it and
        // keeps Recreate, while fstatus 0 below removes both.
        box(s -> s.lds.get("0").fstatus = 2);
        assertEquals(Arrays.asList(LIST_, RECREATE, STATUS), reopen());
        box(s -> s.lds.get("0").fstatus = 0);
        assertEquals(Arrays.asList(LIST_, STATUS), reopen());
        // This actstat and activity pair offers Expand without Recreate, the same menu the expand
        // test expects while its expansion runs.
        box(s -> {
            s.lds.get("0").actstat = 1;
            s.lds.get("0").activity = 3;
        });
        assertEquals(Arrays.asList(LIST_, EXPAND, STATUS), reopen());
        box(VolumeConfigurationTest::noVolume);
        assertEquals(Arrays.asList(CREATE, STATUS), reopen());
        // With no disks at all the menu is empty and the panel shows "No Disk" instead.
        box(s -> {
            s.lds.clear();
            s.disks.clear();
        });
        assertEquals(Arrays.asList(), reopen());
        assertTrue(shows(main, "No Disk"));
        // Status 1 makes navi_getNASstatus answer FAIL, which leaves the menu empty and shows the
        // busy message.
        box(s -> s.status = 1);
        assertEquals(Arrays.asList(), reopen());
        assertTrue(shows(main, "The NAS is busy. Please try again later."));
    }

    @Test
    public void theVolumeListAndStatusListShowTheBoxAndAreRefreshed() throws Exception {
        reopen();
        VolumeList volumes = find(main, VolumeList.class, Component::isShowing);
        assertTrue(shows(volumes, "RAID5") && shows(volumes, "930 GB") && shows(volumes, "23 %") && shows(volumes, "Idle"));
        // navi_getVolumeinfo sends Math.round(used * 100.0 / size); with 465 of 930 that is 50.
        box(s -> s.lds.get("0").used = 465);
        refresh(volumes);
        assertTrue(shows(volumes, "50 %"));

        VolumeStatusList status = open(VolumeStatusList.class, STATUS);
        // The format comes from tree(): each branch's name, then its disks as a bracketed list.
        assertEquals("[Volume 1: [Disk1, Disk2, Disk3], Free Disk: [Disk4]]", tree(status));
        // Disk key "3" is Disk4, the only free disk, so after the refresh the Free Disk branch is
        // gone. The tree is rebuilt after refresh() returns, hence the poll.
        box(s -> s.disks.remove("3"));
        refresh(status);
        assertTrue(waitFor(() -> "[Volume 1: [Disk1, Disk2, Disk3]]".equals(tree(status)), 10));
    }

    @Test
    public void createAVolumeOfMaximumCapacityOnTheFreeDisks() throws Exception {
        box(VolumeConfigurationTest::noVolume);
        reopen();
        CreateVolume panel = find(main, CreateVolume.class, Component::isShowing);
        click(panel, "Manual");
        click(panel, "Maximum Capacity");
        click(panel, "OK");
        // The static progress bar must reach 30 and then 70 before the Volume List comes back.
        assertTrue(waitFor(() -> ProgressDialog.jProgressBar != null && ProgressDialog.jProgressBar.getValue() == 30, 10));
        assertTrue(waitFor(() -> ProgressDialog.jProgressBar.getValue() == 70, 10));
        VolumeList volumes = waitForShowing(VolumeList.class, 30);
        // 1860 GB is four times 465, the per-disk share that the seed's 930 GB RAID5 on three
        // disks implies.
        assertTrue(shows(volumes, "RAID0") && shows(volumes, "1860 GB"));
        // Holding the state's lock keeps these reads from overlapping a request, since
        // NasServer.answer runs handlers under the same lock.
        synchronized (box.state) {
            assertEquals("VOLUME1", box.state.lds.get("0").volume);
            assertEquals("0&1&2&3", box.state.pids(box.state.lds.get("0")));
            assertTrue(box.state.folders.containsKey("PUBLIC"));
        }
        // All four disks are now in the volume, so Expand is not offered.
        assertEquals(Arrays.asList(LIST_, RECREATE, STATUS), menu());
    }

    /** Maximum Capacity picked, then Automatic and Manual again: Maximum Capacity is still what is created */
    @Test
    public void maximumCapacityStaysChosenAfterAutomaticAndBackToManual() throws Exception {
        box(VolumeConfigurationTest::noVolume);
        reopen();
        CreateVolume panel = find(main, CreateVolume.class, Component::isShowing);
        // Each click() waits for its button to be showing and enabled before queuing it, so the
        // clicks stay in this order.
        for (String button : Arrays.asList("Manual", "Maximum Capacity", "Automatic", "Manual", "OK")) {
            click(panel, button);
        }
        VolumeList volumes = waitForShowing(VolumeList.class, 40);
        assertTrue(shows(volumes, "RAID0") && shows(volumes, "1860 GB"));
    }

    /** the busy notice, then the disk data read once the box is idle again: OK creates the volume */
    @Test
    public void createWorksAgainOnceTheBusyBoxIsIdle() throws Exception {
        box(VolumeConfigurationTest::noVolume);
        reopen();
        CreateVolume panel = find(main, CreateVolume.class, Component::isShowing);
        // An enabled OK shows the panel has its disk data before the messages below are sent.
        assertTrue(waitFor(() -> find(panel, JButton.class, b -> "OK".equals(b.getText())).isEnabled(), 10));
        // The panel's update is called directly with the messages it handles, instead of making
        // the box busy.
        panel.update(null, "nas busy");
        assertTrue(shows(panel, "System Busy"));
        panel.update(null, "Disk Data received");
        click(panel, "OK");
        waitForShowing(VolumeList.class, 40);
        synchronized (box.state) {
            assertEquals("VOLUME1", box.state.lds.get("0").volume);
        }
    }

    @Test
    public void recreateTheVolumeOnlyAfterBothConfirmations() throws Exception {
        reopen();
        RebuildVolume panel = open(RebuildVolume.class, RECREATE);
        click(panel, "OK");
        // The first confirmation is a Yes/No dialog, the second an input dialog. Typing "no" there
        // must send nothing.
        answer(null, "Yes", 10);
        answer("no", "OK", 10);
        // Gives the plug-in a second to send any request before the box is checked for no change.
        Thread.sleep(1000);
        synchronized (box.state) {
            assertEquals(0, box.state.status);
            assertEquals("RAID5", box.state.lds.get("0").raid);
        }

        click(panel, "OK");
        answer(null, "Yes", 10);
        answer("yes", "OK", 10);
        // The box's status goes to 1 while the recreate runs.
        assertTrue(waitFor(() -> box.state.status == 1, 10));
        VolumeList volumes = waitForShowing(VolumeList.class, 40);
        // The recreated RAID5 spans all four disks: 3 × 465 = 1395 GB.
        assertTrue(shows(volumes, "RAID5") && shows(volumes, "1395 GB"));
        assertFalse(box.state.folders.containsKey("MUSIC"));
    }

    @Test
    public void expandTheVolumeOntoTheFreeDisk() throws Exception {
        reopen();
        ExpandVolume panel = open(ExpandVolume.class, EXPAND);
        click(panel, "OK");
        answer(null, "Yes", 10);
        // actstat turns 1 once the expand starts, and the free disk "3" joins the volume's pids at
        // once.
        assertTrue(waitFor(() -> box.state.lds.get("0").actstat == 1, 10));
        assertEquals("0&1&2&3", box.state.pids(box.state.lds.get("0")));
        assertEquals(Arrays.asList(LIST_, EXPAND, STATUS), menu());
        assertTrue(waitFor(() -> find(panel, javax.swing.JProgressBar.class, b -> b.isShowing() && b.getValue() > 0) != null, 20));
        // The finish dialog's message is returned by answer() and checked here.
        assertEquals("Expansion finished.", answer(null, JOptionPane.OK_OPTION, 30));
        VolumeList volumes = waitForShowing(VolumeList.class, 20);
        assertTrue(shows(volumes, "1395 GB"));
        // After expanding there is no free disk, so Expand gives way to Recreate.
        assertEquals(Arrays.asList(LIST_, RECREATE, STATUS), menu());
    }

    @Test
    public void afterACreateTheBoxIsReachedOverAfpOnlyWithTheUsersPassword() throws Exception {
        assertTrue(VolumeConfiguration.checkFolderForReady());
        synchronized (box.state) {
            // Both changes to the admin password hold the state lock the server's handlers use.
            box.state.users.put("admin", "changed");
        }
        try {
            assertFalse(VolumeConfiguration.checkFolderForReady());
        } finally {
            // Restored in finally because the box is shared by all tests and box() does not reset
            // users.
            synchronized (box.state) {
                box.state.users.put("admin", "admin");
            }
        }
    }

    /**
     * Drops every logical drive and folder, and marks each disk unassigned with 255 as the ld that
     * navi_getPDinfo sends as extaryid.
     */
    static void noVolume(NasState s) {
        s.lds.clear();
        s.folders.clear();
        for (NasState.Disk d : s.disks.values()) {
            d.assstatus = 0;
            d.ld = 255;
        }
    }

    /** the stand-in back to its seed, then changed, once the plug-in's reads of the box have ended: a read begun
     * before the change would show its menu after the change */
    static void box(Consumer<NasState> change) throws Exception {
        // Scans every thread's stack every 100 ms for up to 30 seconds. Once no frame belongs to
        // VolumeData, the state is reset.
        assertTrue(waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(f -> VolumeData.class.getName().equals(f.getClassName())), 30));
        // The seed is reloaded from the file each time; status, users and keys are not touched
        // here.
        NasState seed = NasState.load(SEED);
        // Under the state's lock, so a request handled by the server never sees the box half
        // reset.
        synchronized (box.state) {
            box.state.disks.clear();
            box.state.disks.putAll(seed.disks);
            box.state.lds.clear();
            box.state.lds.putAll(seed.lds);
            box.state.folders.clear();
            box.state.folders.putAll(seed.folders);
            change.accept(box.state);
        }
    }

    /** clicks the plug-in again: it reads the box and offers its menu */
    static List<String> reopen() throws Exception {
        // Index 0 is the only plug-in the written list names.
        SwingUtilities.invokeAndWait(() -> find(main, PanelUp.class, p -> true).invokePlugin(0));
        // An empty task. Because invokeAndWait runs tasks in order, waiting for it lets the events
        // queued by invokePlugin run before the menu is read.
        SwingUtilities.invokeAndWait(() -> {
        });
        return menu();
    }

    /** the plug-in's menu as shown, read on the event thread: each resize of the menu's row that showing the plug-in
     * brings lays it out anew there, all its buttons taken off and put back one by one */
    static List<String> menu() throws Exception {
        List<String> names = new ArrayList<>();
        // Read on the event thread, so the menu cannot be laid out anew while it is walked.
        SwingUtilities.invokeAndWait(() -> collect(find(find(main, PanelCenter.class, p -> true), PanelPlugins.class, p -> true), names));
        return names;
    }

    static void collect(Component c, List<String> names) {
        // Only showing toggle buttons count, and their children are not searched. Names follow the
        // containers' component order, which is the order the assertions expect.
        if (c instanceof JToggleButton && c.isShowing()) {
            names.add(c.getName());
        } else if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, names);
            }
        }
    }

    static <T extends Component> T open(Class<T> type, String item) throws Exception {
        // Clicks the menu's toggle button named item, then waits for the panel of that type to
        // show.
        SwingUtilities.invokeAndWait(() -> find(main, JToggleButton.class, b -> item.equals(b.getName())).doClick());
        return waitForShowing(type, 20);
    }

    static <T extends Component> T waitForShowing(Class<T> type, int seconds) throws Exception {
        // The type's name is the failure message, so a timeout names the panel that never showed.
        assertTrue(type.getSimpleName(), waitFor(() -> find(main, type, Component::isShowing) != null, seconds));
        return find(main, type, Component::isShowing);
    }

    /** right click on the list, then its "Refresh Folder List" */
    static void refresh(Container panel) throws Exception {
        // The first showing list pane or tree in the panel gets the right click, at (5, 5), with
        // popupTrigger set.
        Component list = find(panel, Component.class, c -> c.isShowing()
                && (c instanceof com.alderia.smartNavi.commonUI.MercuryListPane || c instanceof JTree));
        SwingUtilities.invokeAndWait(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        assertTrue(waitFor(() -> find(main, JMenuItem.class, m -> m.isShowing()) != null, 5));
        // Clicks the first showing menu item anywhere in the main window, which is taken to be the
        // popup's only entry.
        SwingUtilities.invokeAndWait(() -> find(main, JMenuItem.class, m -> m.isShowing()).doClick());
    }

    /** the status list's tree: each branch with its disks */
    static String tree(VolumeStatusList panel) {
        // Root children are the branches and their children the disks. List.toString gives
        // "[Volume 1: [Disk1, Disk2, Disk3], Free Disk: [Disk4]]".
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) find(panel, JTree.class, t -> true).getModel().getRoot();
        List<String> branches = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode b = (DefaultMutableTreeNode) root.getChildAt(i);
            List<String> disks = new ArrayList<>();
            for (int j = 0; j < b.getChildCount(); j++) {
                disks.add(b.getChildAt(j).toString());
            }
            branches.add(b + ": " + disks);
        }
        return branches.toString();
    }

    static boolean shows(Container panel, String text) throws Exception {
        // Polls up to 10 seconds for a showing label containing the text. It returns false instead
        // of failing, so callers assert.
        return waitFor(() -> find(panel, JLabel.class, l -> l.isShowing() && l.getText() != null && l.getText().contains(text)) != null, 10);
    }

    static void click(Container panel, String text) throws Exception {
        // The button must be showing and enabled before it is clicked; the assertion message is
        // the button's text.
        assertTrue(text, waitFor(() -> find(panel, AbstractButton.class, b -> b.isShowing() && b.isEnabled() && text.equals(b.getText())) != null, 10));
        // invokeLater, not invokeAndWait: a click that opens a modal dialog would otherwise block
        // the test thread until the dialog closed, and answer() could never reach it.
        SwingUtilities.invokeLater(find(panel, AbstractButton.class, b -> text.equals(b.getText()))::doClick);
    }

    /** answers the option dialog that shows (typing into it first if asked); returns its message */
    static Object answer(String typed, Object option, int seconds) throws Exception {
        // Waits for a showing option pane and for Ui.modalsEntered() before touching the pane.
        assertTrue(waitFor(() -> pane() != null && Ui.modalsEntered(), seconds));
        JOptionPane pane = pane();
        Object message = pane.getMessage();
        SwingUtilities.invokeAndWait(() -> {
            if (typed != null) {
                // The input value is set before the value, because setting the value closes the
                // dialog and an input dialog then reads its input value.
                pane.setInputValue(typed);
            }
            pane.setValue(option);
        });
        // Waits up to 5 seconds for this pane to go, so a following answer() does not find the
        // same one; the result is not checked.
        waitFor(() -> pane() != pane, 5);
        return message;
    }

    static JOptionPane pane() {
        for (Window w : Window.getWindows()) {
            // Takes the first showing window, in Window.getWindows order, that holds a
            // JOptionPane.
            JOptionPane p = w.isShowing() ? find(w, JOptionPane.class, x -> true) : null;
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Checks every 100 ms, at most seconds × 10 times (10 seconds gives up to 100 sleeps),
        // then checks once more and returns that result; 0 seconds checks once.
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }
}
