package com.zenrador.fismobile.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the password pair on every change, so the password hints follow the typing.
 */
class PasswordWatcher implements TextWatcher {
    /**
     * Both fields are read from the fragment, so one watcher instance can be attached to either
     * field.
     */
    final RegisterUnPwdFragment fragment;

    PasswordWatcher(RegisterUnPwdFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields exist once the watchers are added; the same trimmed texts as the form check.
        fragment.validatePasswords(fragment.passwordEditText.getText().trim(),
                fragment.confirmPasswordEditText.getText().trim());
    }
}
