package com.alderia.smartNavi.plugins.dasmanagement;

import static com.alderia.smartNavi.plugins.dasmanagement.DasUi.*;
import static org.junit.Assert.*;
import static testsupport.Ui.find;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.uiComponent.PanelUp;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import java.awt.Color;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The DAS Management jobs, in one run of the program against the stand-in box DS-MGMT. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DasManagementTest {

    /**
     * The box is given as key = value lines; f_ adds one more line to a copy of this list to make
     * the box report a volume in use.
     */
    static final String[] BOX = {"serial = DS-MGMT", "fan = 1400", "smart_fan = 0", "temperature = 58",
            "voltage_3_3 = 3110", "voltage_5 = 5230", "voltage_12 = 11000", "raid_level = 5", "raid_ports = 0,1",
            "port0 = M, S0, F, 500, 38", "port1 = M, S1, F, 500, 39"};
    static Main main;

    @BeforeClass
    public static void startWithTheBox() throws Exception {
        main = start(BOX);
        openBox(main);
    }

    @AfterClass
    public static void unplug() throws Exception {
        stop();
    }

    /** a mail server on a free port of this machine (five digits, which the mended port check takes), with the
     * account the settings log in with */
    static GreenMail mailServer() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, which is closed again so GreenMail can
        // take it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
        smtp.start();
        // This account matches the user name and password that d_ and da_ type into the
        // authentication fields.
        smtp.setUser("admin@example.test", "admin", "secret");
        return smtp;
    }

    static List<Color> colours(SystemInformation info) throws Exception {
        List<Color> c = new ArrayList<>();
        // The label order fixes the list index: index 0 is the fan, which b_ reads after switching
        // the smart fan on.
        for (String f : new String[] {"fanSpeedValueLB", "enclTempValueLB", "voltageValue33LB", "voltageValue5LB", "voltageValue12LB"}) {
            c.add(((JLabel) field(info, f)).getForeground());
        }
        return c;
    }

    @Test
    public void a_systemInformationShowsTheSensorsRedOutsideTheirRanges() throws Exception {
        // The page may not be built yet when the test starts, so waitFor retries until find
        // returns it.
        SystemInformation info = waitFor(() -> find(main, SystemInformation.class));
        assertEquals("1400 RPM", ((JLabel) field(info, "fanSpeedValueLB")).getText());
        assertEquals("3.1V", ((JLabel) field(info, "voltageValue33LB")).getText());
        assertEquals("1000.0000", ((JLabel) field(info, "FirmwareVersionValueLB")).getText());
        // fan < 1500 with smart fan off, 58 C, 3110 mV are out; 5230 and 11000 mV are the inclusive limits
        assertEquals(List.of(Color.RED, Color.RED, Color.RED, Color.WHITE, Color.WHITE), colours(info));
    }

    @Test
    public void b_settingsAreReadFromTheBoxAndWrittenToIt() throws Exception {
        Setting setting = submenu(main, "Setting", Setting.class);
        assertTrue(((JRadioButton) field(setting, "enableBuzzerBtn")).isSelected());
        assertTrue(((JRadioButton) field(setting, "disableFanBtn")).isSelected());
        assertTrue(((JRadioButton) field(setting, "disableAutoBootBtn")).isSelected());
        SwingUtilities.invokeAndWait(() -> {
            ((JRadioButton) field(setting, "disableBuzzerBtn")).doClick();
            ((JRadioButton) field(setting, "enableFanBtn")).doClick();
            ((JRadioButton) field(setting, "enableAutoBootBtn")).doClick();
        });
        click(field(setting, "confirmBtn"));
        answer(BUNDLE.getString("Setting is successful."), "OK");
        DSJNI box = DSJNI.getInstance();
        // The values expected from the box, 0, 1 and 1, follow the clicks above: buzzer off, smart
        // fan on, auto boot on.
        assertEquals(List.of(0, 1, 1), List.of(box.getBuzzerEnabledStatus(), box.getSmartFanStatus(), box.getAutoBootStatus()));
        // with smart fan on, a slow fan is no longer marked
        assertEquals(Color.WHITE, colours(submenu(main, "System Information", SystemInformation.class)).get(0));
    }

    @Test
    public void c_eventLogListsTheBoxEventsStoredInEventlogDas() throws Exception {
        String event = "Enclosure temperature above threshold; Temperature : 58\u00b0C.";
        // The event row may not be written yet, so the test polls EVENTLOG_DAS until the
        // temperature event for this serial is there, and only then opens the list.
        waitFor(() -> {
            try (Connection c = SmartDB.getInstance().getConnection();
                    PreparedStatement s = c.prepareStatement("SELECT COUNT(*) FROM EVENTLOG_DAS WHERE DASSN=? AND EVENT=?")) {
                s.setString(1, "DS-MGMT");
                s.setString(2, event);
                ResultSet r = s.executeQuery();
                return r.next() && r.getInt(1) > 0;
            }
        });
        JTable table = field(submenu(main, "Event Log", EventLogList.class), "jtEventList");
        boolean listed = false;
        for (int row = 0; row < table.getRowCount(); row++) {
            // Column 2 holds the event text and column 1 its level. Any matching row is enough.
            listed |= event.equals(table.getValueAt(row, 2)) && "Warning".equals(table.getValueAt(row, 1));
        }
        assertTrue(listed);
    }

    @Test
    public void d_mailSettingRefusesABadPortOrAddressVerifiesByMailAndIsKept() throws Exception {
        GreenMail smtp = mailServer();
        int port = smtp.getSmtp().getPort();
        try {
            MailSetting mail = submenu(main, "Mail Setting", MailSetting.class);
            SwingUtilities.invokeAndWait(() -> {
                ((JRadioButton) field(mail, "enableMailBtn")).doClick();
                ((JTextField) field(mail, "mailServerValue")).setText("127.0.0.1");
                ((JTextField) field(mail, "mailServerPortValue")).setText("25x");
                ((JTextField) field(mail, "mailFromValue")).setText("das@example.test");
                ((JTextField) field(mail, "mailToValue")).setText("admin at example");
            });
            // The first verify stops at the port "25x" before the address is looked at. Only after
            // the port is corrected does the malformed recipient address get refused, which shows
            // the port is checked first.
            click(field(mail, "verifyMailBtn"));
            answer(BUNDLE.getString("Mail server port is incorrect"), "Confirm");
            ((JTextField) field(mail, "mailServerPortValue")).setText(String.valueOf(port));
            click(field(mail, "verifyMailBtn"));
            answer(BUNDLE.getString("Mail format is wrong"), "Confirm");
            ((JTextField) field(mail, "mailToValue")).setText("admin@example.test");
            SwingUtilities.invokeAndWait(() -> {
                ((JRadioButton) field(mail, "enableAuthBtn")).doClick();
                ((JTextField) field(mail, "mailUserValue")).setText("admin");
                ((JTextField) field(mail, "mailPasswordValue")).setText("secret");
                ((JTextField) field(mail, "mailPasswordConfirmValue")).setText("secret");
            });
            click(field(mail, "verifyMailBtn"));
            answer(BUNDLE.getString("Mail verification is successful."), "Confirm");
            // Exactly one mail arrives, the verification mail, identified by its subject from the
            // bundle.
            assertEquals(1, smtp.getReceivedMessages().length);
            assertEquals(BUNDLE.getString("Verification E-mail"), smtp.getReceivedMessages()[0].getSubject());

            // Authentication is switched off before Confirm, so the plain save ends with the
            // success dialog, and the row read below holds the enable flag "1".
            SwingUtilities.invokeAndWait(() -> ((JRadioButton) field(mail, "disableAuthBtn")).doClick());
            click(field(mail, "confirmBtn"));
            answer(BUNDLE.getString("Setting is successful."), "Confirm");
            try (Connection c = SmartDB.getInstance().getConnection();
                    PreparedStatement s = c.prepareStatement("SELECT mailServer, mailServerPort, mailTo, mailEnable FROM MAIL_SETTING WHERE DASSN=?")) {
                s.setString(1, "DS-MGMT");
                ResultSet r = s.executeQuery();
                assertTrue(r.next());
                assertEquals(List.of("127.0.0.1", String.valueOf(port), "admin@example.test", "1"),
                        List.of(r.getString(1), r.getString(2), r.getString(3), r.getString(4)));
            }
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void da_anAuthenticatedSettingIsSavedOverTheKeptOne() throws Exception {
        GreenMail smtp = mailServer();
        int port = smtp.getSmtp().getPort();
        try {
            MailSetting mail = submenu(main, "Mail Setting", MailSetting.class);
            SwingUtilities.invokeAndWait(() -> {
                ((JRadioButton) field(mail, "enableMailBtn")).doClick();
                ((JTextField) field(mail, "mailServerValue")).setText("127.0.0.1");
                ((JTextField) field(mail, "mailServerPortValue")).setText(String.valueOf(port));
                ((JTextField) field(mail, "mailFromValue")).setText("das@example.test");
                ((JTextField) field(mail, "mailToValue")).setText("keeper@example.test");
                ((JRadioButton) field(mail, "enableAuthBtn")).doClick();
                ((JTextField) field(mail, "mailUserValue")).setText("admin");
                ((JTextField) field(mail, "mailPasswordValue")).setText("secret");
                ((JTextField) field(mail, "mailPasswordConfirmValue")).setText("secret");
            });
            click(field(mail, "confirmBtn"));
            // With authentication on, Confirm first verifies by mail, so the verification dialog
            // is the one answered here.
            answer(BUNDLE.getString("Mail verification is successful."), "Confirm");
            String saved = null;
            // The row may be saved after the dialog closes. The loop polls up to 100 times at 100
            // ms, about ten seconds, until the user and recipient saved over d_'s row appear.
            for (int i = 0; i < 100 && !"admin keeper@example.test".equals(saved); i++) {
                Thread.sleep(100);
                try (Connection c = SmartDB.getInstance().getConnection();
                        PreparedStatement s = c.prepareStatement("SELECT mailUser, mailTo FROM MAIL_SETTING WHERE DASSN=?")) {
                    s.setString(1, "DS-MGMT");
                    ResultSet r = s.executeQuery();
                    saved = r.next() ? r.getString(1) + " " + r.getString(2) : null;
                }
            }
            assertEquals("the setting kept by the earlier save is replaced", "admin keeper@example.test", saved);
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void e_locateBlinksTheBoxLedTenTimes() throws Exception {
        PluginInterface plugin = find(main, PanelUp.class).getCurrentPlugin();
        assertTrue(plugin instanceof DasManagement);
        long t = System.currentTimeMillis();
        assertTrue(plugin.execCommand("Search DAS", new String[] {"DS-MGMT"}));
        // Ten blinks of 400 ms mean execCommand returns no sooner than 4000 ms after the call when
        // it blinks the LED before returning.
        assertTrue(System.currentTimeMillis() - t >= 10 * 400);
    }

    @Test
    public void f_shutdownLocksTheVolumesAndTheBoxLeavesTheTree() throws Exception {
        // Uses a copy of BOX with volumes_in_use added, so the first shutdown is refused and the
        // box stays in DSJNI's list.
        List<String> busy = new ArrayList<>(List.of(BOX));
        busy.add("volumes_in_use = 1");
        box(busy.toArray(new String[0]));
        submenu(main, "Shutdown", RebootShutdown.class);
        answer(BUNDLE.getString("This action will shutdown DAS, are you sure ?"), "Yes");
        answer(BUNDLE.getString("Can not unmount device, because device is using"), "OK");
        List<String> boxes = new ArrayList<>();
        DSJNI.getInstance().getDeviceSNList(boxes);
        assertEquals(List.of("DS-MGMT"), boxes);

        // Restoring the plain BOX lets the second shutdown go through. The test then waits for the
        // DAS node to leave the tree and expects an empty device list.
        box(BOX);
        submenu(main, "Shutdown", RebootShutdown.class);
        answer(BUNDLE.getString("This action will shutdown DAS, are you sure ?"), "Yes");
        waitFor(() -> dasNode(main) == null);
        boxes.clear();
        DSJNI.getInstance().getDeviceSNList(boxes);
        assertEquals(List.of(), boxes);
    }
}
