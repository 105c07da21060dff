/*
 * Reapplies both the SMS and email filters to the alerts list whenever the email checkbox changes,
 * ignoring the passed state.
 */
package com.zenrador.fismobile.view;

import android.widget.CompoundButton;

class EmailFilterCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final MyAlertsFragment fragment;

	EmailFilterCheckedListener(MyAlertsFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		this.fragment.applyFilters();
	}
}
