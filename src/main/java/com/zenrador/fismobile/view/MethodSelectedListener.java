/*
 * Turns a choice in the method spinner into the enroll request's action type and refreshes the
 * matching input.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.AdapterView;

import com.zenrador.data.SecureLogonActionType;

class MethodSelectedListener implements AdapterView.OnItemSelectedListener
{
    final RegisterConfirmationMethodFragment owner;

    MethodSelectedListener(final RegisterConfirmationMethodFragment f)
    {
        owner = f;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
    {
        // Position 0 is the email entry that createMethodAdapter adds first; any other position
        // means SMS.
        owner.enrollRequest.secureLogonActionType =
                pos == 0 ? SecureLogonActionType.OTP_EMAIL : SecureLogonActionType.OOB_SMS;
        owner.updateConfirmationInput();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // Do nothing
    }
}
