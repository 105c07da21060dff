/*
 * Robolectric tests for the cards screen: the card list, a card's details, the PIN picture, and
 * reporting a card lost or stolen with or without a replacement. The main and cards fields carry
 * the home activity and the current cards activity through one test. openCards signs in on its
 * first call only; after that it finishes the old cards screen and opens a fresh one, so the list
 * shows what was stored. Cards are told apart by their last-four label, a text that starts with
 * "...", which also lets the tests count the cards in the list.
 */
package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.view.CardsFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Cards list and details, PIN, lost or stolen with an optional replacement. */
@RunWith(RobolectricTestRunner.class)
public class CardsJobsTest {

    /**
     * Null until the first openCards, which is how that method knows whether to sign in.
     */
    private MainActivity main;
    /**
     * Replaced by each openCards call. The other helpers read texts from it.
     */
    private CardsFragmentActivity cards;

    @Test
    public void cardsListShowsTheCardsAndOneOpensWithItsDates() {
        openCards();
        List<String> list = texts();
        assertTrue(list.toString(), list.containsAll(List.of("Alice J Walker", "...1111", "Tom Walker", "...2222")));

        openCard("...1111");
        // All dates are relative to the current year Y: activation 12/20 and effective 01/01 of
        // Y-1, expiration 12/31 of Y+3.
        int year = LocalDate.now().getYear();
        List<String> details = texts();
        assertTrue(details.toString(), details.containsAll(List.of("xxxx-xxxx-xxxx-1111", "New",
                "Activation Date", "12/20/" + (year - 1), "Effective Date", "01/01/" + (year - 1),
                "Expiration Date", "12/31/" + (year + 3), "Mailed Date", "12/16/" + (year - 1))));
    }

    @Test
    public void pinDialogShowsThePictureOfThePin() {
        openCards();
        openCard("...1111");
        cards.findViewById(R.id.view_pin).performClick();
        Dialog dialog = awaitDialog();
        ImageView image = dialog.findViewById(R.id.image);
        assertTrue(dialogTexts(dialog).contains("PIN"));
        // A decoded bitmap behind the ImageView shows the PIN is delivered as a picture, not as
        // text.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void pinRefusedByTheServerShowsItsMessage() {
        openCards();
        openCard("...2222");
        cards.findViewById(R.id.view_pin).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        // The toast must hold exactly the server's message and no other text.
        assertEquals(List.of("A PIN is not available for this card."), TestSupport.texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void reportedStolenWithAReplacementTheCardIsLostAndTheNewCardListed() {
        openCards();
        openCard("...1111");
        cards.findViewById(R.id.mark_stolen).performClick();
        TestSupport.idle();
        // rb_yes asks for a replacement card.
        cards.findViewById(R.id.rb_yes).performClick();
        cards.findViewById(R.id.submit).performClick();
        AlertDialog success = (AlertDialog) awaitDialog();
        assertTrue(dialogTexts(success).contains("Your request has been sent successfully"));
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the success dialog leads back to the card, which now reads "Lost/Stolen".
        TestSupport.await(() -> texts().contains("Lost/Stolen"));

        cards.onBackPressed();
        TestSupport.idle();
        // After backing out, the list row already shows the new status, before the list is
        // reopened.
        assertEquals("Lost/Stolen", statusOf("...1111"));

        openCards();
        List<String> list = texts();
        // Three last-four labels: the two original cards plus the replacement.
        assertEquals(list.toString(), 3, list.stream().filter(text -> text.startsWith("...")).count());
        assertEquals("Lost/Stolen", statusOf("...1111"));
    }

    @Test
    public void aLostCardCanOnlyBeSubmittedForAReplacement() {
        openCards();
        openCard("...1111");
        cards.findViewById(R.id.mark_stolen).performClick();
        TestSupport.idle();
        cards.findViewById(R.id.submit).performClick();
        // Submitting without choosing a replacement still marks the card lost.
        TestSupport.await(() -> texts().contains("Lost/Stolen"));
        // A lost card no longer offers its PIN.
        assertFalse(TestSupport.shown(cards, R.id.view_pin));

        cards.findViewById(R.id.mark_stolen).performClick();
        TestSupport.idle();
        View submit = cards.findViewById(R.id.submit);
        // For a card that is already lost, submit stays disabled until a replacement is chosen.
        assertFalse(submit.isEnabled());
        cards.findViewById(R.id.rb_yes).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        ((AlertDialog) awaitDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        openCards();
        // The replacement adds a third card to the list.
        assertEquals(3, texts().stream().filter(text -> text.startsWith("...")).count());
    }

    @Test
    public void leavingTheStolenCardScreenWithoutSubmittingChangesNothing() {
        openCards();
        openCard("...1111");
        cards.findViewById(R.id.mark_stolen).performClick();
        TestSupport.idle();
        assertTrue(TestSupport.shown(cards, R.id.submit));
        // The two back presses leave the stolen-card form and then the card details.
        cards.onBackPressed();
        cards.onBackPressed();
        TestSupport.idle();
        assertEquals("New", statusOf("...1111"));

        openCards();
        assertEquals("New", statusOf("...1111"));
        // No replacement was added and the status is unchanged.
        assertEquals(2, texts().stream().filter(text -> text.startsWith("...")).count());
    }

    // ---- steps through the app's own screens

    /** Signs in on the first call, then opens the cards screen from the home tile. */
    private void openCards() {
        if (main == null) {
            main = (MainActivity) TestSupport.signIn("alice01", "Alice#2024");
        } else {
            // The old cards activity is finished so the freshly started one is read instead.
            cards.finish();
        }
        main.findViewById(R.id.main_cards).performClick();
        cards = (CardsFragmentActivity) TestSupport.next(main);
        // This waits for the first card's label because the list fills in after the screen opens.
        TestSupport.await(() -> texts().contains("...1111"));
    }

    private void openCard(String number) {
        click(cards.getWindow().getDecorView(), number);
        // Either text shows that a details screen has been drawn.
        TestSupport.await(() -> texts().contains("Activation Date") || texts().contains("Mailed Date"));
    }

    /** The status shown in the list row of the card. */
    private String statusOf(String number) {
        View row = TestSupport.find(cards.getWindow().getDecorView(), number);
        // The search climbs from the number's text through its parents until a view holds an
        // R.id.state child, which is the list row.
        while (row.findViewById(R.id.state) == null) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.state)).getText().toString();
    }

    private List<String> texts() {
        return TestSupport.texts(cards.getWindow().getDecorView());
    }

    /** Waits for the app to show a dialog. */
    private static Dialog awaitDialog() {
        // The latest dialog must also be showing, since a dialog from an earlier step could still
        // be the latest.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> dialogTexts(Dialog dialog) {
        return TestSupport.texts(dialog.getWindow().getDecorView());
    }

    private static void click(View root, String text) {
        TestSupport.click(root, text);
    }
}
