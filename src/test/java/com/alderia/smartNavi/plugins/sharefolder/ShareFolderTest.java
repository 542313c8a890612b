/*
 * Drives the share folder plug-in from the program's start against three NasServer boxes in the
 * same JVM, and checks each action on their state and folder directories. Setup saves the plugin
 * list and config file, writes a plugin list naming ShareFolder, seeds the boxes from property
 * files with some keys changed, records the internet box's address in the config and builds Main.
 * Teardown stops the servers and restores both files byte for byte. Each test finds its box with
 * box, logs in with login, opens a page with open, and drives it through private fields,
 * dispatched mouse events and dialogs answered by Ui.answer, input and choose. The last two tests
 * call the user name encoder and the AFP login directly, with a loopback socket reading what the
 * login sends.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import static org.junit.Assert.*;
import static testsupport.Ui.find;

import com.alderia.smartNavi.commonAction.StringCoder;
import com.alderia.smartNavi.commonAction.afp.DHCast128AFPLogger;
import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelCenter;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.nas.NasServer;
import standin.nas.NasState;
import testsupport.Ui;

/**
 * The share folder plug-in from the program's start against stand-in boxes: an NS4600 on the LAN,
 * an NS4600 kept as internet box (127.0.0.3:8443, not on the LAN) and a VESSRAID with several ports.
 */
public class ShareFolderTest {

    /**
     * The plug-in's bundle; labels, menu texts and dialog messages are checked against it.
     */
    static final ResourceBundle B = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");
    static final Path DIR = Paths.get(System.getProperty("user.dir")), LIST = DIR.resolve("plugin/plugin.list"), CFG = DIR.resolve("db/config.cfg");
    /**
     * The plugin list and config as found before the run, or null when missing; restore puts each
     * one back or deletes it.
     */
    static byte[] list, cfg;
    static NasServer lan, net, vessraid;
    static Main main;

