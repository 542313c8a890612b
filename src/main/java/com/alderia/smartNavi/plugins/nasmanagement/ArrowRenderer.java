/*
 * Renders a table cell as a label showing the cell's text next to an up arrow, a down arrow or no
 * arrow, chosen once by the constructor's direction. Each call borrows the font and colour of the
 * table header's default renderer, then sets its own thin cell-line borders from the row and
 * column. A single JLabel is reused for every cell this renderer draws.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class ArrowRenderer implements TableCellRenderer
{
 
  private JLabel jlArrow;
   
  /**
   * 1 shows ArrUp.png, -1 shows ArrDown.png, and any other value shows no arrow, for every cell.
   */
  private int iDirection;
   
  ArrowRenderer(int iDirection)
  {
    jlArrow = new JLabel();
    this.iDirection = iDirection;
  }
   
  public Component getTableCellRendererComponent(JTable jTable, Object objCellValue, boolean blSelected, boolean blHasFocus, int iRow, int iColumn)
  {
    // The header's default renderer is asked for its component only so the label can copy its
    // font, foreground and border and match the header style.
    TableCellRenderer tcrRenderer = jTable.getTableHeader().getDefaultRenderer();
    Component cRenderer = tcrRenderer.getTableCellRendererComponent(jTable, objCellValue, blSelected, blHasFocus, iRow, iColumn);
 
    jlArrow.setFont(cRenderer.getFont());
    jlArrow.setForeground(cRenderer.getForeground());
    jlArrow.setBorder(((JComponent)cRenderer).getBorder());
    // The text sits to the left of the icon, and the pair is centred in the cell.
    jlArrow.setHorizontalTextPosition(SwingConstants.LEFT);
    jlArrow.setHorizontalAlignment(SwingConstants.CENTER);
 
    jlArrow.setText((String)objCellValue);
    jlArrow.setOpaque(false);
 
    if( iDirection == 1)
        jlArrow.setIcon( new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/resource/ArrUp.png")));
    else if( iDirection == -1)
        jlArrow.setIcon( new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/resource/ArrDown.png")));
    else
      jlArrow.setIcon( new ImageIcon(""));
    
    // The last row gets no bottom line and column 0 gets no left line. With 5 rows, row 4 column 2
    // gets only a left line, and row 1 column 0 gets only a bottom line. These borders replace the
    // one copied from the header renderer.
    if (iRow == jTable.getRowCount() - 1) {
        if (iColumn != 0) {
            jlArrow.setBorder( BorderFactory.createMatteBorder(0, 1, 0, 0,
                    PluginInterface.COLOR_TABLE_CELL_LINE));
        } else {
            jlArrow.setBorder( BorderFactory.createMatteBorder(0, 0, 0, 0,
                    PluginInterface.COLOR_TABLE_CELL_LINE));
        }
    } else {
        if (iColumn == 0) {
            jlArrow.setBorder( BorderFactory.createMatteBorder(0, 0, 1, 0,
                    PluginInterface.COLOR_TABLE_CELL_LINE));
        } else {
            jlArrow.setBorder( BorderFactory.createMatteBorder(0, 1, 1, 0,
                    PluginInterface.COLOR_TABLE_CELL_LINE));
        }
    }
    return jlArrow;
  }
}
