/*
 * Holds static helpers for the plugin. A parser turns brace-style text such as "{a=1, b=2}" into a
 * String map. JOptionPane wrappers show input, yes/no and message dialogs. The yes/no dialog takes
 * its button labels from a ResourceBundle loaded when the class initialises, so a missing bundle
 * fails before any helper can run.
 */
package com.alderia.smartNavi.plugins.downloadstation;

import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class Utility {

    /**
     * Drops the first and last characters, splits on commas, and keeps only pairs that split on
     * "=" into exactly two non-blank parts, so "{a=1, b=, c=2=3, d = 4}" gives {a=1, d=4}. Null
     * input, or input of two or fewer characters after trimming such as "{}", yields an empty map,
     * and a repeated key keeps its last value.
     */
    public static Map getMapFromString(String sMapString) {
        Map mapFromString = new HashMap();
        if (sMapString != null && sMapString.trim().length() > 2) {
            sMapString = sMapString.trim();
            String sPairString = sMapString.substring(1, sMapString.length() - 1);
            String arrPairString[] = sPairString.split(",");
            for (int i = 0; i < arrPairString.length; i++) {
                if (arrPairString[i] != null && arrPairString[i].trim().length() > 0) {
                    String sPair = arrPairString[i].trim();
                    if (sPair.indexOf("=") != -1) {
                        String arrPair[] = sPair.split("=");
                        if (arrPair.length == 2 && arrPair[0].trim().length() > 0
                                && arrPair[1].trim().length() > 0) {
                            mapFromString.put(arrPair[0].trim(), arrPair[1].trim());
                        }
                    }
                }
            }
        }
        return mapFromString;
    }

    /**
     * If getBundle cannot find the bundle it throws MissingResourceException here, and the class
     * fails to initialise.
     */
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.downloadstation.resource/MainBundle");

    private static void initResourceBundle() {
        ResourceBundle.getBundle("com/alderia/smartNavi/plugins.downloadstation.resource/MainBundle");
    }

    public static final String showInputDialog(Frame fParent, String sTitle, String sMessage, int iMessageType) {
        // Blocks until the dialog closes and returns the entered text, or null if the user cancels
        // or closes it.
        return JOptionPane.showInputDialog(
                fParent,
                sMessage,
                sTitle,
                iMessageType);
    }

    public static final int showConfirmDialog(MainResource mainResource, String sTitle, String sMessage) {

        initResourceBundle();
        final Object[] arrOption = {
            resourceBundle.getString("Yes"),
            resourceBundle.getString("No")};
        // Returns the chosen index: 0 for the Yes label, 1 for No, or JOptionPane.CLOSED_OPTION if
        // the window is closed. No starts selected, and mainResource must not be null.
        return JOptionPane.showOptionDialog(mainResource.getRootFrame(),
                sMessage,
                sTitle,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                arrOption,
                arrOption[1]);
    }

    public static final void showMessageDialog(JFrame jfRootFrame, String sTitle, String sMessage, int iMsgType) {
        // If the title or message is null, nothing is shown and the call returns at once.
        if (sTitle != null && sMessage != null) {
            final JTextArea jtaDescription = new JTextArea();
            jtaDescription.setText(sMessage);
            jtaDescription.setColumns(60);
            jtaDescription.setEditable(false);
            jtaDescription.setLineWrap(true);
            jtaDescription.setAutoscrolls(false);
            jtaDescription.setDisabledTextColor(new Color(0, 0, 0));
            // The disabled area cannot be edited or focused, and the black disabled text colour
            // keeps the wrapped message from turning grey.
            jtaDescription.setEnabled(false);
            jtaDescription.setOpaque(false);

            JOptionPane jopPane = new JOptionPane(jtaDescription);
            jopPane.setWantsInput(false);
            jopPane.setOptions(new Object[]{"OK"});
            jopPane.setInitialValue("OK");
            switch (iMsgType) {
                case JOptionPane.ERROR_MESSAGE: {
                    jopPane.setIcon((Icon) UIManager.get("OptionPane.errorIcon"));
                    break;
                }
                case JOptionPane.INFORMATION_MESSAGE: {
                    jopPane.setIcon((Icon) UIManager.get("OptionPane.informationIcon"));
                    break;
                }
                case JOptionPane.WARNING_MESSAGE: {
                    jopPane.setIcon((Icon) UIManager.get("OptionPane.warningIcon"));
                    break;
                }
                case JOptionPane.QUESTION_MESSAGE: {
                    jopPane.setIcon((Icon) UIManager.get("OptionPane.questionIcon"));
                    break;
                }
                // Any other type, such as JOptionPane.PLAIN_MESSAGE, still gets the information
                // icon.
                default: {
                    jopPane.setIcon((Icon) UIManager.get("OptionPane.informationIcon"));
                    break;
                }
            }
            JDialog jdConfirmDialog = jopPane.createDialog(jfRootFrame, sTitle);
            jopPane.selectInitialValue();
            jdConfirmDialog.setModal(true);
            jdConfirmDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            // Because the dialog is modal, this call blocks until the user presses OK or closes
            // it, and no choice is returned.
            jdConfirmDialog.setVisible(true);
        }
    }
}
