/*
 * Draws each account entry of a JList as a label with an icon, where a leading "@" marks a group
 * and anything else a user. The one renderer instance is reused for every cell, so each call
 * resets opacity and foreground before it sets text, icon and tooltip. The selected state picks
 * the "on" or "off" image.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class BigCellRenderer extends DefaultListCellRenderer {
	private final Font FONT_DIALOG = new Font(Font.DIALOG, Font.PLAIN, 12);
	private final ImageIcon ICON_GROUP_ON = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement"
                    + "/image/Group_on.png"));

	private final ImageIcon ICON_GROUP_OFF = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement"
                    + "/image/Group_of.png"));

	private final ImageIcon ICON_USER_ON = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement"
                    + "/image/User_on.png"));

	private final ImageIcon ICON_USER_OFF = new ImageIcon(
			getClass().getResource("/com/alderia/smartNavi/plugins/usermanagement"
                    + "/image/User_of.png"));

	@Override
	public Component getListCellRendererComponent(JList userList, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		// The superclass method is not called, so the list's selection background is never painted
		// and selection shows only through the icon.
		setOpaque(false);
		setForeground(Color.WHITE);
		// A null entry changes only opacity and foreground to white, so the text and icon left by
		// the previous cell stay.
		if (value != null) {
			setForeground(Color.BLACK);
			String accountName = value.toString();
			if (accountName.startsWith("@")) {
				if (isSelected)
					setIcon(ICON_GROUP_ON);
				else
					setIcon(ICON_GROUP_OFF);

				// Strips the marker, so "@staff" is shown and tooltipped as "staff".
				accountName = accountName.substring(1);
			} else {
				if (isSelected)
					setIcon(ICON_USER_ON);
				else
					setIcon(ICON_USER_OFF);
			}
			setFont(FONT_DIALOG);
			setText(accountName);
			setToolTipText(accountName);
		}
		return this;
	}
}
