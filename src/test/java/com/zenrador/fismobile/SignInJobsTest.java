/*
 * Robolectric tests that start from the sign-in activity and cover the id step, the password step,
 * security questions, device confirmation, the home tiles and drawer, sign-out, and the session
 * rules, against a server started before each test. Each test user leads to a different path:
 * alice01 goes straight to a password, bob02 and gina07 answer security questions, carol03
 * confirms the device with a code, dave04 with identity questions, and erin05 is locked. Helpers
 * drive the screens: launcher builds and idles the sign-in activity, submitId and typePassword
 * fill fields and press buttons, await(activity, id) waits until a view is shown and no progress
 * indicator is up, and nextStarted waits for the next started intent. Outcomes are checked through
 * started intents, the latest toast or dialog, and FisApplication's session flag.
 */
package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.fismobile.view.CardsFragmentActivity;
import com.zenrador.fismobile.view.ClaimsFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.MoreActionsFragmentActivity;
import com.zenrador.fismobile.view.MyAlertsFragmentActivity;
import com.zenrador.fismobile.view.ProfileFragmentActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/**
 * Sign-in, security questions, device confirmation, home and menu navigation,
 * sign-out and the session rules, driven from the launcher against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @Before
    public void setUp() {
        // Starts the server before every test, because each test's sign-in requests need it.
        TestSupport.startServer();
    }

    // ----------------------------------------------------------------------------------- sign-in

    @Test
    public void signInShowsPictureAndPhraseThenHomeAndSavesTheId() {
        // With the save box ticked, a successful sign-in stores alice01, so the next launch lists
        // it.
        SecureLogonFragmentActivity logon = launcher();
        ((android.widget.CheckBox) logon.findViewById(R.id.cb_save_online_id)).setChecked(true);
        submitId(logon, "alice01");
        // The password step must show this user's personal phrase on the screen.
        View key = await(logon, R.id.et_password);
        assertTrue(TestSupport.texts(key.getRootView()).contains("Blue skies over the lake"));
        // home checks that the intent targets MainActivity and builds it. The tiles must include
        // accounts, cards and sign off.
        MainActivity home = home(submitPassword(logon, "Alice#2024"));
        List<String> tiles = TestSupport.texts(home.getWindow().getDecorView());
        assertTrue(tiles.toString(), tiles.containsAll(java.util.Arrays.asList(
                text(R.string.menu_accounts), text(R.string.menu_cards), "Sign Off")));
        // A successful sign-in sets the application's session flag.
        assertTrue(FisApplication.getInstance().isSessionFlag());

        // the next start lists the saved id; a tap on it goes on to the password step
        SecureLogonFragmentActivity again = launcher();
        // Saved ids appear as TextView children of prefilled_users_area. Tapping the first one
        // goes straight to the password step, with no id typed.
        ViewGroup saved = (ViewGroup) again.findViewById(R.id.prefilled_users_area);
        assertEquals("alice01", ((TextView) saved.getChildAt(0)).getText().toString());
        saved.getChildAt(0).performClick();
        await(again, R.id.et_password);
    }

    @Test
    public void emptyOnlineIdShowsTheMessageAndSendsNothing() {
        // An id of only spaces counts as empty. A toast explains this, and no progress indicator
        // is shown because nothing is sent.
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, "   ");
        TestSupport.idle();
        assertEquals(Collections.singletonList(text(R.string.enter_non_empty_id)),
                TestSupport.texts(ShadowToast.getLatestToast().getView()));
        assertFalse(logon.isProgressShowing());
        assertTrue(logon.findViewById(R.id.et_onlineid).isShown());
    }

    @Test
    public void wrongPasswordShowsServerTextAndThirdTryLocks() {
        // The first two wrong passwords show the server's text and keep the password step. The
        // third starts the locked-account screen.
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, "alice01");
        await(logon, R.id.et_password);
        TextView error = (TextView) logon.findViewById(R.id.signin_key_incorrect_password);
        for (int i = 0; i < 2; i++) {
            typePassword(logon, "wrong");
            // The wait also needs the progress indicator to be hidden, so the message being read
            // belongs to this attempt's finished response.
            TestSupport.await(() -> error.isShown() && !logon.isProgressShowing());
            assertEquals("Invalid online ID or password. Please try again.", error.getText().toString());
        }
        // No session is started after failed passwords.
        assertFalse(FisApplication.getInstance().isSessionFlag());
        Intent locked = submitPassword(logon, "wrong");
        assertEquals(LockedAccountActivity.class.getName(), locked.getComponent().getClassName());
        // The locked screen receives its reason in the CAUSE extra.
        assertEquals(text(R.string.signin_error_locked_account_pwd), locked.getStringExtra("CAUSE"));
    }

    @Test
    public void unknownIdStillGetsAPictureAndPhrase() {
        // An id the server does not know still reaches the password step with a phrase, and a
        // password for it gets the same invalid message as a wrong one.
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, "nobody99");
        await(logon, R.id.et_password);
        assertTrue(TestSupport.texts(logon.getWindow().getDecorView()).contains("Welcome back"));
        typePassword(logon, "Anything#1");
        TextView error = (TextView) logon.findViewById(R.id.signin_key_incorrect_password);
        TestSupport.await(() -> error.isShown() && !logon.isProgressShowing());
        assertEquals("Invalid online ID or password. Please try again.", error.getText().toString());
    }

    @Test
    public void blankPasswordIsNotSent() {
        // A password of only spaces is refused with a toast. Nothing is sent and no activity is
        // started.
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, "alice01");
        await(logon, R.id.et_password);
        typePassword(logon, "  ");
        TestSupport.idle();
        assertEquals(Collections.singletonList(text(R.string.enter_non_empty_password)),
                TestSupport.texts(ShadowToast.getLatestToast().getView()));
        assertFalse(logon.isProgressShowing());
        assertTrue(Shadows.shadowOf(logon).peekNextStartedActivity() == null);
    }

    @Test
    public void backFromThePasswordStepAsksThenReturnsToTheIdStep() {
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, "alice01");
        await(logon, R.id.et_password);
        // Back on the password step asks for confirmation. OK returns to the id step and the
        // activity does not finish.
        logon.onBackPressed();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains(text(R.string.cancel_login_alert)));
        dialog.findViewById(R.id.ok).performClick();
        await(logon, R.id.et_onlineid);
        assertFalse(logon.isFinishing());
    }

    // ------------------------------------------------------------------------ security questions

    @Test
    public void securityQuestionsLeadToPasswordAndHome() {
        // bob02 is asked two security questions before the password. The questions screen is
        // reached through the root view of its first question area.
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, "bob02");
        View questions = await(logon, R.id.question_area_1).getRootView();
        // a blank answer is refused on the screen
        questions.findViewById(R.id.continue_btn).performClick();
        // Pressing continue with empty answers shows the error on the questions screen itself.
        TextView error = (TextView) questions.findViewById(R.id.signin_question_erroranswer);
        assertEquals(text(R.string.please_enter_answer), error.getText().toString());
        // answer looks at each question's text and fills the matching answer from ANSWERS.
        answer(questions, R.id.question_area_1);
        answer(questions, R.id.question_area_2);
        questions.findViewById(R.id.continue_btn).performClick();
        await(logon, R.id.et_password);
        // After correct answers the password step shows bob02's phrase.
        assertTrue(TestSupport.texts(logon.getWindow().getDecorView()).contains("Coffee before work"));
        home(submitPassword(logon, "Bob#2024"));
    }

    @Test
    public void thirdWrongAnswerLocksTheAccount() {
        // Wrong answers give the invalid-answers message twice, and the third attempt starts the
        // locked-account screen.
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, "bob02");
        View questions = await(logon, R.id.question_area_1).getRootView();
        TextView error = (TextView) questions.findViewById(R.id.signin_question_erroranswer);
        for (int i = 0; i < 2; i++) {
            fill(questions, R.id.question_area_1, "nope");
            fill(questions, R.id.question_area_2, "nope");
            questions.findViewById(R.id.continue_btn).performClick();
            TestSupport.await(() -> text(R.string.invalid_answers).equals(error.getText().toString())
                    && !logon.isProgressShowing());
            // The error text is cleared after each check. Otherwise the message from the previous
            // attempt would meet the next wait at once, before the new response arrived.
            error.setText("");
        }
        // The third press reuses the "nope" answers still in the fields.
        questions.findViewById(R.id.continue_btn).performClick();
        Intent locked = nextStarted(logon);
        assertEquals(LockedAccountActivity.class.getName(), locked.getComponent().getClassName());
    }

    // ----------------------------------------------------------------------- device confirmation

    @Test
    public void smsCodeConfirmsTheDevice() {
        // carol03 must confirm the device. The method screen lists this number, and continue sends
        // the code to it.
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, "carol03");
        View method = await(logon, R.id.sms_spinner_button).getRootView();
        assertTrue(TestSupport.texts(method).contains("5125550170"));
        method.findViewById(R.id.continue_btn).performClick();
        View code = await(logon, R.id.confirmation_code_edit_text).getRootView();
        // a blank code, then a wrong one
        code.findViewById(R.id.continue_btn).performClick();
        // A blank code is refused on the screen, with the message shown in error_message.
        TextView error = (TextView) code.findViewById(R.id.error_message);
        assertEquals(text(R.string.enter_non_empty_confirmation_code), error.getText().toString());
        ((EditText) code.findViewById(R.id.confirmation_code_edit_text)).setText("000000");
        code.findViewById(R.id.continue_btn).performClick();
        // A wrong code brings back the server's not-valid message. The wait also needs the
        // progress indicator gone before the accepted code is tried.
        TestSupport.await(() -> text(R.string.code_not_valid).equals(error.getText().toString())
                && !logon.isProgressShowing());
        ((EditText) code.findViewById(R.id.confirmation_code_edit_text)).setText("482913");
        // An accepted code moves on to the password step and then home.
        code.findViewById(R.id.continue_btn).performClick();
        await(logon, R.id.et_password);
        home(submitPassword(logon, "Carol#2024"));
    }

    /**
     * Resend goes back to the method choice. There e-mail is chosen by looking up its position in
     * the spinner's adapter, and the unchecked cast to ArrayAdapter<String> is why the warning is
     * suppressed.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void resendThenEmailCodeConfirmsTheDevice() {
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, "carol03");
        await(logon, R.id.sms_spinner_button).getRootView().findViewById(R.id.continue_btn).performClick();
        await(logon, R.id.resend).performClick();
        android.widget.Spinner methods = (android.widget.Spinner) await(logon, R.id.confirmation_spinner_button);
        methods.setSelection(((android.widget.ArrayAdapter<String>) methods.getAdapter()).getPosition(text(R.string.email)));
        // Idles so the spinner's selection has been handled before continue is pressed.
        TestSupport.idle();
        methods.getRootView().findViewById(R.id.continue_btn).performClick();
        View code = await(logon, R.id.confirmation_code_edit_text).getRootView();
        ((EditText) code.findViewById(R.id.confirmation_code_edit_text)).setText("482913");
        code.findViewById(R.id.continue_btn).performClick();
        await(logon, R.id.et_password);
        home(submitPassword(logon, "Carol#2024"));
    }

    @Test
    public void identityQuestionsConfirmTheDevice() {
        // dave04 confirms the device with identity questions. The first question's list is filled
        // after loading, so the test waits for its three rows.
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, "dave04");
        View quiz = await(logon, R.id.listview).getRootView();
        TestSupport.await(() -> ((ViewGroup) quiz.findViewById(R.id.listview)).getChildCount() == 3);
        // continue without a choice is refused
        quiz.findViewById(R.id.continue_btn).performClick();
        assertEquals(Collections.singletonList(text(R.string.please_select_an_answer)),
                TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).subList(0, 1));
        // Dismisses the warning so that the dialog read later is a new one.
        ShadowDialog.getLatestDialog().dismiss();
        // One answer per question, two questions in turn. The second question is recognised by its
        // answer text appearing.
        choose(quiz, "Harbor Rd");
        quiz.findViewById(R.id.continue_btn).performClick();
        TestSupport.await(() -> TestSupport.texts(quiz).contains("Travis"));
        choose(quiz, "Travis");
        quiz.findViewById(R.id.continue_btn).performClick();
        await(logon, R.id.et_password);
        home(submitPassword(logon, "Dave#2024"));
    }

    @Test
    public void wrongIdentityAnswersOfferRetryOrCancelToTheIdStep() {
        // Wrong choices for both identity questions bring up a dialog. Its cancel button returns
        // to the id step without starting any activity.
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, "dave04");
        View quiz = await(logon, R.id.listview).getRootView();
        TestSupport.await(() -> ((ViewGroup) quiz.findViewById(R.id.listview)).getChildCount() == 3);
        choose(quiz, "Maple Ave");
        quiz.findViewById(R.id.continue_btn).performClick();
        TestSupport.await(() -> TestSupport.texts(quiz).contains("Harris"));
        choose(quiz, "Harris");
        quiz.findViewById(R.id.continue_btn).performClick();
        TestSupport.await(() -> !logon.isProgressShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains(text(R.string.signin_question_incorrect_answer)));
        dialog.findViewById(R.id.cancel).performClick();
        await(logon, R.id.et_onlineid);
        assertTrue(Shadows.shadowOf(logon).peekNextStartedActivity() == null);
    }

    // --------------------------------------------------------------- home, menu, drawer, sign-out

    @Test
    public void homeTilesAndDrawerRowsOpenTheirScreens() {
        // Each tile must start its screen. MoreActionsFragmentActivity serves several tiles, told
        // apart by the FRAGMENT_NAME extra.
        MainActivity home = signIn("alice01", "Alice#2024");
        // Each row holds a tile view id, the activity class it must start, and the expected
        // FRAGMENT_NAME extra, where null means no extra.
        Object[][] tiles = {
                {R.id.main_accts, AccountsFragmentActivity.class, null},
                {R.id.main_claims, ClaimsFragmentActivity.class, null},
                {R.id.main_cards, CardsFragmentActivity.class, null},
                {R.id.main_profile, ProfileFragmentActivity.class, null},
                {R.id.main_alerts, MyAlertsFragmentActivity.class, null},
                {R.id.main_contacts, MoreActionsFragmentActivity.class, "CONTACT_US"},
                {R.id.main_privacy, MoreActionsFragmentActivity.class, "PRIVACY_AND_SECURITY"},
                {R.id.main_clear, MoreActionsFragmentActivity.class, "CLEAR_ID"}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            // assertOpens takes the started intent, so each tile is checked against its own
            // intent.
            assertOpens(home, tile[1], tile[2]);
        }
        // the drawer holds the same entries plus About us and Rate app
        home.findViewById(R.id.show_menu).performClick();
        // Idles so the drawer opened by show_menu has its rows before drawer reads the list.
        TestSupport.idle();
        ListView rows = drawer(home);
        clickRow(rows, text(R.string.menu_about_us));
        assertOpens(home, MoreActionsFragmentActivity.class, "ABOUT_US");
        clickRow(rows, text(R.string.menu_claims));
        assertOpens(home, ClaimsFragmentActivity.class, null);
        clickRow(rows, text(R.string.menu_rate));
        // The rate row starts a view intent whose data ends with id= and the app's package name.
        Intent rate = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString(), rate.getDataString().endsWith("id=" + home.getPackageName()));
    }

    @Test
    public void signOffFromTheTileClearsTheSession() {
        // The sign-off tile opens an alert. Its positive button ends the session and starts the
        // sign-in screen again.
        MainActivity home = signIn("alice01", "Alice#2024");
        home.findViewById(R.id.main_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertSignInIsBack(home);
    }

    @Test
    public void backOnHomeAsksBeforeSigningOff() {
        MainActivity home = signIn("alice01", "Alice#2024");
        // Back on home asks before signing off. The negative button keeps the home screen and the
        // session.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(home.isFinishing());
        assertTrue(FisApplication.getInstance().isSessionFlag());
        ListView rows = drawer(home);
        // The drawer's sign-off row, confirmed with the positive button, ends the session like the
        // tile does.
        clickRow(rows, text(R.string.menu_logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertSignInIsBack(home);
    }

    /**
     * Runs with tablet-sized landscape resources. On this configuration a sign-in leads to the
     * accounts screen instead of MainActivity.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletSignInOpensAccountsAndTheMenuOpensScreens() {
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, "alice01");
        await(logon, R.id.et_password);
        Intent next = submitPassword(logon, "Alice#2024");
        assertEquals(AccountsFragmentActivity.class.getName(), next.getComponent().getClassName());
        Activity accounts = Robolectric.buildActivity(AccountsFragmentActivity.class, next).setup().get();
        TestSupport.idle();
        // On the tablet layout the options menu item opens a popup list instead of the drawer. The
        // application shadow records it as the latest popup.
        Shadows.shadowOf(accounts).clickMenuItem(R.id.menu);
        android.widget.PopupWindow popup = Shadows.shadowOf(FisApplication.getInstance()).getLatestPopupWindow();
        clickRow((ListView) popup.getContentView(), text(R.string.menu_cards));
        assertOpens(accounts, CardsFragmentActivity.class, null);
    }

    // ------------------------------------------------------------------------------ session rules

    @Test
    public void idleForFifteenMinutesLocksTheScreen() {
        // ActivityWatchTask is run by hand. The lock depends on lastActivity and on the top
        // activity the task list reports.
        MainActivity home = signIn("alice01", "Alice#2024");
        topActivity(new ComponentName(home, MainActivity.class));
        FisApplication app = FisApplication.getInstance();
        // Fourteen minutes idle is under the limit, so no activity starts.
        app.lastActivity = System.currentTimeMillis() - 14 * 60 * 1000L;
        new ActivityWatchTask(app).run();
        assertTrue(Shadows.shadowOf(app).peekNextStartedActivity() == null);
        // Fifteen minutes reaches the limit, but only counts when an app screen other than sign-in
        // is on top.
        app.lastActivity = System.currentTimeMillis() - 15 * 60 * 1000L;
        // the sign-in screen on top is left alone
        topActivity(new ComponentName(home, SecureLogonFragmentActivity.class));
        // With the sign-in screen on top, no lock is started even past the limit.
        new ActivityWatchTask(app).run();
        assertTrue(Shadows.shadowOf(app).peekNextStartedActivity() == null);
        topActivity(new ComponentName(home, MainActivity.class));
        new ActivityWatchTask(app).run();
        // With home on top, the task starts the sign-in screen and clears the session flag.
        Intent lock = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SecureLogonFragmentActivity.class.getName(), lock.getComponent().getClassName());
        assertFalse(app.isSessionFlag());
    }

    @Test
    public void screenOffSignsOutOnReturn() {
        ActivityController<MainActivity> controller = signInController("alice01", "Alice#2024");
        // A screen-off broadcast received while paused makes the next resume finish home and start
        // the sign-in screen.
        controller.pause();
        controller.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.idle();
        controller.resume();
        assertSignInIsBack(controller.get());
    }

    @Test
    public void leavingForAnotherAppEndsTheSession() {
        ActivityController<MainActivity> controller = signInController("alice01", "Alice#2024");
        // The task list reports another app on top. Pausing home then ends the session, which
        // happens later, hence the wait.
        topActivity(new ComponentName("com.example.other", "com.example.other.Main"));
        controller.pause();
        TestSupport.await(() -> !FisApplication.getInstance().isSessionFlag());
        controller.resume();
        assertSignInIsBack(controller.get());
    }

    @Test
    public void newerServerVersionOpensTheUpdateScreen() {
        // The server now reports a newer current version, so the id step starts the
        // unsupported-version screen. The finally block resets it to null so later tests get the
        // default.
        stubs.server.StubServer.setCurrentVersion("2.0");
        try {
            SecureLogonFragmentActivity logon = launcher();
            submitId(logon, "alice01");
            Intent update = nextStarted(logon);
            assertEquals(VersionNotSupportedActivity.class.getName(), update.getComponent().getClassName());
            // The update screen stays open and shows the unsupported-version text.
            VersionNotSupportedActivity screen = Robolectric.buildActivity(VersionNotSupportedActivity.class, update)
                    .setup().get();
            TestSupport.idle();
            assertFalse(screen.isFinishing());
            assertTrue(TestSupport.texts(screen.getWindow().getDecorView()).contains(text(R.string.unsupported_version)));
        } finally {
            stubs.server.StubServer.setCurrentVersion(null);
        }
    }

    @Test
    public void blockedUserGetsTheLockedAccountScreen() {
        SecureLogonFragmentActivity logon = launcher();
        // erin05 is locked at the id step, before any password is asked for.
        submitId(logon, "erin05");
        Intent locked = nextStarted(logon);
        assertEquals(LockedAccountActivity.class.getName(), locked.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LockedAccountActivity.class, locked).setup().get();
        // The resource string holds HTML markup, so it is compared after Html.fromHtml, which
        // gives the same plain text the screen shows.
        assertTrue(TestSupport.texts(screen.getWindow().getDecorView()).contains(html(R.string.register_error_locked_account)));
    }

    @Test
    public void passwordChangeRequiredOpensTheSignInErrorScreen() {
        SecureLogonFragmentActivity logon = launcher();
        // gina07 answers the security questions and then gets the sign-in error screen instead of
        // the password step.
        submitId(logon, "gina07");
        View questions = await(logon, R.id.question_area_1).getRootView();
        answer(questions, R.id.question_area_1);
        answer(questions, R.id.question_area_2);
        questions.findViewById(R.id.continue_btn).performClick();
        Intent error = nextStarted(logon);
        assertEquals(SignInErrorActivity.class.getName(), error.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SignInErrorActivity.class, error).setup().get();
        // The error text must not be empty after being clicked.
        screen.findViewById(R.id.signin_error_text).performClick();
        assertTrue(((TextView) screen.findViewById(R.id.signin_error_text)).getText().length() > 0);
    }

    // ------------------------------------------------------------------------------------ helpers

    private static final String[][] ANSWERS = {
            {"first pet", "Fido"}, {"maiden name", "Miller"}, {"first car", "Ford"}};

    private static String html(int resId) {
        // Parses the resource string as HTML and keeps only its plain text, which is how a
        // TextView shows it.
        return android.text.Html.fromHtml(text(resId)).toString();
    }

    private static String text(int resId) {
        // Resource strings are read through the application, so they match the texts the screens
        // show.
        return FisApplication.getInstance().getString(resId);
    }

    private static SecureLogonFragmentActivity launcher() {
        SecureLogonFragmentActivity activity = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        // Idles after setup so work the activity posted while starting has run before the first
        // lookup.
        TestSupport.idle();
        return activity;
    }

    private static void submitId(SecureLogonFragmentActivity logon, String onlineId) {
        ((EditText) logon.findViewById(R.id.et_onlineid)).setText(onlineId);
        logon.findViewById(R.id.btn_signin).performClick();
    }

    private static void typePassword(SecureLogonFragmentActivity logon, String password) {
        ((EditText) logon.findViewById(R.id.et_password)).setText(password);
        // Drops intents recorded by earlier steps, so nextStarted returns the activity started by
        // this password press.
        Shadows.shadowOf(logon).clearNextStartedActivities();
        logon.findViewById(R.id.btn_key_signin).performClick();
    }

    private static Intent submitPassword(SecureLogonFragmentActivity logon, String password) {
        typePassword(logon, password);
        // typePassword clears old intents first, so the intent returned comes from this attempt.
        return nextStarted(logon);
    }

    private static Intent nextStarted(Activity activity) {
        // peekNextStartedActivity only waits without taking the intent. getNextStartedActivity
        // then removes it, so the following check sees the next one.
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until a view with this id is shown in the sign-in activity. */
    private static View await(Activity activity, int id) {
        // A step counts as ready only when the view exists, is shown and no progress indicator is
        // up. The activity must be a BaseActivity for the cast to work.
        TestSupport.await(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown()
                && !((BaseActivity) activity).isProgressShowing());
        return activity.findViewById(id);
    }

    private static MainActivity home(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the home activity from the sign-in intent and idles. Home must still be open, not
        // finishing right away.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle();
        assertFalse(home.isFinishing());
        return home;
    }

    /**
     * Returns the controller instead of the activity, so lifecycle tests can pause and resume home
     * themselves.
     */
    private static ActivityController<MainActivity> signInController(String onlineId, String password) {
        SecureLogonFragmentActivity logon = launcher();
        submitId(logon, onlineId);
        await(logon, R.id.et_password);
        Intent intent = submitPassword(logon, password);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        TestSupport.idle();
        return controller;
    }

    private static MainActivity signIn(String onlineId, String password) {
        return signInController(onlineId, password).get();
    }

    private static void answer(View root, int areaId) {
        // The question text is matched against the keys in ANSWERS by substring. Every matching
        // pair fills the field, so the last match wins, and a question that matches none is left
        // blank.
        String question = ((TextView) root.findViewById(areaId).findViewById(R.id.tv_question)).getText().toString();
        for (String[] pair : ANSWERS) {
            if (question.contains(pair[0])) {
                fill(root, areaId, pair[1]);
            }
        }
    }

    private static void fill(View root, int areaId, String value) {
        ((EditText) root.findViewById(areaId).findViewById(R.id.et_answer)).setText(value);
    }

    private static void choose(View quiz, String choice) {
        ViewGroup list = (ViewGroup) quiz.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by exact equality of their question_text with the choice. Every
            // equal row is clicked.
            if (choice.equals(((TextView) row.findViewById(R.id.question_text)).getText().toString())) {
                row.performClick();
            }
        }
    }

    /** The drawer's list (the support library wraps the fragment's view). */
    private static ListView drawer(Activity home) {
        View view = home.findViewById(R.id.navigation_drawer);
        // The navigation_drawer id is either the ListView itself or a group whose first child is
        // the list.
        return view instanceof ListView ? (ListView) view : (ListView) ((ViewGroup) view).getChildAt(0);
    }

    /** Taps the drawer row with this title, as the list would after a touch on it. */
    private static void clickRow(ListView rows, String title) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Builds each row through the adapter instead of reading the list's children, so rows
            // need not be laid out on screen to be found.
            View row = rows.getAdapter().getView(i, null, rows);
            TextView name = (TextView) row.findViewById(R.id.menuName);
            // Disabled rows are skipped, and only the first enabled row with the title is clicked.
            // If none matches, an AssertionError is thrown.
            if (rows.getAdapter().isEnabled(i) && title.equals(name.getText().toString())) {
                rows.performItemClick(row, i, rows.getAdapter().getItemId(i));
                TestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    private static void assertOpens(Activity from, Object screen, Object fragmentName) {
        // Takes the intent the previous click started, so each call checks a new intent.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(((Class<?>) screen).getName(), intent.getComponent().getClassName());
        // getStringExtra gives null when the extra is absent, so a null fragmentName asserts that
        // no FRAGMENT_NAME was sent.
        assertEquals(fragmentName, intent.getStringExtra("FRAGMENT_NAME"));
    }

    private static void assertSignInIsBack(Activity from) {
        // Signing off, a lock and a return after screen-off all leave the same end state: sign-in
        // started, the old activity finishing and the session flag cleared.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SecureLogonFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        assertFalse(FisApplication.getInstance().isSessionFlag());
    }

    private static void topActivity(ComponentName top) {
        // The shadow ActivityManager reports a single task whose top activity is the given
        // component. The session checks in the app read this task list.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager manager = (ActivityManager) FisApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(manager).setTasks(Collections.singletonList(task));
    }
}
