/*
 * Receives the result of the KBA answers request and posts an AuthResultRunnable to the question
 * fragment's UI thread to process it.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class AuthResponseListener implements RequestCallback {
	final RegisterKbaQuestionFragment fragment;

	AuthResponseListener(RegisterKbaQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResult(RequestResult result) {
		fragment.postOnUiThread(new AuthResultRunnable(this, result));
	}
}
