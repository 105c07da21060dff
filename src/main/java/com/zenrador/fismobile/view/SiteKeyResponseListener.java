/*
 * Callback for the site key request sent by requestSiteKey. It moves the result onto the UI thread
 * inside a SiteKeyResultRunnable.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class SiteKeyResponseListener implements RequestCallback {
    final SignInFragment fragment;

    SiteKeyResponseListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    public void onResult(RequestResult result) {
        fragment.postOnUiThread(new SiteKeyResultRunnable(this, result));
    }
}
