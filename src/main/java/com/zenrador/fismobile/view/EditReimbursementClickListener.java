package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Copies the current form into editedProfile before opening the edit screen, so edits made here are
 * not lost; nothing happens while detached.
 */
class EditReimbursementClickListener implements View.OnClickListener {

    final EditProfileFragment fragment;

    EditReimbursementClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ProfileFragmentActivity activity = fragment.getBaseActivity();
        if (activity != null) {
            // applyChanges runs first, so editedProfile holds the form's current values when it is
            // passed on.
            fragment.applyChanges();
            // Both profiles are passed: the edited one first, then the original.
            activity.showReimbursementEdit(fragment.editedProfile, fragment.originalProfile);
        }
    }
}
