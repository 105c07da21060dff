package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Click handler for one answer row; it holds that row's choice id.
 */
class ChoiceClickListener implements View.OnClickListener {
	final KbaQuestionFragment2 owner;
	final String choiceId;

	ChoiceClickListener(KbaQuestionFragment2 owner, String choiceId) {
		super();
		this.owner = owner;
		this.choiceId = choiceId;
	}

	@Override
	public void onClick(View v) {
		owner.toggleChoice(choiceId);
	}
}
