/*
 * Callback whose run() does nothing, for use wherever a Callback is required but no action should
 * follow.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class SecureLogonNoOpCallback implements Callback {
    final SecureLogonFragmentActivity activity;

    SecureLogonNoOpCallback(SecureLogonFragmentActivity secureLogonFragmentActivity) {
        this.activity = secureLogonFragmentActivity;
    }

    @Override
    public void run() {
    }
}
