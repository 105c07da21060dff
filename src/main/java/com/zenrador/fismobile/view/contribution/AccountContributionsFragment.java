/*
 * Builds the HSA contributions screen. onCreateView inflates a phone or tablet layout and attaches
 * or reuses tagged child fragments for the current year, prior year, IRS limits and recent
 * contributions, plus a chart on non-phone devices. onStart then wires collapsible section headers
 * and pushes any held HSA and account data into those children and the header views.
 * loadHsaSummary sends an HsaSummaryRequest through the activity's task fragment; results arrive
 * in onResult and are posted to the UI thread as an AccountInfoLoader. Four block flags,
 * hsaAccountInfo and accountInfo survive recreation through the saved-state bundle.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.HSAAccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.TaskFragment;
import com.zenrador.transport.HsaSummaryRequest;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import org.json.JSONException;

public class AccountContributionsFragment extends AccountInfoFragmentBase {

    public static final String TAG = AccountContributionsFragment.class.getSimpleName();

    private TextView fullNameView;
    private TextView balanceView;
    private TextView portfolioBalanceView;

    private CurrentYearContributionFragment currentYearFragment;
    private PriorYearContributionsFragment priorYearFragment;
    private IrsContributionFragment irsFragment;
    private ContributionsListFragment contributionsListFragment;
    private ContributionsChartFragment chartFragment;

    private TextView currentYearOpenView;
    private TextView priorYearOpenView;
    private TextView irsOpenView;
    private TextView contributionsListOpenView;
    private TextView payrollHeaderView;
    /**
     * HSA summary pushed into the child fragments by bindHsaAccountInfo; it stays null until
     * loaded or restored, and binding is skipped while it is null.
     */
    HSAAccountInfo hsaAccountInfo;
    /**
     * Source of the header name and balances in bindBalances; it is restored from saved state and
     * is separate from the local of the same name in onCreateView.
     */
    AccountInfo accountInfo;
    /**
     * Replaced with a new callback on each loadHsaSummary call.
     */
    private AccountInfoCallback accountCallback;
    private View payrollFrame;

    /**
     * Section flags default to expanded; onCreateView restores the first four from saved state,
     * while chartActive is neither saved nor restored.
     */
    boolean currentYearBlockActive = true;
    boolean priorYearBlockActive = true;
    boolean irsBlockActive = true;
    boolean contributionsListActive = true;
    boolean chartActive = true;

    View rootView;
    final Handler handler = new Handler();

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showProgress();

        // Each flag falls back to true when its key is absent, and the two info objects come back
        // null if they were not saved.
        if (savedInstanceState != null) {
            currentYearBlockActive = savedInstanceState.getBoolean("currentYearBlockActive", true);
            priorYearBlockActive = savedInstanceState.getBoolean("priorYearBlockActive", true);
            irsBlockActive = savedInstanceState.getBoolean("irsBlockActive", true);
            contributionsListActive = savedInstanceState.getBoolean("contributionsListActive", true);
            hsaAccountInfo = (HSAAccountInfo) savedInstanceState.getSerializable("hsa_account_info");
            accountInfo = (AccountInfo) savedInstanceState.getSerializable("account_info");
        }

        // mergeFlags picks one of the two layout ids, the phone one or the tablet one.
        int layoutId = mergeFlags(R.layout.account_contributions_fragment,
                R.layout.account_contributions_fragment_tablet);

        rootView = inflater.inflate(layoutId, container, false);

        payrollFrame = rootView.findViewById(R.id.payroll_frame);
        payrollHeaderView = (TextView) rootView.findViewById(R.id.payroll_header);
        fullNameView = (TextView) rootView.findViewById(R.id.account_fullname);
        balanceView = (TextView) rootView.findViewById(R.id.account_balance);
        portfolioBalanceView = (TextView) rootView.findViewById(R.id.portfolioBalanceLabel);

        currentYearOpenView = (TextView) rootView.findViewById(R.id.currentYearOpen);

        final FragmentManager childManager = getChildFragmentManager();

        // Reusing a child found by its tag avoids adding a second copy after the child manager
        // restores its fragments on recreation; the same pattern repeats for every section below.
        final Fragment existingCurrentYear = childManager.findFragmentByTag(CurrentYearContributionFragment.TAG);
        if (existingCurrentYear != null) {
            currentYearFragment = (CurrentYearContributionFragment) existingCurrentYear;
        } else {
            currentYearFragment = new CurrentYearContributionFragment();
            childManager.beginTransaction().add(R.id.currentYearFragmentContainer, currentYearFragment,
                    CurrentYearContributionFragment.TAG).commit();
        }

        priorYearOpenView = (TextView) rootView.findViewById(R.id.priorYearOpen);

        final Fragment existingPriorYear = childManager.findFragmentByTag(PriorYearContributionsFragment.TAG);
        if (existingPriorYear != null) {
            priorYearFragment = (PriorYearContributionsFragment) existingPriorYear;
        } else {
            priorYearFragment = new PriorYearContributionsFragment();
            childManager.beginTransaction().add(R.id.priorYearFragmentContainer, priorYearFragment,
                    PriorYearContributionsFragment.TAG).commit();
        }

        irsOpenView = (TextView) rootView.findViewById(R.id.irsOpen);

        final Fragment existingIrs = childManager.findFragmentByTag(IrsContributionFragment.TAG);
        if (existingIrs != null) {
            irsFragment = (IrsContributionFragment) existingIrs;
        } else {
            irsFragment = new IrsContributionFragment();
            childManager.beginTransaction().add(R.id.irsFragmentContainer, irsFragment,
                    IrsContributionFragment.TAG).commit();
        }

        contributionsListOpenView = (TextView) rootView.findViewById(R.id.contributionsListOpen);
        final Fragment existingContributionsFragment = childManager.findFragmentByTag(ContributionsListFragment.TAG);

        // The recent-contributions block is shown only when accountJson parses and reports
        // external funding; a JSON error hides it.
        View view = rootView.findViewById(R.id.recent_contributions);
        boolean show = true;
        // This local shadows the accountInfo field, so the parse result here does not change what
        // bindBalances shows.
        AccountInfo accountInfo = new AccountInfo();
        try {
            accountInfo.fill(accountJson);
        } catch (JSONException e) {
            CommonUtils.logError(TAG, "error while filling acc info");
            show = false;
        }

        if (show && accountInfo.mExternalFunded) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        if (existingContributionsFragment != null) {
            contributionsListFragment = (ContributionsListFragment) existingContributionsFragment;
        } else {
            // A new list child is limited to five rows through max_elements and receives the same
            // account_info string this fragment got in its own arguments, so getArguments() must
            // be non-null here.
            contributionsListFragment = new ContributionsListFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("max_elements", 5);
            bundle.putString("account_info", getArguments().getString("account_info"));
            contributionsListFragment.setArguments(bundle);
            childManager.beginTransaction().add(R.id.contributionsListFragmentContainer, contributionsListFragment,
                    ContributionsListFragment.TAG).commit();
        }

        // On phones no chart is added and chartFragment stays null, which bindHsaAccountInfo
        // checks for.
        if (!FisApplication.isPhone()) {
            final Fragment existingChartFragment = childManager.findFragmentByTag(ContributionsChartFragment.TAG);
            if (existingChartFragment != null) {
                chartFragment = (ContributionsChartFragment) existingChartFragment;
            } else {
                final Bundle bundle = new Bundle();
                bundle.putString("account_info", getArguments().getString("account_info"));
                chartFragment = new ContributionsChartFragment();
                chartFragment.setArguments(bundle);
                childManager.beginTransaction().add(R.id.chartContainer, chartFragment,
                        ContributionsChartFragment.TAG).commit();
            }
        }

        hideProgress();

        // Running the queued commits now adds the children before this method returns, ahead of
        // onStart using their views.
        childManager.executePendingTransactions();

        // Installs the action bar add button's listener; onDestroyView clears it again.
        setAddButtonListener(new NewContributionClickListener(this));

        return rootView;
    }

    /**
     * Toggles the fragment's root view; a child whose view is not yet created yields null, and the
     * other overload then returns without changing anything.
     */
    protected void toggleSection(Fragment fragment, TextView header, Toggleable toggleable) {
        toggleSection(fragment.getView(), header, toggleable);
    }

    /**
     * A null listener hides the button and a non-null one shows it; the button is looked up from
     * the action bar custom view's root, and nothing happens if it is not found.
     */
    void setAddButtonListener(View.OnClickListener listener) {
        int visibility = (listener == null) ? View.GONE : View.VISIBLE;
        final View addButton = getBaseActivity().getSupportActionBar().getCustomView().getRootView().
                findViewById(R.id.add_contribution_button);
        if (addButton != null) {
            addButton.setOnClickListener(listener);
            addButton.setVisibility(visibility);
        }
    }

    /**
     * Sets the section's starting height from the toggle's current state, then installs a
     * SectionExpandClickListener on the header to flip the section on later taps.
     */
    protected void toggleSection(View targetView, TextView header, Toggleable toggleable) {
        if (targetView == null || header == null) {
            return;
        }
        // keep original height
        int height = UiUtils.measureHeight(targetView);

        // Expanded sections are set to collapse to height 1 with a plus icon; collapsed ones get
        // the full measured height with a minus icon.
        if (toggleable.isExpanded()) {
            targetView.getLayoutParams().height = 1;
            header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
        } else {
            targetView.getLayoutParams().height = height;
            header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
        }

        // The view stays VISIBLE in both states, so collapsing relies on the height alone.
        targetView.setVisibility(View.VISIBLE);

        // set toggle listener
        header.setOnClickListener(new SectionExpandClickListener(this, targetView, toggleable, header));
    }

    /**
     * With no task fragment the request is dropped and only logged; otherwise a fresh
     * AccountInfoCallback for this info replaces the stored one.
     */
    protected void loadHsaSummary(AccountInfo info) {
        TaskFragment sender = getBaseActivity().getTaskFragment();
        if (sender != null) {
            this.accountCallback = new AccountInfoCallback(this, info);
            sender.runRequest(new HsaSummaryRequest(info), accountCallback);
        } else {
            CommonUtils.logError(TAG, "Can not get sender fragment when loading HSA info for flex key:" +
                    info.mFlexAccountKey);
        }
    }

    /**
     * The result is not handled here; AccountInfoLoader processes it after being posted to the UI
     * thread.
     */
    @Override
    public void onResult(RequestResult result) {
        postOnUiThread(new AccountInfoLoader(this, result));
    }

    /**
     * Phones make the current and prior year sections collapsible; other devices strip those
     * header icons and make the payroll summary collapsible instead. The IRS and history sections
     * are collapsible on every device, and binding runs last so restored data shows without a new
     * request.
     */
    @Override
    public void onStart() {
        super.onStart();
        UiUtils.adjustDividerHeight(rootView);
        if (FisApplication.isPhone()) {
            toggleSection(currentYearFragment, currentYearOpenView, new CurrentYearSectionToggle(this));

            // The prior-year notes list is sized to its full content before toggleSection measures
            // that section.
            setListViewHeight(priorYearFragment.contributionNotesView);
            toggleSection(priorYearFragment, priorYearOpenView, new PriorYearSectionToggle(this));
        } else {
            currentYearOpenView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            priorYearOpenView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        toggleSection(irsFragment, irsOpenView, new IrsSectionToggle(this));

        toggleSection(contributionsListFragment, contributionsListOpenView, new HistorySectionToggle(this));
        if (!FisApplication.isPhone()) {
            toggleSection(payrollFrame, payrollHeaderView, new SummarySectionToggle(this));
        }

        bindHsaAccountInfo();
        bindBalances();
    }

    /**
     * Does nothing until hsaAccountInfo is set; each child is skipped while null, and the
     * per-pay-period employer and employee amounts are written straight into rootView.
     */
    final void bindHsaAccountInfo() {
        if (hsaAccountInfo != null) {
            if (currentYearFragment != null) {
                currentYearFragment.bindAccountInfo(hsaAccountInfo);
            }
            if (priorYearFragment != null) {
                priorYearFragment.showAccountInfo(hsaAccountInfo);
            }
            if (irsFragment != null) {
                irsFragment.bindAccountInfo(hsaAccountInfo);
            }
            if (!FisApplication.isPhone()) {
                if (chartFragment != null) {
                    chartFragment.updateChart(hsaAccountInfo);
                }
            }
            ((TextView) rootView.findViewById(R.id.employerAmount)).setText(
                    CommonUtils.formatAmount(hsaAccountInfo.EmployerPerPayPeriodAmt));
            ((TextView) rootView.findViewById(R.id.employeeAmount)).setText(
                    CommonUtils.formatAmount(hsaAccountInfo.EmployeePerPayPeriodAmt));
        }
    }

    /**
     * Skips everything while accountInfo is null and skips each view that is null.
     */
    final void bindBalances() {
        if (accountInfo != null) {
            if (fullNameView != null) {
                fullNameView.setText(accountInfo.mDisplayHeader);
            }
            if (balanceView != null) {
                balanceView.setText(CommonUtils.formatBalance(accountInfo.mBalance));
            }
            if (portfolioBalanceView != null) {
                portfolioBalanceView.setText(CommonUtils.formatBalance(accountInfo.mPortfolioBalance));
            }
        }
    }

    @Override
    public void showContributionsJson(String contributionsJson) {
        if (contributionsListFragment != null) {
            contributionsListFragment.showContributionsJson(contributionsJson);
        }
    }

    /**
     * Sums each row's measured height, the top and bottom padding, and one divider between each
     * pair of rows; for example, 3 rows of 40px with padding 8 and 8 and a 2px divider give
     * 8+8+120+2*2=140. The height goes onto the existing layout params, and this method does not
     * request layout itself; with no adapter nothing changes.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = listView.getPaddingTop()
                    + listView.getPaddingBottom();
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View item = listAdapter.getView(i, null, listView);
                totalHeight += UiUtils.measureHeight(item);
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        }
    }

    /**
     * Hides and detaches the action bar add button before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        setAddButtonListener(null);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null bundle is replaced locally so the puts below still run.
        if (outState == null) {
            outState = new Bundle();
        }

        outState.putBoolean("currentYearBlockActive", currentYearBlockActive);
        outState.putBoolean("priorYearBlockActive", priorYearBlockActive);
        outState.putBoolean("irsBlockActive", irsBlockActive);
        outState.putBoolean("contributionsListActive", contributionsListActive);
        // The info objects are saved only when present, which matches the null result onCreateView
        // reads when a key is absent.
        if (hsaAccountInfo != null) {
            outState.putSerializable("hsa_account_info", hsaAccountInfo);
        }
        if (accountInfo != null) {
            outState.putSerializable("account_info", accountInfo);
        }

        super.onSaveInstanceState(outState);

    }
}
