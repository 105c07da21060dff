/*
 * Forwards the site key result to SiteKeyResponseRunnable through the fragment's postOnUiThread,
 * so all handling runs there.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class SiteKeyCallback implements RequestCallback {

    final ConfirmationCodeFragment fragment;

    SiteKeyCallback(ConfirmationCodeFragment codeFragment) {
        fragment = codeFragment;
    }

    @Override
    public void onResult(final RequestResult result) {
        fragment.postOnUiThread(new SiteKeyResponseRunnable(this, result));
    }

}
