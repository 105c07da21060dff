/*
 * Fetches the master list of security questions for the enrolling user off the UI thread and hands
 * it to RegisterQuestionsFragment. request() runs in doInBackground and records any exception in
 * error instead of throwing. deliver() then runs from onPostExecute on the UI thread and routes
 * failures to processRequestError with a MasterQuestionsRetry. Otherwise it parses the JSON
 * message into MasterQuestionsResponseData items, shows them and keeps them on the enroll request.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.MasterQuestionsRequest;
import com.zenrador.transport.MasterQuestionsResponseData;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.util.List;

public class MasterQuestionsTask extends AsyncTask<Void, Void, RequestResult> {
	final RegisterQuestionsFragment owner;

	/**
	 * Written on the worker thread and read in deliver(); it is null unless building or executing
	 * the request threw.
	 */
	protected Throwable error;

	protected MasterQuestionsTask(RegisterQuestionsFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the request starts, so the owner can show its busy state;
		// deliver() undoes it with hideProgress().
		owner.showProgress();
	}

	@Override
	protected RequestResult doInBackground(Void... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(RequestResult result) {
		deliver(result);
	}

	protected RequestResult request(Void... params) {
		RequestResult requestResult = null;
		try {
			MasterQuestionsRequest request = new MasterQuestionsRequest(owner.enrollRequest.getEncodedUserId());
			requestResult = request.executeRequest();
		} catch (Throwable e) {
			error = e;
		}
		return requestResult;
	}

	protected void deliver(RequestResult result) {
		owner.hideProgress();
		final MasterQuestionsRetry callback = new MasterQuestionsRetry(this);
		if (owner.processRequestError(error, result, callback)) {
			return;
		}

		java.util.List<MasterQuestionsResponseData> responseList = CommonUtils.getJsonParser().fromJson(
				result.mMessage, new MasterQuestionsType(this).getType());
		// Null or empty parse output becomes an internal error with a retry offer, so
		// showQuestions never gets an empty list.
		if (responseList == null || responseList.isEmpty()) {
			owner.showErrorWithCallback(owner.getString(R.string.internal_error), callback);
			return;
		}

		owner.showQuestions(responseList);
		// Kept on the shared enroll request so the list outlives this task.
		owner.enrollRequest.questions = responseList;
	}
}
