/*
 * Dialog button handler that opens the stored URL with an ACTION_VIEW intent, started from the
 * owning LinkWebViewClient's activity, and leaves the system to pick the app that handles it.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UrlOpenClickListener implements DialogInterface.OnClickListener
{
	final LinkWebViewClient owner;
	final String url;

	UrlOpenClickListener(LinkWebViewClient owner, String url)
	{
		this.owner = owner;
		this.url = url;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		this.owner.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
	}
}
