/*
 * On the UI thread, hides progress and lets the common handler consume known errors; a failed
 * result shows its error message. A success is parsed as an InvestmentPortfolio, an AccountInfo is
 * rebuilt from the activity's currentAccountJson, and both go into a bundle that opens the
 * investment account fragment.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.InvestmentPortfolio;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import org.json.JSONObject;

class InvestmentPortfolioResultTask implements Runnable {

	final InvestmentPortfolioCallback owner;
	final RequestResult result;

	InvestmentPortfolioResultTask(final InvestmentPortfolioCallback owner, final RequestResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		owner.activity.hideProgress();

		if (!CommonUtils.handleCommonError(owner.activity, result)) {
			if (result.mSuccess) {
			    try {
			        final InvestmentPortfolio portfolio = CommonUtils.getGson().fromJson(result.mMessage,
                            InvestmentPortfolio.class);
                    final AccountInfo account = new AccountInfo();
                    // The account comes from the activity's stored JSON, not from this response.
                    account.fill(new JSONObject(owner.activity.currentAccountJson));

                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("account_info", account);
                    bundle.putSerializable("PORTFOLIO",
                            portfolio);

                    owner.activity.showFragmentByName("INVESTMENT_ACC_FRAGMENT", bundle, true);
			    } catch (final Exception e) {
			        owner.activity.showErrorDialogRes(R.string.server_error);
			    }
			} else {
				owner.activity.showErrorDialog(CommonUtils.getResultErrorMessage(result));
			}
		}
	}
}
