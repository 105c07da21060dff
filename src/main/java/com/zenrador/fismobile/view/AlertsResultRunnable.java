/*
 * Applies a my-alerts request result on MyAlertsFragmentActivity. After hiding progress, and
 * unless CommonUtils.handleCommonError takes the result, a success stores the message in the
 * intent and passes it to updateAlerts. A failure shows the result message in an error dialog.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class AlertsResultRunnable implements Runnable
{
	final MyAlertsFragmentActivity activity;
	final RequestResult result;

	AlertsResultRunnable(MyAlertsFragmentActivity activity, RequestResult result)
	{
		this.activity = activity;
		this.result = result;
	}

	public void run()
	{
		this.activity.hideProgress();
		if(!CommonUtils.handleCommonError(this.activity, this.result))
		{
			if(this.result.mSuccess)
			{
				// Stores the new message as the accounts JSON before
				// updateAlerts runs.
				this.activity.getIntent().putExtra("ACCOUNTS_JSON", this.result.mMessage);
				this.activity.updateAlerts(this.result.mMessage);
			} else
			{
				this.activity.showErrorDialog(CommonUtils.getResultMessage(this.result));
			}
		}

	}
}
