/*
 * Robolectric tests that drive the app's HSA contribution screens from sign-in. Each flow test
 * calls openContributions to reach the contributions view inside one FragmentActivity. It then
 * clicks views, types amounts and presses back. Every step that changes the screen is followed by
 * TestSupport.idle or by an await on a condition over the window's texts, and only then is the
 * screen read again. The last test skips sign-in and draws the chart fragment directly onto a
 * bitmap-backed canvas.
 */
package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zenefits.fismobile.R;
import com.zenrador.data.HSAAccountInfo;
import com.zenrador.fismobile.view.contribution.ContributionsChartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Viewing an HSA account's contributions and making or editing one, from sign-in
 * through the accounts tile and the HSA account's "Contributions" link, against the stand-in.
 * Seed (alice01): HSA 1004 has a pending $150.00 contribution and a processed $500.00 one.
 */
@RunWith(RobolectricTestRunner.class)
public class ContributionsJobsTest {

    @Test
    public void contributionsShowSectionsListAndDetails() {
        FragmentActivity accounts = openContributions();
        List<String> screen = texts(accounts);
        // sections filled from the HSA summary
        assertTrue(screen.containsAll(List.of("Current Year", "Previous Year", "IRS contribution limits",
                "$1,800.00", "$3,000.00", "IRS single limit: $4,150.00")));
        // the recent list holds the pending contribution only: its header and one row
        assertTrue(screen.contains("$150.00"));
        // The count of 2 means the processed $500.00 contribution from the seed never reaches this
        // list.
        ListView list = (ListView) accounts.findViewById(R.id.contributions_listview);
        assertEquals(2, list.getCount());

        // Position 1 skips the header row at position 0, so this opens the pending $150.00
        // contribution.
        list.performItemClick(null, 1, 1);
        TestSupport.idle();
        assertTrue(texts(accounts).containsAll(List.of("Contribution Details", "$150.00", "Previous Year", "Checking", "Edit")));
    }

    @Test
    public void newContributionIsPreviewedSubmittedAndListed() {
        FragmentActivity accounts = openContributions();
        accounts.findViewById(R.id.addContributionBution).performClick();
        TestSupport.idle();
        ((EditText) accounts.findViewById(R.id.contribution_amount_edit)).setText("250");
        // The typed 250 must come back formatted as currency, $250.00, for preview to stop
        // waiting.
        preview(accounts, "$250.00");
        assertTrue(texts(accounts).containsAll(List.of("Preview", "Current Year", "Checking", "Expected Withdrawal Date", "Submit")));

        accounts.findViewById(R.id.editButton).performClick();
        TestSupport.await(() -> texts(accounts).contains("Your contribution has been submitted."));
        // Only the C- prefix is checked, because the key of a new contribution is not fixed by
        // this test.
        assertTrue(texts(accounts).stream().anyMatch(t -> t.startsWith("Confirmation number: C-")));

        accounts.onBackPressed();
        // After backing out, the new $250.00 is listed alongside the seeded pending $150.00.
        TestSupport.await(() -> texts(accounts).contains("$250.00"));
        assertTrue(texts(accounts).containsAll(List.of("Recent contributions", "$150.00")));
    }

    @Test
    public void pendingContributionIsEditedInPlace() {
        FragmentActivity accounts = openContributions();
        ((ListView) accounts.findViewById(R.id.contributions_listview)).performItemClick(null, 1, 1);
        TestSupport.idle();
        accounts.findViewById(R.id.editButton).performClick();
        TestSupport.idle();
        EditText amount = (EditText) accounts.findViewById(R.id.contribution_amount_edit);
        // The form is pre-filled from the pending contribution with two decimals and no currency
        // sign.
        assertEquals("150.00", amount.getText().toString());
        amount.setText("175");
        preview(accounts, "$175.00");
        accounts.findViewById(R.id.editButton).performClick();
        // An edit keeps the seeded contribution's confirmation number, so the exact value is
        // expected here, unlike the prefix check for a new contribution.
        TestSupport.await(() -> texts(accounts).contains("Confirmation number: C-000701"));

        accounts.onBackPressed();
        TestSupport.await(() -> texts(accounts).contains("$175.00"));
        // The old amount is gone, which shows the edit replaced the contribution rather than
        // adding a second one.
        assertFalse(texts(accounts).contains("$150.00"));
    }

