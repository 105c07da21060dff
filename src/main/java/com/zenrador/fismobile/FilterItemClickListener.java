package com.zenrador.fismobile;

import android.view.View;

/**
 * The Class FilterItemClickListener is the listener for the click event of an item in the the filter
 * ListView on the Accounts tab.
 */
class FilterItemClickListener implements View.OnClickListener {

    /** Adapter where the event occurred. */
    final FilterListAdapter adapter;

    /** Position at which the click occurred. */
    final int position;

    /**
     * Instantiates a new filter item click listener.
     * 
     * @param a - the adapter.
     * @param n - the position of the item.
     */
    FilterItemClickListener(FilterListAdapter a, int n) {
        adapter = a;
        position = n;

    }

    @Override
    public void onClick(View v) {
        // Details are loaded first. The optional selection callback runs only after that.
        adapter.activity.loadAccountsForPlanYear(position);
        if (adapter.selectionListener != null) {
            adapter.selectionListener.run();
        }
    }

}
