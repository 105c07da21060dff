/*
 * Opens the details of a dependant when its row is clicked, passing that dependant and the
 * fragment's profile to the hosting activity.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Dependant;

class DependantClickListener implements View.OnClickListener {
    final ProfileFragment fragment;
    final Dependant dependant;

    DependantClickListener(ProfileFragment fragment, Dependant dependant) {
        this.fragment = fragment;
        this.dependant = dependant;
    }

    @Override
    public void onClick(View view) {
        // The profile is read when the click happens, not when the listener is built.
        fragment.getBaseActivity().requestDependantDetails(dependant, fragment.profile);
    }
}
