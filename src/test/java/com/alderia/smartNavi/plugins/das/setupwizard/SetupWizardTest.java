/*
 * Drives the DAS setup wizard end to end inside a real Main window, with a plug-in list naming
 * only the wizard and a das-standin.cfg file that gives the box's serial, RAID level and disks.
 * Class setup saves any existing plug-in list, writes the box and starts the program. Each test
 * rewrites the box, selects it in the device tree to open the wizard, and walks the pages by
 * clicking buttons on the event thread. Results are read back from the DSJNI RAID info, the
 * EVENTLOG_DAS table and the newest createRaid script in the temporary directory. The helpers poll
 * with bounded waits, so a missing page fails an assertion instead of hanging.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import static org.junit.Assert.*;
import static testsupport.Ui.find;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi.dialog.ProgressDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugins.dasmanagement.DasUi;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.Ui;

/** The DAS setup wizard from the program's start against the stand-in DAS box. */
public class SetupWizardTest {

    static final String SN = "DS-WIZ-016";
    static final Path DIR = Paths.get(System.getProperty("user.dir"));
    static final Path LIST = DIR.resolve("plugin/plugin.list");
    static Main main;
    /**
     * Bytes of the plug-in list found before the run, or null when there was none; unplug uses
     * this to write the file back or delete it.
     */
    static byte[] list;

