/*
 * Date picker dialog tied to a ClaimAddFragment: flag true wires it to the fragment's
 * startDateWatcher, false to its endDateWatcher, and i, j, k go to the base unchanged.
 */
package com.zenrador.fismobile.view;

import android.content.Context;

import com.zenrador.fismobile.DatePickerDialog;

class ClaimDatePickerDialog extends DatePickerDialog {

	final ClaimAddFragment owner;

	public ClaimDatePickerDialog(ClaimAddFragment claimaddfragment, Context context,
			int i, int j, int k, boolean flag) {
		super(context, flag ? claimaddfragment.startDateWatcher
				: claimaddfragment.endDateWatcher, i, j, k);
		owner = claimaddfragment;
	}

}
