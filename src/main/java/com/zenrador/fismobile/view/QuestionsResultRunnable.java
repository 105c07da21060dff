/*
 * Handles the KBA questions result on the UI thread: errors are shown with a retry, and a
 * successful body is parsed into the fragment's question list before the first question is
 * displayed.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class QuestionsResultRunnable implements Runnable {
	final QuestionsResponseListener questionsListener;
	final RequestResult result;

	QuestionsResultRunnable(QuestionsResponseListener questionsListener,
			RequestResult result) {
		super();
		this.questionsListener = questionsListener;
		this.result = result;
	}

	@Override
	public void run() {
		if (CommonUtils.handleCommonError(questionsListener.fragment.getBaseActivity(),
				result)) {
			questionsListener.fragment.hideProgress();
		} else if (!result.mSuccess) {
			String message = questionsListener.fragment.getErrorMessage(result);
			questionsListener.fragment.showErrorWithCallback(message,
					new RetryQuestionsCallback(this));
			questionsListener.fragment.hideProgress();
		} else {
			try {
				questionsListener.fragment.questions = questionsListener.fragment
						.parseQuestions(result.mMessage);
				// Resetting the index to 0 makes showQuestion start from the first question and
				// clear any earlier answers.
				questionsListener.fragment.currentIndex = 0;
				questionsListener.fragment.showQuestion();
			} catch (Exception ex) {
				CommonUtils
						.logError(questionsListener.fragment.tag, "", ex);
				questionsListener.fragment
						.getBaseActivity()
						.showErrorDialog(questionsListener.fragment
								.getString(R.string.internal_error));
			} finally {
				questionsListener.fragment.hideProgress();
			}
		}
	}
}
