/*
 * Retry callback that creates and executes a new MasterQuestionsTask for the same
 * RegisterQuestionsFragment, because an AsyncTask instance runs only once.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class MasterQuestionsRetry implements Callback {
    final MasterQuestionsTask task;

    MasterQuestionsRetry(MasterQuestionsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new MasterQuestionsTask(task.owner).execute();
    }
}
