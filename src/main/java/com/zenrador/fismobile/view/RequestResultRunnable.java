package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class RequestResultRunnable implements Runnable {

	final ClaimSubmitPreviewFragment fragment;
	final RequestResult result;

	RequestResultRunnable(ClaimSubmitPreviewFragment fragment, RequestResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		// Progress is hidden before any branch, so the early return still hides it.
		fragment.hideProgress();

		if (CommonUtils.handleCommonError(fragment.getBaseActivity(), result)) {
			return;
		}

		// No error info, or error info without a throwable, counts as success.
		if (result.mErrorInfo == null || result.mErrorInfo.mThrowable == null) {
			// success
			Bundle args = new Bundle();
			// The server message is passed on under "CLAIM" to the success screen.
			args.putString("CLAIM", result.mMessage);

			final Bundle bundle = fragment.getArguments();
			String accountType = bundle.getString("ACCOUNT_TYPE");
			// The account type is forwarded only when it is non-empty.
			if (!TextUtils.isEmpty(accountType)) {
				args.putString("ACCOUNT_TYPE", accountType);
			}

			fragment.getBaseActivity().showClaimSuccess(args);
		} else {
			fragment.showMessage(CommonUtils.getErrorMessage(result));
		}
	}

}
