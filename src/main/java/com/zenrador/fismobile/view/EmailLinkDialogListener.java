/*
 * OK-button handler for the privacy dialog shown for a mailto link. It hands the whole link string
 * to sendEmail, which extracts the address.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

class EmailLinkDialogListener implements DialogInterface.OnClickListener {
    final LinkWebViewClient client;
    final String address;

    EmailLinkDialogListener(LinkWebViewClient linkWebViewClient, String address1) {
        client = linkWebViewClient;
        address = address1;
    }

    public void onClick(DialogInterface dialog, int which) {
        client.sendEmail(address);
    }
}
