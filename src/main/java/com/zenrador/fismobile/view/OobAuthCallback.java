/*
 * Forwards the OOB verification result to OobAuthResponseRunnable through the fragment's
 * postOnUiThread, so all handling runs there.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class OobAuthCallback implements RequestCallback {

    final ConfirmationCodeFragment fragment;

    OobAuthCallback(ConfirmationCodeFragment codeFragment) {
        fragment = codeFragment;
    }

    @Override
    public void onResult(final RequestResult result) {
        fragment.postOnUiThread(new OobAuthResponseRunnable(this, result));
    }

}
