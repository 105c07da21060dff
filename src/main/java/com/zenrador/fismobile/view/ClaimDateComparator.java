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
	 * Orders claims by service start date, newest first; claims whose
	 * date cannot be parsed come last.
	 */
	public int compareServiceStartDates(Claim claim1, Claim claim2) {
		String sStartDt1 = DateUtils.normalizeDate(claim1.getServiceStartDate());
		String sStartDt2 = DateUtils.normalizeDate(claim2.getServiceStartDate());

		try {
			Date dateStartDt1 = DateUtils.parseDateOrNull(sStartDt1);
			Date dateStartDt2 = DateUtils.parseDateOrNull(sStartDt2);
			// A null parse result sorts after all parsed dates, consistently for both orders.
			if (dateStartDt1 == null || dateStartDt2 == null) {
				return dateStartDt1 == null ? (dateStartDt2 == null ? 0 : 1) : -1;
			}
			Long sStartDt1numeric = dateStartDt1.getTime();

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
