/*
 * Shows an account's balance and its recent transactions. onCreateView builds the views and the
 * list adapter and parses the account info. When neither transactions nor short account info were
 * passed in, it asks the activity to load transactions; otherwise showAccountInfo shows them at
 * once. loadTransactions parses the transactions JSON into TransactionInfo rows, refills the list
 * shared with the adapter, and posts BalanceRefreshRunnable to refresh the list or select the
 * saved row. openTransaction bundles the same JSON and account data for the details screen.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.ShortAccountInfo;
import com.zenrador.data.TransactionInfo;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.TransactionListAdapter;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentTransactionsFragment extends BaseFragment<AccountsFragmentActivity>
{
    public static final String TAG;
    private AccountInfo accountInfo;
    private TextView accountBalanceView;
    private TextView accountNameView;
    /**
     * Package-visible so BalanceRefreshRunnable can refresh it or select a row.
     */
    TransactionListAdapter adapter;
    private ShortAccountInfo shortAccountInfo;
    private TextView balanceLabelView;
    /**
     * Raw JSON from the arguments, kept so openTransaction can pass the whole list on.
     */
    private String transactionsJson;
    private com.google.gson.Gson gson;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * reassigned, so the adapter keeps seeing the same object.
     */
    private ArrayList<TransactionInfo> transactions;
    private ListView listView;
    private View emptyView;
    private View rootView;
    private TextView portfolioBalanceView;
    /**
     * Row to select on non-phone layouts; it is restored from "s_item" and defaults to 0.
     */
    int selectedItem = 0;

    static
    {
        TAG = RecentTransactionsFragment.class.getSimpleName();
    }

    public RecentTransactionsFragment()
    {
    }

    /**
     * Measures the height of the fragment header, bounded by the screen height.
     */
    private int measureHeaderHeight()
    {
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();

        int screenHeight = display.getHeight();

        // Both specs use mode 0, which is MeasureSpec.UNSPECIFIED, so the header measures at its
        // natural size and the screen height is passed only as the size value.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, 0);
        int desiredHeight = View.MeasureSpec.makeMeasureSpec(screenHeight, 0);


        View headerView = rootView.findViewById(R.id.fragment_header);
        headerView.measure(desiredWidth, desiredHeight);

        return headerView.getMeasuredHeight();

    }

    private void loadTransactions(String transactionsJson, boolean animate)
    {
        // Rows are collected locally first, so a parse error midway still keeps the rows read
        // before it.
        List transactions = new ArrayList();
        try
        {
            JSONArray array = new JSONArray(transactionsJson);
            int length = array.length();
            for (int i = 0; i < length; i++)
            {
                TransactionInfo info = new TransactionInfo();
                JSONObject item = array.getJSONObject(i);
                // A non-numeric amount is formatted from its raw string
                double amount = item.optDouble("TransactionAmt", -2.147483648E9);
                // optDouble yields this sentinel for a missing or unparsable value, which then
                // takes the raw-string path; a missing field makes getString throw into the catch.
                if (amount == -2.147483648E9)
                {
                    info.mAmount = CommonUtils.formatAmount(item.getString("TransactionAmt"));
                }
                else
                {
                    info.mAmount = CommonUtils.formatAmountValue(Double.valueOf(amount));
                }

                // Date and type use getString, so a row missing either one throws and ends the
                // loop.
                info.mDate = DateUtils.normalizeDate(item.getString("TransactionDate"));
                info.mType = item.getString("TransactionType");
                info.mHasReceipt = item.optBoolean("HasReceipt", false);
                info.mCanUploadReceipt = item.optBoolean("CanUploadReceipt", false);
                info.mReceiptsInfo = item.optString("ReceiptsInfo");
                info.mTransactionId = item.optString("TransactionId");
                info.mSettlementDate = item.optString("SettlementDate");
                info.mSeqNumber = item.optString("SeqNumber");
                transactions.add(info);
            }

            this.listView.setVisibility(View.VISIBLE);
            if (!FisApplication.isPhone())
            {
                // On non-phone layouts the list gets a negative right margin of
                // UiUtils.toPixels(1.0f), truncated to int, and the content layout is raised above
                // its siblings.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.listView.getLayoutParams();
                lp.rightMargin = (int)(-UiUtils.toPixels(this.getActivity(), 1.0f));
                RecentTransactionsFragment.this.rootView.findViewById(R.id.contentLayout).bringToFront();
            }

            this.emptyView.setVisibility(View.GONE);
        }
        catch (Throwable error)
        {
            CommonUtils.logError(TAG, "Error while parsing transaction info", error);
        }

        // An empty or unparsable JSON leaves the previous rows in the list but hides the list
        // behind the empty view.
        if (transactions.size() > 0)
        {
            // Populate the adapter
            this.transactions.clear();
            this.transactions.addAll(transactions);
        }
        else
        {
            this.listView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }

        // Update the list once the root view has handled the pending changes
        rootView.post(new BalanceRefreshRunnable(this, animate));
    }

    private void updateBalanceLabel(boolean isHSAAccount)
    {
        // Null-checked because findViewById returns null when the layout lacks that id.
        if (balanceLabelView != null)
        {
            if (isHSAAccount)
            {
                balanceLabelView.setText(R.string.portfolio_balance);
            }
            else
            {
                balanceLabelView.setText(R.string.spent);
            }
        }
    }

    private void showAccountInfo(boolean animate)
    {
        this.transactionsJson = getArguments().getString("recent_transactions");
        String mShortAccountInfo = getArguments().getString("short_account_info");
        CommonUtils.logDebug(TAG, "Short account info:" + mShortAccountInfo);
        shortAccountInfo = this.gson.fromJson(mShortAccountInfo, ShortAccountInfo.class);
        // Gson returns null for a null string, and in that case the header views keep their layout
        // text.
        if (shortAccountInfo != null)
        {
            updateBalanceLabel(shortAccountInfo.isHSAAccount());
            accountNameView.setText(shortAccountInfo.mAccountDisplayHeader);
            accountBalanceView.setText(CommonUtils.formatAmount(shortAccountInfo.mAccountBalance));
        }
        // HSA accounts show the portfolio balance here and other accounts the payments total,
        // taken from accountInfo rather than the short info.
        portfolioBalanceView.setText(CommonUtils.formatAmount(accountInfo.isHSAAccount() ? accountInfo.mPortfolioBalance : accountInfo.mPayments));

        loadTransactions(transactionsJson, animate);
    }


    @Override
    public String getFragmentName() {
        return "RECENTTRANSACTIONS";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        tablet = true;
        rootView = inflater.inflate(R.layout.recent_transactions, null);
        rootView.findViewById(R.id.transparent_space).setVisibility(FisApplication.isPhone() ? View.VISIBLE : View.GONE);
        rootView.setBackgroundResource(FisApplication.isPhone() ? R.drawable.common_gradient_bg_with_logo : R.drawable.common_gradient_bg_with_logo_tablet);

        // Restores the selected row that onSaveInstanceState stored under "s_item".
        if (savedState != null && savedState.containsKey("s_item"))
            selectedItem = savedState.getInt("s_item", 0);

        this.handleResult(R.string.transactions_cap, R.string.recent_transactions_cap);
        if (FisApplication.isPhone())
        {
            // On phones the tile's background is cleared to color 0, which is fully transparent.
            View tile = rootView.findViewById(R.id.recent_transactions_frame);
            if (tile != null)
                tile.setBackgroundColor(0);
        }
        else
        {
            rootView.findViewById(R.id.balanceLayout).setVisibility(View.GONE);
        }

        balanceLabelView = (TextView)rootView.findViewById(R.id.right_column_header);
        accountNameView = (TextView)rootView.findViewById(R.id.account_fullname);
        accountBalanceView = (TextView)rootView.findViewById(R.id.account_balance);
        portfolioBalanceView = (TextView)rootView.findViewById(R.id.portfolioBalanceLabel);
        emptyView = rootView.findViewById(R.id.error_message);
        transactions = new ArrayList();
        listView = (ListView)rootView.findViewById(R.id.transactions_listview);
        // The adapter is built with the header height measured before any rows exist.
        adapter = new TransactionListAdapter(this, this.getActivity(), transactions, measureHeaderHeight());
        listView.setAdapter(adapter);
        gson = CommonUtils.createGson();
        accountInfo = new AccountInfo();
        try
        {
            // Parse failures are only logged, and accountInfo stays the newly created object.
            accountInfo.fill(this.getArguments().getString("account_info"));
        }
        catch (Exception error)
        {
            CommonUtils.logError(TAG, "Error while parsing account data", error);
        }
        // The activity is asked to load data only when both transactions and short info are empty;
        // otherwise whatever was passed in is shown, with animation.
        if (TextUtils.isEmpty(getArguments().getString("recent_transactions"))
                && TextUtils.isEmpty(getArguments().getString("short_account_info")))
        {
            AccountsFragmentActivity activity = this.getBaseActivity();
            if (activity != null)
            {
                activity.loadTransactions(accountInfo);
                if (accountInfo != null)
                {
                    updateBalanceLabel(accountInfo.isHSAAccount());
                }
            }
        }
        else
        {
            this.showAccountInfo(true);
        }

        return (rootView);
    }

    public void openTransaction(int position, boolean animate)
    {
        // The details screen receives the position plus the full transactions JSON rather than a
        // single row.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("transactions_info", this.transactionsJson);
        bundle.putSerializable("account_info", accountInfo);
        // shortAccountInfo stays null unless showAccountInfo has parsed it.
        bundle.putString("short_account_info", gson.toJson(shortAccountInfo));
        AccountsFragmentActivity activity = this.getBaseActivity();
        if (activity != null)
        {
            activity.showTransactionDetails(bundle, animate);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        UiUtils.adjustDividerHeight(this.getView());
        // Phones hide this fragment's vertical divider; other layouts hide the activity's frame
        // border instead.
        if (FisApplication.isPhone())
        {
            rootView.findViewById(R.id.verticalDivider).setVisibility(View.GONE);
        }
        else
        {
            this.getActivity().findViewById(R.id.frame_border).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the adapter's current selection, which onCreateView reads back into selectedItem.
        if (this.adapter != null)
            outState.putInt("s_item", this.adapter.getSelectedPosition());
    }
}
