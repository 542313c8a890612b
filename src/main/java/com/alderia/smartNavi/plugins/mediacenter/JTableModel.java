package com.alderia.smartNavi.plugins.mediacenter;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Model of the media table. Each row Vector holds the shown cells, then (hidden, at index
 * getColumnCount()) the file path, URL or DLNA id, then a status cell that is "IsRunning" for the
 * item playing, drawn highlighted. Rows with an empty first cell only pad the table and stay at
 * its end when it is sorted. Only the first column can be edited, and only after setEditable(true).
 */
class JTableModel extends AbstractTableModel
{
    private Vector vTableHeader;
    private Vector vTableData;
    private boolean blEditable;
    /** The column sorted by a header click, -1 for the order the rows came in. */
    private int iSortColumn = -1;
    private boolean blSortAsc = true;

    public void setTableHeader(Vector newTableHeader) { vTableHeader = newTableHeader; }

    public void setTableData(Vector newTableData) { vTableData = newTableData; }

    public void setEditable(boolean blEditable) { this.blEditable = blEditable; }

    public int getColumnCount() { return vTableHeader.size(); }

    public int getRowCount() { return vTableData.size(); }

    public String getColumnName(int column)
    {
        String sName = ((TableHeader) vTableHeader.get(column)).getHeaderName();
        return column == iSortColumn ? (blSortAsc ? "\u25B2" : "\u25BC") + sName : sName;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return blEditable && columnIndex == 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Vector vRow = (Vector) vTableData.get(rowIndex);
        return vRow == null || vRow.size() <= columnIndex ? "" : vRow.get(columnIndex);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        ((Vector) vTableData.get(rowIndex)).set(columnIndex, aValue);
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public void insertRow(Vector rowData)
    {
        vTableData.add(rowData);
        fireTableRowsInserted(vTableData.size() - 1, vTableData.size() - 1);
    }

    public void removeRow(int rowIndex)
    {
        vTableData.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
    }

    /**
     * Sorts the rows by the chosen column and redraws the table. The table is told directly, not
     * through the model's listeners, which take every update event for a rename.
     */
    public void sortTable(JTable jtTable)
    {
        if (iSortColumn >= 0)
        {
            List lRows = new ArrayList(), lPadding = new ArrayList();
            for (Object oRow : vTableData)
            {
                (String.valueOf(((Vector) oRow).get(0)).isEmpty() ? lPadding : lRows).add(oRow);
            }
            Collections.sort(lRows, (a, b) -> (blSortAsc ? 1 : -1) * String.valueOf(((Vector) a).get(iSortColumn))
                    .compareToIgnoreCase(String.valueOf(((Vector) b).get(iSortColumn))));
            vTableData.clear();
            vTableData.addAll(lRows);
            vTableData.addAll(lPadding);
        }
        jtTable.tableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
        for (int i = 0; i < getColumnCount(); i++)
        {
            TableHeader thHeader = (TableHeader) vTableHeader.get(i);
            DefaultTableCellRenderer dtcrCell = new DefaultTableCellRenderer()
            {
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
                {
                    super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
                    setOpaque(isSelected);
                    setForeground("IsRunning".equals(getValueAt(row, getColumnCount() + 1)) ? Color.YELLOW : isSelected ? Color.BLACK : Color.WHITE);
                    return this;
                }
            };
            dtcrCell.setHorizontalAlignment(thHeader.getColumnAlignment());
            jtTable.getColumnModel().getColumn(i).setCellRenderer(dtcrCell);
            jtTable.getColumnModel().getColumn(i).setPreferredWidth(thHeader.getColumnWidth());
        }
        jtTable.repaint();
    }

    /** A click on a column header sorts by that column; a second click reverses the order. */
    class ColumnListener extends MouseAdapter
    {
        protected JTable jtTable;

        public ColumnListener(JTable jtTable)
        {
            this.jtTable = jtTable;
        }

        public void mouseClicked(MouseEvent e)
        {
            int iColumn = jtTable.convertColumnIndexToModel(jtTable.columnAtPoint(e.getPoint()));
            if (iColumn < 0)
            {
                return;
            }
            blSortAsc = iColumn == iSortColumn ? !blSortAsc : true;
            iSortColumn = iColumn;
            sortTable(jtTable);
        }
    }
}
