/*
 * Drives the photo album plug-in end to end through the running Swing program against an
 * in-process NAS server, and each test continues from the state the one before it left. Tests run
 * in name order, so f_manageAlbums runs before fa_... because '_' sorts before 'a'. start backs up
 * and rewrites the plug-in list and config, generates four JPEG photos, launches the program and
 * logs in; stop undoes these steps. Helpers find showing components in any window, read private
 * fields by reflection and post clicks or mouse events to the event thread, so most checks poll
 * with Ui.waitFor. The tests share the saved album in the database, PhotoAlbum's static panels and
 * key, and the server's WWW share folder.
 */
package com.alderia.smartNavi.plugins.album;

import static org.junit.Assert.*;
import static testsupport.Ui.find;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugins.album.dataBase.Album;
import com.alderia.smartNavi.plugins.album.dataBase.Photo;
import com.alderia.smartNavi.plugins.album.tool.PathSelection;
import com.alderia.smartNavi.plugins.album.ui.slideShow.SlideShow;
import com.alderia.smartNavi.plugins.album.ui.widgets.IconButtonEx;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelCenter;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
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
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.nas.NasServer;
import testsupport.Ui;

/**
 * The photo album plug-in from the program's start, logged in as alice to a stand-in NS4600 kept as
 * internet box (127.0.0.3:443, WebDAV on its port 80): make an album, save and open it, style and
 * export it, upload it, manage the uploaded albums, the viewer and the slideshow.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhotoAlbumTest {

    /**
     * Button, menu and message texts are looked up here by key, so matching follows the text the
     * plug-in actually shows.
     */
    static final ResourceBundle B = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/album/resource/MainBundle");
    /**
     * Files under the working directory: start overwrites the plug-in list and config and copies
     * in the template folder, and stop reverses each change.
     */
    static final Path DIR = Paths.get(System.getProperty("user.dir")), LIST = DIR.resolve("plugin/plugin.list"), CFG = DIR.resolve("db/config.cfg"),
            TEMPLATE = DIR.resolve("albumTemplate");
    /**
     * The original bytes of the plug-in list and config, or null when the file did not exist, so
     * stop knows to delete rather than rewrite.
     */
    static byte[] list, cfg;
    /**
     * Serves the whole class; albums() reads its WWW share folder directly from the server's
     * state.
     */
    static NasServer box;
    static Main main;
    /**
     * Temporary folders for the generated source photos and for export targets; both are deleted
     * in stop.
     */
    static Path photos, export;

    @BeforeClass
    public static void start() throws Exception {
        Files.createDirectories(LIST.getParent());
        // The backups must be read before the write below replaces the plug-in list.
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        cfg = Files.exists(CFG) ? Files.readAllBytes(CFG) : null;
        // A single semicolon-separated entry naming the PhotoAlbum class and its jar, so the
        // program loads the album plug-in.
        Files.write(LIST, Arrays.asList("x;" + PhotoAlbum.class.getName() + ";PhotoAlbum.jar"));
        copy(Paths.get(System.getProperty("basedir"), "albumTemplate"), TEMPLATE);
        Path seed = Files.createTempFile("box", ".properties");
        // The server's properties are copied with root cleared and the address pinned to the one
        // that the config entry below names; bootp=off is appended.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("basedir"), "stubs/nas/box.properties")).stream()
                .map(l -> l.startsWith("root=") ? "root=" : l.startsWith("ip=") ? "ip=127.0.0.3" : l).collect(Collectors.toList());
        lines.add("bootp=off");
        Files.write(seed, lines);
        // The seed file is only needed for start and is removed as soon as start returns.
        box = NasServer.start(seed.toFile(), 443, 80);
        seed.toFile().delete();
        // pictures of different sizes and times: by name forest, lemon, ocean, sunset; by size
        // lemon, forest, ocean, sunset; by date forest, lemon, sunset, ocean
        photos = Files.createTempDirectory("photos");
        String[] names = {"sunset", "forest", "ocean", "lemon"};
        // Widths paired with names give sunset 800, forest 200, ocean 640 and lemon 100; day
        // offsets give forest 1, lemon 2, sunset 3 and ocean 4.
        int[] sizes = {800, 200, 640, 100}, days = {3, 1, 4, 2};
        for (int i = 0; i < names.length; i++) {
            // The height is three quarters of the width by integer division, e.g. 800*3/4 = 600
            // and 100*3/4 = 75.
            BufferedImage img = new BufferedImage(sizes[i], sizes[i] * 3 / 4, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            // For i from 0 to 3 the channels stay in 0..255, e.g. i=3 gives (120, 80, 120), so
            // each image gets a distinct flat colour.
            g.setColor(new Color(40 * i, 200 - 40 * i, 120));
            // The square is taller than the image; drawing outside the image is clipped.
            g.fillRect(0, 0, sizes[i], sizes[i]);
            g.dispose();
            File f = photos.resolve(names[i] + ".jpg").toFile();
            ImageIO.write(img, "jpg", f);
            // The modification time is the base instant plus whole days, e.g. ocean gets base + 4
            // * 86400000 = base + 345600000 ms, which is what sorting by date reads.
            f.setLastModified(1700000000000L + days[i] * 86400000L);
        }
        export = Files.createTempDirectory("export");
        // Written before Main is constructed so the program starts with the box entry in its
        // config.
        SmartDB.getInstance().setFieldToConfigFile("Internet NAS", "127.0.0.3:443|");
        // invokeAndWait makes sure main is assigned before login starts polling it.
        SwingUtilities.invokeAndWait(() -> main = new Main());
        login();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Closes any slideshow and hides the viewer left open by a failing test, then stops the
        // server and restores the working directory.
        for (Window w : Window.getWindows()) if (w instanceof SlideShow) SwingUtilities.invokeAndWait(w::dispose);
        if (PhotoAlbum.viewerFrame != null) SwingUtilities.invokeAndWait(() -> PhotoAlbum.viewerFrame.setVisible(false));
        box.stop();
        restore(LIST, list);
        restore(CFG, cfg);
        delete(TEMPLATE);
        delete(photos);
        delete(export);
    }

    static void restore(Path p, byte[] b) throws Exception {
        // A null backup means the file was absent before the run, so it is deleted instead of
        // rewritten.
        if (b == null) Files.deleteIfExists(p); else Files.write(p, b);
    }

    static void copy(Path from, Path to) throws Exception {
        // Files.walk lists a directory before its contents, so each target folder exists before
        // files are copied into it; files already there are replaced.
        for (Path p : Files.walk(from).collect(Collectors.toList())) {
            Path t = to.resolve(from.relativize(p).toString());
            if (Files.isDirectory(p)) Files.createDirectories(t); else Files.copy(p, t, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void delete(Path p) throws Exception {
        // Reverse path order puts children before their parent, so each directory is empty when it
        // is deleted; a missing path is ignored.
        if (Files.exists(p)) for (Path f : Files.walk(p).sorted(java.util.Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }

    /** Logs in to the internet box as alice; the plug-in then shows Make Album. Earlier runs' albums are dropped. */
    static void login() throws Exception {
        // the program's start ends by choosing the language, which shows the welcome page again
        assertTrue("started", Ui.waitFor(() -> Ui.started(main), 30));
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        NASData[] nas = new NASData[1];
        // Polls the device tree's top-level nodes for the NASData whose IP matches the configured
        // box; the one-element array lets the lambda hand the match out.
        assertTrue("internet box listed", Ui.waitFor(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            for (int i = 0; i < root.getChildCount(); i++) {
                Object o = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
                if (o instanceof NASData && "127.0.0.3".equals(((NASData) o).getIP())) nas[0] = (NASData) o;
            }
            return nas[0] != null;
        }));
        // Opens the login panel for that box on the event thread, as the tree would.
        SwingUtilities.invokeAndWait(() -> Ui.find(main, DeviceTree.class).configUser(nas[0], false));
        PanelLogin panel = PanelLogin.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            Ui.find(panel, JPasswordField.class).setText("alice123");
            // The exact class test excludes JPasswordField, a JTextField subclass, so only the
            // user-name field gets the name.
            for (Component c : panel.getComponents()) if (c.getClass() == JTextField.class) ((JTextField) c).setText("alice");
        });
        // doLogin runs on the test thread and returns whether the login succeeded.
        assertTrue("login", panel.doLogin());
        assertTrue("Make Album shown", Ui.waitFor(() -> PhotoAlbum.rootPanel.isShowing() && PhotoAlbum.tempPanel instanceof MakeAlbum));
        // Each album's photo rows are removed by its key before the album row itself, so the first
        // test starts with an empty album table.
        for (Object a : Album.retrieveAllAlbum()) {
            Photo.deletePhotoByAlbumKey(((Album) a).getKey());
            Album.deleteAlbum((Album) a);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static MakeAlbum make() {
        // Valid only while the plug-in's current panel is a MakeAlbum; on any other page the cast
        // fails.
        return (MakeAlbum) PhotoAlbum.tempPanel;
    }

    /** The first showing component of the type in any window, waited for. */
    static <T extends Component> T showing(Class<T> type, Predicate<T> p) throws Exception {
        Object[] found = new Object[1];
        assertTrue(type.getSimpleName(), Ui.waitFor(() -> {
            // Only showing windows and showing components count, and the first match in
            // Window.getWindows order wins; if the wait times out, the assertion fails with the
            // type's simple name.
            for (Window w : Window.getWindows()) if (w.isShowing() && (found[0] = find(w, type, c -> c.isShowing() && p.test(c))) != null) return true;
            return false;
        }));
        return type.cast(found[0]);
    }

    /** Presses the option of the message that shows the text. */
    static void answer(String text, Object option) throws Exception {
        // A pane matches when it either shows the text or has it as its message object.
        JOptionPane pane = showing(JOptionPane.class, o -> Ui.showsText(o, text) || text.equals(o.getMessage()));
        // Answering only after the modal loop is entered keeps the value from being set before the
        // dialog waits for it.
        assertTrue(Ui.waitFor(Ui::modalsEntered));
        // The option must equal one of the pane's options, e.g. the localized Confirm text or
        // JOptionPane.YES_OPTION.
        SwingUtilities.invokeAndWait(() -> pane.setValue(option));
    }

    /** A mouse press, release and click of the button on the middle of the component. */
    static void mouse(Component c, int button, int clicks) throws Exception {
        // invokeLater returns before the events are handled, so callers wait on the effect. A
        // double click is one press, release and click carrying clickCount 2 at the component's
        // centre.
        SwingUtilities.invokeLater(() -> {
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, c.getWidth() / 2, c.getHeight() / 2, clicks, false, button));
        });
    }

    static void click(Object page, String name) throws Exception {
        // The button comes from the page's private field, and the wait covers buttons that become
        // enabled only after a selection.
        AbstractButton b = field(page, name);
        assertTrue(name + " enabled", Ui.waitFor(b::isEnabled));
        // doClick is queued rather than awaited so that a modal dialog it opens does not block the
        // test thread.
        SwingUtilities.invokeLater(b::doClick);
    }

    static void menu(String text) throws Exception {
        JMenuItem item = showing(JMenuItem.class, i -> text.equals(i.getText()));
        SwingUtilities.invokeLater(item::doClick);
    }

    /** The sub menu of the plug-in bar. */
    static void submenu(String name) throws Exception {
        // The plug-in bar's toggle buttons are matched by component name against the localized
        // text of the key; find gives null when there is none, hence the assertNotNull.
        JToggleButton item = find(Ui.find(main, PanelCenter.class), JToggleButton.class, b -> B.getString(name).equals(b.getName()));
        assertNotNull(name, item);
        SwingUtilities.invokeLater(item::doClick);
    }

    static List<String> photoNames() {
        List<String> names = new ArrayList<>();
        try {
            // Names are returned in the photo panel's current order, which is what the sort checks
            // compare.
            for (Object l : make().getPhotoPanel().getThumbNailList()) names.add(new File(((PhotoLabel) l).getPath()).getName());
        } catch (ConcurrentModificationException stillFilling) {
            names.clear(); // the program is still adding photos: a caller that waits reads again
        }
        return names;
    }

    static PhotoLabel photo(String name) {
        // Matches the first photo whose full path ends with the name, or returns null; the names
        // used here are unique suffixes.
        for (Object l : make().getPhotoPanel().getThumbNailList()) if (((PhotoLabel) l).getPath().endsWith(name)) return (PhotoLabel) l;
        return null;
    }

    static boolean busy() {
        // A showing Progress window marks work still in progress, such as loading thumbnails.
        for (Window w : Window.getWindows()) if (w instanceof com.alderia.smartNavi.dialog.Progress && w.isShowing()) return true;
        return false;
    }

    /** A mouse press on the component (the album's buttons and menu items that act on it). */
    static void press(Component c) {
        // Only a press is sent, at (5, 5) with time 0; unlike mouse, no release or click follows.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    /** Presses the item of the menu that shows and closes the menu. */
    static void pressItem(String text) throws Exception {
        JMenuItem item = showing(JMenuItem.class, i -> text.equals(i.getText()));
        press(item);
        // Pressing does not close the popup, so its parent is hidden in a second task queued after
        // the press.
        SwingUtilities.invokeLater(() -> item.getParent().setVisible(false));
    }

    static void sort(String by) throws Exception {
        press(field(make(), "sortingButton"));
        pressItem(B.getString(by));
        // photoNames reads once without waiting, so this pause gives the reordering time to finish
        // before callers compare.
        Thread.sleep(300);
    }

    @Test
    public void a_makeAnAlbum() throws Exception {
        // the folder from "Get photos from folder or storage device"
        chooseFolder(photos);
        // Waits for all four thumbnails and for no progress window to be showing.
        assertTrue(Ui.waitFor(() -> make().getSourcePanel().getThumbNailList().size() == 4 && !busy()));
        // three of the four dragged into the album
        List<Object> dragged = new ArrayList<>(make().getSourcePanel().getThumbNailList().subList(0, 3));
        // Calls the photo panel's transfer handler directly with the labels, in place of a real
        // drag.
        SwingUtilities.invokeLater(() -> make().getPhotoPanel().getTransferHandler().importData(make().getPhotoPanel(), new LabelTransferable(dragged)));
        assertTrue(Ui.waitFor(() -> make().totalOfPhoto.getText().endsWith(": 3")));
        assertEquals(Arrays.asList("forest.jpg", "lemon.jpg", "ocean.jpg"), photoNames());
        // and the fourth by a double click
        SourceLabel sunset = (SourceLabel) make().getSourcePanel().getThumbNailList().get(3);
        mouse(sunset, MouseEvent.BUTTON1, 2);
        assertTrue(Ui.waitFor(() -> make().totalOfPhoto.getText().endsWith(": 4")));

        // rotate ocean left once, lemon left then right twice
        mouse(photo("ocean.jpg"), MouseEvent.BUTTON1, 1);
        click(make(), "rotateLeftButton");
        // The rotate state is a character; one left turn moves ocean from '0' to '1'.
        assertTrue(Ui.waitFor(() -> photo("ocean.jpg").getRotateState() == '1'));
        BufferedImage turned = photo("ocean.jpg").getDefaultCurrentImage();
        // The 640x480 picture turned a quarter must come out taller than wide.
        assertTrue("turned to portrait", turned.getHeight() > turned.getWidth());
        mouse(photo("lemon.jpg"), MouseEvent.BUTTON1, 1);
        click(make(), "rotateLeftButton");
        // lemon goes left to '1', right back to '0', then right again to '3', so a right turn from
        // '0' wraps around.
        assertTrue(Ui.waitFor(() -> photo("lemon.jpg").getRotateState() == '1'));
        click(make(), "rotateRightButton");
        assertTrue(Ui.waitFor(() -> photo("lemon.jpg").getRotateState() == '0'));
        click(make(), "rotateRightButton");
        assertTrue(Ui.waitFor(() -> photo("lemon.jpg").getRotateState() == '3'));

        // sort by size, by date, by name
        sort("By size");
        assertEquals(Arrays.asList("lemon.jpg", "forest.jpg", "ocean.jpg", "sunset.jpg"), photoNames());
        sort("By date");
        assertEquals(Arrays.asList("forest.jpg", "lemon.jpg", "sunset.jpg", "ocean.jpg"), photoNames());
        sort("By name");
        assertEquals(Arrays.asList("forest.jpg", "lemon.jpg", "ocean.jpg", "sunset.jpg"), photoNames());

        // delete forest
        mouse(photo("forest.jpg"), MouseEvent.BUTTON1, 1);
        click(make(), "deleteButton");
        assertTrue(Ui.waitFor(() -> make().totalOfPhoto.getText().endsWith(": 3")));
        assertEquals(Arrays.asList("lemon.jpg", "ocean.jpg", "sunset.jpg"), photoNames());

        // sunset as cover, from the photo's menu
        mouse(photo("sunset.jpg"), MouseEvent.BUTTON1, 1);
        // The left click selects sunset, and the right click opens the photo's popup menu.
        mouse(photo("sunset.jpg"), MouseEvent.BUTTON3, 1);
        menu(B.getString("Set the cover"));
        // The cover is held in MakeAlbum's static path and must equal sunset's path.
        assertTrue(Ui.waitFor(() -> photo("sunset.jpg").getPath().equals(MakeAlbum.getCoverPhotoPath())));

        // view: the viewer shows the album's photos from the selected one
        click(make(), "albumPreviewBtn");
        // The viewer gets all three album photos and is titled with the selected photo's file
        // name.
        assertTrue(Ui.waitFor(() -> PhotoAlbum.viewerFrame.isShowing() && ((List<?>) field(PhotoAlbum.viewerFrame, "photoList")).size() == 3
                && PhotoAlbum.viewerFrame.getTitle().equals("sunset.jpg")));
        // Hidden, not disposed, because later tests reuse the same viewer frame.
        SwingUtilities.invokeAndWait(() -> PhotoAlbum.viewerFrame.setVisible(false));
    }

    @Test
    public void b_saveTheProjectAndOpenItAgain() throws Exception {
        click(make(), "albumAccessButton");
        pressItem(B.getString("Save"));
        answer(B.getString("Save Success !"), B.getString("Confirm"));
        // in the database: the album with its cover and its photos in order, with their turns
        assertEquals(1, Album.getAlbumNumber());
        Album saved = (Album) Album.retrieveAllAlbum().get(0);
        assertTrue(saved.getCoverPath().endsWith("sunset.jpg"));
        assertEquals("3", saved.getPhotoNumber());
        List<String> stored = new ArrayList<>();
        for (Object p : Photo.getAllPhoto(saved.getKey())) stored.add(((Photo) p).getFileName() + ((Photo) p).getRotateState());
        // Each entry is the file name followed by its rotate state, matching the turns made in a_:
        // lemon '3', ocean '1', sunset '0'.
        assertEquals(Arrays.asList("lemon.jpg3", "ocean.jpg1", "sunset.jpg0"), stored);

        // a new album, then the saved one again from the project list
        submenu("Manage Album");
        assertTrue(Ui.waitFor(() -> Ui.find(main, PanelCenter.class).getSubMenuOnScreen() instanceof ManageAlbum));
        submenu("Make Album");
        assertTrue(Ui.waitFor(() -> PhotoAlbum.rootPanel.isShowing() && make().getPhotoPanel().getThumbNailList().isEmpty()));
        click(make(), "albumAccessButton");
        pressItem(B.getString("Open"));
        // The table in the project list holds the album title in column 1; the wait requires
        // exactly that one row.
        JTable projects = showing(JTable.class, t -> t.getRowCount() == 1 && saved.getTitle().equals(t.getValueAt(0, 1)));
        SwingUtilities.invokeAndWait(() -> projects.setRowSelectionInterval(0, 0));
        // The Open button inside the AlbumProjectList window is wanted, not the menu item with the
        // same text.
        AbstractButton open = showing(AbstractButton.class, b -> B.getString("Open").equals(b.getText()) && SwingUtilities.getWindowAncestor(b) instanceof AlbumProjectList);
        SwingUtilities.invokeLater(open::doClick);
        assertTrue(Ui.waitFor(() -> photoNames().equals(Arrays.asList("lemon.jpg", "ocean.jpg", "sunset.jpg")) && make().totalOfPhoto.getText().endsWith(": 3")));
        assertEquals('3', photo("lemon.jpg").getRotateState());
        assertEquals('1', photo("ocean.jpg").getRotateState());
        assertTrue(photo("sunset.jpg").getPath().equals(MakeAlbum.getCoverPhotoPath()));
        // Opening the project makes the saved album's key the plug-in's current key.
        assertEquals(saved.getKey(), PhotoAlbum.tempKey);
    }

    static void exportTo(Path location, String folder) throws Exception {
        // Needs the style page reached in c_ to be already created.
        AlbumStyleSetting style = PhotoAlbum.albumStyleSettingPanel;
        click(style, "albumExportBtn");
        // The PathSelection dialog is found through a text field whose window is a PathSelection.
        PathSelection ps = (PathSelection) SwingUtilities.getWindowAncestor(showing(JTextField.class, t -> SwingUtilities.getWindowAncestor(t) instanceof PathSelection));
        JTextField name = field(ps, "folderTextField");
        SwingUtilities.invokeAndWait(() -> {
            ps.getPathTextField().setText(location.toString());
            name.setText(folder);
            // setText fires no key events, so a key release is sent for listeners that react to
            // typing in the folder name.
            name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
        });
        click(ps, "okBtn");
        // Returns only after the success message has been answered.
        answer(B.getString("Building album success !"), B.getString("Confirm"));
    }

    @Test
    public void c_chooseTitleDateStyleAndExport() throws Exception {
        click(make(), "nextButton");
        assertTrue(Ui.waitFor(() -> PhotoAlbum.albumStyleSettingPanel != null && PhotoAlbum.albumStyleSettingPanel.isShowing()));
        AlbumStyleSetting style = PhotoAlbum.albumStyleSettingPanel;
        javax.swing.JList styles = field(style, "albumStyleList");
        // The first entry of the style list is the one chosen below.
        assertEquals("Autoviewer", styles.getModel().getElementAt(0));
        JTextField title = field(style, "titleTextField"), date = field(style, "dateTextField");
        SwingUtilities.invokeAndWait(() -> {
            title.setText("Trip");
            date.setText("2024/05/02");
            styles.setSelectedIndex(0);
        });
        exportTo(export, "trip");
        Path album = export.resolve("trip");
        // Waits for index.html because the album is built after the success message has been
        // answered.
        assertTrue(Ui.waitFor(() -> Files.exists(album.resolve("index.html"))));
        String index = new String(Files.readAllBytes(album.resolve("index.html")), "UTF-8");
        assertTrue(index, index.contains("<h1>Trip</h1>") && index.contains("2024/05/02") && index.contains("thumbs/3.jpg"));
        // Photos are numbered 1 to 3 in album order: lemon, ocean, sunset.
        for (int i = 1; i <= 3; i++) assertTrue(Files.exists(album.resolve("images/" + i + ".jpg")) && Files.exists(album.resolve("thumbs/" + i + ".jpg")));
        // ocean (640x480) turned a quarter in the album comes out turned; its own file stays
        BufferedImage image = ImageIO.read(album.resolve("images/2.jpg").toFile()), thumb = ImageIO.read(album.resolve("thumbs/2.jpg").toFile());
        assertEquals("480x640", image.getWidth() + "x" + image.getHeight());
        assertTrue("thumb portrait", thumb.getHeight() > thumb.getWidth());
        assertEquals(640, ImageIO.read(photos.resolve("ocean.jpg").toFile()).getWidth());
        assertTrue(Files.exists(album.resolve("style.css")));
        assertFalse(Files.exists(album.resolve("preview.jpg")));
        Album saved = (Album) Album.retrieveAllAlbum().get(0);
        assertEquals("Trip", saved.getTitle());
        // The stored time stamp equals the date text parsed as yyyy/MM/dd in the default time
        // zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM/dd").parse("2024/05/02").getTime(), saved.getTimeStamp());
        assertEquals("Autoviewer", saved.getStyle());
    }

    @Test
    public void d_anExistingAlbumFolderIsReplacedOnlyIfItHoldsAnAlbum() throws Exception {
        // a folder named as the title with an index.html is an old album: it is replaced
        Path old = Files.createDirectories(export.resolve("Trip"));
        Files.write(old.resolve("index.html"), "old".getBytes());
        Files.write(old.resolve("mine.txt"), "old".getBytes());
        exportTo(export, "Trip");
        assertTrue(Ui.waitFor(() -> Files.exists(old.resolve("images/1.jpg"))));
        // The old album's other files go along with it.
        assertFalse(Files.exists(old.resolve("mine.txt")));
        // any other folder of that name stays; the album goes beside it
        Path other = Files.createDirectories(Files.createTempDirectory(export, "x").resolve("Trip"));
        Files.write(other.resolve("mine.txt"), "keep".getBytes());
        exportTo(other.getParent(), "Trip");
        // The name gets the suffix _1 instead of touching the foreign folder.
        assertTrue(Ui.waitFor(() -> Files.exists(other.getParent().resolve("Trip_1/index.html"))));
        assertTrue(Files.exists(other.resolve("mine.txt")));
        assertFalse(Files.exists(other.resolve("index.html")));
        // each export saved the album: still its three photos
        assertEquals(3, Photo.getAllPhoto(PhotoAlbum.tempKey).size());
    }

    static File albums() {
        // The Album folder inside the server's WWW share, read straight from disk.
        return new File(box.state.folders.get("WWW").dir, "Album");
    }

    @Test
    public void e_uploadToTheBoxWWWShare() throws Exception {
        click(PhotoAlbum.albumStyleSettingPanel, "albumUploadBtn");
        answer(B.getString("Upload album success !"), B.getString("Confirm"));
        // Only directories count; the share also holds the album list index.html.
        File[] uploaded = albums().listFiles(File::isDirectory);
        assertEquals(1, uploaded.length);
        // Lines two to five are the title, the time stamp in milliseconds, the date text and the
        // photo count.
        assertEquals(Arrays.asList("2", "Trip", String.valueOf(new java.text.SimpleDateFormat("yyyy/MM/dd").parse("2024/05/02").getTime()), "2024/05/02", "3"),
                Files.readAllLines(new File(uploaded[0], "info").toPath()));
        for (String f : new String[]{"index.html", "style.css", "images/3.jpg", "thumbs/3.jpg"}) assertTrue(f, new File(uploaded[0], f).isFile());
    }

    @Test
    public void f_manageAlbums() throws Exception {
        submenu("Manage Album");
        assertTrue(Ui.waitFor(() -> Ui.find(main, PanelCenter.class).getSubMenuOnScreen() instanceof ManageAlbum));
        ManageAlbum page = (ManageAlbum) Ui.find(main, PanelCenter.class).getSubMenuOnScreen();
        JTable table = field(page, "table");
        assertTrue(Ui.waitFor(() -> table.getRowCount() == 1));
        // Column 0 holds a local cover file path, column 1 the NasAlbum and column 2 the date
        // text.
        NasAlbum album = (NasAlbum) table.getValueAt(0, 1);
        assertEquals("Trip", album.getTitle());
        assertEquals(3, album.getTotalPhoto());
        assertEquals("2024/05/02", table.getValueAt(0, 2));
        assertTrue("cover read", new File((String) table.getValueAt(0, 0)).isFile());
        // the album list page of the box names it
        File index = new File(albums(), "index.html");
        assertTrue(Ui.waitFor(() -> index.isFile()));
        // The album list page is read as ISO-8859-1 and must link the album folder's index.html
        // with the title as its text.
        assertTrue(new String(Files.readAllBytes(index.toPath()), "ISO-8859-1").contains(album.getFolder() + "/index.html\">Trip</a>"));
        // open: its photos in the viewer
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        // The page's buttons are found by component name.
        SwingUtilities.invokeLater(((AbstractButton) find(page, AbstractButton.class, b -> "open".equals(b.getName())))::doClick);
        assertTrue(Ui.waitFor(() -> PhotoAlbum.viewerFrame.isShowing() && ((List<?>) field(PhotoAlbum.viewerFrame, "photoList")).size() == 3
                && "1.jpg".equals(PhotoAlbum.viewerFrame.getTitle())));
        SwingUtilities.invokeAndWait(() -> PhotoAlbum.viewerFrame.setVisible(false));
        // delete: gone from the box and the list
        SwingUtilities.invokeLater(((AbstractButton) find(page, AbstractButton.class, b -> "delete".equals(b.getName())))::doClick);
        answer(B.getString("Delete the selected album ?"), JOptionPane.YES_OPTION);
        // Both the table row and the album folder on the server must go.
        assertTrue(Ui.waitFor(() -> table.getRowCount() == 0 && !new File(albums(), album.getFolder()).exists()));
        assertFalse(new String(Files.readAllBytes(index.toPath()), "ISO-8859-1").contains("Trip"));
    }

    @Test
    public void fa_aTitleOutsideLatinOneKeepsItsLettersOnTheAlbumListPage() throws Exception {
        // Written straight into the share rather than uploaded; finally removes it even when an
        // assertion fails.
        File tokyo = new File(albums(), "Tokyo");
        tokyo.mkdirs();
        // The info lines give a title of two non-Latin-1 characters, time stamp 0 and a photo
        // count of 1.
        Files.write(new File(tokyo, "info").toPath(), Arrays.asList("0", "\u6771\u4eac", "0", "2024/05/02", "1"), StandardCharsets.UTF_8);
        try {
            submenu("Manage Album");
            // One row, since f_ deleted the uploaded album.
            assertTrue(Ui.waitFor(() -> Ui.find(main, PanelCenter.class).getSubMenuOnScreen() instanceof ManageAlbum
                    && ((JTable) field(Ui.find(main, PanelCenter.class).getSubMenuOnScreen(), "table")).getRowCount() == 1));
            // The characters must appear as decimal references of their code points: 0x6771 =
            // 26481 and 0x4eac = 20140.
            assertTrue(new String(Files.readAllBytes(albums().toPath().resolve("index.html")), StandardCharsets.ISO_8859_1)
                    .contains("Tokyo/index.html\">&#26481;&#20140;</a>"));
        } finally {
            delete(tokyo.toPath());
        }
    }

    @Test
    public void g_viewerAndSlideshow() throws Exception {
        List<File> files = Arrays.asList(photos.resolve("forest.jpg").toFile(), photos.resolve("lemon.jpg").toFile(), photos.resolve("ocean.jpg").toFile());
        SwingUtilities.invokeAndWait(() -> {
            // The viewer gets three source files and starts at index 0.
            PhotoAlbum.viewerFrame.setPhotoList(files, 0);
            PhotoAlbum.viewerFrame.setVisible(true);
        });
        IconButtonEx next = find(PhotoAlbum.viewerFrame, IconButtonEx.class, b -> "next".equals(b.getName()));
        mouse(next, MouseEvent.BUTTON1, 1);
        // One next moves the viewer from index 0 to 1.
        assertTrue(Ui.waitFor(() -> (Integer) field(PhotoAlbum.viewerFrame, "index") == 1));
        mouse(find(PhotoAlbum.viewerFrame, IconButtonEx.class, b -> "play".equals(b.getName())), MouseEvent.BUTTON1, 1);
        SlideShow show = (SlideShow) showing(Component.class, c -> c instanceof SlideShow);
        // The slideshow starts at the viewer's current index.
        assertEquals(1, (int) (Integer) field(show, "index"));
        // the control panel: display time up from 5 s, next, exit
        ControlPanelButtons buttons = new ControlPanelButtons(show);
        // Index 6 is the faster button, which raises the display time from 5 to 6.
        mouse(buttons.get(6), MouseEvent.BUTTON1, 1);
        assertTrue(Ui.waitFor(() -> show.getDisplayPaddingTime() == 6));
        // Index 3 is next, which moves the slideshow from index 1 to 2.
        mouse(buttons.get(3), MouseEvent.BUTTON1, 1);
        assertTrue(Ui.waitFor(() -> (Integer) field(show, "index") == 2));
        mouse(buttons.get(0), MouseEvent.BUTTON1, 1);
        // Exit disposes the slideshow, so it is no longer displayable.
        assertTrue(Ui.waitFor(() -> !show.isDisplayable()));
        SwingUtilities.invokeAndWait(() -> PhotoAlbum.viewerFrame.setVisible(false));
    }

    static void chooseFolder(Path folder) throws Exception {
        mouse(field(make(), "selectDirectoryButton"), MouseEvent.BUTTON1, 1);
        menu(B.getString("Folder"));
        // The first showing chooser is taken; approveSelection acts as pressing its approve
        // button.
        JFileChooser chooser = showing(JFileChooser.class, c -> true);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(folder.toFile());
            chooser.approveSelection();
        });
    }

    @Test
    public void h_aFolderWithoutPicturesEmptiesTheSourcePanel() throws Exception {
        submenu("Make Album");
        // Opening Make Album again gives a fresh page with an empty source panel.
        assertTrue(Ui.waitFor(() -> PhotoAlbum.rootPanel.isShowing() && PhotoAlbum.tempPanel instanceof MakeAlbum));
        SourcePanel source = make().getSourcePanel();
        chooseFolder(photos);
        // Thumbnails are also the panel's children, so both the list size and the component count
        // must be 4.
        assertTrue(Ui.waitFor(() -> source.getThumbNailList().size() == 4 && source.getComponentCount() == 4 && !busy()));
        // a folder with no pictures: the old thumbnails go
        chooseFolder(Files.createTempDirectory(export, "empty"));
        assertTrue("old thumbnails gone", Ui.waitFor(() -> source.getThumbNailList().isEmpty() && source.getComponentCount() == 0));
    }

    @Test
    public void i_picturesWithUpperCaseExtensionsAreDropped() throws Exception {
        Path drop = Files.createTempDirectory(export, "drop");
        Files.copy(photos.resolve("lemon.jpg"), drop.resolve("DUNE.JPG"));
        Files.copy(photos.resolve("forest.jpg"), Files.createDirectories(drop.resolve("sub")).resolve("REEF.JPG"));
        int before = make().getPhotoPanel().getThumbNailList().size();
        // A file and a folder are dropped; the folder's picture counts too, so two photos are
        // added.
        List<File> files = Arrays.asList(drop.resolve("DUNE.JPG").toFile(), drop.resolve("sub").toFile());
        // Offers only the file-list flavor and returns the list whatever flavor is asked for.
        java.awt.datatransfer.Transferable t = new java.awt.datatransfer.Transferable() {
            public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
                return new java.awt.datatransfer.DataFlavor[]{java.awt.datatransfer.DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor f) {
                return java.awt.datatransfer.DataFlavor.javaFileListFlavor.equals(f);
            }

            public Object getTransferData(java.awt.datatransfer.DataFlavor f) {
                return files;
            }
        };
        // Calls the photo panel's transfer handler directly, in place of a drag from the desktop.
        SwingUtilities.invokeLater(() -> make().getPhotoPanel().getTransferHandler().importData(make().getPhotoPanel(), t));
        assertTrue(Ui.waitFor(() -> make().getPhotoPanel().getThumbNailList().size() == before + 2 && !busy()));
        assertTrue(photoNames().containsAll(Arrays.asList("DUNE.JPG", "REEF.JPG")));
    }

    @Test
    public void j_aSaveThatStoresNothingIsNotTakenForSaved() throws Exception {
        // The plug-in instance is read from PanelCenter's private field to call its save directly.
        PhotoAlbum plugin = field(Ui.find(main, PanelCenter.class), "currentPlugin");
        click(make(), "nextButton");
        assertTrue(Ui.waitFor(() -> PhotoAlbum.albumStyleSettingPanel != null && PhotoAlbum.albumStyleSettingPanel.isShowing()));
        JTextField title = field(PhotoAlbum.albumStyleSettingPanel, "titleTextField"), date = field(PhotoAlbum.albumStyleSettingPanel, "dateTextField");
        int albums = Album.getAlbumNumber();
        boolean[] saved = new boolean[2];
        // Both saves run in one task on the event thread, so their results are read only after
        // both have finished.
        SwingUtilities.invokeAndWait(() -> {
            // a date not in the form yyyy/MM/dd
            title.setText("Dune");
            date.setText("2024-05-02");
            saved[0] = plugin.SaveAlbumProject();
            // the title of the stored album "Trip" in other letter case: the database keeps no second album
            title.setText("trip");
            date.setText("2024/05/02");
            saved[1] = plugin.SaveAlbumProject();
        });
        assertEquals(albums, Album.getAlbumNumber());
        assertFalse("bad date", saved[0]);
        assertFalse("title taken", saved[1]);
        // The current key is expected to stay -1 after both failed saves.
        assertEquals(-1, PhotoAlbum.tempKey);
    }

    /** The slideshow's buttons in order: exit, previous, play, next, slower, time, faster. */
    static class ControlPanelButtons extends ArrayList<IconButtonEx> {
        ControlPanelButtons(SlideShow show) {
            // The buttons are collected depth-first in component order, starting from the
            // slideshow's glass pane.
            collect(show.getGlassPane());
        }

        void collect(Component c) {
            if (c instanceof IconButtonEx) add((IconButtonEx) c);
            // Containers are searched recursively, including the children of any button found.
            if (c instanceof Container) for (Component child : ((Container) c).getComponents()) collect(child);
        }
    }
}
