/*
 * Robolectric tests for the alerts list and for the informational screens reached from the home
 * activity. Each test signs in, opens a screen from a home tile or the side menu, and checks the
 * visible texts, the HTML handed to the WebView, a dialog, or the intent the activity starts. The
 * main field holds the home activity set by the sign-in helpers, and the tile taps and menu read
 * it. Links are followed by calling the WebView's client directly, and the confirmation dialog it
 * opens is then accepted or declined. The saved-ID tests build a fresh logon activity to see
 * whether the online-ID field is shown.
 */
package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.MoreActionsFragmentActivity;
import com.zenrador.fismobile.view.MyAlertsFragmentActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Alerts, about us, privacy, contact us, rate the app, clear saved ID. */
@RunWith(RobolectricTestRunner.class)
public class AlertsJobsTest {

    /**
     * Set by signIn or signInSavingId and null until one of them runs. Tapping a home tile or
     * calling menu depends on that order.
     */
    private MainActivity main;

    @Test
    public void alertsListShowsTheMessagesAndOneOpensWithItsBodyAndIsMarkedRead() {
        MyAlertsFragmentActivity alerts = openAlerts();
        assertTrue(texts(alerts).toString(), texts(alerts).containsAll(List.of("Receipt needed for a card purchase",
                "Claim paid", "Your HSA contribution was received")));
        // The read mark for the HSA contribution alert is checked before and after opening it,
        // which shows that opening the alert sets the mark.
        assertFalse(FisApplication.getInstance().getAlertsMarks().isRead(3003));

        click(alerts, "Your HSA contribution was received");
        // The body arrives after the tap, so the test waits for it instead of idling once.
        TestSupport.await(() -> texts(alerts).contains("We received your HSA contribution of $75.00."));
        assertTrue(texts(alerts).containsAll(List.of("Sent via", "Email")));
        assertTrue(FisApplication.getInstance().getAlertsMarks().isRead(3003));
    }

    @Test
    public void smsAlertShowsTheMessageItCarries() {
        MyAlertsFragmentActivity alerts = openAlerts();
        // The SMS alert shows its carried message and "SMS" as the channel, where the email alert
        // showed "Email".
        click(alerts, "Claim paid");
        TestSupport.idle();
        assertTrue(texts(alerts).toString(), texts(alerts).containsAll(List.of("SMS",
                "Your claim TRK9001 was paid: $120.00 by direct deposit.")));
    }

    @Test
    public void untickingBothFiltersEmptiesTheList() {
        MyAlertsFragmentActivity alerts = openAlerts();
        // Unticking SMS hides the SMS alert but keeps the email one, so each checkbox filters only
        // its own channel.
        alerts.findViewById(R.id.filter_by_sms).performClick();
        TestSupport.idle();
        assertFalse(texts(alerts).contains("Claim paid"));
        assertTrue(texts(alerts).contains("Receipt needed for a card purchase"));
        alerts.findViewById(R.id.filter_by_email).performClick();
        TestSupport.idle();

        // The adapter count is checked as well as the texts, which proves the list is empty and
        // not just showing hidden rows.
        assertEquals(0, ((ListView) alerts.findViewById(R.id.alerts_listview)).getAdapter().getCount());
        assertFalse(texts(alerts).contains("Receipt needed for a card purchase"));
    }

    @Test
    public void aboutUsAndPrivacyShowTheirPages() {
        signIn();
        // About Us is reached from the side menu and Privacy from a home tile. The first page is
        // finished before the second is opened.
        menu("About Us");
        MoreActionsFragmentActivity about = (MoreActionsFragmentActivity) TestSupport.next(main);
        // page reads the HTML last passed to loadDataWithBaseURL, so this checks the content
        // handed to the WebView, not how it renders.
        assertTrue(page(about).contains("<h3>About Us</h3>"));
        about.finish();

        main.findViewById(R.id.main_privacy).performClick();
        MoreActionsFragmentActivity privacy = (MoreActionsFragmentActivity) TestSupport.next(main);
        assertTrue(page(privacy).contains("<h3>Privacy and Security</h3>"));
    }

