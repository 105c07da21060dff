/*
 * Callback that returns the held secure logon activity to its main logon screen by calling
 * showMainLogon() when run.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class SecureLogonRefresh implements Callback {
    final SecureLogonFragmentActivity activity;

    SecureLogonRefresh(SecureLogonFragmentActivity secureLogonFragmentActivity) {
        this.activity = secureLogonFragmentActivity;
    }

    @Override
    public void run() {
        activity.showMainLogon();
    }
}
