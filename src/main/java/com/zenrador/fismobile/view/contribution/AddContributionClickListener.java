/*
 * Tap handler that opens the contribution form in create mode through the owning list fragment;
 * unlike AddContributionIfReadyClickListener, it skips the isHostBusy check.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;

class AddContributionClickListener implements View.OnClickListener {

    final ContributionsListFragment owner;

    AddContributionClickListener(final ContributionsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openAddContribution();
    }
}
