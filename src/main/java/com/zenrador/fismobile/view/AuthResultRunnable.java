/*
 * Handles the KBA authentication result on the UI thread and picks one outcome: the shared error
 * handler takes it, or a failed request shows an error with a retry, or a successful response
 * opens the preview, or an expired transaction shows its error text, or a wrong answer offers to
 * restart the questions. Every branch ends by hiding the progress indicator.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.KBAAnswersStatusResponseData;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

class AuthResultRunnable implements Runnable {
	final RequestResult result;
	final AuthResponseListener authListener;

	AuthResultRunnable(AuthResponseListener authListener,
			RequestResult result) {
		super();
		this.authListener = authListener;
		this.result = result;
	}

	@Override
	public void run() {
		// When the common handler takes the result, nothing else is shown here.
		if (CommonUtils.handleCommonError(authListener.fragment.getBaseActivity(),
				result)) {
			authListener.fragment.hideProgress();
		} else if (!result.mSuccess) {
			String message = authListener.fragment.getErrorMessage(result);
			authListener.fragment.showErrorWithCallback(message,
					new RetryAuthCallback(this));
			authListener.fragment.hideProgress();
		} else {
			try {
				// A null parse result makes the next call throw, which the catch below turns into
				// the internal error message and dialog.
				KBAAnswersStatusResponseData response = CommonUtils.getJsonParser()
						.fromJson(result.mMessage,
								KBAAnswersStatusResponseData.class);

				if (response.isStatusSuccess()) {
					authListener.fragment.getBaseActivity().showPreview(
							authListener.fragment.createEnrollInfoBundle());
					authListener.fragment.hideProgress();
				} else if (response.areTransactionExpired()) {
					authListener.fragment.getBaseActivity().showErrorDialog(
							response.ErrDesc);
					authListener.fragment.hideProgress();
				} else {
					String message = authListener.fragment.getString(R.string.signin_question_incorrect_answer);

					// The dialog's restart callback fetches a new set of questions, while its
					// error callback only hides progress.
					UiUtils.createActionDialog(
							authListener.fragment.getActivity(), message,
							authListener.fragment.restartCallback,
							authListener.fragment.errorCallback).show();

					authListener.fragment.hideProgress();
				}
			} catch (Exception ex) {
				authListener.fragment.showMessageById(R.string.internal_error);
				authListener.fragment.getBaseActivity().showErrorDialogRes(
						R.string.internal_error);
				authListener.fragment.hideProgress();
			}
		}
	}
}
