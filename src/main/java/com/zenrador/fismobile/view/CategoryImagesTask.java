/*
 * Fetches the images of the chosen category for the enrolling user and lays them out in
 * PictureSelectionFragment. request() runs from doInBackground, passes the category key and a
 * count of 20, and stores any thrown failure in error instead of propagating it. deliver() runs on
 * the UI thread and hides progress. It passes failures to processRequestError with a
 * CategoryImagesRetry, then parses the JSON message into FakeUserSelectImage items and calls
 * populateImages.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;

import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.FakeUserSelectImage;
import com.zenrador.transport.RandomImagesCategoryRequest;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.util.List;

public class CategoryImagesTask extends AsyncTask<Void, Void, RequestResult> {
	final PictureSelectionFragment owner;
	private Throwable error;

	protected CategoryImagesTask(PictureSelectionFragment owner) {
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
			final int maxRequestCount = 20;
			// CatnamesResponse is read without a null check; an exception here is caught below and
			// reported through error.
			RandomImagesCategoryRequest request = new RandomImagesCategoryRequest(
					owner.enrollRequest.getEncodedUserId(),
					owner.enrollRequest.CatnamesResponse.CatKey,
					maxRequestCount);
			result = request.executeRequest();
		} catch (Throwable e) {
			error = e;
		}

		return result;
	}

	protected void deliver(RequestResult result) {

		owner.hideProgress();

		final CategoryImagesRetry callback = new CategoryImagesRetry(this);
		if (owner.processRequestError(error, result, callback)) {
			return;
		}

		List<FakeUserSelectImage> imageList = CommonUtils.getJsonParser().fromJson(result.mMessage,
				new CategoryImagesType(this).getType());
		// A null or empty parse result becomes an internal error with the same retry, so
		// populateImages never receives an empty list.
		if (imageList == null || imageList.isEmpty()) {
			owner.showErrorWithCallback(owner.getString(R.string.internal_error), callback);
			return;
		}

		owner.populateImages(imageList);
	}
}
