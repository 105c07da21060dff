/*
 * Callback that keeps a string given at construction and, when run, starts registration on the
 * activity with that string.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class SecureLogonStringCallback implements Callback {
    final SecureLogonFragmentActivity activity;
    /**
     * Not final, so the string passed to startRegistration can be replaced after construction.
     */
    String input;

    SecureLogonStringCallback(SecureLogonFragmentActivity activity, String input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void run() {
        activity.startRegistration(this.input);
    }
}
