package com.alderia.smartNavi.plugins.smartSYNC;

import static org.junit.Assert.*;
import static testsupport.Ui.find;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginUtil;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelCenter;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import com.alderia.smartNavi2.uiComponent.PanelPlugins;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.nas.NasServer;
import testsupport.Ui;

/**
 * SmartSYNC from the program's start: backups, schedules and restores against the stand-in NAS
 * found on the LAN and to local folders; the rsync port setting against a second stand-in reached
 * over the internet, whose rsync daemon listens on port 8873; the one-touch buttons of the NAS and
 * the stand-in DAS.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmartSYNCTest {

    /**
     * Buttons, menu items and dialogs are matched by the text this bundle gives for a key, so the
     * lookups follow whatever locale the bundle resolves to.
     */
    static final ResourceBundle B = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
    /**
     * LIST and CFG sit under the working directory and are changed by the run, so start() saves
     * their bytes and stop() puts them back; DAS is only written by h_ and is deleted in stop().
     */
    static final Path DIR = Paths.get(System.getProperty("user.dir")), LIST = DIR.resolve("plugin/plugin.list"),
            CFG = DIR.resolve("db/config.cfg"), DAS = DIR.resolve("das-standin.cfg");
    /**
     * The original contents, or null when the file did not exist, which tells stop() to delete the
     * file instead of rewriting it.
     */
    static byte[] list, cfg;
    /**
     * tmp is the root of everything the run creates; nas is the first server's root, whose shares
     * the tests read on disk; src holds a.txt and sub/b.txt and is the folder most tests back up.
     */
    static Path tmp, nas, src;
    /**
     * The local host name is one level of the path under which a backup stores its copies (see
     * copy).
     */
    static String host;
    /**
     * box is listed in the device tree as type 16 (found on the LAN) and internetBox as type 256
     * (taken from the config), as box(int) documents.
     */
    static NasServer box, internetBox;
    static Main main;

    @BeforeClass
    public static void start() throws Exception {
        // Needed on a fresh working directory, where the plugin folder may not exist yet and the
        // write below would fail.
        Files.createDirectories(LIST.getParent());
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        cfg = Files.exists(CFG) ? Files.readAllBytes(CFG) : null;
        // One semicolon-separated line naming the plug-in class and its jar replaces whatever list
        // was there before Main is built.
        Files.write(LIST, Arrays.asList("x;" + SmartSYNC.class.getName() + ";SmartSYNC.jar"));
        tmp = Files.createTempDirectory("smartsync");
        nas = tmp.resolve("nas");
        src = tmp.resolve("src");
        // Creating src/sub also creates src, so no separate call is needed for the parent.
        Files.createDirectories(src.resolve("sub"));
        Files.writeString(src.resolve("a.txt"), "a");
        Files.writeString(src.resolve("sub/b.txt"), "b");
        // The template server properties; each copy below only rewrites the lines it needs and
        // keeps the rest.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("basedir"), "stubs/nas/box.properties"));
        // Pointing root= at tmp/nas means a share such as PUBLIC shows up on disk as
        // nas/VOLUME1/PUBLIC, which the tests check directly.
        Files.write(tmp.resolve("box.properties"), lines.stream().map(l -> l.startsWith("root=") ? "root=" + nas : l).collect(Collectors.toList()));
        // The second copy moves the root to nas2 and changes the MAC so the two servers differ. It
        // also replaces the ip= line with three lines joined by newlines, which adds a bootp and
        // an rsyncport key beside the new address.
        Files.write(tmp.resolve("internet.properties"), lines.stream().map(l -> l.startsWith("root=") ? "root=" + tmp.resolve("nas2")
                : l.startsWith("ip=") ? "ip=127.0.0.2\nbootp=off\nrsyncport=8873" : l.startsWith("mac=") ? "mac=02:00:00:4E:41:54" : l).collect(Collectors.toList()));
        host = InetAddress.getLocalHost().getHostName();
        box = NasServer.start(tmp.resolve("box.properties").toFile(), 443, 80);
        internetBox = NasServer.start(tmp.resolve("internet.properties").toFile(), 443, -1);
        // The config entry points at the second server's address and port 443, which is how that
        // server comes to be listed as type 256.
        SmartDB.getInstance().setFieldToConfigFile("Internet NAS", "127.0.0.2:443|");
        // no default box: the program's start would log in to it while this test logs in
        SmartDB.getInstance().setDefaultNasMAC("");
        // The main window is built on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeAndWait(() -> main = new Main());
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main), 30));
        // A non-null ProgressMonitor instance is the sign that the plug-in's daemon has come up.
        assertTrue("the daemon started", Ui.waitFor(() -> ProgressMonitor.getInstance() != null));
        // The plug-in's clean_db command runs once, after the daemon is up and before the first
        // test.
        PluginUtil.getDefault().loadComponent(SmartSYNC.class.getName()).execCommand("clean_db", null);
    }

    @AfterClass
    public static void stop() throws Exception {
        // The servers are stopped before any files are restored or deleted.
        box.stop();
        internetBox.stop();
        Files.deleteIfExists(DAS);
        // For each file the original bytes are written back, or the file is removed if it did not
        // exist before the run.
        for (Path p : new Path[] {LIST, CFG}) {
            byte[] b = p == LIST ? list : cfg;
            if (b == null) Files.deleteIfExists(p); else Files.write(p, b);
        }
        // Reverse order visits children before their parents, for example tmp/src/sub/b.txt before
        // tmp/src/sub before tmp/src, because File.delete cannot remove a directory that still has
        // entries.
        Files.walk(tmp).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }

    /** The box as the device tree lists it: 16 found on the LAN, 256 the internet box of the config. */
    static NASData box(int type) throws Exception {
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        // The result is held in a one-element array because the polling lambda can only capture
        // effectively final locals.
        NASData[] found = new NASData[1];
        assertTrue("box " + type, Ui.waitFor(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // Only the root's direct children are scanned, and a later match replaces an earlier
            // one. The model is read from the test thread on every poll until a node of the type
            // appears.
            for (int i = 0; i < root.getChildCount(); i++) {
                Object o = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
                if (o instanceof NASData && ((NASData) o).getNASType() == type) found[0] = (NASData) o;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Logs alice in on the box; the program then opens the plug-in's first page. */
    static void login(int type) throws Exception {
        NASData nasData = box(type);
        PanelCenter center = Ui.find(main, PanelCenter.class);
        // Clearing the page first means the wait at the end cannot pass on a BackupSetup left on
        // screen by an earlier test.
        center.clearSubMenuOnScreen();
        SwingUtilities.invokeAndWait(() -> Ui.find(main, DeviceTree.class).configUser(nasData, false));
        PanelLogin panel = PanelLogin.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            Ui.find(panel, JPasswordField.class).setText("alice123");
            // JPasswordField extends JTextField, so matching the exact class JTextField picks the
            // user-name field and skips the password field.
            find(panel, JTextField.class, f -> f.getClass() == JTextField.class).setText("alice");
        });
        // doLogin is called directly on the test thread, and its boolean result is the login
        // outcome.
        assertTrue("login", panel.doLogin());
        assertTrue(Ui.waitFor(() -> center.getSubMenuOnScreen() instanceof BackupSetup));
    }

    /** Clicks the sub-item in the program's bar (scrolling the bar as needed) and returns the page it shows. */
    static <T> T open(String submenu, Class<T> type) throws Exception {
        PanelCenter center = Ui.find(main, PanelCenter.class);
        // Success means the page on screen has changed from this one and is of the requested type.
        Object before = center.getSubMenuOnScreen();
        int[] tries = {0};
        assertTrue(submenu, Ui.waitFor(() -> {
            PanelPlugins bar = Ui.find(center, PanelPlugins.class);
            JToggleButton item = find(bar, JToggleButton.class, b -> B.getString(submenu).equals(b.getName()));
            // When the item is absent from the bar, the EAST button is clicked on every poll to
            // scroll the bar. When the item is present, tries is incremented and the item is
            // clicked on polls 0, 20, 40 and so on. Short-circuit evaluation means tries only
            // counts polls that found the item.
            AbstractButton right = (AbstractButton) ((BorderLayout) bar.getLayout()).getLayoutComponent(BorderLayout.EAST);
            // one click on the item, again after 2 s if the bar was rebuilt under it
            if (center.getSubMenuOnScreen() == before && (item == null || tries[0]++ % 20 == 0)) SwingUtilities.invokeLater(item != null ? item::doClick : right::doClick);
            return center.getSubMenuOnScreen() != before && type.isInstance(center.getSubMenuOnScreen());
        }));
        return type.cast(center.getSubMenuOnScreen());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object page, String name) throws Exception {
        // getDeclaredField only sees fields declared by the page's own class, not inherited ones.
        Field f = page.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong expected type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) f.get(page);
    }

    static void click(Object page, String name) throws Exception {
        AbstractButton b = field(page, name);
        // A button is pressed only once it is enabled, because doClick on a disabled button does
        // nothing.
        assertTrue(name + " enabled", Ui.waitFor(b::isEnabled));
        SwingUtilities.invokeLater(b::doClick);
    }

    static void choose(Object page, String combo, Object item) throws Exception {
        JComboBox c = field(page, combo);
        // Combo models are filled after the page opens, so the item is waited for; the lookup uses
        // equals, which works for strings from the bundle and for folder paths alike.
        assertTrue(item + " offered", Ui.waitFor(() -> ((DefaultComboBoxModel) c.getModel()).getIndexOf(item) >= 0));
        SwingUtilities.invokeAndWait(() -> c.setSelectedItem(item));
    }

    /** A new backup page with the source folder dropped on it. */
    static BackupSetup backupPage(Path folder) throws Exception {
        BackupSetup page = open("Backup/Schedule", BackupSetup.class);
        MyTransferHandler handler = field(page, "handler");
        // The drag-and-drop is skipped by calling the page's transfer handler directly with a
        // Transferable that offers a one-file list holding the folder. importData must return
        // true, and it runs on the event thread like a real drop.
        SwingUtilities.invokeAndWait(() -> assertTrue(handler.importData((javax.swing.JComponent) fieldOf(page, "folderPanel"), new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return DataFlavor.javaFileListFlavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) {
                return Arrays.asList(folder.toFile());
            }
        })));
        // PUBLIC is the target every caller starts from; tests that need another folder choose it
        // afterwards.
        choose(page, "jcbFolderName", "PUBLIC");
        return page;
    }

    /** The copy of a source file in a backup folder: <target>/BACKUPDATA_<user>/<host><source path>. */
    static Path copy(Path target, String user, Path file) {
        // The string is joined by hand because the source path is absolute, and Path.resolve would
        // discard the target. For example, target nas/VOLUME1/PUBLIC, user u and file
        // /tmp/x/src/a.txt give nas/VOLUME1/PUBLIC/BACKUPDATA_u/<host>/tmp/x/src/a.txt.
        return Paths.get(target + "/BACKUPDATA_" + user + "/" + host + file);
    }

    /** Waits for the file and then for the end of the job. */
    static boolean arrives(Path file) throws Exception {
        // Up to 30 one-second waits for the file to appear.
        for (int i = 0; i < 30 && !Files.exists(file); i++) Thread.sleep(1000);
        // Then up to 30 more seconds while the backup pool reports rsync running, so the next step
        // does not start during a copy. The result only reports whether the file exists, even if
        // the job is still running after that wait.
        for (int i = 0; i < 30 && Schedule.getDoBackupPool().isRsyncProcessRunning(); i++) Thread.sleep(1000);
        return Files.exists(file);
    }

    /** Answers the option dialog showing the message. */
    static void answer(String message, Object option) throws Exception {
        JOptionPane[] pane = new JOptionPane[1];
        // A match is a showing window that holds a JOptionPane whose message equals the text,
        // either as a plain string or as the text of a JLabel message. Ui.modalsEntered() must
        // also hold. The pane is captured in the array as a side effect of the search.
        assertTrue(message, Ui.waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && (pane[0] = find(w, JOptionPane.class,
                p -> message.equals(p.getMessage() instanceof JLabel ? ((JLabel) p.getMessage()).getText() : p.getMessage()))) != null)
                && Ui.modalsEntered()));
        // Setting the value on the event thread closes the dialog with that answer. Callers pass
        // an Integer such as OK_OPTION for standard dialogs, or the bundle text of the button for
        // dialogs with custom options.
        SwingUtilities.invokeAndWait(() -> pane[0].setValue(option));
    }

    static void delete(Path p) throws Exception {
        // A missing path is skipped; otherwise the tree is deleted deepest entries first, as in
        // stop().
        if (Files.exists(p)) Files.walk(p).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
    }

    /** Saves the schedule set up on the page: daily at the given time, or weekly; with no time the Hour and Minute boxes are left as they open. */
    static void schedule(BackupSetup page, int type, Calendar at) throws Exception {
        // Clicking the schedule button opens the setting panel inside the page, which is then
        // found by walking the page's components.
        click(page, "scheduleButton");
        assertTrue(Ui.waitFor(() -> Ui.find(page, ScheduleSetting.class) != null));
        ScheduleSetting setting = Ui.find(page, ScheduleSetting.class);
        SwingUtilities.invokeAndWait(() -> {
            try {
                ((JComboBox) field(setting, "typeCB")).setSelectedIndex(type);
                // Hour and minute are selected as unpadded numbers, for example 9 and 5 for 09:05.
                // JComboBox.setSelectedItem leaves the selection unchanged when the item is not in
                // a non-editable list.
                if (at == null) return;
                ((JComboBox) field(setting, "hourCB")).setSelectedItem(String.valueOf(at.get(Calendar.HOUR_OF_DAY)));
                ((JComboBox) field(setting, "minuteCB")).setSelectedItem(String.valueOf(at.get(Calendar.MINUTE)));
            } catch (Exception e) {
                // The Runnable cannot throw checked exceptions, so a failed reflection lookup is
                // rethrown as an assertion failure.
                throw new AssertionError(e);
            }
        });
        // The Save button is found by its bundle text, and the dialog that follows is answered
        // below.
        SwingUtilities.invokeLater(find(setting, JButton.class, b -> B.getString("Save").equals(b.getText()))::doClick);
        answer(B.getString("Setting is successful."), JOptionPane.OK_OPTION);
    }

    static JTable scheduleTable() throws Exception {
        // Each call opens Schedule List afresh, so the returned table reflects schedules saved
        // since the last call.
        return field(open("Schedule List", ScheduleList.class), "jtScheduleList");
    }

    /** Answers the note the plug-in shows when a backup is queued. */
    static void started() throws Exception {
        answer(B.getString("Backup is start"), B.getString("Confirm"));
    }

    @Test
    public void a_theRsyncPortOfTheInternetBoxIsKeptAndUsed() throws Exception {
        // Type 256 is the second server; its files live under nas2.
        login(256);
        Setting setting = open("Setting", Setting.class);
        JTextField port = field(setting, "portTF");
        SwingUtilities.invokeAndWait(() -> port.setText("8873"));
        click(setting, "portSettingBtn");
        answer(B.getString("Setting is successful."), JOptionPane.OK_OPTION);
        open("Event Log", EventLog.class);
        // The port is read again after leaving the Setting page for Event Log and reopening it, so
        // the check covers the saved value and not just the text that was typed.
        assertEquals("8873", ((JTextField) field(open("Setting", Setting.class), "portTF")).getText());
        BackupSetup page = backupPage(src);
        choose(page, "jcbFolderName", "Home");
        click(page, "backupButton");
        started();
        // The copy has to land under the second server's root after the port is changed to the
        // rsyncport that server was configured with.
        assertTrue(arrives(copy(tmp.resolve("nas2/VOLUME1/homes/alice"), "alice", src.resolve("a.txt"))));
    }

    @Test
    public void b_aBackupRunsNowToHomeAShareAndALocalDrive() throws Exception {
        login(16);
        // A single page is reused for three targets in a row: Home, then PUBLIC, then a local
        // folder.
        BackupSetup page = backupPage(src);
        choose(page, "jcbFolderName", "Home");
        click(page, "backupButton");
        started();
        assertTrue(arrives(copy(nas.resolve("VOLUME1/homes/alice"), "alice", src.resolve("sub/b.txt"))));
        choose(page, "jcbFolderName", "PUBLIC");
        click(page, "backupButton");
        started();
        assertTrue(arrives(copy(nas.resolve("VOLUME1/PUBLIC"), "alice", src.resolve("a.txt"))));
        // Switching the destination to the local drive changes the folder list. The new folder is
        // then added to the combo model by hand, so no file chooser is needed.
        choose(page, "jcbDestination", B.getString("Local drive"));
        Path drive = Files.createDirectories(tmp.resolve("drive"));
        JComboBox folders = field(page, "jcbFolderName");
        SwingUtilities.invokeAndWait(() -> ((DefaultComboBoxModel) folders.getModel()).addElement(drive.toString()));
        choose(page, "jcbFolderName", drive.toString());
        click(page, "backupButton");
        started();
        assertTrue(arrives(copy(drive, "alice", src.resolve("sub/b.txt"))));
    }

    @Test
    public void ba_aFolderClickedOffIsKeptWhenDeleteIsPressed() throws Exception {
        login(16);
        // The page's folder panel, which after the drop shows one thumbnail for the source folder.
        PhotoPanel panel = (PhotoPanel) fieldOf(backupPage(src), "folderPanel");
        PhotoLabel label = Ui.find(panel, PhotoLabel.class);
        SwingUtilities.invokeAndWait(() -> {
            // the folder is picked, then a click beside it leaves it unpicked, then Delete is pressed
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                label.dispatchEvent(new MouseEvent(label, id, 0, 0, 5, 5, 1, false));
            // A point two pixels inside the panel's bottom-right corner; assertSame proves that
            // point hits the panel itself and not a thumbnail.
            int x = panel.getWidth() - 2, y = panel.getHeight() - 2;
            assertSame(panel, panel.getComponentAt(x, y));
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, x, y, 1, false));
            // Delete is sent to the panel after the second click, so only a folder still picked at
            // that moment may be removed.
            panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        });
        assertEquals("the folder stays", 1, panel.getThumbNailList().size());
    }

    @Test
    public void c_aScheduleIsListedRunsOnTimeStartsModifiesAndDeletes() throws Exception {
        login(16);
        BackupSetup page = backupPage(src);
        choose(page, "jcbFolderName", "MUSIC");
        Calendar at = Calendar.getInstance();
        // One minute ahead, or two when 40 s or more of the current minute have passed, which
        // leaves at least 20 s to save. For example, 10:15:45 gives 10:17. Only hour and minute
        // reach the schedule.
        at.add(Calendar.MINUTE, at.get(Calendar.SECOND) < 40 ? 1 : 2);
        schedule(page, 1, at);
        JTable table = scheduleTable();
        // Column 2 of the first row holds the target folder.
        assertEquals("MUSIC", table.getValueAt(0, 2));
        Path copy = copy(nas.resolve("VOLUME1/MUSIC"), "alice", src.resolve("a.txt"));
        // Up to 150 one-second waits, since the schedule fires only when its minute comes.
        for (int i = 0; i < 150 && !Files.exists(copy); i++) Thread.sleep(1000);
        assertTrue("ran on time", Files.exists(copy));
        // The copy is removed so that the Start button below has to make it again.
        delete(nas.resolve("VOLUME1/MUSIC/BACKUPDATA_alice"));
        ScheduleList list = (ScheduleList) SwingUtilities.getAncestorOfClass(ScheduleList.class, table);
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        click(list, "startButton");
        assertTrue(arrives(copy));
        // Modify opens a BackupSetup inside the list, which is then saved again as weekly at the
        // same time.
        click(list, "modifyButton");
        assertTrue(Ui.waitFor(() -> Ui.find(list, BackupSetup.class) != null));
        schedule(Ui.find(list, BackupSetup.class), 2, at);
        JTable modified = scheduleTable();
        assertEquals("Weekly", modified.getValueAt(0, 0));
        ScheduleList again = (ScheduleList) SwingUtilities.getAncestorOfClass(ScheduleList.class, modified);
        SwingUtilities.invokeAndWait(() -> modified.setRowSelectionInterval(0, 0));
        click(again, "deleteButton");
        answer("Are you sure?", JOptionPane.YES_OPTION);
        // An empty column 4 in a row marks a free slot, which i_ also relies on when it counts
        // schedules.
        assertTrue(Ui.waitFor(() -> "".equals(((JTable) fieldOf(again, "jtScheduleList")).getModel().getValueAt(0, 4))));
    }

    static Object fieldOf(Object page, String name) {
        try {
            // The same reflection read as field(), wrapped for lambdas and Runnables that cannot
            // throw checked exceptions.
            return field(page, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void d_aBackupIsRestoredToAFolder() throws Exception {
        login(16);
        // a second folder backed up beside the source; only the source is ticked below
        Path other = Files.createDirectories(tmp.resolve("other"));
        Files.writeString(other.resolve("c.txt"), "c");
        click(backupPage(other), "backupButton");
        started();
        assertTrue(arrives(copy(nas.resolve("VOLUME1/PUBLIC"), "alice", other.resolve("c.txt"))));
        Path restored = tmp.resolve("restored");
        restoreSourceTo(restored);
        // A restore lands under RestoreData_<user> followed by the source's absolute path.
        assertTrue(arrives(Paths.get(restored + "/RestoreData_alice" + src + "/sub/b.txt")));
        // The restore has to finish before the absence of the other folder means anything; while
        // rsync still runs, that folder could still arrive.
        assertTrue("restore ended", Ui.waitFor(() -> rsyncOf(restored) == 0));
        assertFalse("the folder not ticked is not restored", Files.exists(Paths.get(restored + "/RestoreData_alice" + other)));
    }

    @Test
    public void da_theShareListsItsBackupsAgainAfterTheSourceIsSwitchedToLocalDriveAndBack() throws Exception {
        login(16);
        RestoreSetup page = open("Restore", RestoreSetup.class);
        choose(page, "jcbFolderName", "PUBLIC");
        OutlineNode root = (OutlineNode) Ui.find(page, JTree.class).getModel().getRoot();
        JLabel busy = field(page, "busyMessageLB");
        // Whatever the first listing shows is not relied on; only the listing after switching away
        // and back is asserted.
        JComboBox source = field(page, "jcbDestination");
        // the first listing may be lost to the page's own loading (see d_): only waited for, the switch below is what is checked
        Ui.waitFor(() -> "".equals(busy.getText()) && child(root, "tmp") != null);
        choose(page, "jcbDestination", B.getString("Local drive"));
        // The local drive source lists a tree whose root path starts with /Users/.
        assertTrue(Ui.waitFor(() -> "".equals(busy.getText()) && root.toPathString().startsWith("/Users/")));
        // Item 0 of the source combo is the NAS, so selecting it returns to the share.
        choose(page, "jcbDestination", source.getItemAt(0));
        // The first child of the listing is tmp because backups keep the source's absolute path
        // under the host name, and the temporary tree is under /tmp.
        assertTrue("the share's backups listed", Ui.waitFor(() -> "".equals(busy.getText()) && child(root, "tmp") != null
                && ((OutlineNode) child(root, "tmp")).toPathString().equals("/PUBLIC/BACKUPDATA_alice/" + host + "/tmp"), 20));
    }

    @Test
    public void db_aBackupIsRestoredToAFolderWithASpaceInItsName() throws Exception {
        login(16);
        click(backupPage(src), "backupButton");
        started();
        assertTrue(arrives(copy(nas.resolve("VOLUME1/PUBLIC"), "alice", src.resolve("a.txt"))));
        Path restored = tmp.resolve("restored here");
        restoreSourceTo(restored);
        assertTrue(arrives(Paths.get(restored + "/RestoreData_alice" + src + "/sub/b.txt")));
        assertTrue("restore ended", Ui.waitFor(() -> rsyncOf(restored) == 0));
    }

    /** opens Restore, lists PUBLIC, ticks the source folder and restores it to the given folder */
    static void restoreSourceTo(Path restored) throws Exception {
        RestoreSetup page = open("Restore", RestoreSetup.class);
        choose(page, "jcbFolderName", "PUBLIC");
        JTree tree = Ui.find(page, JTree.class);
        OutlineNode root = (OutlineNode) tree.getModel().getRoot();
        // Up to three times, the folder list is switched to MUSIC and back to PUBLIC when the
        // expected tmp node does not show.
        JLabel busy = field(page, "busyMessageLB");
        // the share's backups, listed again when a first listing is lost to, or mixed up by, the page's own loading
        for (int i = 0; i < 3 && !Ui.waitFor(() -> "".equals(busy.getText()) && child(root, "tmp") != null
                && ((OutlineNode) child(root, "tmp")).toPathString().equals("/PUBLIC/BACKUPDATA_alice/" + host + "/tmp")); i++) {
            choose(page, "jcbFolderName", "MUSIC");
            Ui.waitFor(() -> "".equals(busy.getText()) && root.getChildCount() > 0);
            choose(page, "jcbFolderName", "PUBLIC");
        }
        // down the tree to the source folder, opening each node below the share the way the user does
        DefaultMutableTreeNode node = root;
        // Iterating a Path yields its name elements without the root, for example tmp, x, src for
        // /tmp/x/src; each element must be a child of the node before it.
        for (Path part : src) {
            DefaultMutableTreeNode parent = node;
            if (parent != root) {
                // the node lists itself when first counted, on a thread of its own; the opening lists it again
                SwingUtilities.invokeAndWait(parent::getChildCount);
                Ui.waitFor(() -> !((OutlineNode) parent).isScanSubNodeAilve());
                SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(parent.getPath())));
            }
            // a listing lost to the node's own loading thread: the node lists itself again
            for (int j = 0; j < 3 && parent != root && !Ui.waitFor(() -> child(parent, part.toString()) != null); j++) {
                // reload makes the node list itself again, up to three times, when the expected
                // child has not appeared.
                SwingUtilities.invokeAndWait(((OutlineNode) parent)::reload);
                Ui.waitFor(() -> !((OutlineNode) parent).isScanSubNodeAilve());
                SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(parent.getPath())));
            }
            Ui.waitFor(() -> child(parent, part.toString()) != null);
            assertNotNull(part.toString(), child(parent, part.toString()));
            node = child(parent, part.toString());
        }
        DefaultMutableTreeNode target = node;
        Rectangle[] at = {null};
        // Each poll scans the visible rows for the target. If it is not shown, the parent is
        // expanded on a later event-thread turn and the next poll looks again.
        assertTrue("the folder shows", Ui.waitFor(() -> {
            for (int i = 0; i < tree.getRowCount(); i++) if (tree.getPathForRow(i).getLastPathComponent() == target) at[0] = tree.getRowBounds(i);
            if (at[0] == null) SwingUtilities.invokeLater(() -> tree.expandPath(new TreePath(((DefaultMutableTreeNode) target.getParent()).getPath())));
            return at[0] != null;
        }));
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = at[0];
            // A single MOUSE_CLICKED five pixels inside the row's bounds ticks the folder.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false));
            ((AbstractButton) fieldOf(page, "specificRB")).setSelected(true);
            ((JTextField) fieldOf(page, "specificTF")).setText(restored.toString());
        });
        click(page, "restoreBtn");
        answer("Are you sure?", JOptionPane.YES_OPTION);
    }

    /**
     * The first child whose toString equals the name, or null when no child matches or the node
     * has no children.
     */
    static DefaultMutableTreeNode child(DefaultMutableTreeNode node, String name) {
        for (int i = 0; i < node.getChildCount(); i++)
            if (name.equals(node.getChildAt(i).toString())) return (DefaultMutableTreeNode) node.getChildAt(i);
        return null;
    }

    @Test
    public void e_theEventLogListsTheBackupsAndIsSaved() throws Exception {
        login(16);
        // the oldest rows: one without a description, then a complete one
        sql("INSERT INTO SYNCEVENTLOG VALUES('2000-01-02', '10:00:00', 'ERROR', 'NAS', '', 0, 'k')",
                "INSERT INTO SYNCEVENTLOG VALUES('2000-01-01', '10:00:00', 'INFO', 'NAS', 'oldest', 7, 'k')");
        // The two inserted rows carry the oldest dates, so the complete row is expected to be
        // written last, after the row whose description is empty.
        EventLog log = open("Event Log", EventLog.class);
        assertTrue(Ui.waitFor(() -> {
            JTable table = (JTable) fieldOf(log, "jtEventList");
            // At least one row whose column 2 ends with the completion text shows that earlier
            // backups reached the log.
            for (int i = 0; i < table.getRowCount(); i++) if (String.valueOf(table.getValueAt(i, 2)).endsWith("is completed.")) return true;
            return false;
        }));
        click(log, "saveButton");
        JFileChooser[] chooser = new JFileChooser[1];
        assertTrue(Ui.waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && (chooser[0] = Ui.find(w, JFileChooser.class)) != null)));
        Path saved = tmp.resolve("events.txt");
        SwingUtilities.invokeAndWait(() -> {
            chooser[0].setSelectedFile(saved.toFile());
            chooser[0].approveSelection();
        });
        assertTrue(Ui.waitFor(() -> Files.exists(saved)));
        // A short pause after the file appears, before the first read.
        Thread.sleep(500);
        assertTrue(Files.readString(saved).contains("INFO\t|Backup " + src + " to "));
        // read() returns an empty string on an IOException, so this polls until the final line
        // holds the timestamp, level, description and number of the complete row, joined by tab
        // and bar and ended by CRLF.
        assertTrue("every column of each complete row", Ui.waitFor(() -> read(saved).endsWith("01/01/2000 10:00:00\t|INFO\t|oldest\t|7\r\n")));
    }

    @Test
    public void eb_aFullEventLogIsWrittenToAFileBeforeItIsEmptied() throws Exception {
        login(16);
        String home = System.getProperty("user.home");
        // The home folder is redirected to tmp so that archived() finds the written files in
        // tmp/log; the finally block restores it.
        System.setProperty("user.home", tmp.toString());
        try {
            // A single statement inserts 1000 rows, numbered 0 to 999, so finding the last one
            // proves the whole table was written out.
            sql("INSERT INTO SYNCEVENTLOG VALUES " + java.util.stream.IntStream.range(0, 1000)
                    .mapToObj(i -> "('2000-01-01', '10:00:00', 'INFO', 'NAS', 'old event " + i + "', 0, 'k')").collect(Collectors.joining(", ")));
            // the page counts the rows when it opens and every 30 s
            open("Event Log", EventLog.class);
            // The wait is 40, longer than the 30 s between counts.
            assertTrue("written to a file", Ui.waitFor(() -> archived().contains("|old event 999\t|"), 40));
        } finally {
            System.setProperty("user.home", home);
        }
    }

    @Test
    public void ec_theEventLogTableChangesOnTheEventThreadOnly() throws Exception {
        login(16);
        List<Thread> others = new java.util.concurrent.CopyOnWriteArrayList<>();
        RepaintManager before = RepaintManager.currentManager(main);
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                // Only repaint requests made off the event thread with an EventLog frame on the
                // stack are recorded. Every request still reaches the default handling.
                if (!SwingUtilities.isEventDispatchThread() && Arrays.stream(Thread.currentThread().getStackTrace())
                        .anyMatch(f -> EventLog.class.getName().equals(f.getClassName()))) others.add(Thread.currentThread());
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        try {
            EventLog log = open("Event Log", EventLog.class);
            // At least 50 rows are waited for before the recorded threads are checked.
            assertTrue(Ui.waitFor(() -> ((JTable) fieldOf(log, "jtEventList")).getRowCount() >= 50));
            assertEquals("changed off the event thread", List.of(), others);
        } finally {
            // The previous manager is put back even when an assertion fails, so later tests
            // repaint normally.
            RepaintManager.setCurrentManager(before);
        }
    }

    @Test
    public void ed_theEventLogPageAndTheTimerOutliveALogThatCannotBeRead() throws Exception {
        login(16);
        // Renaming the table makes every read of the log fail, while the finally block puts it
        // back for the tests that follow.
        sql("RENAME TABLE SYNCEVENTLOG TO SYNCEVENTLOG_AWAY");
        try {
            EventLog log = open("Event Log", EventLog.class);
            // With the table gone, the page still shows 50 rows.
            assertTrue("the empty list shows", Ui.waitFor(() -> ((JTable) fieldOf(log, "jtEventList")).getRowCount() == 50));
            java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
            // A java.util.Timer stops for good once one of its tasks throws, so a task that runs
            // here shows that the failed reads did not kill the shared timer.
            MainResource.getInstance(null).getScheduleTimer().schedule(new java.util.TimerTask() {
                public void run() {
                    ran.countDown();
                }
            }, 0);
            assertTrue("the timer still runs", ran.await(10, java.util.concurrent.TimeUnit.SECONDS));
        } finally {
            sql("RENAME TABLE SYNCEVENTLOG_AWAY TO SYNCEVENTLOG");
        }
    }

    /** The files the event log was written to in the home folder's log folder. */
    static String archived() {
        File[] files = tmp.resolve("log").toFile().listFiles();
        // An empty string when the log folder does not exist; otherwise the contents of every file
        // in it, joined.
        return files == null ? "" : Arrays.stream(files).map(f -> read(f.toPath())).collect(Collectors.joining());
    }

    static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    static void sql(String... statements) throws Exception {
        Connection c = SmartDB.getInstance().getConnection();
        try {
            // Statements run in the order given on one pooled connection, which is released in the
            // finally block even when a statement fails.
            for (String s : statements) c.createStatement().execute(s);
        } finally {
            SmartDB.getInstance().releaseConnection(c);
        }
    }

    @Test
    public void f_cancelStopsTheRunningRsync() throws Exception {
        login(16);
        Path big = Files.createDirectories(tmp.resolve("big"));
        try (RandomAccessFile f = new RandomAccessFile(big.resolve("big.bin").toFile(), "rw")) {
            // 30L << 30 is 32,212,254,720 bytes, large enough that the copy is still running when
            // the cancel lands.
            f.setLength(30L << 30);
        }
        BackupSetup page = backupPage(big);
        choose(page, "jcbFolderName", "Home");
        click(page, "backupButton");
        started();
        ProgressMonitor monitor = open("Progress Monitor", ProgressMonitor.class);
        // The cancel is only clicked once an rsync process naming the big folder is running.
        assertTrue(Ui.waitFor(() -> rsyncOf(big) > 0));
        click(monitor, "cancelButton");
        answer(B.getString("Are you sure?"), B.getString("Yes"));
        answer(B.getString("Action is stop"), JOptionPane.OK_OPTION);
        assertTrue("rsync ended", Ui.waitFor(() -> rsyncOf(big) == 0));
        // A copy smaller than the source shows that the transfer stopped partway.
        assertTrue(Files.size(copy(nas.resolve("VOLUME1/homes/alice"), "alice", big.resolve("big.bin"))) < 30L << 30);
        delete(nas.resolve("VOLUME1/homes/alice/BACKUPDATA_alice"));
    }

    static long rsyncOf(Path folder) {
        // The command line is absent for some processes, and orElse("") drops those, so the get()
        // that follows only runs where a line is present. The folder is matched as a substring of
        // that line.
        return ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains("rsync -rltv") && p.info().commandLine().get().contains(folder.toString())).count();
    }

    @Test
    public void g_theNasOneTouchButtonRunsTheStoredSchedules() throws Exception {
        login(16);
        Calendar at = Calendar.getInstance();
        // Twelve hours ahead, so the schedule cannot fire by itself during the test.
        at.add(Calendar.HOUR_OF_DAY, 12);
        schedule(backupPage(src), 1, at);
        // Removing the earlier copies means only the one-touch run can bring a.txt back.
        delete(nas.resolve("VOLUME1/PUBLIC/BACKUPDATA_alice"));
        // The button is pressed through the NAS server's bootp endpoint.
        box.bootp.oneTouch(3);
        assertTrue(arrives(copy(nas.resolve("VOLUME1/PUBLIC"), "alice", src.resolve("a.txt"))));
    }

    @Test
    public void h_theDasOneTouchButtonRunsItsSchedules() throws Exception {
        Path drive = Files.createDirectories(tmp.resolve("dasdrive"));
        Connection c = SmartDB.getInstance().getConnection();
        try {
            // A device row, a schedule row and a backup-tree row are written straight into the
            // database, all keyed to device 90, so no UI is involved.
            c.createStatement().execute("INSERT INTO CONFIG VALUES(90, '00:00:00:00:00:00', 'user', '', 'DS-SYNC-1')");
            c.createStatement().execute("INSERT INTO BKSCHEDULE VALUES(1, 0, 3, 0, '" + drive + "', 0, 90, 'DS-SYNC-1', '00:00:00:00:00:00', 16777216)");
            c.createStatement().execute("INSERT INTO BACKUPTREE VALUES('', '', '" + src + "', 1, 90)");
        } finally {
            SmartDB.getInstance().releaseConnection(c);
        }
        // The DAS file names the same serial as the config row and turns on one-touch.
        Files.write(DAS, Arrays.asList("serial = DS-SYNC-1", "onetouch = 1"));
        assertTrue(arrives(copy(drive, "user", src.resolve("a.txt"))));
    }

    @Test
    public void i_theFifthScheduleIsTheLast() throws Exception {
        login(16);
        // Each pass opens the list again and adds a daily schedule at the default time, until row
        // 4 (the fifth slot) is filled.
        while (scheduleTable().getModel().getValueAt(4, 4).equals("")) {
            schedule(backupPage(src), 1, null);
        }
        // The fifth row shows the default time, since null leaves Hour and Minute as the boxes
        // open.
        assertEquals(" At 00:00 everyday.", scheduleTable().getValueAt(4, 3));
        BackupSetup page = backupPage(src);
        click(page, "scheduleButton");
        answer(B.getString("Maximal schedules has reached."), JOptionPane.OK_OPTION);
    }

    @Test
    public void j_schedulesAreDueAtTheirTime() throws Exception {
        // Schedule is built on its own, outside the UI, to test its time checks directly.
        Schedule s = new Schedule(MainResource.getInstance(null));
        // With more than 55 s gone, waiting 6 s moves into the next minute, so the hour and minute
        // read below stay current for every check.
        if (Calendar.getInstance().get(Calendar.SECOND) > 55) Thread.sleep(6000);
        Calendar now = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so day runs from 0 to 6, and (day + 1) %
        // 7 is tomorrow.
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE), day = now.get(Calendar.DAY_OF_WEEK) - 1;
        assertTrue(s.DailyBackupCheck("1", "" + hour, "" + minute));
        assertFalse(s.DailyBackupCheck("1", "" + hour, "" + (minute + 1) % 60));
        assertTrue(s.WeeklyBackupCheck("1", "" + hour, "" + minute, "" + day));
        assertFalse(s.WeeklyBackupCheck("1", "" + hour, "" + minute, "" + (day + 1) % 7));
        // An interval of 1 is due only at minute 0, and an interval of 5 only at minute 0 of an
        // hour divisible by 5. For example, 15:00 is due for both, 16:00 only for the first, and
        // 15:30 for neither.
        assertEquals(minute == 0, s.IntervalBackupCheck("1", "1"));
        assertEquals(minute == 0 && hour % 5 == 0, s.IntervalBackupCheck("1", "5"));
    }

    @Test
    public void k_aScheduleOfALocalV4BoxRunsOnTime() throws Exception {
        Path drive = Files.createDirectories(tmp.resolve("v4drive"));
        Calendar at = Calendar.getInstance();
        // The same lead as in c_: at least 20 s before the scheduled minute.
        at.add(Calendar.MINUTE, at.get(Calendar.SECOND) < 40 ? 1 : 2);
        sql("INSERT INTO CONFIG VALUES(191, 'V4_0', 'user', '', 'V4_0')",
                "INSERT INTO BKSCHEDULE VALUES(1, 0, " + at.get(Calendar.HOUR_OF_DAY) + ", " + at.get(Calendar.MINUTE)
                        + ", '" + drive + "', 0, 191, 'V4_0', 'V4_0', 16777216)",
                "INSERT INTO BACKUPTREE VALUES('', '', '" + src + "', 1, 191)");
        Path copy = copy(drive, "user", src.resolve("a.txt"));
        // Up to 150, covering the wait for the scheduled minute and the copy.
        assertTrue("ran on time", Ui.waitFor(() -> Files.exists(copy), 150));
    }

    @Test
    public void l_theShareListsItsBackupsAgainWhenReloaded() throws Exception {
        login(16);
        click(backupPage(src), "backupButton");
        started();
        assertTrue(arrives(copy(nas.resolve("VOLUME1/PUBLIC"), "alice", src.resolve("a.txt"))));
        RestoreSetup page = open("Restore", RestoreSetup.class);
        choose(page, "jcbFolderName", "PUBLIC");
        OutlineNode root = (OutlineNode) Ui.find(page, JTree.class).getModel().getRoot();
        JLabel busy = field(page, "busyMessageLB");
        // The first listing must show the tmp node before the reload is tried.
        assertTrue("listed", Ui.waitFor(() -> "".equals(busy.getText()) && child(root, "tmp") != null));
        // The reload runs on the event thread. The listing must then finish and show tmp again.
        SwingUtilities.invokeAndWait(root::reload);
        assertTrue("listed again", Ui.waitFor(() -> !root.isScanSubNodeAilve() && child(root, "tmp") != null));
    }
}
