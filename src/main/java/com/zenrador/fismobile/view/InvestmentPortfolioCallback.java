/*
 * Forwards each investment portfolio response to an InvestmentPortfolioResultTask run on the
 * activity's UI thread, which does all the handling.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class InvestmentPortfolioCallback implements RequestCallback {

	InvestmentPortfolioCallback(final AccountsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final RequestResult result) {
		activity.runOnUiThread(new InvestmentPortfolioResultTask(this, result));
	}

	final AccountsFragmentActivity activity;

}
