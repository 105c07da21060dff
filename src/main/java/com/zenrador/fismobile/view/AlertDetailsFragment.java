/*
 * Shows one alert's details as key/value rows in a list. The fragment arguments carry the alert as
 * JSON plus its comm history key. SMS alerts are filled in at once from that JSON, while other
 * alerts send a CommunicationMessageRequest whose result returns through AlertDetailCallback into
 * showDetail. Callers that want a forced reload call resetCommHistKey before loadDetails.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.AlertInfo;
import com.zenrador.data.KeyValuePair;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.KeyValueAdapter;
import com.zenrador.fismobile.TaskFragment;
import com.zenrador.transport.CommunicationMessageRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class AlertDetailsFragment extends BaseFragment<MyAlertsFragmentActivity>
{
	private View rootView;
	private ArrayList<KeyValuePair> details;
	private KeyValueAdapter adapter;
	/**
	 * Key of the alert last shown or requested; loadDetails compares against it to skip a repeat
	 * request.
	 */
	private int commHistKey;
	private AlertInfo alertInfo;
	public static final String TAG = AlertDetailsFragment.class.getSimpleName();
	private RequestCallback detailCallback = new AlertDetailCallback(this);

	/**
	 * Maps communication type 0 to Email and 1 to SMS; any other type yields an empty string.
	 */
	private String channelName(int type)
	{
		String name = "";
		switch(type)
		{
			case 0:
				name = "Email";
				break;
			case 1:
				name = "SMS";
		}
		return name;
	}

	public String getFragmentName()
	{
		return "ALERT_DETAILS";
	}

	public void loadDetails()
	{
		ListView listView = (ListView) this.rootView.findViewById(R.id.alert_details_listview);
		// Each call builds a fresh list and adapter, so rows from an earlier alert are discarded.
		this.details = new ArrayList();
		this.adapter = new KeyValueAdapter(this.getBaseActivity(), this.details);
		listView.setAdapter(this.adapter);
		int commHistKey = this.getArguments().getInt("comm_hist_key", -1);
		String alertInfoJson = this.getArguments().getString("alert_info");
		this.alertInfo = (AlertInfo)CommonUtils.getJsonSerializer().fromJson(alertInfoJson, AlertInfo.class);
		// A missing key (default -1) leaves the list empty.
		if(commHistKey != -1)
		{
			if(this.alertInfo.mCommunicationType == 1)
			{
				// SMS alerts carry their message already, no request needed
				this.details.clear();
				this.details.add(new KeyValuePair("Date", DateUtils.normalizeDate(this.alertInfo.mDate)));
				this.details.add(new KeyValuePair("Sent via", this.channelName(this.alertInfo.mCommunicationType)));
				this.details.add(new KeyValuePair("Subject", this.alertInfo.mSubject));
				this.details.add(new KeyValuePair("Message", this.alertInfo.mMessage));
				this.adapter.notifyDataSetChanged();
				this.commHistKey = commHistKey;
			} else if(this.commHistKey != commHistKey)
			{
				// Other types are requested only when the key differs from the stored one; e.g.
				// loading key 42 twice sends one request unless resetCommHistKey ran in between.
				this.commHistKey = commHistKey;
				this.requestDetail(this.commHistKey);
			}
		}

	}

	public void resetCommHistKey()
	{
		this.commHistKey = -1;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.rootView = inflater.inflate(FisApplication.isPhone()?R.layout.alert_details:R.layout.alert_details_tablet, (ViewGroup)null);
		this.handleResult(R.string.myalerts_cap, R.string.alert_details_cap);
		this.loadDetails();
		return this.rootView;
	}

	public void requestDetail(int commHistKey)
	{
		MyAlertsFragmentActivity activity = this.getBaseActivity();
		if(activity != null)
		{
			this.showProgress();
			TaskFragment taskFragment = activity.getTaskFragment();
			// Pending work on the activity's task fragment is cancelled before the new request is
			// run with detailCallback.
			taskFragment.cancelPending();
			taskFragment.runRequest(new CommunicationMessageRequest(commHistKey), this.detailCallback);
		}

	}

	void showDetail(String data)
	{
		if(ConfigConstants.sessionStarted)
		{
			Log.d(TAG, "AlertDetailData:" + data);
		}

		try
		{
			// The response must be a JSON object with a Body string; the other rows come from
			// alertInfo parsed in loadDetails.
			JSONObject object = new JSONObject(data);
			this.details.clear();
			this.details.add(new KeyValuePair("Date", this.alertInfo.mDate));
			this.details.add(new KeyValuePair("Sent via", this.channelName(this.alertInfo.mCommunicationType)));
			this.details.add(new KeyValuePair("Subject", this.alertInfo.mSubject));
			this.details.add(new KeyValuePair("Message", object.getString("Body")));
		} catch (Throwable e)
		{
			// If the JSON fails to parse, the old rows stay; if Body is missing, only the first
			// three rows remain. Either way the adapter is notified below.
			if(ConfigConstants.sessionStarted)
			{
				Log.e(TAG, "", e);
			}
		}

		this.adapter.notifyDataSetChanged();
	}
}
