package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Receipt click opens the photo source dialog.
 */
class ReceiptPickerClickListener3 implements View.OnClickListener {

	final TransactionDetailsFragment owner;

	ReceiptPickerClickListener3(final TransactionDetailsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.showPhotoDialog();
	}
}
