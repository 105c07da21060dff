/*
 * Runs on the certification dialog's accept button: it starts the claim submission, then dismisses
 * the dialog and clears the fragment's reference to it.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class CertificationAcceptListener implements Callback {

	final ClaimSubmitPreviewFragment fragment;

	CertificationAcceptListener(ClaimSubmitPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.submitClaim();

		fragment.certificationDialog.dismiss();
		fragment.certificationDialog = null;
	}
}
