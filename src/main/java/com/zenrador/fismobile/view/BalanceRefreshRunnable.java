package com.zenrador.fismobile.view;

import com.zenrador.fismobile.FisApplication;

/**
 * Posted to the root view so that it runs after the list data is updated. When not on a phone it
 * selects the saved row; otherwise it only refreshes the list.
 */
class BalanceRefreshRunnable implements Runnable {
    final boolean animate;
    final RecentTransactionsFragment owner;

    BalanceRefreshRunnable(RecentTransactionsFragment fragment, boolean animateSelection) {
        owner = fragment;
        animate = animateSelection;
    }

    @Override
    public void run() {
        if (!FisApplication.isPhone()) {
            owner.adapter.setSelected(owner.selectedItem, this.animate);
        } else {
            owner.adapter.notifyDataSetChanged();
        }

    }
}
