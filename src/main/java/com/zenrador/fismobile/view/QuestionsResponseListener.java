/*
 * Receives the KBA questions result and posts a QuestionsResultRunnable to the question fragment's
 * UI thread to process it.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class QuestionsResponseListener implements RequestCallback {
	final RegisterKbaQuestionFragment fragment;

	QuestionsResponseListener(RegisterKbaQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResult(RequestResult result) {
		fragment.postOnUiThread(new QuestionsResultRunnable(this, result));
	}
}
