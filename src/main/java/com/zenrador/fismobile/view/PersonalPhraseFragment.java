/*
 * Enrollment step where the user sees a site image and enters a personal phrase. On inflation it
 * loads enroll info, then either fetches an image with SelectImageTask or redisplays the one
 * already chosen. The select-another button saves the phrase and goes to the picture categories.
 * onContinue checks the trimmed phrase, stores it, and moves to the questions step in create mode
 * or to the preview otherwise.
 */
package com.zenrador.fismobile.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenrador.transport.EnrollRequestData;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

public class PersonalPhraseFragment extends RegisterFragment {

	private ImageView siteImage;
	/**
	 * Package-private so SelectAnotherClickListener can read the typed phrase.
	 */
	EditText phraseEdit;

	@Override
	protected int getLayoutId() {
		return R.layout.register_secure_step_one;
	}

	@Override
	protected void onContinue() {
		String phrase = this.phraseEdit.getText().toString().trim();
		// Input made only of whitespace trims to empty and is rejected here.
		if (TextUtils.isEmpty(phrase)) {
			showMessage(getString(R.string.please_enter_valid, getString(R.string.personal_phrase)));
			return;
		}

		this.enrollRequest.Phrase = phrase;
		Bundle arguments = createEnrollInfoBundle();

		if (EnrollRequestData.MODE_CREATE.equals(this.enrollRequest.mode)) {
			getBaseActivity().showQuestions(arguments);
		} else {
			getBaseActivity().showPreview(arguments);
		}
	}

	@Override
	protected void onViewInflated(View view, LayoutInflater inflater) {

		showErrorCode(R.string.secure_authentication_setup);

		this.siteImage = (ImageView) view.findViewById(R.id.iv_site_image);
		this.phraseEdit = (EditText) view.findViewById(R.id.personal_phrase_edit_text);

		// loadEnrollInfo runs before the SelectImage and Phrase checks below, which read
		// enrollRequest.
		loadEnrollInfo();

		View selectBtn = view.findViewById(R.id.select_another_btn);
		selectBtn.setOnClickListener(new SelectAnotherClickListener(this));

		// With no image chosen yet, SelectImageTask fetches a set, shows one and stores it in
		// enrollRequest.SelectImage.
		if (this.enrollRequest.SelectImage == null) {
			new SelectImageTask(this).execute();
		} else {
			showImage(this.enrollRequest.SelectImage.ImageStream);
			this.phraseEdit.setText(this.enrollRequest.Phrase);
		}

		// Puts back a phrase saved earlier, for example by SelectAnotherClickListener before it
		// left for the picture list.
		if (this.enrollRequest.Phrase != null) {
			this.phraseEdit.setText(this.enrollRequest.Phrase);
		}
	}

	protected void showImage(String imageStream) {
		Bitmap bitmap = CommonUtils.decodeBitmap(imageStream);
		siteImage.setImageBitmap(bitmap);
	}
}
