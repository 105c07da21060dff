/*
 * Callback that signs off through CommonUtils and then finishes the activity it was built with, in
 * that order.
 */
package com.zenrador.util;

import android.app.Activity;

final class SignOffFinishCallback implements Callback {
    final Activity activity;

    SignOffFinishCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonUtils.signOff(activity);
        activity.finish();
    }
}
