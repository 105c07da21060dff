/*
 * Callback for the issuer-challenge request sent by sendLogin. It forwards the result to
 * LoginResultRunnable on the UI thread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class LoginResponseListener implements RequestCallback {
    final SignInFragment fragment;

    LoginResponseListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    public void onResult(RequestResult result) {
        fragment.postOnUiThread(new LoginResultRunnable(this, result));
    }
}
