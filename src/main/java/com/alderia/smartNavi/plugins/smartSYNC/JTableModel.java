package com.alderia.smartNavi.plugins.smartSYNC;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Model of the event log table: rows are Vectors of Strings (a row may hold more values than there
 * are headers), sorted on the column whose header was clicked, ERROR rows drawn in red.
 * JTableModelSchedule uses it with the schedule table's headers, arrows, order and cells.
 */
class JTableModel extends AbstractTableModel {

    private Vector vTableHeader = new Vector();
    private Vector vTableData = new Vector();
    private boolean blSortAsc = false;
    private int iModelIndex = 0;

    public void setTableHeader(Vector newTableHeader) {
        vTableHeader = newTableHeader;
    }

    public Vector getTableHeader() {
        return vTableHeader;
    }

    public void setTableData(Vector newTableData) {
        vTableData = newTableData;
        fireTableDataChanged();
    }

    public int getColumnCount() {
        return vTableHeader.size();
    }

    public int getRowCount() {
        return vTableData.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Vector vRow = (Vector) vTableData.elementAt(rowIndex);
        return columnIndex < vRow.size() ? vRow.elementAt(columnIndex) : "";
    }

    public String getColumnName(int column) {
        return ((TableHeader) vTableHeader.elementAt(column)).getHeaderName();
    }

    int getColumnAlignment(int column) {
        return ((TableHeader) vTableHeader.elementAt(column)).getColumnAlignment();
    }

    TableCellRenderer createArrowRenderer(int iDirection) {
        return new ArrowRenderer(iDirection);
    }

    Comparator createComparator(int iSortColumn, boolean blSortAsc) {
        return new EventComparator(iSortColumn, blSortAsc);
    }

    TableCellRenderer createCellRenderer(int[] arrRedRow, int[] arrHorizontalAlignment) {
        ColorTableCellRenderer renderer = new ColorTableCellRenderer();
        renderer.setColor(arrRedRow, Color.red);
        renderer.setHorizontalAlignment(arrHorizontalAlignment);
        return renderer;
    }

    /** Sorts the rows on the chosen column, marks that column's header and colours the rows. */
    public void sortTable(JTable jtTable) {
        Collections.sort(vTableData, createComparator(iModelIndex, blSortAsc));
        Vector vRedRow = new Vector();
        for (int i = 0; i < vTableData.size(); i++) {
            if (((Vector) vTableData.elementAt(i)).contains("ERROR")) {
                vRedRow.add(i);
            }
        }
        int[] arrRedRow = new int[vRedRow.size()];
        for (int i = 0; i < arrRedRow.length; i++) {
            arrRedRow[i] = (Integer) vRedRow.get(i);
        }
        int[] arrHorizontalAlignment = new int[getColumnCount()];
        for (int i = 0; i < arrHorizontalAlignment.length; i++) {
            arrHorizontalAlignment[i] = getColumnAlignment(i);
        }
        TableCellRenderer cellRenderer = createCellRenderer(arrRedRow, arrHorizontalAlignment);
        for (int i = 0; i < jtTable.getColumnCount(); i++) {
            int column = jtTable.convertColumnIndexToModel(i);
            jtTable.getColumnModel().getColumn(i).setHeaderRenderer(createArrowRenderer(column != iModelIndex ? 0 : blSortAsc ? 1 : -1));
            jtTable.getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
        }
        fireTableDataChanged();
        jtTable.getTableHeader().repaint();
    }

    /** A click on a header sorts on its column; a second click on it turns the order round. */
    class ColumnListener extends MouseAdapter {

        private final JTable jtTable;

        public ColumnListener(JTable jtTable) {
            this.jtTable = jtTable;
        }

        public void mouseClicked(MouseEvent e) {
            int column = jtTable.convertColumnIndexToModel(jtTable.getTableHeader().columnAtPoint(e.getPoint()));
            if (column < 0) {
                return;
            }
            blSortAsc = column == iModelIndex ? !blSortAsc : blSortAsc;
            iModelIndex = column;
            sortTable(jtTable);
        }
    }
}
