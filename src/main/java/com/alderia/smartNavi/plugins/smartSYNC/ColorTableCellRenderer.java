/*
 * A table cell renderer that draws grid borders, selection colours, a highlight colour for chosen
 * rows, per-column alignment and a tooltip holding the cell text. setColor and
 * setHorizontalAlignment must both be given non-null arrays before the first non-empty cell is
 * rendered, because the loops read their lengths. Null or empty cells return early with no text
 * and no tooltip.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;

class ColorTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

    private int[] arrChangeRow;
    private Color cColor;
    
    private int[] arrHorizontalAlignment;
    
    private int iColumn;
    private int iHorizontalAlignment;

    public ColorTableCellRenderer() {
        setOpaque(false);
    }

    /**
     * arrChangeRow lists the row indexes whose text uses cColor instead of the normal foreground;
     * a row listed twice gets the same colour twice.
     */
    public void setColor(int[] arrChangeRow, Color cColor) {
        this.arrChangeRow = arrChangeRow;
        this.cColor = cColor;
    }

    /**
     * Overloads the inherited int setter: index i holds the alignment for column i, and columns
     * past the end keep whatever alignment the shared component last had.
     */
    public void setHorizontalAlignment(int[] arrHorizontalAlignment) {
        this.arrHorizontalAlignment = arrHorizontalAlignment;
    }

    public Component getTableCellRendererComponent(javax.swing.JTable jTable, Object objCellValue, boolean blSelected, boolean blHasFocus, int row, int column) {

        // The superclass sets the text, colours and a default border first; everything below
        // overrides them.
        super.getTableCellRendererComponent(jTable, objCellValue, blSelected, blHasFocus, row, column);
        // Reset on every call because an earlier selected cell set this shared component opaque.
        setOpaque(false);
        int rowCount = jTable.getRowCount();
        // The last row gets no bottom line, and the first column gets no left line.
        if(row == rowCount - 1){
            if (column != 0) {
                setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
        } else {
            if (column == 0) {
                setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }else {
                setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
                
            }
        }
        
        // An empty cell keeps the border chosen above, but no colours are applied.
        if (objCellValue == null || "".equals(objCellValue)) {
            setText(null);
            setToolTipText(null);
            return this;
        }

        if (blSelected) {
            setOpaque(true);
            setForeground(PluginInterface.COLOR_TABLE_CELL_SELECTED_FOREGROUND);
            setBackground(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
        } else {
            setForeground(PluginInterface.COLOR_TABLE_CELL_UNSELECTED_FOREGROUND);
            setBackground(PluginInterface.COLOR_TABLE_CELL_UNSELECTED_BACKGROUND);
        }

        // The highlight colour replaces the foreground set just above, even on a selected row.
        for (int i = 0; i < arrChangeRow.length; i++) {
            if (arrChangeRow[i] == row) {
                setForeground(cColor);
            }
        }

        // Each column gets the alignment stored at its own index in arrHorizontalAlignment.
        for (int i = 0; i < arrHorizontalAlignment.length; i++) {
            if (i == column) {
                setHorizontalAlignment(arrHorizontalAlignment[i]);
            }
        }


        // Example: a cell holding "report.doc" gets that same string as its tooltip.
        if (!"".equals((String) objCellValue)) {
            setToolTipText((String) objCellValue);
        }
        return this;
    }
}
