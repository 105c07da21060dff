/*
 * Click handler that forwards every tap on its view to the owning claim form's showPhotoChooser
 * method, holding no other state.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Opens the photo chooser.
 */
class AddReceiptPhotoClickListener implements View.OnClickListener {

    final ClaimAddFragment owner;

    AddReceiptPhotoClickListener(final ClaimAddFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showPhotoChooser();
    }
}
