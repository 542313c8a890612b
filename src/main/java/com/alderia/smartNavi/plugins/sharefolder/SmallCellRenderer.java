/*
 * Renders a share folder name as a list cell with a small icon chosen by name. Seven known names,
 * matched without regard to case, each have their own image, and any other name gets the generic
 * folder image. Every image comes in an "_on" form for the selected cell and an "_of" form
 * otherwise. Selection also switches the text from plain white to bold black.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SmallCellRenderer implements ListCellRenderer {

    /**
     * A new label replaces this one on every call, so only the label from the latest call is kept
     * here.
     */
    JLabel label;
    private final String MUSIC = "MUSIC";
    private final String VIDEO = "VIDEO";
    private final String BACKUP = "BACKUP";
    private final String DOWNLOAD = "DOWNLOAD";
    private final String PICTURE = "PICTURE";
    private final String PUBLIC = "PUBLIC";
    /**
     * Unlike the six names above, this one is static, but it is matched in the same way.
     */
    private final static String USBDISK = "USBDISK";

    /**
     * value must be a String or null: it is cast below, and a null value returns null instead of a
     * component. Each call builds a fresh JLabel, so no state carries over between cells.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        label = new JLabel();

        if (value != null) {
            String valueToString = (String) value;
            label.setHorizontalTextPosition(JLabel.TRAILING);
            label.setHorizontalAlignment(JLabel.LEFT);
            label.setVerticalTextPosition(JLabel.CENTER);
            label.setFont(new java.awt.Font("Dialog", 0, 12));
            label.setText(value.toString());
            label.setToolTipText(valueToString);
            // Selected cells are bold and black, others plain and white. The font is derived from
            // the 12-point Dialog font set above, so only the style changes and the size stays the
            // same.
            if (isSelected) {
                label.setFont(label.getFont().deriveFont(Font.BOLD));
                label.setForeground(Color.BLACK);
            } else {
                label.setFont(label.getFont().deriveFont(Font.PLAIN));
                label.setForeground(Color.WHITE);
            }
            // Names are compared ignoring case, so "Download" and "download" both get the download
            // image. Each icon is loaded from the classpath again on every call.
            if (valueToString.equalsIgnoreCase(DOWNLOAD)) {
                if (isSelected) {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/download_on.png")));
                } else {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/download_of.png")));
                }
            } else if (valueToString.equalsIgnoreCase(BACKUP)) {
                if (isSelected) {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/backup_on.png")));
                } else {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/backup_of.png")));
                }
            } else if (valueToString.equalsIgnoreCase(USBDISK)) {
                if (isSelected) {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/usb_disk_on.png")));
                } else {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/usb_disk_of.png")));
                }
            } else if (valueToString.equalsIgnoreCase(VIDEO)) {
                if (isSelected) {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/video_on.png")));
                } else {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/video_of.png")));
                }
            } else if (valueToString.equalsIgnoreCase(MUSIC)) {
                if (isSelected) {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/music_on.png")));
                } else {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/music_of.png")));
                }
            } else if (valueToString.equalsIgnoreCase(PICTURE)) {
                if (isSelected) {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/picture_on.png")));
                } else {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/picture_of.png")));
                }
            } else if (valueToString.equalsIgnoreCase(PUBLIC)) {
                if (isSelected) {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/public_on.png")));
                } else {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/public_of.png")));
                }
            } else {
                if (isSelected) {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/folder_on.png")));
                } else {
                    label.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/folder_of.png")));
                }
            }
            return label;
        } else {
            return null;
        }
    }
}
