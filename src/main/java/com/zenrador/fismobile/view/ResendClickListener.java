/*
 * Clears the message and returns to confirmation method selection, passing the "USER_INFO"
 * argument and the fragment's current action type.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class ResendClickListener implements View.OnClickListener {
    final ConfirmationCodeFragment fragment;

    ResendClickListener(ConfirmationCodeFragment confirmationCodeFragment) {
        fragment = confirmationCodeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideMessage();
        Bundle args = fragment.getArguments();
        Serializable userInfo = args.getSerializable("USER_INFO");
        fragment.getBaseActivity().showSelectConfirmation(userInfo, fragment.actionType);
    }
}
