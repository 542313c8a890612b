/*
 * Draws the same arrow cell as the other arrow renderer, but also marks the label non-opaque on
 * every call so the table's background shows through. One label is reused for all cells, and its
 * arrow comes from the constructor's direction: 1 is up, -1 is down, and anything else gives an
 * empty icon. Borders give a left line to columns after the first and a bottom line to rows before
 * the last.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ArrowRendererSchedule implements TableCellRenderer {

    /**
     * Shared by every cell, so font, colour, text, border and icon are all set again on each call.
     */
    private JLabel jlArrow = new JLabel();
    private int iDirection;

    /**
     * Every cell rendered by one instance shows the arrow chosen here.
     */
    ArrowRendererSchedule(int iDirection) {
        this.iDirection = iDirection;
    }
    private static Font FONT_DIALOG = new Font("Dialog", Font.PLAIN, 16);

    public Component getTableCellRendererComponent(JTable jTable, Object objCellValue, boolean blSelected, boolean blHasFocus, int iRow, int iColumn) {

        jlArrow.setOpaque(false); 
        jlArrow.setFont(FONT_DIALOG);
        jlArrow.setForeground(Color.WHITE);
        jlArrow.setHorizontalTextPosition(JLabel.LEFT);
        jlArrow.setHorizontalAlignment(JLabel.CENTER);
        // The cell value must be a String or null for this cast to succeed.
        jlArrow.setText((String) objCellValue);
        
        // Example: with 3 rows, row 2 column 0 has no line, and row 1 column 1 has both a left and
        // a bottom line.
        if(iRow == jTable.getRowCount()-1){
            if (iColumn != 0) {
                jlArrow.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                jlArrow.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
        } else {
            if (iColumn == 0) {
                jlArrow.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                jlArrow.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
        }        
        if (iDirection == 1) {
            jlArrow.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/ArrUp.png")));
        } else if(iDirection == -1){
            jlArrow.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/plugins/smartSYNC/image/ArrDown.png")));
        } else {
            jlArrow.setIcon(new ImageIcon(""));
        }
        return jlArrow;
    }
}
