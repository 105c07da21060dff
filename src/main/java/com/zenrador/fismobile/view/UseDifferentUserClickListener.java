/*
 * Handler for the link under the saved-users panel. It swaps that panel for the manual entry form,
 * using the inflater captured when the panel was built.
 */
package com.zenrador.fismobile.view;

import android.view.LayoutInflater;
import android.view.View;

class UseDifferentUserClickListener implements View.OnClickListener {
    final SignInFragment fragment;
    final LayoutInflater inflater;

    UseDifferentUserClickListener(SignInFragment signInFragment, LayoutInflater layoutInflater) {
        fragment = signInFragment;
        inflater = layoutInflater;
    }

    public void onClick(View v) {
        this.fragment.setupSignInView(this.inflater);
    }
}
