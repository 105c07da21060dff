/*
 * Restart action of the wrong-answer dialog: resets the question index and collected answers, then
 * requests a new set of KBA questions with the stored user info.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class RestartCallback implements Callback {
	final RegisterKbaQuestionFragment fragment;

	RestartCallback(RegisterKbaQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.currentIndex = 0;
		fragment.challengeAnswers.clear();

		fragment.questionsListener = new QuestionsResponseListener(fragment);
		fragment.requestKbaQuestions(fragment.userinfo, fragment.questionsListener);
	}
}
