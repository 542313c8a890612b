/*
 * Drives the media center plug-in from the program's start. Class setup saves and replaces
 * plugin.list and db/config.cfg and starts the NAS server from a copy of box.properties with its
 * root= line cleared. It copies the sample clip so the video folder holds two, then starts Main
 * and waits for the box in the device tree. The tests run in name order and share the library page
 * that test b opens: login with DLNA off, browsing, playlist editing through the tree, table,
 * popup menus and a real mouse drag, name checks, playback, screen modes, then a switch of
 * MediaCenter's static settings to local folders and back. Helpers reach private fields by
 * reflection and confirm results both in the UI and in the box's dlna_get_playlist answers.
 * Teardown shuts the player, stops the box and restores the files.
 */
package com.alderia.smartNavi.plugins.mediacenter;

import static org.junit.Assert.*;

import com.alderia.multimedia.mplayer.ControllerPanel;
import com.alderia.multimedia.mplayer.ViewerPanel;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelCenter;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.nas.NasServer;
import testsupport.Ui;

/**
 * The media center from the program's start against the stand-in NAS: its DLNA library of one
 * song and two clips (the samples the box ships and a copy), played by Debian's mplayer.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MediaCenterTest {

    /**
     * Expected messages are read from the plug-in's own bundle, so the assertions match the text
     * actually shown.
     */
    static final ResourceBundle B = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.mediacenter.resource.MainBundle");
    static final Path DIR = Paths.get(System.getProperty("user.dir")), LIST = DIR.resolve("plugin/plugin.list"), CFG = DIR.resolve("db/config.cfg");
    /**
     * Saved contents of plugin.list and config.cfg, each null when the file did not exist so stop
     * deletes it instead.
     */
    static byte[] list, cfg;
    static Path seed;
    static NasServer box;
    static Main main;
    static NASData nas;

    @BeforeClass
    public static void start() throws Exception {
        Files.createDirectories(LIST.getParent());
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        cfg = Files.exists(CFG) ? Files.readAllBytes(CFG) : null;
        Files.deleteIfExists(CFG); // no box remembered: the test logs in
        Files.write(LIST, Arrays.asList("x;" + MediaCenter.class.getName() + ";MediaCenter.jar"));
        seed = Files.createTempFile("box", ".properties");
        // Every line starting with "root=" becomes a bare "root="; all other lines are copied
        // unchanged.
        Files.write(seed, Files.readAllLines(Paths.get(System.getProperty("basedir", "../.."), "stubs/nas/box.properties")).stream()
                .map(l -> l.startsWith("root=") ? "root=" : l).collect(Collectors.toList()));
        box = NasServer.start(seed.toFile(), 443, 80);
        Path video = box.state.root.toPath().resolve("APP/DLNA/video");
        // The copy sorts after "Test Card", so the video table shows Card in row 0 and Pattern in
        // row 1, and the player's next goes from Card to Pattern.
        Files.copy(video.resolve("Test Card.avi"), video.resolve("Test Pattern.avi"));
        SwingUtilities.invokeAndWait(() -> main = new Main());
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main), 30));
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        assertTrue("the box is found", Ui.waitFor(() -> Ui.node(tree, NASData.class) != null));
        // Kept for configUser, which opens the login panel for this box.
        nas = (NASData) Ui.node(tree, NASData.class).getUserObject();
    }

    @AfterClass
    public static void stop() throws Exception {
        // The player is shut only when a library page is still open; lib() is null otherwise.
        if (lib() != null) lib().shutdownMediaPlayer();
        box.stop();
        Files.delete(seed);
        // Each file gets its saved bytes back, or is deleted when there were none.
        for (Path p : new Path[] {LIST, CFG}) {
            byte[] b = p == LIST ? list : cfg;
            if (b == null) Files.deleteIfExists(p); else Files.write(p, b);
        }
    }

    /** Logs in on the login panel (on a thread: the plug-in may ask first); the program then opens the media center. */
    static Thread login(String user, String password) throws Exception {
        // Clearing the current page first means lib() afterwards returns only a page opened by
        // this login.
        Ui.find(main, PanelCenter.class).clearSubMenuOnScreen();
        SwingUtilities.invokeAndWait(() -> Ui.find(main, DeviceTree.class).configUser(nas, false));
        PanelLogin panel = PanelLogin.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            Ui.find(panel, JPasswordField.class).setText(password);
            Ui.textField(panel).setText(user);
        });
        // doLogin runs on its own thread because it can wait on a question dialog; test b answers
        // it with Ui.answer and then joins.
        Thread t = new Thread(panel::doLogin);
        t.start();
        return t;
    }

    static MediaLibrary lib() {
        // Null when Main is not built yet or the page on screen is not a MediaLibrary.
        Object page = main == null ? null : Ui.find(main, PanelCenter.class).getSubMenuOnScreen();
        return page instanceof MediaLibrary ? (MediaLibrary) page : null;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o instanceof Class ? null : o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static JTree tree() { return field(lib(), "jtMediaTree"); }

    static JTable table() { return field(lib(), "jtMediaTable"); }

    /**
     * The player controller is a static field of MediaLibrary, so it is read through the class.
     */
    static ControllerPanel controller() { return field(MediaLibrary.class, "cpMediaPlayer"); }

    static ViewerPanel viewer() { return controller().getMPlayer(); }

    /**
     * The box's raw answer listing playlists under oid 0; the tests search it for "filename=" and
     * "type=500" entries.
     */
    static String playlists() { return box.answer("ident=dlna_get_playlist&oid=0"); }

    /** The tree path of node names under the hidden root, e.g. "Playlist", "Road Trip". */
    static TreePath path(String... names) {
        // Names are matched against each child's toString; if several children share a name the
        // last one wins, and null comes back when the root or any name is missing.
        JTree tree = tree();
        Object node = tree.getModel().getRoot();
        if (node == null) return null;
        TreePath p = new TreePath(node);
        for (String name : names) {
            Object found = null;
            for (int i = 0; i < tree.getModel().getChildCount(node); i++)
                if (tree.getModel().getChild(node, i).toString().equals(name)) found = tree.getModel().getChild(node, i);
            if (found == null) return null;
            p = p.pathByAddingChild(node = found);
        }
        return p;
    }

    /** Selects the node: the table shows what it holds. */
    static void select(String... names) throws Exception {
        // Waits until the path resolves before selecting it.
        assertTrue(String.join("/", names), Ui.waitFor(() -> path(names) != null));
        TreePath p = path(names);
        SwingUtilities.invokeAndWait(() -> {
            tree().setSelectionPath(p);
            // Scrolling makes the node visible so the bounds used by node() give a point that can
            // be clicked.
            tree().scrollPathToVisible(p);
        });
    }

    static String cell(int row, int column) {
        // String.valueOf turns an empty cell into "null" instead of throwing in the comparisons.
        return String.valueOf(table().getValueAt(row, column));
    }

    static void click(Component c, Point at, int button, int count) throws Exception {
        // Posts a single MOUSE_CLICKED straight to the component, with no press or release; a
        // right click also sets BUTTON3_DOWN_MASK so code reading the modifiers sees the right
        // button.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : 0, at.x, at.y, count, false, button)));
    }

    /** Right-clicks at the point and chooses the item of the popup menu that shows. */
    static void menu(Component c, Point at, String item) throws Exception {
        click(c, at, MouseEvent.BUTTON3, 1);
        // A one-element array lets the polling lambda hand the found item back.
        JMenuItem[] found = new JMenuItem[1];
        assertTrue(item, Ui.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && (found[0] = find(w, JMenuItem.class, item)) != null && found[0].isShowing()) return true;
            return false;
        }));
        SwingUtilities.invokeLater(() -> {
            // Clearing the selected menu path closes the popup before the item's action runs.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            found[0].doClick();
        });
    }

    /** The first component of the type showing the text. */
    static <T extends Component> T find(Component root, Class<T> type, String text) {
        // Buttons are compared by getText and anything else is cast to JLabel, so only those two
        // kinds are expected; the search is depth-first and returns the first showing match.
        if (type.isInstance(root) && root.isShowing() && String.valueOf(root instanceof AbstractButton ? ((AbstractButton) root).getText() : ((JLabel) root).getText()).contains(text))
            return type.cast(root);
        if (root instanceof java.awt.Container)
            for (Component c : ((java.awt.Container) root).getComponents()) {
                T t = find(c, type, text);
                if (t != null) return t;
            }
        return null;
    }

    /**
     * Integer halves, e.g. x 10 and width 21 give 20.
     */
    static Point centre(Rectangle r) { return new Point(r.x + r.width / 2, r.y + r.height / 2); }

    static Point node(String... names) { return centre(tree().getPathBounds(path(names))); }

    /** Types a name into the node's editor and presses Enter. */
    static void edit(String text) throws Exception {
        // Waits for the in-place editor, sets its text on the dispatch thread, then posts
        // stopEditing so a dialog raised by the commit does not block the test.
        assertTrue("editing", Ui.waitFor(() -> tree().isEditing()));
        SwingUtilities.invokeAndWait(() -> {
            JTextField f = Ui.find(tree(), JTextField.class);
            f.setText(text);
        });
        SwingUtilities.invokeLater(() -> tree().stopEditing());
    }

    @Test
    public void a_dlnaOffStaysOffForAUser() throws Exception {
        box.state.apps.get("DLNA").status = "OFF";
        // join waits at most 20000 ms for the login thread.
        login("alice", "alice123").join(20000);
        assertTrue(Ui.waitFor(() -> Ui.showsText(main, B.getString("DLNA Service doesn't start"))));
        assertNull("no submenu", lib());
        // A plain user must not have turned DLNA on.
        assertEquals("OFF", box.state.apps.get("DLNA").status);
    }

    @Test
    public void b_dlnaIsTurnedOnForTheAdmin() throws Exception {
        box.state.apps.get("DLNA").status = "OFF";
        Thread t = login("admin", "admin");
        // Ui.answer clicks Yes and returns the question's message; this has to happen before join,
        // because the login thread waits on the dialog.
        assertTrue(String.valueOf(Ui.answer("Yes")).contains(B.getString("Do you want to turn it on")));
        t.join(20000);
        assertTrue(Ui.waitFor(() -> lib() != null && path("Video") != null && controller().isVisible()));
        assertEquals("ON", box.state.apps.get("DLNA").status);
    }

    @Test
    public void c_browsesMusicAndVideo() throws Exception {
        select("Music");
        assertTrue(Ui.waitFor(() -> "Sine Song".equals(cell(0, 0))));
        // Music rows show artist, genre and length after the title; video rows below show
        // resolution and length.
        assertEquals(Arrays.asList("Demo Band", "Jazz", "00:04"), Arrays.asList(cell(0, 1), cell(0, 2), cell(0, 3)));
        select("Video");
        assertTrue(Ui.waitFor(() -> "Test Card".equals(cell(0, 0)) && "Test Pattern".equals(cell(1, 0))));
        assertEquals(Arrays.asList("96 X 72", "00:12"), Arrays.asList(cell(0, 1), cell(0, 2)));
    }

    @Test
    public void d_playlists() throws Exception {
        // create: the "Create Playlist" node is edited in place
        select("Playlist", "Create Playlist");
        // A left click on the already selected Create Playlist node starts editing it in place.
        click(tree(), node("Playlist", "Create Playlist"), MouseEvent.BUTTON1, 1);
        edit("Road Trip");
        assertTrue(Ui.waitFor(() -> playlists().contains("filename=Road Trip") && path("Playlist", "Road Trip") != null));
        // add: a row of the music table is dragged onto the playlist
        select("Music");
        assertTrue(Ui.waitFor(() -> "Sine Song".equals(cell(0, 0))));
        // A real mouse drag is used for drag and drop: press and release to select the row, wait
        // 500 ms, then press again and move in 30 steps of 40 ms, e.g. step 15 is halfway, before
        // releasing over the playlist.
        Robot robot = new Robot();
        Point from = centre(table().getCellRect(0, 0, true)), to = node("Playlist", "Road Trip");
        SwingUtilities.convertPointToScreen(from, table());
        SwingUtilities.convertPointToScreen(to, tree());
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.delay(500);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 30; i++) {
            robot.mouseMove(from.x + (to.x - from.x) * i / 30, from.y + (to.y - from.y) * i / 30);
            robot.delay(40);
        }
        robot.delay(500);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // (?s) lets .* span lines to pull out the playlist's oid; when nothing matches, replaceAll
        // returns the whole answer unchanged.
        String id = playlists().replaceAll("(?s).*oid=(\\d+)~type=500~filename=Road Trip.*", "$1");
        assertTrue(Ui.waitFor(() -> box.answer("ident=dlna_get_playlist&oid=" + id).contains("count=1")));
        // rename: from the playlist's menu
        menu(tree(), node("Playlist", "Road Trip"), "Rename");
        edit("Evening");
        assertTrue(Ui.waitFor(() -> playlists().contains("filename=Evening") && !playlists().contains("Road Trip")));
        // The node's sNodeName must also read Evening, which shows the tree was rebuilt and not
        // only relabelled.
        assertTrue("the tree is read again", Ui.waitFor(() -> path("Playlist", "Evening") != null
                && "Evening".equals(((MediaNode) path("Playlist", "Evening").getLastPathComponent()).sNodeName)));
        // remove the item: the playlist's table, the row's menu
        select("Playlist", "Evening");
        assertTrue(Ui.waitFor(() -> "Sine Song".equals(cell(0, 0))));
        SwingUtilities.invokeAndWait(() -> table().setRowSelectionInterval(0, 0));
        menu(table(), centre(table().getCellRect(0, 0, true)), "Delete");
        // The match confirms Evening is still listed before its oid is extracted and its count
        // checked for zero.
        assertTrue(Ui.waitFor(() -> playlists().matches("(?s).*oid=\\d+~type=500~filename=Evening.*")
                && box.answer("ident=dlna_get_playlist&oid=" + playlists().replaceAll("(?s).*oid=(\\d+)~type=500~filename=Evening.*", "$1")).contains("count=0")));
        // delete the playlist
        menu(tree(), node("Playlist", "Evening"), "Delete");
        assertTrue(String.valueOf(Ui.answer("Yes")).contains(B.getString("SmartNAVI will delete the playlist")));
        assertTrue(Ui.waitFor(() -> !playlists().contains("type=500") && path("Playlist", "Evening") == null));
    }

    @Test
    public void e_playlistNamesAreChecked() throws Exception {
        select("Playlist", "Create Playlist");
        click(tree(), node("Playlist", "Create Playlist"), MouseEvent.BUTTON1, 1);
        // 41 characters, over the 32 allowed.
        edit("A name of more than thirty-two characters");
        assertEquals(B.getString("The length of playlist name cannot be more than 32 characters"), ((JTextArea) Ui.answer("OK")).getText());
        select("Playlist", "Create Playlist");
        click(tree(), node("Playlist", "Create Playlist"), MouseEvent.BUTTON1, 1);
        // A slash is one of the rejected characters.
        edit("Rock/Pop");
        assertEquals(B.getString("A playlist name cannot contain any of the following characters"), ((JTextArea) Ui.answer("OK")).getText());
        // Neither rejected name may have created a playlist on the box.
        assertFalse(playlists().contains("type=500"));
    }

    @Test
    public void f_plays() throws Exception {
        select("Video");
        assertTrue(Ui.waitFor(() -> "Test Pattern".equals(cell(1, 0))));
        SwingUtilities.invokeAndWait(() -> table().setRowSelectionInterval(0, 0));
        // A double click on row 0 plays Test Card; the filename appears URL-encoded with %20.
        click(table(), centre(table().getCellRect(0, 0, true)), MouseEvent.BUTTON1, 2);
        ViewerPanel v = viewer();
        assertTrue("mplayer plays", Ui.waitFor(() -> v.isPlaying() && v.getPlayObject().getFilename().endsWith("Test%20Card.avi")));
        ControllerPanel c = controller();
        // "00:00:0" matches a position under ten seconds and "00:00:12" the clip's length.
        assertTrue("position and length", Ui.waitFor(() -> find(c, JLabel.class, "00:00:0") != null && find(c, JLabel.class, "00:00:12") != null));
        AbstractButton play = field(c, "btnPlayPause"), mute = field(c, "btnMute"), next = field(c, "btnNext"), loop = field(c, "btnLoop"), stop = field(c, "btnStop");
        SwingUtilities.invokeAndWait(play::doClick);
        assertTrue(v.isPaused());
        SwingUtilities.invokeAndWait(play::doClick);
        assertTrue(v.isPlaying());
        SwingUtilities.invokeAndWait(mute::doClick);
        assertTrue(v.isMute());
        // Each click advances the loop mode, and the tooltip must name the modes in this order.
        for (String mode : new String[] {"Shuffle", "Repeat one", "Repeat all", "No repeat"}) {
            SwingUtilities.invokeAndWait(loop::doClick);
            assertEquals(mode, loop.getToolTipText());
        }
        JComponent progress = field(c, "mpbProgress");
        // A click two thirds along the bar seeks about 8 s into the 12 s clip; the check accepts 7
        // or more.
        click(progress, new Point(progress.getWidth() * 2 / 3, progress.getHeight() / 2), MouseEvent.BUTTON1, 1);
        assertTrue("seek", Ui.waitFor(() -> v.getCurrentTimeSecond() >= 7));
        SwingUtilities.invokeAndWait(next::doClick);
        assertTrue("next", Ui.waitFor(() -> v.isPlaying() && v.getPlayObject().getFilename().endsWith("Test%20Pattern.avi") && stop.isEnabled()));
        SwingUtilities.invokeAndWait(stop::doClick);
        assertTrue("stopped", Ui.waitFor(() -> !v.isRunning()));
    }

    @Test
    public void g_screenModes() throws Exception {
        // The window's bounds before maximizing, which the standard button must restore.
        Rectangle normal = main.getBounds();
        AbstractButton max = field(lib(), "jbMaxScreen"), standard = field(lib(), "jbStandardScreen"), full = field(lib(), "jbFullScreen");
        SwingUtilities.invokeAndWait(max::doClick);
        assertEquals(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds(), main.getBounds());
        SwingUtilities.invokeAndWait(standard::doClick);
        assertEquals(normal, main.getBounds());
        // full screen is for a video playing
        select("Video");
        assertTrue(Ui.waitFor(() -> "Test Card".equals(cell(0, 0))));
        SwingUtilities.invokeAndWait(() -> table().setRowSelectionInterval(0, 0));
        click(table(), centre(table().getCellRect(0, 0, true)), MouseEvent.BUTTON1, 2);
        // The full-screen button is enabled only once a video plays.
        assertTrue(Ui.waitFor(() -> viewer().isPlaying() && full.isEnabled()));
        SwingUtilities.invokeAndWait(full::doClick);
        assertTrue(main.isFullScreen());
        // Escape delivered to the viewer must leave full screen.
        SwingUtilities.invokeAndWait(() -> viewer().dispatchEvent(new KeyEvent(viewer(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertFalse(main.isFullScreen());
        // Playback is stopped so the next test starts without a running player.
        SwingUtilities.invokeAndWait(() -> controller().stopAndReset());
    }

    /** Without DLNA the library is local folders: playlists are .lst files, mp3 files show their ID3 tag. */
    @Test
    public void h_localFolderMode() throws Exception {
        Path list = Files.createTempDirectory("Playlist"), music = Files.createTempDirectory("Music"), video = Files.createTempDirectory("Video");
        Files.copy(box.state.root.toPath().resolve("APP/DLNA/music/Sine Song.mp3"), music.resolve("Sine Song.mp3"));
        // Static settings switch the library to local folders; the finally block sets them back.
        MediaCenter.blDLNASupport = false;
        MediaCenter.ROOT_LIST = list.toString();
        MediaCenter.ROOT_MUSIC = music.toString();
        MediaCenter.ROOT_VIDEO = video.toString();
        // Fills htSupportListType with string keys "0", "1", … mapped to the entries of
        // arrSupportLanListType.
        for (int i = 0; i < MediaCenter.arrSupportLanListType.length; i++) MediaCenter.htSupportListType.put(i + "", MediaCenter.arrSupportLanListType[i]);
        try {
            // reflashUI rebuilds the library from the changed settings.
            SwingUtilities.invokeAndWait(() -> lib().reflashUI());
            select("Music");
            assertTrue(Ui.waitFor(() -> "Sine Song".equals(cell(0, 0))));
            assertEquals(Arrays.asList("Demo Band", "Jazz", "00:04"), Arrays.asList(cell(0, 1), cell(0, 2), cell(0, 3)));
            select("Playlist", "Create Playlist");
            click(tree(), node("Playlist", "Create Playlist"), MouseEvent.BUTTON1, 1);
            edit("Mix");
            // In local mode a playlist is saved as a .lst file named after it.
            assertTrue(Ui.waitFor(() -> Files.exists(list.resolve("Mix.lst")) && path("Playlist", "Mix") != null));
        } finally {
            MediaCenter.blDLNASupport = true;
            MediaCenter.ROOT_MUSIC = "1001";
            MediaCenter.ROOT_VIDEO = "1002";
            SwingUtilities.invokeAndWait(() -> lib().reflashUI());
            for (Path dir : new Path[] {list, music, video})
                Files.walk(dir).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
