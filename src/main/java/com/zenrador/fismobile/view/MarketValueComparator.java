/*
 * Orders investment items by market value from highest to lowest, because the arguments reach
 * Double.compare swapped; for example, 200.0 sorts before 50.0.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.InvestmentItem;

import java.util.Comparator;

class MarketValueComparator implements Comparator<InvestmentItem> {
	final InvestmentAccountDetailsFragment outer;

	MarketValueComparator(InvestmentAccountDetailsFragment fragment) {
		outer = fragment;
	}

	public int compareByMarketValue(InvestmentItem first, InvestmentItem second) {
		return Double.compare(second.MarketValue, first.MarketValue);
	}

	@Override
	public int compare(InvestmentItem first, InvestmentItem second) {
		return compareByMarketValue(first, second);
	}
}
