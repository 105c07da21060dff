/*
 * Click handler for a group, holding the group index captured when the view was bound.
 */
package com.zenrador.fismobile;

import android.view.View;

/**
 * Selects a group by its index and shows its recent transactions.
 */
class GroupSelectClickListener implements View.OnClickListener {
    final AccountListAdapter host;
    final int groupIndex;

    GroupSelectClickListener(AccountListAdapter host, int groupIndex) {
        this.host = host;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onClick(View v) {
        host.selectedPosition = groupIndex;
        
        host.accountsActivity.showRecentTransactions(host.getGroup(groupIndex));
        
        // Called after selectedPosition is set, so the rows are redrawn with the new value.
        host.notifyDataSetChanged();
    }
}
