package com.zenrador.fismobile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;

/**
 * The Class AccountListAdapter is the list adapter for the Accounts tab.
 */
public class AccountListAdapter extends ExpandableItemAdapter<AccountInfo> {
    /**
     * Log tag, taken from the class name so it follows a rename.
     */
    public static final String TAG = AccountListAdapter.class.getSimpleName();

    /** Parent activity. */
    final AccountsFragmentActivity accountsActivity;

    /**
     * Instantiates a new account list adapter.
     * 
     * @param a - the parent activity.
     * @param list - the account list.
     */
    public AccountListAdapter(AccountsFragmentActivity a, ArrayList<AccountInfo> list) {
        // Every account row uses the same group layout, so it is handed to the base adapter once
        // here.
        super(a, list, R.layout.account_item);
        accountsActivity = a;
    }

    /**
     * Sets the currently selected accounts and loads details for that account.
     * 
     * @param position - the selected position.
     * @param account - the selected account.
     */
    public void selectAccountAt(int position, AccountInfo account) {
        // The position is stored before loading, so the next redraw highlights the row the details
        // belong to.
        selectedPosition = position;
     
        // HSA accounts load through their own call. Every other account type shares the general
        // loader.
        if (account.isHSAAccount()) {
            accountsActivity.loadHsaInfo(account);
        } else {
            accountsActivity.loadAccountInfo(account);
        }
        
        // Redraws the list so the highlight moves to the new position.
        notifyDataSetChanged();
    }

    /**
     * Selects the given account in the list.
     * 
     * @param account - the account to select.
     */
    public void selectAccount(AccountInfo account) {
        setCurrentAccount(account, true);
    }
    
    /**
     * A null account clears the selection (-1) and leaves the activity alone. When the list is
     * null, nothing changes. List selection only happens when doSelectInList is true and
     * FisApplication.isPhone() is false. Otherwise the given account goes to the activity as is,
     * even if it is not in the list.
     */
    public void setCurrentAccount(AccountInfo account, boolean doSelectInList) {
        if (account == null) {
            selectedPosition = -1;
        } else if (getItems() != null){
            // indexOf uses AccountInfo.equals, so a different instance with equal state still
            // matches its row.
            int idx = getItems().indexOf(account);
            if (!FisApplication.isPhone() && doSelectInList) {
                if (idx >= 0) {
                    selectAccountAt(idx, account);
                } else if (getItems() != null && !getItems().isEmpty()) {
                    // Account not in the list: fall back to the first one
                    account = getItems().get(0);
                    selectAccountAt(0, account);
                } else {
                    // The list is empty, so the activity is told there is no selected account.
                    account = null;
                }
            }
            accountsActivity.setSelectedAccount(account);
        }        
    }
    
    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView,
            final ViewGroup parent) {

        // The child view is inflated fresh every time and convertView is ignored. HSA and non-HSA
        // accounts use different child layouts, so a recycled view could be the wrong kind.
        final AccountInfo account = getGroup(groupPosition);
        assert account != null;
        int itemLayout = R.layout.account_item_child;
        if (account.isHSAAccount()) {
            itemLayout = R.layout.account_item_child_hsa;
        }
        convertView = inflater.inflate(itemLayout, null);
        assert convertView != null;

        View tv = convertView.findViewById(R.id.account_info);
        tv.setOnClickListener(new AccountRowClickListener(this, groupPosition, account));
        
        // The fund action starts hidden in the layout and is only shown and wired up for HSA
        // accounts.
        View tv3 = convertView.findViewById(R.id.account_fund);
        if (account.isHSAAccount()) {
            tv3.setVisibility(View.VISIBLE);
            tv3.setOnClickListener(new AccountActionClickListener(this, account));
        } 

        tv = convertView.findViewById(R.id.recent_transactions);

        tv.setOnClickListener(new GroupSelectClickListener(this, groupPosition));

        tv = convertView.findViewById(R.id.investment);
        // The investment view is checked for null because the inflated layout may not contain it.
        if (account.isHSAAccount() && tv != null) {

            if (account.isZeroPortfolioBalance()) {
                // INVISIBLE hides the link but keeps its space, so the row layout does not shift.
                tv.setVisibility(View.INVISIBLE);
            } else {
                tv.setOnClickListener(new AccountSelectClickListener(this, account));
            }

        }

        return convertView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // Each account group has exactly one child row.
        return 1;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        // Group rows always use the same layout, so recycled views can be reused directly.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
        }
        assert convertView != null;
        // Expanded rows take the even background and collapsed rows the odd one, to show which
        // group is open.
        if (isExpanded) {
            convertView.setBackgroundResource(R.color.listview_item_even_bg);
        } else {
            convertView.setBackgroundResource(R.color.listview_item_odd_bg);
        }

        TextView balance = (TextView) convertView.findViewById(R.id.account_balance);
        TextView type = (TextView) convertView.findViewById(R.id.account_type);
        TextView startDate = (TextView) convertView.findViewById(R.id.account_start_date);
        TextView endDate = (TextView) convertView.findViewById(R.id.account_end_date);

        AccountInfo account = getGroup(groupPosition);
        assert account != null;

        type.setText(account.mType);
        balance.setText(CommonUtils.formatCurrency(account.mBalance));
        
        // Dates are normalized before formatting, so both plan dates show in the same format.
        startDate.setText(CommonUtils.formatDate(DateUtils.normalizeDate(account.mPlanStartDate)));
        endDate.setText(CommonUtils.formatDate(DateUtils.normalizeDate(account.mPlanEndDate)));

        return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Expanding a group also selects it, but only when FisApplication.isPhone() is false.
        super.onGroupExpanded(groupPosition);
        if (!FisApplication.isPhone()) {
            selectedPosition = groupPosition;
            accountsActivity.setSelectedAccount(getGroup(selectedPosition));
            selectAccountAt(groupPosition, getGroup(groupPosition));
            notifyDataSetChanged();
        }
    }
}
