/*
 * Shared state and drawing for the contribution screens. The fields are passed between screens as
 * a Bundle: buildBundle writes them under fixed keys and restoreState reads the same keys back, so
 * the two must change together. restoreState prefers saved instance state over arguments.
 * showDetails turns the current contribution into label-value rows in the content container, with
 * a divider between rows.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.ContributionInfo;
import com.zenrador.data.ExternalBankAccountInfo;
import com.zenrador.data.KeyValuePair;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.fismobile.view.BaseFragment;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenefits.fismobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class ContributionFragmentBase extends BaseFragment<AccountsFragmentActivity> {
    /**
     * Holds the current step; listeners and handlers in this package change it before building the
     * next bundle.
     */
    protected ContributionFlowState flowState;
    protected AccountInfo account;
    protected ContributionInfo contribution;
    protected boolean editMode;
    protected LayoutInflater inflater;
    protected List<ExternalBankAccountInfo> externalAccounts;
    protected View contentView;

    /**
     * Passes the contribution itself, not a copy.
     */
    protected Bundle buildDefaultBundle() {
        return buildBundle(false);
    }

    public AccountInfo getAccount() {
        return account;
    }

    protected void addDivider(ViewGroup table) {
        View divider = new View(getActivity());
        divider.setBackgroundResource(R.drawable.table_divider_hor);
        table.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * With clone true and a contribution present, the next screen receives the object that clone()
     * returns instead of this one; otherwise the same instance is stored.
     */
    protected Bundle buildBundle(boolean clone) {
        Bundle args = new Bundle();
        args.putBoolean("EDIT_CONTRIBUTION", editMode);
        args.putSerializable("contribution_create_flow", flowState);
        // The list is cast to Serializable, so it must be a serializable List implementation, or
        // the cast throws ClassCastException.
        args.putSerializable("external_info", (Serializable) externalAccounts);
        if (clone && contribution != null) {
            args.putSerializable("CONTRIBUTION", contribution.clone());
        } else {
            args.putSerializable("CONTRIBUTION", contribution);
        }
        args.putSerializable("account_info", account);
        return args;
    }

    protected void showDetails(boolean clearContainer) {
        ViewGroup container = (ViewGroup) contentView.findViewById(R.id.content);

        // Pass true to redraw; false appends a second copy of the rows after whatever is already
        // shown.
        if (clearContainer) {
            container.removeAllViews();
        }

        // Rows are collected first so that the loop below knows the count and can place the
        // dividers.
        List<KeyValuePair>  values = new ArrayList<>();

        addItemIfNotEmpty(values, R.string.contribution_date, DateUtils.formatDateOrDefault(contribution.getDisplayDte(),
                getString(R.string.unknown_date), getString(R.string.unknown_date)));
        addItemIfNotEmpty(values, R.string.contribution_year,
                contribution.isCurrentYear() ? getString(R.string.current_year)
                        : getString(R.string.previous_year));
        addItemIfNotEmpty(values, R.string.contribution_amount, CommonUtils.formatAmount(contribution.getDepositAmtTotal()));

        if (contribution != null && contribution.getBankAccountInfo() != null) {
            addItemIfNotEmpty(values, R.string.bank_account_for_withdrawal,
                    contribution.getBankAccountInfo().getBankAcctNickName());
        }

        addItemIfNotEmpty(values, R.string.expected_withdrawal_date,
                DateUtils.formatDateOrDefault(contribution.getExternalAccountDebitDte(),
                        getString(R.string.unknown_date), getString(R.string.unknown_date)));

        int count = values.size();
        for (int i = 0; i < count; i++) {
            KeyValuePair pair = values.get(i);
            View view = createKeyValueView(inflater, pair);
            container.addView(view);
            // Dividers go only between rows: 5 rows give 4 dividers, and none follows the last.
            if (i < count - 1) {
                addDivider(container);
            }
        }
    }

    protected void restoreState(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments or saved state become empty bundles, so each lookup below falls back
        // to null (or false for editMode) instead of failing.
        if (args == null) {
            args = new Bundle();
        }
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        // Each key is taken from saved state when present there, else from the arguments. For
        // example, after recreation the saved contribution wins over the one first passed in.
        account = savedInstanceState.containsKey("account_info")?
                (AccountInfo)savedInstanceState.getSerializable("account_info")  : (AccountInfo)args.getSerializable("account_info") ;
        contribution = savedInstanceState.containsKey("CONTRIBUTION")?
                (ContributionInfo)savedInstanceState.getSerializable("CONTRIBUTION")  : (ContributionInfo)args.getSerializable("CONTRIBUTION") ;
        externalAccounts = savedInstanceState.containsKey("external_info")?
                (List<ExternalBankAccountInfo>)savedInstanceState.getSerializable("external_info")  : (List<ExternalBankAccountInfo>)args.getSerializable("external_info") ;
        flowState = savedInstanceState.containsKey("contribution_create_flow")?
                (ContributionFlowState)savedInstanceState.getSerializable("contribution_create_flow")  : (ContributionFlowState)args.getSerializable("contribution_create_flow") ;
        editMode = savedInstanceState.containsKey("EDIT_CONTRIBUTION")?
                savedInstanceState.getBoolean("EDIT_CONTRIBUTION")  : args.getBoolean("EDIT_CONTRIBUTION") ;
    }
}
