/*
 * Click handler that forwards each click to the owning PictureSelectionFragment's goBack(); that
 * fragment attaches it to its back-to-phrase button.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class BackToPhraseClickListener implements View.OnClickListener {
    final PictureSelectionFragment owner;

    BackToPhraseClickListener(PictureSelectionFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.goBack();
    }
}
