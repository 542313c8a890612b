/*
 * Starts the NasServer on port 443 once for the class and checks what SystemInfo and VolumeData
 * make of its replies. read changes one monitor value in the shared NasState, then fetches
 * navi_getMonitorInfo over a new navi_ConnEngine. Values are never reset, so each reply carries
 * every value set so far in the class, not only the latest. The volume test edits the same state
 * and restores it in a finally block.
 */
package com.alderia.smartNavi.dashboard.nas;

import static org.junit.Assert.*;

import com.alderia.nasutility.navi_ConnEngine;
import java.io.File;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.nas.NasServer;
import standin.nas.NasState;

/** The dashboard's warning rules on the monitor values a box sends (navi_getMonitorInfo). */
public class SystemInfoTest {

    static NasServer box;

    @BeforeClass
    public static void start() throws Exception {
        // The box description is resolved against the basedir property, or ../.. when that
        // property is unset.
        box = NasServer.start(new File(System.getProperty("basedir", "../.."), "stubs/nas/box.properties"), 443);
    }

    @AfterClass
    public static void stop() {
        box.stop();
    }

    /** Sets one monitor value on the box, then reads the reply as DashBoard.getNASSystemInformation does. */
    static SystemInfo read(String key, String value) {
        // Edits of the shared state go through its lock, the same lock the volume test holds while
        // moving disks.
        synchronized (box.state) {
            box.state.monitor.put(key, value);
        }
        navi_ConnEngine engine = new navi_ConnEngine(443);
        engine.connect(box.state.ip);
        engine.setIdent("navi_getMonitorInfo");
        SystemInfo info = new SystemInfo(engine.sendRequest());
        // A navi_result of 0 marks the request as answered without error; it is checked after the
        // reply is parsed.
        assertEquals(0, engine.navi_result);
        return info;
    }

    @Test
    public void aHealthyBoxWarnsOfNothingAndEachValueOutOfItsRangeWarns() {
        SystemInfo healthy = read("system_temp", "38");
        assertFalse(healthy.isSysTempWarning() || healthy.isFanWarning() || healthy.isVoltageWarnning());
        assertTrue("75 against 60", read("system_temp", "75").isSysTempWarning());
        assertFalse("9 against 60", read("system_temp", "9").isSysTempWarning());
        assertTrue("900 against 1000", read("fan", "900").isFanWarning());
        assertFalse("the smart fan off", read("smart_fan", "0").isFanWarning());
        assertFalse(read("v5", "5.02").isVoltageWarnning());
        assertTrue("below 4.75", read("v5", "4.5").isVoltageWarnning());
        // The upper limit itself warns: 12.60 is the maximum and is still flagged.
        assertTrue("at its max 12.60", read("v12", "12.60").isVoltageWarnning());
    }

    /** A box whose first volume was deleted: its one logical disk is ldid 1, not 0. */
    @Test
    public void aVolumeOnLogicalDiskOneIsListed() {
        NasState.Ld ld;
        synchronized (box.state) {
            // Moves the only logical disk from key "0" to "1" and points every disk on ldid 0 at
            // ldid 1, so the box lists no ldid 0.
            ld = box.state.lds.remove("0");
            ld.id = "1";
            box.state.lds.put("1", ld);
            for (NasState.Disk d : box.state.disks.values()) if (d.ld == 0) d.ld = 1;
        }
        try {
            com.alderia.smartNavi.nas.NASData nas = new com.alderia.smartNavi.nas.NASData();
            nas.setIP(box.state.ip);
            nas.setPhpTcpPort(443);
            com.alderia.smartNavi.plugin.MainResource.getInstance(null).setNASData(nas);
            VolumeData volumes = new VolumeData(com.alderia.smartNavi.plugin.MainResource.getInstance(null));
            // The status map must hold the volume name under "0" and that volume's ldid under
            // "<name>_LDID", here "1".
            assertEquals(ld.volume, volumes.getVolumeStatus().get("0"));
            assertEquals("1", volumes.getVolumeStatus().get(ld.volume + "_LDID"));
        } finally {
            synchronized (box.state) {
                box.state.lds.remove("1");
                ld.id = "0";
                box.state.lds.put("0", ld);
                for (NasState.Disk d : box.state.disks.values()) if (d.ld == 1) d.ld = 0;
            }
        }
    }
}
