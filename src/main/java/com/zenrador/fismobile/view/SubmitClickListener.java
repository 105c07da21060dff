/*
 * Sends the submit tap to submitRequest, which only acts while the fragment has an activity.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final StolenCardFragment fragment;

    SubmitClickListener(StolenCardFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitRequest();
    }
}
