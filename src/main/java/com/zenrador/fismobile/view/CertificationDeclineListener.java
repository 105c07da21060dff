package com.zenrador.fismobile.view;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.Callback;

class CertificationDeclineListener implements Callback {

	final ClaimSubmitPreviewFragment fragment;

	CertificationDeclineListener(ClaimSubmitPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		// The abandon prompt appears only when FisApplication.isPhone() is true; otherwise
		// declining just closes the dialog.
		if (FisApplication.isPhone()) {
			fragment.showAbandonDialog();
		}

		fragment.certificationDialog.dismiss();
		fragment.certificationDialog = null;
	}
}
