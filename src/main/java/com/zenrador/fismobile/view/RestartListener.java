/*
 * Restart action after an incorrect answer that resets the question index and collected answers.
 * It then requests a fresh set of questions with the saved user info through a new callback.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class RestartListener implements Callback {
    final KbaQuestionFragment fragment;

    RestartListener(KbaQuestionFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void run() {
        this.fragment.questionIndex = 0;
        this.fragment.answers.clear();
        this.fragment.challengeCallback = new QuestionsResultCallback(this.fragment);
        this.fragment.requestKbaQuestions(this.fragment.userInfo, this.fragment.challengeCallback);
    }
}
