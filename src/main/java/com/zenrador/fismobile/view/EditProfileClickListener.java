package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Copies the current form into editedProfile before opening the edit screen, so edits made here are
 * not lost; nothing happens while detached.
 */
class EditProfileClickListener implements View.OnClickListener {

    final EditProfileFragment fragment;

    EditProfileClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ProfileFragmentActivity activity = fragment.getBaseActivity();
        if (activity != null) {
            fragment.applyChanges();
            activity.showEditProfile(fragment.editedProfile, fragment.originalProfile);
        }
    }
}
