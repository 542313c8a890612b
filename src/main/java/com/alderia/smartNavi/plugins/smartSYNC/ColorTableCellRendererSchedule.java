/*
 * A cell renderer like the plain colour renderer, but with its steps in a different order and an
 * HTML tooltip that splits the cell text at semicolons into lines. It sets borders, returns early
 * on null or empty values, colours the listed rows, applies the column alignment and then the
 * selection colours. setColor and setHorizontalAlignment must first be called with non-null
 * arrays.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;

class ColorTableCellRendererSchedule extends javax.swing.table.DefaultTableCellRenderer {

    private int[] arrChangeRow;
    private Color cColor;
    private int[] arrHorizontalAlignment;
    private int iColumn;
    private int iHorizontalAlignment;

    public ColorTableCellRendererSchedule() {
    }

    public void setColor(int[] arrChangeRow, Color cColor) {
        this.arrChangeRow = arrChangeRow;
        this.cColor = cColor;
    }

    public void setHorizontalAlignment(int[] arrHorizontalAlignment) {
        this.arrHorizontalAlignment = arrHorizontalAlignment;
    }

    public Component getTableCellRendererComponent(javax.swing.JTable jTable, Object objCellValue, boolean blSelected, boolean blHasFocus, int row, int column) {
        // Set before the superclass call, so only the selected branch further down makes the cell
        // opaque again.
        setOpaque(false);
        super.getTableCellRendererComponent(jTable, objCellValue, blSelected, blHasFocus, row, column);
        // The last row has no bottom line, and the first column has no left line.
        int rowCount = jTable.getRowCount();


        if (row == rowCount - 1) {
            if (column != 0) {
                setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
        } else {
            if (column == 0) {
                setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            } else {
                setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
            }
        }
        // Null and empty values return with the superclass's text and colours; only the tooltip is
        // cleared.
        if (objCellValue == null) {
            setToolTipText(null);
            return this;
        }

        if ("".equals(objCellValue)) {
            setToolTipText(null);
            return this;
        }

        // Records whether this row is highlighted, so the later branches keep cColor instead of
        // replacing it.
        boolean blChangeRow = false;
        for (int i = 0; i < arrChangeRow.length; i++) {
            if (arrChangeRow[i] == row) {
                setForeground(cColor);
                blChangeRow = true;
            }
        }
        if (!blChangeRow) {//changerow 以外的row一律黑色
            setForeground(Color.BLACK);
        }

        // Index i of the array is column i's alignment; columns past the end keep the previous
        // alignment.
        for (int i = 0; i < arrHorizontalAlignment.length; i++) {
            if (i == column) {
                setHorizontalAlignment(arrHorizontalAlignment[i]);
            }
        }


        // This runs after the change-row colour, so a selected colour wins over cColor, while
        // unselected change rows keep cColor.
        if (blSelected) {
            setOpaque(true);
            setForeground(Color.WHITE);
            setBackground(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
        } else {
            // Unhighlighted rows get the unselected foreground, replacing the black set above,
            // while highlighted rows keep cColor.
            if (!blChangeRow) {
                setForeground(PluginInterface.COLOR_TABLE_CELL_UNSELECTED_FOREGROUND);
            }
            setBackground(PluginInterface.COLOR_TABLE_CELL_UNSELECTED_BACKGROUND);
        }

        // Example: "a;b;c" gives the tooltip "<html> <p>a<p>b<p>c<p></html>". With 12 or more
        // parts, the check after each append stops at index 11, so twelve parts appear, followed
        // by "...".
        if (!"".equals((String) objCellValue)) {
            String[] arrCellValue = ((String) objCellValue).split(";");
            String sCellValue = "<html> <p>";

            for (int i = 0; i < arrCellValue.length; i++) {
                sCellValue += arrCellValue[i] + "<p>";

                if (i > 10) {
                    sCellValue += "...";
                    break;
                }
            }
            sCellValue += "</html>";
            setToolTipText(sCellValue);
        }
        return this;
    }
}
