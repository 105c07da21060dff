/*
 * Shows the accounts passed to its activity as a JSON string in an expandable list, one group per
 * account. onCreateView picks the phone or tablet layout, wires the action-bar filters button and
 * calls initViews. initViews builds the adapter over the shared accounts list, and
 * populateAccounts then parses the JSON into that list. After loading, the activity's selected
 * account is selected, or else the first account is made current; on tablets the chosen group is
 * also expanded. The filters button is visible only between onStart and onStop.
 */
package com.zenrador.fismobile.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.AccountInfo;
import com.zenrador.fismobile.AccountListAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

//--------------------------------------------------------------------------------------------------
/**
 * Accounts fragment
 */
public class AccountsFragment extends BaseFragment<AccountsFragmentActivity>
{
    public static final String TAG = AccountsFragmentActivity.class.getSimpleName();

//--------------------------------------------------------------------------------------------------

    public static FilterDialog createFilterDialog(AccountsFragmentActivity activity)
    {
        // The dialog later calls this activity's setupFilterAdapter to build its list, so it must
        // be given the real AccountsFragmentActivity.
        return new FilterDialog(activity);
    }

    private FISExpandableListView accountsList;

    /**
     * This same list instance is handed to AccountListAdapter; populateAccounts clears and refills
     * it, then calls notifyDataSetChanged.
     */
    private final ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();
    private AccountListAdapter accountsAdapter;

    /**
     * JSON array text read from the activity intent extra "accountData", one element per account.
     */
    private String accountData;
    private String filterName;
    private TextView filterValueView;

    /**
     * Works on the passed view, or on getView() when that is null, and does nothing when both are
     * null. errorView must already be set, because populateAccounts changes its visibility.
     */
    private void initViews(View view)
    {
        if ( view != null || getView() != null )
        {
            if ( view == null )
            {
                view = getView();
            }

            // Both extras are read before populateAccounts, which parses accountData and uses
            // filterName for the filter label.
            accountData = getActivity().getIntent().getStringExtra("accountData");
            filterName = getActivity().getIntent().getStringExtra("filter_name");
            filterValueView = (TextView) view.findViewById(R.id.accounts_filter_value);
            accountsList = (FISExpandableListView)view.findViewById(R.id.accounts_listview);
            accountsList.setExpandOneGroup(true);
            accountsAdapter = new AccountListAdapter(getBaseActivity(), accounts);
            final View footer = new View(getActivity());
            // On older Android versions ListView rejects footer views added after setAdapter, so
            // the empty footer goes in first.
            accountsList.addFooterView(footer);
            accountsList.setAdapter(accountsAdapter);
            // Load and select default accounts
            populateAccounts(view);

            AccountsFragmentActivity activity = getBaseActivity();

            if ( activity != null)
            {
                // First case: a previously selected account exists, so it is selected in the
                // adapter and, on tablets, its group is expanded.
                if ( activity.getSelectedAccount() != null )
                {
                    accountsAdapter.selectAccount(activity.getSelectedAccount());

                    // Expansion is skipped when FisApplication.isPhone() is true, the same flag
                    // that picks the phone layouts.
                    if ( !FisApplication.isPhone() && accounts != null && !accounts.isEmpty() )
                    {
                        // Expand selected item
                        int index = accounts.indexOf(activity.getSelectedAccount());

                        // Expand
                        if ( index >= 0 && index < accounts.size() )
                        {
                            // indexOf returns -1 when the selected account is not in the freshly
                            // loaded list, and the bound check then skips expansion; a selection
                            // at index 2 of 5 expands group 2.
                            accountsList.expandGroup(index);
                        }
                    }
                }
                else if ( !accounts.isEmpty() )
                {
                    // Second case: there is no selection yet, so the first loaded account becomes
                    // current and the false flag is passed through to AccountListAdapter
                    // unchanged.
                    accountsAdapter.setCurrentAccount(accounts.get(0), false);
                    if ( !FisApplication.isPhone() )
                    {
                        // Expand
                        accountsList.expandGroup(0);
                    }
                }
            }

            // No accounts found
            if ( accounts.isEmpty() )
            {
                selectAccount((AccountInfo)null);
            }
        }
    }

//--------------------------------------------------------------------------------------------------
//Fragment implementation

