package com.alderia.smartNavi.plugins.dnddaemon;

import static org.junit.Assert.*;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.PluginUtil;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import com.sun.net.httpserver.HttpServer;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler.TransferSupport;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.mldonkey.MlDonkey;
import standin.nas.DownloadApi;
import standin.nas.NasServer;
import testsupport.Ui;

/**
 * The Dropzone from the program's start against the stand-in NS4600 (127.0.0.1) and its mldonkey
 * core; links are fetched from a web server of the test on 127.0.0.1:8081.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DnDDaemonTest {

    /**
     * The list and the config file are saved and restored, so the test leaves the working
     * directory as it found it.
     */
    static final Path DIR = Paths.get(System.getProperty("user.dir")), LIST = DIR.resolve("plugin/plugin.list"), CFG = DIR.resolve("db/config.cfg");
    static byte[] list, cfg;
    /**
     * The seed is made by start and the torrent by test b; stop deletes whichever of them is not
     * null.
     */
    static Path seed, torrent;
    static NasServer box;
    static HttpServer web;
    static Main main;
    static JMenu menu;
    static JCheckBoxMenuItem dropzone;

    @BeforeClass
    public static void start() throws Exception {
        Files.createDirectories(LIST.getParent());
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        cfg = Files.exists(CFG) ? Files.readAllBytes(CFG) : null;
        Files.write(LIST, Arrays.asList("x;com.alderia.smartNavi.plugins.sharefolder.ShareFolder;ShareFolder.jar", "x;" + DnDDaemon.class.getName() + ";DnDDaemon.jar"));
        // The port is fixed, so create throws a BindException when 8081 is taken.
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 8081), 0);
        web.createContext("/", ex -> {
            // Announces and writes 4 << 20 = 4,194,304 bytes at once; at a cap of about 20 KB/s
            // this lasts around 200 s, long enough for test c to read the speed. An IOException
            // when the client closes early is ignored.
            ex.sendResponseHeaders(200, 4 << 20);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[4 << 20]);
            } catch (java.io.IOException closed) {
            }
        });
        web.start();
        // Copies box.properties from basedir (default ../..) with root= emptied and any app.BT=
        // value changed from =ON to =OFF, so that BT is off for test a.
        seed = Files.createTempFile("box", ".properties");
        Files.write(seed, Files.readAllLines(Paths.get(System.getProperty("basedir", "../.."), "stubs/nas/box.properties")).stream()
                .map(l -> l.startsWith("root=") ? "root=" : l.startsWith("app.BT=") ? l.replace("=ON", "=OFF") : l).collect(Collectors.toList()));
        box = NasServer.start(seed.toFile(), 443, 80);
        // The core is locked here, as on every access to its options, downloads and commands in
        // this class.
        synchronized (core()) {
            core().options.put("max_hard_download_rate", "20");
        }
        // An empty default MAC and dnd set to no; the box becomes the default only after the login
        // below, and the Dropzone starts off.
        SmartDB.getInstance().setDefaultNasMAC("");
        SmartDB.getInstance().setFieldToConfigFile("dnd", "no");
        SwingUtilities.invokeAndWait(() -> main = new Main());
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main), 30));
        menu = main.getJMenuBar().getMenu(0);
        // Takes the first checkbox item of the first menu with the text Dropzone; get throws if
        // there is none.
        dropzone = (JCheckBoxMenuItem) Arrays.stream(menu.getMenuComponents()).filter(c -> c instanceof JCheckBoxMenuItem && "Dropzone".equals(((JCheckBoxMenuItem) c).getText())).findFirst().get();
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        assertTrue("the box is listed", Ui.waitFor(() -> Ui.node(tree, NASData.class) != null));
        NASData nas = (NASData) Ui.node(tree, NASData.class).getUserObject();
        // configUser runs on the event thread, and the singleton PanelLogin is filled in there too
        // before doLogin is called from the test thread.
        SwingUtilities.invokeAndWait(() -> Ui.find(main, DeviceTree.class).configUser(nas, false));
        SwingUtilities.invokeAndWait(() -> {
            Ui.textField(PanelLogin.getInstance()).setText("admin");
            Ui.find(PanelLogin.getInstance(), JPasswordField.class).setText("admin");
        });
        assertTrue("login", PanelLogin.getInstance().doLogin());
        assertTrue("the box is the default one", Ui.waitFor(() -> "127.0.0.1".equals(SmartDB.getInstance().getDefaultNasIP())));
    }

    @AfterClass
    public static void stop() throws Exception {
        box.stop();
        web.stop(0);
        for (Path p : new Path[] {seed, torrent}) {
            if (p != null) Files.delete(p);
        }
        for (Path p : new Path[] {LIST, CFG}) {
            // p == LIST compares references, which works because the array holds the same constant
            // objects.
            byte[] b = p == LIST ? list : cfg;
            if (b == null) Files.deleteIfExists(p); else Files.write(p, b);
        }
    }

    static MlDonkey core() {
        return DownloadApi.core(box);
    }

    static DnDDaemon daemon() {
        // The tests read the plug-in's dDialog, meMldonkey and cmMLDonkey fields directly on what
        // this returns.
        return (DnDDaemon) PluginUtil.getDefault().loadComponent(Main.MAINCLASS_NAS_DNDDAEMON);
    }

    static String bt() {
        // The box's state is locked here, as on every access to it in this class.
        synchronized (box.state) {
            return box.state.apps.get("BT").status;
        }
    }

    /** The core's GUI connections. */
    static int guis() {
        try {
            // guis is a private list of MlDonkey, read by reflection while the core is locked; a
            // reflection failure becomes an AssertionError.
            Field f = MlDonkey.class.getDeclaredField("guis");
            f.setAccessible(true);
            synchronized (core()) {
                return ((List<?>) f.get(core())).size();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String downloads() {
        synchronized (core()) {
            // Gives name/network for each download, joined by ", " in list order; test b compares
            // the whole string, so both the count and the order matter.
            return core().downloads.stream().map(d -> d.name + "/" + d.network).collect(Collectors.joining(", "));
        }
    }

    static Transferable files(File file) {
        // Offers only the Java file-list flavor and always returns a one-element list with file,
        // whatever flavor is asked for.
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return Arrays.asList(file);
            }
        };
    }

    /** Drops what t holds on the drop window, through the window's own drop handler. */
    static boolean drop(Transferable t) throws Exception {
        BgLabel area = Ui.find(daemon().dDialog, BgLabel.class);
        boolean[] done = new boolean[1];
        // Calls the handler's importData on the event thread with a TransferSupport built from a
        // component and a Transferable, which is not a drag-and-drop transfer; the result tells
        // whether the handler took the data.
        SwingUtilities.invokeAndWait(() -> done[0] = area.getTransferHandler().importData(new TransferSupport(area, t)));
        return done[0];
    }

    @Test
    public void a_dropzoneOnTurnsBtOnWhenAskedAndShowsTheDropWindow() throws Exception {
        // invokeLater, because the click asks a question in a JOptionPane; Ui.answer presses No
        // and returns the message.
        SwingUtilities.invokeLater(dropzone::doClick);
        assertTrue(String.valueOf(Ui.answer(JOptionPane.NO_OPTION)).contains("BT is off now"));
        // Saying No leaves the item unchecked, dnd at no and BT off.
        assertTrue(Ui.waitFor(() -> !dropzone.isSelected() && "no".equals(SmartDB.getInstance().getFieldFromConfigFile("dnd"))));
        assertEquals("OFF", bt());
        SwingUtilities.invokeLater(dropzone::doClick);
        // Saying Yes to the same question turns BT on, shows the window and stores dnd as yes.
        Ui.answer(JOptionPane.YES_OPTION);
        assertTrue(Ui.waitFor(() -> daemon().dDialog != null && daemon().dDialog.isShowing()));
        assertEquals("ON", bt());
        assertEquals("yes", SmartDB.getInstance().getFieldFromConfigFile("dnd"));
        assertTrue("connected to the core", Ui.waitFor(() -> guis() == 1 && daemon().meMldonkey != null));
    }

    @Test
    public void b_aDroppedLinkOrTorrentBecomesADownloadOnTheBox() throws Exception {
        torrent = Files.createTempFile("ubuntu", ".torrent");
        // In the bencoding each string carries its length: "16:" is the 16 characters of the name,
        // and pieces holds 20 bytes. ISO_8859_1 keeps each character to one byte.
        String info = "d6:lengthi734003200e4:name16:ubuntu-24.04.iso12:piece lengthi262144e6:pieces20:" + "x".repeat(20) + "e";
        Files.write(torrent, ("d8:announce31:http://tracker.example/announce4:info" + info + "e").getBytes(StandardCharsets.ISO_8859_1));
        // The link has spaces on both sides; the command checked below holds it without them.
        assertTrue(drop(new StringSelection(" http://127.0.0.1:8081/debian-12.iso ")));
        assertTrue(drop(files(torrent.toFile())));
        // The web link shows up as network 3 and the torrent as network 2, in the order they were
        // dropped.
        assertTrue(Ui.waitFor(() -> downloads().equals("debian-12.iso/3, ubuntu-24.04.iso/2")));
        synchronized (core()) {
            // The torrent is started from /tmp/ under the temp file's own name.
            assertEquals(Arrays.asList("http http://127.0.0.1:8081/debian-12.iso", "startbt /tmp/" + torrent.getFileName()), core().commands);
        }
        // A file that is not a .torrent makes importData return false.
        assertFalse("only torrent files", drop(files(new File("notes.txt"))));
    }

    @Test
    public void c_theWindowShowsTheDownloadSpeed() throws Exception {
        BgLabel area = Ui.find(daemon().dDialog, BgLabel.class);
        // the core fetches at most 20 KB/s
        assertTrue(Ui.waitFor(() -> area.speed >= 15 && area.speed <= 21));
        // The window's icon must still be the plain drop-area image.
        assertTrue(((ImageIcon) area.getIcon()).getDescription().endsWith("DnD_Area.gif"));
    }

    @Test
    public void c_theWindowShowsTheSpeedWhereTheDecimalSeparatorIsAComma() throws Exception {
        BgLabel area = Ui.find(daemon().dDialog, BgLabel.class);
        Locale before = Locale.getDefault();
        synchronized (core()) {
            // The network-2 downloads get rate 1536; the finally block sets them back to 0 for the
            // tests that follow.
            core().downloads.stream().filter(d -> d.network == 2).forEach(d -> d.rate = 1536);
        }
        // In Locale.GERMANY the decimal separator is a comma, so the speed the core reports has to
        // be read in that form.
        Locale.setDefault(Locale.GERMANY);
        try {
            // the first list may have been read before the switch; the second is read after it
            for (int i = 0; i < 2; i++) {
                // Setting speed to -1 makes the wait pass only on a value computed after this
                // point.
                area.speed = -1;
                assertTrue(Ui.waitFor(() -> area.speed >= 16 && area.speed <= 23));
            }
        } finally {
            Locale.setDefault(before);
            synchronized (core()) {
                core().downloads.stream().filter(d -> d.network == 2).forEach(d -> d.rate = 0);
            }
        }
    }

    @Test
    public void d_dropzoneOffHidesTheWindowAndStopsTheDaemon() throws Exception {
        // invokeAndWait is used because switching off raises no question; the test would block
        // here if it did.
        SwingUtilities.invokeAndWait(dropzone::doClick);
        assertTrue(Ui.waitFor(() -> !daemon().dDialog.isShowing() && guis() == 0));
        // Once the daemon is stopped its cmMLDonkey field is null.
        assertNull(daemon().cmMLDonkey);
        assertEquals("no", SmartDB.getInstance().getFieldFromConfigFile("dnd"));
    }

    @Test
    public void e_aBoxInAnAdDomainGetsNoDropzone() throws Exception {
        // BT has been on since test a, so switching on again raises no question and invokeAndWait
        // returns.
        SwingUtilities.invokeAndWait(dropzone::doClick);
        assertTrue(Ui.waitFor(() -> daemon().dDialog.isShowing()));
        synchronized (box.state) {
            box.state.domaintype = "ads";
        }
        // Opening the menu makes the program check the box again; the item must already be
        // disabled and unchecked when this call returns.
        SwingUtilities.invokeAndWait(() -> menu.setSelected(true));
        assertFalse(dropzone.isEnabled() || dropzone.isSelected());
        assertTrue(Ui.waitFor(() -> !daemon().dDialog.isShowing() && guis() == 0));
        assertEquals("no", SmartDB.getInstance().getFieldFromConfigFile("dnd"));
    }
}
