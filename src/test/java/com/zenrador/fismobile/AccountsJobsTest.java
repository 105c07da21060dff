/*
 * Robolectric tests that drive the accounts screen through its own views. Each test signs in,
 * opens the accounts activity from the home tile, expands a group of the expandable list, taps a
 * link in the group's row and then checks the texts that are visible in the window. The private
 * helpers at the bottom are the shared steps: screen collects the visible texts, await re-reads
 * them until a wanted string appears, and find walks the shown view tree for a TextView with an
 * exact text. Expected dates are built from the current year or day at run time. No field carries
 * state between tests, and each test starts its own activities.
 */
package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.view.AccountsFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Accounts, their details, transactions, receipts on transactions and investments. */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobsTest {

    /**
     * Read once when the class loads. The plan-year dates the tests expect are built from it:
     * 01/01 and 12/31 of this year, 01/01 and 12/31 of last year, and 03/31 of next year.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    // ---- accounts list and plan-year filter

    @Test
    public void accountsListFollowsThePlanYearFilter() {
        // The list opens on the current plan year, and the "current accounts" header confirms
        // this. The message argument of assertTrue prints every visible text when the check fails.
        AccountsFragmentActivity accounts = openAccounts("alice01", "Alice#2024");
        List<String> current = screen(accounts);
        assertTrue(current.toString(), current.contains("current accounts"));
        assertTrue(current.containsAll(List.of("FSA", "$1,250.00", "HSA", "$3,420.55", "01/01/" + YEAR, "12/31/" + YEAR)));

        // choosePlanYear waits for "previous accounts" before it returns, so the next screen read
        // sees the filtered list and not the old one.
        choosePlanYear(accounts, "Previous");

        List<String> previous = screen(accounts);
        assertTrue(previous.toString(), previous.containsAll(List.of("previous accounts", "FSA", "$85.40", "01/01/" + (YEAR - 1))));
        // These absence checks show that the list was replaced rather than added to: both the
        // current FSA balance and the HSA row must be gone.
        assertFalse(previous.contains("$1,250.00"));
        assertFalse(previous.contains("HSA"));
    }

    @Test
    public void planYearWithoutAccountsShowsTheNoAccountsMessage() {
        // This user does have an account in the current year ($600.00). The later empty message
        // therefore comes from the Future filter, not from a user with no accounts at all.
        AccountsFragmentActivity accounts = openAccounts("frank06", "Frank#2024");
        assertTrue(screen(accounts).contains("$600.00"));

        choosePlanYear(accounts, "Future");

        List<String> future = screen(accounts);
        assertTrue(future.toString(), future.containsAll(List.of("future accounts", "No accounts found.")));
        // With no accounts, the expandable list is hidden rather than shown empty. isShown also
        // returns false if any ancestor is hidden.
        assertFalse(accounts.findViewById(R.id.accounts_listview).isShown());
    }

    // ---- account details

    @Test
    public void accountDetailsShowBalanceChartsAndTables() {
        // Group 0 is the FSA. Its expanded row carries the account_info link that opens the
        // details.
        AccountsFragmentActivity accounts = openAccounts("alice01", "Alice#2024");
        expand(accounts, 0);
        accounts.findViewById(R.id.account_info).performClick();
        // Waiting for a payroll-section text means the details screen, including its payroll part,
        // has been drawn before the texts are read.
        await(accounts, "Payroll Information");

        List<String> details = screen(accounts);
        // The figures add up: Contributed 916.63 + Remaining 1,083.37 = 2,000.00, the annual
        // election. Spent 750.00 + balance 1,250.00 also gives 2,000.00.
        assertTrue(details.toString(), details.containsAll(List.of("Health Care FSA", "$1,250.00", "Spent: $750.00",
                "Annual Election", "$2,000.00", "Last Day to Submit Claims", "03/31/" + (YEAR + 1),
                "Payroll Cycle", "Semi-Monthly", "Contributed: $916.63", "Remaining: $1,083.37")));
        assertTrue(accounts.findViewById(R.id.gantt_chart).isShown());
        assertTrue(accounts.findViewById(R.id.payroll_chart).isShown());
    }

    @Test
    public void accountWithoutPayrollShowsNoPayrollChart() {
        // Last plan year's FSA has no payroll data. This test therefore waits on "Details" instead
        // of a payroll text, which would never appear.
        AccountsFragmentActivity accounts = openAccounts("alice01", "Alice#2024");
        choosePlanYear(accounts, "Previous");
        expand(accounts, 0);
        accounts.findViewById(R.id.account_info).performClick();
        await(accounts, "Details");

        List<String> details = screen(accounts);
        assertTrue(details.toString(), details.containsAll(List.of("$85.40", "Available Balance", "12/31/" + (YEAR - 1))));
        assertFalse(details.contains("Payroll Information"));
        // findViewById still finds payroll_chart, so the view is in the layout and is only hidden
        // for this account.
        assertFalse(accounts.findViewById(R.id.payroll_chart).isShown());
    }

    @Test
    public void hsaDetailsShowCurrentAndPriorYearTotals() {
        // Group 1 is the HSA in the current year's list.
        AccountsFragmentActivity accounts = openAccounts("alice01", "Alice#2024");
        expand(accounts, 1);
        accounts.findViewById(R.id.account_info).performClick();
        await(accounts, "Prior Year HSA Status");

        List<String> details = screen(accounts);
        // The portfolio balance of 5,200.00 is the sum of the two holdings checked in
        // investmentsShowHoldingsAndTheirTotal: 3,100.00 + 2,100.00.
        assertTrue(details.toString(), details.containsAll(List.of("Health Savings Account", "$3,420.55",
                "Portfolio balance: $5,200.00", "Current Year HSA Status", "$2,300.00", "$3,600.00")));
    }

    @Test
    public void hsaWithoutSummaryShowsTheErrorAndStaysOnTheList() {
        // For this user the HSA has no summary, so opening its details ends in a toast instead of
        // a new screen. The test waits for any toast, then reads the texts inside the toast's
        // view.
        AccountsFragmentActivity accounts = openAccounts("frank06", "Frank#2024");
        expand(accounts, 1);
        accounts.findViewById(R.id.account_info).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);

        assertTrue(TestSupport.texts(ShadowToast.getLatestToast().getView())
                .contains(accounts.getString(R.string.internal_error)));
        // The list is still shown, which proves the failed details request left the screen where
        // it was.
        assertTrue(accounts.findViewById(R.id.accounts_listview).isShown());
    }

    // ---- recent transactions and their details

    @Test
    public void recentTransactionsListAndOneOpens() {
        AccountsFragmentActivity accounts = openAccounts("alice01", "Alice#2024");
        expand(accounts, 0);
        accounts.findViewById(R.id.recent_transactions).performClick();
        // "Transaction Date" is a column header, so it appears as soon as the transactions list is
        // drawn.
        await(accounts, "Transaction Date");

        List<String> list = screen(accounts);
        assertTrue(list.toString(), list.containsAll(List.of("Spent", "$750.00", "Card Purchase", "$45.20", "Claim Payment", "$120.00")));

        // Row 1 is the $120.00 claim payment. Row 0 is the card purchase that openCardTransaction
        // uses.
        transactionRow(accounts, 1).performClick();
        await(accounts, "Reimbursement Date");

        List<String> details = screen(accounts);
        // day(-30) and day(-33) are counted back from today, so the expected dates follow the run
        // date. For a run on 03/31, day(-30) gives 03/01.
        assertTrue(details.toString(), details.containsAll(List.of("Transaction Details", "Amount", "$120.00",
                "Status", "Paid", "Reimbursement Method", "Direct Deposit", "Reimbursement Date", day(-30),
                "Payment Made to Provider?", "No", "Receipts", day(-33))));
        // find returns null when no shown TextView reads "Add Photo", so a paid claim offers no
        // way to attach a receipt.
        assertNull(find(accounts.getWindow().getDecorView(), "Add Photo"));
    }

    // ---- a receipt photo on a card transaction

    @Test
    public void attachedReceiptAppearsUnderItsTransaction() throws Exception {
        // The picker result carries a file URI pointing at a freshly written PNG, the same kind of
        // answer a gallery app sends back.
        AccountsFragmentActivity accounts = openCardTransaction();

        pickFromGallery(accounts, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receiptPicture())));
        // A new receipt is listed with today's date, so day(0) appearing shows the upload
        // finished.
        await(accounts, day(0));

        List<String> details = screen(accounts);
        // This compares positions in the text list: the new date must come right after the
        // "Receipts" heading. If the date is missing, indexOf gives -1 and the equality fails.
        assertEquals(details.toString(), details.indexOf("Receipts") + 1, details.indexOf(day(0)));
        // The stand-in keeps the receipt: the reloaded list marks the transaction as having one.
        accounts.onBackPressed();
        // The two back presses step out of the transaction details and the transactions list. The
        // idle call lets that settle before the link is tapped again.
        accounts.onBackPressed();
        TestSupport.idle();
        accounts.findViewById(R.id.recent_transactions).performClick();
        await(accounts, "Transaction Date");
        // Row 0 is the same card purchase. Its uploaded icon shows the receipt was stored, not
        // only drawn on the details screen.
        assertTrue(transactionRow(accounts, 0).findViewById(R.id.is_uploaded_icon).isShown());
    }

    @Test
    public void cancelledPickerSendsNothing() throws Exception {
        AccountsFragmentActivity accounts = openCardTransaction();

        // A cancelled picker comes back with a null data intent.
        pickFromGallery(accounts, Activity.RESULT_CANCELED, null);
        TestSupport.idle();

        // Today's date appearing here would mean a receipt had been added.
        assertFalse(screen(accounts).contains(day(0)));
        accounts.onBackPressed();
        accounts.onBackPressed();
        TestSupport.idle();
        accounts.findViewById(R.id.recent_transactions).performClick();
        await(accounts, "Transaction Date");
        // Unlike attachedReceiptAppearsUnderItsTransaction, the same row keeps its uploaded icon
        // hidden.
        assertFalse(transactionRow(accounts, 0).findViewById(R.id.is_uploaded_icon).isShown());
    }

    // ---- HSA investments

    @Test
    public void investmentsShowHoldingsAndTheirTotal() {
        AccountsFragmentActivity accounts = openAccounts("alice01", "Alice#2024");
        expand(accounts, 1);
        // The investment link sits in the expanded HSA row.
        accounts.findViewById(R.id.investment).performClick();
        await(accounts, "Total Portfolio");

        List<String> investments = screen(accounts);
        // Each holding appears twice: once as a separate symbol and value, and once as a combined
        // "symbol: value" label.
        assertTrue(investments.toString(), investments.containsAll(List.of("Health Savings Account",
                "LKIDX", "$3,100.00", "BNDFX", "$2,100.00", "Total Portfolio", "$5,200.00",
                "LKIDX: $3,100.00", "BNDFX: $2,100.00")));
        assertTrue(accounts.findViewById(R.id.pie_chart).isShown());
    }

    @Test
    public void investmentLinkIsHiddenWithoutPortfolioBalance() {
        // For this user the HSA has no portfolio balance.
        AccountsFragmentActivity accounts = openAccounts("frank06", "Frank#2024");
        expand(accounts, 1);

        assertTrue(screen(accounts).containsAll(List.of("$410.00", "Recent Transactions")));
        // The link must be INVISIBLE, which keeps its space in the row. GONE would fail this
        // check.
        assertEquals(View.INVISIBLE, accounts.findViewById(R.id.investment).getVisibility());
    }

    // ---- steps

    /** Signs in and opens the accounts screen from the home tile. */
    private static AccountsFragmentActivity openAccounts(String onlineId, String password) {
        // The cast holds only if the home tile starts AccountsFragmentActivity.
        Activity home = TestSupport.signIn(onlineId, password);
        home.findViewById(R.id.main_accts).performClick();
        return (AccountsFragmentActivity) TestSupport.next(home);
    }

    /** Opens the details of the FSA card purchase that asks for a receipt. */
    private static AccountsFragmentActivity openCardTransaction() {
        AccountsFragmentActivity accounts = openAccounts("alice01", "Alice#2024");
        expand(accounts, 0);
        accounts.findViewById(R.id.recent_transactions).performClick();
        await(accounts, "Transaction Date");
        transactionRow(accounts, 0).performClick();
        // Waiting for "Add Photo" also confirms that row 0 is the purchase that asks for a
        // receipt, which the next assertion checks by its texts.
        await(accounts, "Add Photo");
        assertTrue(screen(accounts).containsAll(List.of("CITY PHARMACY", "Receipt Requested")));
        return accounts;
    }

    /** Add Photo, then "Choose from gallery", and the picker answers with the given result. */
    private static void pickFromGallery(AccountsFragmentActivity accounts, int resultCode, Intent data) {
        // The Add Photo tap opens a chooser dialog. The gallery choice then starts an activity for
        // result, which Robolectric records instead of running.
        find(accounts.getWindow().getDecorView(), "Add Photo").performClick();
        TestSupport.idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.choose_photo).performClick();
        TestSupport.idle();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(accounts).getNextStartedActivityForResult();
        // receiveResult hands the recorded request back to the activity with the given code and
        // data, as if the gallery had answered.
        Shadows.shadowOf(accounts).receiveResult(pick.intent, resultCode, data);
    }

    private static File receiptPicture() throws Exception {
        // A 40 by 30 ARGB bitmap is written as PNG so the app gets a real, decodable image. PNG is
        // lossless, so the quality value 100 has no effect. The try block closes the stream, so
        // the file is complete before its URI is used.
        File file = File.createTempFile("receipt", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void choosePlanYear(AccountsFragmentActivity accounts, String label) {
        // The filter dialog holds a list with one row per plan-year label.
        find(accounts.getWindow().getDecorView(), "Filters").performClick();
        TestSupport.idle();
        // The label's TextView is matched and then its parent row is clicked, because the row
        // handles the click.
        ListView filters = ShadowDialog.getLatestDialog().findViewById(R.id.filter_listview);
        ((View) find(filters, label).getParent()).performClick();
        // The header is the lowercased label plus " accounts": "Previous" waits for "previous
        // accounts".
        await(accounts, label.toLowerCase() + " accounts");
    }

    private static void expand(AccountsFragmentActivity accounts, int group) {
        ExpandableListView list = accounts.findViewById(R.id.accounts_listview);
        // getChildAt counts the rows that are laid out. Group indexes therefore match only while
        // no earlier group is expanded and the list sits at the top.
        list.performItemClick(list.getChildAt(group), group, list.getItemIdAtPosition(group));
        TestSupport.idle();
    }

    private static View transactionRow(AccountsFragmentActivity accounts, int position) {
        // The position is among the rows that are laid out, which matches the list position only
        // while the list is scrolled to the top.
        return ((ListView) accounts.findViewById(R.id.transactions_listview)).getChildAt(position);
    }

    private static void await(Activity activity, String text) {
        // Each check re-reads every visible text in the window.
        TestSupport.await(() -> screen(activity).contains(text));
    }

    private static List<String> screen(Activity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    private static String day(int offset) {
        // Calendar rolls across month and year ends, so day(-30) on 03/31 gives 03/01.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("MM/dd/yyyy").format(day.getTime());
    }

    private static View find(View view, String text) {
        // A hidden view and everything under it are skipped, so texts in collapsed or invisible
        // parts never match.
        if (!view.isShown()) {
            return null;
        }
        // The match is exact and case-sensitive, and contentEquals compares against the
        // CharSequence without turning it into a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first, so the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
