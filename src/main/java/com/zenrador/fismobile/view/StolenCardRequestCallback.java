/*
 * Receives the replacement-card reply and posts a RequestSuccessTask to the fragment's UI thread;
 * that task and its dialog listener reach the fragment through this object's field.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class StolenCardRequestCallback implements RequestCallback {
    final StolenCardFragment fragment;

    StolenCardRequestCallback(StolenCardFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onResult(RequestResult result) {
        fragment.postOnUiThread(new RequestSuccessTask(this,result));
    }
}