    @BeforeClass
    public static void start() throws Exception {
        Files.createDirectories(LIST.getParent());
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        // The list holds one line, so the wizard is the first plug-in the box offers.
        Files.write(LIST, Arrays.asList("x;com.alderia.smartNavi.plugins.das.setupwizard.SetupWizard;SetupWizard_DAS.jar"));
        // The box is written before Main is built, so the program finds a four-disk box from its
        // start.
        box(4, 9);
        SwingUtilities.invokeAndWait(() -> main = new Main());
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main), 30));
    }

    @AfterClass
    public static void unplug() throws Exception {
        // Deletes the box state written by box().
        Files.deleteIfExists(DIR.resolve("das-standin.cfg"));
        if (list == null) {
            Files.deleteIfExists(LIST);
        } else {
            Files.write(LIST, list);
        }
    }

    @Test
    public void oneClickSetupCreatesTheRaidChosenByTheDiskCount() throws Exception {
        // Four 500 GB disks: the summary must offer RAID 5, and the script size is (4 - 1) × 500
        // GB = 1500000000000 bytes.
        box(4, 9);
        OneClickSetup page = openWizard();
        assertTrue(page.summaryLabel.getText().contains("Data Protection (RAID 5)"));
        // Counted before the click so the check below needs exactly one new 'RAID created.' row,
        // whatever earlier tests logged.
        int events = raidCreatedEvents();
        // invokeLater, not invokeAndWait: the click opens a modal confirmation that would block
        // the event-thread task until answered, and typeYes must answer it from this thread.
        SwingUtilities.invokeLater(page.okButton::doClick);
        typeYes();
        assertEquals("Failed to create the volume.", finish());
        assertEquals("10", raid().get("m_raidLevel"));
        assertEquals(events + 1, raidCreatedEvents());
        assertTrue(script().contains("\"APMFormat\" \"Journaled HFS+\" \"DS-" + SN + "\" 1500000000000b"));
    }

    @Test
    public void advancedSetupCreatesTheChosenRaidAndPartition() throws Exception {
        box(4, 9);
        openWizard();
        // The Advanced Setup button is found by its component name rather than its text, and is
        // waited for because it may appear after the page does.
        assertTrue(waitFor(() -> find(main, AbstractButton.class, b -> "Advanced Setup".equals(b.getName())) != null, 10));
        AbstractButton advanced = find(main, AbstractButton.class, b -> "Advanced Setup".equals(b.getName()));
        SwingUtilities.invokeLater(advanced::doClick);
        PartitionScheme scheme = shown(PartitionScheme.class);
        assertTrue(waitFor(() -> button(scheme, "Next").isEnabled(), 10));
        // GPT is picked by the radio's action command GPTFormat, the same string the summary and
        // the script line contain.
        click(find(scheme, AbstractButton.class, b -> "GPTFormat".equals(b.getActionCommand())));
        click(button(scheme, "Next"));
        CreateNewVolume volume = shown(CreateNewVolume.class);
        click(button(volume, "Manual"));
        click(button(volume, "Data Protection"));
        click(button(volume, "RAID 10"));
        click(button(volume, "Next"));
        FileSystemType fs = shown(FileSystemType.class);
        // The first visible JTextField is taken as the name field, and the format list is the
        // JComboBox holding five items.
        JTextField name = find(fs, JTextField.class, Component::isVisible);
        assertTrue(waitFor(() -> button(fs, "Next").isEnabled(), 10));
        SwingUtilities.invokeAndWait(() -> {
            // A 15-character name: with MS-DOS FAT32 chosen it is cut to its first 11 characters,
            // "MediaVolume", the FAT32 label limit, as the summary and script show.
            name.setText("MediaVolume2024");
            find(fs, JComboBox.class, c -> c.getItemCount() == 5).setSelectedItem("MS-DOS FAT32");
        });
        click(button(fs, "Next"));
        AdvancedSetup summary = shown(AdvancedSetup.class);
        String text = summary.summaryLabel.getText();
        assertTrue(text, text.contains("RAID 10") && text.contains("GPTFormat") && text.contains("MediaVolume, MS-DOS FAT32, 100%"));
        SwingUtilities.invokeLater(summary.okButton::doClick);
        typeYes();
        assertEquals("Failed to create the volume.", finish());
        assertEquals("6", raid().get("m_raidLevel"));
        // RAID 10 on four 500 GB disks keeps half, 2 × 500 GB = 1000000000000 bytes, which the
        // script carries as 1000000000000b.
        assertTrue(script().contains("\"GPTFormat\" \"MS-DOS FAT32\" \"MediaVolume\" 1000000000000b"));
    }

    @Test
    public void theRaidModeFollowsTheNumberOfDisks() throws Exception {
        openWizard();
        // For n disks, auto[n - 1] is the mode expected straight from Settings and after
        // determineRAIDAutomatically, and maximum[n - 1] the mode after asking for TYPE_RAID_MAXI,
        // where -1 means that request returns false and leaves the automatic mode; e.g. n = 2
        // expects 5, then true and 3, while n = 3 expects 9, then false and still 9.
        int[] auto = {0, 5, 9, 10}, maximum = {-1, 3, -1, 4};
        for (int n = 1; n <= 4; n++) {
            // Each pass rewrites the box with n disks at level 11, and a fresh Settings reads it;
            // isDSJNIFinished must be true before the counts are read.
            box(n, 11);
            Settings s = new Settings(MainResource.getInstance());
            assertTrue(waitFor(s::isDSJNIFinished, 10));
            assertEquals(n, s.getTotalDiskNumber());
            assertEquals(auto[n - 1], s.confirmRaidMode);
            s.determineRAIDAutomatically();
            assertEquals(auto[n - 1], s.confirmRaidMode);
            assertEquals(n == 1 ? "Single Disk" : "Data Protection", s.getRaldLevel());
            assertEquals(maximum[n - 1] >= 0, s.determineRaidManually(Settings.TYPE_RAID_MAXI));
            assertEquals(maximum[n - 1] >= 0 ? maximum[n - 1] : auto[n - 1], s.confirmRaidMode);
        }
    }

    @Test
    public void partitionNamesAreCheckedAndCutForFat32() throws Exception {
        FileSystemType fs = partitionPage();
        Settings s = fs.setting;
        JTextField name = find(fs, JTextField.class, Component::isVisible);
        AbstractButton next = button(fs, "Next");
        // The field starts with "DS-" plus the serial, here "DS-DS-WIZ-016".
        assertEquals("DS-" + SN, name.getText());

        // The document is edited directly so its length rule applies without key events: a
        // 33-character insert is dropped whole, a 32-character one is kept, and a 33rd character
        // at offset 32 is refused, so 32 is the maximum.
        Document doc = name.getDocument();
        doc.remove(0, doc.getLength());
        doc.insertString(0, "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456", null);
        assertEquals("33 characters refused", 0, doc.getLength());
        doc.insertString(0, "ABCDEFGHIJKLMNOPQRSTUVWXYZ012345", null);
        doc.insertString(32, "6", null);
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ012345", name.getText());

        // Next is judged after type(), which calls the field's key listeners by hand; three spaces
        // count as a blank name.
        type(name, "   ");
        assertFalse("a blank name is refused", next.isEnabled());
        type(name, "MediaVolume2024");
        assertTrue(next.isEnabled());
        SwingUtilities.invokeAndWait(() -> find(fs, JComboBox.class, c -> c.getItemCount() == 5).setSelectedItem("MS-DOS FAT32"));
        click(next);
        // A single partition gives one slice, whose name holds the FAT32 cut to 11 characters.
        SliceModel slice = (SliceModel) s.getSliceMap().values().iterator().next();
        assertEquals("MediaVolume", slice.getSliceName());
        // root.toShow being an AdvancedSetup means Next moved the wizard on to the summary.
        assertTrue(fs.root.toShow instanceof AdvancedSetup);
    }

    @Test
    public void eachPartitionIconShowsAndKeepsItsOwnNameAndFormat() throws Exception {
        FileSystemType fs = partitionPage();
        Settings s = fs.setting;
        AbstractButton next = button(fs, "Next");
        JTextField name = find(fs, JTextField.class, Component::isVisible);
        JComboBox format = find(fs, JComboBox.class, c -> c.getItemCount() == 5);
        MercuryListPane icons = find(fs, MercuryListPane.class);
        // One event-thread task makes two partitions, sets partition 1 to Photos and FAT32, then
        // selects icon 2.
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox) DasUi.field(fs, "jcbPartition")).setSelectedItem("2 Partitions");
            name.setText("Photos");
            format.setSelectedItem("MS-DOS FAT32");
            icons.SelectedSmartObject("Partition 2");
        });
        // Selecting partition 2 shows its own defaults, its label and Journaled HFS+, instead of
        // carrying over Photos.
        assertEquals("Partition 2", name.getText());
        assertEquals("Journaled HFS+", format.getSelectedItem());
        // Music is typed while partition 2 is selected, then partition 1 is reselected: Photos and
        // FAT32 must come back, and the final slices show Music kept for partition 2.
        SwingUtilities.invokeAndWait(() -> {
            name.setText("Music");
            icons.SelectedSmartObject("Partition 1");
        });
        assertEquals("Photos", name.getText());
        assertEquals("MS-DOS FAT32", format.getSelectedItem());
        click(next);
        List<String> slices = new ArrayList<>();
        for (Object o : s.getSliceMap().values()) {
            slices.add(((SliceModel) o).getSliceName() + ", " + ((SliceModel) o).getFileSystemType());
        }
        assertTrue(slices.toString(), slices.containsAll(Arrays.asList("Photos, MS-DOS FAT32", "Music, Journaled HFS+")));
    }

    /** the wizard's partition page over a box of four disks, once it has read them and its Next is on */
    static FileSystemType partitionPage() throws Exception {
        box(4, 9);
        openWizard();
        MainResource mr = MainResource.getInstance();
        // A separate Settings and RootPanel are built here, so the returned page's setting and
        // root are these objects.
        Settings s = new Settings(mr);
        assertTrue(waitFor(s::isDSJNIFinished, 10));
        // The one-element array carries the page out of the event-thread lambda.
        FileSystemType[] fs = new FileSystemType[1];
        SwingUtilities.invokeAndWait(() -> {
            RootPanel root = new RootPanel(mr, s);
            root.refreshUI(fs[0] = new FileSystemType(root, mr, s));
        });
        assertTrue(waitFor(button(fs[0], "Next")::isEnabled, 10));
        return fs[0];
    }

    /** the stand-in's state file: a box with n 500 GB disks and a RAID set at a CONFIRM_* level */
    static void box(int disks, int level) throws Exception {
        List<String> cfg = new ArrayList<>(Arrays.asList("serial = " + SN, "raid_level = " + level));
        // Ports are numbered from 0, so box(4, 9) writes port0 to port3.
        for (int i = 0; i < disks; i++) {
            cfg.add("port" + i + " = M, S" + i + ", F, 500, 38");
        }
        Files.write(DIR.resolve("das-standin.cfg"), cfg);
    }

    /** selects the box in the device tree: the wizard, its first plug-in, opens on One Click Setup */
    static OneClickSetup openWizard() throws Exception {
        // The page showing before the selection is kept so the wait below accepts only a new
        // OneClickSetup, not one left from an earlier test.
        OneClickSetup before = find(main, OneClickSetup.class, Component::isShowing);
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        assertTrue(waitFor(() -> Ui.node(tree, DASData.class) != null, 30));
        DefaultMutableTreeNode node = Ui.node(tree, DASData.class);
        // Clearing first makes the selection a real change even when the box node is already
        // selected, so the tree fires its selection event again.
        SwingUtilities.invokeAndWait(() -> {
            tree.clearSelection();
            tree.setSelectionPath(new TreePath(node.getPath()));
        });
        assertTrue(waitFor(() -> find(main, OneClickSetup.class, p -> p.isShowing() && p != before) != null, 20));
        OneClickSetup page = find(main, OneClickSetup.class, Component::isShowing);
        // okButton being enabled is taken as the page being ready for a click.
        assertTrue(waitFor(page.okButton::isEnabled, 10));
        return page;
    }

    static void typeYes() throws Exception {
        assertTrue(waitFor(() -> dialog(JOptionPane.class) != null && Ui.modalsEntered(), 10));
        Window w = dialog(JOptionPane.class);
        // The first JTextField in the confirmation gets "yes"; its OK button is then clicked and
        // waited on.
        SwingUtilities.invokeAndWait(() -> find(w, JTextField.class, f -> true).setText("yes"));
        click(button(w, "OK"));
    }

    /** waits for the end of the creation, then presses Finish; returns the last message */
    static String finish() throws Exception {
        // Waits up to 120 seconds for an enabled Finish; the first JLabel in the progress window
        // is then read as the last message.
        assertTrue(waitFor(() -> dialog(ProgressDialog.class) != null && button(dialog(ProgressDialog.class), "Finish").isEnabled() && Ui.modalsEntered(), 120));
        Window w = dialog(ProgressDialog.class);
        String message = find(w, JLabel.class, l -> true).getText();
        click(button(w, "Finish"));
        return message;
    }

    static Map<String, String> raid() {
        Map<String, String> map = new HashMap<>();
        // The call must return true; the map then holds the box's RAID fields such as m_raidLevel.
        assertTrue(DSJNI.getInstance().getDASRAIDInfoBySN(SN, map));
        return map;
    }

    static int raidCreatedEvents() throws Exception {
        // The connection is borrowed from the program's SmartDB and handed back in finally, even
        // if the query throws.
        Connection c = MainResource.getInstance().getSmartDB().getConnection();
        try {
            // SN is bound as a parameter; COUNT(*) always yields one row, so the result of
            // rs.next() is not checked.
            PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM EVENTLOG_DAS WHERE DASSN = ? AND EVENT = 'RAID created.'");
            ps.setString(1, SN);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            MainResource.getInstance().getSmartDB().releaseConnection(c);
        }
    }

    /** the newest createRaid*.sh script written to the temporary directory */
    static String script() throws Exception {
        Path newest = null;
        // Only names matching createRaid*.sh in java.io.tmpdir are scanned; the latest
        // modification time wins, and on a tie the first file seen is kept.
        try (java.nio.file.DirectoryStream<Path> dir = Files.newDirectoryStream(Paths.get(System.getProperty("java.io.tmpdir")), "createRaid*.sh")) {
            for (Path p : dir) {
                if (newest == null || Files.getLastModifiedTime(p).compareTo(Files.getLastModifiedTime(newest)) > 0) {
                    newest = p;
                }
            }
        }
        assertNotNull("a createRaid script was written", newest);
        // Read with the platform's default charset.
        return new String(Files.readAllBytes(newest));
    }

    static void type(JTextField field, String text) throws Exception {
        // setText changes the document but sends no key events, so each key listener gets a
        // synthetic space-key release to run the checks typing would.
        SwingUtilities.invokeAndWait(() -> {
            field.setText(text);
            for (KeyListener l : field.getKeyListeners()) {
                l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' '));
            }
        });
    }

    static void click(AbstractButton b) throws Exception {
        // Blocks until the click's listeners finish; clicks that open a modal dialog use
        // invokeLater in the tests instead.
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /**
     * Returns the first showing window that is of the given class or contains one, or null;
     * Window.getWindows also lists hidden windows, hence the isShowing test.
     */
    static Window dialog(Class<? extends Component> content) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && (content.isInstance(w) || find(w, content, c -> true) != null)) {
                return w;
            }
        }
        return null;
    }

    static <T extends Component> T shown(Class<T> type) throws Exception {
        // Up to 20 seconds for a showing component of that type; the class's simple name labels a
        // failure.
        assertTrue(type.getSimpleName(), waitFor(() -> find(main, type, Component::isShowing) != null, 20));
        return find(main, type, Component::isShowing);
    }

    static AbstractButton button(Container root, String text) {
        // Text is trimmed before the comparison, so spaces around a label do not matter.
        return find(root, AbstractButton.class, b -> text.equals(b.getText().trim()));
    }

    static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Polls every 100 ms up to seconds × 10 times, then checks once more, so waitFor(c, 10)
        // waits about 10 s at most and returns the final state.
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }
}
