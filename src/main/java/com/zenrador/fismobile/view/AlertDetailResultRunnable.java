/*
 * Handles an alert detail result for AlertDetailsFragment. It does nothing once the fragment has
 * no activity. Otherwise it hides progress and, unless CommonUtils.handleCommonError takes the
 * result, shows the detail body on success or the error message on failure.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class AlertDetailResultRunnable implements Runnable
{
	final AlertDetailCallback callback;
	final RequestResult result;

	AlertDetailResultRunnable(AlertDetailCallback callback, RequestResult result)
	{
		this.callback = callback;
		this.result = result;
	}

	public void run()
	{
		MyAlertsFragmentActivity activity = this.callback.fragment.getBaseActivity();
		if(activity != null)
		{
			try
			{
				this.callback.fragment.hideProgress();
				if(!CommonUtils.handleCommonError(activity, this.result))
				{
					if(this.result.mSuccess)
					{
						this.callback.fragment.showDetail(this.result.mMessage);
					} else
					{
						this.callback.fragment.showMessage(CommonUtils.getErrorMessage(this.result));
					}
				}
			} catch (Exception e)
			{
				// Any exception from the update is only logged.
				CommonUtils.logError(AlertDetailsFragment.TAG, "error while loading my alerts data");
			}

		}
	}
}