    @BeforeClass
    public static void start() throws Exception {
        Files.createDirectories(LIST.getParent());
        // Both files are read before anything is written, so the saved copies are the originals.
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        cfg = Files.exists(CFG) ? Files.readAllBytes(CFG) : null;
        Files.write(LIST, Arrays.asList("x;" + ShareFolder.class.getName() + ";ShareFolder.jar"));
        // The LAN box uses the seed unchanged, apart from its blank root line.
        lan = NasServer.start(seed("box", Map.of()), 443, 80);
        // The internet box gets its own address, MAC and host name, has bootp off and listens on
        // 8443, which matches the Internet NAS entry written below.
        net = NasServer.start(seed("box", Map.of("ip", "127.0.0.3", "mac", "02:00:00:4E:45:54", "hostname", "NETBOX", "bootp", "off")), 8443, 80);
        vessraid = NasServer.start(seed("vessraid", Map.of()), 443, 80);
        // PUBLIC on the internet box holds readme.txt with the 5 bytes "hello". The WAN tests
        // expect it in the table and download it.
        Files.write(new File(net.state.folders.get("PUBLIC").dir, "readme.txt").toPath(), "hello".getBytes());
        // Registers the internet box by address and port before the program starts.
        SmartDB.getInstance().setFieldToConfigFile("Internet NAS", "127.0.0.3:8443|");
        // no default box: the program's start would log in to it while this test logs in
        SmartDB.getInstance().setDefaultNasMAC("");
        SwingUtilities.invokeAndWait(() -> main = new Main());
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main), 30));
    }

    /** A copy of a seed in stubs/nas with some keys changed and its share folders in a temp dir. */
    static File seed(String name, Map<String, String> change) throws Exception {
        // A temp copy that is deleted when the JVM exits.
        Path seed = Files.createTempFile(name, ".properties");
        // Each root= line loses its value. A line whose key, the text before the first '=', is in
        // change gets the new value, so with change {hostname=NETBOX} a line hostname=X becomes
        // hostname=NETBOX. Any other line is kept.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("basedir"), "stubs/nas/" + name + ".properties")).stream()
                .map(l -> l.startsWith("root=") ? "root=" : change.containsKey(l.split("=")[0]) ? l.split("=")[0] + "=" + change.get(l.split("=")[0]) : l)
                .collect(Collectors.toList());
        // bootp is appended as an extra line, so it is set even when the seed has no such key; if
        // the seed has one, both lines are written.
        if (change.containsKey("bootp")) lines.add("bootp=" + change.get("bootp"));
        Files.write(seed, lines);
        seed.toFile().deleteOnExit();
        return seed.toFile();
    }

    @AfterClass
    public static void stop() throws Exception {
        lan.stop();
        net.stop();
        vessraid.stop();
        restore(LIST, list);
        restore(CFG, cfg);
    }

    static void restore(Path p, byte[] b) throws Exception {
        if (b == null) Files.deleteIfExists(p); else Files.write(p, b);
    }

    static NASData box(String alias, int type) throws Exception {
        // The JTree inside the DeviceTree, whose root children are the listed devices.
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        NASData[] found = new NASData[1];
        StringBuilder seen = new StringBuilder();
        java.util.function.BooleanSupplier listed = () -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // seen is reset on every poll, so a failure message shows only the last look at the
            // tree.
            seen.setLength(0);
            for (int i = 0; i < root.getChildCount(); i++) {
                Object o = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
                seen.append(o).append(o instanceof NASData ? "/" + ((NASData) o).getNASType() : "").append("; ");
                // Both alias and type must match, so NASBOX of type 16 and NETBOX of type 256 are
                // told apart.
                if (o instanceof NASData && alias.equals(((NASData) o).getAlias()) && ((NASData) o).getNASType() == type) found[0] = (NASData) o;
            }
            return found[0] != null;
        };
        // Ui.waitFor returns a boolean here. If the first wait finds nothing, a rescan is started
        // and the wait is repeated before the test fails.
        if (!Ui.waitFor(listed)) Ui.find(main, DeviceTree.class).rescanDevice(); // a box the first scan missed
        assertTrue(alias + " in " + seen, Ui.waitFor(listed));
        return found[0];
    }

    /** Logs in on the login panel; returns the plug-in's first page once it lists the box's folders. */
    static <T> T login(NASData nas, String user, String password, Class<T> page) throws Exception {
        PanelCenter center = Ui.find(main, PanelCenter.class);
        // Clearing the page on screen lets the wait below accept only the page that this login
        // brings up.
        center.clearSubMenuOnScreen();
        // configUser is run on the event thread with false, and this login relies on it bringing
        // up PanelLogin.
        SwingUtilities.invokeAndWait(() -> Ui.find(main, DeviceTree.class).configUser(nas, false));
        PanelLogin panel = PanelLogin.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            Ui.find(panel, JPasswordField.class).setText(password);
            // getClass() == JTextField.class skips JPasswordField, a JTextField subclass, so the
            // password is not overwritten. Only direct children of the panel are checked.
            for (Component c : panel.getComponents()) if (c.getClass() == JTextField.class) ((JTextField) c).setText(user);
        });
        // doLogin runs on the test thread and returns whether the login succeeded.
        assertTrue("login " + user, panel.doLogin());
        assertTrue(Ui.waitFor(() -> page.isInstance(center.getSubMenuOnScreen())));
        // The page is only returned after PUBLIC can be selected, which means the box's folder
        // list has loaded.
        select(center.getSubMenuOnScreen(), "PUBLIC");
        return page.cast(center.getSubMenuOnScreen());
    }

    /** Clicks the sub-item in the plug-in bar and returns the page it shows. */
    static <T> T open(String submenu, Class<T> type) throws Exception {
        PanelCenter center = Ui.find(main, PanelCenter.class);
        JToggleButton[] item = new JToggleButton[1];
        // the bar shows a part of the sub-items; its right arrow scrolls it
        assertTrue(submenu + " in the bar", Ui.waitFor(() -> {
            // find here is Ui.find with a predicate. A toggle button whose name equals the bundle
            // text ends the wait.
            if ((item[0] = find(center, JToggleButton.class, b -> B.getString(submenu).equals(b.getName()))) != null) return true;
            // Otherwise the enabled button placed EAST in a BorderLayout parent is taken as the
            // bar's right arrow and clicked, and the next poll looks again.
            JButton right = find(center, JButton.class, b -> b.isEnabled() && b.getParent().getLayout() instanceof BorderLayout
                    && BorderLayout.EAST.equals(((BorderLayout) b.getParent().getLayout()).getConstraints(b)));
            if (right != null) right.doClick();
            return false;
        }));
        // Clicked without waiting, so the test thread is free if the page opens a dialog.
        SwingUtilities.invokeLater(item[0]::doClick);
        assertTrue(submenu, Ui.waitFor(() -> type.isInstance(center.getSubMenuOnScreen())));
        return type.cast(center.getSubMenuOnScreen());
    }

    /** The first showing component of the type in any window, waited for. */
    static <T extends Component> T showing(Class<T> type, Predicate<T> p) throws Exception {
        Object[] found = new Object[1];
        assertTrue(type.getSimpleName(), Ui.waitFor(() -> {
            // Only showing windows are searched, and only components that are showing and pass the
            // predicate are accepted; the first match wins.
            for (Window w : Window.getWindows()) if (w.isShowing() && (found[0] = find(w, type, c -> c.isShowing() && p.test(c))) != null) return true;
            return false;
        }));
        return type.cast(found[0]);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    static void click(Object page, String name) throws Exception {
        // The field is cast to AbstractButton, so a name that holds anything else fails here.
        AbstractButton b = field(page, name);
        // Waits until the button is enabled, then clicks it later on the event thread, so a modal
        // dialog cannot block the test.
        assertTrue(name + " enabled", Ui.waitFor(b::isEnabled));
        SwingUtilities.invokeLater(b::doClick);
    }

    static void select(Object page, String item) throws Exception {
        MercuryListPane p = field(page, "folderListPane");
        // Waits until the list pane has a component for the item, so the selection is not made
        // before the list has loaded.
        assertTrue(item, Ui.waitFor(() -> p.getComponent(item) != null));
        SwingUtilities.invokeAndWait(() -> p.SelectedSmartObject(item));
    }

    /** A mouse click as the user's, on a table cell or (row -1) on the component's middle. */
    static void mouse(Component c, int row, int col, int button) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Row -1 uses the whole component. For a 200 by 100 pane the events land at (100, 50);
            // otherwise they land at the centre of the cell, spacing included.
            Rectangle r = row < 0 ? new Rectangle(c.getSize()) : ((JTable) c).getCellRect(row, col, true);
            // Press, release and click are sent in that order, as a real click produces them, so
            // listeners on any of the three react.
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, (int) r.getCenterX(), (int) r.getCenterY(), 1, false, button));
        });
    }

    /** Waits for the page's table to show the value, and for the loads other pages started to end. */
    static void loaded(JTable table, int row, int col, String value) throws Exception {
        // The value must still be there 1.5 s after first appearing, so a load that rewrites the
        // table later is caught before the test goes on.
        assertTrue(Ui.waitFor(() -> value.equals(table.getValueAt(row, col))));
        Thread.sleep(1500);
        assertTrue(Ui.waitFor(() -> value.equals(table.getValueAt(row, col))));
    }

    static void menu(String text) throws Exception {
        // The menu item is matched by its exact text in any showing window, then clicked without
        // waiting.
        JMenuItem item = showing(JMenuItem.class, i -> text.equals(i.getText()));
        SwingUtilities.invokeLater(item::doClick);
    }

    /** Types into the input dialog that shows and presses its OK option. */
    static void input(String text, Object ok) throws Exception {
        // getWantsInput picks out the input dialog, rather than a plain message.
        JOptionPane pane = showing(JOptionPane.class, JOptionPane::getWantsInput);
        assertTrue(Ui.waitFor(Ui::modalsEntered));
        SwingUtilities.invokeAndWait(() -> {
            // The input value is set before the value, because setting the value ends the dialog.
            pane.setInputValue(text);
            pane.setValue(ok);
        });
    }

    static void choose(File file) throws Exception {
        // The first showing file chooser is taken; approveSelection closes it with the chosen
        // file.
        JFileChooser chooser = showing(JFileChooser.class, c -> true);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    static String perms(NasServer box, String folder) {
        // Read under the box's lock, like every other access to its state here.
        synchronized (box.state) {
            NasState.Folder f = box.state.folders.get(folder);
            // Null when the folder does not exist. A TreeMap sorts the keys, so the string is
            // stable and '@' groups come before user names, as in {@guests=2, @staff=2, admin=2,
            // alice=1, bob=2}.
            return f == null ? null : new java.util.TreeMap<>(f.perms).toString();
        }
    }

    @Test
    public void listsTheLanBoxsFoldersForAdminAndUserInBigOrSmallIcons() throws Exception {
        ShareFolderList page = login(box("NASBOX", 16), "admin", "admin", ShareFolderList.class);
        // Selecting all three folders checks that the admin sees each of them.
        for (String f : new String[]{"DOWNLOAD", "MUSIC", "PUBLIC"}) select(page, f);
        MercuryListPane pane = field(page, "folderListPane");
        // A right click at the middle of the list pane opens its popup menu, whose Small icon item
        // switches the view.
        mouse(pane, -1, 0, MouseEvent.BUTTON3);
        menu(B.getString("Small icon"));
        assertTrue(Ui.waitFor(pane::isSmall));
        mouse(pane, -1, 0, MouseEvent.BUTTON3);
        // The refresh item reloads the list, and MUSIC must be listed again afterwards.
        menu(B.getString("reflashfolderlist"));
        assertTrue(Ui.waitFor(() -> pane.getComponent("MUSIC") != null));
        // bob logs in on the same box as a plain user.
        page = login(box("NASBOX", 16), "bob", "bob123", ShareFolderList.class);
        select(page, "PUBLIC");
        PanelCenter center = Ui.find(main, PanelCenter.class);
        assertTrue("a user gets the list and the map page only", Ui.waitFor(() -> find(center, JToggleButton.class, b -> B.getString("mapnetworkdrive").equals(b.getName())) != null
                && find(center, JToggleButton.class, b -> B.getString("createnewsharefolder").equals(b.getName())) == null));
    }

    @Test
    public void createsAFolderWithItsUsersPermissions() throws Exception {
        login(box("NASBOX", 16), "admin", "admin", ShareFolderList.class);
        CreateNewShareFolder page = open("createnewsharefolder", CreateNewShareFolder.class);
        JTable table = field(page, "permissionTable");
        // Waits for the permission table to fill before clicking; row 4 column 3 reading 2 marks
        // it as loaded.
        loaded(table, 4, 3, "2");
        mouse(table, 3, 2, MouseEvent.BUTTON1); // alice: read only
        assertEquals("alice", table.getValueAt(3, 0));
        assertEquals("1", table.getValueAt(3, 2));
        // The text is set synchronously on the event thread before createButton is clicked.
        SwingUtilities.invokeAndWait(() -> ((JTextField) fieldOf(page, "foldernameField")).setText("Photos"));
        click(page, "createButton");
        Ui.answer(B.getString("Yes"));
        // alice is the only entry set to 1; every other user and group keeps 2.
        assertTrue(perms(lan, "Photos"), Ui.waitFor(() -> "{@guests=2, @staff=2, admin=2, alice=1, bob=2}".equals(perms(lan, "Photos"))));
        // The new folder must also exist as a directory under VOLUME1 of the box's root.
        assertTrue(new File(lan.state.root, "VOLUME1/Photos").isDirectory());
    }

    @Test
    public void aFolderTheBoxRefusesIsNotReportedAsCreated() throws Exception {
        login(box("NASBOX", 16), "admin", "admin", ShareFolderList.class);
        CreateNewShareFolder page = open("createnewsharefolder", CreateNewShareFolder.class);
        loaded(field(page, "permissionTable"), 4, 3, "2");
        JTextField name = field(page, "foldernameField");
        // The name holds a slash, and the box refuses it.
        SwingUtilities.invokeAndWait(() -> name.setText("docs/2024"));
        click(page, "createButton");
        Ui.answer(B.getString("Yes"));
        // The name field being emptied marks the end of the create attempt; only then are the
        // status label and the box checked.
        assertTrue(Ui.waitFor(() -> name.getText().isEmpty()));
        assertEquals(B.getString("Fail to create new folder"), ((JLabel) field(page, "status")).getText());
        assertNull(perms(lan, "docs/2024"));
    }

    static Object fieldOf(Object o, String name) {
        try {
            return field(o, name);
        } catch (Exception e) {
            // Wraps reflection errors as AssertionError, so this can be used inside lambdas.
            throw new AssertionError(e);
        }
    }

    /** The program's message for a name, read off its dialog; nothing is created or changed. */
    static String refused(CreateNewShareFolder page, String name) throws Exception {
        // perms before and after must be equal: null stays null for a new name, and an existing
        // folder keeps its permissions.
        Object before = perms(lan, name);
        SwingUtilities.invokeAndWait(() -> ((JTextField) fieldOf(page, "foldernameField")).setText(name));
        click(page, "createButton");
        // Ui.answer presses OK and returns the dialog's message, which the test compares with the
        // bundle texts.
        Object message = Ui.answer(JOptionPane.OK_OPTION);
        assertEquals(name, before, perms(lan, name));
        return String.valueOf(message);
    }

    @Test
    public void theFolderNameRulesRefuseBadNames() throws Exception {
        login(box("NASBOX", 16), "admin", "admin", ShareFolderList.class);
        CreateNewShareFolder page = open("createnewsharefolder", CreateNewShareFolder.class);
        // Waits until createButton is enabled before the first name is tried.
        assertTrue(Ui.waitFor(() -> ((AbstractButton) fieldOf(page, "createButton")).isEnabled()));
        // A name with a space is refused with the message asking for a folder name.
        assertEquals(B.getString("Please enter folder name"), refused(page, "my docs"));
        // "music" differs from the listed MUSIC only in case, yet is refused as already existing.
        assertEquals(B.getString("Sorry.This Folder already existed"), refused(page, "music"));
        // WWW gets the same message as an existing folder.
        assertEquals("reserved", B.getString("Sorry.This Folder already existed"), refused(page, "WWW"));
        // Both "..." and a name with a backslash fail the restriction check.
        assertEquals(B.getString("Restriction"), refused(page, "..."));
        assertEquals(B.getString("Restriction"), refused(page, "a\\b"));
        // The letters a through u make 21 characters.
        assertEquals("21 characters are not taken", B.getString("Please enter folder name"), refused(page, "abcdefghijklmnopqrstu"));
    }

    @Test
    public void deletesAFolderAfterTypedYesButNoDefaultFolder() throws Exception {
        // OLD is added to the box's state together with a real directory, so the test can see that
        // both are removed.
        synchronized (lan.state) {
            NasState.Folder f = new NasState.Folder();
            f.name = "OLD";
            f.volume = "VOLUME1";
            f.dir = new File(lan.state.root, "VOLUME1/OLD");
            f.dir.mkdirs();
            lan.state.folders.put("OLD", f);
        }
        login(box("NASBOX", 16), "admin", "admin", ShareFolderList.class);
        DeleteShareFolder page = open("deletesharefolder", DeleteShareFolder.class);
        select(page, "PUBLIC");
        click(page, "deleteButton");
        JLabel status = field(page, "status");
        // PUBLIC is refused with a status message and no dialog.
        assertTrue(Ui.waitFor(() -> B.getString("This folder cannot be deleted").equals(status.getText())));
        select(page, "OLD");
        click(page, "deleteButton");
        Ui.answer(B.getString("Yes"));
        // Typing "no" into the second, typed confirmation keeps the folder.
        input("no", B.getString("OK"));
        // A fixed second, since a declined delete leaves nothing to poll for.
        Thread.sleep(1000);
        assertNotNull("kept without yes", perms(lan, "OLD"));
        click(page, "deleteButton");
        Ui.answer(B.getString("Yes"));
        // Typing "yes" deletes the folder from the box's state and its directory from disk.
        input("yes", B.getString("OK"));
        assertTrue(Ui.waitFor(() -> perms(lan, "OLD") == null));
        assertFalse(new File(lan.state.root, "VOLUME1/OLD").exists());
    }

    @Test
    public void setsUserAndGroupPermissions() throws Exception {
        login(box("NASBOX", 16), "admin", "admin", ShareFolderList.class);
        ShareFolderPermission page = open("sharefolderpermission", ShareFolderPermission.class);
        select(page, "DOWNLOAD");
        JTable table = field(page, "permissionTable");
        // Row 4 column 1 reading 1 marks the table as loaded for DOWNLOAD.
        loaded(table, 4, 1, "1");
        assertEquals("bob", table.getValueAt(4, 0));
        mouse(table, 4, 3, MouseEvent.BUTTON1); // bob: read and write
        mouse(table, 0, 2, MouseEvent.BUTTON1); // @guests: read only
        click(page, "modifyButton");
        // A click in column 3 gives 2 and one in column 2 gives 1, as the expected map shows for
        // bob and @guests; the other entries stay as they were.
        assertTrue(Ui.waitFor(() -> "{@guests=1, @staff=0, admin=2, alice=0, bob=2}".equals(perms(lan, "DOWNLOAD"))));
    }

    @Test
    public void theWanFileManagerListsAndMakesRenamesAndDeletesFolders() throws Exception {
        // alice logs in on the internet box, and login returns the WAN file manager page.
        WanNASFolderManager page = login(box("NETBOX", 256), "alice", "alice123", WanNASFolderManager.class);
        select(page, "PUBLIC");
        MercuryListPane shares = field(page, "folderListPane");
        assertNull("alice may not read DOWNLOAD", shares.getComponent("DOWNLOAD"));
        JTable table = field(page, "folderTable");
        // readme.txt is expected in row 1 once PUBLIC's contents have loaded.
        assertTrue(Ui.waitFor(() -> "readme.txt".equals(String.valueOf(table.getValueAt(1, 0)))));
        File dir = net.state.folders.get("PUBLIC").dir;
        // A left click and then a right click on row 5 open the popup, whose create item asks for
        // a name.
        mouse(table, 5, 0, MouseEvent.BUTTON1);
        mouse(table, 5, 0, MouseEvent.BUTTON3);
        menu(B.getString("create"));
        input("newdir", JOptionPane.OK_OPTION);
        // The wait passes only when the directory is on disk and the table shows it in row 1.
        assertTrue(Ui.waitFor(() -> new File(dir, "newdir").isDirectory() && "newdir".equals(String.valueOf(table.getValueAt(1, 0)))));
        mouse(table, 1, 0, MouseEvent.BUTTON1);
        mouse(table, 1, 0, MouseEvent.BUTTON3);
        menu("Rename");
        input("renamed", JOptionPane.OK_OPTION);
        assertTrue(Ui.waitFor(() -> new File(dir, "renamed").isDirectory() && "renamed".equals(String.valueOf(table.getValueAt(1, 0)))));
        mouse(table, 1, 0, MouseEvent.BUTTON1);
        mouse(table, 1, 0, MouseEvent.BUTTON3);
        menu(B.getString("delete"));
        // After the delete, row 1 shows readme.txt again and the directory is gone.
        assertTrue(Ui.waitFor(() -> !new File(dir, "renamed").exists() && "readme.txt".equals(String.valueOf(table.getValueAt(1, 0)))));
    }

    static int row(JTable table, String value) {
        // Returns the first row whose column 0 text equals the value, or -1 when none does.
        for (int i = 0; i < table.getRowCount(); i++) if (value.equals(String.valueOf(table.getValueAt(i, 0)))) return i;
        return -1;
    }

    @Test
    public void theWanFileManagerDeletesTheRightClickedFileNotTheSelectedOne() throws Exception {
        File dir = net.state.folders.get("PUBLIC").dir;
        File keep = new File(dir, "keep.txt"), drop = new File(dir, "drop.txt");
        Files.write(keep.toPath(), "keep".getBytes());
        Files.write(drop.toPath(), "drop".getBytes());
        try {
            WanNASFolderManager page = login(box("NETBOX", 256), "alice", "alice123", WanNASFolderManager.class);
            select(page, "PUBLIC");
            JTable table = field(page, "folderTable");
            // Both new files must be listed, in rows after row 0, before they are clicked.
            assertTrue(Ui.waitFor(() -> row(table, "keep.txt") > 0 && row(table, "drop.txt") > 0));
            // The left click selects keep.txt, and the right click is on drop.txt; the delete must
            // follow the right-clicked row.
            mouse(table, row(table, "keep.txt"), 0, MouseEvent.BUTTON1);
            mouse(table, row(table, "drop.txt"), 0, MouseEvent.BUTTON3);
            menu(B.getString("delete"));
            // Waits for either file to go, so deleting the wrong one fails the next assertion
            // instead of timing out.
            assertTrue("drop.txt deleted", Ui.waitFor(() -> !drop.exists() || !keep.exists()));
            assertTrue("keep.txt kept", keep.exists());
            assertFalse(drop.exists());
        } finally {
            // Both files are removed even when the test fails, so other tests see PUBLIC
            // unchanged.
            keep.delete();
            drop.delete();
        }
    }

    @Test
    public void theWanFileManagerUploadsAndDownloadsFiles() throws Exception {
        WanNASFolderManager page = login(box("NETBOX", 256), "alice", "alice123", WanNASFolderManager.class);
        select(page, "PUBLIC");
        JTable table = field(page, "folderTable");
        assertTrue(Ui.waitFor(() -> "readme.txt".equals(String.valueOf(table.getValueAt(1, 0)))));
        Path local = Files.createTempDirectory("local");
        // The local file name contains a space, and its 8 bytes "uploaded" give the remote length
        // checked below.
        Files.write(local.resolve("up load.txt"), "uploaded".getBytes());
        click(page, "uploadButton");
        choose(local.resolve("up load.txt").toFile());
        File remote = new File(net.state.folders.get("PUBLIC").dir, "up load.txt");
        // The upload must put an 8-byte file on the box and show it in row 2.
        assertTrue(Ui.waitFor(() -> remote.isFile() && remote.length() == 8 && "up load.txt".equals(String.valueOf(table.getValueAt(2, 0)))));
        // Selects readme.txt in row 1, then picks the local directory as the download target.
        mouse(table, 1, 0, MouseEvent.BUTTON1);
        click(page, "downloadButton");
        choose(local.toFile());
        assertTrue(Ui.waitFor(() -> Files.exists(local.resolve("readme.txt"))));
        assertEquals("hello", new String(Files.readAllBytes(local.resolve("readme.txt"))));
    }

    @Test
    public void theHostIpOfABoxWithSeveralPortsIsKeptInTheConfig() throws Exception {
        login(box("VESSRAID", 16), "admin", "admin", ShareFolderList.class);
        Setting page = open("Setting", Setting.class);
        JComboBox ports = field(page, "hostIPComboBox");
        // The VESSRAID seed lists four host addresses in the combo box.
        assertEquals(4, ports.getItemCount());
        SwingUtilities.invokeAndWait(() -> ports.setSelectedItem("127.0.0.3"));
        click(page, "hostIPSettingBtn");
        // Ui.answer returns the dialog's message, which must be the success text.
        assertEquals(B.getString("Setting is successful."), Ui.answer(JOptionPane.OK_OPTION));
        // The chosen address is stored under a key made of VessRAID_ShareFolder_ and the box's
        // MAC.
        assertEquals("127.0.0.3", new SmartDB().getFieldFromConfigFile("VessRAID_ShareFolder_02:00:00:56:52:44"));
    }

    @Test
    public void aUserNameEscapesEveryByteOfItsWideCharacters() {
        // Each UTF-8 byte becomes a backslash and three octal digits: two characters of three
        // bytes each give six escapes, and the one character written as a surrogate pair gives
        // four.
        assertEquals("\\344\\270\\255\\346\\226\\207", StringCoder.encode("\u4e2d\u6587"));
        assertEquals("\\360\\237\\230\\200", StringCoder.encode("\ud83d\ude00"));
    }

    @Test
    public void theAfpLoginStartsItsKeyOnAnEvenByteAfterAUserNameWithWideLetters() throws Exception {
        // on Mac OS the folders come from an AFP login; "J\u00f6rg" has 4 letters but 5 bytes
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Accepts one connection and reads two DSI requests. The first is skipped after an
            // empty reply header, and the payload of the second is returned.
            FutureTask<byte[]> request = new FutureTask<>(() -> {
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] header = new byte[16];
                    in.readFully(header);
                    // The payload length is the int at offset 8 of the 16-byte header, read
                    // big-endian, which is ByteBuffer's default.
                    in.readFully(new byte[ByteBuffer.wrap(header).getInt(8)]);
                    s.getOutputStream().write(new byte[16]);
                    in.readFully(header);
                    byte[] login = new byte[ByteBuffer.wrap(header).getInt(8)];
                    in.readFully(login);
                    return login;
                }
            });
            new Thread(request).start();
            // Logs in to the loopback socket on its chosen port with a user name whose UTF-8 form
            // has an odd byte count.
            DHCast128AFPLogger.login(server.getInetAddress().getHostAddress(), "J\u00f6rg", "secret", server.getLocalPort());
            // the login ends with the 16-byte public key
            assertEquals(0, (request.get(30, TimeUnit.SECONDS).length - 16) % 2);
        }
    }
}
