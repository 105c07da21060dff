package com.zenrador.fismobile.view;

import android.widget.CompoundButton;

/**
 * Applies the screen-lock preference as soon as the checkbox changes.
 */
class SaveOnlineIdCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SignInFragment fragment;

    SaveOnlineIdCheckedListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.fragment.getBaseActivity().checkScreenLock(isChecked);
    }
}
