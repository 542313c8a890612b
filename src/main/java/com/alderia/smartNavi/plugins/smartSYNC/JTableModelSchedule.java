/*
 * Overrides the factory methods that JTableModel's sortTable and getColumnName call. The schedule
 * table thus sorts, marks headers and colours rows in the same steps as the event log, with
 * schedule types. The header Vector must hold TableHeaderSchedule objects, or the casts fail.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import java.awt.Color;
import java.util.Comparator;

import javax.swing.table.TableCellRenderer;

/**
 * JTableModel of the schedule list: rows hold type, sources, destination, time and key.
 */
class JTableModelSchedule extends JTableModel {

    public String getColumnName(int column) {
        return ((TableHeaderSchedule) getTableHeader().elementAt(column)).getHeaderName();
    }

    int getColumnAlignment(int column) {
        return ((TableHeaderSchedule) getTableHeader().elementAt(column)).getColumnAlignment();
    }

    TableCellRenderer createArrowRenderer(int iDirection) {
        return new ArrowRendererSchedule(iDirection);
    }

    Comparator createComparator(int iSortColumn, boolean blSortAsc) {
        return new EventComparatorSchedule(iSortColumn, blSortAsc);
    }

    /**
     * sortTable passes the indexes of rows containing "ERROR", so those schedule rows are drawn
     * red as well.
     */
    TableCellRenderer createCellRenderer(int[] arrRedRow, int[] arrHorizontalAlignment) {
        ColorTableCellRendererSchedule renderer = new ColorTableCellRendererSchedule();
        renderer.setColor(arrRedRow, Color.red);
        renderer.setHorizontalAlignment(arrHorizontalAlignment);
        return renderer;
    }
}
