/*
 * Maps headers to columns in the same order-based way, reading TableHeaderSchedule entries from a
 * JTableModelSchedule. Each addColumn call takes the header at the running index, uses its width
 * as the column's minimum, keeps the column resizable and then advances the index.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class DefaultColumnModelSchedule extends DefaultTableColumnModel {

    private JTableModelSchedule tmTableModel;
    boolean blFirst = true;
    int iColumnIndex = 0;

    public DefaultColumnModelSchedule(JTableModelSchedule tmTableModel) {
        this.tmTableModel = tmTableModel;
    }

    /**
     * Removing a column never lowers iColumnIndex, so a later addition reads the next unread
     * header.
     */
    public void addColumn(TableColumn tcTableColumn) {
        Vector vTableHeader = tmTableModel.getTableHeader();
        TableHeaderSchedule tsTableHeader = (TableHeaderSchedule) vTableHeader.elementAt(iColumnIndex);
        int iPreferredWidth = tsTableHeader.getColumnWidth();
        tcTableColumn.setMinWidth(iPreferredWidth);
        tcTableColumn.setResizable(true);
        super.addColumn(tcTableColumn);
        iColumnIndex++;
    }
}
