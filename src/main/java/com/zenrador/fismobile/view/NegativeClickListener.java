/*
 * Cancel-button handler for MessageDialog. It runs the callback first, while the dialog is still
 * open, and then dismisses the dialog, which also recycles any dialog image.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.Callback;

class NegativeClickListener implements View.OnClickListener
{
    final MessageDialog dialog;
    final Callback callback;

    NegativeClickListener(MessageDialog dialog, Callback callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v)
    {
        callback.run();
        dialog.dismiss();
    }
}
