/*
 * Loads the picture category names for the enrolling user in the background and lists them in
 * PictureCategoryFragment. onPreExecute shows progress, and doInBackground calls request(), which
 * stores any failure in the error field instead of throwing. onPostExecute then hands the result
 * to deliver() on the UI thread. deliver() hides progress, lets the fragment handle request errors
 * with a CategoriesRetry, parses the JSON message into CatnamesResponse items and populates the
 * list.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.CatnamesResponse;
import com.zenrador.transport.CategoryNamesRequest;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.util.List;

public class CategoriesTask extends AsyncTask<Void, Void, RequestResult> {
	final PictureCategoryFragment owner;
	/**
	 * Written on the worker thread by request() and read by deliver(); it stays null when the
	 * request did not throw.
	 */
	private Throwable error;

	protected CategoriesTask(PictureCategoryFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		owner.showProgress();
	}

	@Override
	protected RequestResult doInBackground(Void... v) {
		return request(v);
	}

	@Override
	protected void onPostExecute(RequestResult result) {
		deliver(result);
	}

	protected RequestResult request(Void... v) {
		RequestResult result = null;
		try {
			CategoryNamesRequest request = new CategoryNamesRequest(owner.enrollRequest.getEncodedUserId());
			result = request.executeRequest();
		} catch (Throwable e) {
			error = e;
		}

		return result;
	}

	protected void deliver(RequestResult result) {
		owner.hideProgress();

		final CategoriesRetry callback = new CategoriesRetry(this);
		// A true return means the fragment has dealt with the error, possibly offering the retry
		// callback, so parsing stops here.
		if (owner.processRequestError(error, result, callback)) {
			return;
		}

		java.util.List<CatnamesResponse> responseList = CommonUtils.getJsonParser().fromJson(result.mMessage,
				new CategoriesType(this).getType());
		// A null or empty parse result is shown as an internal error with the same retry, so
		// populate() never gets an empty list.
		if (responseList == null || responseList.isEmpty()) {
			owner.showErrorWithCallback(owner.getString(R.string.internal_error), callback);
			return;
		}

		// The cast selects the getLayoutInflater(Bundle) overload, and no saved state is passed.
		LayoutInflater inflater = owner.getLayoutInflater((Bundle) null);
		owner.populate(inflater, responseList);
	}
}
