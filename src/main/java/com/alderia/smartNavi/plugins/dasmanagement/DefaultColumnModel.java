/*
 * Gives each added column a minimum width taken from the table model's header list, matched by the
 * order in which the columns are added.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class DefaultColumnModel extends DefaultTableColumnModel
{
    private JTableModel tmTableModel;
    boolean blFirst = true;
    int iColumnIndex = 0;

    public DefaultColumnModel(JTableModel tmTableModel)
    {
        this.tmTableModel = tmTableModel;
    }

	public void addColumn(TableColumn tcTableColumn)
    {
        Vector vTableHeader = tmTableModel.getTableHeader();
        // iColumnIndex counts every added column and is never reset, so the nth call uses the nth
        // header. Adding more columns than there are headers makes elementAt throw
        // ArrayIndexOutOfBoundsException.
        TableHeader tsTableHeader = (TableHeader)vTableHeader.elementAt(iColumnIndex);

        int iPreferredWidth = tsTableHeader.getColumnWidth();
        tcTableColumn.setMinWidth(iPreferredWidth);
        tcTableColumn.setResizable(true);
        super.addColumn(tcTableColumn);
        iColumnIndex++;
    }

}
