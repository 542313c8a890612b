/*
 * Helpers that run the whole program under JUnit and act on it through Swing, as a user would.
 * start writes the box state file and a plugin.list, and saves any earlier list in the static
 * field list; stop deletes the state file and puts the saved list back, so every start needs a
 * matching stop. Each lookup polls through waitFor, which calls a Callable every 100 ms for up to
 * 60 s, because components and dialogs appear later on the event thread. Clicks that may open a
 * modal dialog go through invokeLater, so the test thread stays free to answer that dialog.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import static org.junit.Assert.*;
import static testsupport.Ui.find;
import static testsupport.Ui.modalsEntered;
import static testsupport.Ui.showsText;

import com.alderia.smartNavi.das.DASData;
import com.alderia.smartNavi2.Main;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Drives the program as a user does: the stand-in box, the plug-in list, the tree, buttons and dialogs. */
public class DasUi {

    /**
     * The working directory of the JVM; the state file, the plug-in list and the firmware files of
     * UpgradeFirmwareTest are all resolved against it.
     */
    public static final Path WORK = Paths.get(System.getProperty("user.dir"));
    static final Path LIST = WORK.resolve("plugin/plugin.list");
    /**
     * The bytes plugin.list held before start, or null when there was none; a second start before
     * stop would save the list the first start wrote.
     */
    static byte[] list;
    public static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");

    /** Puts the box on the bus and both plug-ins in the list, then starts the program. */
    public static Main start(String... box) throws Exception {
        // The box state is written before Main is built, so it is already in place when the
        // program starts.
        box(box);
        Files.createDirectories(LIST.getParent());
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        // Each line holds three fields split by semicolons: x, the plug-in class and its jar. Any
        // earlier content of the file is replaced.
        Files.write(LIST, Arrays.asList("x;com.alderia.smartNavi.plugins.dasmanagement.DasManagement;DasManagement.jar",
                "x;com.alderia.smartNavi.plugins.eventlognotificationfordas.EventLogNotificationForDAS;EventLogNotificationForDAS.jar"));
        Main[] main = new Main[1];
        // Main is built on the event thread; the one-element array carries it out, because a
        // lambda cannot assign to a local variable.
        SwingUtilities.invokeAndWait(() -> main[0] = new Main());
        waitFor(() -> testsupport.Ui.started(main[0]));
        return main[0];
    }

    /** Replaces the stand-in's state file at once; the stand-in reads it again at its next scan. */
    public static void box(String... lines) throws Exception {
        // The lines go to a .new file first and are then moved over the real name with
        // ATOMIC_MOVE, so a reader sees either the old file or the new one, never a half-written
        // file.
        Path next = Files.write(WORK.resolve("das-standin.cfg.new"), Arrays.asList(lines));
        Files.move(next, WORK.resolve("das-standin.cfg"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    public static void stop() throws Exception {
        Files.deleteIfExists(WORK.resolve("das-standin.cfg"));
        // null means there was no list before start, so the list start wrote is removed instead of
        // being rewritten.
        if (list == null) {
            Files.deleteIfExists(LIST);
        } else {
            Files.write(LIST, list);
        }
    }

    /**
     * Looks only at the direct children of the tree root and returns the first whose user object
     * is a DASData, or null when none is listed yet.
     */
    public static DefaultMutableTreeNode dasNode(Main main) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) find(main, JTree.class).getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
            if (node.getUserObject() instanceof DASData) {
                return node;
            }
        }
        return null;
    }

    /** Selects the box in the device tree; the program then opens its first plug-in. */
    public static void openBox(Main main) throws Exception {
        DefaultMutableTreeNode node = waitFor(() -> dasNode(main));
        SwingUtilities.invokeAndWait(() -> find(main, JTree.class).setSelectionPath(new TreePath(node.getPath())));
    }

    /** Clicks the sub-menu button with that bundle title and returns the new panel it shows. */
    public static <T extends Component> T submenu(Main main, String key, Class<T> type) throws Exception {
        // The panel shown before the click is kept so that the wait accepts only a different
        // instance; if the same object stayed on screen the wait would run out after 60 s.
        T old = find(main, type);
        // The bundle text is compared with the component's name, not its label, and only a showing
        // JToggleButton matches.
        AbstractButton button = waitFor(() -> named(main, BUNDLE.getString(key)));
        click(button);
        return waitFor(() -> {
            T panel = find(main, type);
            return panel != null && panel != old && panel.isShowing() ? panel : null;
        });
    }

    /** Clicks on the event thread without waiting, as a modal dialog may open. */
    public static void click(AbstractButton button) {
        // invokeAndWait would not return until a modal dialog opened by doClick closes, and the
        // test thread must be free to answer that dialog.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Waits for a dialog showing the text, presses its button and returns the dialog. */
    public static JDialog answer(String text, String button) throws Exception {
        JDialog dialog = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && showsText(w, text)) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        // The button is searched only after modalsEntered reports true, so it is not pressed
        // before the dialog's modal loop has started.
        AbstractButton b = waitFor(() -> modalsEntered() ? withText(dialog, button) : null);
        SwingUtilities.invokeAndWait(b::doClick);
        return dialog;
    }

    /**
     * Any result other than null or Boolean.FALSE ends the wait, so a Callable can return either
     * the object wanted or a plain condition. 600 rounds of 100 ms make the 60 s in the message.
     * fail throws, so the return after it is never reached.
     */
    public static <T> T waitFor(Callable<T> what) throws Exception {
        for (int i = 0; i < 600; i++) {
            T t = what.call();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(100);
        }
        fail("nothing came in 60 s");
        return null;
    }

    /** A component the panel keeps in a private field. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses. A missing
            // field becomes an IllegalStateException, and a wrong T shows up as a
            // ClassCastException at the caller.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A depth-first search that returns the first showing AbstractButton whose text equals text
     * exactly; text must not be null.
     */
    static AbstractButton withText(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isShowing()) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = withText(child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * The same walk as withText, but it matches Component.getName and returns only JToggleButtons.
     */
    static JToggleButton named(Component c, String name) {
        if (c instanceof JToggleButton && name.equals(c.getName()) && c.isShowing()) {
            return (JToggleButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JToggleButton b = named(child, name);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
