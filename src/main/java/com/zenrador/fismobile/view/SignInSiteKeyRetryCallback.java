/*
 * Retry action from the site key error dialog. It calls requestSiteKey again through the runnable
 * and listener that received the failure.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class SignInSiteKeyRetryCallback implements Callback {
    final SiteKeyResultRunnable runnable;

    SignInSiteKeyRetryCallback(SiteKeyResultRunnable runnableVar) {
        runnable = runnableVar;
    }

    public void run() {
        runnable.listener.fragment.requestSiteKey();
    }
}
