/*
 * Renders each JList entry as a label with a large icon centered above its text, choosing the icon
 * by matching the entry's string, ignoring case, against a fixed set of folder kinds. Selection
 * switches both the image (an "_on" variant instead of "_of") and the text style. Each call builds
 * a fresh JLabel, stores it in the field and returns it. The list must hold Strings, and a null
 * entry yields no component.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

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
	 * Holds the label from the most recent render call; every call replaces it, so no state
	 * carries over between cells.
	 */
	JLabel icon;
	
	/**
	 * Names compared, ignoring case, with the entry text to pick an icon; for example "Music" or
	 * "music" both select the music images.
	 */
	public static final String MUSIC = "MUSIC";
	public static final String VIDEO = "VIDEO";
	public static final String WWW = "WWW";
	public static final String BACKUP = "BACKUP";
	public static final String DOWNLOAD = "DOWNLOAD";
	public static final String PICTURE = "PICTURE";
	public static final String PUBLIC = "PUBLIC";
	public static final String USBDISK = "USBDISK";
	
	/**
	 * Only value and isSelected shape the result; list, index and cellHasFocus are not read.
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
												  int index, boolean isSelected, boolean cellHasFocus) {
		
			icon = new JLabel();
			
			if (value != null) {
				// The cast throws ClassCastException for a non-String entry, so the list model
				// must hold only Strings.
				String valueToString = (String) value;
				
				// Centering the text horizontally and placing it at the bottom puts it under the
				// icon, separated by the five-pixel gap set below.
				icon.setHorizontalTextPosition(JLabel.CENTER);
				icon.setHorizontalAlignment(SwingConstants.CENTER);
				icon.setVerticalTextPosition(SwingConstants.BOTTOM);

				icon.setFont(new Font("Dialog", Font.PLAIN, 12));
				icon.setText(value.toString());
				icon.setToolTipText(valueToString);
				icon.setIconTextGap(5);

				// Both styles derive from the 12-point Dialog font set above: selected cells get
				// bold black text, unselected cells plain white text.
				if (isSelected) {
					icon.setFont(icon.getFont().deriveFont(Font.BOLD));
					icon.setForeground(Color.BLACK);
				} else {
					icon.setFont(icon.getFont().deriveFont(Font.PLAIN));
					icon.setForeground(Color.WHITE);
				}
				
				// The checks run in this order and the first match wins; an entry matching none,
				// such as "Documents", falls through to the generic folder image.
				if (valueToString.equalsIgnoreCase(DOWNLOAD))
				{
					if (isSelected) {
						// A new ImageIcon is loaded from the classpath on every render call; no
						// image is cached between calls.
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/download_on.png")));
					} else {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/download_of.png")));
					}
				}
				
				else if (valueToString.equalsIgnoreCase(BACKUP)) 
				{
					if (isSelected) {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/backup_on.png")));
					} else {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/backup_of.png")));
					}
				}

				else if (valueToString.equalsIgnoreCase(VIDEO)) 
				{
					if (isSelected) {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/video_on.png")));
					} else {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/video_of.png")));
					}
				}
				
				else if (valueToString.equalsIgnoreCase(MUSIC)) 
				{
					if (isSelected) {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/music_on.png")));
					} else {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/music_of.png")));
					}
				}
				
				else if (valueToString.equalsIgnoreCase(PICTURE)) 
				{
					if (isSelected) {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/picture_on.png")));
					} else {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/picture_of.png")));
					}
				}
				
				else if (valueToString.equalsIgnoreCase(PUBLIC)) 
				{
					if (isSelected) {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/public_on.png")));
					} else {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/public_of.png")));
					}
				}
				else if (valueToString.equalsIgnoreCase(USBDISK)) 
				{
					if (isSelected) {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/usb_disk_on.png")));
					} else {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/usb_disk_of.png")));
					}
				}
				else{
					if (isSelected) {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/folder_on.png")));
					} else {
						icon.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/big/folder_of.png")));
					}
				}

				return icon;
			} 
			
			else {
				// A null entry returns no component at all rather than an empty label.
				return null;
			}
	}

}
