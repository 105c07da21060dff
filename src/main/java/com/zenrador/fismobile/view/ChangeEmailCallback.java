/*
 * Receives the result of the user-info request that ChangeEmailFragment starts for KBA enrollment.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class ChangeEmailCallback implements RequestCallback
{
    final ChangeEmailFragment fragment;

    ChangeEmailCallback(final ChangeEmailFragment f) {
        fragment = f;
    }

    @Override
    public void onResult(RequestResult result)
    {
        // The result is not handled here but posted to the fragment's UI thread, because the
        // handler touches views and screen navigation.
        fragment.postOnUiThread(new ChangeEmailResultHandler(this, result));
    }
}
