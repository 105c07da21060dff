/*
 * Passes a click on the attached view to the shared menu handler as the alerts menu item of the
 * main activity.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class AlertsClickListener implements View.OnClickListener {
	final MainActivity activity;

	AlertsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CommonUtils.handleMenuItem(R.id.alerts, this.activity);
	}
}
