/*
 * Shows the IRS limits section. onCreateView binds three text views. bindAccountInfo then fills
 * each one from a string resource that takes one money amount from the account's current-year
 * values: the single limit, the family limit and the catch-up contribution.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.HSAAccountInfo;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

/**
 * IRS limits section of the contributions screen: the current year single and family limits and
 * the catch-up contribution.
 */
public class IrsContributionFragment extends Fragment {
    public static final String TAG = IrsContributionFragment.class.getSimpleName();

    private TextView singleLimitText;
    private TextView familyLimitText;
    private TextView catchUpText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View rootView = inflater.inflate(R.layout.irs_contribution_fragment, container, false);
        singleLimitText = (TextView) rootView.findViewById(R.id.irsSingleLimitText);
        familyLimitText = (TextView) rootView.findViewById(R.id.irsFamilyLimitText);
        catchUpText = (TextView) rootView.findViewById(R.id.irsCatchUpText);
        return rootView;
    }

    /**
     * Call only after onCreateView, or the text views are still null. Each amount goes through
     * CommonUtils.formatAmount before it is put into its resource text, so 3450 appears as
     * "$3,450.00".
     */
    public void bindAccountInfo(HSAAccountInfo accountInfo) {
        // Each text view's own context is used to resolve its string resource, so this method
        // never calls getActivity.
        singleLimitText.setText(singleLimitText.getContext().getString(R.string.irs_limit_single, CommonUtils.formatAmount(accountInfo.CurrYrSingleLimit)));
        familyLimitText.setText(familyLimitText.getContext().getString(R.string.irs_limit_family, CommonUtils.formatAmount(accountInfo.CurrYrFamilyLimit)));
        catchUpText.setText(catchUpText.getContext().getString(R.string.irs_catch_up_contribution, CommonUtils.formatAmount(accountInfo.CurrYrCatchUpContribution)));
    }
}
