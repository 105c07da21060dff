package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.ErrorListener;

/**
 * Bounces a request result onto the UI thread. The flag and error listener are passed through to
 * AccountsResultRunnable.
 */
class AccountsResultCallback implements RequestCallback {

    final FormFragment accountsActivity;
    boolean refreshOnSuccess;
    ErrorListener errorHandler;


    AccountsResultCallback(FormFragment accountsActivity, boolean refreshOnSuccess, ErrorListener errorHandler) {
        super();
        this.accountsActivity = accountsActivity;
        this.refreshOnSuccess = refreshOnSuccess;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onResult(RequestResult result) {
        accountsActivity.postOnUiThread(new AccountsResultRunnable(this, result));
    }
}
