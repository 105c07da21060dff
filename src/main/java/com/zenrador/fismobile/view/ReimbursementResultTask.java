package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

/**
 * Hides progress first, and applies the reimbursement result only when the common handler did not
 * consume it.
 */
class ReimbursementResultTask implements Runnable {

	final TransactionDetailsFragment owner;
	final RequestResult result;

	ReimbursementResultTask(final TransactionDetailsFragment owner, final RequestResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		owner.hideProgress();

		if (!CommonUtils.handleCommonError(owner.getActivity(), result)) {
			if (!result.mSuccess) {
				// On failure the message stays unchanged, but details are still redrawn.
				owner.showStringMessage(R.string.error_while_loadingreimbursement_information);
			} else {
				owner.reimbursementMessage = result.mMessage;
			}

			owner.refreshDetails();
		}
	}
}
