/*
 * Click handler for the delete button on the receipt edit screen; it only asks the fragment to
 * show the delete confirmation.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final ReceiptEditFragment fragment;

    DeleteClickListener(ReceiptEditFragment editFragment) {
        fragment = editFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDeleteConfirm();
    }
}
