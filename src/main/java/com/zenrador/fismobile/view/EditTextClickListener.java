/*
 * Click handler that forwards every click on a QuestionsEditText to that field's tooltip, passing
 * the clicked view along.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class EditTextClickListener implements View.OnClickListener {
    final QuestionsEditText editText;

    EditTextClickListener(QuestionsEditText questionsEditText) {
        editText = questionsEditText;
    }

    @Override
    public void onClick(View view) {
        editText.tooltip.handleClick(view);
    }
}
