/*
 * Toggles the SMS filter checkbox when its surrounding area is tapped, which then fires
 * SmsFilterCheckedListener.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class SmsFilterAreaClickListener implements View.OnClickListener
{
	final MyAlertsFragment fragment;

	SmsFilterAreaClickListener(MyAlertsFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		this.fragment.smsCheckBox.toggle();
	}
}
