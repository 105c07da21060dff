package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

/**
 * Retry action: repeats the site key request.
 */
class SiteKeyRetryCallback2 implements Callback {
    final SiteKeyResultRunnable runnable;

    SiteKeyRetryCallback2(SiteKeyResultRunnable runnableVar) {
        runnable = runnableVar;
    }

    public void run() {
        runnable.listener.fragment.requestSiteKey();
    }
}
