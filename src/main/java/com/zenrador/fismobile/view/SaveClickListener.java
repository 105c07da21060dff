package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Validates first; applies and saves only when getValidationErrorRes returns 0, otherwise shows the
 * returned message.
 */
class SaveClickListener implements View.OnClickListener
{
    final ReimbursementEditFragment fragment;

    SaveClickListener(ReimbursementEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        int messageRes = fragment.getValidationErrorRes();

        //if messageRes is 0 - everything is OK
        if ( messageRes == 0 )
        {
            // Changes are applied before saving, since saving writes the profile that applyChanges
            // fills.
            fragment.applyChanges();
            fragment.saveProfile();
        }
        else
        {
            fragment.showStringMessage(messageRes);
        }
    }
}
