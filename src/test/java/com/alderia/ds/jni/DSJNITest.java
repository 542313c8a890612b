package com.alderia.ds.jni;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import org.junit.Test;

public class DSJNITest {

    @Test
    public void oneValueCarriesEachPortsTemperatureAndSmartBit() {
        assertEquals(Arrays.asList(40, 45, 50, 0), DSJNI.getDiskTempList(0x00B22D28L));
        assertEquals(Arrays.asList(true, true, false, true), DSJNI.getDiskSMARTStatusList(0x00B22D28L));
        assertEquals(Arrays.asList(true, false, true, true), DSJNI.getDiskSMARTStatusList(0x00008028L));
    }

    @Test
    public void theBoxReportsItsDisksTemperaturesAndFailingSmart() throws Exception {
        Path cfg = Paths.get(System.getProperty("user.dir"), "das-standin.cfg");
        Files.write(cfg, Arrays.asList("serial = DS-T1", "port0 = M, S0, F, 500, 38", "port1 = M, S1, F, 500, 52, smart=fail"));
        try {
            DSJNI dsjni = DSJNI.getInstance();
            dsjni.scanBus(1);
            assertTrue(dsjni.setCurrentDeviceBySN("DS-T1"));
            long packed = dsjni.getDiskTemp();
            assertEquals(Arrays.asList(38, 52, 0, 0), DSJNI.getDiskTempList(packed));
            assertEquals(Boolean.TRUE, DSJNI.getDiskSMARTStatusList(packed).get(0));
            assertEquals(Boolean.FALSE, DSJNI.getDiskSMARTStatusList(packed).get(1));
        } finally {
            Files.delete(cfg);
        }
    }

    @Test
    public void aMountPointWithItsSystemsNoErrorCodeHasNoError() {
        int os = MountPointModel.iOSType;
        try {
            MountPointModel.iOSType = MountPointModel.OS_TYPE_MAC;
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
