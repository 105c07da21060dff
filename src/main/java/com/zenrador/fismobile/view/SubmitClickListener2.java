package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Submit does not send at once; it opens the certification dialog first.
 */
class SubmitClickListener2 implements View.OnClickListener {

	final ClaimPreviewFragment2 fragment;

	SubmitClickListener2(ClaimPreviewFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.showCertificationDialog();
	}

}
