/*
 * Handles the questions request result on the UI thread. Results taken by the shared error handler
 * only hide progress, and an unsuccessful result shows its message with a retry action. A
 * successful result is parsed into the fragment's question list and the first question is shown. A
 * parse or display failure is logged and reported as an internal error.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class QuestionsResultHandler implements Runnable {
    final QuestionsResultCallback callback;
    final RequestResult result;

    QuestionsResultHandler(QuestionsResultCallback callback, RequestResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // The shared handler runs first, so the later branches only see results it did not take.
        if (CommonUtils.handleCommonError(this.callback.fragment.getBaseActivity(), this.result)) {
            this.callback.fragment.hideProgress();
            return;
        }

        if (this.result.mSuccess == false) {
            String message = this.callback.fragment.getErrorMessage(this.result);
            this.callback.fragment.showRetryDialog(message, new QuestionsErrorListener(this));
            this.callback.fragment.hideProgress();
            return;
        }
        try {
            this.callback.fragment.questions = this.callback.fragment.parseQuestions(this.result.mMessage);
            // The index is reset before display, so showQuestion clears any answers
            // left over.
            this.callback.fragment.questionIndex = 0;
            this.callback.fragment.showQuestion();
        } catch (Exception e) {
            CommonUtils.logError(this.callback.fragment.tag, "", e);
            this.callback.fragment.getBaseActivity().showErrorDialog(this.callback.fragment.getString(R.string.internal_error));
        } finally {
            // Progress is hidden on every path out of the try, whether the result succeeded or
            // failed.
            this.callback.fragment.hideProgress();
        }

    }
}
