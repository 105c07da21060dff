/*
 * Receives a PIN request result and runs a PinResultRunnable on the activity's UI thread, passing
 * this callback so the runnable can reach the activity.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class PinRequestCallback implements RequestCallback {

    final CardsFragmentActivity activity;

    PinRequestCallback(CardsFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(RequestResult result) {
        this.activity.runOnUiThread(new PinResultRunnable(this, result));
    }
}
