/*
 * Fetches a batch of images for the enrolling user and shows one as the default site image in
 * PersonalPhraseFragment. request() runs on the worker thread, asks for a count of 10 and saves
 * any exception in error. deliver() runs on the UI thread and hides progress, then passes failures
 * to processRequestError with a SelectImageRetry. Otherwise it parses the JSON message into
 * FakeUserSelectImage items, displays the middle one and records it as the enroll request's
 * SelectImage.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;

import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.FakeUserSelectImage;
import com.zenrador.transport.RandomImagesRequest;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.util.List;

public class SelectImageTask extends AsyncTask<Void, Void, RequestResult> {
	final PersonalPhraseFragment owner;
	private Throwable error;

	protected SelectImageTask(PersonalPhraseFragment owner) {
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
			RandomImagesRequest request = new RandomImagesRequest(owner.enrollRequest.getEncodedUserId(), 10);
			result = request.executeRequest();
		} catch (Throwable e) {
			error = e;
		}

		return result;
	}

	protected void deliver(RequestResult result) {
		owner.hideProgress();

		final SelectImageRetry callback = new SelectImageRetry(this);
		if (owner.processRequestError(error, result, callback)) {
			return;
		}

		List<FakeUserSelectImage> imageList = CommonUtils.getJsonParser().fromJson(result.mMessage,
				new SelectImageType(this).getType());
		// A null or empty list is reported as an internal error with a retry, which also keeps
		// get(index) below in range.
		if (imageList == null || imageList.isEmpty()) {
			owner.showErrorWithCallback(owner.getString(R.string.internal_error), callback);
			return;
		}

		// Use the image in the middle of the list
		int index = imageList.size() / 2;
		// The index uses integer division: 10 images pick index 5, and a single image picks index
		// 0.
		FakeUserSelectImage selectImage = imageList.get(index);

		owner.showImage(selectImage.ImageStream);
		// Once stored, PersonalPhraseFragment finds SelectImage set on a later inflation and
		// redisplays it instead of starting this task again.
		owner.enrollRequest.SelectImage = selectImage;
	}
}
