package com.zenrador.fismobile.view;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener {

	final ClaimAddFragment owner;

	ActionClickListener(ClaimAddFragment claimaddfragment) {
		owner = claimaddfragment;
	}

	/**
	 * Forwards any click to the owner's host update.
	 */
	@Override
	public void onClick(View view) {
		owner.notifyHostUpdated();
	}

}
