/*
 * Renders a table cell as one reused white label that shows the cell's string next to an arrow
 * icon. The icon is fixed by the direction passed to the constructor: 1 gives an up arrow, -1 a
 * down arrow, and any other value an empty icon. Matte borders draw the grid: every column except
 * the first gets a left line, and every row except the last gets a bottom line.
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

class ArrowRenderer implements TableCellRenderer {

    /**
     * One label serves every cell this renderer paints, so each call sets again every property it
     * relies on.
     */
    private JLabel jlArrow = new JLabel();
    private int iDirection;

    /**
     * The direction is fixed here, so every cell drawn by one instance shows the same arrow.
     */
    ArrowRenderer(int iDirection) {
        this.iDirection = iDirection;
    }
    private static Font FONT_DIALOG = new Font("Dialog", Font.PLAIN, 16);

    public Component getTableCellRendererComponent(JTable jTable, Object objCellValue, boolean blSelected, boolean blHasFocus, int iRow, int iColumn) {

        jlArrow.setFont(FONT_DIALOG);
        jlArrow.setForeground(Color.WHITE);
        jlArrow.setHorizontalTextPosition(JLabel.LEFT);
        jlArrow.setHorizontalAlignment(JLabel.CENTER);
        // The cast needs the cell value to be a String or null.
        jlArrow.setText((String) objCellValue);
        
        // Cleared before the branches below choose this cell's border.
        jlArrow.setBorder(null);
        // Example: in a 5-row table, row 4 column 2 gets only a left line, and row 4 column 0 gets
        // no line.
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
