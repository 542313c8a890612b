package com.alderia.ds.jni;

import static org.junit.Assert.*;

import com.alderia.smartNavi.plugins.dasmanagement.DasUi;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class DSJNITest {

    @Test
    public void oneValueCarriesEachPortsTemperatureAndSmartBit() {
        // The test expects one byte per port, lowest byte first, with the temperature in the low
        // seven bits. For example, 0x00B22D28 splits into the bytes 0x28 = 40, 0x2D = 45, 0xB2 and
        // 0x00, and 0xB2 with its top bit dropped is 0x32 = 50.
        assertEquals(Arrays.asList(40, 45, 50, 0), DSJNI.getDiskTempList(0x00B22D28L));
        // A set top bit in a port's byte reads as false (SMART failing): 0xB2 makes port 2 false,
        // while the zero byte of port 3 reads as true.
        assertEquals(Arrays.asList(true, true, false, true), DSJNI.getDiskSMARTStatusList(0x00B22D28L));
        // In 0x00008028, port 1's byte 0x80 has only the top bit set, so that port reads false
        // with a temperature of 0.
        assertEquals(Arrays.asList(true, false, true, true), DSJNI.getDiskSMARTStatusList(0x00008028L));
    }

    @Test
    public void theBoxReportsItsDisksTemperaturesAndFailingSmart() throws Exception {
        Path cfg = Paths.get(System.getProperty("user.dir"), "das-standin.cfg");
        // In each port line the last number is the temperature the test reads back, and
        // "smart=fail" should clear port 1's SMART flag.
        Files.write(cfg, Arrays.asList("serial = DS-T1", "port0 = M, S0, F, 500, 38", "port1 = M, S1, F, 500, 52, smart=fail"));
        try {
            DSJNI dsjni = DSJNI.getInstance();
            // The bus is scanned before the device is selected, so that the serial written above
            // can be found.
            dsjni.scanBus(1);
            assertTrue(dsjni.setCurrentDeviceBySN("DS-T1"));
            long packed = dsjni.getDiskTemp();
            // Only two ports are configured, so ports 2 and 3 decode as 0.
            assertEquals(Arrays.asList(38, 52, 0, 0), DSJNI.getDiskTempList(packed));
            assertEquals(Boolean.TRUE, DSJNI.getDiskSMARTStatusList(packed).get(0));
            assertEquals(Boolean.FALSE, DSJNI.getDiskSMARTStatusList(packed).get(1));
        } finally {
            Files.delete(cfg);
        }
    }

    @Test
    public void theTesterConfirmsRaidOneWithoutResetOnThreeDisks() throws Exception {
        Path cfg = Paths.get(System.getProperty("user.dir"), "das-standin.cfg");
        Files.write(cfg, Arrays.asList("serial = DS-T3", "port0 = M, S0, F, 3000, 38", "port1 = M, S1, F, 3000, 38", "port2 = M, S2, F, 3000, 38"));
        // A one-element array lets the lambdas run on the event thread assign the tester and pass
        // it back.
        DS4600Tester[] tester = new DS4600Tester[1];
        try {
            DSJNI dsjni = DSJNI.getInstance();
            dsjni.scanBus(1);
            assertTrue(dsjni.setCurrentDeviceBySN("DS-T3"));
            SwingUtilities.invokeAndWait(() -> {
                tester[0] = new DS4600Tester();
                DasUi.<AbstractButton>field(tester[0], "createRAIDBtn").doClick();
                DasUi.<AbstractButton>field(tester[0], "RAID1_RadioBtn").doClick();
            });
            // the stand-in has no removal policy (Windows only), so the handler stops after writing the mode
            SwingUtilities.invokeLater(DasUi.<AbstractButton>field(tester[0], "confirmRAIDwithoutResetBtn")::doClick);
            // This empty task is queued behind the click, so invokeAndWait returns only after the
            // event thread has handled the click.
            SwingUtilities.invokeAndWait(() -> { });
            dsjni.resetDevice();
            Map<String, String> raid = new HashMap<>();
            assertTrue(dsjni.getDASRAIDInfoBySN("DS-T3", raid));
            // The stored level is compared as the decimal string of CONFIRM_RAID_1.
            assertEquals(String.valueOf(DSJNI.CONFIRM_RAID_1), raid.get("m_raidLevel"));
        } finally {
            // Every window is disposed on the event thread, so the tester dialog does not outlive
            // the test.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            });
            Files.delete(cfg);
        }
    }

    @Test
    public void aMountPointWithItsSystemsNoErrorCodeHasNoError() {
        // iOSType is static and shared, so it is saved here and put back in finally.
        int os = MountPointModel.iOSType;
        try {
            MountPointModel.iOSType = MountPointModel.OS_TYPE_MAC;
            // On Mac, the constructor without arguments is expected to carry no error.
            assertFalse(new MountPointModel().hasError());
            assertTrue(new MountPointModel(MountPointModel.ERROR_MAC_PERMISSION_DENY).hasError());
            MountPointModel.iOSType = MountPointModel.OS_TYPE_WINDOWS;
            assertFalse(new MountPointModel(MountPointModel.ERROR_WINDOWS_NO_ERROR).hasError());
            assertTrue(new MountPointModel(MountPointModel.ERROR_WINDOWS_PERMISSION_DENY).hasError());
        } finally {
            MountPointModel.iOSType = os;
        }
    }
}
