/*
 * Picker helper that stores the chosen index in owner.claimantSelection before the base
 * selectAndDismiss runs, so ClaimantPickerClickListener reopens with that index.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.widget.Button;

import com.zenrador.fismobile.PickerDialogHelper;

class ClaimantPickerHelper extends PickerDialogHelper {

	final ClaimAddFragment owner;

	ClaimantPickerHelper(ClaimAddFragment claimaddfragment, Context context,
			Button button, String s) {
		super(context, button, s);
		owner = claimaddfragment;
	}

	@Override
	public void selectAndDismiss(int i) {
		owner.claimantSelection = i;
		super.selectAndDismiss(i);
	}

}
