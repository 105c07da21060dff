/*
 * Link span on the preview screen: a click builds the enrollment bundle, then switches the shared
 * request to edit mode and opens the email screen with that bundle.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenrador.transport.EnrollRequestData;

class ChangePersonalInfoSpan extends ClickableSpan {
	final RegisterPreviewFragment fragment;

	ChangePersonalInfoSpan(RegisterPreviewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = fragment.createEnrollInfoBundle();
		/**
		 * Mark the enrollment as being edited from the preview.
		 */
		fragment.enrollRequest.mode = EnrollRequestData.MODE_EDIT;
		fragment.getBaseActivity().showEmail(bundle);
	}
}
