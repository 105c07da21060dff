/*
 * Retries the logon by starting a new LogonTask for the same fragment, because an AsyncTask
 * instance runs only once.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class LogonRetryCallback implements Callback {
    final LogonTask task;

    LogonRetryCallback(LogonTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new LogonTask(task.fragment).execute(new Void[]{});
    }
}
