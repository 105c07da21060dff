/*
 * Tap handler that asks the activity to open the full contributions list for this preview's
 * account JSON.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;

class SeeMoreClickListener implements View.OnClickListener {

    final ContributionsListFragment owner;

    SeeMoreClickListener(final ContributionsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getBaseActivity().showContributionsList(owner.accountInfoJson);
    }
}
