package com.zenrador.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrador.data.Consts;

/**
 * Notes that the screen went off, so the next screen check (BaseActivity.checkScreenLock) signs the
 * user out.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only screen-off sets the flag. Other actions leave it as it is, and apply() writes it in
        // the background.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            context.getSharedPreferences(Consts.SCREEN_PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putBoolean(Consts.SCREEN_OFF, true).apply();
        }
    }
}
