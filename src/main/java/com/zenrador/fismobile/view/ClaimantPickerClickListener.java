/*
 * Click handler that opens the owner's claimant picker with the list given at construction;
 * owner.claimantSelection is read at each click, so it carries the latest choice stored by
 * ClaimantPickerHelper.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import java.util.List;

class ClaimantPickerClickListener implements android.view.View.OnClickListener {

	final List claimants;
	final ClaimAddFragment owner;

	ClaimantPickerClickListener(ClaimAddFragment claimaddfragment, List list) {
		owner = claimaddfragment;
		claimants = list;
	}

	@Override
	public void onClick(View view) {
		owner.showClaimantPicker(owner.claimantPicker, claimants,
				owner.claimantSelection);
	}

}
