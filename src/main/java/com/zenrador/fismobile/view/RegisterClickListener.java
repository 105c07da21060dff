/*
 * Register button handler. It starts registration on the activity with a null id argument.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final SignInFragment fragment;

    RegisterClickListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    public void onClick(View v) {
        fragment.getBaseActivity().startRegistration((String) null);
    }
}
