/*
 * Retry callback that executes a new SelectImageTask for the same PersonalPhraseFragment, because
 * an AsyncTask instance runs only once.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class SelectImageRetry implements Callback {
    final SelectImageTask task;

    SelectImageRetry(SelectImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new SelectImageTask(task.owner).execute();
    }
}
