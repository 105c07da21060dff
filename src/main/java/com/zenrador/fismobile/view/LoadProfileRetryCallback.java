/*
 * Retry action for a failed profile load. It starts a fresh LoadProfileTask for the same fragment,
 * because an AsyncTask instance can execute only once.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class LoadProfileRetryCallback implements Callback
{
    final LoadProfileTask task;

    LoadProfileRetryCallback(final LoadProfileTask t) {
        task = t;
    }

    @Override
    public void run()
    {
        LoadProfileTask newTask = new LoadProfileTask(task.fragment);
        newTask.execute();
    }
}
