/*
 * Shows one account's pending contributions either as a short preview embedded in the
 * contributions screen, when max_elements is above zero, or as a full list. onCreateView reads the
 * arguments, styles the list for its mode, adds header and footer rows, installs the adapter and
 * renders any saved JSON through showContributionsJson. That method keeps only items whose pending
 * status is 1 and remembers the JSON for saved state. onResume and onPause show and hide the
 * action bar add button, which appears only for externally funded accounts in preview mode.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.AccountInfo;
import com.zenrador.data.ContributionInfo;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContributionsListFragment extends AccountInfoFragmentBase {

    public static final String TAG = ContributionsListFragment.class.getSimpleName();

    /**
     * A positive value means preview mode; it is -1 when the key or the whole arguments bundle is
     * missing, and it is also handed to the adapter.
     */
    private int maxElements;

    /**
     * True only in preview mode for an externally funded account; onResume reads it to decide on
     * the action bar add button.
     */
    private boolean externallyFunded;

    private View buttonsLayout;

    private View addContributionButton;
    private View addContributionHint;

    ContributionListAdapter adapter;

    private ListView listView;
    /**
     * Raw account argument, forwarded unchanged to the contribution form and the full list screen.
     */
    String accountInfoJson;

    /**
     * The last JSON that produced at least one row; it is saved under JSON_KEY.
     */
    private String contributionsJson;
    private AccountInfo accountInfo;

    /**
     * Opens the form with no contribution in the CREATE flow.
     */
    final void openAddContribution() {
        getBaseActivity().openContributionFormWithFlow(null, accountInfoJson, ContributionFlowState.CREATE);
    }

    /**
     * Overridden empty, so this fragment does no background refresh of its own.
     */
    @Override
    protected void refreshBackground() {
    }

    /**
     * When false, hides the list and shows the hint, first fitting the hint text with twice
     * no_contributions_found_padding as the offset.
     */
    private void setListVisible(boolean visible) {

        if (visible) {
            addContributionHint.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            final TextView textView = (TextView) addContributionHint.findViewById(R.id.add_contribution_hint_text);
            fitLinesWithOffset(textView, (int) UiUtils.toPixelsFromRes(
                    FisApplication.getInstance(), R.dimen.no_contributions_found_padding) * 2, true, true);
            listView.setVisibility(View.GONE);
            addContributionHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final Bundle bundle = getArguments();
        if (bundle != null) {
            maxElements = bundle.getInt("max_elements", -1);
            accountInfoJson = bundle.getString("account_info");
            accountInfo = new AccountInfo();
            // A parse failure only shows a toast, leaving a blank AccountInfo whose
            // mExternalFunded is still read in preview mode.
            try {
                accountInfo.fill(new JSONObject(accountInfoJson));
            } catch (JSONException e) {
                Toast.makeText(getActivity(), R.string.internal_error, Toast.LENGTH_LONG).show();
            }
        } else {
            maxElements = -1;
        }

        // Preview mode uses the plain tablet layout, and full mode uses the tablet layout with a
        // shadow.
        final int layoutId =
                mergeFlags(R.layout.contributions_list_fragment,
                        maxElements > 0 ?
                                R.layout.contributions_list_fragment_tablet :
                                R.layout.contributions_list_fragment_tablet_with_shadow);
        View rootView = inflater.inflate(layoutId, null);
        addContributionButton = getBaseActivity().getSupportActionBar().getCustomView().getRootView().
                findViewById(R.id.add_contr_button);
        listView = (ListView) rootView.findViewById(R.id.contributions_listview);
        View listViewContainer = rootView.findViewById(R.id.listview_container);
        View bottomShadow = rootView.findViewById(R.id.shadow_bottom);
        buttonsLayout = rootView.findViewById(R.id.buttonsLayout);

        int shadowVisibility = View.VISIBLE;
        // Preview mode puts a transparent list on a gradient, shows the see-more and add buttons
        // and sets tablet to false.
        if (maxElements > 0) {
            tablet = false;
            listView.setBackgroundResource(R.color.transparent);
            listViewContainer.setBackgroundResource(R.color.transparent);
            rootView.setBackgroundResource(R.drawable.gradient_listview);

            buttonsLayout.setVisibility(View.VISIBLE);
            buttonsLayout.findViewById(R.id.seeMoreButton).setOnClickListener(new SeeMoreClickListener(this));

            final View addBtn = buttonsLayout.findViewById(R.id.addContributionBution);
            externallyFunded = accountInfo.mExternalFunded;
            if (accountInfo.mExternalFunded) {
                addBtn.setOnClickListener(new AddContributionClickListener(this));
                addBtn.setVisibility(View.VISIBLE);
            } else {
                addBtn.setVisibility(View.GONE);
            }
            shadowVisibility = (maxElements > 0 || externallyFunded) ? View.VISIBLE : View.GONE;
        } else {
            // Full-list mode sets tablet to true on every device and hides the buttons;
            // externallyFunded is forced false so the action bar add button stays hidden.
            tablet = true;
            super.applyBackground(rootView);
            if (FisApplication.isPhone()) {
                listViewContainer.setBackgroundResource(R.color.transparent);
                listView.setBackgroundResource(R.drawable.gradient_listview);
            } else {
                listViewContainer.setBackgroundResource(R.drawable.tablet_panel_shadow);
                listView.setBackgroundResource(R.color.transparent);
            }
            buttonsLayout.setVisibility(View.GONE);
            externallyFunded = false;
            shadowVisibility = View.GONE;
        }

        // If the inflated layout has no bottom shadow view, this step is skipped.
        if (bottomShadow != null) {
            bottomShadow.setVisibility(shadowVisibility);
        }

        addContributionHint = rootView.findViewById(R.id.add_contribution_hint);

        adapter = new ContributionListAdapter(this, maxElements);

        // Full mode adds a footer and a dark header; preview mode adds a header and, off phones,
        // an empty footer. Every mode adds exactly one header row, which
        // ContributionItemClickListener relies on by subtracting one from positions.
        if (maxElements <= 0) {
            final View v = inflater.inflate(R.layout.shadow_top, null);
            listView.addFooterView(v);
            listView.addHeaderView(inflater.inflate(R.layout.contribution_listview_header_dark, null));
        } else {
            if (FisApplication.isPhone()) {
                listView.addHeaderView(inflater.inflate(R.layout.contribution_listview_header, null));
            } else {
                listView.addHeaderView(inflater.inflate(R.layout.contribution_listview_header_tablet, null));
                listView.addFooterView(new View(getActivity()));
                listView.setFooterDividersEnabled(true);
            }
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ContributionItemClickListener(this));

        // Only saved state supplies JSON here; on first creation the field is still null.
        if (savedInstanceState != null) {
            contributionsJson = savedInstanceState.getString("JSON_KEY");
        }

        // showContributionsJson renders the contribution JSON; with no JSON it shows the empty hint.
        showContributionsJson(contributionsJson);
        // For accounts that are not externally funded, an empty list also hides the see-more and
        // add buttons.
        if (!externallyFunded) {
            if (adapter != null && adapter.isEmpty()) {
                buttonsLayout.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    @Override
    public void showContributionsJson(String json) {

        // A null adapter and null or blank JSON all show the hint without any parsing.
        boolean empty = adapter == null || json == null || CommonUtils.isBlank(json);

        if (empty) {
            setListVisible(false);
            return;
        }

        if (ConfigConstants.sessionStarted) {
            Log.d(TAG, "Contributions data:" + json);
        }

        // The list is made visible before parsing, then hidden again if parsing yields no rows or
        // throws.
        setListVisible(true);

        try {
            JSONArray jsonArray = new JSONArray(json);

            final List<ContributionInfo> items = new ArrayList<ContributionInfo>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject contribution = jsonArray.getJSONObject(i);
                ContributionInfo contributionInfo = ContributionInfo.contributionFromJSON(contribution);
                // Only entries whose pending status is 1 are kept; for example, an array of three
                // entries with one such status shows a single row.
                if (contributionInfo.getPendingContribStatusEnumeration() == 1) {
                    items.add(contributionInfo);
                }
            }

            empty = items.isEmpty();

            if (empty) {
                setListVisible(false);
                return;
            }

            // Only JSON that produced rows is stored, and an empty or failed parse leaves the
            // previous value in place.
            contributionsJson = json;
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            // Preview mode sets an explicit height from the summed row heights, then requests
            // layout so the new height takes effect.
            if (maxElements > 0) {
                AccountContributionsFragment.setListViewHeight(listView);
                listView.requestLayout();
            }

        } catch (Exception e) {
            if (ConfigConstants.sessionStarted) {
                Log.d(TAG, "Contributions JSON parsing error: "
                        + e.getMessage());
            }
            setListVisible(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super, and null if nothing has rendered rows yet.
        outState.putString("JSON_KEY", contributionsJson);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (addContributionButton != null) {
            // The button shown here goes through the busy check before opening the form.
            if (externallyFunded) {
                addContributionButton.setVisibility(View.VISIBLE);
                addContributionButton.setOnClickListener(new AddContributionIfReadyClickListener(this));
            } else {
                addContributionButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        // Hidden on every pause, and onResume decides again whether to show it.
        if (addContributionButton != null) {
            addContributionButton.setVisibility(View.GONE);
        }
        super.onPause();
    }
}
