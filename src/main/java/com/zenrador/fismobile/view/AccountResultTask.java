/*
 * On the UI thread, hides progress and lets the common handler consume known errors; otherwise a
 * success with a non-empty message goes to the owner's handleResult, and anything else, including
 * an empty success, shows the derived error message.
 */
package com.zenrador.fismobile.view;

import android.text.TextUtils;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class AccountResultTask implements Runnable {
	final AccountResultHandler owner;
	final RequestResult result;

	AccountResultTask(final AccountResultHandler owner, final RequestResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		owner.activity.hideProgress();

		if (!CommonUtils.handleCommonError(owner.activity, result)) {
			owner.activity.hideProgress();
			if (result.mSuccess && !TextUtils.isEmpty(result.mMessage)) {
				owner.handleResult(result);
			} else {
				owner.activity.showErrorDialog(CommonUtils.getResultErrorMessage(result));
			}
		}
	}
}
