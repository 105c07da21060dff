/*
 * Tap handler that rewrites the contributions screen's name and balance views from the account
 * info it already holds, without sending any request.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;

class BalanceRefreshClickListener implements View.OnClickListener {

    final AccountContributionsFragment owner;

    BalanceRefreshClickListener(final AccountContributionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.bindBalances();
    }
}
