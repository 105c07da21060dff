/*
 * Holds one answer choice id for its row, so a click on that row selects the choice in the
 * question fragment.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class AnswerClickListener implements View.OnClickListener {
    final KbaQuestionFragment fragment;
    final String choiceId;

    AnswerClickListener(KbaQuestionFragment fragment2, String str) {
        this.fragment = fragment2;
        this.choiceId = str;
    }

    @Override
    public void onClick(View view) {
        this.fragment.selectAnswer(this.choiceId);
    }
}
