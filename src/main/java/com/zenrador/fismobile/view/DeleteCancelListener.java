/*
 * Negative-button callback of the receipt delete dialog: it cancels the dialog and sets the
 * fragment's reference to null.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class DeleteCancelListener implements Callback {
    final ReceiptEditFragment fragment;

    DeleteCancelListener(ReceiptEditFragment editFragment) {
        fragment = editFragment;
    }

    @Override
    public void run() {
        fragment.deleteDialog.cancel();
        fragment.deleteDialog = null;
    }
}
