/*
 * Sets up a chart view for the current year's contributions and later fills it from one account's
 * figures. onCreateView must run first: it binds chartView, sets five grid lines and three text
 * heights. updateChart can then be called whenever new account data arrives. For the single limit
 * and for the family limit, it splits the same reportable total into a reportable part, a
 * remaining part and an excess part, and then redraws.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrador.data.HSAAccountInfo;
import com.zenrador.fismobile.view.ChartView;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

/**
 * Tablet chart of the current year's reportable contributions against the IRS single and family
 * limits.
 */
public class ContributionsChartFragment extends Fragment {
    public static final String TAG = ContributionsChartFragment.class.getSimpleName();

    private ChartView chartView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View rootView = inflater.inflate(R.layout.contributions_chart_fragment, container, false);
        chartView = (ChartView) rootView.findViewById(R.id.contributionsChart);
        // The font sizes 12, 14 and 18 are scaled for the screen by UiUtils.toPixels and cast to
        // int.
        chartView.setLinesCount(5);
        chartView.setSmallTextHeight((int) UiUtils.toPixels(getActivity(), 12f));
        chartView.setMediumTextHeight((int) UiUtils.toPixels(getActivity(), 14f));
        chartView.setLargeTextHeight((int) UiUtils.toPixels(getActivity(), 18f));
        return rootView;
    }

    /**
     * Reportable contributions fill each bar up to the limit; what is left below the limit is
     * remaining, what goes above it is excess.
     */
    public void updateChart(HSAAccountInfo accountInfo) {
        float reportable = (float) accountInfo.CurrentYearTotContributions;
        float singleLimit = (float) accountInfo.CurrYrSingleLimit;
        float familyLimit = (float) accountInfo.CurrYrFamilyLimit;

        chartView.setIrsLimitSingle(singleLimit);
        chartView.setIrsLimitFamily(familyLimit);
        // Worked example: reportable 4000, single limit 3450, family limit 6900. Single gives
        // reportable 3450, remaining 0, excess 550. Family gives reportable 4000, remaining 2900,
        // excess 0. The three parts of each bar always add up to the larger of the total and the
        // limit.
        chartView.setReportableContributionsSingle(Math.min(reportable, singleLimit));
        chartView.setReportableContributionsFamily(Math.min(reportable, familyLimit));
        chartView.setRemainingContributionsSingle(Math.max(0f, singleLimit - reportable));
        chartView.setRemainingContributionsFamily(Math.max(0f, familyLimit - reportable));
        chartView.setExcessContributionsSingle(Math.max(0f, reportable - singleLimit));
        chartView.setExcessContributionsFamily(Math.max(0f, reportable - familyLimit));
        // requestLayout measures the view again for the new values, and invalidate redraws it.
        chartView.requestLayout();
        chartView.invalidate();
    }
}
