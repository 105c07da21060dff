/*
 * Shows a summary of the pending enrollment and lets the user submit it or go back to edit parts
 * of it. The summary holds the picture, name, email, phrase, and the chosen questions with their
 * answers. Three link spans switch the request to edit mode and open the picture, questions or
 * personal info screen. Continue starts an EnrollSubmitTask, which shares savedPassword and
 * enrollRequest with this fragment.
 */
package com.zenrador.fismobile.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.ChallengeQs;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.List;

public class RegisterPreviewFragment extends RegisterFragment {
	/**
	 * Filled from the phone or tablet preview layout in onViewInflated; populateQuestions and
	 * addQuestionView need it set.
	 */
	protected LinearLayout questionsLayout;
	private ViewGroup previewLayout;
	/**
	 * Set by EnrollSubmitTask from a non-empty password before sending, and copied into the fresh
	 * request data after a successful submit.
	 */
	String savedPassword;

	@Override
	protected int getLayoutId() {
		return R.layout.register_preview;
	}
	
	@Override
	protected void onContinue() {
		// Each press starts a new task; the submit retry callback also comes back through here.
		new EnrollSubmitTask(this).execute();
	}

	@Override
	protected void onViewInflated(View rootView, LayoutInflater inflater) {
		showErrorCode(R.string.secure_authentication_setup);
		// Runs before any field of enrollRequest is read below.
		loadEnrollInfo();

		previewLayout = (ViewGroup) rootView.findViewById(R.id.preview_layout);
		// Cleared first so that inflating the view again does not stack a second preview.
		previewLayout.removeAllViews();
		View previewView;
		// The phone layout is chosen when isPhone returns true; otherwise the tablet layout is
		// used.
		if (FisApplication.isPhone()) {
			previewView = inflater.inflate(R.layout.register_preview_phone,
					null);
		} else {
			previewView = inflater.inflate(R.layout.register_preview_tablet,
					null);
		}
		assert previewView != null;
		questionsLayout = (LinearLayout) previewView
				.findViewById(R.id.questionsLayout);
		previewLayout.addView(previewView);

		final TextView changePicture = (TextView) rootView
				.findViewById(R.id.change_picture);
		final TextView changeQuestions = (TextView) rootView
				.findViewById(R.id.chage_questions);
		final TextView changePersonalInfo = (TextView) rootView
				.findViewById(R.id.change_personal_info);

		makeLink(changePicture, new ChangePictureSpan(this));
		makeLink(changeQuestions, new ChangeQuestionsSpan(this));
		makeLink(changePersonalInfo, new ChangePersonalInfoSpan(this));

		// Dereferences enrollRequest.SelectImage, so a picture must already be chosen when this
		// screen opens.
		Bitmap icon = CommonUtils
				.decodeBitmap(enrollRequest.SelectImage.ImageStream);
		final ImageView imageView = (ImageView) rootView
				.findViewById(R.id.user_icon);
		imageView.setImageBitmap(icon);

		final TextView firstName = (TextView) rootView
				.findViewById(R.id.first_name_text);
		final TextView lastName = (TextView) rootView
				.findViewById(R.id.last_name_text);
		final TextView email = (TextView) rootView
				.findViewById(R.id.email_text);
		final TextView phraseText = (TextView) rootView
				.findViewById(R.id.secretPhraseView);

		firstName.setText(enrollRequest.FirstName);
		lastName.setText(enrollRequest.LastName);
		email.setText(enrollRequest.Email);
		phraseText.setText(enrollRequest.Phrase);

		// Runs last, after questionsLayout has been set above.
		populateQuestions();
	}

	/**
	 * Turns the whole text of a view into one clickable span, so a 14-character label gets a span
	 * from 0 to 14. The link movement method is what delivers touches on the span to its onClick.
	 */
	protected void makeLink(TextView textView, ClickableSpan spanned) {
		assert textView != null;
		final String string = CommonUtils.getText(textView);
		final SpannableString sp = new SpannableString(string);
		sp.setSpan(spanned, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sp);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	protected void addQuestionView(ChallengeQs challenge) {
		ViewGroup questionItem = (ViewGroup) getLayoutInflater(
				(Bundle) null).inflate(R.layout.register_preview_question_item,
				null);
		assert questionItem != null;

		TextView question = (TextView) questionItem
				.findViewById(R.id.question);
		question.setText(challenge.QuestionString);

		TextView answer = (TextView) questionItem.findViewById(R.id.answer);
		answer.setText(challenge.UserAnswer);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Five units converted through UiUtils.toPixels give the spacing above and below each row.
		layoutParams.topMargin = (int) UiUtils.toPixels(getActivity(), 5.0F);
		layoutParams.bottomMargin = (int) UiUtils.toPixels(getActivity(), 5.0F);
		questionsLayout.addView(questionItem, layoutParams);
	}

	protected void populateQuestions() {
		// Removing existing rows first means calling this again redraws the list instead of
		// appending; a null or empty list leaves it empty.
		questionsLayout.removeAllViews();

		final List<ChallengeQs> challenges = enrollRequest.ChallengeQs;
		if (challenges != null && !challenges.isEmpty()) {
			for (final ChallengeQs challenge : challenges) {
				addQuestionView(challenge);
			}
		}
	}

}
