/*
 * Receives an accounts request result and posts an AccountsResultRunnable through the fragment's
 * postOnUiThread. The runnable reads the fragment, the saveOnlineId flag and the error listener
 * from this callback to handle the outcome.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.ErrorListener;

class AccountsResultCallback implements RequestCallback {

    final FormFragment fragment;
    boolean saveOnlineId;
    ErrorListener errorHandler;


    AccountsResultCallback(FormFragment fragment, boolean saveOnlineId, ErrorListener errorHandler) {
        super();
        this.fragment = fragment;
        this.saveOnlineId = saveOnlineId;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onResult(RequestResult result) {
        fragment.postOnUiThread(new AccountsResultRunnable(this, result));
    }
}
