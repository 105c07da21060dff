/*
 * Link span on the preview screen: a click builds the enrollment bundle, puts the request in edit
 * mode and opens the questions screen, where any mode other than create sends continue back to the
 * preview.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenrador.transport.EnrollRequestData;

class ChangeQuestionsSpan extends ClickableSpan {
	final RegisterPreviewFragment fragment;

	ChangeQuestionsSpan(RegisterPreviewFragment fragment) {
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
		fragment.getBaseActivity().showQuestions(bundle);
	}
}
