/*
 * Forwards a tap on the receipt photo to the fragment's showPhotoChooser, which opens a new
 * chooser dialog.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class ClaimReceiptPhotoClickListener implements View.OnClickListener {
    final ClaimDetailsFragment fragment;

    ClaimReceiptPhotoClickListener(ClaimDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPhotoChooser();
    }
}