    @Test
    public void formRefusesNoAmountAndBackingOutAtPreviewSubmitsNothing() {
        FragmentActivity accounts = openContributions();
        accounts.findViewById(R.id.addContributionBution).performClick();
        TestSupport.idle();
        accounts.findViewById(R.id.previewButton).performClick();
        TestSupport.idle();
        // ShadowToast.getLatestToast gives the most recent toast, and its view's texts hold the
        // validation message.
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("Please enter a valid amount."));
        // "Preview" is still on screen, so the empty amount kept the user on the form.
        assertTrue(texts(accounts).contains("Preview"));

        ((EditText) accounts.findViewById(R.id.contribution_amount_edit)).setText("99");
        preview(accounts, "$99.00");
        // The first back press leaves the preview and the second leaves the form; nothing is
        // submitted between them.
        accounts.onBackPressed();
        TestSupport.idle();
        accounts.onBackPressed();
        TestSupport.await(() -> texts(accounts).contains("$150.00"));
        // a fresh load of the full list from the stand-in still has only the seeded contribution
        accounts.findViewById(R.id.seeMoreButton).performClick();
        // The full list is told apart from the recent list by the missing "Recent contributions"
        // header.
        TestSupport.await(() -> texts(accounts).contains("$150.00") && !texts(accounts).contains("Recent contributions"));
        assertFalse(texts(accounts).contains("$99.00"));
        // the full list's footer row opens nothing
        ListView full = (ListView) accounts.findViewById(R.id.contributions_listview);
        // Position getCount() - 1 targets the footer however many contributions load.
        full.performItemClick(null, full.getCount() - 1, 0);
        TestSupport.idle();
        assertFalse(texts(accounts).contains("Contribution Details"));
    }

    @Test
    public void tabletChartOfASummaryWithoutLimitsPlacesItsLimitMarkers() {
        // The chart fragment is hosted in a bare FragmentActivity, with no sign-in and no server
        // data.
        FragmentActivity activity = org.robolectric.Robolectric.setupActivity(FragmentActivity.class);
        ContributionsChartFragment chart = new ContributionsChartFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chart).commit();
        // executePendingTransactions runs the commit at once, so getView below is non-null.
        activity.getSupportFragmentManager().executePendingTransactions();
        // No limit values are set on this HSAAccountInfo, which is the case under test.
        chart.updateChart(new HSAAccountInfo());
        View view = chart.getView().findViewById(R.id.contributionsChart);
        // Nothing measures the view here, so it is laid out by hand to the 600x400 size of the
        // bitmap.
        view.layout(0, 0, 600, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // the limit markers are placed at limit / axis step; a zero step put them at NaN
        assertFalse(org.robolectric.Shadows.shadowOf(canvas).getDescription().contains("NaN"));
    }

    /** Signs alice01 in and opens the contributions of her HSA account. */
    private static FragmentActivity openContributions() {
        Activity main = TestSupport.signIn("alice01", "Alice#2024");
        main.findViewById(R.id.main_accts).performClick();
        FragmentActivity accounts = (FragmentActivity) TestSupport.next(main);
        TestSupport.await(() -> texts(accounts).contains("HSA"));
        // The first ExpandableListView in the window holds the account groups. The code expects
        // the HSA account, with its account_fund link, in the last group.
        ExpandableListView groups = first(accounts.getWindow().getDecorView(), ExpandableListView.class);
        groups.expandGroup(groups.getExpandableListAdapter().getGroupCount() - 1);
        TestSupport.idle();
        accounts.findViewById(R.id.account_fund).performClick();
        // Both the recent list and the HSA summary's limit text must be on screen before any test
        // acts.
        TestSupport.await(() -> texts(accounts).contains("$150.00") && texts(accounts).contains("IRS single limit: $4,150.00"));
        return accounts;
    }

    /** Presses Preview and waits for the preview, drawn once the expected debit date is back. */
    private static void preview(FragmentActivity accounts, String amount) {
        accounts.findViewById(R.id.previewButton).performClick();
        // The enabled editButton is required as well as the amount, so a test never presses Submit
        // before it is active.
        TestSupport.await(() -> texts(accounts).contains(amount) && accounts.findViewById(R.id.editButton).isEnabled());
    }

    private static List<String> texts(Activity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View view) {
        return TestSupport.texts(view);
    }

    /**
     * Depth-first pre-order search. The root itself counts, children are visited in index order,
     * and the first match wins. It gives null when nothing matches, and openContributions does not
     * check for that.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
