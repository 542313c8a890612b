/*
 * Drives the Volume Configuration plug-in inside a real Main window against a das-standin.cfg that
 * lists the box's serial, RAID level, RAID member ports and one line per disk port. Each test
 * rewrites that file with box(), reopens the plug-in by reselecting the box in the device tree so
 * the panels show the new state, and moves between the Volume List and RAID Status List submenus.
 * Results are checked from the labels and RAID tree the panels show, and from port status read
 * through DSJNI. Confirmations are answered by typing into their text field, and every wait polls
 * for a bounded time.
 */
package com.alderia.smartNavi.plugins.das.volumeconfiguration;

import static org.junit.Assert.*;
import static testsupport.Ui.find;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginUtil;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Ui;

/** Volume Configuration on the stand-in DAS box, from the program's start. */
public class VolumeConfigurationTest {

    static final String SN = "DS-VOL-017";
    static final Path DIR = Paths.get(System.getProperty("user.dir"));
    static final Path LIST = DIR.resolve("plugin/plugin.list");
    /**
     * Three 500 GB disks on ports 0 to 2, all members of a level-9 set; the last number on each
     * port line is the temperature the panel shows, so port 0 gives 38℃ / 100℉.
     */
    static final String HEALTHY = "raid_level = 9|raid_ports = 0,1,2|port0 = ST3500320AS, 9QM01, SD15, 500, 38"
            + "|port1 = ST3500320AS, 9QM02, SD15, 500, 39|port2 = ST3500320AS, 9QM03, SD15, 500, 40";
    /**
     * The same set with port 2 missing, plus rebuild_seconds = 8, which the rebuild test's
     * 15-second wait exceeds.
     */
    static final String DEGRADED = "rebuild_seconds = 8|raid_level = 9|raid_ports = 0,1,2"
            + "|port0 = ST3500320AS, 9QM01, SD15, 500, 38|port1 = ST3500320AS, 9QM02, SD15, 500, 39";
    /**
     * A fourth 500 GB disk on port 3 with status=5, the value the erase test reads back as
     * m_portStatus before erasing.
     */
    static final String UNUSED_4 = "|port3 = WDC WD5000AAKS, WD-04, 01.03B01, 500, 37, status=5";
    static Main main;
    static byte[] list;

