/*
 * Column model that gives each added column a minimum width from the TableHeader at the same
 * position in the table model's header list. Columns must be added in header order.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class DefaultColumnModel
    extends DefaultTableColumnModel {
  private JTableModel tmTableModel;
  boolean blFirst = true;
  /**
   * Header position for the next added column; it starts at 0 and rises by one on each addColumn
   * call.
   */
  int iColumnIndex = 0;

  public DefaultColumnModel(JTableModel tmTableModel) {
    this.tmTableModel = tmTableModel;
  }

  public void addColumn(TableColumn tcTableColumn) {
    Vector vTableHeader = tmTableModel.getTableHeader();
    TableHeader tsTableHeader = (TableHeader) vTableHeader.elementAt(
        iColumnIndex);
    int iPreferredWidth = tsTableHeader.getColumnWidth();
    tcTableColumn.setMinWidth(iPreferredWidth);
    tcTableColumn.setResizable(true);
    super.addColumn(tcTableColumn);

    iColumnIndex++;
  }

}
