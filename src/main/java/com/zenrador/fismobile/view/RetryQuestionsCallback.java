/*
 * Retry action shown when the KBA questions request fails; it calls the fragment's retry method,
 * which runs onContinue.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class RetryQuestionsCallback implements Callback {
	final QuestionsResultRunnable parent;

	RetryQuestionsCallback(QuestionsResultRunnable parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.questionsListener.fragment.retry();
	}
}
