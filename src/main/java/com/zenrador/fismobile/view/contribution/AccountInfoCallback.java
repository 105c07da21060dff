/*
 * Receives the result of an account info request and hands it, together with the AccountInfo given
 * at construction, to an AccountInfoResultHandler posted to the fragment's UI thread.
 */
package com.zenrador.fismobile.view.contribution;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class AccountInfoCallback implements RequestCallback {
    final AccountContributionsFragment fragment;
    AccountInfo info;

    AccountInfoCallback(AccountContributionsFragment fragment, AccountInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onResult(RequestResult result) {
        fragment.postOnUiThread(new AccountInfoResultHandler(this, result));
    }
}
