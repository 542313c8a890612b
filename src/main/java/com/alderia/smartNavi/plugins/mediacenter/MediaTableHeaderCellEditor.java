package com.alderia.smartNavi.plugins.mediacenter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the media table's column titles in white over the panel's background.
 */
class MediaTableHeaderCellEditor extends JLabel implements TableCellRenderer {

	MediaTableHeaderCellEditor() {
		setForeground(Color.WHITE);
		setHorizontalAlignment(SwingConstants.CENTER);
		// Draws a one-pixel grey line under each title.
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
	}

	/**
	 * One label serves every header cell and only its text is reset, so selection and focus change
	 * nothing. A null title shows as "null".
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setText(String.valueOf(value));
		return this;
	}
}
