package com.zenrador.fismobile.view;

import android.widget.CompoundButton;

/**
 * Applies the save-online-id choice as soon as the checkbox changes.
 */
class SaveOnlineIdCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SignInFragment fragment;

    SaveOnlineIdCheckedListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.fragment.getBaseActivity().setSaveOnlineId(isChecked);
    }
}
