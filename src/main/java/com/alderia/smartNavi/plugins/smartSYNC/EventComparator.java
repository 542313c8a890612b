package com.alderia.smartNavi.plugins.smartSYNC;

import java.util.Comparator;
import java.util.Vector;

/**
 * This comparator simply takes 2 vectors of Strings and returns the right order.
 */
class EventComparator implements Comparator {
  protected int     iSortColumn;
  protected boolean blSortAsc;

  public EventComparator( int iSortColumn, boolean blSortAsc ) {
    this.iSortColumn = iSortColumn;
    this.blSortAsc   = blSortAsc;
  }

  public int compare( Object objFormer, Object objLatter ) {
    if ( ( objFormer instanceof Vector ) && ( objLatter instanceof Vector ) ) {
      Vector vFormer = (Vector) objFormer;
      Vector vLatter = (Vector) objLatter;

      int iResult = 0;

      // here we sort on date/time
      if ( iSortColumn == 0 ) {
        //we need to check the batch number.

        String sFormerDateTime = (String) vFormer.elementAt( 0 );
        // Each vector must hold Strings at indexes 0 and 3, or this throws.
        String sLatterDateTime = (String) vLatter.elementAt( 0 );
        String sFormerBatchNo = (String) vFormer.elementAt( 3 );
        String sLatterBatchNo = (String) vLatter.elementAt( 3 );

        // Date/time and batch number are joined and compared as one string, so rows with equal
        // date/time are ordered by batch number. The comparison is by character, not by number:
        // "A2" sorts after "A10".
        if (!"".equals(sFormerDateTime+sFormerBatchNo)&&!"".equals(sLatterDateTime+sLatterBatchNo))
        {
        	iResult = (sFormerDateTime+sFormerBatchNo).compareTo((sLatterDateTime+sLatterBatchNo));
        	
        	if (!blSortAsc) iResult = -iResult;
        }
        else
        {
          // Empty values sort after all non-empty values, whatever the direction.
          iResult = "".equals(sFormerDateTime+sFormerBatchNo) ? ("".equals(sLatterDateTime+sLatterBatchNo) ? 0 : 1) : -1;
        }
            
        
        
      }
      // here we sort on string as for now
      else {
        String sFormer = (String) vFormer.elementAt( iSortColumn );
        String sLatter = (String) vLatter.elementAt( iSortColumn );
        
        
        // Empty values sort after all non-empty values, whatever the direction.
        if (!"".equals(sFormer)&&!"".equals(sLatter))
        {
        	iResult = sFormer.compareTo( sLatter );	
        	if (!blSortAsc) iResult = -iResult;
        }
        else
        {
          iResult = "".equals(sFormer) ? ("".equals(sLatter) ? 0 : 1) : -1;
        }
        
      }

      

      

      return iResult;
    }
    else return 0;
  }
  
  public boolean equals(Object objComparator) {
    if( objComparator instanceof EventComparator ) {
      EventComparator ecComparator = (EventComparator) objComparator;

      // Two comparators are equal only when they have the same column and the same direction.
      return ( ecComparator.iSortColumn == iSortColumn ) && ( ecComparator.blSortAsc == blSortAsc );
    }
    else return false;
  }
}
