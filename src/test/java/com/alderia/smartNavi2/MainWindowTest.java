package com.alderia.smartNavi2;

import static org.junit.Assert.*;

import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class MainWindowTest {

    static <T> T find(Component root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void mainWindowOpensWithDeviceTreeLoginPanelAndMenus() throws Exception {
        final List<Throwable> failures = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
        final Main[] main = new Main[1];
        SwingUtilities.invokeAndWait(() -> main[0] = new Main());
        Thread.sleep(3000);
        SwingUtilities.invokeAndWait(() -> { });

        assertTrue(main[0].isShowing());
        assertTrue(main[0].getJMenuBar().getMenuCount() > 0);
        DeviceTree deviceTree = find(main[0], DeviceTree.class);
        assertNotNull(deviceTree);
        JTree tree = find(deviceTree, JTree.class);
        Object rescan = ((javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 0)).getUserObject();
        assertEquals(java.util.ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle").getString("rescanDevice"), rescan);
        assertSame(PanelLogin.getInstance(), find(main[0], PanelLogin.class));
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
