/*
 * Receives a recent-transactions result and hands it to a RecentTransactionsResultRunnable on the
 * accounts activity's UI thread via runOnUiThread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class RecentTransactionsCallback implements RequestCallback {
	final AccountsFragmentActivity activity;

	RecentTransactionsCallback(AccountsFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResult(RequestResult result) {
		activity.runOnUiThread(new RecentTransactionsResultRunnable(this, result));
	}
}
