/*
 * Reapplies both the SMS and email filters to the alerts list whenever the SMS checkbox changes,
 * ignoring the passed state.
 */
package com.zenrador.fismobile.view;

import android.widget.CompoundButton;

class SmsFilterCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final MyAlertsFragment fragment;

	SmsFilterCheckedListener(MyAlertsFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		this.fragment.applyFilters();
	}
}
