package com.zenrador.fismobile.view.contribution;

import android.view.View;

/**
 * Opens the add flow only while isHostBusy() is false; otherwise the click does nothing.
 */
class AddContributionIfReadyClickListener implements View.OnClickListener {

    final ContributionsListFragment owner;

    AddContributionIfReadyClickListener(final ContributionsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.isHostBusy()) {
            owner.openAddContribution();
        }
    }
}
