package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.transport.RequestCallback;

/**
 * Carries the chosen action type so the response opens the matching confirmation screen.
 */
class SendCodeCallback implements RequestCallback {

    final ConfirmationMethodFragment fragment;
    SecureLogonActionType actionType;

    SendCodeCallback(ConfirmationMethodFragment userInfoFragment, SecureLogonActionType actionType) {
        fragment = userInfoFragment;
        this.actionType = actionType;
    }

    /**
     * Process server response on sending the confirmation code via e-mail or SMS text
     * @param result http request result
     */
    @Override
    public void onResult(final RequestResult result) {
        // Response handling must touch views, so it runs on the UI thread.
        fragment.postOnUiThread(new SendCodeResponseRunnable(this, result));
    }
}
