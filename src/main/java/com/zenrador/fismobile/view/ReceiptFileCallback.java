/*
 * Request callback for receipt downloads that reposts each result to the activity's UI thread
 * through ResultUiRunnable; requestId holds the latest id set by requestReceiptFile.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class ReceiptFileCallback implements RequestCallback {

	int requestId;
	final ClaimsNavigationActivity owner;

	ReceiptFileCallback(ClaimsNavigationActivity claimsnavigationfragment) {
		owner = claimsnavigationfragment;
	}

	@Override
	public void onResult(RequestResult requestresult) {
		owner.runOnUiThread(new ResultUiRunnable(this, requestresult));
	}

}
