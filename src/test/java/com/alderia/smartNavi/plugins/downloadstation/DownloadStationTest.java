package com.alderia.smartNavi.plugins.downloadstation;

import static org.junit.Assert.*;
import static testsupport.Ui.find;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NASFinder;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelCenter;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import com.alderia.smartNavi2.uiComponent.PanelPlugins;
import com.sun.net.httpserver.HttpServer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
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
 * The Download Station plug-in from the program's start against the stand-in NS4600 on the LAN
 * (127.0.0.1) and one over the internet (127.0.0.3:8443), each running the stand-in mldonkey core;
 * links are fetched from a web server of the test on 127.0.0.1:8080.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DownloadStationTest {

    /**
     * Expected texts are taken from the same bundle the plug-in uses, so the checks work in
     * whatever locale the bundle resolves to.
     */
    static final ResourceBundle B = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.downloadstation.resource.MainBundle");
    static final Path DIR = Paths.get(System.getProperty("user.dir")), LIST = DIR.resolve("plugin/plugin.list"), CFG = DIR.resolve("db/config.cfg");
    static final String ED2K = "ed2k://|file|holiday.avi|73400320|0123456789ABCDEF0123456789ABCDEF|/";
    /**
     * Holds back the rest of slow.bin until test a counts it down; stop counts it down too, so a
     * handler still waiting can finish.
     */
    static final CountDownLatch SLOW = new CountDownLatch(1);
    static byte[] list, cfg;
    static Path lanSeed, wanSeed, torrent;
    static NasServer lan, wan;
    static HttpServer web;
    static Main main;

    @BeforeClass
    @SuppressWarnings("unchecked")
    public static void start() throws Exception {
        Files.createDirectories(LIST.getParent());
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        cfg = Files.exists(CFG) ? Files.readAllBytes(CFG) : null;
        Files.write(LIST, Arrays.asList("x;" + DownloadStation.class.getName() + ";DownloadStation.jar"));
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        web.createContext("/", ex -> {
            // The path without its leading slash is the file name. A .torrent name gets a torrent
            // of debian-12.iso with length 4096, slow.bin gets 262144 zero bytes (256 KiB), and
            // any other name gets 100000 zero bytes.
            String name = ex.getRequestURI().getPath().substring(1);
            byte[] body = name.endsWith(".torrent") ? torrent("debian-12.iso", 4096) : new byte[name.equals("slow.bin") ? 262144 : 100000];
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                // For slow.bin only the first 65536 bytes, a quarter of the file, are sent and
                // flushed; the other 196608 follow once SLOW is released. This is the 25 % that
                // test a expects.
                out.write(body, 0, name.equals("slow.bin") ? 65536 : body.length);
                out.flush();
                if (name.equals("slow.bin")) {
                    SLOW.await();
                    out.write(body, 65536, body.length - 65536);
                }
            } catch (InterruptedException e) {
            }
        });
        // With no executor set, HttpServer runs its handlers on its one dispatcher thread, where a
        // slow.bin handler blocked on SLOW would hold up every other request; a cached pool avoids
        // that.
        web.setExecutor(Executors.newCachedThreadPool());
        web.start();
        // The arguments are the address, the host name, the last byte of the MAC and one extra
        // line; only NETBOX gets bootp=off.
        lanSeed = seed("127.0.0.1", "NASBOX", "53", "");
        wanSeed = seed("127.0.0.3", "NETBOX", "54", "bootp=off");
        lan = NasServer.start(lanSeed.toFile(), 443, 80);
        wan = NasServer.start(wanSeed.toFile(), 8443, 80);
        // Lists the second box by address and port as an internet box before the program starts.
        SmartDB.getInstance().setFieldToConfigFile("Internet NAS", "127.0.0.3:8443|");
        SmartDB.getInstance().setDefaultNasMAC(""); // no login of the program's own at the start
        SwingUtilities.invokeAndWait(() -> main = new Main());
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main), 30));
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        assertTrue("both boxes are listed", Ui.waitFor(() -> box(tree, "NASBOX") != null && box(tree, "NETBOX") != null));
        // the search's later answers put the box's node in anew, which would close the plug-in
        assertTrue(Ui.waitFor(() -> !field(NASFinder.getNASFinder(), "detecting", Boolean.class)));
        login(box(tree, "NASBOX"));
    }

    @AfterClass
    public static void stop() throws Exception {
        // Released first, so no slow.bin handler is left waiting when the servers stop.
        SLOW.countDown();
        lan.stop();
        wan.stop();
        web.stop(0);
        for (Path p : new Path[] {lanSeed, wanSeed, torrent}) {
            if (p != null) Files.delete(p);
        }
        for (Path p : new Path[] {LIST, CFG}) {
            byte[] b = p == LIST ? list : cfg;
            if (b == null) Files.deleteIfExists(p); else Files.write(p, b);
        }
    }

    /** box.properties on another loopback address, with a share root of its own. */
    static Path seed(String ip, String host, String mac, String extra) throws Exception {
        // Each box gets root= emptied and its own ip, hostname and MAC, for example
        // 02:00:00:4E:41:53 for NASBOX. extra is added as one more line, and an empty string adds
        // a blank line.
        Path seed = Files.createTempFile("box", ".properties");
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("basedir", "../.."), "stubs/nas/box.properties")).stream()
                .map(l -> l.startsWith("root=") ? "root=" : l.startsWith("ip=") ? "ip=" + ip : l.startsWith("hostname=") ? "hostname=" + host
                        : l.startsWith("mac=") ? "mac=02:00:00:4E:41:" + mac : l)
                .collect(Collectors.toList());
        lines.add(extra);
        Files.write(seed, lines);
        return seed;
    }

    static byte[] torrent(String name, long length) {
        // The length prefix comes from name.length(), for example "13:debian-12.iso", which
        // matches the byte count because ISO_8859_1 writes one byte per character.
        String info = "d6:lengthi" + length + "e4:name" + name.length() + ":" + name + "12:piece lengthi262144e6:pieces20:" + "x".repeat(20) + "e";
        return ("d8:announce31:http://tracker.example/announce4:info" + info + "e").getBytes(StandardCharsets.ISO_8859_1);
    }

    static NASData box(JTree tree, String alias) {
        // Checks only the direct children of the root; returns null until a box with that alias is
        // listed.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            Object o = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
            if (o instanceof NASData && alias.equals(((NASData) o).getAlias())) return (NASData) o;
        }
        return null;
    }

    /** Logs in as admin; the program then opens the plug-in's first page, the download list, which connects to the core. */
    static void login(NASData nas) throws Exception {
        PanelCenter center = Ui.find(main, PanelCenter.class);
        // Clearing the shown page first means the wait below can only pass on a DownloadList
        // opened by this login.
        center.clearSubMenuOnScreen();
        SwingUtilities.invokeAndWait(() -> Ui.find(main, DeviceTree.class).configUser(nas, false));
        PanelLogin panel = PanelLogin.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            Ui.find(panel, JPasswordField.class).setText("admin");
            // The exact-class test leaves out JPasswordField, a subclass of JTextField that a
            // plain type search would also match.
            find(panel, JTextField.class, f -> f.getClass() == JTextField.class).setText("admin");
        });
        assertTrue("login", panel.doLogin());
        assertTrue(Ui.waitFor(() -> center.getSubMenuOnScreen() instanceof DownloadList && B.getString("NAS Connected").equals(DownloadList.status.getText())));
    }

    /** Clicks the sub-item in the program's bar and returns the page it shows. */
    static <T> T open(String submenu, Class<T> type) throws Exception {
        PanelCenter center = Ui.find(main, PanelCenter.class);
        // on the event thread, where each new layout of the bar is whole
        SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(find(Ui.find(center, PanelPlugins.class), JToggleButton.class, b -> B.getString(submenu).equals(b.getName()))::doClick));
        assertTrue(submenu, Ui.waitFor(() -> type.isInstance(center.getSubMenuOnScreen()) && ((Component) center.getSubMenuOnScreen()).isShowing()));
        return type.cast(center.getSubMenuOnScreen());
    }

    static AbstractButton button(Component page, String key) {
        // Returns the first AbstractButton on the page whose text equals the bundle text for key.
        return find(page, AbstractButton.class, b -> B.getString(key).equals(b.getText()));
    }

    /** Types the link on the Add new link page and presses Add. */
    static void type(AddNewLink page, String link) throws Exception {
        // Sets the text of the combo box's editor directly, then clicks Add on the event thread.
        SwingUtilities.invokeAndWait(() -> ((JTextField) Ui.find(page, JComboBox.class).getEditor().getEditorComponent()).setText(link));
        SwingUtilities.invokeAndWait(button(page, "add")::doClick);
    }

    /** Adds the link; returns what the status line says in the end. */
    static String add(AddNewLink page, String link) throws Exception {
        type(page, link);
        return settled();
    }

    /** The status line's last word on an add, once it is cleared again five seconds later. */
    static String settled() throws Exception {
        String[] shown = new String[1];
        assertTrue(Ui.waitFor(() -> {
            String s = AddNewLink.statusLabel.getText();
            // Remembers the latest text that is not empty and does not start with Adding, and
            // stops waiting only after that text was seen and the label is empty again.
            if (s != null && !s.isEmpty() && !s.startsWith("Adding")) shown[0] = s;
            return shown[0] != null && (s == null || s.isEmpty());
        }));
        // Strips HTML tags, so <html><b>x</b></html> gives x.
        return shown[0].replaceAll("<[^>]*>", "");
    }

    static MlDonkey core(NasServer box) {
        return DownloadApi.core(box);
    }

    static List<String> commands(NasServer box) {
        synchronized (core(box)) {
            // Copies the list while the core is locked, so callers can take subList and compare
            // without holding the lock.
            return new ArrayList<>(core(box).commands);
        }
    }

    static String downloads(NasServer box) {
        synchronized (core(box)) {
            // Gives name/network/state for each download in list order, joined by ", ".
            return core(box).downloads.stream().map(d -> d.name + "/" + d.network + "/" + d.state).collect(Collectors.joining(", "));
        }
    }

    static String option(NasServer box, String name) {
        synchronized (core(box)) {
            return core(box).options.get(name);
        }
    }

    static File downloadFolder(NasServer box) {
        return box.state.folders.get("DOWNLOAD").dir;
    }

    static String row(JTable table, int row) {
        List<String> cells = new ArrayList<>();
        // String.valueOf turns an empty cell into the text null.
        for (int c = 0; c < table.getColumnCount(); c++) cells.add(String.valueOf(table.getValueAt(row, c)));
        return String.join(" | ", cells);
    }

    @Test
    public void a_theDownloadListShowsTheCoresDownloadsAsTheyGo() throws Exception {
        DownloadList page = (DownloadList) Ui.find(main, PanelCenter.class).getSubMenuOnScreen();
        JTable table = Ui.find(page, JTable.class);
        // Sends the http command straight to the core, not through the plug-in, so the list must
        // pick up a download it did not start.
        core(lan).command("http http://127.0.0.1:8080/slow.bin");
        // One row is expected: 256Kb in total, 25 % because only the first quarter has arrived,
        // and any decimal speed.
        assertTrue(Ui.waitFor(() -> table.getRowCount() == 1 && row(table, 0).matches("slow.bin \\| Downloading \\| 256Kb \\| 25 % \\| [0-9.]+ KB/s")));
        SLOW.countDown();
        // Once SLOW is released the download finishes and its row leaves the list.
        assertTrue(Ui.waitFor(() -> table.getRowCount() == 0));
        assertTrue(new File(downloadFolder(lan), "slow.bin").isFile());
    }

    @Test
    public void b_linksAreAddedAndALinkAlreadyQueuedIsToldSo() throws Exception {
        AddNewLink page = open("Add new link", AddNewLink.class);
        assertEquals(B.getString("Link added successfully"), add(page, "http://127.0.0.1:8080/song.mp3"));
        assertEquals(B.getString("Link added successfully"), add(page, ED2K));
        assertEquals(B.getString("Link added successfully"), add(page, "magnet:?xt=urn:btih:C12FE1C06BBA254A9DC9F519B335AA7C1367A88A&dn=debian.iso"));
        // Adding the same ed2k link again gives the already-loaded message instead of success.
        assertEquals(B.getString("This torrent is loaded"), add(page, ED2K));
        assertTrue(new File(downloadFolder(lan), "song.mp3").isFile());
        // Only the ed2k and magnet downloads remain, on networks 1 and 2 with state 0; the http
        // file has already finished into the folder.
        assertEquals("holiday.avi/1/0, debian.iso/2/0", downloads(lan));
    }

    @Test
    public void c_aBatchAddsTheLinksOfItsPattern() throws Exception {
        AddNewLink page = open("Add new link", AddNewLink.class);
        // Only the commands after this index are compared, because the core's command list holds
        // every earlier test's commands too.
        int before = commands(lan).size();
        // invokeLater, because Batch opens a modal BatchDialog.
        SwingUtilities.invokeLater(button(page, "Batch")::doClick);
        BatchDialog dialog = window(BatchDialog.class, w -> true);
        SwingUtilities.invokeAndWait(() -> {
            // (*) is replaced by each number from 1 to 3, padded to two digits, for example
            // part01.zip.
            field(dialog, "urlTF", JTextField.class).setText("http://127.0.0.1:8080/part(*).zip");
            field(dialog, "fromSpinner", JSpinner.class).setValue(1);
            field(dialog, "toSpinner", JSpinner.class).setValue(3);
            field(dialog, "okButton", AbstractButton.class).doClick();
        });
        assertTrue(Ui.waitFor(() -> "Finished".equals(AddNewLink.statusLabel.getText())));
        assertEquals(Arrays.asList("http http://127.0.0.1:8080/part01.zip", "http http://127.0.0.1:8080/part02.zip", "http http://127.0.0.1:8080/part03.zip"),
                commands(lan).subList(before, commands(lan).size()));
        assertTrue(Ui.waitFor(() -> new File(downloadFolder(lan), "part03.zip").isFile()));
    }

    @Test
    public void d_theBatchPatternExpandsToNumbersOrLetters() throws Exception {
        // The dialog is built but never shown; its textArea is refilled as each field changes.
        BatchDialog dialog = new BatchDialog(null, true);
        SwingUtilities.invokeAndWait(() -> {
            field(dialog, "urlTF", JTextField.class).setText("f(*).z");
            field(dialog, "fromSpinner", JSpinner.class).setValue(8);
            field(dialog, "toSpinner", JSpinner.class).setValue(10);
        });
        // 8 to 10 padded to a width of 2 gives f08, f09 and f10, each line ending in a newline.
        assertEquals("f08.z\nf09.z\nf10.z\n", field(dialog, "textArea", JTextArea.class).getText());
        // A gap of 3 widens the padding to three digits.
        SwingUtilities.invokeAndWait(() -> field(dialog, "gapSpinner", JSpinner.class).setValue(3));
        assertEquals("f008.z\nf009.z\nf010.z\n", field(dialog, "textArea", JTextArea.class).getText());
        SwingUtilities.invokeAndWait(() -> {
            // In letter mode, starting from x gives x, y and z in place of the three numbers.
            field(dialog, "textButton", AbstractButton.class).setSelected(true);
            field(dialog, "fromTF", JTextField.class).setText("");
            field(dialog, "fromTF", JTextField.class).setText("x");
        });
        assertEquals("fx.z\nfy.z\nfz.z\n", field(dialog, "textArea", JTextArea.class).getText());
        SwingUtilities.invokeAndWait(() -> {
            // A URL with no (*) gives an empty list, even after toTF changes.
            field(dialog, "urlTF", JTextField.class).setText("no pattern");
            field(dialog, "toTF", JTextField.class).setText("");
            field(dialog, "toTF", JTextField.class).setText("y");
        });
        assertEquals("", field(dialog, "textArea", JTextArea.class).getText());
        dialog.dispose();
    }

    @Test
    public void e_aTorrentFileIsUploadedStartedAndItsSeedDeleted() throws Exception {
        torrent = Files.createTempFile("ubuntu", ".torrent");
        Files.write(torrent, torrent("ubuntu-24.04.iso", 734003200));
        AddNewLink page = open("Add new link", AddNewLink.class);
        // The first button on the page that has an icon opens the file chooser; invokeLater,
        // because the chooser is modal.
        SwingUtilities.invokeLater(find(page, AbstractButton.class, b -> b.getIcon() != null)::doClick);
        JFileChooser chooser = Ui.find(window(Window.class, w -> Ui.find(w, JFileChooser.class) != null), JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(torrent.toFile());
            chooser.approveSelection();
        });
        SwingUtilities.invokeAndWait(button(page, "add")::doClick);
        assertEquals(B.getString("Link added successfully"), settled());
        // The torrent is uploaded as /tmp/toNAS.torrent whatever its local name was, and startbt
        // is sent for that path.
        assertTrue(commands(lan).contains("startbt /tmp/toNAS.torrent"));
        assertTrue(downloads(lan).contains("ubuntu-24.04.iso/2/0"));
        assertFalse("the seed is deleted", new File(lan.state.root, "tmp/toNAS.torrent").exists());
    }

    @Test
    public void f_theLinkDecidesTheCommand() throws Exception {
        AddNewLink page = open("Add new link", AddNewLink.class);
        int before = commands(lan).size();
        // An upper-case FTP link is still sent with the http command, and a web link ending in
        // .torrent gets dllink.
        add(page, "FTP://127.0.0.1:2121/a.iso");
        add(page, "http://127.0.0.1:8080/ubuntu.torrent");
        type(page, "https://127.0.0.1:9/b.iso");
        // The https link raises the Wrong link message, and the list below shows it was still sent
        // as dllink.
        assertEquals(B.getString("Wrong link"), Ui.answer(JOptionPane.OK_OPTION));
        assertEquals(Arrays.asList("http FTP://127.0.0.1:2121/a.iso", "dllink http://127.0.0.1:8080/ubuntu.torrent", "dllink https://127.0.0.1:9/b.iso"),
                commands(lan).subList(before, commands(lan).size()));
    }

    @Test
    public void g_theInternetBoxsDownloadedListIsReadOverWebdavAndAFileDeleted() throws Exception {
        // The 2048-byte file is put in NETBOX's download folder before the login, so the first
        // listing already holds it.
        Files.write(new File(downloadFolder(wan), "movie.mp4").toPath(), new byte[2048]);
        login(box(Ui.find(Ui.find(main, DeviceTree.class), JTree.class), "NETBOX"));
        assertEquals("navi_setAllowIP", "0.0.0.0/0", option(wan, "allowed_ips"));
        DownloadedList page = open("Downloaded List", DownloadedList.class);
        JTable table = Ui.find(page, JTable.class);
        // The size column holds a Double, so 2048 is compared as Double.valueOf(2048).
        assertTrue(Ui.waitFor(() -> "movie.mp4".equals(table.getValueAt(0, 0)) && Double.valueOf(2048).equals(table.getValueAt(0, 1))));
        // A left-button press 5 px in and 2 px below the top of row 0 selects that row through the
        // table's own mouse handling.
        SwingUtilities.invokeAndWait(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
                5, table.getCellRect(0, 0, true).y + 2, 1, false, MouseEvent.BUTTON1)));
        // invokeLater, because delete asks for confirmation in a modal JOptionPane.
        SwingUtilities.invokeLater(button(page, "delete")::doClick);
        Ui.answer(JOptionPane.YES_OPTION);
        // After the delete the file is gone and row 0 reads null.
        assertTrue(Ui.waitFor(() -> !new File(downloadFolder(wan), "movie.mp4").exists() && table.getValueAt(0, 0) == null));
    }

    @Test
    public void h_theSettingSetsTheCoresGuiPort() throws Exception {
        SettingPanel page = open("Setting", SettingPanel.class);
        // The first text field on the page is the port; it starts at 4001.
        JTextField port = Ui.find(page, JTextField.class);
        assertTrue(Ui.waitFor(() -> "4001".equals(port.getText())));
        SwingUtilities.invokeAndWait(() -> {
            port.setText("");
            // Each character goes through insertString on its own, so the field's document sees
            // every keystroke; the a is dropped, which leaves 4002.
            for (String typed : new String[] {"4", "0", "a", "0", "2"}) {
                try {
                    port.getDocument().insertString(port.getDocument().getLength(), typed, null);
                } catch (BadLocationException e) {
                    throw new AssertionError(e);
                }
            }
        });
        assertEquals("digits only", "4002", port.getText());
        SwingUtilities.invokeAndWait(button(page, "Apply")::doClick);
        // The setting applies to NETBOX, the box logged in since test g.
        assertTrue(Ui.waitFor(() -> "4002".equals(option(wan, "gui_port"))));
        // The connection succeeds only if the core now listens on 4002; otherwise the Socket
        // constructor throws.
        new Socket("127.0.0.3", 4002).close();
        // Set back to 4001 and applied again, so the box ends in its starting state.
        SwingUtilities.invokeAndWait(() -> port.setText("4001"));
        SwingUtilities.invokeAndWait(button(page, "Apply")::doClick);
        assertTrue(Ui.waitFor(() -> "4001".equals(option(wan, "gui_port"))));
    }

    /** The window of that type the program shows within ten seconds, holding what p asks for. */
    static <T extends Window> T window(Class<T> type, Predicate<Window> p) throws Exception {
        Object[] w = new Object[1];
        assertTrue(type.getSimpleName(), Ui.waitFor(() -> {
            // The loop does not stop at a match, so the last matching window in getWindows order
            // wins.
            for (Window each : Window.getWindows()) if (type.isInstance(each) && each.isShowing() && p.test(each)) w[0] = each;
            return w[0] != null;
        }));
        return type.cast(w[0]);
    }

    static <T> T field(Object o, String name, Class<T> type) {
        try {
            // Looks only at fields declared on the runtime class; a missing field becomes an
            // AssertionError and a wrong type a ClassCastException.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return type.cast(f.get(o));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
