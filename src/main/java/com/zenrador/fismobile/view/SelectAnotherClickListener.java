/*
 * Click handler for choosing a different picture: it saves the phrase typed so far into the enroll
 * request and opens the picture category list, where PersonalPhraseFragment can later restore the
 * phrase.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.View;

import com.zenrador.util.CommonUtils;

class SelectAnotherClickListener implements View.OnClickListener {
	final PersonalPhraseFragment fragment;

	SelectAnotherClickListener(PersonalPhraseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = this.fragment.createEnrollInfoBundle();
		String phrase = CommonUtils.getText(fragment.phraseEdit);
		this.fragment.enrollRequest.Phrase = phrase;
		this.fragment.getBaseActivity().showPictureList(bundle);
	}
}
