/*
 * Orders table rows, each a Vector of String cells, by the text in one column, ascending or
 * descending. Empty cells go last in either direction. Arguments that are not both Vectors compare
 * as equal.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import java.util.Comparator;
import java.util.Vector;

class EventComparator
    implements Comparator {
  protected int iSortColumn;
  protected boolean blSortAsc;

  public EventComparator(int iSortColumn, boolean blSortAsc) {
    this.iSortColumn = iSortColumn;
    this.blSortAsc = blSortAsc;
  }

  public int compare(Object objFormer, Object objLatter) {
    if ( (objFormer instanceof Vector) && (objLatter instanceof Vector)) {
      Vector vFormer = (Vector) objFormer;
      Vector vLatter = (Vector) objLatter;
      int iResult = 0;
      // A non-String cell throws ClassCastException here. A row with fewer than iSortColumn + 1
      // cells throws ArrayIndexOutOfBoundsException.
      String sFormer = (String) vFormer.elementAt(iSortColumn);
      String sLatter = (String) vLatter.elementAt(iSortColumn);
      // Empty (padding) cells sort after all others; two empty cells compare as equal
      if ("".equals(sFormer) || "".equals(sLatter)) {
        iResult = "".equals(sFormer) ? ("".equals(sLatter) ? 0 : 1) : -1;
      }
      else {
        // This is plain String order, so "10" sorts before "9" and uppercase letters sort before
        // lowercase ones.
        iResult = sFormer.compareTo(sLatter);
        if (blSortAsc == false) {
          iResult = -iResult;
        }
      }

      return iResult;
    }
    return 0;
  }

  /**
   * Two comparators are equal when they sort the same column in the same direction.
   */
  public boolean equals(Object objComparator) {
    if (objComparator instanceof EventComparator) {
      EventComparator ecComparator = (EventComparator) objComparator;
      return (ecComparator.iSortColumn == iSortColumn
              && ecComparator.blSortAsc == blSortAsc);
    }
    return false;
  }

}
