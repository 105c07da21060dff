/*
 * Calls CommonUtils.signOut on the activity. BaseActivity.showRetryDialog uses it as the negative
 * action, so declining a retry signs out.
 */
package com.zenrador.fismobile;

import com.zenrador.util.Callback;
import com.zenrador.util.CommonUtils;

class ActivityRetryCallback implements Callback {
    final BaseActivity activity;

    ActivityRetryCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void run() {
        CommonUtils.signOut(this.activity);
    }
}
