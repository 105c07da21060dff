/*
 * Retry action for a failed site-key request; it sends the site-key request again through the
 * fragment.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class SiteKeyErrorListener implements Callback {
    final SiteKeyResultHandler handler;

    SiteKeyErrorListener(SiteKeyResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.callback.fragment.requestSiteKey();
    }
}
