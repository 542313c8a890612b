/*
 * Tests the firmware upgrade panel on a box that starts in safe mode at version 1100.0000. The
 * class setup starts the program with that box state and keeps the UpgradeFirmware panel the
 * program opens. All tests share that panel and the box, so the NAME_ASCENDING order matters: a
 * leaves the version as it is, b goes down to 1000 and c goes up to 1200 from there. Each test
 * builds a 1024-byte file, picks it through the panel's file chooser and presses upgradeBtn, then
 * reads the result from the dialogs and from DSJNI.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import static com.alderia.smartNavi.plugins.dasmanagement.DasUi.*;
import static org.junit.Assert.*;
import static testsupport.Ui.find;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.dialog.Progress;
import com.alderia.smartNavi2.Main;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Firmware upgrade of a box in safe mode: the header check, then the safe-mode path. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpgradeFirmwareTest {

    static Main main;
    static UpgradeFirmware panel;

    @BeforeClass
    public static void startWithTheBoxInSafeMode() throws Exception {
        // Each argument becomes one key = value line of the box state file.
        main = start("serial = DS-FW", "safe_mode = 1", "firmware = 1100.0000", "upgrade_seconds = 4",
                "raid_level = 0", "port0 = M, S0, F, 500, 38");
        openBox(main);
        panel = waitFor(() -> find(main, UpgradeFirmware.class));
    }

    @AfterClass
    public static void unplug() throws Exception {
        stop();
    }

    /** A firmware file: identifier at 0, version at 16, "Magic" at 32 skips the version check. */
    static File firmware(String name, String id, String version, String... flag) throws Exception {
        // Bytes that are not written stay zero. Exactly 4 bytes of id and of version are copied,
        // so both must have at least 4 ASCII characters or arraycopy throws; for example "1200"
        // fills offsets 16 to 19. Each flag is written at offset 32, over any flag written before
        // it.
        byte[] b = new byte[1024];
        System.arraycopy(id.getBytes(StandardCharsets.US_ASCII), 0, b, 0, 4);
        System.arraycopy(version.getBytes(StandardCharsets.US_ASCII), 0, b, 16, 4);
        for (String f : flag) {
            System.arraycopy(f.getBytes(StandardCharsets.US_ASCII), 0, b, 32, f.length());
        }
        return Files.write(WORK.resolve(name), b).toFile();
    }

    static void choose(File file) throws Exception {
        // The click is made without waiting, because pathSelectedBtn opens a modal file chooser.
        click(field(panel, "pathSelectedBtn"));
        JFileChooser chooser = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find(w, JFileChooser.class) != null) {
                    return find(w, JFileChooser.class);
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // upgradeBtn turning enabled is taken as the sign that the chosen file was accepted.
        waitFor(() -> ((javax.swing.JButton) field(panel, "upgradeBtn")).isEnabled());
    }

    @Test
    public void a_headerCheckRefusesAWrongOrOlderFile() throws Exception {
        // The identifier XXXX is refused even though its version 1200 is newer.
        choose(firmware("wrong.upg", "XXXX", "1200"));
        click(field(panel, "upgradeBtn"));
        answer(BUNDLE.getString("This is a invalid firmware."), "OK");
        // The identifier is right, but 1000 is below the current 1100 and there is no flag.
        choose(firmware("older.upg", "PTDS", "1000"));
        click(field(panel, "upgradeBtn"));
        answer(BUNDLE.getString("This is an earlier version of firmware version."), "OK");
        // Neither refused file changed the version the box reports.
        assertEquals("1100.0000", DSJNI.getInstance().getFirmwareVersion());
    }

    @Test
    public void b_theMagicFlagLetsAnOlderFileThrough() throws Exception {
        // With Magic at offset 32 the older 1000 file is accepted, so the box goes down to
        // 1000.0000.
        choose(firmware("older-flagged.upg", "PTDS", "1000", "Magic"));
        upgrade();
        assertEquals("1000.0000", DSJNI.getInstance().getFirmwareVersion());
    }

    @Test
    public void c_safeModeUpgradeChangesTheFirmwareVersionAndLeavesSafeMode() throws Exception {
        // This runs after b, so the box is at 1000.0000 and 1200 is a newer version.
        choose(firmware("newer.upg", "PTDS", "1200"));
        upgrade();
        assertEquals("1200.0000", DSJNI.getInstance().getFirmwareVersion());
        List<String> boxes = new ArrayList<>();
        // After the upgrade the box's serial list holds only DS-FW.
        DSJNI.getInstance().getDeviceSNList(boxes);
        assertEquals(List.of("DS-FW"), boxes);
    }

    static void upgrade() throws Exception {
        click(field(panel, "upgradeBtn"));
        Progress progress = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Progress && w.isShowing()) {
                    return (Progress) w;
                }
            }
            return null;
        });
        // The success dialog is answered only after the bar has moved past 0, which shows that
        // progress was reported during the upgrade.
        waitFor(() -> progress.getProgressBar().getValue() > 0);
        answer(BUNDLE.getString("Upgrade is successful!"), "OK");
    }
}
