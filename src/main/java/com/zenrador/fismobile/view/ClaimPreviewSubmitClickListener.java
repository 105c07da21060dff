/*
 * Wired to the preview screen's SUBMIT button. A click only opens the certification dialog, and
 * submission waits for that dialog's accept button.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class ClaimPreviewSubmitClickListener implements View.OnClickListener {

	final ClaimSubmitPreviewFragment fragment;

	ClaimPreviewSubmitClickListener(ClaimSubmitPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.showCertificationDialog();
	}

}
