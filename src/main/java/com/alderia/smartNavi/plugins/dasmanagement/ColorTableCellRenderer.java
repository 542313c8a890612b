/*
 * Renders table cells as transparent labels with white text, a caller-chosen colour for listed
 * rows, per-column alignment, and grid lines drawn as matte borders. Both setColor and
 * setHorizontalAlignment must be called before the first render, because both arrays are read on
 * every call. The single label inherited from DefaultTableCellRenderer is reused, and its border
 * and foreground are reset for each cell.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import com.alderia.smartNavi.plugin.PluginInterface;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ColorTableCellRenderer extends DefaultTableCellRenderer
{
    private int[] arrChangeRow;
    private Color cColor;

    private int[] arrHorizontalAlignment;
    private int iColumn,iHorizontalAlignment;


    public ColorTableCellRenderer ()
    {
    }

    /**
     * Stores the array reference as given, so later changes the caller makes to it take effect on
     * the next render.
     */
    public void setColor(int[] arrChangeRow, Color cColor)
    {
       this.arrChangeRow = arrChangeRow;
       this.cColor = cColor;
    }

    /**
     * Entry i is the SwingConstants alignment for column i. Columns past the end of the array keep
     * whatever alignment the shared label last had.
     */
    public void setHorizontalAlignment(int[] arrHorizontalAlignment)
    {
    	this.arrHorizontalAlignment = arrHorizontalAlignment;

    }

    public Component getTableCellRendererComponent(JTable jTable, Object objCellValue, boolean blSelected, boolean blHasFocus, int iRow, int iColumn)
    {
      super.getTableCellRendererComponent(jTable, objCellValue, blSelected, blHasFocus, iRow, iColumn);

      boolean blChangeRow = false;
	  
	  // Transparent, so the table's own background shows behind the text.
	  this.setOpaque(false);

	  // Uses the same grid scheme as ArrowRenderer: the last row has no bottom line and column 0
	  // has no left line.
	  if (iRow == jTable.getRowCount() - 1) {
		  if (iColumn != 0) {
		      this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));    
		  } else {
		  	  this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
          }              
      } else {
	  	  if (iColumn == 0) {
		      this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));    
		  } else {
		      this.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, PluginInterface.COLOR_TABLE_CELL_LINE));
          }     
      }
	  
	  if(arrHorizontalAlignment != null)
	  {
	  	for (int i = 0; i < arrHorizontalAlignment.length; i++)
		{
			if (i == iColumn)
			{
				this.setHorizontalAlignment(arrHorizontalAlignment[i]);
				
			}
		}
      }
	  
	  // Scans every entry, so a duplicate index only sets the same colour again. For example, {2,
	  // 5} colours rows 2 and 5 and leaves every other row white.
	  for (int i = 0; i < arrChangeRow.length; i++)
      {
		if (arrChangeRow[i] == iRow)
		{  
			this.setForeground(cColor);
			blChangeRow = true;
		}
	  }
	  
	  if (!blChangeRow)
      {
		this.setForeground(Color.white);
	  }
      
      	for (int i = 0; i < arrHorizontalAlignment.length; i++) {
			if (i == iColumn){
				this.setHorizontalAlignment(arrHorizontalAlignment[i]);
			}
		}      
      	// Sets the tooltip only for non-empty text; an empty cell leaves the label's tooltip as it
      	// was.
      	if (!"".equals((String)objCellValue)) {
              this.setToolTipText((String)objCellValue);
        }

      return this;
    }

}
