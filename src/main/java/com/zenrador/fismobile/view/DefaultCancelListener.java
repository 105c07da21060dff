/*
 * Click listener that cancels its MessageDialog; MessageDialog.show installs it on the OK button
 * when no positive action was set.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class DefaultCancelListener implements View.OnClickListener
{
    final MessageDialog dialog;

    DefaultCancelListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.cancel();
    }
}
