/*
 * Turns an account response into an HSA account view by parsing the message as an array of
 * HSAAccountInfo and opening the first element with the requesting account.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.HSAAccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class HsaAccountResultHandler extends AccountResultHandler {
	final AccountsFragmentActivity activity3;

	protected HsaAccountResultHandler(final AccountsFragmentActivity activity,
			final AccountInfo account) {
		super(activity, account);
		this.activity3 = activity;

	}

	@Override
	protected void handleResult(final RequestResult result) {
		final HSAAccountInfo[] hsaAccountArray = activity3.gson.fromJson(
				result.mMessage, HSAAccountInfo[].class);

		// Only index 0 is used; an empty array such as "[]" or a null parse result shows the
		// result's error message.
		if (hsaAccountArray != null && hsaAccountArray.length > 0) {
			activity3.openHsaAccount(hsaAccountArray[0], account);
		} else {
			activity3.showErrorDialog(CommonUtils.getResultErrorMessage(result));
		}

	}
}
