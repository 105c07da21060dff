/*
 * Shows the details of one account. onCreateView inflates a phone or tablet layout, looks up its
 * views and then calls bindAccountInfo. That method reads two fragment arguments: the
 * "account_info" JSON string and the "fsa_account_info" serializable. The JSON fills an
 * AccountInfo that supplies the header, balances, pie chart and a details table. The
 * FSAAccountInfo supplies the Gantt chart dates, the payroll chart, the balance due and a payroll
 * table. Every failure while binding is caught and logged, so views already filled keep their
 * values.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.AccountPayRollInfo;
import com.zenrador.data.DisplayableField;
import com.zenrador.data.FSAAccountInfo;
import com.zenrador.data.KeyValuePair;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AccountDetailsFragment extends AccountsPieChartFragment {
    public static final String TAG = AccountDetailsFragment.class.getSimpleName();
    /**
     * Original JSON field names whose values are shown as currency in the details table;
     * isCurrencyField matches against this list by exact, case-sensitive name.
     */
    private static final List<String> currencyFieldNames = new ArrayList<>();

    static {
        currencyFieldNames.add("AnnualElection");
        currencyFieldNames.add("TotalContributions");
        currencyFieldNames.add("Payments");
        currencyFieldNames.add("AdditionalDeposits");
        currencyFieldNames.add("Balance");
        currencyFieldNames.add("HSABalance");
        currencyFieldNames.add("PortfolioBalance");
        currencyFieldNames.add("TotalHSABalance");
    }

    private View rootView;

    private TextView fullNameView, balanceView, portfolioBalanceView;
    private GanttChart ganttChart;
    private PayrollChart payrollChart;
    private TextView payrollAnnualLegend, payrollRemainingLegend, payrollContributedLegend;
    private View payrollLegendFrame;

    private boolean isCurrencyField(DisplayableField field) {
        return currencyFieldNames.contains(field.getOriginalFieldName());
    }

    /**
     * Only these three field names count as dates; their values go through DateUtils.normalizeDate
     * before display, and before any currency formatting.
     */
    private boolean isDateField(DisplayableField field) {
        return "SubmitClaimsLastDate".equals(field.getOriginalFieldName()) ||
                "PlanStartDate".equals(field.getOriginalFieldName()) ||
                "PlanEndDate".equals(field.getOriginalFieldName());
    }

    @Override
    public String getFragmentName() {
        return "ACCOUNT_INFO";
    }

    /**
     * Needs a non-null arguments bundle holding both keys. A missing "fsa_account_info" yields
     * null, and the dereference on the next lines throws a NullPointerException that the catch at
     * the end only logs.
     */
    public void bindAccountInfo() {
        Bundle bundle = getArguments();
        String strJsObject = bundle.getString("account_info");

        try {
            AccountInfo accountInfo = new AccountInfo();
            JSONObject jsonObject = new JSONObject(strJsObject);
            accountInfo.fill(jsonObject);
            FSAAccountInfo accountInfoWithPayrollInfo = (FSAAccountInfo) bundle.getSerializable("fsa_account_info");
            AccountPayRollInfo payrollInfo = accountInfoWithPayrollInfo.AccountPayRollInfo;

            fullNameView.setText(accountInfo.mDisplayHeader);
            String accountBalance = CommonUtils.formatCurrency(accountInfo.mBalance);
            // The "portfolio" label and the spent legend both show mPayments, while the balance
            // label shows mBalance.
            String portfolioBalance = CommonUtils.formatCurrency(accountInfo.mPayments);
            balanceView.setText(accountBalance);
            portfolioBalanceView.setText(portfolioBalance);
            setLegend(getString(R.string.pie_chart_legend_current_fmt, accountBalance)
                    , getString(R.string.pie_chart_legend_spent_fmt, portfolioBalance));

            // Each date is normalized and then parsed as MM/dd/yyyy in the US locale. An empty
            // normalized string becomes a null date, while a string that does not match the
            // pattern throws ParseException and aborts the rest of the bind. The second date
            // passed to setDates is always null.
            if (ganttChart != null) {
                SimpleDateFormat mdyFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                String strPlanStartDate = DateUtils.normalizeDate(accountInfoWithPayrollInfo.EligDte);
                Date planStartDate = TextUtils.isEmpty(strPlanStartDate) ? null :
                        mdyFormat.parse(strPlanStartDate);
                String strExpenseStartDate = DateUtils.normalizeDate(accountInfoWithPayrollInfo.SpendingLastDate);
                Date expenseStartDate = TextUtils.isEmpty(strExpenseStartDate) ? null : mdyFormat.parse(strExpenseStartDate);
                String strClaimSubmitDate = DateUtils.normalizeDate(accountInfo.mSubmitClaimsLastDate);
                Date claimsSubmitDate = TextUtils.isEmpty(strClaimSubmitDate) ? null : mdyFormat.parse(strClaimSubmitDate);

                ganttChart.setDates(planStartDate, null, expenseStartDate, claimsSubmitDate);
            }

            // One flag decides both whether the payroll chart and its legends are hidden and
            // whether the payroll table is added at the end.
            boolean noPayrollInfo = !accountInfoWithPayrollInfo.hasPayrollInfo();

            if (payrollChart != null) {
                if (noPayrollInfo) {
                    payrollChart.setVisibility(View.GONE);
                    payrollAnnualLegend.setVisibility(View.GONE);
                    payrollLegendFrame.setVisibility(View.GONE);
                } else {
                    payrollChart.setValues(payrollInfo.RemainingContributions, payrollInfo.ContributionsYTD);
                    // The annual figure is the sum of the two parts; for example, remaining 1200.0
                    // and year-to-date 800.0 give an annual amount formatted from 2000.0.
                    String annualContrib = CommonUtils.formatAmount(payrollInfo.RemainingContributions + payrollInfo.ContributionsYTD);
                    String remainingContrib = CommonUtils.formatAmount(payrollInfo.RemainingContributions);
                    String contributedContrib = CommonUtils.formatAmount(payrollInfo.ContributionsYTD);
                    payrollAnnualLegend.setText(getString(R.string.payroll_chart_legend_annual_fmt, annualContrib));
                    payrollRemainingLegend.setText(getString(R.string.payroll_chart_legend_remaining_fmt, remainingContrib));
                    payrollContributedLegend.setText(getString(R.string.payroll_chart_legend_contributed_fmt, contributedContrib));
                }
            }

            // Spent (payments) goes first and current balance second, matching the legend set
            // above.
            updatePieChart(accountInfo.mPayments, accountInfo.mBalance);

            List<KeyValuePair> fields = new ArrayList<>();
            List<DisplayableField> dispFields = accountInfo.getDisplayableFields();
            // Each displayable field except the header becomes a row labelled with its alternative
            // name. getString throws JSONException for a missing key, which ends the bind. Rows
            // whose final value is null, or the text "null" in any case, are dropped.
            for (DisplayableField f : dispFields) {
                if (!"AccountDisplayHeader".equals(f.getOriginalFieldName())) {
                    String value = jsonObject.getString(f.getOriginalFieldName());
                    if (isDateField(f)) {
                        value = DateUtils.normalizeDate(value);
                    }
                    if (isCurrencyField(f)) {
                        value = CommonUtils.formatCurrency(value);
                    }
                    if (value != null && !value.toLowerCase().equals("null")) {
                        KeyValuePair keyValuePair = new KeyValuePair(f.getAlternativeFieldName(), value);
                        fields.add(keyValuePair);
                    }
                }
            }

            double balanceDue = accountInfoWithPayrollInfo.BalanceDue;
            // A zero balance due adds no row; any other value, negative included, adds a row
            // formatted with formatAmount.
            if (balanceDue != 0) {
                fields.add(new KeyValuePair(getString(R.string.balance_due), CommonUtils.formatAmount(balanceDue)));
            }

            String[] payrollCycleValues = getResources().getStringArray(R.array.payroll_cycle_values);

            List<KeyValuePair> payrollFields = new ArrayList<>();
            // Index 0 is the fallback for any cycle outside 1 to length-1. With five entries,
            // cycle 3 shows entry 3, while cycle 0, -1 or 7 shows entry 0.
            int payrollCycleInd = 0;
            if (payrollInfo.PayrollCycle > 0 && payrollInfo.PayrollCycle < payrollCycleValues.length) {
                payrollCycleInd = payrollInfo.PayrollCycle;
            }
            payrollFields.add(new KeyValuePair(getString(R.string.payroll_cycle), payrollCycleValues[payrollCycleInd]));
            payrollFields.add(new KeyValuePair(getString(R.string.payroll_employer_ppp_contribution_election),
                    CommonUtils.formatAmount(payrollInfo.EmployerPPPContributionsAmount)));
            payrollFields.add(new KeyValuePair(getString(R.string.payroll_employee_ppp_contribution_election),
                    CommonUtils.formatAmount(payrollInfo.EmployeePPPContribution)));
            payrollFields.add(new KeyValuePair(getString(R.string.payroll_contributions_ytd),
                    CommonUtils.formatAmount(payrollInfo.ContributionsYTD)));
            payrollFields.add(new KeyValuePair(getString(R.string.payroll_remaining_contributions),
                    CommonUtils.formatAmount(payrollInfo.RemainingContributions)));

            LinearLayout infoLayout = (LinearLayout) rootView.findViewById(R.id.account_details_listview);

            // Clears earlier rows so that a second bind does not stack duplicate tables.
            infoLayout.removeAllViews();
            LayoutInflater layoutInflater = getLayoutInflater((Bundle) null);

            infoLayout.addView(createGroupTable(infoLayout, R.string.details, fields, layoutInflater));

            // The payroll fields are built in every case but only displayed when payroll info
            // exists.
            if (!noPayrollInfo) {
                infoLayout.addView(createGroupTable(infoLayout, R.string.payroll_info, payrollFields, layoutInflater));
            }

        } catch (Throwable e) {
            // Catching Throwable covers JSON, date parsing, casts and null arguments alike; the
            // raw JSON text is logged with the error.
            CommonUtils.logException(TAG, "Error when parsing json:" + strJsObject, e);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Picks the layout by isPhone(); some views are null-checked in bindAccountInfo because a
        // layout may lack them.
        rootView = inflater.inflate(FisApplication.isPhone() ?
                R.layout.account_details : R.layout.account_details_tablet, null);
        assert rootView != null;

        TextView expensesTitle = (TextView) rootView.findViewById(R.id.right_column_header);
        expensesTitle.setText(R.string.spent);

        showResultMessage(R.string.accounts_cap, R.string.account_details_cap);

        fullNameView = (TextView) rootView.findViewById(R.id.account_fullname);
        balanceView = (TextView) rootView.findViewById(R.id.account_balance);
        portfolioBalanceView = (TextView) rootView.findViewById(R.id.portfolioBalanceLabel);
        ganttChart = (GanttChart) rootView.findViewById(R.id.gantt_chart);
        payrollChart = (PayrollChart) rootView.findViewById(R.id.payroll_chart);
        payrollAnnualLegend = (TextView) rootView.findViewById(R.id.payroll_chart_legend_annual);
        payrollLegendFrame = rootView.findViewById(R.id.payroll_chart_legend_frame);
        payrollRemainingLegend = (TextView) rootView.findViewById(R.id.payroll_chart_legend_remaining);
        payrollContributedLegend = (TextView) rootView.findViewById(R.id.payroll_chart_legend_contributed);
        findPieChart(rootView);
        setupLegend(rootView);
        // Runs last because it writes into every view field looked up above and relies on the pie
        // chart and legend being set up.
        bindAccountInfo();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

		// Adjusts the divider height on every resume, after the view exists.
		UiUtils.adjustDividerHeight(getView());
    }
}
