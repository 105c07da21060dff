/*
 * Contribution fragment for prior-year amounts. It inflates a phone or tablet layout, wires the
 * inherited views without the charges block and looks up the notes list. showAccountInfo then
 * fills four amount fields from an HSAAccountInfo.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrador.data.HSAAccountInfo;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

public class PriorYearContributionsFragment extends BaseContributionFragment {
    public static final String TAG = PriorYearContributionsFragment.class.getSimpleName();

    protected View rootView;
    protected ListView contributionNotesView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // The phone layout is chosen whenever FisApplication.isPhone() is true; the same flag
        // also controls the notes spacer below.
        int layoutId = FisApplication.isPhone() ?
                R.layout.prior_year_contributions_fragment_phone : R.layout.prior_year_contributions_fragment;
        rootView = inflater.inflate(layoutId, container, false);
        // Called directly with the inflated root, passing false so the charges block is left out.
        onViewCreated(rootView, false);
        rootView.findViewById(R.id.notesSpacing).setVisibility(FisApplication.isPhone() ?
                View.VISIBLE: View.GONE);
        return rootView;
    }

    @Override
    protected void onViewCreated(View rootView, boolean includeChargesBlock) {
        super.onViewCreated(rootView, includeChargesBlock);

        // Only stored here; nothing in this class fills the list.
        contributionNotesView = (ListView) rootView.findViewById(R.id.contributionNotes);
    }

    /**
     * Only your own prior-year amount handles negatives: its absolute value is formatted and
     * wrapped in parentheses, so -150 becomes "(" + formatAmount(150) + ")". The other three
     * amounts are formatted as they are.
     */
    public void showAccountInfo(HSAAccountInfo accountInfo) {
        String yourPriorYearCont = CommonUtils.formatAmount(Math.abs(accountInfo.YourPriorYearContributions));
        if (accountInfo.YourPriorYearContributions < 0) {
            yourPriorYearCont = "(" + yourPriorYearCont + ")";
        }
        yourContributionText.setText(yourPriorYearCont);
        employerContributionText.setText(CommonUtils.formatAmount(accountInfo.EmployerPriorYearContributions));
        totalContributionText.setText(CommonUtils.formatAmount(accountInfo.TotalPriorContributions));
        priorYearContributionText.setText(CommonUtils.formatAmount(accountInfo.PriorYearContributions));
    }
}
