/*
 * Cancel button handler for the add-provider form; it leaves the form as the back key would.
 */
package com.zenrador.fismobile;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AddProviderFragment fragment;

    BackClickListener(AddProviderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getBaseActivity().onBackPressed();
    }
}
