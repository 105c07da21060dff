/*
 * Closes the abandon prompt when its NO button is pressed: it dismisses any open certification and
 * abandon dialogs, then clears only the fragment's abandon-dialog field.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class AbandonCancelListener implements Callback {

	final ClaimSubmitPreviewFragment fragment;

	AbandonCancelListener(ClaimSubmitPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.certificationDialog != null) {
			fragment.certificationDialog.dismiss();
		}

		if (fragment.abandonDialog != null) {
			fragment.abandonDialog.dismiss();
			fragment.abandonDialog = null;
		}
	}
}
