package com.zenrador.fismobile.view;

import android.view.View;

import java.util.List;

class ReceiptPickerClickListener implements android.view.View.OnClickListener {

	final List receipts;
	final ClaimAddFragment owner;

	ReceiptPickerClickListener(ClaimAddFragment claimaddfragment, List list) {
		owner = claimaddfragment;
		receipts = list;
	}

	/**
	 * Reopens the claimant picker over the same list, preselecting the last choice.
	 */
	@Override
	public void onClick(View view) {
		owner.showClaimantPicker(owner.claimantPicker, receipts,
				owner.claimantSelection);
	}

}
