/*
 * Click handler that calls owner.showDatePicker with false and a Calendar parsed from display
 * text; NONE, compared ignoring case, is also the default given to getTextOrDefault, so that
 * default leads to the start date as well.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;

class ClaimFieldClickListener implements android.view.View.OnClickListener {

	final ClaimAddFragment owner;

	ClaimFieldClickListener(ClaimAddFragment claimaddfragment) {
		owner = claimaddfragment;
	}

	@Override
	public void onClick(View view) {
		String s = CommonUtils.getTextOrDefault(owner.endDateView, "NONE");
		// Without an end date the picker starts from the start date
		if ("NONE".equalsIgnoreCase(s))
			owner.showDatePicker(
					false,
					DateUtils.parseDisplayDate((CharSequence) CommonUtils
							.getText(owner.startDateView)));
		else
			owner.showDatePicker(false,
					DateUtils.parseDisplayDate((CharSequence) s));
	}

}
