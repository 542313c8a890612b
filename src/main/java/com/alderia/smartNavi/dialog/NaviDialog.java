package com.alderia.smartNavi.dialog;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi2.uiComponent.PanelLogin;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The program's shared dialogs. Texts come from the main bundle; the show* methods that return a
 * dialog only build it, the caller shows it.
 */
public class NaviDialog {
    /**
     * Holds the dialog from the latest showBusyDialog call, and each call replaces it.
     * showShutDownDialog disposes whichever one is held.
     */
    private static BusyDialog busyDialog;
    private static String username;
    private static String password;

    /**
     * The bundle is looked up on every call. A missing key throws MissingResourceException.
     */
    private static String text(String key) {
        return ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle").getString(key);
    }

    /**
     * Only builds the dialog. The caller starts its worker and then calls setVisible(true).
     */
    public static BusyDialog showBusyDialog(MainResource mr, boolean modal) {
        busyDialog = new BusyDialog(mr.getRootFrame(), modal);
        return busyDialog;
    }

    public static ProgressDialog showProgressMessage(Frame parent, boolean modal) {
        return new ProgressDialog(parent, modal);
    }

    /** Returns JOptionPane.YES_OPTION (= OK_OPTION), NO_OPTION or CLOSED_OPTION. */
    public static int showConfirmDialog() {
        return JOptionPane.showConfirmDialog(null, text("Message.AreYouSure"), text("Confirm"), JOptionPane.YES_NO_OPTION);
    }

    /**
     * Returns the same values as showConfirmDialog.
     */
    public static int showLoginConfirmDialog() {
        return JOptionPane.showConfirmDialog(null, text("Message.LoginConfirm"), text("Login"), JOptionPane.YES_NO_OPTION);
    }

    public static void showMessageDialog(Frame parent, String title, String message, int messageType) {
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    /** The NAS rejected the session key (result 7): tells the user and brings back the login page. */
    public static void showLogoutDialog(MainResource mr, navi_ConnEngine engine) {
        // The message is modal, so the login page comes back only after the user dismisses it.
        JOptionPane.showMessageDialog(mr.getRootFrame(), text("Message.Logout"), text("Logout"), JOptionPane.WARNING_MESSAGE);
        PanelLogin.getInstance().nasLogin(mr, false);
    }

    /** The NAS did not answer (result 44). */
    public static void showTimeOutErrorMessage(MainResource mr) {
        JOptionPane.showMessageDialog(mr.getRootFrame(), text("Message.Timeout"), text("Error"), JOptionPane.ERROR_MESSAGE);
    }

    /** The setup wizard has sent its settings and the NAS restarts: closes the busy dialog and tells the user. */
    public static void showShutDownDialog(MainResource mr) {
        // The null check covers a shutdown that comes before any busy dialog was made. The busy
        // dialog is closed first, so it is not left open behind the message.
        if (busyDialog != null)
            busyDialog.dispose();
        JOptionPane.showMessageDialog(mr.getRootFrame(), text("Message.ShutDown"), text("Information"), JOptionPane.INFORMATION_MESSAGE);
    }

    /** Asks for user name and password, prefilled with the given ones; read them with getUsername/getPassword. */
    public static void showUserSettingDialog(Frame parent, String user, String pass, boolean isADNAS) {
        JTextField userField = new JTextField(user, 15);
        JPasswordField passwordField = new JPasswordField(pass, 15);
        JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
        panel.add(new JLabel(text("Username")));
        panel.add(userField);
        panel.add(new JLabel(text("Password")));
        panel.add(passwordField);
        // Set to the given values first, so Cancel or closing the dialog hands them back
        // unchanged.
        username = user;
        password = pass;
        if (JOptionPane.showConfirmDialog(parent, panel, text("Default User"), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            username = userField.getText();
            // JPasswordField returns a char array, which is turned into a String here.
            password = new String(passwordField.getPassword());
        }
    }

    /**
     * These are static, so they hold the values from the most recent showUserSettingDialog call.
     */
    public static String getUsername() {
        return username;
    }

    public static String getPassword() {
        return password;
    }
}
