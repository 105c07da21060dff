/*
 * Positive-button action of the dev-mode long-press dialog.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

/**
 * Dialog "Login" action: submits the chosen id and saves it.
 */
class LoginConfirmCallback implements Callback {
    final PrefilledUserLongClickListener prefilledLongClick;
    final String onlineId;

    LoginConfirmCallback(PrefilledUserLongClickListener prefilledUserLongClickListener, String s) {
        prefilledLongClick = prefilledUserLongClickListener;
        onlineId = s;
    }

    public void run() {
        // submitOnlineId resets this flag from the save checkbox, and to false when no checkbox
        // has been set up, so this setting does not outlast the call.
        prefilledLongClick.fragment.getBaseActivity().setSaveOnlineId(true);
        prefilledLongClick.fragment.submitOnlineId(onlineId);
    }
}
