/*
 * OK-button handler for the privacy dialog shown for a tel link. It passes the whole tel: URI to
 * dialPhone.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

class PhoneLinkDialogListener implements DialogInterface.OnClickListener {
    final LinkWebViewClient client;
    final String number;

    PhoneLinkDialogListener(LinkWebViewClient linkWebViewClient, String number1) {
        client = linkWebViewClient;
        number = number1;
    }

    public void onClick(DialogInterface dialog, int which) {
        client.dialPhone(number);
    }
}
