/*
 * Renders each string list entry as a centered caption under a large icon. The icon is chosen by
 * comparing the string, ignoring case, with the known folder names, and its "on" or "of" variant
 * by selection state. A new label is built on every call and stored in a shared field. Names that
 * match nothing get a generic folder icon, and a null entry yields no component.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class BigCellRenderer implements ListCellRenderer {
	/**
	 * Overwritten on every render call, so it only ever holds the label from the latest call.
	 */
	JLabel label;
	/**
	 * Folder names that the rendered string is matched against, ignoring case, to pick an icon.
	 */
	public static final String MUSIC = "MUSIC";
	public static final String VIDEO = "VIDEO";
	public static final String WWW = "WWW";
	public static final String BACKUP = "BACKUP";
	public static final String DOWNLOAD = "DOWNLOAD";
	public static final String PICTURE = "PICTURE";
	public static final String PUBLIC = "PUBLIC";
	public static final String USBDISK = "USBDISK";

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// A fresh label per call keeps icon, font and color settings from an earlier cell out of
		// this one.
		label = new JLabel();
		if (value != null) {
			// Any non-String value throws ClassCastException here, so the list model must hold
			// strings.
			String valueToString = (String) value;
			label.setHorizontalTextPosition(SwingConstants.CENTER);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			// Putting the text below a centered icon gives an icon-over-caption tile.
			label.setVerticalTextPosition(SwingConstants.BOTTOM);
			label.setFont(new Font("Dialog", Font.PLAIN, 12));
			label.setText(value.toString());
			label.setToolTipText(valueToString);
			label.setIconTextGap(5);

			// Selected cells get bold black text and the others plain white.
			if (isSelected) {
				label.setFont(label.getFont().deriveFont(Font.BOLD));
				label.setForeground(Color.BLACK);
			} else {
				label.setFont(label.getFont().deriveFont(Font.PLAIN));
				label.setForeground(Color.WHITE);
			}

			// Matching ignores case, so "download" and "Download" both take this branch.
			if (valueToString.equalsIgnoreCase(DOWNLOAD)) {
				if (isSelected) {
					// getResource returns null when the image is not on the classpath, and
					// ImageIcon then fails on the null URL, so every one of these paths must
					// exist.
					label.setIcon(new ImageIcon(
							this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/download_on.png")));
				} else {
					label.setIcon(new ImageIcon(
							this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/download_of.png")));
				}
			} else if (valueToString.equalsIgnoreCase(BACKUP)) {
				if (isSelected) {
					label.setIcon(new ImageIcon(
							this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/backup_on.png")));
				} else {
					label.setIcon(new ImageIcon(
							this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/backup_of.png")));
				}
			} else if (valueToString.equalsIgnoreCase(VIDEO)) {
				if (isSelected) {
					label.setIcon(
							new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/video_on.png")));
				} else {
					label.setIcon(
							new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/video_of.png")));
				}
			} else if (valueToString.equalsIgnoreCase(MUSIC)) {
				if (isSelected) {
					label.setIcon(
							new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/music_on.png")));
				} else {
					label.setIcon(
							new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/music_of.png")));
				}
			} else if (valueToString.equalsIgnoreCase(PICTURE)) {
				if (isSelected) {
					label.setIcon(new ImageIcon(
							this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/picture_on.png")));
				} else {
					label.setIcon(new ImageIcon(
							this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/picture_of.png")));
				}
			} else if (valueToString.equalsIgnoreCase(PUBLIC)) {
				if (isSelected) {
					label.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/public_on.png")));
				} else {
					label.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/public_of.png")));
				}
			} else if (valueToString.equalsIgnoreCase(USBDISK)) {
				if (isSelected) {
					label.setIcon(new ImageIcon(
							this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/usb_disk_on.png")));
				} else {
					label.setIcon(new ImageIcon(
							this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/usb_disk_of.png")));
				}
			} else {
				// A name matching none of the checks, for example "Docs", gets the generic folder
				// icon.
				if (isSelected) {
					label.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/folder_on.png")));
				} else {
					label.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/folder_of.png")));
				}
			}
			return label;
		} else {
			// A null entry produces no component at all rather than an empty label.
			return null;
		}
	}
}
