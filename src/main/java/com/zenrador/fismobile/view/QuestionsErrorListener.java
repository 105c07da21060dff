/*
 * Retry action for a failed questions request; it calls the fragment's resubmitAnswer, which
 * reruns its continue step.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class QuestionsErrorListener implements Callback {
    final QuestionsResultHandler handler;

    QuestionsErrorListener(QuestionsResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.callback.fragment.resubmitAnswer();
    }
}
