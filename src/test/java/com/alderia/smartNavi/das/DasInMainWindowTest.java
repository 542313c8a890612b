package com.alderia.smartNavi.das;

import static org.junit.Assert.*;

import com.alderia.smartNavi.das.commonAction.MountPointModel;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.After;
import org.junit.Test;
import testsupport.Ui;

public class DasInMainWindowTest {

    private final Path cfg = Paths.get(System.getProperty("user.dir"), "das-standin.cfg");

    @After
    public void unplug() throws Exception {
        Files.deleteIfExists(cfg);
    }

    @Test
    public void theBoxIsDetectedShownAndItsDashboardReadFromIt() throws Exception {
        Files.write(cfg, Arrays.asList("serial = DS-MAIN", "raid_level = 5", "raid_ports = 0,1",
                "port0 = M, S0, F, 500, 38", "port1 = M, S1, F, 500, 39"));
        final Main[] main = new Main[1];
        // Main is built on the event thread, and the array carries the instance out of the lambda.
        SwingUtilities.invokeAndWait(() -> main[0] = new Main());
        // Start-up gets a longer wait limit than the later checks.
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main[0]), 30));
        final JTree tree = Ui.find(Ui.find(main[0], DeviceTree.class), JTree.class);
        // Detection runs on its own, so the tree is polled until a DASData node appears.
        assertTrue("DAS shown in the device tree", Ui.waitFor(() -> Ui.node(tree, DASData.class) != null));
        final DefaultMutableTreeNode node = Ui.node(tree, DASData.class);
        assertEquals("DS-MAIN", ((DASData) node.getUserObject()).getVPDKey());

        // The node is selected on the event thread, and the dashboard then fills in
        // asynchronously, so its text is polled.
        SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(node.getPath())));
        assertTrue("the dashboard shows the box's RAID level", Ui.waitFor(() -> Ui.showsText(main[0].getContentPane(), "RAID1")));
    }

    @Test
    public void aMountPointWithItsSystemsNoErrorCodeHasNoError() {
        // Each MountPointModel class has its own static iOSType, so both are saved and restored.
        int os = MountPointModel.iOSType, toolOs = com.alderia.smartNavi.das.tool.MountPointModel.iOSType;
        try {
            MountPointModel.iOSType = MountPointModel.OS_TYPE_MAC;
            assertFalse(new MountPointModel(MountPointModel.ERROR_MAC_NO_ERROR).hasError());
            MountPointModel.iOSType = MountPointModel.OS_TYPE_WINDOWS;
            assertFalse(new MountPointModel(MountPointModel.ERROR_WINDOWS_NO_ERROR).hasError());
            assertTrue(new MountPointModel(MountPointModel.ERROR_WINDOWS_PERMISSION_DENY).hasError());
            // The tool class is given the OS type and error code of the other class's constants.
            com.alderia.smartNavi.das.tool.MountPointModel.iOSType = MountPointModel.OS_TYPE_WINDOWS;
            assertFalse(new com.alderia.smartNavi.das.tool.MountPointModel(MountPointModel.ERROR_WINDOWS_NO_ERROR).hasError());
        } finally {
            MountPointModel.iOSType = os;
            com.alderia.smartNavi.das.tool.MountPointModel.iOSType = toolOs;
        }
    }
}
