package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

/**
 * Retry clears the message and reruns the full form submit, including validation.
 */
class ValidationRetryCallback implements Callback {
    final SiteKeyResultHandler2 task;

    ValidationRetryCallback(SiteKeyResultHandler2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.fragment.hideMessage();
        task.owner.fragment.onContinue();
    }
}
