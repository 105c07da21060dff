/*
 * Receives the credential validation response for RegisterUnPwdFragment and posts a
 * ValidationResultHandler to that fragment's UI thread to act on it.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class ValidationCallback implements RequestCallback {

    final RegisterUnPwdFragment host;

    ValidationCallback(final RegisterUnPwdFragment fragment)
    {
        host = fragment;
    }

    @Override
    public void onResult(RequestResult result) {

        host.postOnUiThread(new ValidationResultHandler(this, result));
    }

}
