package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Button click hides the keyboard before the sign-in attempt, in that order.
 */
class SignInButtonClickListener implements View.OnClickListener {

	final SignInKeyFragment owner;


	SignInButtonClickListener(final SignInKeyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		owner.hideKeyboard();
		owner.submitPassword();
	}
}
