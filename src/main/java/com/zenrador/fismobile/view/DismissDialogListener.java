/*
 * Dialog callback that only dismisses the dialog it was built with; BaseActivity.showConfirmDialog
 * uses it for the NO button.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class DismissDialogListener implements Callback
{
    final BaseActivity activity;
    final MessageDialog dialog;
    DismissDialogListener (final BaseActivity baseActivity, final MessageDialog dialog)
    {
        this.activity = baseActivity;
        this.dialog = dialog;
    }
    @Override
    public void run ()
    {
        dialog.dismiss();
    }
}
