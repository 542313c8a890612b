/*
 * Renders a table cell as a user or group name with a small icon. A leading "@" marks a group and
 * is stripped from the shown text. The inherited renderer sets selection colors first. This class
 * then makes the cell transparent with white text and a one-pixel left line.
 */
package com.alderia.smartNavi.plugins.sharefolder;

import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CellRendererForUserAndGroup extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		setOpaque(false);
		setForeground(Color.WHITE);
		setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));

		if (value != null) {
			String name = value.toString();
			// For example "@staff" shows as "staff" with the group icon, while "admin" keeps its
			// text and gets the user icon.
			if (name.startsWith("@")) {
				setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/Group_on.png")));
				name = name.substring(1);
			} else {
				setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/User_on.png")));
			}
			setFont(new Font("Dialog", Font.PLAIN, 12));
			setText(name);
			setToolTipText(name);
		} else {
			setIcon(null);
			setText(null);
			setToolTipText(null);
		}
		return this;
	}
}
