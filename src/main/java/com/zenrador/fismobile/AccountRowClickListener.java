/*
 * Click handler that keeps a row's position and account from bind time and hands both to the
 * adapter's selectAccountAt when the row is clicked.
 */
package com.zenrador.fismobile;

import android.view.View;

import com.zenrador.data.AccountInfo;

class AccountRowClickListener implements View.OnClickListener {
    final AccountListAdapter host;
    final int position;
    final AccountInfo info;

    AccountRowClickListener(AccountListAdapter host, int position,
                            AccountInfo info) {
        this.host = host;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        host.selectAccountAt(position, info);
    }
}
