/*
 * Renders table cells with no painted background, with grid-like matte lines, a text colour per
 * row and an alignment per column. Callers set it up through setRowCount, setColor and
 * setHorizontalAlignment, and every call to getTableCellRendererComponent reads that state.
 * setColor and setHorizontalAlignment must both be called before the first cell is drawn, because
 * the render loops read the lengths of their arrays.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ColorTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Row indexes whose text is drawn in cColor.
     */
    private int[] arrChangeRow;
    private Color cColor;
    /**
     * Alignment for each column index: entry i applies to column i.
     */
    private int[] arrHorizontalAlignment;
    private int iColumn;
    private int iHorizontalAlignment;
    /**
     * Must equal the table's row count for the last row to drop its bottom line. With the default
     * 0, no row equals -1, so every row draws one.
     */
    private int rowCount=0;

    public ColorTableCellRenderer() {
        
    }
    
    public void setRowCount(int rowCount)
    {
        this.rowCount=rowCount;
    }

    public void setColor(int[] arrChangeRow, Color cColor) {
        this.arrChangeRow = arrChangeRow;
        this.cColor = cColor;
    }

    /**
     * This int[] overload is separate from JLabel's setHorizontalAlignment(int), which the render
     * method calls for each cell.
     */
    public void setHorizontalAlignment(int[] arrHorizontalAlignment) {
        this.arrHorizontalAlignment = arrHorizontalAlignment;
    }

    public Component getTableCellRendererComponent(JTable table, Object objCellValue, boolean blSelected, boolean blHasFocus, int iRow, int iColumn) {
		
		// The superclass sets text, font and default colours first. The code below then overrides
		// border, colours and alignment.
		super.getTableCellRendererComponent(table, objCellValue, blSelected, blHasFocus, iRow, iColumn);
		
		boolean blChangeRow = false;
		
                // Non-opaque, so the table's own background shows through the cell.
                setOpaque(false);
                

                if (iRow == rowCount - 1) {
                    if (iColumn != 0) {
                        setBorder( BorderFactory.createMatteBorder(0, 1, 0, 0,
                                PluginInterface.COLOR_TABLE_CELL_LINE));
                    } else {
                        setBorder( BorderFactory.createMatteBorder(0, 0, 0, 0,
                                PluginInterface.COLOR_TABLE_CELL_LINE));
                    }
                } else {
                    if (iColumn == 0) {
                        setBorder( BorderFactory.createMatteBorder(0, 0, 1, 0,
                                PluginInterface.COLOR_TABLE_CELL_LINE));
                    } else {
                        setBorder( BorderFactory.createMatteBorder(0, 1, 1, 0,
                                PluginInterface.COLOR_TABLE_CELL_LINE));
                    }
                }

                // Rows listed in arrChangeRow get cColor, and all others get black; unselected
                // rows other than those are then shown white.
                for (int i = 0; i < arrChangeRow.length; i++) {
                    if (arrChangeRow[i] == iRow) {
                        setForeground(cColor);
			blChangeRow = true;
                    }
                }
				
		if (!blChangeRow) {
                    setForeground(Color.BLACK);
		}
				
		// Selection colours override both the highlight colour and the default colour.
		if (blSelected) {
                    setForeground(PluginInterface.COLOR_TABLE_CELL_SELECTED_FOREGROUND);
                    setBackground(PluginInterface.COLOR_TABLE_CELL_SELECTED_BACKGROUND);
		} else {
                    if (!blChangeRow) setForeground(Color.WHITE);
                    setBackground(null);
		}
				
		// One component renders every cell, so a column with no entry in the array keeps the
		// alignment of the cell rendered before it.
		for (int i = 0; i < arrHorizontalAlignment.length; i++) {
                    if (i == iColumn) {
                        this.setHorizontalAlignment(arrHorizontalAlignment[i]);
                    }
		}

                // A null value sets a null tooltip, which removes it. An empty string leaves the
                // earlier tooltip on this shared component.
                if (!"".equals((String)objCellValue)) {
                    setToolTipText((String)objCellValue);
                }
                
		return this;
    }
}
