/*
 * Submits the enrollment request off the UI thread and then routes the result on the UI thread.
 * Progress is shown before the request and hidden after it. A reply of 200 resets the request data
 * and opens the completed screen, and any other reply shows an error with a retry.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.EnrollRequest;
import com.zenrador.transport.EnrollRequestData;

class EnrollSubmitTask extends AsyncTask<Void, Void, RequestResult> {
	/**
	 * Holds any throwable caught during the background request, which then returns null; both are
	 * passed to handleRequestError.
	 */
	private Throwable error;

	final RegisterPreviewFragment fragment;

	EnrollSubmitTask(RegisterPreviewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected RequestResult doInBackground(Void... params) {
		return sendEnrollRequest(params);
	}

	protected RequestResult sendEnrollRequest(Void... params) {
		EnrollRequest enrollRequest2;
		RequestResult result = null;
		try {
			/**
			 * Remember the password unless it is empty.
			 */
			if (!TextUtils.isEmpty(fragment.enrollRequest.password)) {
				fragment.savedPassword = fragment.enrollRequest.password;
			}
			enrollRequest2 = new EnrollRequest(fragment.enrollRequest);
			result = enrollRequest2.executeRequest();
		} catch (Throwable e) {
			error = e;
			return null;
		}
		return result;
	}

	protected void handleEnrollResult(RequestResult result) {
		fragment.hideProgress();
		if (!fragment.handleRequestError(error, result)) {
			// The reply text is compared both bare and wrapped in JSON quotes, so 200 and "200"
			// both count as success.
			if ("200".equalsIgnoreCase(result.mMessage)
					|| "\"200\"".equalsIgnoreCase(result.mMessage)) {
				// Start over with fresh request data after a successful submit.
				fragment.enrollRequest = new EnrollRequestData();
				/**
				 * The remembered password is carried over to the new request data.
				 */
				fragment.enrollRequest.password = fragment.savedPassword;

				Bundle extras = fragment.createEnrollInfoBundle();
				fragment.getBaseActivity().showCompleted(extras);
			} else {
				// The retry callback calls the fragment's onContinue, which starts a new task.
				fragment.showErrorWithCallback(result.mMessage,
						new RetrySubmitCallback(this));
			}
		}
	}

	@Override
	protected void onPostExecute(RequestResult result) {
		handleEnrollResult(result);
	}

	@Override
	protected void onPreExecute() {
		fragment.showProgress();
	}
}