    @BeforeClass
    public static void start() throws Exception {
        Files.createDirectories(LIST.getParent());
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        // The list names only this plug-in, so it is the one the box opens.
        Files.write(LIST, Arrays.asList("x;com.alderia.smartNavi.plugins.das.volumeconfiguration.VolumeConfiguration_DAS;VolumeConfiguration_DAS.jar"));
        box(HEALTHY);
        SwingUtilities.invokeAndWait(() -> main = new Main());
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main), 30));
    }

    @AfterClass
    public static void unplug() throws Exception {
        Files.deleteIfExists(DIR.resolve("das-standin.cfg"));
        if (list == null) {
            Files.deleteIfExists(LIST);
        } else {
            Files.write(LIST, list);
        }
    }

    @Test
    public void raidStatusListShowsTheSetItsDisksAndEachDisksTemperatureAndSmart() throws Exception {
        // smart=fail on port 3 is reported as S.M.A.R.T. Error; ports without it show S.M.A.R.T.
        // Healthy.
        box(HEALTHY + "|port3 = WDC WD5000AAKS, WD-04, 01.03B01, 500, 37, smart=fail");
        RAIDStatusList panel = openRaidList();
        assertEquals("[RAID Config: [Disk1, Disk2, Disk3], Free Disk: [Disk4]]", tree(panel));
        // Three 500 GB disks in RAID5 hold two disks of data: 2 × 500000000000 bytes ÷ 2^30 ≈
        // 931.3, shown as 931 GB; one disk alone gives 465.66, shown as 465 GB.
        assertTrue(shows(panel, "RAID5") && shows(panel, "931 GB"));
        select(panel, "Disk4");
        assertTrue(shows(panel, "WDC WD5000AAKS") && shows(panel, "465 GB") && shows(panel, "FREE"));
        // Fahrenheit is C × 9 / 5 + 32 cut to a whole number: 37 gives 98.6, shown as 98; 38 gives
        // 100.4, shown as 100; 45 gives 113.
        assertTrue(shows(panel, "37\u2103 / 98\u2109") && shows(panel, "S.M.A.R.T. Error"));
        select(panel, "Disk1");
        assertTrue(shows(panel, "38\u2103 / 100\u2109") && shows(panel, "S.M.A.R.T. Healthy") && shows(panel, "ACTIVE"));
    }

    @Test
    public void temperaturesAreReadAgainWhenTheListIsOpenedAgainAndAFailedReadIsHidden() throws Exception {
        box(HEALTHY + "|port3 = WDC WD5000AAKS, WD-04, 01.03B01, 500, 37");
        select(openRaidList(), "Disk4");
        // Going to Volume List and back to RAID Status List makes the list read temperatures
        // again, so 45 must replace the 37 read first.
        box(HEALTHY + "|port3 = WDC WD5000AAKS, WD-04, 01.03B01, 500, 45");
        submenu(VolumeList.class, "Volume List");
        RAIDStatusList panel = submenu(RAIDStatusList.class, "RAID Status List");
        select(panel, "Disk4");
        assertTrue(shows(panel, "45\u2103 / 113\u2109"));
        // A temperature of 0 is the failed read here.
        box(HEALTHY + "|port3 = WDC WD5000AAKS, WD-04, 01.03B01, 500, 0");
        submenu(VolumeList.class, "Volume List");
        select(panel = submenu(RAIDStatusList.class, "RAID Status List"), "Disk4");
        assertTrue("a failed read keeps the last temperature", shows(panel, "45\u2103 / 113\u2109"));
    }

    @Test
    public void degradedAndOfflineRaidsAreShownAsSuch() throws Exception {
        box(DEGRADED);
        RAIDStatusList panel = openRaidList();
        // Two of three members present shows as Critical and keeps the 931 GB size.
        assertTrue(shows(panel, "Critical") && shows(panel, "931 GB"));
        // Only port 0 of the three members is left: the set shows as Offline with an Unknown size,
        // while its level still reads RAID5.
        box("raid_level = 9|raid_ports = 0,1,2|port0 = ST3500320AS, 9QM01, SD15, 500, 38");
        panel = openRaidList();
        assertTrue(shows(panel, "Offline") && shows(panel, "Unknown") && shows(panel, "RAID5"));
    }

    @Test
    public void rebuildOntoAnUnusedDiskAfterTypingYes() throws Exception {
        box(DEGRADED + UNUSED_4);
        RAIDStatusList panel = openRaidList();
        // With port 2 missing, the status=5 disk on port 3 is listed under Invalid RAID Disk
        // rather than Free Disk, and becomes the rebuild target.
        assertEquals("[RAID Config: [Disk1, Disk2], Invalid RAID Disk: [Disk4]]", tree(panel));
        select(panel, "RAID Config");
        click(panel, "Rebuild");
        answer("yes");
        // The disk's m_portStatus must reach "3" within 5 s and then "0" within 15 s before the
        // tree shows Disk4 in the set.
        assertTrue(waitFor(() -> "3".equals(disk(3).get("m_portStatus")), 5));
        assertTrue(waitFor(() -> "0".equals(disk(3).get("m_portStatus")), 15));
        assertTrue(waitFor(() -> tree(panel).equals("[RAID Config: [Disk1, Disk2, Disk4]]"), 20));
    }

    @Test
    public void rebuildTakesTheUnusedDiskNotAFailedOneOnALowerPort() throws Exception {
        // Port 2 is back with status=4 on a lower port than the unused disk; the rebuild must
        // still use port 3, and port 2 must keep "4".
        box(DEGRADED + "|port2 = ST3500320AS, 9QM03, SD15, 500, 40, status=4" + UNUSED_4);
        RAIDStatusList panel = openRaidList();
        select(panel, "RAID Config");
        click(panel, "Rebuild");
        answer("yes");
        assertTrue(waitFor(() -> "3".equals(disk(3).get("m_portStatus")), 5));
        assertEquals("4", disk(2).get("m_portStatus"));
    }

    @Test
    public void eraseTakesOnlyATypedYes() throws Exception {
        box(HEALTHY + UNUSED_4);
        RAIDStatusList panel = openRaidList();
        select(panel, "Disk4");
        click(panel, "Erase");
        // Anything but yes brings up an "Input error." message whose OK is clicked, and the disk's
        // status stays "5".
        answer("no");
        assertTrue(waitFor(() -> window(w -> find(w, JLabel.class, l -> "Input error.".equals(l.getText())) != null) != null && Ui.modalsEntered(), 10));
        SwingUtilities.invokeAndWait(() -> find(window(w -> true), AbstractButton.class, b -> "OK".equals(b.getText())).doClick());
        assertEquals("5", disk(3).get("m_portStatus"));

        click(panel, "Erase");
        answer("yes");
        // After yes the status becomes "10" and the panel closes; opening the list again shows
        // Disk4 as a free disk.
        assertTrue(waitFor(() -> "10".equals(disk(3).get("m_portStatus")), 20));
        assertTrue(waitFor(() -> !panel.isShowing(), 10));
        assertEquals("[RAID Config: [Disk1, Disk2, Disk3], Free Disk: [Disk4]]", tree(openRaidList()));
    }

    @Test
    public void volumeListShowsNoDiskOrNoVolume() throws Exception {
        // An empty string still writes one empty line after the serial, leaving no port lines.
        box("");
        assertTrue(shows(openVolumeList(), "No Disk"));
        box(HEALTHY);
        assertTrue(shows(openVolumeList(), "There is no volume on the DAS."));
    }

    @Test
    public void aFreeDiskIsComparedWithTheRaidMembers() throws Exception {
        box(HEALTHY + UNUSED_4);
        openVolumeList();
        // The plug-in is loaded and initialised apart from the one on screen so
        // freeDriveLargeThanRAIDMember can be called directly; a 500 GB free disk against 500 GB
        // members gives true, a 250 GB one false.
        VolumeConfiguration_DAS plugin = (VolumeConfiguration_DAS) PluginUtil.getDefault().loadComponent(VolumeConfiguration_DAS.class.getName());
        plugin.init(MainResource.getInstance());
        assertTrue(plugin.freeDriveLargeThanRAIDMember());
        box(HEALTHY + "|port3 = WDC WD2500, WD-04, 01.03B01, 250, 37, status=5");
        openVolumeList();
        assertFalse(plugin.freeDriveLargeThanRAIDMember());
    }

    /** the stand-in's state file, lines split at "|" */
    static void box(String lines) throws Exception {
        List<String> cfg = new ArrayList<>(Arrays.asList("serial = " + SN));
        // Splitting on the regex \| turns each "|" into a new line; the serial is always the first
        // line.
        cfg.addAll(Arrays.asList(lines.split("\\|")));
        Files.write(DIR.resolve("das-standin.cfg"), cfg);
    }

    /** selects the box in the device tree: its only plug-in opens on the volume list */
    static VolumeList openVolumeList() throws Exception {
        // The panel showing before is kept so the wait returns only a newly shown VolumeList.
        VolumeList before = find(main, VolumeList.class, Component::isShowing);
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        assertTrue(waitFor(() -> Ui.node(tree, DASData.class) != null, 30));
        // Clearing first makes reselecting the same node a real selection change.
        SwingUtilities.invokeAndWait(() -> {
            tree.clearSelection();
            tree.setSelectionPath(new TreePath(Ui.node(tree, DASData.class).getPath()));
        });
        assertTrue(waitFor(() -> find(main, VolumeList.class, p -> p.isShowing() && p != before) != null, 20));
        return find(main, VolumeList.class, Component::isShowing);
    }

    static RAIDStatusList openRaidList() throws Exception {
        openVolumeList();
        return submenu(RAIDStatusList.class, "RAID Status List");
    }

    static <T extends Component> T submenu(Class<T> type, String name) throws Exception {
        // Submenu buttons are found by component name; the click runs on the event thread before
        // the wait for a showing panel of that type.
        SwingUtilities.invokeAndWait(() -> find(main, AbstractButton.class, b -> name.equals(b.getName())).doClick());
        assertTrue(name, waitFor(() -> find(main, type, Component::isShowing) != null, 20));
        return find(main, type, Component::isShowing);
    }

    /** the RAID tree as the list shows it: each branch with its disks */
    static String tree(RAIDStatusList panel) {
        // The first JTree in the panel is read through its model, so collapsed branches count too;
        // each node's toString is its label, giving text like "[RAID Config: [Disk1, Disk2], Free
        // Disk: [Disk4]]".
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

    static void select(RAIDStatusList panel, String node) throws Exception {
        JTree tree = find(panel, JTree.class, t -> true);
        SwingUtilities.invokeAndWait(() -> {
            // Only visible rows are searched, so the node's branch must be expanded; if several
            // rows match, the last one ends up selected.
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (tree.getPathForRow(row).getLastPathComponent().toString().equals(node)) {
                    tree.setSelectionRow(row);
                }
            }
        });
    }

    static boolean shows(Container panel, String text) throws Exception {
        // Waits up to 10 s for a showing label whose text contains the string, so partial text
        // such as "931 GB" matches.
        return waitFor(() -> find(panel, JLabel.class, l -> l.isShowing() && l.getText() != null && l.getText().contains(text)) != null, 10);
    }

    static void click(Container panel, String text) throws Exception {
        assertTrue(text, waitFor(() -> find(panel, AbstractButton.class, b -> b.isShowing() && text.equals(b.getText())) != null, 10));
        // invokeLater lets the click open a modal confirmation without blocking this thread, which
        // then answers it.
        SwingUtilities.invokeLater(find(panel, AbstractButton.class, b -> text.equals(b.getText()))::doClick);
    }

    /** types into the confirmation and presses OK */
    static void answer(String typed) throws Exception {
        // A showing option-pane window with a visible text field, and Ui.modalsEntered, must both
        // hold before typing.
        assertTrue(waitFor(() -> window(w -> find(w, JTextField.class, f -> f.isShowing()) != null) != null && Ui.modalsEntered(), 10));
        Window w = window(x -> find(x, JTextField.class, f -> f.isShowing()) != null);
        SwingUtilities.invokeAndWait(() -> {
            find(w, JTextField.class, f -> true).setText(typed);
            // Text and OK run in one event-thread task, so the typed answer is in place when OK is
            // handled.
            find(w, AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
        });
    }

    static Map<String, String> disk(int port) {
        Map<String, String> map = new HashMap<>();
        // Ports count from 0, so disk(3) is port3, listed as Disk4.
        assertTrue(DSJNI.getInstance().getDASDiskInfoBySN(SN, port, map));
        return map;
    }

    static Window window(Predicate<Window> test) {
        for (Window w : Window.getWindows()) {
            // Only showing option-pane windows other than the main window are considered; the
            // first that passes the test is returned, or null.
            if (w.isShowing() && w != main && find(w, JOptionPane.class, p -> true) != null && test.test(w)) {
                return w;
            }
        }
        return null;
    }

    static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Polls every 100 ms up to seconds × 10 times, then checks once more, so the result is the
        // condition's final value.
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }
}
