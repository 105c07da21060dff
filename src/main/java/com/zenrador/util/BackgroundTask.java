/*
 * Runs CommonUtils.refreshData on an AsyncTask worker thread, with no parameters, progress or
 * result.
 */
package com.zenrador.util;

import android.os.AsyncTask;

public  class BackgroundTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        CommonUtils.refreshData();
        return null;
    }
}
