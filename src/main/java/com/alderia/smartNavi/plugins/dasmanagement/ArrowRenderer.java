/*
 * Renders a table cell as a centred white label with an arrow icon, and draws the grid lines as
 * matte borders. The arrow direction is fixed when the renderer is constructed. One label is
 * reconfigured and returned for every cell.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class ArrowRenderer implements TableCellRenderer
{
    /**
     * All cells share this single label, so every property it shows is set again on each call
     * before it is returned.
     */
    private JLabel jlArrow = new JLabel();
    private int iDirection;

	ArrowRenderer(int iDirection)
    {
		this.iDirection = iDirection;
	}

	private static Font FONT_DIALOG = new Font("Dialog", Font.PLAIN, 16);

	public Component getTableCellRendererComponent(JTable jTable, Object objCellValue
			                                     , boolean blSelected, boolean blHasFocus
			                                     , int iRow, int iColumn)
    {
		jlArrow.setFont(FONT_DIALOG);
		jlArrow.setForeground(Color.WHITE);
		// Places the text to the left of the icon.
		jlArrow.setHorizontalTextPosition(SwingConstants.LEFT);
		jlArrow.setHorizontalAlignment(SwingConstants.CENTER);
		// Casts the cell value to String, so a non-String value throws ClassCastException.
		jlArrow.setText((String)objCellValue);
		jlArrow.setBorder(null);

		// Picks the border: the last row gets no bottom line and column 0 gets no left line. For
		// example, in a 3-row table, row 2 column 1 gets only a 1-pixel left line, and row 0
		// column 0 gets only a bottom line.
		if (iRow == jTable.getRowCount() - 1) {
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
        
        // 1 = ascending arrow, -1 = descending arrow, anything else = no arrow
        if (iDirection == 1) {
			// Loads the icon from the classpath again on every render rather than caching it.
			jlArrow.setIcon(new ImageIcon(	getClass().getResource("/com/alderia/smartNavi/plugins"+
                    "/dasmanagement/image/ArrUp.png")));
		} else if (iDirection == -1) {
			jlArrow.setIcon(new ImageIcon(	getClass().getResource("/com/alderia/smartNavi/plugins"+
                    "/dasmanagement/image/ArrDown.png")));
		} else {
			jlArrow.setIcon(new ImageIcon(""));
		}

		return jlArrow;
	}
}
