/*
 * Retry action for a failed user-info load. It starts a fresh LoadUserInfoTask for the same
 * fragment, since an AsyncTask runs only once.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class LoadUserInfoRetryCallback implements Callback
{
    final LoadUserInfoTask task;

    LoadUserInfoRetryCallback(final LoadUserInfoTask t) {
        task = t;
    }

    @Override
    public void run()
    {
        LoadUserInfoTask newTask = new LoadUserInfoTask(task.fragment);
        newTask.execute();
    }
}
