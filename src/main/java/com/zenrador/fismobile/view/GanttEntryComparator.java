/*
 * Orders GanttEntry objects by ascending date. It compares millisecond times with < and == so no
 * subtraction can overflow, returns 0 for equal times without consulting sequence, and casts its
 * raw arguments to GanttEntry.
 */
package com.zenrador.fismobile.view;

import java.util.Comparator;

final class GanttEntryComparator implements Comparator
{
    public int compareByStart(GanttEntry a, GanttEntry b)
    {
        return a.getTimeMillis() < b.getTimeMillis() ? -1 :
                ( (a.getTimeMillis() == b.getTimeMillis()) ? 0 : 1 );
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareByStart((GanttEntry)o1,(GanttEntry)o2);
    }
}
