/*
 * Handles the resend button by returning to the confirmation-method screen with the current enroll
 * bundle, where a new code can be sent.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.View;

class ResendCodeClickListener implements View.OnClickListener {

    final RegisterConfirmationCodeFragment fragment;

    ResendCodeClickListener(final RegisterConfirmationCodeFragment f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        Bundle params = fragment.createEnrollInfoBundle();

        fragment.getBaseActivity().showConfirmationMethod(params);
    }
}
