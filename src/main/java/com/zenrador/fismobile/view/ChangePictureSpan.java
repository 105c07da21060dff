/*
 * Link span on the preview screen: a click builds the enrollment bundle, puts the request in edit
 * mode and opens the picture list with the bundle.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenrador.transport.EnrollRequestData;

class ChangePictureSpan extends ClickableSpan {
	final RegisterPreviewFragment fragment;

	ChangePictureSpan(RegisterPreviewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = fragment.createEnrollInfoBundle();
		fragment.enrollRequest.mode = EnrollRequestData.MODE_EDIT;
		fragment.getBaseActivity().showPictureList(bundle);
	}
}
