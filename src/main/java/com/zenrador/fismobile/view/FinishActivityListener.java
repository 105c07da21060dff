/*
 * Positive-button callback for showConfirmAndFinish that restarts the session through CommonUtils
 * with the activity, then finishes that activity.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;
import com.zenrador.util.CommonUtils;

class FinishActivityListener implements Callback
{
    final BaseActivity activity;
    FinishActivityListener (final BaseActivity baseActivity)
    {
        this.activity = baseActivity;
    }
    @Override
    public void run ()
    {
        CommonUtils.restartSession(activity);
        activity.finish();

    }
}
