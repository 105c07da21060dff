/*
 * Shows the year-to-date contributions section. Its layout includes the charges block, so the
 * spent amount can be shown next to the three contribution amounts. bindAccountInfo writes each
 * value as money text.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrador.data.HSAAccountInfo;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

/**
 * Current year section of the contributions screen: year-to-date contributions and the amount
 * spent.
 */
public class CurrentYearContributionFragment extends BaseContributionFragment {
    public static final String TAG = CurrentYearContributionFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View rootView = inflater.inflate(R.layout.current_year_contribution_fragment, container, false);
        // Passing true binds chargesText, which bindAccountInfo uses. With false, chargesText
        // would stay null.
        onViewCreated(rootView, true);
        return rootView;
    }

    /**
     * Call only after onCreateView has bound the views. For example, 1234.5 shows as "$1,234.50".
     */
    public void bindAccountInfo(HSAAccountInfo accountInfo) {
        yourContributionText.setText(CommonUtils.formatAmount(accountInfo.YourContributionsYTD));
        employerContributionText.setText(CommonUtils.formatAmount(accountInfo.EmployerContributionsYTD));
        totalContributionText.setText(CommonUtils.formatAmount(accountInfo.TotalContributionsYTD));
        chargesText.setText(CommonUtils.formatAmount(accountInfo.SpentAmt));
    }
}
