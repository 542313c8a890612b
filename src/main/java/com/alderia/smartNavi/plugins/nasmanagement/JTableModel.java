/*
 * Backs the event table with a header list of TableHeader entries and rows held as Vectors of
 * cells, and it supports click sorting and row colouring. The header, data, sort column and
 * direction are static, so all instances share them and the last setTableHeader or setTableData
 * call wins. sortTable and ColumnListener follow the same path. They build each header label
 * through getColumnName, which marks the sorted column with ▼ or ▲, then move that mark into an
 * ArrowRenderer. Next they sort the rows with EventComparator and recolour them through
 * setRowColor. The header and data must be set before a table queries the model.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class JTableModel
    extends AbstractTableModel {
  protected static Vector vTableHeader;
  protected static Vector vTableData;
  /**
   * True means ascending; getColumnName shows ▼ for ascending and ▲ for descending.
   */
  protected static boolean blSortAsc = true;
  /**
   * Model index of the sorted column, starting at column 0. A header click changes it, and a
   * negative value makes sortTable do nothing.
   */
  protected static int iModelIndex = 0;

  public void setTableHeader(Vector vTableHeader) {
    this.vTableHeader = vTableHeader;
  }

  public Vector getTableHeader() {
    return this.vTableHeader;
  }

  public void setTableData(Vector vTableData) {
    this.vTableData = vTableData;
  }

  public Vector getTableData() {
    return this.vTableData;
  }

  public int getColumnCount() {
    return vTableHeader.size();
  }

  public int getRowCount() {
    return vTableData.size();
  }

  /**
   * The type of every column is read from the first row, so the data needs at least one row.
   */
  public Class getColumnClass(int iColumnIndex) {
    Vector vRow = (Vector) vTableData.elementAt(0);
    return vRow.elementAt(iColumnIndex).getClass();
  }

  public boolean isCellEditable(int iRowIndex, int iColumnIndex) {
    return false;
  }

  public Object getValueAt(int iRowIndex, int iColumnIndex) {
    Vector vRow = (Vector) vTableData.elementAt(iRowIndex);
    return vRow.elementAt(iColumnIndex);
  }

  public void setValueAt(Object objValue, int iRowIndex, int iColumnIndex) {
    Vector vRow = (Vector) vTableData.elementAt(iRowIndex);
    vRow.setElementAt(objValue, iColumnIndex);
    fireTableCellUpdated(iRowIndex, iColumnIndex);
  }

  public String getColumnName(int iColumnIndex) {
    TableHeader tsTableHeader = (TableHeader) vTableHeader.elementAt(
        iColumnIndex);
    // For example, with iModelIndex 0 and ascending order, column 0 is named ▼ followed by its
    // header name, and the other columns keep their plain names.
    if (iColumnIndex == iModelIndex) {
      return ( (blSortAsc) ? "▼" + tsTableHeader.getHeaderName() :
              "▲" + tsTableHeader.getHeaderName());
    }
    else {
      return tsTableHeader.getHeaderName();
    }
  }

  public void insertRow(Vector vRowData) {
    vTableData.add(vRowData);
    fireTableStructureChanged();
  }

  public void removeRow(int iRowIndex) {
    vTableData.removeElementAt(iRowIndex);
    fireTableRowsDeleted(iRowIndex, iRowIndex);
  }

  /**
   * Applies the stored sort state without changing it.
   */
  public void sortTable(JTable jtTable) {
    TableColumn tcColumn;
    String sHeaderName;
    TableColumnModel tcmColumnModel = jtTable.getColumnModel();
    if (iModelIndex < 0) {
      return;
    }

    // Walks the columns in view order but names each one by its model index, so the labels stay
    // correct after columns are reordered.
    for (int i = 0; i < vTableHeader.size(); i++) {
      tcColumn = tcmColumnModel.getColumn(i);
      sHeaderName = getColumnName(tcColumn.getModelIndex());
      // The first character is the sort mark, so an empty header name would throw here.
      if ("▲".equals(sHeaderName.substring(0, 1))) {
        sHeaderName = sHeaderName.substring(1, sHeaderName.length());
        tcColumn.setHeaderValue(sHeaderName);
        // getColumn finds the column by identifier, which falls back to the header value, so the
        // stripped name must be set first. ArrowRenderer gets -1 for ▲, 1 for ▼ and 0 for an
        // unsorted column.
        jtTable.getColumn(sHeaderName).setHeaderRenderer(new ArrowRenderer(-1));
      }
      else if ("▼".equals(sHeaderName.substring(0, 1))) {
        sHeaderName = sHeaderName.substring(1, sHeaderName.length());
        tcColumn.setHeaderValue(sHeaderName);
        jtTable.getColumn(sHeaderName).setHeaderRenderer(new ArrowRenderer(1));
      }
      else {
        tcColumn.setHeaderValue(sHeaderName);
        jtTable.getColumn(sHeaderName).setHeaderRenderer(new ArrowRenderer(0));
      }
    }
    jtTable.getTableHeader().repaint();
    // Sorting must come before setRowColor, which reads the rows in their new order.
    Collections.sort(vTableData, new EventComparator(iModelIndex, blSortAsc));
    setRowColor(jtTable);
    jtTable.tableChanged(new TableModelEvent(this));
    jtTable.repaint();
  }

  /**
   * Collects the index of every row that has a cell exactly equal to "WARNING". A row with two
   * such cells is listed twice, and rows 0 and 3 give {0, 3}, which are passed with red to the
   * shared renderer.
   */
  public void setRowColor(JTable jtTable) {
    Vector vChangeRow = new Vector();
    for (int i = 0; i < jtTable.getRowCount(); i++) {
      for (int j = 0; j < jtTable.getColumnCount(); j++) {
        if ("WARNING".equals( (String) jtTable.getValueAt(i, j))) {
          vChangeRow.add(String.valueOf(i));
        }
      }
    }
    int[] arrChangeRow = new int[vChangeRow.size()];
    for (int i = 0; i < vChangeRow.size(); i++) {
      arrChangeRow[i] = Integer.parseInt( (String) vChangeRow.get(i));
    }
    TableHeader tsTableHeader;
    dtcrTableCellRenderer.setColor(arrChangeRow, Color.red);
    // Alignments are taken from the TableHeader at the same position as each column.
    int[] arrHorizontalAlignment = new int[vTableHeader.size()];
    for (int i = 0; i < jtTable.getColumnCount(); i++) {
      tsTableHeader = (TableHeader) vTableHeader.elementAt(i);
      arrHorizontalAlignment[i] = tsTableHeader.getColumnAlignment();
    }

    dtcrTableCellRenderer.setHorizontalAlignment(arrHorizontalAlignment);
    dtcrTableCellRenderer.setRowCount(jtTable.getRowCount());

    // The same renderer instance is installed on every column.
    for (int i = 0; i < jtTable.getColumnCount(); i++) {
      jtTable.getColumnModel().getColumn(i).setCellRenderer(
          dtcrTableCellRenderer);
    }
    jtTable.getTableHeader().setOpaque(false);
  }

  /**
   * One renderer per model, reconfigured on each setRowColor call.
   */
  ColorTableCellRenderer dtcrTableCellRenderer =
      new ColorTableCellRenderer();

  /**
   * A click on the column already sorted flips the direction, and a click on another column sorts
   * that column in the current direction. iSortColumn belongs to each listener and starts at 0,
   * while iModelIndex is shared.
   */
  class ColumnListener
      extends MouseAdapter {
    protected int iSortColumn = 0;
    protected JTable jtTable;

    public ColumnListener(JTable jtTable) {
      this.jtTable = jtTable;
    }

    public void mouseClicked(MouseEvent e) {
      TableColumn tcColumn;
      String sHeaderName;
      TableColumnModel tcmColumnModel = jtTable.getColumnModel();
      int iViewColumnIndex = tcmColumnModel.getColumnIndexAtX(e.getX());
      // The view position is converted to a model index, so the sort follows the data column after
      // columns are dragged into a new order.
      iModelIndex = tcmColumnModel.getColumn(iViewColumnIndex).getModelIndex();
      if (iModelIndex < 0) {
        return;
      }
      // For example, sorted on column 0 ascending, a click on column 0 makes it descending, and a
      // following click on column 2 sorts column 2 descending.
      if (iSortColumn == iModelIndex) {
        blSortAsc = !blSortAsc;
      }
      else {
        iSortColumn = iModelIndex;
      }

      for (int i = 0; i < vTableHeader.size(); i++) {
        tcColumn = tcmColumnModel.getColumn(i);
        sHeaderName = getColumnName(tcColumn.getModelIndex());
        if ("▲".equals(sHeaderName.substring(0, 1))) {
          sHeaderName = sHeaderName.substring(1, sHeaderName.length());
          tcColumn.setHeaderValue(sHeaderName);
          jtTable.getColumn(sHeaderName).setHeaderRenderer(new ArrowRenderer(
              -1));
        }
        else if ("▼".equals(sHeaderName.substring(0, 1))) {
          sHeaderName = sHeaderName.substring(1, sHeaderName.length());
          tcColumn.setHeaderValue(sHeaderName);
          jtTable.getColumn(sHeaderName).setHeaderRenderer(new ArrowRenderer(
              1));
        }
        else {
          tcColumn.setHeaderValue(sHeaderName);
          jtTable.getColumn(sHeaderName).setHeaderRenderer(new ArrowRenderer(
              0));
        }
      }

      jtTable.getTableHeader().repaint();
      // Runs after the direction update and before setRowColor, so the colours match the new row
      // positions.
      Collections.sort(vTableData, new EventComparator(iModelIndex, blSortAsc));
      setRowColor(jtTable);
      // JTableModel.this is the enclosing model, because plain this here is the listener.
      jtTable.tableChanged(new TableModelEvent(JTableModel.this));
      jtTable.repaint();

    }
  }

}
