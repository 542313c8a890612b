/*
 * Renders a table cell as a user or group entry with a small icon, white text and a one-pixel left
 * line in the plugin's table line color. A null value clears the icon, text and tooltip, so a
 * reused renderer shows nothing stale.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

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
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) {
				
		// The superclass sets defaults from the value and selection first; the calls below then
		// override opacity, text color and border for every cell.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setOpaque(false);
		setForeground(Color.WHITE);
		setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
		if(value != null) {
			String temp = value.toString();
			// a leading "@" marks a group name
			if(temp.startsWith("@")) {
				setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/Group_on.png")));
				// The marker is dropped from display, so "@staff" appears as "staff" in both text
				// and tooltip.
				temp = temp.substring(1);
			} else {
				setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/sharefolder/image/small/User_on.png")));
			}

			setFont(new Font("Dialog", Font.PLAIN, 12));
			setText(temp);
			setToolTipText(temp);
		} else {
			setIcon(null);
			setText(null);
			setToolTipText(null);
		}

		return this;
	}

}
