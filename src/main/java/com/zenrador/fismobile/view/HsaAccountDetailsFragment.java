/*
 * Builds the HSA account details screen from two serialized arguments: "hsa_account_info" for the
 * yearly figures and "account_info" for the header and balances. onCreateView finds the views and
 * creates the group map only when the HSA info is present; otherwise it returns the bare layout.
 * populateAccountViews then fills the map through populateHsaBalances, adds one table for the
 * current year and one for the prior year, sets the name and balance labels and the legend, and
 * updates the pie chart. The keys "CURRENT_HSA" and "PRIOR_HSA" link the two methods.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.HSAAccountInfo;
import com.zenrador.data.KeyValuePair;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows details screen for HSA account.
 */
public class HsaAccountDetailsFragment extends AccountsPieChartFragment {

    public final static String TAG = HsaAccountDetailsFragment.class.getSimpleName();

    /**
     * Created in onCreateView before the first populateAccountViews call; maps each group key to
     * its label and amount rows.
     */
    private Map<String, List<KeyValuePair>> balancesByGroup;

    /**
     * Read passed account details args and prepare data for display
     */
    private void populateHsaBalances() {
        // Clearing first lets repeated calls rebuild both groups instead of keeping stale rows.
        balancesByGroup.clear();
        HSAAccountInfo hsaItem = (HSAAccountInfo) getArguments().getSerializable("hsa_account_info");
        // Current-year rows are built in display order: contributions (on two rows), rollover,
        // distributions and interest paid, each amount formatted by CommonUtils.formatAmount.
        List<KeyValuePair> curYearAccValues = new ArrayList<KeyValuePair>();
        curYearAccValues.add(new KeyValuePair(getString(R.string.contributions_reportable), CommonUtils.formatAmount(hsaItem.CurrentYearTotContributions)));
        curYearAccValues.add(new KeyValuePair(getString(R.string.total_contributions), CommonUtils.formatAmount(hsaItem.CurrentYearTotContributions)));
        curYearAccValues.add(new KeyValuePair(getString(R.string.rollover_contr), CommonUtils.formatAmount(hsaItem.CurrentYearRolloverContributions)));
        curYearAccValues.add(new KeyValuePair(getString(R.string.distributions), CommonUtils.formatAmount(hsaItem.CurrentYearDistributions)));
        curYearAccValues.add(new KeyValuePair(getString(R.string.interested_paid), CommonUtils.formatAmount(hsaItem.CurrentYearInterestPaid)));
        balancesByGroup.put("CURRENT_HSA", curYearAccValues);
        // The prior-year group has four rows, with no interest row.
        List<KeyValuePair> priorYearAccValues = new ArrayList<KeyValuePair>();
        priorYearAccValues.add(new KeyValuePair(getString(R.string.contributions_reportable), CommonUtils.formatAmount(hsaItem.TotalPriorContributions)));
        priorYearAccValues.add(new KeyValuePair(getString(R.string.total_contributions), CommonUtils.formatAmount(hsaItem.TotalPriorContributions)));
        priorYearAccValues.add(new KeyValuePair(getString(R.string.rollover_contr), CommonUtils.formatAmount(hsaItem.PriorYearRolloverContributions)));
        priorYearAccValues.add(new KeyValuePair(getString(R.string.distributions), CommonUtils.formatAmount(hsaItem.PriorYearDistributions)));
        balancesByGroup.put("PRIOR_HSA", priorYearAccValues);
    }


    @Override
    public String getFragmentName() {
        return "HSA_ACCOUNT_INFO";
    }

    /**
     * Requires onCreateView to have assigned the views and the map; otherwise the view fields and
     * the map are null.
     */
    public void populateAccountViews() {
        populateHsaBalances();
        // Old tables are removed so each call shows exactly the two current groups.
        listContainer.removeAllViews();
        // The cast selects the getLayoutInflater overload that takes a Bundle.
        LayoutInflater inflater = getLayoutInflater((Bundle) null);
        listContainer.addView(createGroupTable(listContainer, R.string.current_year_hsa_status, balancesByGroup
                .get("CURRENT_HSA"), inflater));
        listContainer.addView(createGroupTable(listContainer, R.string.prior_year_hsa_status, balancesByGroup
                .get("PRIOR_HSA"), inflater));
        AccountInfo account = (AccountInfo) getArguments().getSerializable("account_info");
        nameView.setText(account.mDisplayHeader);
        // Both balances are formatted once and reused for the labels and the legend text.
        String balance = CommonUtils.formatBalance(account.mBalance);
        String portfolioBalance = CommonUtils.formatBalance(account.mPortfolioBalance);
        balanceView.setText(balance);
        portfolioView.setText(portfolioBalance);
        setLegend(getString(R.string.pie_chart_legend_current_fmt, balance), getString(R.string.pie_chart_legend_portfolio_fmt, portfolioBalance));
        // The chart gets the raw portfolio and cash balances, while the labels show their
        // formatted strings.
        updatePieChart(account.mPortfolioBalance, account.mBalance);
    }

    private TextView nameView;
    private TextView balanceView;
    private TextView portfolioView;
    private ViewGroup listContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes the regular and tablet layout ids to mergeFlags and inflates the id it returns.
        int resId = mergeFlags(R.layout.account_details_hsa, R.layout.account_details_hsa_tablet);
        View layout = inflater.inflate(resId, container, false);
        assert layout != null;
        HSAAccountInfo hsaItem = (HSAAccountInfo) getArguments().getSerializable("hsa_account_info");
        // Without HSA info no views are bound and populateAccountViews is not called.
        if (hsaItem != null) {
            showResultMessage(R.string.accounts_cap, R.string.account_details_cap);
            nameView = (TextView) layout.findViewById(R.id.account_fullname);
            balanceView = (TextView) layout.findViewById(R.id.account_balance);
            portfolioView = (TextView)layout.findViewById(R.id.portfolioBalanceLabel);
            findPieChart(layout);
            setupLegend(layout);
            listContainer = (ViewGroup) layout.findViewById(R.id.account_details_listview);
            balancesByGroup = new HashMap<String, List<KeyValuePair>>();
            populateAccountViews();
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        UiUtils.adjustDividerHeight(getView());
    }

}
