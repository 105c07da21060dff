/*
 * Robolectric tests that drive account registration from the sign-in screen's register link
 * through each fragment step of RegisterFragmentActivity, against a server that
 * TestSupport.startServer starts before every test. Each test opens a fresh registration with
 * openRegistration, fills the first form with fillForm and then moves through the personal phrase,
 * the security questions, the name and e-mail check, the proof of identity and the review, using
 * the private helpers. Each step boundary is crossed with awaitStep, which waits until the
 * fragment in the default frame has the expected type and the progress indicator is gone. The
 * click helper looks views up inside the current fragment's view, so every button press lands on
 * the step being shown.
 */
package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.view.ChangeEmailFragment;
import com.zenrador.fismobile.view.RegisterConfirmationCodeFragment;
import com.zenrador.fismobile.view.RegisterConfirmationMethodFragment;
import com.zenrador.fismobile.view.EmployerCardEditText;
import com.zenrador.fismobile.view.RegisterKbaQuestionFragment;
import com.zenrador.fismobile.view.LayoutIds;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.MessageDialog;
import com.zenrador.fismobile.view.PersonalPhraseFragment;
import com.zenrador.fismobile.view.PictureCategoryFragment;
import com.zenrador.fismobile.view.PictureSelectionFragment;
import com.zenrador.fismobile.view.QuestionsEditText;
import com.zenrador.fismobile.view.RegisterCompletedFragment;
import com.zenrador.fismobile.view.RegisterFragmentActivity;
import com.zenrador.fismobile.view.RegisterPreviewFragment;
import com.zenrador.fismobile.view.RegisterQuestionsFragment;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Registration of a new online account, from the sign-in screen's register link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, because each test's steps need the server to answer registration
        // and sign-in requests.
        TestSupport.startServer();
    }

    @Test
    public void newUserRegistersThroughEveryStepAndSignsIn() {
        // Runs the whole path: form, picture change, phrase, questions, e-mail code, review,
        // completion, home screen, and then a fresh sign-in with the new credentials.
        RegisterFragmentActivity activity = openRegistration();
        fillForm(activity, "nora.quinn", "Nora#2024");
        click(activity, R.id.continue_btn);

        // site picture and phrase: another picture is chosen from a category
        awaitStep(activity, PersonalPhraseFragment.class);
        // Choosing another site picture goes through two screens, a category list and then a
        // picture grid, before returning to the phrase step.
        click(activity, R.id.select_another_btn);
        awaitStep(activity, PictureCategoryFragment.class);
        // The category rows appear only after the fragment has loaded them, so the test waits for
        // them; without the wait, getChildAt(1) would return null and the click would throw.
        await(() -> ((ViewGroup) activity.findViewById(R.id.list_of_cats)).getChildCount() > 0);
        ((ViewGroup) activity.findViewById(R.id.list_of_cats)).getChildAt(1).performClick();
        awaitStep(activity, PictureSelectionFragment.class);
        // The picture table is a grid of row groups, so the first cell of the first row is the
        // child of a child. The wait keeps the test from indexing an empty table.
        await(() -> ((ViewGroup) activity.findViewById(R.id.table)).getChildCount() > 0);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.table)).getChildAt(0)).getChildAt(0).performClick();
        // Picking a picture returns to the phrase step, where the phrase still has to be typed.
        awaitStep(activity, PersonalPhraseFragment.class);
        enterPhrase(activity, "Mountains at dawn");

        // answerQuestions gives answers prefix+index, so this stores answer0 to answer3. The
        // review check below looks for the last one, answer3.
        answerQuestions(activity, "answer");

        // name and e-mail, a code sent by e-mail, then the review
        proveByEmailCode(activity);
        // The review must list the phrase, the fourth answer and the e-mail address that fillForm
        // entered.
        assertTrue(TestSupport.texts(content(activity)).containsAll(List.of("Mountains at dawn", "answer3", "nora.quinn@mail.example")));
        click(activity, R.id.continue_btn);

        // continue signs in with the new password and opens the home screen
        awaitStep(activity, RegisterCompletedFragment.class);
        // The completion step's continue signs in with the password chosen in the form, and the
        // next activity started must be the home screen.
        click(activity, R.id.continue_btn);
        assertTrue(TestSupport.next(activity) instanceof MainActivity);

        // the sign-in screen now shows the chosen phrase and takes the new password
        SecureLogonFragmentActivity signIn = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        enterOnlineId(signIn, "nora.quinn");
        // The password field appears only after the server has accepted the online id, hence the
        // wait.
        await(() -> TestSupport.shown(signIn, R.id.et_password));
        // The phrase typed during registration must now be shown on the sign-in screen's password
        // step.
        assertTrue(TestSupport.texts(signIn.getWindow().getDecorView()).contains("Mountains at dawn"));
        ((EditText) signIn.findViewById(R.id.et_password)).setText("Nora#2024");
        signIn.findViewById(R.id.btn_key_signin).performClick();
        assertTrue(TestSupport.next(signIn) instanceof MainActivity);
    }

    @Test
    public void identityProvedByKbaQuestionsLeadsToTheReview() {
        // These first name, last name, e-mail and employee id values replace the ones fillForm
        // typed. With them, the step after the e-mail check is a set of KBA questions instead of
        // the confirmation-method choice that proveByEmailCode walks through.
        RegisterFragmentActivity activity = openRegistration();
        fillForm(activity, "paul.reyes", "Paul#2024");
        ((QuestionsEditText) activity.findViewById(R.id.first_name_edit_text)).setText("Paul");
        ((QuestionsEditText) activity.findViewById(R.id.last_name_edit_text)).setText("Reyes");
        ((QuestionsEditText) activity.findViewById(R.id.email_edit_text)).setText("paul.reyes@mail.example");
        ((QuestionsEditText) activity.findViewById(R.id.employee_id_edit_text)).setText("EMP007");
        click(activity, R.id.continue_btn);
        awaitStep(activity, PersonalPhraseFragment.class);
        enterPhrase(activity, "Green tea");
        answerQuestions(activity, "reply");
        awaitStep(activity, ChangeEmailFragment.class);
        // The e-mail step fills its fields after it opens, so the test waits until the first name
        // from the form appears before continuing.
        await(() -> TestSupport.texts(content(activity)).contains("Paul"));
        click(activity, R.id.continue_btn);

        awaitStep(activity, RegisterKbaQuestionFragment.class);
        // Two KBA questions come one after another. chooseAnswer waits for each answer text to
        // appear before ticking it.
        chooseAnswer(activity, "Harbor Rd");
        chooseAnswer(activity, "Travis");
        awaitStep(activity, RegisterPreviewFragment.class);
        // After the KBA answers the review opens and must show the names from the form and the
        // phrase.
        assertTrue(TestSupport.texts(content(activity)).containsAll(List.of("Paul", "Reyes", "Green tea")));
    }

    @Test
    public void reviewLinksChangeAPartAndComeBackToTheReview() {
        // Builds a finished registration up to the review, then uses the review's change links and
        // checks that each change flows back to the review.
        RegisterFragmentActivity activity = openRegistration();
        fillForm(activity, "nora.quinn", "Nora#2024");
        click(activity, R.id.continue_btn);
        awaitStep(activity, PersonalPhraseFragment.class);
        enterPhrase(activity, "Mountains at dawn");
        answerQuestions(activity, "answer");
        proveByEmailCode(activity);

        // new answers go straight back to the review
        clickLink(activity, R.id.chage_questions);
        // Questions changed from the review go straight back to the review, without passing
        // through the e-mail and code steps again. The new fourth answer is changed3.
        answerQuestions(activity, "changed");
        awaitStep(activity, RegisterPreviewFragment.class);
        assertTrue(TestSupport.texts(content(activity)).contains("changed3"));

        // back from the picture list leads to the phrase, and a new phrase back to the review
        clickLink(activity, R.id.change_picture);
        // The picture link opens the category list. Back from there lands on the phrase step, and
        // a new phrase then returns to the review with the earlier changed answers still in place.
        awaitStep(activity, PictureCategoryFragment.class);
        click(activity, R.id.back_btn);
        awaitStep(activity, PersonalPhraseFragment.class);
        enterPhrase(activity, "Stars over the bay");
        awaitStep(activity, RegisterPreviewFragment.class);
        assertTrue(TestSupport.texts(content(activity)).containsAll(List.of("Stars over the bay", "changed3")));
    }

    @Test
    public void formShowsTheFirstFailedCheck() {
        // Checks the form's own validation. Each fillForm call rewrites every field, and each
        // press shows only one message, the first check that fails.
        RegisterFragmentActivity activity = openRegistration();
        // passwords are masked; a question mark opens the field's help
        EditText password = (EditText) activity.findViewById(R.id.password_edit_text).findViewById(R.id.edit_text);
        // The password field sits inside a compound QuestionsEditText, so the inner edit_text view
        // is looked up before its transformation method is checked.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each compound field has its own question_button. The help text comes up in a
        // PopupWindow, which the application shadow records as the latest one.
        activity.findViewById(R.id.username_edit_text).findViewById(R.id.question_button).performClick();
        PopupWindow help = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(TestSupport.texts(help.getContentView()).contains(activity.getString(R.string.help_user_name)));

        fillForm(activity, "abc", "Nora#2024");
        // Three characters is too short, so the length message appears.
        assertFormMessage(activity, R.string.un_length);

        fillForm(activity, "nora quinn", "Nora#2024");
        // A space in the user name passes the length check but fails the character check.
        assertFormMessage(activity, R.string.un_spec_error);

        // only one of upper case, lower case, digit and special character is missing: accepted
        fillForm(activity, "nora.quinn", "noraquinn1#");
        ((CheckBox) activity.findViewById(R.id.terms_of_use_checkbox)).setChecked(false);
        // "noraquinn1#" has lower case, a digit and a special character but no upper case letter.
        // Because only one class is missing, the password passes, and the next failed check
        // reported is the unticked terms box.
        assertFormMessage(activity, R.string.accept_terms_of_use);

        // two are missing
        fillForm(activity, "nora.quinn", "noraquinn1");
        // "noraquinn1" lacks both upper case and a special character, so the password is rejected
        // with the generic "please enter valid" message that has "password" filled in.
        click(activity, R.id.continue_btn);
        assertEquals(activity.getString(R.string.please_enter_valid, activity.getString(R.string.password)),
                formMessage(activity));
    }

    @Test
    public void existingUserComesBackAsUserExists() {
        // alice01 already has an account on the test server. The server's answer arrives after the
        // click, so the test waits until the form message turns into the user-exists text.
        RegisterFragmentActivity activity = openRegistration();
        fillForm(activity, "alice01", "Alice#2024");
        click(activity, R.id.continue_btn);
        await(() -> activity.getString(R.string.e_user_exists).equals(formMessage(activity)));
    }

    @Test
    public void finishRegistrationDialogCarriesTheOnlineIdIntoRegistration() {
        // a user created but not enrolled: the first step only
        RegisterFragmentActivity first = openRegistration();
        fillForm(first, "nora.quinn", "Nora#2024");
        click(first, R.id.continue_btn);
        awaitStep(first, PersonalPhraseFragment.class);

        SecureLogonFragmentActivity signIn = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        // Signing in with that online id brings up a MessageDialog, and its OK button leads into
        // registration.
        enterOnlineId(signIn, "nora.quinn");
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The activity that TestSupport.next returns for the sign-in screen must be a registration
        // activity whose form already shows the online id.
        RegisterFragmentActivity activity = (RegisterFragmentActivity) TestSupport.next(signIn);
        assertTrue(TestSupport.texts(content(activity)).contains("nora.quinn"));

        // the same user name again: the password is checked and enrollment goes on
        fillForm(activity, "nora.quinn", "Nora#2024");
        // Submitting the same user name and password again is accepted and moves on to the phrase
        // step.
        click(activity, R.id.continue_btn);
        awaitStep(activity, PersonalPhraseFragment.class);
    }

    @Test
    public void laterStepsRejectBlankAndRepeatedEntries() {
        RegisterFragmentActivity activity = openRegistration();
        // Reaches each later step and checks that bad input there shows a toast or an error and
        // keeps the same fragment.
        fillForm(activity, "nora.quinn", "Nora#2024");
        click(activity, R.id.continue_btn);
        awaitStep(activity, PersonalPhraseFragment.class);
        ((EditText) activity.findViewById(R.id.personal_phrase_edit_text)).setText("  ");
        // A phrase of only spaces counts as blank, so it is refused with a toast and the phrase
        // step stays current.
        click(activity, R.id.continue_btn);
        assertEquals(activity.getString(R.string.please_enter_valid, activity.getString(R.string.personal_phrase)), lastToast());
        assertTrue(current(activity) instanceof PersonalPhraseFragment);
        enterPhrase(activity, "Mountains at dawn");

        awaitStep(activity, RegisterQuestionsFragment.class);
        await(() -> activity.findViewById(R.id.question4) != null);
        // Every answer is "same" and the spinners are left where they were, so the questions are
        // not unique and the unique-questions toast appears.
        for (int slot : SLOTS) {
            ((TextView) activity.findViewById(slot).findViewById(R.id.answer)).setText("same");
        }
        click(activity, R.id.continue_btn);
        assertEquals(activity.getString(R.string.please_select_unique_questions), lastToast());
        assertTrue(current(activity) instanceof RegisterQuestionsFragment);
        answerQuestions(activity, "answer");

        awaitStep(activity, ChangeEmailFragment.class);
        await(() -> TestSupport.texts(content(activity)).contains("Nora"));
        ((EditText) content(activity).findViewById(R.id.email_edit_text)).setText("nora.quinn@");
        // An address with nothing after the @ is refused with the e-mail toast.
        click(activity, R.id.continue_btn);
        assertEquals(activity.getString(R.string.please_enter_valid, activity.getString(R.string.email_address)), lastToast());
        ((EditText) content(activity).findViewById(R.id.email_edit_text)).setText("nora.quinn@mail.example");
        click(activity, R.id.continue_btn);
        awaitStep(activity, RegisterConfirmationMethodFragment.class);
        // the code goes by text message to a number on file
        ((Spinner) activity.findViewById(R.id.confirmation_method_spiner)).setSelection(1);
        // Picking the second confirmation method must bring up this number in the step's content.
        // The test waits for it because the content updates after the selection.
        await(() -> TestSupport.texts(content(activity)).contains("5125550160"));
        click(activity, R.id.continue_btn);

        awaitStep(activity, RegisterConfirmationCodeFragment.class);
        // Pressing continue with an empty code field gives the confirmation-code toast.
        click(activity, R.id.continue_btn);
        assertEquals(activity.getString(R.string.please_enter_valid, activity.getString(R.string.confirmation_code)), lastToast());
        ((EditText) activity.findViewById(R.id.confirmation_code_edit_text)).setText("999999");
        click(activity, R.id.continue_btn);
        // A code the server rejects shows the server's message in error_message instead of a
        // toast, and the code step stays current.
        await(() -> TestSupport.shown(activity, R.id.error_message));
        assertEquals("The code you entered is not valid.", ((TextView) activity.findViewById(R.id.error_message)).getText().toString());
        assertTrue(current(activity) instanceof RegisterConfirmationCodeFragment);
    }

    @Test
    public void backAsksBeforeCancellingRegistration() {
        RegisterFragmentActivity activity = openRegistration();
        // Back on the first form opens a confirmation dialog instead of leaving. TestSupport.idle
        // lets the dialog be shown before the latest dialog is read.
        activity.onBackPressed();
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView())
                .contains(activity.getString(R.string.cancel_registration_alert)));
        // Confirming with OK finishes the registration activity.
        dialog.findViewById(R.id.ok).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    // ---- steps through the app's own screens ----

    /** The sign-in screen's register link, then the registration activity it starts. */
    private static RegisterFragmentActivity openRegistration() {
        // The register button is not there as soon as the sign-in activity is set up, so the test
        // waits for it before clicking.
        SecureLogonFragmentActivity signIn = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        await(() -> signIn.findViewById(R.id.btn_register) != null);
        click(signIn, R.id.btn_register);
        // getNextStartedActivity takes the intent the click started. Its class is checked before
        // the registration activity is built from that same intent, so any extras the sign-in
        // screen added reach it.
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(RegisterFragmentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterFragmentActivity.class, next).setup().get();
    }

    /**
     * Nora Quinn (employee EMP003 of employer EMPR1) has no online account in the stand-in, which
     * has her confirm her identity with a code sent by e-mail.
     */
    private static void fillForm(Activity activity, String userName, String password) {
        ((QuestionsEditText) activity.findViewById(R.id.username_edit_text)).setText(userName);
        ((QuestionsEditText) activity.findViewById(R.id.password_edit_text)).setText(password);
        ((QuestionsEditText) activity.findViewById(R.id.confirm_password_edit_text)).setText(password);
        ((QuestionsEditText) activity.findViewById(R.id.first_name_edit_text)).setText("Nora");
        ((QuestionsEditText) activity.findViewById(R.id.last_name_edit_text)).setText("Quinn");
        ((QuestionsEditText) activity.findViewById(R.id.email_edit_text)).setText("nora.quinn@mail.example");
        ((QuestionsEditText) activity.findViewById(R.id.employee_id_edit_text)).setText("EMP003");
        ((EmployerCardEditText) activity.findViewById(R.id.registration_id)).setEmployerId("EMPR1");
        ((CheckBox) activity.findViewById(R.id.terms_of_use_checkbox)).setChecked(true);
    }

    /** Types the personal phrase and continues to the security questions. */
    private static void enterPhrase(RegisterFragmentActivity activity, String phrase) {
        ((EditText) activity.findViewById(R.id.personal_phrase_edit_text)).setText(phrase);
        // Continue is the step's own button, found inside the current fragment by click.
        click(activity, R.id.continue_btn);
    }

    /**
     * Ids of the four question rows, in order. answerQuestions uses each row's index as both its
     * spinner position and its answer suffix.
     */
    private static final int[] SLOTS = {R.id.question1, R.id.question2, R.id.question3, R.id.question4};

    /** Four different questions, answered prefix0 to prefix3. */
    private static void answerQuestions(RegisterFragmentActivity activity, String prefix) {
        // question4 is the last row to appear, so once it exists all four rows can be filled.
        awaitStep(activity, RegisterQuestionsFragment.class);
        await(() -> activity.findViewById(R.id.question4) != null);
        // The spinner positions 0 to 3 are different, so the four questions are unique. The
        // answers are prefix0 to prefix3, for example "answer" gives answer0 to answer3.
        for (int i = 0; i < SLOTS.length; i++) {
            View slot = activity.findViewById(SLOTS[i]);
            ((Spinner) slot.findViewById(R.id.spinner)).setSelection(i);
            ((TextView) slot.findViewById(R.id.answer)).setText(prefix + i);
        }
        click(activity, R.id.continue_btn);
    }

    /** Ticks the KBA answer row showing that text and continues. */
    private static void chooseAnswer(RegisterFragmentActivity activity, String answer) {
        // The question and its choices load after the fragment opens, so the test waits until the
        // wanted answer text is on screen.
        await(() -> TestSupport.texts(content(activity)).contains(answer));
        ViewGroup list = (ViewGroup) content(activity).findViewById(R.id.listview);
        // Every row whose texts contain the answer is clicked, so text that appears in more than
        // one row would tick more than one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(answer)) {
                list.getChildAt(i).performClick();
            }
        }
        click(activity, R.id.continue_btn);
    }

    /** The review's "change" links are clickable spans over the whole text. */
    private static void clickLink(RegisterFragmentActivity activity, int id) {
        // The review's change links are TextViews whose text must be a Spanned. Otherwise this
        // cast throws.
        TextView link = (TextView) content(activity).findViewById(id);
        Spanned text = (Spanned) link.getText();
        // Calls the first ClickableSpan's onClick directly with the link view, which runs the
        // span's own callback. If the text has no span, indexing [0] throws.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        TestSupport.idle();
    }

    private static void enterOnlineId(SecureLogonFragmentActivity signIn, String onlineId) {
        // The online id field is shown only once the sign-in screen has reached its id step.
        await(() -> TestSupport.shown(signIn, R.id.et_onlineid));
        ((EditText) signIn.findViewById(R.id.et_onlineid)).setText(onlineId);
        signIn.findViewById(R.id.btn_signin).performClick();
    }

    /** Continue on the form, then the message it shows above the fields. */
    private static void assertFormMessage(RegisterFragmentActivity activity, int message) {
        // Presses the current step's continue button, then compares the resource string with the
        // visible form message.
        click(activity, R.id.continue_btn);
        assertEquals(activity.getString(message), formMessage(activity));
    }

    private static String formMessage(RegisterFragmentActivity activity) {
        TextView message = (TextView) activity.findViewById(R.id.error_textview);
        // Returns null when the message view is hidden, so a check expecting a message fails if
        // none is shown.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : null;
    }

    private static String lastToast() {
        // Joins every text in the latest toast's view with spaces, so a toast built from several
        // text views is compared as one string.
        return String.join(" ", TestSupport.texts(ShadowToast.getLatestToast().getView()));
    }

    private static Fragment current(RegisterFragmentActivity activity) {
        // The step on screen is whatever fragment occupies the layout's default frame.
        return activity.getSupportFragmentManager().findFragmentById(LayoutIds.getDefaultFrameId());
    }

    private static View content(RegisterFragmentActivity activity) {
        // This is null until the current fragment has created its view. Callers reach it after
        // awaitStep or a wait.
        return current(activity).getView();
    }

    private static void awaitStep(RegisterFragmentActivity activity, Class<?> step) {
        // A step counts as reached only when its fragment is current and no progress indicator is
        // showing, so later lookups do not hit a step that is still loading.
        await(() -> step.isInstance(current(activity)) && !activity.isProgressShowing());
    }

    /** TestSupport.await with more time: several test runs may share the machine. */
    private static void await(BooleanSupplier condition) {
        // Allows up to three TestSupport.await calls. For i = 0 and i = 1 the AssertionError is
        // swallowed and the wait starts again, and on i = 2 it is thrown.
        for (int i = 0; ; i++) {
            try {
                TestSupport.await(condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // In a registration activity the view is taken from the current fragment's view instead of
        // the whole window. That way continue_btn resolves to the button of the step on screen.
        if (activity instanceof RegisterFragmentActivity) {
            view = content((RegisterFragmentActivity) activity).findViewById(id);
        }
        // performClick returns true only when a click listener ran, so a button without a handler
        // fails the test here.
        assertTrue(view.performClick());
        // Idles after each click so the work the click posted has run before the next lookup.
        TestSupport.idle();
    }

    /** Nora's name and e-mail confirmed, a code sent by e-mail and entered, up to the review. */
    private static void proveByEmailCode(RegisterFragmentActivity activity) {
        // The e-mail step shows the first name once it has loaded. Continuing there opens the
        // method choice, where the default method is kept.
        awaitStep(activity, ChangeEmailFragment.class);
        await(() -> TestSupport.texts(content(activity)).contains("Nora"));
        click(activity, R.id.continue_btn);
        awaitStep(activity, RegisterConfirmationMethodFragment.class);
        click(activity, R.id.continue_btn);
        awaitStep(activity, RegisterConfirmationCodeFragment.class);
        ((EditText) activity.findViewById(R.id.confirmation_code_edit_text)).setText("123456");
        click(activity, R.id.continue_btn);
        awaitStep(activity, RegisterPreviewFragment.class);
    }

}
