/*
 * Robolectric UI tests for the profile screen: the participant's and dependants' details, editing
 * and saving phone, email and address, the reimbursement method with its bank details, and a
 * dependant's address. Before each test, openProfile signs in, taps the home screen's profile tile
 * and waits for the "Dependents" heading, so every test starts on the loaded profile. Tests then
 * click and type into views, flush or poll asynchronous work through TestSupport, and check
 * flattened window texts and toasts. Failed checks are shown by a toast whose texts must equal the
 * expected message, with the bad field still on screen.
 */
package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.ProfileFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Profile with dependants, editing it, the reimbursement method and a dependant's address. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The profile screen opened fresh in openProfile for each test and used by every helper.
     */
    private ProfileFragmentActivity profile;

    @Before
    public void openProfile() {
        MainActivity main = (MainActivity) TestSupport.signIn("alice01", "Alice#2024");
        main.findViewById(R.id.main_profile).performClick();
        profile = (ProfileFragmentActivity) TestSupport.next(main);
        // The "Dependents" heading appears only after the profile data has loaded, so tests may
        // read texts at once.
        TestSupport.await(() -> texts().contains("Dependents"));
    }

    @Test
    public void profileShowsTheParticipantAndDependants() {
        assertTrue(texts().toString(), texts().containsAll(List.of("Alice J Walker", "6085550123",
                "alice.walker@mail.example", "03/14/1985", "Acme Widgets", "EMP001", "Mia R Walker", "Tom Walker")));

        // click finds the dependant's row by its text. The dependant's screen is known by the
        // "DEP101" id it shows.
        click("Mia R Walker");
        TestSupport.await(() -> texts().contains("DEP101"));
        assertTrue(texts().toString(), texts().contains("Mia R Walker"));
    }

    @Test
    public void editedPhoneAndAddressAreSavedAndShownAgain() {
        profile.findViewById(R.id.edit_button).performClick();
        TestSupport.idle();
        ((EditText) profile.findViewById(R.id.et_phone)).setText("6085559999");
        ((EditText) profile.findViewById(R.id.billing_line_1)).setText("5 Lake Rd");
        profile.findViewById(R.id.btn_save).performClick();

        TestSupport.await(() -> texts().contains("Dependents"));
        // Saving returns to the profile view and shows the success toast as plain text.
        assertEquals(profile.getString(R.string.profile_saved_success), ShadowToast.getTextOfLatestToast());
        assertTrue(texts().toString(), texts().contains("6085559999"));
        // The address is matched by prefix because the displayed line may carry more than the
        // typed street.
        assertTrue(texts().toString(), texts().stream().anyMatch(text -> text.startsWith("5 Lake Rd")));
    }

    @Test
    public void invalidEmailShowsTheCodesMessage() {
        profile.findViewById(R.id.edit_button).performClick();
        TestSupport.idle();
        ((EditText) profile.findViewById(R.id.et_email)).setText("alice.walker@");
        profile.findViewById(R.id.btn_save).performClick();
        TestSupport.idle();

        // The toast's texts must be exactly the invalid-email message, with nothing else.
        assertEquals(List.of(profile.getString(R.string.invalid_email)), toast());
        assertTrue(TestSupport.shown(profile, R.id.et_email));
    }

    @Test
    public void changedReimbursementMethodWithBankDetailsIsSaved() {
        profile.findViewById(R.id.edit_button).performClick();
        TestSupport.idle();
        // In edit mode, btn_edit opens the reimbursement method's own form, where rb_check and
        // save apply.
        profile.findViewById(R.id.btn_edit).performClick();
        TestSupport.idle();
        profile.findViewById(R.id.rb_check).performClick();
        profile.findViewById(R.id.save).performClick();
        TestSupport.await(() -> profile.getString(R.string.reimb_method_saved_successfully).equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.await(() -> TestSupport.shown(profile, R.id.edit_button));
        assertTrue(texts().toString(), texts().contains("Check"));
        // The toast record is cleared, so the next await cannot be satisfied by the toast already
        // shown.
        ShadowToast.reset();

        // The way back: a participant on Check still reaches the reimbursement method's Edit.
        profile.findViewById(R.id.edit_button).performClick();
        TestSupport.idle();
        assertTrue(TestSupport.shown(profile, R.id.btn_edit));
        profile.findViewById(R.id.btn_edit).performClick();
        TestSupport.idle();
        profile.findViewById(R.id.rb_direct_deposit).performClick();
        ((EditText) profile.findViewById(R.id.bank_name_et)).setText("Harbor Bank");
        ((EditText) profile.findViewById(R.id.account_number_et)).setText("123456789");
        ((EditText) profile.findViewById(R.id.re_bank_acc_num)).setText("123456789");
        profile.findViewById(R.id.save).performClick();
        TestSupport.await(() -> profile.getString(R.string.reimb_method_saved_successfully).equals(ShadowToast.getTextOfLatestToast()));

        TestSupport.await(() -> TestSupport.shown(profile, R.id.edit_button));
        profile.findViewById(R.id.edit_button).performClick();
        TestSupport.idle();
        // Edit mode is opened again, since the saved bank details are read from there.
        assertTrue(texts().toString(), texts().containsAll(List.of("Direct Deposit", "Harbor Bank", "123456789")));
    }

    @Test
    public void mismatchedAccountNumberIsNotSaved() {
        profile.findViewById(R.id.edit_button).performClick();
        TestSupport.idle();
        profile.findViewById(R.id.btn_edit).performClick();
        TestSupport.idle();
        ((EditText) profile.findViewById(R.id.account_number_et)).setText("123456789");
        ((EditText) profile.findViewById(R.id.re_bank_acc_num)).setText("123456780");
        profile.findViewById(R.id.save).performClick();
        TestSupport.idle();

        // A differing account confirmation is refused with the invalid-account message, and the
        // confirmation field stays shown.
        assertEquals(List.of(profile.getString(R.string.invalid_acc_number)), toast());
        assertTrue(TestSupport.shown(profile, R.id.re_bank_acc_num));
    }

    @Test
    public void dependantsNewAddressIsSaved() {
        click("Mia R Walker");
        TestSupport.await(() -> texts().contains("DEP101"));
        profile.findViewById(R.id.edit_button).performClick();
        TestSupport.idle();
        ((EditText) profile.findViewById(R.id.address_line_1)).setText("9 Bay St");
        profile.findViewById(R.id.btn_save).performClick();

        // The wait needs both the dependant's id and the new street, so it passes only once the
        // saved dependant screen is back.
        TestSupport.await(() -> texts().contains("DEP101") && texts().stream().anyMatch(text -> text.startsWith("9 Bay St")));
        // Back from the dependant returns to the participant's profile with its dependants list.
        profile.onBackPressed();
        TestSupport.idle();
        assertTrue(texts().toString(), texts().contains("Dependents"));
    }

    @Test
    public void dependantWithoutAddressIsNotSaved() {
        click("Mia R Walker");
        TestSupport.await(() -> texts().contains("DEP101"));
        profile.findViewById(R.id.edit_button).performClick();
        TestSupport.idle();
        ((EditText) profile.findViewById(R.id.address_line_1)).setText("");
        profile.findViewById(R.id.btn_save).performClick();
        TestSupport.idle();

        // A blank first address line is refused with the fill-address message, and the field stays
        // shown.
        assertEquals(List.of(profile.getString(R.string.please_fill_address)), toast());
        assertTrue(TestSupport.shown(profile, R.id.address_line_1));
    }

    // ---- reading and using the screen

    private List<String> texts() {
        return TestSupport.texts(profile.getWindow().getDecorView());
    }

    /** The texts of the message the app last showed as a toast. */
    private static List<String> toast() {
        // Reads the custom view of the latest toast. This assumes the app showed its own toast
        // layout.
        return TestSupport.texts(ShadowToast.getLatestToast().getView());
    }

    private void click(String text) {
        TestSupport.click(profile.getWindow().getDecorView(), text);
    }
}
