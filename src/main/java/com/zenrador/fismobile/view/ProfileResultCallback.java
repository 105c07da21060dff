/*
 * Callback for the profile request: it moves each result onto the activity's UI thread, where
 * ProfileResultHandler updates the screen.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class ProfileResultCallback implements RequestCallback {
    final ProfileFragmentActivity activity;

    ProfileResultCallback(ProfileFragmentActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void onResult(RequestResult result) {
        activity.runOnUiThread(new ProfileResultHandler(this, result));
    }
}
