/*
 * Passes every focus change, whatever view sent it, to CommonUtils.updateFocusState for the
 * owner's amountEditor, boxing the flag as Boolean.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.CommonUtils;

class FocusStateListener implements android.view.View.OnFocusChangeListener {

	final ClaimAddFragment owner;

	FocusStateListener(ClaimAddFragment claimaddfragment) {
		owner = claimaddfragment;
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		CommonUtils.updateFocusState(owner.amountEditor, Boolean.valueOf(flag));
	}

}
