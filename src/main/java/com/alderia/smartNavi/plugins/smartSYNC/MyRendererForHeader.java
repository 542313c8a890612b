package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Header cells of the event log and schedule tables: white centred text on the panel, with the
 * table's cell lines.
 */
class MyRendererForHeader extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // One component draws all headers, so the look is set again on every call.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setOpaque(false);
        // Every column but the first gets a left line, so neighbours share one divider; all
        // columns get a bottom line.
        setBorder(BorderFactory.createMatteBorder(0, column == 0 ? 0 : 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
        setForeground(Color.WHITE);
        setFont(new Font("Dialog", Font.PLAIN, 16));
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }
}
