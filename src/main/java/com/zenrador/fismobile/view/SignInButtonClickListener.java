package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Button click calls prepareSubmit before the sign-in attempt, in that order.
 */
class SignInButtonClickListener implements View.OnClickListener {

	final SignInKeyFragment owner;


	SignInButtonClickListener(final SignInKeyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		owner.prepareSubmit();
		owner.openVersionNotSupported();
	}
}
