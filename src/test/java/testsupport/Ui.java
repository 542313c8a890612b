package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/** Finds what the program shows, for the tests that drive its windows. */
public class Ui {

    public static <T> T find(Component root, Class<T> type) {
        return find(root, type, t -> true);
    }

    /** The first component of the type that passes the test, depth first. */
    public static <T> T find(Component root, Class<T> type, java.util.function.Predicate<T> test) {
        // The root itself counts, children are searched in component order, and null means no
        // match.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first plain text field (a password field is a JTextField too). */
    public static javax.swing.JTextField textField(Component root) {
        // An exact class match, so JPasswordField and other subclasses are passed over.
        if (root.getClass() == javax.swing.JTextField.class) {
            return (javax.swing.JTextField) root;
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                javax.swing.JTextField found = textField(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean showsText(Component c, String text) {
        // Only JLabel text counts, matched as a substring; labels with null text are skipped.
        if (c instanceof JLabel && ((JLabel) c).getText() != null && ((JLabel) c).getText().contains(text)) {
            return true;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                if (showsText(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Polls for up to ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 10);
    }

    public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // One check every 100 ms for seconds × 10 rounds, then a last check. For example, 30 gives
        // 300 rounds, about 30 s plus the checks' own time. Zero or less gives a single check.
        for (int i = 0; i < seconds * 10; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    public static DefaultMutableTreeNode node(JTree tree, Class<?> type) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // Only the root's direct children are searched.
        for (int j = 0; j < root.getChildCount(); j++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(j);
            if (type.isInstance(node.getUserObject())) {
                return node;
            }
        }
        return null;
    }

    /** Answers the option dialog that shows within ten seconds; returns its message. */
    public static Object answer(Object option) throws InterruptedException {
        final JOptionPane[] pane = new JOptionPane[1];
        // The result is not used; pane[0] tells whether a dialog was found.
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && (pane[0] = find(w, JOptionPane.class)) != null) {
                    return true;
                }
            }
            return false;
        });
        if (pane[0] == null) {
            return null;
        }
        // Its result is not checked: after ten seconds the value is set regardless.
        waitFor(Ui::modalsEntered);
        // on the event thread: the pane's own "shown" event, still queued, would else reset the value
        try {
            SwingUtilities.invokeAndWait(() -> pane[0].setValue(option));
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Rethrows what the event-thread task threw, unwrapped.
            throw new IllegalStateException(e.getCause());
        }
        return pane[0].getMessage();
    }

    /**
     * True once each modal dialog showing is held by the thread that showed it: one shown off the event
     * thread and closed before that thread waits in it leaves the thread blocked for good.
     */
    public static boolean modalsEntered() {
        long modal = Arrays.stream(Window.getWindows()).filter(w -> w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()).count();
        // Counts stack frames in WaitDispatchSupport.enter, one per modal loop entered, matched by
        // the JDK-internal class name. With no modal dialog showing, this is true at once.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .filter(f -> "java.awt.WaitDispatchSupport".equals(f.getClassName()) && "enter".equals(f.getMethodName())).count() >= modal;
    }

    /**
     * True once the program's start (on its own thread) has ended. Its last step picks the language of the config,
     * which shows the welcome page again: at once, or after the first scan when it waits for that scan.
     */
    public static boolean started(JFrame main) {
        // At least one radio item must be selected somewhere in the menus, and no thread may be
        // inside Main.initailize.
        return chosen(main.getJMenuBar().getSubElements()) && Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(f -> "com.alderia.smartNavi2.Main".equals(f.getClassName()) && "initailize".equals(f.getMethodName()));
    }

    static boolean chosen(MenuElement[] items) {
        for (MenuElement e : items) {
            // && binds before ||, so this is true for a selected radio item itself or for any
            // selected one below this element.
            if (e instanceof JRadioButtonMenuItem && ((JRadioButtonMenuItem) e).isSelected() || chosen(e.getSubElements())) {
                return true;
            }
        }
        return false;
    }
}
