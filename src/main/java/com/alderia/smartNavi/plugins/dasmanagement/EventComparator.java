/*
 * Orders table rows, held as Vectors of strings, by the text in one column using String.compareTo,
 * with the result negated for descending order.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import java.util.Comparator;
import java.util.Vector;

class EventComparator implements Comparator
{
    protected int iSortColumn;
    protected boolean blSortAsc;

	public EventComparator(int iSortColumn, boolean blSortAsc)
    {
        this.iSortColumn = iSortColumn;
        this.blSortAsc = blSortAsc;
    }

	/**
	 * Any pair that is not two Vectors compares as equal (0).
	 */
	public int compare(Object objFormer, Object objLatter)
    {
        if ((objFormer instanceof Vector) &&
            (objLatter instanceof Vector))
        {
            Vector vFormer = (Vector) objFormer;
            Vector vLatter = (Vector) objLatter;
            int iResult = 0;
            String sFormer = (String)vFormer.elementAt(iSortColumn);
            String sLatter = (String)vLatter.elementAt(iSortColumn);
            // Empty values sort after all others; two empty values count as equal.
            if (!"".equals(sFormer) && !"".equals(sLatter))
            {
                // Example: "b" vs "a" gives a positive result when ascending and a negative one
                // when descending.
                iResult = sFormer.compareTo(sLatter);
                if (!blSortAsc)
                {
                    iResult = -iResult;
                }
            }
            else
            {
                // This branch ignores blSortAsc, so empty values stay last in descending order
                // too: "" vs "a" gives 1, and "a" vs "" gives -1.
                iResult = "".equals(sFormer) ? ("".equals(sLatter) ? 0 : 1) : -1;
            }

            return iResult;
        }

        return 0;
    }

	/**
	 * Two comparators are equal when they sort the same column in the same direction.
	 */
	public boolean equals(Object objComparator)
    {
        if (objComparator instanceof EventComparator)
        {
            EventComparator ecComparator = (EventComparator)objComparator;
            return ((ecComparator.iSortColumn == iSortColumn) &&
                    (ecComparator.blSortAsc == blSortAsc));
        }

        return false;
    }

}
