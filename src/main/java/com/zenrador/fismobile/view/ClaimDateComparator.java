package com.zenrador.fismobile.view;

import com.zenrador.data.Claim;
import com.zenrador.util.DateUtils;

import java.util.Comparator;
import java.util.Date;

/**
 * Raw Comparator, so compare receives Objects and casts them to Claim.
 */
class ClaimDateComparator implements Comparator {

	final ClaimsListFragment fragment;

	ClaimDateComparator(ClaimsListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Orders claims by service start date, newest first; returns 1 when
	 * a date cannot be parsed.
	 */
	public int compareServiceStartDates(Claim claim1, Claim claim2) {
		String sStartDt1 = DateUtils.normalizeDate(claim1.getServiceStartDate());
		String sStartDt2 = DateUtils.normalizeDate(claim2.getServiceStartDate());

		try {
			Date dateStartDt1 = DateUtils.parseDateOrNull(sStartDt1);
			// A null parse result throws a NullPointerException here, which the catch turns into
			// 1.
			Long sStartDt1numeric = dateStartDt1.getTime();

			Date dateStartDt2 = DateUtils.parseDateOrNull(sStartDt2);
			Long sStartDt2numeric = dateStartDt2.getTime();

			// The operands are reversed, so later dates sort first.
			return sStartDt2numeric.compareTo(sStartDt1numeric);

		} catch (Exception ex) {
		}

		// Returns 1 for any failure, even when the arguments are swapped, so the ordering is not
		// symmetric.
		return 1;
	}

	@Override
	public int compare(Object claimOne, Object claimTwo) {
		return compareServiceStartDates((Claim) claimOne, (Claim) claimTwo);
	}
}
