/*
 * Applies a receipt-file result on the UI thread: hides progress, lets CommonUtils handle common
 * errors, then passes a matching result to the cached receipt viewer.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class ResultUiRunnable implements Runnable {

	final ReceiptFileCallback callback;
	final RequestResult result;

	ResultUiRunnable(ReceiptFileCallback claimresultcallback,
			RequestResult requestresult) {
		callback = claimresultcallback;
		result = requestresult;
	}

	@Override
	public void run() {
		callback.owner.hideProgress();
		if (!CommonUtils.handleCommonError(callback.owner, result)) {
			// Only accept the answer to the most recent request
			if (result.mSuccess
					&& result.mAdditionalInfo instanceof Integer
					&& ((Integer) result.mAdditionalInfo).intValue() == callback.requestId) {
				// If the viewer is no longer cached, the result is dropped.
				ReceiptImageFragment receiptFragment = (ReceiptImageFragment) callback.owner
						.getCachedFragment("RECEIPT_VIEW_ONLY_FRAGMENT");
				if (receiptFragment != null)
					receiptFragment.handleImageResult(result);
				System.gc();
			} else {
				// Failures and successful answers for an older request id both end here: an error
				// dialog, then the top fragment is removed.
				callback.owner.showErrorDialog(CommonUtils.getErrorMessage(result));
				callback.owner.removeTopFragment();
			}
		}
	}

}
