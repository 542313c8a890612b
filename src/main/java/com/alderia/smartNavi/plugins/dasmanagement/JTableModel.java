/*
 * Table model over a vector of header descriptors and a vector of row vectors. Both are held in
 * static fields together with the sort column and direction, so every instance and every
 * ColumnListener shares one header list, one data set and one sort state. sortTable and
 * ColumnListener.mouseClicked follow the same steps: strip the arrow that getColumnName adds from
 * each header, give the column an ArrowRenderer matching that arrow, sort the rows with
 * EventComparator, recolour rows through setRowColor and tell the JTable the data changed.
 * setTableHeader and setTableData must be called before the table queries the model, because the
 * counts and names read those fields directly.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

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

class JTableModel extends AbstractTableModel
{
    protected static Vector vTableHeader;
    protected static Vector vTableData;
     
    /**
     * Sort direction and model column of the current sort. getColumnName turns these into the
     * arrow prefix.
     */
    protected static boolean blSortAsc = false;
    protected static int iModelIndex = 0;
    public void setTableHeader(Vector newTableHeader)
    {
        vTableHeader = newTableHeader;
    }
    public Vector getTableHeader()
    {
        return vTableHeader;
    }
    public void setTableData(Vector newTableData)
    {
        vTableData = newTableData;
    }
    public Vector getTableData()
    {
        return vTableData;
    }
    public int getColumnCount()
    {
        return vTableHeader.size();
    }
    public int getRowCount()
    {
        return vTableData.size();
    }
    /**
     * The class of a column is taken from the value in the first row.
     */
    public Class getColumnClass(int columnIndex)
    {
        Vector vRow = (Vector) vTableData.elementAt(0);
        return vRow.elementAt(columnIndex).getClass();
    }
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Empty data, or a row shorter than the requested column, yields an empty string instead
        // of a cell value.
        if(vTableData == null || vTableData.size()==0)
        return "";
        Vector vRow = (Vector) vTableData.elementAt(rowIndex);
        if(vRow == null || vRow.size() <= columnIndex)
        return "";
        else
        return vRow.elementAt(columnIndex);
    }
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        Vector vRow = (Vector) vTableData.elementAt(rowIndex);
        vRow.setElementAt(aValue,columnIndex);
        // The element is replaced in place, and listeners are notified about that single cell
        // only.
        fireTableCellUpdated(rowIndex, columnIndex);
    }
    // The sorted column's name is prefixed with an arrow showing the sort direction.
    public String getColumnName(int column)
    {
        TableHeader tsTableHeader = (TableHeader) vTableHeader.elementAt(column);
        if(column==iModelIndex)
        {
            // blSortAsc true gives ▼ and false gives ▲. For example, with iModelIndex 2 and
            // blSortAsc false, column 2 reads ▲ followed by its header name, while the other
            // columns keep their plain names.
            return blSortAsc?"▼"+tsTableHeader.getHeaderName():"▲"+tsTableHeader.getHeaderName();
        }
        else
        {
        return tsTableHeader.getHeaderName();
        }
    }
     public void insertRow(Vector rowData)
    {
        vTableData.add(rowData);
        // Adding a row fires a structure change, which tells listeners that the whole table,
        // columns included, may have changed.
        fireTableStructureChanged();
    }
    public void removeRow(int rowIndex)
    {
        vTableData.removeElementAt(rowIndex);
        fireTableRowsDeleted(rowIndex,rowIndex);
    }
    public void sortTable(JTable jtTable)
    {
        TableColumnModel tcmColumnModel = jtTable.getColumnModel();
        // A negative sort column skips all header and sort work.
        if(iModelIndex < 0)
        {
            return;
        }
        for(int i=0;i<vTableHeader.size();i++)
        {
          TableColumn tcColumn = tcmColumnModel.getColumn(i);
          String sHeaderName = getColumnName(tcColumn.getModelIndex());
          // Only the sort column carries an arrow: ▲ maps to ArrowRenderer(-1), ▼ to
          // ArrowRenderer(1), and no arrow to ArrowRenderer(0).
          if("▲".equals(sHeaderName.substring(0,1)))
          {
          sHeaderName = sHeaderName.substring(1,sHeaderName.length());
          // The stripped name is stored as the header value before getColumn looks the column up
          // by that same name.
          tcColumn.setHeaderValue(sHeaderName);
          jtTable.getColumn(sHeaderName).setHeaderRenderer(new ArrowRenderer(-1));
          }
          else if("▼".equals(sHeaderName.substring(0,1)))
          {
          sHeaderName = sHeaderName.substring(1,sHeaderName.length());
          tcColumn.setHeaderValue(sHeaderName);
          jtTable.getColumn(sHeaderName).setHeaderRenderer(new ArrowRenderer(1));
          }
          else
          {
          tcColumn.setHeaderValue(sHeaderName);
          jtTable.getColumn(sHeaderName).setHeaderRenderer(new ArrowRenderer(0));
          }
        }
        jtTable.getTableHeader().repaint();
        // Padding rows are part of vTableData, so they are sorted along with the log rows.
        Collections.sort(vTableData,new EventComparator(iModelIndex,blSortAsc));
        setRowColor(jtTable);
        // A TableModelEvent with only the model as its source tells the table that all rows
        // changed, so it redraws the newly ordered data.
        jtTable.tableChanged(new TableModelEvent(JTableModel.this));
        jtTable.repaint();
    }
     /**
      * One renderer instance is shared by all columns and reconfigured on each setRowColor call.
      */
     ColorTableCellRenderer dtcrTableCellRenderer=new ColorTableCellRenderer();
    // Rows containing a WARNING or Error cell are drawn in red.
    public void setRowColor(JTable jtTable)
    {
        Vector vChangeRow=new Vector();
         for(int i=0;i<jtTable.getRowCount();i++)
         {
             for(int j=0;j<jtTable.getColumnCount();j++)
             {
                 // Cells are compared case-insensitively, so WARNING, warning and ERROR all match.
                 // A row that matches in two columns is added twice.
                 if("WARNING".equalsIgnoreCase((String)jtTable.getValueAt(i,j)))
                 {
                     vChangeRow.add(String.valueOf(i));
                 }
                 else if("Error".equalsIgnoreCase((String)jtTable.getValueAt(i,j)))
                 {
                     vChangeRow.add(String.valueOf(i));
                 }
                 
             }
         }
         // Row numbers were collected as strings and are parsed back into an int array for the
         // renderer.
         int[] arrChangeRow=new int[vChangeRow.size()];
         for(int i=0;i<vChangeRow.size();i++)
         {
             arrChangeRow[i]=Integer.parseInt((String)vChangeRow.get(i));
         }
         dtcrTableCellRenderer.setColor(arrChangeRow, Color.red);
         // The alignment array has one slot per header entry and is filled from each TableHeader's
         // alignment for the table's columns in order.
         int[] arrHorizontalAlignment=new int[vTableHeader.size()];
         for(int i=0;i<jtTable.getColumnCount();i++)
         {
             TableHeader tsTableHeader = (TableHeader) vTableHeader.elementAt(i);
             arrHorizontalAlignment[i]=tsTableHeader.getColumnAlignment();
         }
         dtcrTableCellRenderer.setHorizontalAlignment(arrHorizontalAlignment);
         for(int i=0;i<jtTable.getColumnCount();i++)
         {
             // Assigning the renderer to every column applies both the red rows and the per-column
             // alignments.
             jtTable.getColumnModel().getColumn(i).setCellRenderer(dtcrTableCellRenderer);
         }
         jtTable.getTableHeader().setOpaque(false);
    }
    class ColumnListener extends MouseAdapter
    {
        protected JTable jtTable;
        /**
         * Per-listener record of the last clicked column. It starts at 0, matching the initial
         * iModelIndex, so the first click on column 0 flips the direction.
         */
        protected int iSortColumn = 0;
        public ColumnListener(JTable jtTable)
        {
            this.jtTable = jtTable;
        }
        public void mouseClicked(MouseEvent e)
        {
            TableColumnModel tcmColumnModel = jtTable.getColumnModel();
            int iColumnModelIndex = tcmColumnModel.getColumnIndexAtX(e.getX());
            // The column under the click is converted from view to model index and written to the
            // shared iModelIndex before anything else.
            iModelIndex = tcmColumnModel.getColumn(iColumnModelIndex).getModelIndex();
            if(iModelIndex < 0)
            {
                return;
            }
            // Clicking the already sorted column flips the sort direction.
            if(iSortColumn == iModelIndex)
            {
                blSortAsc = !blSortAsc;
            }
            else
            {
                // Switching to another column keeps the current blSortAsc, and only the sort
                // column changes. For example, after a click on column 0 sets blSortAsc true, a
                // click on column 2 sorts column 2 with blSortAsc still true.
                iSortColumn = iModelIndex;
            }
            // From here on, the steps repeat sortTable one for one with the new column and
            // direction.
            for(int i=0;i<vTableHeader.size();i++)
            {
              TableColumn tcColumn = tcmColumnModel.getColumn(i);
              String sHeaderName = getColumnName(tcColumn.getModelIndex());
              if("▲".equals(sHeaderName.substring(0,1)))
              {
              sHeaderName = sHeaderName.substring(1,sHeaderName.length());
              tcColumn.setHeaderValue(sHeaderName);
              jtTable.getColumn(sHeaderName).setHeaderRenderer(new ArrowRenderer(-1));
              }
              else if("▼".equals(sHeaderName.substring(0,1)))
              {
              sHeaderName = sHeaderName.substring(1,sHeaderName.length());
              tcColumn.setHeaderValue(sHeaderName);
              jtTable.getColumn(sHeaderName).setHeaderRenderer(new ArrowRenderer(1));
              }
              else
              {
              tcColumn.setHeaderValue(sHeaderName);
              jtTable.getColumn(sHeaderName).setHeaderRenderer(new ArrowRenderer(0));
              }
            }
            jtTable.getTableHeader().repaint();
            Collections.sort(vTableData,new EventComparator(iModelIndex,blSortAsc));
            setRowColor(jtTable);
            jtTable.tableChanged(new TableModelEvent(JTableModel.this));
            jtTable.repaint();
        }
        }
}
