/*
 * Dialog button handler that dismisses the dialog whose button was pressed, whichever button it
 * was.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final LinkWebViewClient owner;

	DismissClickListener(LinkWebViewClient owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
