/*
 * Callback for a request made from the accounts screen: each result is posted to the activity's UI
 * thread and handled by TransactionResultHandler.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class ReceiptUploadCallback implements RequestCallback {
    final AccountsFragmentActivity activity;

    ReceiptUploadCallback(AccountsFragmentActivity accountsActivity) {
        activity = accountsActivity;
    }

    @Override
    public void onResult(RequestResult result) {
        activity.runOnUiThread(new TransactionResultHandler(this, result));
    }
}
