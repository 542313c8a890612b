package com.alderia.smartNavi.plugins.smartSYNC;

import java.util.Comparator;
import java.util.Vector;

/**
 * This comparator simply takes 2 vectors of Strings and returns the right order.
 */
class EventComparatorSchedule implements Comparator {
  protected int     iSortColumn;
  protected boolean blSortAsc;

  public EventComparatorSchedule( int iSortColumn, boolean blSortAsc ) {
    this.iSortColumn = iSortColumn;
    this.blSortAsc   = blSortAsc;
  }

  public int compare( Object objFormer, Object objLatter ) {
    if ( ( objFormer instanceof Vector ) && ( objLatter instanceof Vector ) ) {
      Vector vFormer = (Vector) objFormer;
      Vector vLatter = (Vector) objLatter;

      int iResult = 0;


      // here we sort on string as for now
      String sFormer = (String) vFormer.elementAt( iSortColumn );
      // Both vectors must hold a String at iSortColumn, or this throws.
      String sLatter = (String) vLatter.elementAt( iSortColumn );
        
        
        // Values are compared as strings by character, so "10" sorts before "9". Descending order
        // negates the ascending result.
        if (!"".equals(sFormer)&&!"".equals(sLatter))
        {
        	iResult = sFormer.compareTo( sLatter );	
        	if (!blSortAsc) iResult = -iResult;
        }
        else
        {
          // Empty values sort after non-empty ones whatever the direction, and two empty values
          // compare as equal.
          iResult = "".equals(sFormer) ? ( "".equals(sLatter) ? 0 : 1 ) : -1;
        }
        
      
      return iResult;
    }
    else return 0;
  }

  public boolean equals(Object objComparator) {
    if( objComparator instanceof EventComparatorSchedule ) {
      EventComparatorSchedule ecComparator = (EventComparatorSchedule) objComparator;

      // Equal only when the sort column and the direction both match.
      return ( ecComparator.iSortColumn == iSortColumn ) && ( ecComparator.blSortAsc == blSortAsc );
    }
    else return false;
  }
}
