/*
 * Runs on the abandon prompt's YES button: it sends the activity back to the claims list, then
 * dismisses any open dialogs, clearing only the certification-dialog field.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class AbandonConfirmListener implements Callback {

	final ClaimSubmitPreviewFragment fragment;

	AbandonConfirmListener(ClaimSubmitPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.getBaseActivity().showClaims();

		if (fragment.certificationDialog != null) {
			fragment.certificationDialog.dismiss();
			fragment.certificationDialog = null;
		}

		if (fragment.abandonDialog != null) {
			fragment.abandonDialog.dismiss();
		}
	}
}
