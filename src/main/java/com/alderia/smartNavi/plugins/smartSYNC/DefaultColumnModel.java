/*
 * A column model that gives each added column a minimum width taken from the table model's header
 * list, matched by the order in which columns are added. The counter only grows, so the n-th
 * addColumn call reads the n-th header.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class DefaultColumnModel extends DefaultTableColumnModel {

    private JTableModel tmTableModel;
    boolean blFirst = true;
    int iColumnIndex = 0;

    public DefaultColumnModel(JTableModel tmTableModel) {
        this.tmTableModel = tmTableModel;
    }

    /**
     * Example: the third call reads header 2 and makes its width that column's minimum, so the
     * column can be widened but not narrowed below it.
     */
    public void addColumn(TableColumn tcTableColumn) {
        Vector vTableHeader = tmTableModel.getTableHeader();
        TableHeader tsTableHeader = (TableHeader) vTableHeader.elementAt(iColumnIndex);
        int iPreferredWidth = tsTableHeader.getColumnWidth();
        tcTableColumn.setMinWidth(iPreferredWidth);
        tcTableColumn.setResizable(true);
        super.addColumn(tcTableColumn);
        iColumnIndex++;
    }
}
