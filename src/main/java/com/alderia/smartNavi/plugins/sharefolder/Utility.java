package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Dialogs of the share folder panels, and the Mac's hardware UUID for Time Machine.
 */
public class Utility {
    private static ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/sharefolder/resource/MainBundle");

    /** Asks a Yes/No question; returns JOptionPane.YES_OPTION when the user answers Yes. */
    public static int showConfirmDialog(MainResource mainResource, String title, String message) {
        Object[] options = new Object[]{bundle.getString("Yes"), bundle.getString("No")};
        return JOptionPane.showOptionDialog(mainResource.getRootFrame(), message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
    }

    public static void showMessageDialog(JFrame frame, String title, String message, int messageType) {
        NaviDialog.showMessageDialog(frame, title, message, messageType);
    }

    /** The "Hardware UUID" system_profiler prints on a Mac, or null when it cannot be read. */
    public static String getHardwareUUID() {
        try {
            Process p = Runtime.getRuntime().exec(new String[]{"system_profiler", "SPHardwareDataType"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().startsWith("Hardware UUID:")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
