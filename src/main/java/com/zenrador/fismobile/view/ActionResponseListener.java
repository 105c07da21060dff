/*
 * Forwards the result of a user-info request to the UI thread. It carries the sign-in fragment and
 * the logon action type, which UserInfoResultRunnable later switches on.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.transport.RequestCallback;

class ActionResponseListener implements RequestCallback {
    final SignInFragment fragment;
    SecureLogonActionType actionType;

    ActionResponseListener(SignInFragment signInFragment, SecureLogonActionType secureLogonActionType) {
        fragment = signInFragment;
        actionType = secureLogonActionType;
    }

    public void onResult(RequestResult result) {
        fragment.postOnUiThread(new UserInfoResultRunnable(this, result));
    }
}
