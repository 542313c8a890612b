/*
 * Draws one share-folder name as a JList cell: a left-aligned label with the name as its text and
 * tooltip, bold and black when selected, plain and white otherwise. The name picks an icon by a
 * case-insensitive match against seven known names, falling back to a generic folder image, and
 * the selection state picks the "_on" or "_of" variant of that image.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SmallCellRenderer implements ListCellRenderer {

    /**
     * Replaced by a new JLabel on every call, so no font, colour or icon from an earlier cell
     * carries over.
     */
    JLabel icon;
     private final String MUSIC = "MUSIC";
    private final String VIDEO = "VIDEO";
    private final String BACKUP = "BACKUP";
    private final String DOWNLOAD = "DOWNLOAD";
    private final String PICTURE = "PICTURE";
    private final String PUBLIC = "PUBLIC";
    private final static String USBDISK = "USBDISK";

    /**
     * A null value returns null instead of a component; a non-null value must be a String, or the
     * cast below throws ClassCastException.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        icon = new JLabel();
        if (value != null) {
            String valueToString = (String) value;
            icon.setHorizontalTextPosition(icon.TRAILING);
            icon.setHorizontalAlignment(icon.LEFT);
            icon.setVerticalTextPosition(icon.CENTER);
            icon.setFont(new Font("Dialog", 0, 12));
            icon.setText(value.toString());
            icon.setToolTipText(valueToString);
            // Black on selection and white otherwise, so the text keeps its contrast against the
            // two backgrounds.
            if (isSelected) {
                icon.setFont(icon.getFont().deriveFont(Font.BOLD));
                icon.setForeground(Color.BLACK);

            } else {
                icon.setFont(icon.getFont().deriveFont(Font.PLAIN));
                icon.setForeground(Color.WHITE);
            }

            {
                // The comparison ignores case, so "Download" and "download" both get the download
                // icon.
                if (valueToString.equalsIgnoreCase(this.DOWNLOAD)) {
                    if (isSelected) {
                        // Images load from the classpath under the small image folder; the "_on"
                        // file is for the selected cell and the "_of" file for an unselected one.
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/download_on.png")));
                    } else {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/download_of.png")));
                    }
                } else if (valueToString.equalsIgnoreCase(this.BACKUP)) {
                    if (isSelected) {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/backup_on.png")));
                    } else {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/backup_of.png")));
                    }
                } else if (valueToString.equalsIgnoreCase(USBDISK)) {
                    if (isSelected) {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/usb_disk_on.png")));
                    } else {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/usb_disk_of.png")));
                    }
                } else if (valueToString.equalsIgnoreCase(VIDEO)) {
                    if (isSelected) {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/video_on.png")));
                    } else {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/video_of.png")));
                    }
                } else if (valueToString.equalsIgnoreCase(MUSIC)) {
                    if (isSelected) {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/music_on.png")));
                    } else {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/music_of.png")));
                    }
                } else if (valueToString.equalsIgnoreCase(PICTURE)) {
                    if (isSelected) {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/picture_on.png")));
                    } else {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/picture_of.png")));
                    }
                } else if (valueToString.equalsIgnoreCase(PUBLIC)) {
                    if (isSelected) {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/public_on.png")));
                    } else {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/public_of.png")));
                    }
                } else {
                    // Any name that matches none of the seven gets the generic folder image.
                    if (isSelected) {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/folder_on.png")));
                    } else {
                        icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/folder_of.png")));
                    }
                }
            }
            return icon;
        }
        return null;
    }
}
