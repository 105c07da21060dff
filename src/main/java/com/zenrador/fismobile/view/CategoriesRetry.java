/*
 * Retry callback that starts a fresh CategoriesTask for the same fragment, because an AsyncTask
 * instance can be executed only once.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class CategoriesRetry implements Callback {
    final CategoriesTask task;

    CategoriesRetry(CategoriesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new CategoriesTask(task.owner).execute();
    }
}
