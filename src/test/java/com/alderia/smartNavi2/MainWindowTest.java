package com.alderia.smartNavi2;

import static org.junit.Assert.*;

import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.junit.Test;
import testsupport.Ui;

public class MainWindowTest {

    @Test
    public void mainWindowOpensWithDeviceTreeLoginPanelAndMenus() throws Exception {
        java.nio.file.Files.deleteIfExists(java.nio.file.Paths.get(System.getProperty("user.dir"), "das-standin.cfg"));
        final List<Throwable> failures = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
        final Main[] main = new Main[1];
        SwingUtilities.invokeAndWait(() -> main[0] = new Main());
        Thread.sleep(3000);
        SwingUtilities.invokeAndWait(() -> { });

        assertTrue(main[0].isShowing());
        assertTrue(main[0].getJMenuBar().getMenuCount() > 0);
        DeviceTree deviceTree = Ui.find(main[0], DeviceTree.class);
        assertNotNull(deviceTree);
        JTree tree = Ui.find(deviceTree, JTree.class);
        Object rescan = ((javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 0)).getUserObject();
        assertEquals(java.util.ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle").getString("rescanDevice"), rescan);
        assertSame(PanelLogin.getInstance(), Ui.find(main[0], PanelLogin.class));
        assertNull("no DAS without a box", Ui.node(tree, com.alderia.smartNavi.das.DASData.class));
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
