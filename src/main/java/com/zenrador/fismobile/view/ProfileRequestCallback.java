/*
 * Receives a request result and hands a ResultReporter built from this callback and that result to
 * the activity's UI thread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.ProfileItem;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class ProfileRequestCallback implements RequestCallback {
    final ProfileFragmentActivity activity;
    final ProfileItem profile;

    ProfileRequestCallback(ProfileFragmentActivity activity, ProfileItem profile) {
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public void onResult(RequestResult result) {
        // runOnUiThread runs the reporter at once when already on the UI thread, and queues it
        // otherwise.
        activity.runOnUiThread(new ResultReporter(this, result));
    }
}
