/*
 * Handles group clicks on FISExpandableListView. When its expandOneGroup flag is set, every other
 * expanded group is collapsed first, and then the clicked group is toggled.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.ExpandableListView;

import com.zenrador.util.CommonUtils;

class GroupClickListener implements ExpandableListView.OnGroupClickListener
{
    final FISExpandableListView listView;

    GroupClickListener(FISExpandableListView listView)
    {
        this.listView = listView;
    }

    /**
     * Returns the result of collapseGroup or expandGroup; a true result tells ExpandableListView
     * the click is handled, so it does not toggle the group a second time.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int position, long groupId)
    {
        // Collapse all elements, except selected
        if ( listView.expandOneGroup )
        {
            // Failures while collapsing other groups are only logged, so the clicked group still
            // toggles.
            try
            {
                for ( int i = 0; i < listView.adapter.getGroupCount(); i++ )
                {
                    if ( i != position && listView.isGroupExpanded(i) )
                        listView.collapseGroup(i);
                }
            }
            catch ( Exception e )
            {
                CommonUtils.logError(FISExpandableListView.TAG, "Debug: error while hidding group, ", e);
            }
        }
        // Toggle clicked group
        return listView.isGroupExpanded(position) ? listView.collapseGroup(position) : listView.expandGroup(position);
    }
}
