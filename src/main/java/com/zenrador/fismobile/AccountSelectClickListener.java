package com.zenrador.fismobile;

import android.view.View;

import com.zenrador.data.AccountInfo;

/**
 * Passes the account captured at bind time to the activity, which loads its investment portfolio.
 */
class AccountSelectClickListener implements View.OnClickListener {
    final AccountListAdapter host;
    final AccountInfo info;

    AccountSelectClickListener(AccountListAdapter host, AccountInfo info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        host.accountsActivity.loadInvestmentAccount(info);
    }
}