    private View errorView;

    @Override
    public String getFragmentName()
    {
        return "ACCOUNTS";
    }

    /**
     * Order matters: errorView and filtersButton are looked up before initViews, because loading
     * shows or hides errorView and onStart later uses filtersButton.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup args, Bundle args2)
    {
        tablet = true;
        final int layoutRes = FisApplication.isPhone() ? R.layout.accounts_phone :R.layout.accounts_tablet;
        final View layout = inflater.inflate(layoutRes, null );

        assert layout != null;

        errorView = layout.findViewById(R.id.error_message);

        // The filters button lives in the action bar's custom view, not in this fragment's layout,
        // so it is shared with the hosting activity.
        filtersButton = (TextView) getBaseActivity().getSupportActionBar().getCustomView().findViewById(R.id.filters);
        final Typeface roboto = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        filtersButton.setTypeface(roboto);
        filtersButton.setOnClickListener(new AccountFilterClickListener(this));

        initViews(layout);

        return layout;
    }

//--------------------------------------------------------------------------------------------------
// Data loading

    protected void populateAccounts(View layout)
    {
        // Delete all first
        accounts.clear();

        // Set filter name
        if( !TextUtils.isEmpty(filterName) )
            filterValueView.setText(filterName + " accounts");

        // A non-empty filterName such as "Gold" sets the label to "Gold accounts"; with an empty
        // name the label keeps its layout text.
        try
        {
            // Elements are parsed into a temporary list first. If any element fails, the exception
            // lands in the catch, accounts stays empty after the earlier clear, and the list and
            // error view keep their previous visibility.
            final List<AccountInfo> loadedElems = new ArrayList<AccountInfo>();

            JSONArray jsonArray = new JSONArray(accountData);

            for ( int i = 0; i < jsonArray.length(); i++ )
            {
                final AccountInfo info = new AccountInfo();
                info.fill(jsonArray.getJSONObject(i));
                loadedElems.add(info);
            }

            // A non-empty result shows the list and hides the error view. An empty array "[]" does
            // the reverse and also clears the adapter's own items.
            if ( loadedElems.size() > 0 )
            {
                accounts.addAll(loadedElems);
                accountsList.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
            else
            {
                accounts.clear();
                if ( accountsAdapter != null )
                    accountsAdapter.clearItems();
                accountsList.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        }
        catch ( Exception exception )
        {
            // Parse errors are logged together with the raw data only when
            // ConfigConstants.sessionStarted is true; otherwise they are dropped.
            if ( ConfigConstants.sessionStarted )
                Log.e(TAG, "Error when parsing data:" + accountData, exception);
        }

        // Runs on every path, including a parse failure, so the list redraws against whatever the
        // shared list now holds.
        accountsAdapter.notifyDataSetChanged();

        if ( layout != null )
        {
            // The filter_common view is hidden whenever the given layout contains it.
            final View filterCommon = layout.findViewById(R.id.filter_common);
            if ( filterCommon != null )
                filterCommon.setVisibility(View.GONE);
        }
    }

//--------------------------------------------------------------------------------------------------
//Core handling

    public void selectAccount( AccountInfo account )
    {
        // Does nothing before initViews has created the adapter, or when account is null.
        if ( accountsAdapter == null )
            return;

        if ( account == null )
        {
            return;
        }

        accountsAdapter.selectAccount(account);
    }

//--------------------------------------------------------------------------------------------------
// Lifecycle

    private TextView filtersButton;

    @Override
    public void onResume()
    {
        super.onResume();

        // On tablets, makes the activity's frame_border view visible on every resume.
        if ( !FisApplication.isPhone() )
        {
            getActivity().findViewById(R.id.frame_border).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        handleResult(R.string.accounts_cap, R.string.accounts_cap);
    }

//--------------------------------------------------------------------------------------------------
// Filters button visibility

    @Override
    public void onStart()
    {
        // Paired with onStop, so the shared action-bar button is visible only while this fragment
        // is started.
        super.onStart();
        filtersButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop()
    {
        filtersButton.setVisibility(View.GONE);
        super.onStop();
    }
}
//--------------------------------------------------------------------------------------------------
