/*
 * Checks the DAS event daemon. A box is started through DasUi's statically imported start with
 * generated property lines, and a later change to those lines must produce rows in EVENTLOG_DAS,
 * mail to receivers configured in MAIL_SETTING and a dialog naming the box. A GreenMail SMTP
 * server on a free local port collects the mail. After event notice is switched off through Main's
 * menu item, a further change must still be stored, but no dialog may show. unplug calls DasUi's
 * stop after each test.
 */
package com.alderia.smartNavi.plugins.eventlognotificationfordas;

import static com.alderia.smartNavi.plugins.dasmanagement.DasUi.*;
import static org.junit.Assert.*;
import static testsupport.Ui.showsText;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi2.Main;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import jakarta.mail.internet.MimeMessage;
import java.awt.Window;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;

/** The event daemon: a change on the stand-in box becomes events that are stored, mailed and shown. */
public class EventLogNotificationForDASTest {

    /**
     * A per-instance serial taken from the clock modulo 100000, e.g. a time ending in 12345 gives
     * "DS-E12345", so rows stored under another serial by earlier runs do not satisfy stored.
     */
    final String sn = "DS-E" + System.currentTimeMillis() % 100000;

    @After
    public void unplug() throws Exception {
        stop();
    }

    /**
     * Base lines: serial, temperature 60, RAID 5 over ports 0 and 1, and one drive on port 0; the
     * extra lines are appended after them.
     */
    String[] lines(String... more) {
        List<String> lines = new ArrayList<>(List.of("serial = " + sn, "temperature = 60", "raid_level = 5",
                "raid_ports = 0,1", "port0 = M, S0, F, 500, 38"));
        lines.addAll(List.of(more));
        return lines.toArray(new String[0]);
    }

    /**
     * True when at least one EVENTLOG_DAS row has this serial and exactly this event text.
     */
    boolean stored(String event) throws Exception {
        try (Connection c = SmartDB.getInstance().getConnection();
                PreparedStatement s = c.prepareStatement("SELECT COUNT(*) FROM EVENTLOG_DAS WHERE DASSN=? AND EVENT=?")) {
            s.setString(1, sn);
            s.setString(2, event);
            ResultSet r = s.executeQuery();
            return r.next() && r.getInt(1) > 0;
        }
    }

    /**
     * A notice is a showing JDialog whose text includes "DS4600-" followed by the serial, which
     * keeps dialogs about other boxes out.
     */
    JDialog notice() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && showsText(w, "DS4600-" + sn)) {
                return (JDialog) w;
            }
        }
        return null;
    }

    @Test
    public void aChangeOnTheBoxIsStoredMailedToReceiversAndShownWhileEventNoticeIsOn() throws Exception {
        int port;
        // Binding port 0 lets the system choose a free port; the socket is closed at once so
        // GreenMail can bind the same port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
        smtp.start();
        SmartDB.getInstance().setEventNotice(true);
        try {
            // The box first comes up with a second drive on port 1, so removing it later yields
            // the unplug and RAID events.
            Main main = start(lines("port1 = M, S1, F, 500, 39"));
            waitFor(() -> dasNode(main));
            // One enabled mail setting for this serial, pointing at the local SMTP server with no
            // authentication.
            try (Connection c = SmartDB.getInstance().getConnection();
                    PreparedStatement s = c.prepareStatement("INSERT INTO MAIL_SETTING (mailServer, mailServerPort, mailFrom, "
                            + "mailTo, mailAuth, DASSN, mailEnable) VALUES ('127.0.0.1', ?, 'das@example.test', 'admin@example.test', 'No', ?, '1')")) {
                s.setString(1, String.valueOf(port));
                s.setString(2, sn);
                s.executeUpdate();
            }
            // the first scan sees the box as it came: already too hot
            waitFor(() -> stored("Enclosure temperature above threshold; Temperature : 60\u00b0C."));

            // The new lines drop port 1 and add fan_error, which should produce the three events
            // listed next.
            box(lines("fan_error = 2"));
            String[] events = {"Disk 2 unplugged", "RAID goes critical.", "Fan is abnormal."};
            for (String event : events) {
                waitFor(() -> stored(event));
            }
            // Bodies of every message with this box's subject are concatenated, so the events may
            // arrive in one mail or several; each must appear as "Message : " followed by the
            // event.
            waitFor(() -> {
                StringBuilder mailed = new StringBuilder();
                for (MimeMessage m : smtp.getReceivedMessages()) {
                    if (("Notification from DAS-" + sn + "!").equals(m.getSubject())) {
                        mailed.append(GreenMailUtil.getBody(m));
                    }
                }
                return List.of(events).stream().allMatch(e -> mailed.toString().contains("Message : " + e));
            });
            waitFor(this::notice);

            JCheckBoxMenuItem eventNotice = field(main, "checkBoxMenuItemEventNotice");
            // Turning notice off and hiding every window but main removes the earlier dialog, so
            // notice() can only find one shown after this point.
            SwingUtilities.invokeAndWait(() -> {
                eventNotice.doClick();
                for (Window w : Window.getWindows()) {
                    w.setVisible(w == main);
                }
            });
            // Port 1 comes back, which must be stored as a plug-in event while notice is off.
            box(lines("fan_error = 2", "port1 = M, S1, F, 500, 39"));
            waitFor(() -> stored("Disk 2 plugged in"));
            // Three seconds of grace for a dialog that would be wrong to show.
            Thread.sleep(3000);
            assertNull("no notice while event notice is off", notice());
        } finally {
            // Notice is switched back on and the SMTP server stopped even when an assertion
            // failed.
            SmartDB.getInstance().setEventNotice(true);
            smtp.stop();
        }
    }
}