    @Test
    public void aLinkAsksBeforeItLeavesTheApp() {
        signIn();
        main.findViewById(R.id.main_privacy).performClick();
        MoreActionsFragmentActivity privacy = (MoreActionsFragmentActivity) TestSupport.next(main);
        // The dialog is declined first, then the same link is tapped again and accepted.
        AlertDialog dialog = tapLink(privacy, "http://www.example.com/privacy");
        assertEquals(privacy.getString(R.string.privacy_link_dlg_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        // null means declining the dialog started no activity.
        assertNull(shadowOf(privacy).getNextStartedActivity());

        tapLink(privacy, "http://www.example.com/privacy").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent browser = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/privacy", browser.getDataString());
    }

    @Test
    public void contactUsLinksOpenTheDialerAndTheMailComposer() {
        signIn();
        main.findViewById(R.id.main_contacts).performClick();
        MoreActionsFragmentActivity contact = (MoreActionsFragmentActivity) TestSupport.next(main);
        assertTrue(page(contact).contains("<h3>Contact Us</h3>"));

        // tel links must start ACTION_DIAL, which opens the dialer with the number but does not
        // place the call.
        tapLink(contact, "tel:18005550100").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18005550100", dial.getDataString());

        // mailto links must become ACTION_SEND, with the address in EXTRA_EMAIL rather than in the
        // data URI.
        tapLink(contact, "mailto:support@example.com").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void rateAppStartsItsIntent() {
        signIn();
        menu("Rate This App");
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The expected URI is built from the app's own package name.
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());
    }

    @Test
    public void clearSavedIdRemovesTheSavedIdSoTheNextStartAsksForIt() {
        signInSavingId();
        // With the ID saved, a fresh logon already skips the ID field, and this check holds before
        // any clearing.
        assertFalse(startsWithIdField());

        main.findViewById(R.id.main_clear).performClick();
        MoreActionsFragmentActivity clear = (MoreActionsFragmentActivity) TestSupport.next(main);
        clear.findViewById(R.id.btn_clearsavedid).performClick();
        TestSupport.idle();
        // A successful clear shows a toast and finishes the screen. The next fresh logon then asks
        // for the ID again.
        assertEquals(clear.getString(R.string.id_successfully_removed), ShadowToast.getTextOfLatestToast());
        assertTrue(clear.isFinishing());
        assertTrue(startsWithIdField());
    }

    @Test
    public void cancelOnClearSavedIdKeepsTheId() {
        signInSavingId();
        main.findViewById(R.id.main_clear).performClick();
        MoreActionsFragmentActivity clear = (MoreActionsFragmentActivity) TestSupport.next(main);
        // Cancel also finishes the screen but leaves the saved ID in place.
        clear.findViewById(R.id.btn_cancel).performClick();
        TestSupport.idle();
        assertTrue(clear.isFinishing());
        assertFalse(startsWithIdField());
    }

    // ---- steps through the app's own screens

    /** Signs in with "remember my user ID" ticked. */
    private void signInSavingId() {
        TestSupport.startServer();
        SecureLogonFragmentActivity logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.et_onlineid)).setText("alice01");
        // The save checkbox is ticked before the ID is sent.
        logon.findViewById(R.id.cb_save_online_id).performClick();
        logon.findViewById(R.id.btn_signin).performClick();
        // The password field is waited for because it shows only after the ID step.
        TestSupport.await(() -> TestSupport.shown(logon, R.id.et_password));
        ((EditText) logon.findViewById(R.id.et_password)).setText("Alice#2024");
        logon.findViewById(R.id.btn_key_signin).performClick();
        // The cast holds only if the key sign-in leads to MainActivity.
        main = (MainActivity) TestSupport.next(logon);
    }

    private void signIn() {
        main = (MainActivity) TestSupport.signIn("alice01", "Alice#2024");
    }

    private MyAlertsFragmentActivity openAlerts() {
        signIn();
        main.findViewById(R.id.main_alerts).performClick();
        MyAlertsFragmentActivity alerts = (MyAlertsFragmentActivity) TestSupport.next(main);
        TestSupport.await(() -> texts(alerts).contains("Claim paid"));
        return alerts;
    }

    /** Opens the home screen's side menu and taps the entry. */
    private void menu(String entry) {
        main.findViewById(R.id.show_menu).performClick();
        // Advancing the main looper by a second lets the drawer open, so its list is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drawer's first child is taken to be the menu ListView.
        ListView list = (ListView) ((ViewGroup) main.findViewById(R.id.navigation_drawer)).getChildAt(0);
        for (int position = 0; position < list.getCount(); position++) {
            DrawerMenuItem item = (DrawerMenuItem) list.getItemAtPosition(position);
            // Entries whose title is 0 or less are skipped before getString, which would throw for
            // them.
            if (item.title > 0 && entry.equals(main.getString(item.title))) {
                // getView builds a row for the position, so performItemClick gets a real view even
                // if that row is not on screen.
                View row = list.getAdapter().getView(position, null, list);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                TestSupport.idle();
                return;
            }
        }
        // Reaching this line means no entry's title matched, which fails the test and names the
        // missing entry.
        throw new AssertionError("no menu entry " + entry);
    }

    /** Whether a fresh start of the app shows the field for typing the online ID. */
    private static boolean startsWithIdField() {
        // Each call builds a new logon activity, so the result reflects what is stored, not a
        // screen already on show.
        Activity logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        TestSupport.idle();
        return TestSupport.shown(logon, R.id.et_onlineid);
    }

    private static String page(MoreActionsFragmentActivity activity) {
        WebView web = activity.findViewById(R.id.web_view);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Follows a link of the shown page the way the page's WebView does, and returns the dialog it asks with. */
    private static AlertDialog tapLink(MoreActionsFragmentActivity activity, String url) {
        WebView web = activity.findViewById(R.id.web_view);
        // The link must appear in the page's HTML before it is followed.
        assertTrue(page(activity).contains("href=\"" + url + "\""));
        // true means the app handled the link itself instead of letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        TestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // A dialog left over from an earlier step could still be the latest, so the dialog must
        // also be showing.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<String> texts(Activity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    private static void click(Activity activity, String text) {
        // The search starts at the window's root view.
        TestSupport.click(activity.getWindow().getDecorView(), text);
    }
}
