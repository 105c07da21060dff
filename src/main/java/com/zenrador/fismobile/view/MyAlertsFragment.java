/*
 * Lists the user's alerts from a JSON array kept in the fragment arguments under ACCOUNTS_JSON.
 * onCreateView wires the SMS and email checkboxes and their tap areas so that any change calls
 * applyFilters, then loads the stored JSON; loadAlerts can pass new data later. Parsing fills
 * AlertsAdapter, records the visible alerts as new in the saved AlertsMarks, and can open the
 * first alert. openAlertDetails marks an alert read and shows AlertDetailsFragment with the
 * alert's JSON and key.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.AlertInfo;
import com.zenrador.data.AlertsMarks;
import com.zenrador.fismobile.AlertsAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAlertsFragment extends BaseFragment<MyAlertsFragmentActivity>
{
	private com.google.gson.Gson jsonSerializer;
	private View rootView;
	private ListView listView;
	CheckBox smsCheckBox;
	CheckBox emailCheckBox;
	private AlertsAdapter adapter;

	final void applyFilters()
	{
		this.adapter.filterAlerts(this.smsCheckBox.isChecked(), this.emailCheckBox.isChecked());
	}

	private void parseAlerts(String alertsData, boolean autoOpen)
	{
		this.adapter.clearAlerts();
		// The raw data is written back to the arguments, so a recreated view reloads the same
		// alerts in onCreateView.
		this.getArguments().putString("ACCOUNTS_JSON", alertsData);
		if(ConfigConstants.sessionStarted)
		{
			Log.d(this.tag, "Alert data:" + alertsData);
		}

		try
		{
			JSONArray array = new JSONArray(alertsData);

			for(int i = 0; i < array.length(); ++i)
			{
				AlertInfo alert = new AlertInfo();
				JSONObject object = array.getJSONObject(i);
				alert.mDate = DateUtils.normalizeDate(object.getString("InsertDte"));
				// optInt returns 0 for a missing field, so such an alert takes the type 0 branch
				// below.
				alert.mCommunicationType = object.optInt("CommunicationType");
				// Type 0 alerts use Subject as the subject; other types take CustTempName as the
				// subject and Subject as the message text.
				if(alert.mCommunicationType == 0)
				{
					alert.mSubject = object.getString("Subject");
				} else
				{
					alert.mSubject = object.getString("CustTempName");
					alert.mMessage = object.getString("Subject");
				}

				alert.mType = object.optInt("CommunicationType");
				alert.mCommHistKey = object.optInt("CommHistKey");

				this.adapter.addAlert(alert);
			}

			FisApplication application = FisApplication.getInstance();
			AlertsMarks marks = application.getAlertsMarks();
			if(marks == null)
			{
				marks = new AlertsMarks();
			}

			// The keys recorded as new are the adapter's visible alerts at this point, before
			// applyFilters runs below.
			marks.setNewKeys(this.adapter.getVisibleAlerts());
			application.saveAlertsMarks(marks);
			this.adapter.setMarks(marks);
			// With autoOpen the first row is opened; nothing opens when the list is empty.
			if(autoOpen && !this.adapter.getVisibleAlerts().isEmpty())
			{
				this.openAlertDetails(0);
			}
		} catch (Throwable e)
		{
			// A malformed array or item stops parsing; alerts added before the error stay in the
			// adapter and are still filtered and shown below.
			if(ConfigConstants.sessionStarted)
			{
				Log.e(this.tag, "", e);
			}
		}

		this.applyFilters();
		this.adapter.notifyDataSetChanged();
		// On tablets the list overlaps the content layout by its negative right margin, and the
		// content layout is raised above it.
		if(!FisApplication.isPhone())
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.listView.getLayoutParams();
			// The negative one-unit margin is converted to pixels with UiUtils.toPixels.
			params.rightMargin = (int)(-UiUtils.toPixels(this.getActivity(), 1.0F));
			this.rootView.findViewById(R.id.contentLayout).bringToFront();
		}

	}

	// True when the tag is not on the back stack and the back stack is not empty.
	private boolean isInBackStack(String tag)
	{
		boolean found = false;
		android.support.v4.app.FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
		int count = fragmentManager.getBackStackEntryCount();
		boolean hasOtherEntries = false;
		int index = count;

		// Walks the entries from the top down; e.g. entries [LIST, ALERT_DETAILS] with tag
		// ALERT_DETAILS stop at once with false, while [LIST] alone runs out and returns true.
		while(true)
		{
			--index;
			if(index < 0)
			{
				found = hasOtherEntries;
				break;
			}

			if(tag.equals(fragmentManager.getBackStackEntryAt(index).getName()))
			{
				break;
			}

			hasOtherEntries = true;
		}

		return found;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.tablet = true;
		this.jsonSerializer = CommonUtils.getJsonSerializer();
		this.rootView = inflater.inflate(FisApplication.isPhone()?R.layout.myalerts:R.layout.myalerts_tablet, (ViewGroup)null);
		this.handleResult(R.string.myalerts_cap, R.string.myalerts_cap);
		this.listView = (ListView) this.rootView.findViewById(R.id.alerts_listview);
		this.adapter = new AlertsAdapter(this, this.getBaseActivity());
		this.listView.setAdapter(this.adapter);
		this.smsCheckBox = (CheckBox) this.rootView.findViewById(R.id.filter_by_sms);
		this.emailCheckBox = (CheckBox) this.rootView.findViewById(R.id.filter_by_email);
		this.smsCheckBox.setOnCheckedChangeListener(new SmsFilterCheckedListener(this));
		this.emailCheckBox.setOnCheckedChangeListener(new EmailFilterCheckedListener(this));
		this.rootView.findViewById(R.id.sms_filter_area).setOnClickListener(new SmsFilterAreaClickListener(this));
		this.rootView.findViewById(R.id.emal_filter_area).setOnClickListener(new EmailFilterAreaClickListener(this));
		String alertsJson = this.getArguments().getString("ACCOUNTS_JSON");
		this.loadAlerts(alertsJson, false);
		return this.rootView;
	}

	public void loadAlerts(String data, boolean autoOpenFirst)
	{
		// Null data is ignored, leaving whatever the adapter already holds.
		if(data != null)
		{
			this.parseAlerts(data, autoOpenFirst);
		}

	}

	public void openAlertDetails(int position)
	{
		AlertInfo alert = (AlertInfo)this.adapter.getItem(position);
		AlertsMarks marks = this.adapter.getMarks();
		if(marks != null)
		{
			marks.markAsRead(alert.mCommHistKey);
			FisApplication.getInstance().saveAlertsMarks(marks);
		}

		Bundle args = new Bundle();
		args.putString("alert_info", this.jsonSerializer.toJson(alert));
		args.putInt("comm_hist_key", alert.mCommHistKey);
		this.adapter.setSelectedPosition(position);
		AlertDetailsFragment details = (AlertDetailsFragment)this.getBaseActivity().showFragmentWithOptions("ALERT_DETAILS", args, false, false, this.isInBackStack("ALERT_DETAILS"));
		// Resetting the stored key first makes loadDetails treat the alert as new, so a non-SMS
		// alert is requested again even if it was the last one shown.
		details.resetCommHistKey();
		details.loadDetails();
	}

	public void onResume()
	{
		super.onResume();
		if(!FisApplication.isPhone())
		{
			this.getActivity().findViewById(R.id.frame_border).setVisibility(View.GONE);
		}

	}
}
