/*
 * Treats the keyboard's Go action on the password field as a submit, hiding the keyboard and
 * calling submitPassword; it returns true only then, so every other action is left to default
 * handling.
 */
package com.zenrador.fismobile.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {

	final SignInKeyFragment owner;


	PasswordEditorActionListener(final SignInKeyFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		boolean handled = false;

		if (actionId == EditorInfo.IME_ACTION_GO) {
			owner.hideKeyboard();
			owner.submitPassword();
			handled = true;
		}

		return handled;
	}
}
