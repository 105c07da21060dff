/*
 * Runs the accounts area: each load method cancels any pending request and starts a new one
 * through the task fragment, and the callback fields receive the results. The result methods here
 * build argument bundles and show fragments by tag. createFragment maps each tag to a fragment
 * class and reuses a cached instance, merging new arguments into it, unless a new one is forced.
 * Back navigation walks the back stack by entry name so that contribution screens are unwound
 * together and the user lands on either the contributions list or the contributions screen.
 * currentAccountJson is shared state: setCurrentAccount and loadInvestmentAccount set it before
 * their requests, handleRecentTransactionsResult reads it, and the save and restore hooks carry it
 * across recreation.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.AccountInfo;
import com.zenrador.data.ContributionInfo;
import com.zenrador.data.ExternalBankAccountInfo;
import com.zenrador.data.FSAAccountInfo;
import com.zenrador.data.HSAAccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.data.ShortAccountInfo;
import com.zenrador.fismobile.FilterListAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.TaskFragment;
import com.zenrador.fismobile.view.contribution.AccountContributionsFragment;
import com.zenrador.fismobile.view.contribution.ContributionAccountFragment;
import com.zenrador.fismobile.view.contribution.ContributionDetailFragment;
import com.zenrador.fismobile.view.contribution.ContributionFlowState;
import com.zenrador.fismobile.view.contribution.ContributionsListFragment;
import com.zenrador.fismobile.view.contribution.EditContributionFragment;
import com.zenrador.transport.AccountDetailsRequest;
import com.zenrador.transport.AccountSummaryRequest;
import com.zenrador.transport.HsaInvestmentsRequest;
import com.zenrador.transport.HsaSummaryRequest;
import com.zenrador.transport.PosReceiptRequest;
import com.zenrador.transport.RecentTransactionsRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountsFragmentActivity extends ClaimsNavigationActivity {
    /**
     * Each of these callbacks is built once with this activity and reused for every request of its
     * kind, whereas accountCallback below is replaced on each details request.
     */
    private RequestCallback accountsSummaryCallback = new AccountsSummaryCallback(this);
    private RequestCallback receiptUploadCallback = new ReceiptUploadCallback(this);
    private RequestCallback recentTransactionsCallback = new RecentTransactionsCallback(this);
    private RequestCallback investmentsCallback = new InvestmentPortfolioCallback(this);

    /**
     * Set by showRecentTransactions and readable through getSelectedAccount; onSaveInstanceState
     * saves it only off a phone, so on a phone onCreate restores null.
     */
    private AccountInfo selectedAccount;
    /**
     * JSON of the account whose transactions or investments were last requested;
     * handleRecentTransactionsResult copies it into the recent-transactions arguments.
     */
    String currentAccountJson;

    /**
     * Does nothing when either argument is null. The account is passed as JSON while the FSA
     * details are passed as a serialized object.
     */
    void openFsaAccount(FSAAccountInfo detailsInfo, AccountInfo currentAccount) {
        if (detailsInfo != null && currentAccount != null) {

            // Removing unnecessary fragments
            clearPhoneFragments();

            Bundle args = new Bundle();

            String currentAccountJson = currentAccount.toJson();
            args.putString("account_info", currentAccountJson);
            args.putSerializable("fsa_account_info", detailsInfo);

            // The last flag asks for a back-stack rebuild only when ACCOUNT_INFO is absent from a
            // non-empty stack, as isFragmentNotOnStack decides.
            showFragmentWithOptions("ACCOUNT_INFO", args, true, false, isFragmentNotOnStack("ACCOUNT_INFO"));
        }
    }

    void openHsaAccount(HSAAccountInfo detailsInfo, AccountInfo currentAccount) {
        if (detailsInfo != null && currentAccount != null) {

            // Removing unnecessary fragments
            clearPhoneFragments();

            Bundle args = new Bundle();

            args.putSerializable("hsa_account_info", detailsInfo);
            // Unlike openFsaAccount, the account goes under the same account_info key as a
            // serialized object rather than a JSON string.
            args.putSerializable("account_info", currentAccount);

            showFragmentWithOptions("HSA_ACCOUNT_INFO", args, true, false, isFragmentNotOnStack("HSA_ACCOUNT_INFO"));
        }
    }

    void handleRecentTransactionsResult(RequestResult result) {
        // Progress is hidden first so it disappears on every outcome; results that
        // CommonUtils.handleResultError deals with end the method there.
        hideProgress();
        if (CommonUtils.handleResultError(this, result)) return;
        if (result.mSuccess) {
            Bundle args = new Bundle();
            args.putString("recent_transactions", result.mMessage);
            args.putString("account_info", currentAccountJson);

            // The short account summary is added only when the request attached one, and it is
            // converted to JSON with the shared Gson instance.
            if (result.mAdditionalInfo instanceof ShortAccountInfo) {
                ShortAccountInfo info = (ShortAccountInfo) result.mAdditionalInfo;
                String accInfoJson = CommonUtils.getGson().toJson(info);
                args.putString("short_account_info", accInfoJson);
            }

            showFragmentByName("RECENTTRANSACTIONS", args, true);
        } else {
            showErrorDialog(CommonUtils.getErrorMessage(result));
        }
    }

    // An empty back stack also yields false
    private boolean isFragmentNotOnStack(String tag) {
        // Returns true only when the stack has entries and none of them is named tag; the scan
        // runs from the top and stops at the first match. Example: with stack [ACCOUNTS,
        // RECENTTRANSACTIONS], tag ACCOUNT_INFO gives true and tag ACCOUNTS gives false. tag must
        // not be null because equals is called on it.
        boolean result = false;
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        boolean found = false;
        for (int i = count - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            String currentName = entry.getName();
            if (tag.equals(currentName)) {
                found = true;
                break;
            }
        }
        if (!found && count > 0) result = true;
        return result;
    }

    /**
     * Keeps only entries whose status code equals 1. If the JSON is malformed, the entries kept
     * before the error are returned, so the result is at worst an empty list and never null.
     */
    private List<ExternalBankAccountInfo> parseExternalBankAccounts(String jsonInput) {
        List<ExternalBankAccountInfo> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonInput);
            for (int k = 0; k < array.length(); k++) {
                JSONObject accountJson = array.getJSONObject(k);
                ExternalBankAccountInfo info = ExternalBankAccountInfo.fromJson(accountJson);
                if (info.getBankAccountStatusCdeEnumeration() == 1) {
                    result.add(info);
                }
            }
        } catch (JSONException e) {
            if (ConfigConstants.sessionStarted) Log.d(tag, "Unable to parse ExternalBankAccounts");
        }
        return result;
    }

    @Override
    void removeTopFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
            Fragment fragment = fm.findFragmentByTag(entry.getName());
            removeFragment(fragment);
        } else {
            removeFragmentByTag("TRANSACTION_DETAILS_FRAGMENT");
        }
    }

    public AccountInfo getSelectedAccount() {
        return selectedAccount;
    }

    @SuppressWarnings("SameParameterValue")
    FilterListAdapter setupFilterAdapter(ListView list, List<String> result) {
        List<String> filtersList = Arrays.asList(getResources().getStringArray(R.array.filter_values));
        result.addAll(filtersList);
        String[] resultArray = result.toArray(new String[result.size()]);
        FilterListAdapter dataAdapter = new FilterListAdapter(this, resultArray);
        list.setAdapter(dataAdapter);
        return dataAdapter;
    }

    @Override
    protected BaseFragment<?> createFragment(String name, Bundle args, boolean forceNew) {
        BaseFragment<?> fragment = forceNew ? null : getCachedFragment(name);
        if (fragment == null) {
            if (name.equals("ACCOUNTS")) {
                fragment = instantiateFragment("ACCOUNTS", AccountsFragment.class, args);
            } else if (name.equals("INVESTMENT_ACC_FRAGMENT")) {
                fragment = instantiateFragment("INVESTMENT_ACC_FRAGMENT", InvestmentAccountDetailsFragment.class, args);
            } else if (name.equals("RECENTTRANSACTIONS")) {
                fragment = instantiateFragment("RECENTTRANSACTIONS", RecentTransactionsFragment.class, args);
            } else if (name.equals("ACCOUNT_INFO")) {
                fragment = instantiateFragment("ACCOUNT_INFO", AccountDetailsFragment.class, args);
            } else if (name.equals("HSA_ACCOUNT_INFO")) {
                fragment = instantiateFragment("HSA_ACCOUNT_INFO", HsaAccountDetailsFragment.class, args);
            } else if (name.equals("TRANSACTION_DETAILS_FRAGMENT")) {
                fragment = instantiateFragment("TRANSACTION_DETAILS_FRAGMENT", TransactionDetailsFragment.class, args);
            } else if (AccountContributionsFragment.TAG.equals(name)) {
                fragment = instantiateFragment(AccountContributionsFragment.TAG, AccountContributionsFragment.class, args);
            } else if (ContributionsListFragment.TAG.equals(name)) {
                fragment = instantiateFragment(ContributionsListFragment.TAG, ContributionsListFragment.class, args);
            } else if (EditContributionFragment.TAG.equals(name)) {
                fragment = instantiateFragment(EditContributionFragment.TAG, EditContributionFragment.class, args);
            } else if (ContributionDetailFragment.TAG.equals(name)) {
                fragment = instantiateFragment(ContributionDetailFragment.TAG, ContributionDetailFragment.class, args);
            } else if (ContributionAccountFragment.TAG.equals(name)) {
                fragment = instantiateFragment(ContributionAccountFragment.TAG, ContributionAccountFragment.class, args);
            } else {
                fragment = super.createFragment(name, args, forceNew);
            }
        } else {
            if (args != null) {
                Bundle prevArgs = fragment.getArguments();
                if (prevArgs != null) {
                    prevArgs.putAll(args);
                }
            }
        }
        return fragment;
    }

    /**
     * The details fragment always goes on the back stack. Example: off a phone with fullEnter
     * false the rebuild flag stays false, while on a phone with stack [ACCOUNTS] it becomes true.
     */
    void showTransactionDetails(Bundle args, boolean fullEnter) {
        String tag = "TRANSACTION_DETAILS_FRAGMENT";
        boolean addToBackStack = true;
        boolean forceBackStackRebuild = false;

        // The back stack is consulted only while the application runs on a phone. fullEnter forces a
        // rebuild in either case.
        if (FisApplication.isPhone()) {
            forceBackStackRebuild = isFragmentNotOnStack(tag);
        }
        forceBackStackRebuild = forceBackStackRebuild || fullEnter;
        showFragmentWithOptions(tag, args, addToBackStack, false, forceBackStackRebuild);
    }

    public void showRecentTransactions(AccountInfo accountInfo) {
        // Skipped entirely when isRightPaneFragment reports recent transactions there, so a
        // repeated call sends no new request and leaves the selection unchanged.
        if (!isRightPaneFragment("RECENTTRANSACTIONS")) {
            setSelectedAccount(accountInfo);
            // This also starts the recent-transactions request, whose result arrives through
            // recentTransactionsCallback.
            setCurrentAccount(accountInfo);
        }
    }

    /**
     * A null account is logged only once a session has started. Unlike the other calls, the
     * caller's addToBackStack goes in the fourth argument, the third is fixed at true, and a
     * rebuild is always asked for.
     */
    public void showContributions(AccountInfo info, boolean addToBackStack) {
        if (info == null) {
            if (ConfigConstants.sessionStarted) Log.e(tag, "Accounts info == null");
        } else if (!isRightPaneFragment(AccountContributionsFragment.TAG)){
            setActionBarTitle(R.string.contributions_cap);

            Bundle bundle = new Bundle();
            bundle.putString("account_info", info.toJson());

            showFragmentWithOptions(AccountContributionsFragment.TAG, bundle, true, addToBackStack, true);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public void openContributionForm(ContributionInfo contributionInfo, String inputJson) {
        openContributionFormWithFlow(contributionInfo, inputJson, ContributionFlowState.CREATE);
    }

    /**
     * A null contributionInfo becomes a new contribution for the account's flex key, and
     * EDIT_CONTRIBUTION is then false. All arguments are filled inside the try, so any parse
     * failure shows an internal error toast and opens nothing. Only CREATE opens the edit form;
     * every other state, null included, opens the detail screen, and a null state leaves
     * contribution_create_flow unset.
     */
    public void openContributionFormWithFlow(ContributionInfo contributionInfo, String inputJson,
                                             ContributionFlowState state){
        boolean isEdit = contributionInfo != null;

        Bundle args = new Bundle();
        args.putBoolean("EDIT_CONTRIBUTION", isEdit);
        if(state != null){
            args.putSerializable("contribution_create_flow", state);
        }

        try {
            JSONObject jsonObject = new JSONObject(inputJson);
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.fill(jsonObject);

            ContributionInfo info = contributionInfo == null
                    ? new ContributionInfo(accountInfo.mFlexAccountKey)
                    : contributionInfo;

            List<ExternalBankAccountInfo> extInfo = parseExternalBankAccounts(accountInfo.mExternalBankAccountsJson);

            // The cast holds because parseExternalBankAccounts always returns an ArrayList.
            args.putSerializable("external_info", (Serializable) extInfo);
            args.putSerializable("account_info", accountInfo);
            args.putSerializable("CONTRIBUTION", info);
        } catch (Exception e) {
            if (ConfigConstants.sessionStarted) Log.d(tag, "Unable to parse contribution into json");
            Toast.makeText(this, R.string.internal_error, Toast.LENGTH_LONG).show();
            return;
        }

        String fragmentName = ContributionFlowState.CREATE == state
                ? EditContributionFragment.TAG
                : ContributionDetailFragment.TAG;

        showFragmentByName(fragmentName, args, true);
    }

    public void uploadTransactionReceipt(JSONObject jsonObject) {
        // A pending request is cancelled before the upload starts. Without a task fragment only an
        // error is logged and no progress is shown.
        TaskFragment taskFragment = getTaskFragment();
        if (taskFragment != null) {
            taskFragment.cancelPending();
            showProgress();
            taskFragment.runRequest(new PosReceiptRequest(jsonObject), receiptUploadCallback);
        } else {
            CommonUtils.logError(tag, "Can not get sender fragment");
        }
    }

    /**
     * Used after back navigation leaves a contribution flow; it passes false as the caller's
     * back-stack flag to showContributions.
     */
    public void reopenAccount(AccountInfo info) {
        showContributions(info, false);
    }

    /**
     * Returns true only for a ContributionAccountFragment, even when its account is missing and
     * only a toast is shown. Any other fragment, or null, returns false so the caller falls
     * through to default back handling.
     */
    public boolean handleBackFragment(Fragment currentFragment){
        boolean handled = false;
        if (currentFragment != null){

            if (currentFragment instanceof ContributionAccountFragment) {
                handled = true;
                ContributionAccountFragment fragment = (ContributionAccountFragment) currentFragment;

                AccountInfo accountInfo = fragment.getAccount();
                if (accountInfo == null){
                    if (ConfigConstants.sessionStarted) Log.d(tag, "accountInfo == null");
                    Toast.makeText(this, R.string.internal_error, Toast.LENGTH_LONG).show();
                } else {
                    FragmentManager fm = getSupportFragmentManager();
                    int count = fm.getBackStackEntryCount();

                    boolean reloadAccountInfo = false;
                    // Walks the stack from the top and calls handleBackPress once per
                    // contribution-related entry. Finding ContributionsListFragment makes the flow
                    // end on the contribution list rather than the contributions screen.
                    for (int i = --count; i >= 0; i--) {
                        FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
                        String currentName = entry.getName();
                        if (currentName.equals(ContributionsListFragment.TAG)){
                            handleBackPress();
                            reloadAccountInfo = true;
                        } else if (currentName.equals(ContributionAccountFragment.TAG) ||
                                currentName.equals(ContributionDetailFragment.TAG) ||
                                currentName.equals(AccountContributionsFragment.TAG) ||
                                currentName.equals(EditContributionFragment.TAG)) {

                            handleBackPress();
                        }
                    }
                    // Example: stack [ACCOUNTS, ContributionsList, ContributionAccount] calls
                    // handleBackPress twice and then shows the list again for the same account.
                    // Without a list entry on the stack, the contributions screen is reopened
                    // instead.
                    if (reloadAccountInfo){
                        showContributionsList(accountInfo.toJson());
                    } else {
                        reopenAccount(accountInfo);
                    }
                }
            }
        }
        return handled;
    }

    @Override
    protected int getContainerId(Fragment fragment) {
        return fragment instanceof AccountsFragment || fragment instanceof RecentTransactionsFragment
                ? LayoutIds.getDefaultFrameId()
                : super.getContainerId(fragment);
    }

    /**
     * The JSON is recorded before the request so that handleRecentTransactionsResult can attach it
     * when the result arrives. accountInfo must not be null here, although loadTransactions itself
     * accepts null.
     */
    void setCurrentAccount(AccountInfo accountInfo) {
        currentAccountJson = accountInfo.toJson();
        loadTransactions(accountInfo);
    }

    @Override
    protected BaseFragment<?> createDefaultFragment(String name) {
        // ACCOUNTS is always built fresh with no arguments and never taken from the cache.
        if (name.equals("ACCOUNTS")) {
            return createFragment("ACCOUNTS", null, true);
        }
        return super.createDefaultFragment(name);
    }

    public void loadHsaInfo(AccountInfo currentAccount) {
        // A new handler bound to currentAccount replaces accountCallback before the request is
        // sent, so the result is paired with the account it was requested for.
        TaskFragment taskFragment = getTaskFragment();
        if (taskFragment != null) {
            accountCallback = new HsaAccountResultHandler(this, currentAccount);
            taskFragment.cancelPending();
            showProgress();
            taskFragment.runRequest(new HsaSummaryRequest(currentAccount), accountCallback);
        } else {
            CommonUtils.logError(tag, "Can not get sender fragment when loading HSA info for flex key:" + currentAccount.mFlexAccountKey);
        }
    }

    public void loadAccountsForPlanYear(int planYearIndex) {
        // Negative plan-year indexes are ignored without any message.
        if (planYearIndex >= 0) {
            showProgress();
            TaskFragment taskFragment = getTaskFragment();
            if (taskFragment != null) {
                taskFragment.cancelPending();
                showProgress();
                // Results go to the shared accountsSummaryCallback.
                taskFragment.runRequest(new AccountSummaryRequest(planYearIndex), accountsSummaryCallback);
            }
        }
    }

    /**
     * Handler for the latest FSA or HSA details request; loadAccountInfo and loadHsaInfo each
     * replace it with one bound to their account.
     */
    private AccountResultHandler accountCallback;

    /**
     * Same flow as loadHsaInfo, but with the account details request and an FSA result handler.
     */
    public void loadAccountInfo(AccountInfo currentAccount) {
        TaskFragment taskFragment = getTaskFragment();
        if (taskFragment != null) {
            accountCallback = new FsaAccountResultHandler(this, currentAccount);
            taskFragment.cancelPending();
            showProgress();
            taskFragment.runRequest(new AccountDetailsRequest(currentAccount), accountCallback);
        } else {
            CommonUtils.logError(tag, "Can not get sender fragment when loading info for flex key:" + currentAccount.mFlexAccountKey);
        }
    }

    /**
     * Takes the account as JSON. A null value is only logged, and nothing opens when the list
     * already fills the right pane.
     */
    public void showContributionsList(String accountInfoJson) {
        if (accountInfoJson == null) {
            if (ConfigConstants.sessionStarted) Log.e(tag, "Accounts info == null");
        } else if (!isRightPaneFragment(ContributionsListFragment.TAG)){
            setActionBarTitle(R.string.contributions_cap);

            Bundle bundle = new Bundle();
            bundle.putString("account_info", accountInfoJson);

            showFragmentByName(ContributionsListFragment.TAG, bundle, true);
        }
    }

    public void loadInvestmentAccount(AccountInfo accountInfo) {
        if (accountInfo != null && !isRightPaneFragment("INVESTMENT_ACC_FRAGMENT")) {
            // The JSON is stored before the investments request, so currentAccountJson then refers
            // to this account, including when state is saved.
            currentAccountJson = accountInfo.toJson();
            TaskFragment taskFragment = getTaskFragment();
            if (taskFragment != null) {
                taskFragment.cancelPending();
                showProgress();
                taskFragment.runRequest(new HsaInvestmentsRequest(accountInfo.mFlexAccountKey), investmentsCallback);
            } else {
                CommonUtils.logError(tag, "Can not get sender fragment when loading transactions for flex key:" + accountInfo.mFlexAccountKey);
            }
        }
    }

    /**
     * A null account does nothing. The request carries the flex key together with the display
     * header, balance and partner id read from the account.
     */
    void loadTransactions(AccountInfo info) {
        if (info != null) {
            TaskFragment taskFragment = getTaskFragment();
            if (taskFragment != null) {
                taskFragment.cancelPending();
                showProgress();
                taskFragment.runRequest(new RecentTransactionsRequest(info.mFlexAccountKey, info.mDisplayHeader, info.mBalance,
                        info.mProductPartnerId), recentTransactionsCallback);
            } else {
                CommonUtils.logError(tag, "Can not get sender fragment when loading transactions for flex key:" + info.mFlexAccountKey);
            }
        }
    }

    public void setSelectedAccount(AccountInfo selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading indicator shows. Off a phone, receipt and
        // transaction-detail screens in the right pane are closed first, and contribution handling
        // then looks at the right pane; on a phone it looks at the left pane. Anything not handled
        // falls to the default behaviour.
        if (isLoadingIndicatorVisible()) {
            return;
        }

        BaseFragment leftFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_left);
        BaseFragment rightFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_right);

        if (!FisApplication.isPhone()){
            if (leftFragment != null && rightFragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                int count = fm.getBackStackEntryCount();
                // Logs every back-stack name from the top down without changing the stack.
                for (int i = --count; i >= 0; i--) {
                    FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
                    String currentName = entry.getName();
                    Log.e(tag, currentName);
                }

                if ("RECEIPT_VIEW_ONLY_FRAGMENT".equalsIgnoreCase(rightFragment.getFragmentName()) ||
                        "RECEIPT_EDIT_FRAGMENT".equalsIgnoreCase(rightFragment.getFragmentName())) {
                    CommonUtils.logDebug(tag, "Removing RECEIPTS");
                    // Receipt screens are closed through removeTopFragment.
                    removeTopFragment();
                    return;
                } else if ("TRANSACTION_DETAILS_FRAGMENT".equals(rightFragment.getFragmentName())) {
                    CommonUtils.logDebug(tag, "Removing transactions");
                    // Both the details and the recent transactions list are removed, so a single
                    // press closes the two of them.
                    removeFragmentByTag("TRANSACTION_DETAILS_FRAGMENT");
                    removeFragmentByTag("RECENTTRANSACTIONS");
                    return;
                }
            }

            if (rightFragment != null && ContributionsListFragment.TAG.equals(rightFragment.getFragmentName())){
                // Default back handling runs first, then the contributions screen is reopened for
                // the account the list held.
                super.onBackPressed();
                reopenAccount(((ContributionsListFragment) rightFragment).getAccountInfo());
                return;
            } else if (handleBackFragment(rightFragment)){
                return;
            }
        } else {
            if (leftFragment != null && ContributionsListFragment.TAG.equals(leftFragment.getFragmentName())){
                super.onBackPressed();
                reopenAccount(((ContributionsListFragment) leftFragment).getAccountInfo());
                return;
            } else if (handleBackFragment(leftFragment)){
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application's account data and filter name are copied into the intent extras on
        // every creation, before any fragment is shown. With no saved state the accounts list is
        // shown. Otherwise the saved left and right tags are reshown with empty arguments and the
        // selected account is restored.
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();

        getIntent().putExtra("accountData", FisApplication.getInstance().getAccountsJson());
        getIntent().putExtra("filter_name", FisApplication.getInstance().getAccountFilter());

        if (savedInstanceState == null) {
            showFragmentAnimated("ACCOUNTS", args, true, true);
        } else {
            String leftTag = savedInstanceState.getString("LEFT_FRAGMENT");
            if (leftTag != null) showFragment(leftTag, args);
            String rightTag = savedInstanceState.getString("RIGHT_FRAGMENT");
            if (rightTag != null) showFragment(rightTag, args);
            selectedAccount = (AccountInfo) savedInstanceState.getSerializable("SELECTED_ACCOUNT");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // currentAccountJson keeps its value when the key is absent, which happens when it was
        // null at save time.
        if (savedInstanceState.containsKey("currentAccount")) {
            currentAccountJson = savedInstanceState.getString("currentAccount");
        }
    }

    private static final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
    private static final String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Workaround for bug 19917
        outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);

        super.onSaveInstanceState(outState);

        // Saved on phones too, unlike the pane names below.
        if (currentAccountJson != null) {
            outState.putString("currentAccount", currentAccountJson);
        }

        // Pane names and the selected account are saved only when the application is not on a phone.
        // Otherwise onCreate has neither to restore.
        if (!FisApplication.isPhone()) {
            BaseFragment leftFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_left);
            if (leftFragment != null) {
                outState.putString("LEFT_FRAGMENT", leftFragment.getFragmentName());
            }
            BaseFragment rightFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_right);
            if (rightFragment != null) {
                outState.putString("RIGHT_FRAGMENT", rightFragment.getFragmentName());
            }

            // A null selection is saved as null, and onCreate then restores null.
            outState.putSerializable("SELECTED_ACCOUNT", selectedAccount);
        }
    }
}
