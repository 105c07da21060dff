package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

/**
 * Runs on the owner's UI path to apply a sign-in key request result.
 */
class KeyRequestResultTask implements Runnable {

	final SecureQuestionsFragment owner;
	final RequestResult result;

	KeyRequestResultTask(final SecureQuestionsFragment ownerLocal, final RequestResult resultLocal) {
		this.owner = ownerLocal;
		this.result = resultLocal;
	}

	@Override
	public void run() {
		// When the common handler consumes the error, only hiding progress runs; otherwise success
		// shows the site key, and a failure with error info reports its throwable.
		if (CommonUtils.handleCommonError(owner.getBaseActivity(), result)) {
			owner.hideProgress();
		} else {
			if (result.mSuccess) {
				owner.handleSiteKey(result.mMessage);
			} else if (result.mErrorInfo != null) {
				owner.handleError(result.mErrorInfo.mThrowable);
			}

			// Progress is hidden on every branch, including a failure without error info.
			owner.hideProgress();
		}
	}
}
