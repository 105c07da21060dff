/*
 * Click handler for any view that closes the dialog given at construction, whichever view was
 * clicked.
 */
package com.zenrador.util;

import android.app.Dialog;
import android.view.View;

final class DismissViewListener implements View.OnClickListener {
    final Dialog dialog;

    DismissViewListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
