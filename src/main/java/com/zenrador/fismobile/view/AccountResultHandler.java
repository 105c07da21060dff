/*
 * Base callback for account requests: onResult moves each result onto the activity's UI thread
 * through AccountResultTask, which calls handleResult only for a successful result with a
 * non-empty message.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

abstract class AccountResultHandler implements RequestCallback {
	final AccountsFragmentActivity activity;
	protected AccountInfo account;

	protected AccountResultHandler(final AccountsFragmentActivity activity,
			final AccountInfo account) {
		this.activity = activity;
		this.account = account;

	}

	@Override
	public void onResult(final RequestResult result) {
		activity.runOnUiThread(new AccountResultTask(this, result));
	}

	protected abstract void handleResult(RequestResult result);
}
