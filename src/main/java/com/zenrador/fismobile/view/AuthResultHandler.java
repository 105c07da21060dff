/*
 * Decides what the question screen does when the answer-submission request returns. Results taken
 * by the shared error handler only hide progress. An unsuccessful result shows its error message
 * with a retry action. A successful result is parsed as a status that leads to one of three
 * outcomes: the site-key request, an error dialog for expired transactions, or a restart-or-cancel
 * dialog after an incorrect answer. Progress stays visible only when the site-key request was
 * sent, because that request's own handler hides it later.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.KBAAnswersStatusResponseData;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

class AuthResultHandler implements Runnable {
	final AuthResultCallback callback;
	final RequestResult result;

	AuthResultHandler(AuthResultCallback callback, RequestResult result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		if (CommonUtils.handleCommonError(this.callback.fragment.getBaseActivity(), this.result)) {
			this.callback.fragment.hideProgress();
		} else if (!this.result.mSuccess) {
			String message = this.callback.fragment.getErrorMessage(this.result);
			this.callback.fragment.showRetryDialog(message, new AuthErrorListener(this));
			this.callback.fragment.hideProgress();
		} else {
			// Records whether requestSiteKey took over the spinner, so the last step hides
			// progress in every other branch.
			boolean siteKeyRequested;
			try {
				KBAAnswersStatusResponseData status = (KBAAnswersStatusResponseData) CommonUtils.getJsonParser().fromJson(this.result.mMessage, KBAAnswersStatusResponseData.class);
				if (status.isStatusSuccess()) {
					this.callback.fragment.requestSiteKey();
					siteKeyRequested = true;
				} else if (status.areTransactionExpired()) {
					this.callback.fragment.getBaseActivity().showErrorDialog(status.ErrDesc);
					siteKeyRequested = false;
				} else {
					UiUtils.createActionDialog(this.callback.fragment.getActivity(),
							this.callback.fragment.getString(R.string.signin_question_incorrect_answer),
							this.callback.fragment.restartListener,
							this.callback.fragment.cancelListener).show();
					siteKeyRequested = false;
				}
			} catch (Exception e) {
				this.callback.fragment.showMessageById(R.string.internal_error);
				this.callback.fragment.getBaseActivity().showErrorDialogRes(R.string.internal_error);
				this.callback.fragment.hideProgress();
				siteKeyRequested = false;
			}
			if (!siteKeyRequested)
				this.callback.fragment.hideProgress();
		}
	}
}
