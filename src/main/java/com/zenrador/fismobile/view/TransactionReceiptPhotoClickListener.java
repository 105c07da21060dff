/*
 * Opens the receipt photo chooser on click; the fragment attaches it only when the transaction
 * allows receipt upload.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class TransactionReceiptPhotoClickListener implements View.OnClickListener {

	final TransactionDetailsFragment owner;

	TransactionReceiptPhotoClickListener(final TransactionDetailsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.showPhotoDialog();
	}
}
