/*
 * Callback that, when run, sends the held SecureLogonFragmentActivity back to its main logon
 * screen through showMainLogon(), the same action SecureLogonRefresh takes.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class SecureLogonRetry implements Callback {
    final SecureLogonFragmentActivity activity;

    SecureLogonRetry(SecureLogonFragmentActivity secureLogonFragmentActivity) {
        this.activity = secureLogonFragmentActivity;
    }

    @Override
    public void run() {
        activity.showMainLogon();
    }
}
