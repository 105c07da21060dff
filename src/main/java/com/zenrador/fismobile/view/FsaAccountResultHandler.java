/*
 * Turns an account response into an FSA account view: parses the whole message with the activity's
 * Gson as one FSAAccountInfo and opens it together with the account the request was made for.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.FSAAccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class FsaAccountResultHandler extends AccountResultHandler {
	final AccountsFragmentActivity activity2;

	protected FsaAccountResultHandler(final AccountsFragmentActivity activity,
			final AccountInfo account) {
		super(activity, account);
		this.activity2 = activity;
	}

	@Override
	protected void handleResult(final RequestResult result) {
		final FSAAccountInfo fsaAccount = activity2.gson.fromJson(
				result.mMessage, FSAAccountInfo.class);

		// A null parse result, as Gson gives for a JSON null message, shows the result's error
		// message instead.
		if (fsaAccount != null) {
			activity2.openFsaAccount(fsaAccount, account);
		} else {
			activity2.showErrorDialog(CommonUtils.getResultErrorMessage(result));
		}
	}
}
