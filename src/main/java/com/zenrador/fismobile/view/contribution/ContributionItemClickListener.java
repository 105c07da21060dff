/*
 * Opens the tapped contribution in the DETAILS flow of the contribution form, passing along the
 * list fragment's raw account JSON.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;
import android.widget.AdapterView;

import com.zenrador.data.ContributionInfo;

class ContributionItemClickListener implements AdapterView.OnItemClickListener {

    final ContributionsListFragment owner;

    ContributionItemClickListener(final ContributionsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header view, so rows are offset by one and header and footer taps are ignored.
        if (position > 0 && position <= owner.adapter.getCount()) {
            // The item is cast to ContributionInfo, so the adapter must hold only those objects;
            // list position 1 maps to adapter item 0.
            final ContributionInfo contributionInfo =
                    (ContributionInfo) owner.adapter.getItem(position - 1);

            owner.getBaseActivity().openContributionFormWithFlow(contributionInfo, owner.accountInfoJson,
                    ContributionFlowState.DETAILS);
        }
    }
}
