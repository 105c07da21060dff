/*
 * Date-picker listener for one claim date field: isDateSelectable filters candidate dates,
 * onDateAccepted writes the formatted date into the given TextView, and onDateRejected shows the
 * error string with the date formatted into it. The three-argument constructor sets the flag to
 * false.
 */
package com.zenrador.fismobile.view;

import android.widget.TextView;

import com.zenrador.fismobile.DateSelectionListener;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;

import java.util.Calendar;

class DateInputHandler implements DateSelectionListener {

	final ClaimAddFragment owner;
	private boolean allowFuture;
	private TextView dateView;
	private int errorMessageRes;

	DateInputHandler(ClaimAddFragment claimaddfragment, TextView textview,
			int i) {
		this(claimaddfragment, textview, i, false);
	}

	public DateInputHandler(ClaimAddFragment claimaddfragment,
			TextView textview, int i, boolean flag) {
		owner = claimaddfragment;
		allowFuture = flag;
		dateView = textview;
		errorMessageRes = i;
	}

	/**
	 * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; for current year Y, years Y-15
	 * to Y+20 pass. With the flag false, a date on another day than the start date must be later,
	 * since compareTo returns 1 only for a later time; the same day passes, and an unparsable
	 * start date skips the check.
	 */
	@Override
	public boolean isDateSelectable(Calendar calendar) {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.set(10, 0);
		calendar1.set(12, 0);
		int i = calendar1.get(1) + 20;
		int j = calendar1.get(1) - 15;
		// Reject years outside the supported range
		if (calendar.get(1) > i || calendar.get(1) < j)
			return false;
		if (!allowFuture) {
			try {
				Calendar calendar2 = DateUtils
						.parseDisplayDate((CharSequence) CommonUtils
								.getTextOrDefault(owner.startDateView, ""));
				if (calendar2.get(1) != calendar.get(1)
						|| calendar2.get(2) != calendar.get(2)
						|| calendar2.get(5) != calendar.get(5))
					if (calendar.compareTo(calendar2) != 1)
						return false;
			} catch (Exception exception) {
			}
		}
		return true;
	}

	@Override
	public void onDateAccepted(Calendar calendar) {
		dateView.setText(DateUtils.formatDisplayDate(calendar));
	}

	@Override
	public void onDateRejected(Calendar calendar) {
		String s = owner.getString(errorMessageRes,
				new Object[] { DateUtils.formatDisplayDate(calendar) });
		owner.showErrorMessage(s);
	}

}
