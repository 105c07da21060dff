/*
 * Retries registration by running a new CreateUserTask with a request rebuilt from the fragment's
 * current form, since an AsyncTask instance executes only once.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.communication.CreateUserRequest;
import com.zenrador.util.Callback;

class CreateUserRetryCallback implements Callback {

    final private CreateUserTask task;

    CreateUserRetryCallback(CreateUserTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new CreateUserTask(task.fragment).execute(new CreateUserRequest[]{task.fragment.buildCreateUserRequest()});
    }

}
