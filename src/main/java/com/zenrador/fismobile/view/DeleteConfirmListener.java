/*
 * Positive-button callback of the delete dialog: it passes the receipt index and the edit-fragment
 * tag to the activity's updateAddClaimFragment, or shows an internal error when there is no
 * activity, then dismisses the dialog.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class DeleteConfirmListener implements Callback {
    final ReceiptEditFragment fragment;

    DeleteConfirmListener(ReceiptEditFragment editFragment) {
        fragment = editFragment;
    }

    @Override
    public void run() {
        ClaimsNavigationActivity activity = fragment.getBaseActivity();
        if (activity != null) {
            activity.updateAddClaimFragment(fragment.index, "RECEIPT_EDIT_FRAGMENT");
        } else {
            fragment.showInternalError();
        }

        fragment.deleteDialog.dismiss();
    }
}
