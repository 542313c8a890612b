/*
 * Starts the whole program through Main on the event thread and checks what it shows once
 * Ui.started reports its start has ended. Checked are the main window with menus, a device tree
 * whose first row is the rescan entry, the login panel, and no DAS node while das-standin.cfg is
 * absent. The test then opens About, compares its table with PluginUtil's plug-ins, and clicks the
 * event-notice item twice, checking the change through a separately made SmartDB. The second test
 * clears the saved language and sets a German default locale, expecting the start to save and
 * apply German. about and item find the open About window and a menu item by its bundle text.
 */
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
        // Without this file, no DAS entry is expected in the tree.
        java.nio.file.Files.deleteIfExists(java.nio.file.Paths.get(System.getProperty("user.dir"), "das-standin.cfg"));
        java.nio.file.Path list = java.nio.file.Paths.get(System.getProperty("user.dir"), "plugin", "plugin.list");
        java.nio.file.Files.createDirectories(list.getParent());
        // Copies the project's plug-in list (from the basedir property, else two directories up)
        // so About has plug-ins to list.
        java.nio.file.Files.copy(java.nio.file.Paths.get(System.getProperty("basedir", "../.."), "plugin/plugin.list"), list, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        final List<Throwable> failures = new ArrayList<>();
        // Collects exceptions that escape any thread; the handler stays installed for the rest of
        // the JVM.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
        // A one-element array lets the lambda run on the event thread and hand the new Main back.
        final Main[] main = new Main[1];
        SwingUtilities.invokeAndWait(() -> main[0] = new Main());
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main[0]), 30));
        // An empty task: once it has run, all events queued before it have been handled.
        SwingUtilities.invokeAndWait(() -> { });

        assertTrue(main[0].isShowing());
        assertTrue(main[0].getJMenuBar().getMenuCount() > 0);
        DeviceTree deviceTree = Ui.find(main[0], DeviceTree.class);
        assertNotNull(deviceTree);
        JTree tree = Ui.find(deviceTree, JTree.class);
        Object rescan = ((javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 0)).getUserObject();
        assertEquals(java.util.ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle").getString("rescanDevice"), rescan);
        assertSame(PanelLogin.getInstance(), Ui.find(main[0], PanelLogin.class));
        // Ui.node looks only at the root's direct children.
        assertNull("no DAS without a box", Ui.node(tree, com.alderia.smartNavi.das.DASData.class));
        assertTrue(failures.toString(), failures.isEmpty());

        // About lists the plug-ins of plugin.list
        SwingUtilities.invokeLater(() -> item(main[0], "About").doClick());
        assertTrue(Ui.waitFor(() -> about() != null));
        javax.swing.JTable plugins = Ui.find(about(), javax.swing.JTable.class);
        // One table row for each plug-in PluginUtil loaded.
        assertEquals(com.alderia.smartNavi.plugin.PluginUtil.getDefault().getPlugins().size(), plugins.getRowCount());
        assertTrue(plugins.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> about().dispose());

        // the event-notice toggle is kept in the config
        com.alderia.smartNavi.db.SmartDB db = com.alderia.smartNavi.db.SmartDB.getInstance();
        boolean before = db.getEventNotice();
        SwingUtilities.invokeAndWait(() -> item(main[0], "EventNotice").doClick());
        // Read through a new SmartDB rather than the shared instance the menu used.
        assertEquals(!before, new com.alderia.smartNavi.db.SmartDB().getEventNotice());
        // The second click sets the toggle back.
        SwingUtilities.invokeAndWait(() -> item(main[0], "EventNotice").doClick());
    }

    @Test
    public void withNoLanguageSavedAGermanSystemMeansGerman() throws Exception {
        com.alderia.smartNavi.db.SmartDB db = com.alderia.smartNavi.db.SmartDB.getInstance();
        // Saved here and written back in the finally block, together with the default locale, even
        // when an assertion fails.
        String saved = db.getFieldFromConfigFile("defaultLanguage");
        java.util.Locale system = java.util.Locale.getDefault();
        db.setFieldToConfigFile("defaultLanguage", null);
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        final Main[] main = new Main[1];
        try {
            SwingUtilities.invokeAndWait(() -> main[0] = new Main());
            assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main[0]), 30));
            // The start is expected to have written the German display name into the config.
            assertEquals(Main.DISPLAYNAME_LANGUAGE_GERMANY, new com.alderia.smartNavi.db.SmartDB().getFieldFromConfigFile("defaultLanguage"));
            assertEquals(java.util.Locale.GERMANY, java.util.Locale.getDefault());
        } finally {
            db.setFieldToConfigFile("defaultLanguage", saved);
            java.util.Locale.setDefault(system);
        }
    }

    /**
     * The first showing About window, or null.
     */
    static com.alderia.smartNavi.About about() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof com.alderia.smartNavi.About && w.isShowing()) {
                return (com.alderia.smartNavi.About) w;
            }
        }
        return null;
    }

    /**
     * Searches only the direct items of each top-level menu, so items inside submenus are not
     * found. JMenu.getItem gives null for separators, hence the null check. Throws instead of
     * returning null, so a missing item fails the test at once.
     */
    static javax.swing.JMenuItem item(Main main, String key) {
        String text = java.util.ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle").getString(key);
        javax.swing.JMenuBar bar = main.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
                javax.swing.JMenuItem item = bar.getMenu(m).getItem(i);
                if (item != null && text.equals(item.getText())) {
                    return item;
                }
            }
        }
        throw new AssertionError("no menu item " + key);
    }
}
