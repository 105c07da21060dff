package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Despite its name, this listener only opens the photo chooser.
 */
class RefreshClickListener implements View.OnClickListener {

    final ClaimAddFragment owner;

    RefreshClickListener(final ClaimAddFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showPhotoChooser();
    }
}
