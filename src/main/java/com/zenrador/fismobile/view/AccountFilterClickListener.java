/*
 * Opens the accounts filter dialog, built by AccountsFragment.createFilterDialog for the
 * fragment's activity, each time the bound view is clicked.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class AccountFilterClickListener implements View.OnClickListener {
    final AccountsFragment fragment;

    AccountFilterClickListener(AccountsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AccountsFragment.createFilterDialog(fragment.getBaseActivity()).show();
    }

}
