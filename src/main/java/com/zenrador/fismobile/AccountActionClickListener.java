/*
 * Click handler tied to one account when its row is bound; on click it calls the adapter's
 * activity's showContributions for that account, passing true.
 */
package com.zenrador.fismobile;

import android.view.View;

import com.zenrador.data.AccountInfo;

class AccountActionClickListener implements View.OnClickListener {
    final AccountListAdapter host;
    final AccountInfo info;

    AccountActionClickListener(AccountListAdapter host, AccountInfo info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        host.accountsActivity.showContributions(info, true);
    }
}
