/*
 * Runs when the user chooses to retry, sending a new site key request from the same fragment.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class SiteKeyRetryCallback implements Callback {
    final SiteKeyResponseRunnable siteKeyResponse;

    SiteKeyRetryCallback(SiteKeyResponseRunnable siteKeyResponse1) {
        siteKeyResponse = siteKeyResponse1;
    }

    @Override
    public void run() {
        siteKeyResponse.siteKeyCallback.fragment.requestSiteKey();
    }
}
