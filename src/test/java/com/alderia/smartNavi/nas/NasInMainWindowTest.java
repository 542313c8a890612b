package com.alderia.smartNavi.nas;

import static org.junit.Assert.*;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import java.io.File;
import java.util.Locale;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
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

/** The main window's NAS jobs against the stand-in boxes, in one program run. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NasInMainWindowTest {

    static NasServer lanBox, internetBox;
    static Main main;
    static JTree tree;

    @BeforeClass
    public static void start() throws Exception {
        // basedir defaults to two directories up from the working directory.
        lanBox = NasServer.start(new File(System.getProperty("basedir", "../.."), "stubs/nas/box.properties"), 443, 80);
        internetBox = NasServer.start(new File(System.getProperty("basedir", "../.."), "stubs/nas/vessraid.properties"), 8443);
        // Each "Internet NAS" entry is address:port followed by '|'.
        SmartDB.getInstance().setFieldToConfigFile("Internet NAS", "127.0.0.2:8443|");
        // no default box: the program's start would log in to it while this test logs in
        SmartDB.getInstance().setDefaultNasMAC("");
        java.nio.file.Path list = java.nio.file.Paths.get(System.getProperty("user.dir"), "plugin", "plugin.list");
        java.nio.file.Files.createDirectories(list.getParent());
        // The plugin list is written before Main is built and names only the setup wizard class.
        java.nio.file.Files.write(list, java.util.Arrays.asList("x;com.alderia.smartNavi.plugins.setupwizard.SetupWizard;SetupWizard.jar"));
        SwingUtilities.invokeAndWait(() -> main = new Main());
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main), 30));
        tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
    }

    @AfterClass
    public static void stop() {
        // Resets what the tests changed: e's language choice and the internet list, then deletes
        // the plugin list.
        lanBox.stop();
        internetBox.stop();
        SmartDB.getInstance().setFieldToConfigFile("defaultLanguage", Main.DISPLAYNAME_LANGUAGE_ENGLISH);
        SmartDB.getInstance().setFieldToConfigFile("Internet NAS", null);
        new File(System.getProperty("user.dir"), "plugin/plugin.list").delete();
    }

    /**
     * Returns the first top-level NASData that matches both the alias and the NAS type, or null.
     * The tests look up the LAN box as type 16 and the internet entry as type 256.
     */
    static NASData box(String alias, int type) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            Object o = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
            if (o instanceof NASData && alias.equals(((NASData) o).getAlias()) && ((NASData) o).getNASType() == type) {
                return (NASData) o;
            }
        }
        return null;
    }

    /**
     * Builds assertion messages that list the top-level nodes as "alias/type/port; ", using
     * toString for nodes that are not NAS boxes.
     */
    static String nodes() {
        StringBuilder b = new StringBuilder();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            Object o = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
            b.append(o instanceof NASData ? ((NASData) o).getAlias() + "/" + ((NASData) o).getNASType() + "/" + ((NASData) o).getPhpTcpPort() : o).append("; ");
        }
        return b.toString();
    }

    /**
     * Selects each top-level node that holds this exact instance. Any String selects the first
     * node instead, and the tests pass "Rescan" relying on that. Clearing first makes reselecting
     * an already selected node still fire a selection change.
     */
    static void select(Object device) throws Exception {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
            if (node.getUserObject() == device || (device instanceof String && i == 0)) {
                SwingUtilities.invokeAndWait(() -> {
                    tree.clearSelection();
                    tree.setSelectionPath(new TreePath(node.getPath()));
                });
            }
        }
    }

    /**
     * Logs in to the box through the login panel and returns whether an API key was set
     * afterwards.
     */
    static boolean login(NASData nas, String user, String password) throws Exception {
        PanelLogin panel = PanelLogin.getInstance();
        // the last login goes on after its key is set, and may still mark itself failed
        assertTrue(Ui.waitFor(() -> Ui.find(panel, JButton.class).isEnabled()));
        // The key is cleared, so a key seen below can only come from this login.
        MainResource.getInstance(null).setNaviApiKey(null);
        // The "?" marker lets the next wait tell when the selection has refilled the form.
        SwingUtilities.invokeAndWait(() -> Ui.textField(panel).setText("?"));
        select(nas);
        // the selection fills the form from the stored login on its own thread, then shows it
        assertTrue(Ui.waitFor(() -> panel.isShowing() && !"?".equals(Ui.textField(panel).getText())));
        SwingUtilities.invokeAndWait(() -> {
            Ui.textField(panel).setText(user);
            Ui.find(panel, JPasswordField.class).setText(password);
            Ui.find(panel, JButton.class).doClick();
        });
        Ui.answer(JOptionPane.YES_OPTION);
        // The refusal text is read from the bundle, so it matches whatever locale is current.
        String refused = java.util.ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle").getString("LoginFailure");
        // The result of the wait is ignored: the return value checks the key again, so a timeout
        // counts as refused.
        Ui.waitFor(() -> MainResource.getInstance(null).getNaviApiKey() != null || Ui.showsText(panel, refused));
        return MainResource.getInstance(null).getNaviApiKey() != null;
    }

    @Test
    public void a_theBoxIsDiscoveredListedAndRescanned() throws Exception {
        // First discovery gets the longer wait limit.
        assertTrue(nodes(), Ui.waitFor(() -> box("NASBOX", 16) != null, 30));
        // a rescan during a scan joins it: wait for the first scan to end
        assertTrue(Ui.waitFor(() -> !NASFinder.getNASFinder().detecting));
        // The state is locked while the hostname is changed, so the server sees the new name as a
        // whole.
        synchronized (lanBox.state) {
            lanBox.state.hostname = "RENAMED";
        }
        // The test tries up to three rescans, stopping as soon as the renamed box is listed.
        for (int scan = 0; scan < 3 && box("RENAMED", 16) == null; scan++) {
            select("Rescan");
            Ui.waitFor(() -> box("RENAMED", 16) != null);
        }
        assertNotNull(nodes(), box("RENAMED", 16));
        // the end of the scan reselects the box, which would fill the login form from the store
        assertTrue(Ui.waitFor(() -> !NASFinder.getNASFinder().detecting));
    }

    @Test
    public void b_theInternetBoxOfTheConfigIsListedOnItsPort() throws Exception {
        // The internet entry comes from the config set in start and keeps its port, 8443.
        assertTrue(Ui.waitFor(() -> box("VESSRAID", 256) != null));
        assertEquals(nodes(), 8443, box("VESSRAID", 256).getPhpTcpPort());
    }

    @Test
    public void c_aWrongPasswordIsRefusedThenAdminAndPlainUsersLogIn() throws Exception {
        NASData nas = box("RENAMED", 16);
        assertFalse(login(nas, "admin", "wrong"));
        // After one refused try, the panel is expected to show "(1)".
        assertTrue(Ui.showsText(PanelLogin.getInstance(), "(1)"));

        assertTrue(login(nas, "alice", "alice123"));
        // A plain user gets the key "0" and no administrator rights. Admin below gets a longer
        // key, and its user name is stored under the box's MAC.
        assertEquals("0", MainResource.getInstance(null).getNaviApiKey());
        assertFalse(MainResource.getInstance(null).isAdminstrator());

        assertTrue(login(nas, "admin", "admin"));
        assertTrue(MainResource.getInstance(null).getNaviApiKey().length() > 1);
        assertEquals("admin", SmartDB.getInstance().getUsername(nas.getMAC()));
    }

    @Test
    public void d_theDashboardShowsTheBoxsMonitorAndVolumes() throws Exception {
        // These checks rely on c ending with an admin login to the RENAMED box.
        assertTrue(Ui.waitFor(() -> Ui.showsText(main.getContentPane(), "RAID5")));
        assertTrue(Ui.waitFor(() -> Ui.showsText(main.getContentPane(), ": admin")));
        // An ImageIcon built from a URL takes the URL as its description, so the check matches on
        // the end of the file path.
        assertTrue("voltages in range", Ui.waitFor(() -> icons(main.getContentPane()).contains("/voltage.png")));
        assertFalse(icons(main.getContentPane()).contains("/voltage_error.png"));
    }

    /**
     * Collects the descriptions of the ImageIcons on showing JLabels anywhere under c, separated
     * by spaces, recursing through every container.
     */
    static String icons(java.awt.Component c) {
        StringBuilder b = new StringBuilder();
        if (c instanceof javax.swing.JLabel && ((javax.swing.JLabel) c).getIcon() instanceof javax.swing.ImageIcon && c.isShowing()) {
            b.append(((javax.swing.ImageIcon) ((javax.swing.JLabel) c).getIcon()).getDescription()).append(' ');
        }
        if (c instanceof java.awt.Container) {
            for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
                b.append(icons(child));
            }
        }
        return b.toString();
    }

    @Test
    public void e_theLanguageChosenIsKeptForTheNextStart() throws Exception {
        // Looks one submenu level deep under each menu for the item named after French.
        JMenuItem french = null;
        for (int m = 0; m < main.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = main.getJMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                JMenuItem item = menu.getItem(i);
                if (item instanceof JMenu) {
                    for (int j = 0; j < ((JMenu) item).getItemCount(); j++) {
                        if (Main.DISPLAYNAME_LANGUAGE_FRENCE.equals(((JMenu) item).getItem(j).getName())) {
                            french = ((JMenu) item).getItem(j);
                        }
                    }
                }
            }
        }
        final JMenuItem item = french;
        SwingUtilities.invokeAndWait(item::doClick);
        assertEquals(Locale.FRANCE, Locale.getDefault());
        // The saved language is read through a new SmartDB, not the shared instance.
        assertEquals(Main.DISPLAYNAME_LANGUAGE_FRENCE, new SmartDB().getFieldFromConfigFile("defaultLanguage"));
    }

    @Test
    public void f_eachBoxStandsInTheTreeOnceHoweverOftenItIsFound() throws Exception {
        // as two receive threads of one scan that heard the same box
        NASData twice = box("RENAMED", 16);
        NASFinder.getNASFinder().notifyObserver(twice);
        NASFinder.getNASFinder().notifyObserver(twice);
        // Three full rescans must each leave no duplicate in the tree.
        for (int scan = 0; scan < 3; scan++) {
            assertTrue(Ui.waitFor(() -> !NASFinder.getNASFinder().detecting));
            select("Rescan");
            // Waiting for the scan to start first keeps the next wait from passing on the idle
            // state that came before the rescan.
            assertTrue(Ui.waitFor(() -> NASFinder.getNASFinder().detecting));
            assertTrue(Ui.waitFor(() -> !NASFinder.getNASFinder().detecting));
            java.util.List<String> macs = new java.util.ArrayList<>();
            // The tree's children are read on the event thread, so no tree update lands in the
            // middle of the walk.
            SwingUtilities.invokeAndWait(() -> {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
                for (int i = 0; i < root.getChildCount(); i++) {
                    Object o = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
                    if (o instanceof NASData) {
                        macs.add(((NASData) o).getMAC());
                    }
                }
            });
            // the two boxes found by BootP, and the internet entry of the second
            assertEquals(nodes(), 3, macs.size());
            // A set as large as the list means no MAC appears twice.
            assertEquals(nodes(), 3, new java.util.HashSet<>(macs).size());
        }
    }

    @Test
    public void g_anInternetBoxThatDoesNotAnswerTakesNoOtherOffTheConfig() throws Exception {
        // a second internet box on an address that begins with the address of a box that is off
        java.util.List<String> seed = new java.util.ArrayList<>();
        for (String line : java.nio.file.Files.readAllLines(new File(System.getProperty("basedir", "../.."), "stubs/nas/netbox.properties").toPath())) {
            seed.add(line.startsWith("ip=") ? "ip=127.0.0.12" : line.startsWith("root=") ? "root=" : line);
        }
        java.nio.file.Path file = java.nio.file.Files.createTempFile("netbox", ".properties");
        java.nio.file.Files.write(file, seed);
        NasServer second = NasServer.start(file.toFile(), 8443);
        try {
            SmartDB.getInstance().setFieldToConfigFile("Internet NAS", "127.0.0.2:8443|127.0.0.12:8443|127.0.0.1:8443|");
            assertTrue(Ui.waitFor(() -> !NASFinder.getNASFinder().detecting));
            // the end of a scan checks the internet boxes again and drops the one that is off
            select("Rescan");
            assertTrue(Ui.waitFor(() -> !SmartDB.getInstance().getFieldFromConfigFile("Internet NAS").contains("127.0.0.1:"), 30));
            assertEquals("127.0.0.2:8443|127.0.0.12:8443|", SmartDB.getInstance().getFieldFromConfigFile("Internet NAS"));
        } finally {
            // The extra server and its temporary file are removed even if the assertions fail.
            second.stop();
            java.nio.file.Files.delete(file);
        }
    }

    @Test
    public void h_anInternetBoxAlreadyListedLeavesTheAddDialogReadyForAnotherAddress() throws Exception {
        com.alderia.smartNavi.dialog.WanNASDialogWithDomainName[] dialog = new com.alderia.smartNavi.dialog.WanNASDialogWithDomainName[1];
        // The dialog is built on the event thread with the main window as its owner.
        SwingUtilities.invokeAndWait(() -> dialog[0] = new com.alderia.smartNavi.dialog.WanNASDialogWithDomainName(main, false));
        try {
            JTextField address = Ui.textField(dialog[0]);
            // The port field is the first text field that is not the address field.
            JTextField port = Ui.find(dialog[0], JTextField.class, f -> f != address);
            JButton add = Ui.find(dialog[0], JButton.class);
            SwingUtilities.invokeAndWait(() -> {
                address.setText("127.0.0.2");
                port.setText("8443");
                add.doClick();
            });
            String duplicated = java.util.ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle").getString("Propmot.FoundDuplicated");
            assertTrue(Ui.waitFor(() -> Ui.showsText(dialog[0], duplicated)));
            // After the duplicate message, the fields and the add button must be enabled again for
            // another address.
            assertTrue(Ui.waitFor(() -> address.isEnabled() && port.isEnabled() && add.isEnabled()));
        } finally {
            SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
        }
    }
}
