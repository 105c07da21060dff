/*
 * Dialog button handler that only closes the dialog whose button was clicked.
 */
package com.zenrador.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
