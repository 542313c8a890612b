/*
 * Drives the whole program through its Swing UI against a NasServer on ports 443 and 80. start
 * writes a plug-in list naming only SetupWizard, clears the default NAS MAC and builds Main, and
 * stop puts the list file back. The tests run in name order and share one box and one window: b_
 * and d_ reset the disks with newBox, while c_ relies on the volume that b_ left. Helpers log in,
 * wait for pages, read private fields by reflection and close JOptionPane dialogs through
 * Ui.answer. Before each test, boxIsUp waits out any restart from the setup before it.
 */
package com.alderia.smartNavi.plugins.setupwizard;

import static org.junit.Assert.*;
import static testsupport.Ui.find;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.nas.NasServer;
import standin.nas.NasState;
import testsupport.Ui;

/** The NAS setup wizard from the program's start against the stand-in box (BootP AUTH, DKIF, SEDA, WIZA). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NasSetupWizardTest {

    /**
     * The plug-in list sits under the working directory; start overwrites it and stop restores the
     * saved bytes.
     */
    static final Path LIST = Paths.get(System.getProperty("user.dir"), "plugin/plugin.list");
    static NasServer box;
    static Main main;
    /**
     * Holds the list's earlier contents, or null when there was no file, so stop knows whether to
     * delete the file or rewrite it.
     */
    static byte[] list;

    @BeforeClass
    public static void start() throws Exception {
        Files.createDirectories(LIST.getParent());
        // This must be read before the next line writes, or the saved copy would be the test's own
        // list.
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        // A single entry, so the wizard is the only plug-in, which open relies on when it waits
        // for One Click Setup after login.
        Files.write(LIST, Arrays.asList("x;com.alderia.smartNavi.plugins.setupwizard.SetupWizard;SetupWizard.jar"));
        // basedir falls back to ../.., relative to the working directory.
        box = NasServer.start(new File(System.getProperty("basedir", "../.."), "stubs/nas/box.properties"), 443, 80);
        // no default box: the program's start would log in to it while this test logs in
        SmartDB.getInstance().setDefaultNasMAC("");
        // Main is built on the event thread, and the next line waits until Ui.started reports the
        // start is over.
        SwingUtilities.invokeAndWait(() -> main = new Main());
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main), 30));
    }

    @AfterClass
    public static void stop() throws Exception {
        box.stop();
        if (list == null) {
            Files.deleteIfExists(LIST);
        } else {
            Files.write(LIST, list);
        }
    }

    /** waits out the restart that follows a setup */
    @Before
    public void boxIsUp() throws Exception {
        // Sleeps in 200 ms steps until 500 ms past downUntil. If that moment has already passed,
        // it returns at once.
        while (System.currentTimeMillis() < box.state.downUntil + 500) {
            Thread.sleep(200);
        }
    }

    @Test
    public void a_theNetworkPageRefusesBadHostNamesAndAddresses() throws Exception {
        NetworkSetting page = advancedSetup();
        JTextField name = field(page, "computername");
        String[][] refused = {{"", "The host name is empty."}, {"bad name!", "Please use A-Z"}, {"ABCDEFGHIJKLMNOP", "limited to 15"}};
        for (String[] r : refused) {
            // setText runs on the event thread. verify goes through invokeLater because a refusal
            // opens a modal dialog, which would block invokeAndWait; answered then closes it.
            SwingUtilities.invokeAndWait(() -> name.setText(r[0]));
            SwingUtilities.invokeLater(() -> assertFalse(name.getInputVerifier().verify(name)));
            assertTrue(answered(r[1]));
            // After each refusal the field holds NASBOX again, so the verifier puts the previous
            // value back.
            assertEquals("NASBOX", name.getText());
        }
        // Upper and lower case letters, digits, a hyphen and an underscore within 15 characters
        // pass. No dialog opens, so this can be called directly.
        name.setText("STORE-01_a");
        assertTrue(name.getInputVerifier().verify(name));

        Document gateway = ((JTextField) field(page, "gateway1")).getDocument();
        // Typing digit by digit: 2 and then 22 are accepted.
        gateway.insertString(0, "2", null);
        gateway.insertString(1, "2", null);
        // Inserting 4 would make 224, past 223, so the document refuses it with the range dialog.
        // It is posted with invokeLater because that dialog is modal.
        SwingUtilities.invokeLater(() -> insert(gateway, 2, "4"));
        assertTrue(answered("(1 ~ 223)"));
        assertEquals("22", gateway.getText(0, gateway.getLength()));

        // With the last IPv4 octet empty, Next must show the missing-address message and keep the
        // page on screen.
        SwingUtilities.invokeAndWait(() -> ((JTextField) field(page, "ip4")).setText(""));
        SwingUtilities.invokeLater(((AbstractButton) field(page, "nextButton"))::doClick);
        assertTrue(answered("IP Address needs to be filled"));
        assertTrue(page.isShowing());

        assertTrue(SetupWizard.checkIPV6Format("fe80::1") && SetupWizard.checkIPV6Format("2001:db8::10"));
        // A group of five hex digits and a plain host name are both refused.
        assertFalse(SetupWizard.checkIPV6Format("fe80::12345") || SetupWizard.checkIPV6Format("NASBOX"));
    }

    @Test
    public void b_oneClickSetupMakesTheVolumeTheSummaryShows() throws Exception {
        // The box gets no volume, so One Click Setup offers to create one.
        newBox();
        open();
        OneClickSetup page = shown(OneClickSetup.class);
        JTable table = find(page, JTable.class, t -> true);
        // Row 4 of the summary fills in later, so the test waits for it before reading row 0
        // (name) and row 3 (address).
        assertTrue(Ui.waitFor(() -> "Automatic".equals(table.getValueAt(4, 1))));
        assertEquals("NASBOX", table.getValueAt(0, 1));
        assertEquals("127.0.0.1", table.getValueAt(3, 1));
        send(page, "OK");
        assertTrue(Ui.waitFor(() -> box.state.volumes().size() == 1));
        assertEquals("RAID5", box.state.lds.get("0").raid);
        assertEquals("GMT0", box.state.timezone);
        // An offset under a minute shows the wizard sent the PC's present time.
        assertTrue(Math.abs(box.state.clockOffset) < 60000);
        assertTrue(answered("restarting"));
        // Waits for the restart and for discovery to list the box under the new name.
        comesBackAs("NASBOX");
    }

    @Test
    public void c_advancedSetupSendsTheNetworkDateAndDriveChosen() throws Exception {
        NetworkSetting network = advancedSetup();
        // There is no newBox here: b_'s volume remains, so the flow goes from the date page
        // straight to MapNetworkDrive. Only the second and third mask octets and the gateway are
        // set; the address and the other mask octets keep what the page loaded.
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) field(network, "computername")).setText("STORE01");
            ((JTextField) field(network, "mask2")).setText("255");
            ((JTextField) field(network, "mask3")).setText("255");
            ((JTextField) field(network, "gateway1")).setText("127");
            ((JTextField) field(network, "gateway2")).setText("0");
            ((JTextField) field(network, "gateway3")).setText("0");
            ((JTextField) field(network, "gateway4")).setText("254");
            ((AbstractButton) field(network, "nextButton")).doClick();
        });
        DateTimeSetting date = shown(DateTimeSetting.class);
        // A fixed local time; the box's clock offset must then equal that instant minus now, to
        // within a minute.
        Date when = Date.from(LocalDateTime.of(2025, 1, 15, 9, 30).atZone(ZoneId.systemDefault()).toInstant());
        SwingUtilities.invokeAndWait(() -> {
            date.timezoneBox.setSelectedItem("GMT+8:00");
            date.dateSpinner.setValue(when);
            date.nextButton.doClick();
        });
        MapNetworkDrive drive = shown(MapNetworkDrive.class);
        SwingUtilities.invokeAndWait(() -> {
            drive.driveBox.setSelectedItem("Y:");
            drive.nextButton.doClick();
        });
        AdvancedSummary summary = shown(AdvancedSummary.class);
        JTable table = find(summary, JTable.class, t -> true);
        assertEquals("STORE01", table.getValueAt(0, 1));
        assertEquals("GMT+8:00", table.getValueAt(1, 1));
        assertEquals("Volume already created", table.getValueAt(4, 1));
        send(summary, "OK");
        assertTrue(Ui.waitFor(() -> "STORE01".equals(box.state.hostname)));
        assertEquals("255.255.255.0 127.0.0.254 127.0.0.1 ip", box.state.netmask + " " + box.state.gateway + " " + box.state.dns1 + " " + box.state.protocol);
        // The selection "GMT+8:00" reaches the box as "GMT+8".
        assertEquals("GMT+8", box.state.timezone);
        assertTrue(Math.abs(box.state.clockOffset - (when.getTime() - System.currentTimeMillis())) < 60000);
        assertTrue(answered("restarting"));
        comesBackAs("STORE01");
    }

    @Test
    public void d_advancedSetupWithDhcpMakesTheVolumeChosenByHand() throws Exception {
        // The volume is cleared again so that CreateNewVolume appears after the date page.
        newBox();
        NetworkSetting network = advancedSetup();
        SwingUtilities.invokeAndWait(() -> {
            ((AbstractButton) field(network, "dhcpButton")).doClick();
            ((AbstractButton) field(network, "nextButton")).doClick();
        });
        DateTimeSetting date = shown(DateTimeSetting.class);
        SwingUtilities.invokeAndWait(date.nextButton::doClick);
        CreateNewVolume volume = shown(CreateNewVolume.class);
        // Maximum capacity can only be chosen after switching to manual.
        assertFalse(volume.maximumButton.isEnabled());
        SwingUtilities.invokeAndWait(() -> {
            volume.manualButton.doClick();
            volume.maximumButton.doClick();
            volume.nextButton.doClick();
        });
        AdvancedSummary summary = shown(AdvancedSummary.class);
        assertEquals("Maximum Capacity", find(summary, JTable.class, t -> true).getValueAt(4, 1));
        send(summary, "OK");
        assertTrue(Ui.waitFor(() -> box.state.volumes().size() == 1));
        // Host name STORE01 is still the one c_ set, since this run leaves the name field as
        // loaded from the box.
        assertEquals("RAID0 1860 dhcp STORE01", box.state.lds.get("0").raid + " " + box.state.lds.get("0").size + " " + box.state.protocol + " " + box.state.hostname);
        assertTrue(box.state.folders.get("PUBLIC").dir.isDirectory());
        assertTrue(answered("restarting"));
    }

    /** a box as it leaves the factory: four free disks, no volume */
    static void newBox() {
        // Holds box.state's lock while lds and every disk are reset, so code locking the same
        // object sees the change as a whole.
        synchronized (box.state) {
            box.state.lds.clear();
            for (NasState.Disk d : box.state.disks.values()) {
                d.assstatus = 0;
                d.ld = 255;
            }
        }
    }

    /** selects the box and logs in as admin: the wizard, the only plug-in, opens on One Click Setup */
    static void open() throws Exception {
        // Waits until discovery has placed the box's node in the tree.
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        assertTrue(Ui.waitFor(() -> node(tree) != null));
        // Remembers any One Click Setup page already showing, so the wait below needs a newly
        // opened one.
        OneClickSetup before = find(main, OneClickSetup.class, Component::isShowing);
        MainResource.getInstance().setNaviApiKey(null);
        SwingUtilities.invokeAndWait(() -> {
            // Clearing first makes selecting the same node again a selection change.
            tree.clearSelection();
            tree.setSelectionPath(new TreePath(node(tree).getPath()));
        });
        PanelLogin login = PanelLogin.getInstance();
        assertTrue(Ui.waitFor(login::isShowing));
        SwingUtilities.invokeAndWait(() -> {
            // JPasswordField is itself a JTextField, so the user field is picked as the text field
            // that is not a password field.
            find(login, JTextField.class, f -> !(f instanceof JPasswordField)).setText("admin");
            Ui.find(login, JPasswordField.class).setText("admin");
            Ui.find(login, JButton.class).doClick();
        });
        // Answers Yes to the dialog that follows the login.
        Ui.answer(JOptionPane.YES_OPTION);
        BooleanSupplier opened = () -> find(main, OneClickSetup.class, p -> p.isShowing() && p != before) != null;
        if (!Ui.waitFor(opened)) {
            // the program at times drops the opening of the first plug-in after login (PanelUp clears its current
            // plug-in while it opens): the user then picks it in the plug-in bar
            SwingUtilities.invokeAndWait(find(main, AbstractButton.class, b -> SetupWizard.class.getName().equals(b.getActionCommand()))::doClick);
            assertTrue(Ui.waitFor(opened));
        }
    }

    static NetworkSetting advancedSetup() throws Exception {
        open();
        // the page the login opened may be built again just after (see above): press the button showing
        for (int i = 0; i < 5 && find(main, NetworkSetting.class, Component::isShowing) == null; i++) {
            // A one-element array lets the lambda hand back the button it found.
            AbstractButton[] advanced = new AbstractButton[1];
            assertTrue(Ui.waitFor(() -> (advanced[0] = find(main, AbstractButton.class, b -> "Advanced Setup".equals(b.getName()) && b.isShowing())) != null));
            SwingUtilities.invokeAndWait(advanced[0]::doClick);
            // The result is ignored; the loop condition checks again.
            Ui.waitFor(() -> find(main, NetworkSetting.class, Component::isShowing) != null, 2);
        }
        NetworkSetting page = shown(NetworkSetting.class);
        // The page is ready once Next is enabled and ip1 holds 127 from the box's address.
        assertTrue(Ui.waitFor(() -> ((AbstractButton) field(page, "nextButton")).isEnabled() && "127".equals(((JTextField) field(page, "ip1")).getText())));
        return page;
    }

    /**
     * Returns the root's direct child whose NASData MAC equals the box's, or null when discovery
     * has not listed it.
     */
    static DefaultMutableTreeNode node(JTree tree) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) root.getChildAt(i);
            if (n.getUserObject() instanceof NASData && box.state.mac.equals(((NASData) n.getUserObject()).getMAC())) {
                return n;
            }
        }
        return null;
    }

    /** presses the page's OK and confirms */
    static void send(Container page, String ok) throws Exception {
        AbstractButton button = find(page, AbstractButton.class, b -> ok.equals(b.getText()));
        assertTrue(Ui.waitFor(button::isEnabled));
        // invokeLater, because the click opens a modal confirmation that answered must close.
        SwingUtilities.invokeLater(button::doClick);
        assertTrue(answered("Are you sure"));
    }

    /** after the restart the box answers discovery again under the name it was given */
    static void comesBackAs(String name) throws Exception {
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        // Success below needs a different NASData object, so the node from before the restart
        // cannot satisfy the wait.
        Object before = node(tree).getUserObject();
        // boxIsUp reads only the static box, so a throwaway instance is enough.
        new NasSetupWizardTest().boxIsUp();
        // The root's first child is selected after the restart, and the wait below expects the
        // box's node to come back with a new object.
        DefaultMutableTreeNode rescan = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(0);
        SwingUtilities.invokeAndWait(() -> {
            tree.clearSelection();
            tree.setSelectionPath(new TreePath(rescan.getPath()));
        });
        assertTrue(Ui.waitFor(() -> node(tree) != null && node(tree).getUserObject() != before
                && name.equals(((NASData) node(tree).getUserObject()).getAlias())));
    }

    /** answers the message dialogs until one showing the text is closed */
    static boolean answered(String text) throws Exception {
        // Up to five dialogs, 300 ms apart. Dialogs without the text are closed and skipped, and
        // it returns false if none matches.
        for (int i = 0; i < 5; i++) {
            Object message = Ui.answer(JOptionPane.OK_OPTION);
            if (message != null && String.valueOf(message).contains(text)) {
                return true;
            }
            Thread.sleep(300);
        }
        return false;
    }

    /**
     * Wraps the checked exception so the insert can run as a Runnable on the event thread.
     */
    static void insert(Document d, int offset, String text) {
        try {
            d.insertString(offset, text, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for a showing instance, then looks it up again; the type's simple name is the failure
     * message.
     */
    static <T extends Component> T shown(Class<T> type) throws Exception {
        assertTrue(type.getSimpleName(), Ui.waitFor(() -> find(main, type, Component::isShowing) != null));
        return find(main, type, Component::isShowing);
    }
}
