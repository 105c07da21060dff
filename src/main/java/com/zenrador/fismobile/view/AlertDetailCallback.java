/*
 * Receives the alert detail request result and posts an AlertDetailResultRunnable through the
 * fragment's postOnUiThread, so the fragment handles the result there.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class AlertDetailCallback implements RequestCallback
{
	final AlertDetailsFragment fragment;

	AlertDetailCallback(AlertDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onResult(RequestResult result)
	{
		this.fragment.postOnUiThread(new AlertDetailResultRunnable(this, result));
	}
}
