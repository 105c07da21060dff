/*
 * Applies an accounts summary result on the owner's activity. Unless CommonUtils.handleCommonError
 * takes the result, a success carrying an Integer filter index saves the accounts JSON and the
 * filter name to FisApplication and to the activity intent, then shows the ACCOUNTS fragment. A
 * failure shows an error dialog.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;

class AccountsSummaryResultRunnable implements Runnable
{
	final AccountsSummaryCallback owner;
	final RequestResult result;

	AccountsSummaryResultRunnable(AccountsSummaryCallback owner, RequestResult result)
	{
		this.owner = owner;
		this.result = result;
	}

	public void run()
	{
		this.owner.activity.hideProgress();
		if(!CommonUtils.handleCommonError(this.owner.activity, this.result))
		{
			if(this.result.mSuccess)
			{
				if(this.result.mAdditionalInfo instanceof Integer)
				{
					int filterIndex = ((Integer)((Integer)this.result.mAdditionalInfo)).intValue();
					// The index selects a name from ConfigConstants.accountFilterTypes; a success
					// without an Integer index changes nothing.
					String filterName = ConfigConstants.accountFilterTypes[filterIndex];
					FisApplication.getInstance().setAccountsJson(this.result.mMessage);
					FisApplication.getInstance().setAccountFilter(filterName);
					this.owner.activity.getIntent().putExtra("accountData", this.result.mMessage);
					this.owner.activity.getIntent().putExtra("filter_name", filterName);
					this.owner.activity.showFragmentAnimated("ACCOUNTS", new Bundle(), true, true);
				}
			} else
			{
				this.owner.activity.showErrorDialog(CommonUtils.getErrorMessage(this.result));
			}

			this.owner.activity.hideProgress();
		}

	}
}
