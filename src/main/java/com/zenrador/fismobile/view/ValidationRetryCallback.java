/*
 * Retries after a failure while handling a site key reply, by clearing the message and running the
 * fragment's full continue flow again.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class ValidationRetryCallback implements Callback {
    final RegisterSiteKeyResultHandler task;

    ValidationRetryCallback(RegisterSiteKeyResultHandler task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.fragment.hideMessage();
        task.owner.fragment.onContinue();
    }
}
