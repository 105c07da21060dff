/*
 * Forwards a click on the dependant save button to EditDependantFragment.save, which validates and
 * sends.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class SaveDependantClickListener implements View.OnClickListener {

    final EditDependantFragment fragment;

    SaveDependantClickListener(EditDependantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.save();
    }

}
