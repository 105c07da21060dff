/*
 * Retry callback that runs a new CategoryImagesTask for the same fragment, because one AsyncTask
 * instance cannot be executed twice.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class CategoryImagesRetry implements Callback {
    final CategoryImagesTask task;

    CategoryImagesRetry(CategoryImagesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new CategoryImagesTask(task.owner).execute();
    }
}
