/*
 * Shows the phone panel for the SMS label or the e-mail panel for the e-mail label on each method
 * selection. It always calls onLayoutChange afterwards, even when the item matches neither label.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.AdapterView;

class ConfirmationMethodSelectedListener implements AdapterView.OnItemSelectedListener {

    final ConfirmationMethodFragment fragment;

    ConfirmationMethodSelectedListener(ConfirmationMethodFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        final Object items = adapterView.getSelectedItem();
        // A null or non-String selection, or an unknown label, leaves the panel visibility as it
        // was.
        if (items != null && items instanceof String) {
            String item = (String) items;
            if (fragment.smsLabel.equals(item)) {
                fragment.phoneView.setVisibility(View.VISIBLE);
                fragment.emailView.setVisibility(View.GONE);
            }
            else if (fragment.emailLabel.equals(item)) {
                fragment.phoneView.setVisibility(View.GONE);
                fragment.emailView.setVisibility(View.VISIBLE);
            }
        }
        fragment.onLayoutChange();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
