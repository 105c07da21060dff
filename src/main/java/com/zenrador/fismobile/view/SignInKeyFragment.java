/*
 * Shows the site image and phrase from a SiteKey, takes a password and sends it with sendRequest;
 * the sign-in button and the keyboard's Go action both call submitPassword. Failures reported
 * through the ErrorListener hide progress and show a fading-in error text, while input that is
 * blank after trimming is rejected before any request.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.ErrorInfo;
import com.zenrador.data.SiteKey;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.ErrorListener;
import com.zenefits.fismobile.R;

public class SignInKeyFragment extends SecureLogonFragment implements ErrorListener {

	private ImageView siteImageView;
	private EditText passwordInput;
	private TextView phraseView;
	private TextView errorTextView;

	/**
	 * Registers this fragment as the error listener for the request; if sending throws, progress
	 * is hidden and an internal error is shown instead.
	 */
	final void submitPassword() {
		getBaseActivity().hideKeyboard();
		showProgress();

		// The keyboard is hidden and progress shown before validation, so they
		// happen even when the password is rejected.
		final CharSequence passwordText = passwordInput.getText();
		assert passwordText != null;
		final String password = passwordText.toString();

		// Whitespace-only input such as "   " trims to empty, so no request is sent and progress
		// is hidden again.
		if (TextUtils.isEmpty(password.trim())) {
			showStringMessage(R.string.enter_non_empty_password);
			hideProgress();
		} else {
			try {
				sendRequest(password, getBaseActivity().shouldSaveOnlineId(), this);
			} catch(final Exception e) {
				CommonUtils.logError(tag, "Error while sending SignInKeyRequest", e);
				hideProgress();
				showInternalError();
			}
		}
	}

	/**
	 * Prefers the key passed in the arguments over the activity's; with neither, image and phrase
	 * keep their layout defaults. The arguments must be non-null.
	 */
	private void loadSiteKey(final Bundle arguments) {
		SiteKey siteKey = (SiteKey) arguments.getSerializable("siteKey");
		if (siteKey == null) {
			siteKey = getBaseActivity().getSiteKey();
		}

		if (siteKey != null) {
			siteImageView.setImageBitmap(CommonUtils.decodeImage(siteKey.SiteImage));
			phraseView.setText(siteKey.Phrase);
		}
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.getSignInKeyLayout();
	}

	@Override
	protected void onViewInflated(final View view, final LayoutInflater inflater) {
		view.findViewById(R.id.btn_key_signin).setOnClickListener(new SignInButtonClickListener(this));

		siteImageView = (ImageView) view.findViewById(R.id.iv_site_image);
		passwordInput = (EditText) view.findViewById(R.id.et_password);
		if (ConfigConstants.devModeEnabled) {
			passwordInput.setText(ConfigConstants.sessionToken);

		}
		passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
		errorTextView = (TextView) view.findViewById(R.id.signin_key_incorrect_password);
		phraseView = (TextView) view.findViewById(R.id.tv_phrase);

		// Runs after the views are looked up, since it writes into them.
		loadSiteKey(getArguments());
	}

	@Override
	public void onError(final ErrorInfo info) {
		hideProgress();
		showPasswordError(CommonUtils.getErrorMessage(info.mThrowable));
	}

	/**
	 * Show error message.
	 * 
	 * @param message -
	 *            information to be shown
	 */
	public void showPasswordError(final String message) {
		getBaseActivity().hideKeyboard();
		errorTextView.setText(Html.fromHtml(message));

		// The fade-in plays only when the text is first shown; later errors just replace the text.
		if (errorTextView.getVisibility() != View.VISIBLE) {
			final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
			assert animation != null;
			errorTextView.startAnimation(animation);
			errorTextView.setVisibility(View.VISIBLE);
		}
	}
}
