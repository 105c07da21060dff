/*
 * Hosts the alerts list and alert details screens, keeping the alerts JSON in one field that the
 * list fragment is fed from. On creation the JSON comes from the "ACCOUNTS_JSON" intent extra;
 * when that extra is missing, a CommunicationItemsRequest is run through the task fragment with
 * this activity as callback. onResult may arrive off the UI thread, so it posts an
 * AlertsResultRunnable to the UI thread. updateAlerts stores new JSON and pushes it into the
 * cached "ALERTS" fragment. createFragment and getContainerId map fragment tags and classes to
 * instances and containers.
 */
package com.zenrador.fismobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.CommunicationItemsRequest;
import com.zenrador.transport.RequestCallback;

public class MyAlertsFragmentActivity extends BaseActivity implements RequestCallback {

	/* JSON string of the accounts used for the alerts */
	String alertsJson;

	private void showAlertsList() {
		Bundle data = new Bundle();
		data.putString("ACCOUNTS_JSON", alertsJson);
		showFragment("ALERTS", data);
	}

	private void requestAlerts() {
		showProgress();
		getTaskFragment().runRequest(new CommunicationItemsRequest(), this);
	}

	/**
	 * Only reaches the list if an "ALERTS" fragment is already cached; otherwise the JSON is only
	 * stored, and a later showAlertsList puts it into the fragment's bundle.
	 */
	final void updateAlerts(String json) {
		this.alertsJson = json;

		MyAlertsFragment alertsFragment = (MyAlertsFragment) getCachedFragment("ALERTS");
		
		boolean autoLoadFirst = false;

		// for tablet
		if(!FisApplication.isPhone()){
			// only load the first alert when no details fragment is shown yet
			if(getCachedFragment("ALERT_DETAILS") == null){
				autoLoadFirst = true;				
			}
		}
		
		if(alertsFragment != null){
			alertsFragment.loadAlerts(this.alertsJson, autoLoadFirst);
		}

	}

	@Override
	protected BaseFragment<?> createFragment(String fragmentTag, Bundle data, boolean newInstance) {

		// A true newInstance skips the cache; a tag other than "ALERTS" or "ALERT_DETAILS" returns
		// null.
		BaseFragment fragment = newInstance ? null : getCachedFragment(fragmentTag);

		if (fragment == null) {

			if (fragmentTag.equals("ALERTS")) {
				fragment = instantiateFragment("ALERTS", MyAlertsFragment.class, data);
			} else if (fragmentTag.equals("ALERT_DETAILS")){
				fragment = instantiateFragment("ALERT_DETAILS", AlertDetailsFragment.class, data);				
			}
		} else if (data != null) {
			// ensure the incoming arguments are set on the fragment before
			// showing it.
			Bundle fragmentData = fragment.getArguments();
			// A reused fragment with no arguments bundle keeps none, and the incoming data is
			// dropped.
			if (fragmentData != null) {
				fragmentData.putAll(data);
			}

		}

		return fragment;

	}

	@Override
	public void onResult(final RequestResult result) {

		runOnUiThread(new AlertsResultRunnable(this, result));
	}

	@Override
	protected int getContainerId(Fragment fragment) {
		int containerId;

		if (fragment instanceof MyAlertsFragment) {
			containerId = LayoutIds.getDefaultFrameId();
		} else {
			// use the default container id mapping
			containerId = super.getContainerId(fragment);
		}

		return containerId;
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		Intent intent = getIntent();
		this.alertsJson = intent.getStringExtra("ACCOUNTS_JSON");
		if (alertsJson == null) {
			requestAlerts();
		}

		// The request above starts before the list is shown, so the list's bundle then carries a
		// null JSON. A non-null state means recreation, and the list is not shown again here.
		if (state == null) {
			showAlertsList();
		}
	}

}
