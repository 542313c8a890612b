package com.alderia.smartNavi.plugins.sharefolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SmallCellRenderer implements ListCellRenderer {

    JLabel icon;
    private final String MUSIC = "MUSIC";
    private final String VIDEO = "VIDEO";
    private final String BACKUP = "BACKUP";
    private final String DOWNLOAD = "DOWNLOAD";
    private final String PICTURE = "PICTURE";
    private final String PUBLIC = "PUBLIC";
    private final static String USBDISK = "USBDISK";

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        icon = new JLabel();

        if (value != null) {
            String valueToString = (String) value;
            icon.setHorizontalTextPosition(JLabel.TRAILING);
            icon.setHorizontalAlignment(JLabel.LEFT);
            icon.setVerticalTextPosition(JLabel.CENTER);
            icon.setFont(new java.awt.Font("Dialog", 0, 12));
            icon.setText(value.toString());
            icon.setToolTipText(valueToString);
            if (isSelected) {
                icon.setFont(icon.getFont().deriveFont(Font.BOLD));
                icon.setForeground(Color.BLACK);
            } else {
                icon.setFont(icon.getFont().deriveFont(Font.PLAIN));
                icon.setForeground(Color.WHITE);
            }
            if (valueToString.equalsIgnoreCase(DOWNLOAD)) {
                if (isSelected) {
                    icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/download_on.png")));
                } else {
                    icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/download_of.png")));
                }
            } else if (valueToString.equalsIgnoreCase(BACKUP)) {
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
                if (isSelected) {
                    icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/folder_on.png")));
                } else {
                    icon.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/folder_of.png")));
                }
            }
            return icon;
        } else {
            return null;
        }
    }
}
