/*
 * Runs BaseActivity.releaseIfBackground on a Timer thread; onPause schedules it 500 ms after
 * pausing.
 */
package com.zenrador.fismobile;

import java.util.TimerTask;

class ActivityPauseTask extends TimerTask {
    final BaseActivity activity;

    ActivityPauseTask(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public void run() {
        activity.releaseIfBackground();
    }
}
