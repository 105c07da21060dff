/*
 * Toggles the email filter checkbox when its surrounding area is tapped, which then fires
 * EmailFilterCheckedListener.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class EmailFilterAreaClickListener implements View.OnClickListener
{
	final MyAlertsFragment fragment;

	EmailFilterAreaClickListener(MyAlertsFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		this.fragment.emailCheckBox.toggle();
	}
}
