/*
 * Receives the site key reply and passes its handling to the fragment's postOnUiThread as a
 * RegisterSiteKeyResultHandler. actionName keeps the preceding logon action for that handler's
 * enrollment path.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class RegisterSiteKeyCallback implements RequestCallback {
    final RegisterUnPwdFragment fragment;

    final int actionName;

    public RegisterSiteKeyCallback(RegisterUnPwdFragment fragment, int actionName) {
        this.fragment = fragment;
        this.actionName = actionName;
    }

    @Override
    public void onResult(RequestResult result) {
        fragment.postOnUiThread(new RegisterSiteKeyResultHandler(this, result));
    }
}
