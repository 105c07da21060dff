/*
 * Click handler for the replace button on the receipt edit screen; it only opens the fragment's
 * image chooser.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class ReplaceClickListener implements View.OnClickListener {
    final ReceiptEditFragment fragment;

    ReplaceClickListener(ReceiptEditFragment editFragment) {
        fragment = editFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showImagePicker();
    }
}
