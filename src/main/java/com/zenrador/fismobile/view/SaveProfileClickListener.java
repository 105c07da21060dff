/*
 * Saves the profile form on click: if validation fails, its error is shown and nothing changes;
 * otherwise the form is copied into editedProfile and saveProfile runs.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class SaveProfileClickListener implements View.OnClickListener {

    final EditProfileFragment fragment;

    SaveProfileClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int error = fragment.getValidationErrorRes();
        if (error == 0) {
            fragment.applyChanges();
            fragment.saveProfile();
        } else {
            fragment.showStringMessage(error);
        }
    }

}
