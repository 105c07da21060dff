/*
 * Click listener for one answer row of a KBA question; it passes that row's choice identifier to
 * the fragment's toggleChoice.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class ChoiceClickListener implements View.OnClickListener {
	final RegisterKbaQuestionFragment owner;
	final String choiceId;

	ChoiceClickListener(RegisterKbaQuestionFragment owner, String choiceId) {
		super();
		this.owner = owner;
		this.choiceId = choiceId;
	}

	@Override
	public void onClick(View v) {
		owner.toggleChoice(choiceId);
	}
}
