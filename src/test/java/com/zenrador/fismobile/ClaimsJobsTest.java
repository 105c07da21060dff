/*
 * Robolectric UI tests drive the claims screen through viewing claims, filing a claim with a pay
 * provider and receipts, adding receipts to existing claims, and the form's validation messages.
 * Every test starts in openClaims, which signs in through TestSupport, taps the home screen's
 * claims tile and waits for the loaded list. The step helpers below click views, answer dialogs,
 * and feed gallery or camera results back through ShadowActivity.receiveResult. Work that finishes
 * later is flushed with TestSupport.idle or polled with TestSupport.await before an assertion
 * reads it. Checks read flattened window texts, so they match exact strings such as "$120.00" and
 * not view positions.
 */
package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.view.ClaimsFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * Claims: the claims list and details, filing a claim with a receipt and a pay
 * provider, and a receipt added to an existing claim, all from the home screen's claims tile
 * against the stand-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimsJobsTest {

    // ---- the jobs

    @Test
    public void claimsListShowsTheClaimsAndOneOpensWithItsReceipt() {
        // screen returns every text in the window as a flat list, so list.contains matches whole
        // strings only, and indexOf gives the order in which the rows were laid out.
        ClaimsFragmentActivity claims = openClaims();
        List<String> list = screen(claims);
        // Amounts appear formatted with a dollar sign and two decimals, so the raw service values
        // must show exactly as "$120.00" and "$45.20".
        assertTrue(list.toString(), list.contains("Manual Claim") && list.contains("$120.00"));
        assertTrue(list.toString(), list.contains("Card Transaction") && list.contains("$45.20"));
        // newest first (the service sends the older manual claim first)
        assertTrue(list.toString(), list.indexOf("Card Transaction") < list.indexOf("Manual Claim"));

        // rowWith scans only the list view's direct children, so the row must already be laid out.
        // idle then runs the queued work that opens the claim's details.
        rowWith(claims.findViewById(R.id.claims_listview), "Manual Claim").performClick();
        TestSupport.idle();
        // Labels and their values are separate text views, so each appears as its own entry in the
        // flattened list.
        assertTrue(screen(claims).toString(), screen(claims).containsAll(List.of("Tracking Number", "TRK9001",
                "Service Date", "Lakeside Pediatrics")));

        // its one receipt opens in the zoom view
        ViewGroup receipts = claims.findViewById(R.id.photo_container);
        // The manual claim has one receipt, so it is cell 0. receiptCells leaves out the add-photo
        // button.
        receiptCells(receipts).get(0).performClick();
        // The zoomed image loads after the click returns, so this polls until the image view
        // exists and holds a drawable.
        TestSupport.await(() -> claims.findViewById(R.id.photo_image_view) != null
                && ((ImageView) claims.findViewById(R.id.photo_image_view)).getDrawable() != null);
    }

    @Test
    public void claimWithGalleryReceiptAndNewProviderIsCertifiedSubmittedAndListed() throws Exception {
        // Walks the whole filing path: form, new provider, gallery receipt, preview,
        // certification, success screen, and back to the list, where the new claim shows with its
        // receipt.
        ClaimsFragmentActivity claims = openClaims();
        openAddForm(claims);
        // A null day presses OK on whatever date the picker opens with. This gives the claim an
        // end date so the date check on preview passes.
        pickDate(claims, R.id.end_date, null);
        setText(claims, R.id.amount_edit_text, "42.50");
        setText(claims, R.id.comments_editor, "Glasses");
        // pick also asserts that the field then shows the chosen row's text, so a missing row
        // fails here and not later.
        pick(claims, R.id.claimant, "Mia Walker");
        pick(claims, R.id.service_category_code, "Vision (VIS)");
        ((RadioButton) claims.findViewById(R.id.rb_yes)).setChecked(true);

        // a new pay provider
        claims.findViewById(R.id.provider_name).performClick();
        // The provider list arrives asynchronously. Its two rows must be loaded before btn_add is
        // reached in that screen.
        TestSupport.await(() -> claims.findViewById(R.id.listview) != null
                && ((ListView) claims.findViewById(R.id.listview)).getCount() == 2);
        // btn_add switches to the new-provider form, whose fields fillProvider fills after idle
        // has laid them out.
        claims.findViewById(R.id.btn_add).performClick();
        TestSupport.idle();
        // fillProvider also sets the state spinner. Address, city and zip are needed because save
        // checks them, as the validation test shows.
        fillProvider(claims, "Clearview Optics", "9 Lens Way", "Madison", "53703");
        claims.findViewById(R.id.save).performClick();
        // Saving returns to the claim form, and the new provider's name is written into the form's
        // provider field.
        TestSupport.await(() -> formShown(claims));
        assertEquals("Clearview Optics", ((TextView) claims.findViewById(R.id.provider_name)).getText().toString());

        // a receipt from the gallery
        int cells = receiptCells(claims.findViewById(R.id.photo_container)).size();
        // The cell count is taken first, so the assertion checks that the gallery answer added
        // exactly one cell.
        addPhotoFromGallery(claims, Activity.RESULT_OK);
        assertEquals(cells + 1, receiptCells(claims.findViewById(R.id.photo_container)).size());

        // Preview switches to a read-only summary, where the amount is reformatted as "$42.50" and
        // the category shows as "Vision" without its code.
        claims.findViewById(R.id.btn_preview).performClick();
        TestSupport.idle();
        List<String> preview = screen(claims);
        assertTrue(preview.toString(), preview.contains("$42.50") && preview.contains("Mia Walker") && preview.contains("Vision"));
        claims.findViewById(R.id.submit).performClick();
        // Submit does not send the claim at once. It first opens a certification dialog, which is
        // the latest dialog Robolectric saw.
        Dialog certification = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(certification).contains(claims.getString(R.string.certification)));
        // OK on the certification sends the claim. The success screen is recognised by its
        // add-another-claim text.
        certification.findViewById(R.id.ok).performClick();
        TestSupport.await(() -> screen(claims).contains(claims.getString(R.string.add_another_claim)));

        // "add another claim" opens an empty form; back leads through the success screen to the list
        claims.findViewById(R.id.submit).performClick();
        // On the success screen the submit button starts another claim, whose empty form shows the
        // amount as "$0.00".
        TestSupport.await(() -> formShown(claims));
        assertEquals("$0.00", ((TextView) claims.findViewById(R.id.amount_edit_text)).getText().toString());
        // Back is pressed twice: the first returns from the new form to the success screen, and
        // the second returns to the list.
        claims.onBackPressed();
        TestSupport.idle();
        assertTrue(screen(claims).contains(claims.getString(R.string.add_another_claim)));
        claims.onBackPressed();
        // The refreshed list must contain the new "$42.50" claim before its row can be clicked.
        TestSupport.await(() -> listShown(claims) && screen(claims).contains("$42.50"));
        rowWith(claims.findViewById(R.id.claims_listview), "$42.50").performClick();
        TestSupport.idle();
        assertTrue(screen(claims).toString(), screen(claims).contains("Glasses"));
        // The saved claim carries exactly the one receipt attached on the form.
        assertEquals(1, receiptCells(claims.findViewById(R.id.photo_container)).size());
    }

    @Test
    public void chosenPayProviderIsFilledIntoTheClaim() {
        // Picks an existing pay provider from the list and checks that its details reach the
        // claim's preview.
        ClaimsFragmentActivity claims = openClaims();
        openAddForm(claims);
        ((RadioButton) claims.findViewById(R.id.rb_yes)).setChecked(true);
        claims.findViewById(R.id.provider_name).performClick();
        TestSupport.await(() -> claims.findViewById(R.id.listview) != null
                && ((ListView) claims.findViewById(R.id.listview)).getCount() == 2);
        ListView providers = claims.findViewById(R.id.listview);
        // Position 1 is the second row of the two-row provider list, which the test expects to be
        // "Northside Dental Care".
        providers.performItemClick(null, 1, 1);
        TestSupport.await(() -> formShown(claims));
        assertEquals("Northside Dental Care", ((TextView) claims.findViewById(R.id.provider_name)).getText().toString());

        pickDate(claims, R.id.end_date, null);
        setText(claims, R.id.amount_edit_text, "80");
        claims.findViewById(R.id.btn_preview).performClick();
        TestSupport.idle();
        // "98002" is not on the form itself, so seeing it in the preview shows that the chosen
        // provider's address came along with its name.
        assertTrue(screen(claims).toString(), screen(claims).contains("98002"));
    }

    @Test
    public void receiptAddedToAnExistingClaimShowsOnIt() throws Exception {
        ClaimsFragmentActivity claims = openClaims();
        // The manual claim starts with one receipt. This count is the baseline for the upload
        // below.
        rowWith(claims.findViewById(R.id.claims_listview), "Manual Claim").performClick();
        TestSupport.idle();
        assertEquals(1, receiptCells(claims.findViewById(R.id.photo_container)).size());

        // The upload finishes after the activity result is handled, so the second cell is polled
        // for rather than asserted at once.
        addPhotoFromGallery(claims, Activity.RESULT_OK);
        TestSupport.await(() -> receiptCells(claims.findViewById(R.id.photo_container)).size() == 2);
    }

    @Test
    public void receiptForACardSwipeGoesOnItsTransaction() throws Exception {
        ClaimsFragmentActivity claims = openClaims();
        // The card transaction starts without receipts, so one cell after the upload means the
        // receipt was attached to that transaction.
        rowWith(claims.findViewById(R.id.claims_listview), "Card Transaction").performClick();
        TestSupport.idle();
        assertEquals(0, receiptCells(claims.findViewById(R.id.photo_container)).size());
        addPhotoFromGallery(claims, Activity.RESULT_OK);
        TestSupport.await(() -> receiptCells(claims.findViewById(R.id.photo_container)).size() == 1);
    }

    /**
     * The qualifiers select a landscape screen with an 800dp smallest width, so the layout puts
     * the list and the details side by side.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletTheFirstClaimOpensBesideTheList() {
        // Here the claims screen is reached through the action bar's overflow menu instead of the
        // home tile.
        Activity accounts = TestSupport.signIn("alice01", "Alice#2024");
        // The menu opens as a popup window, whose content view is the list of menu rows.
        Shadows.shadowOf(accounts).clickMenuItem(R.id.menu);
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each row is built from the adapter and matched by its tag against R.id.claims, which is
        // the row's tag in this menu. There is no break, so every matching row gets clicked.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (Integer.valueOf(R.id.claims).equals(row.getTag())) {
                menu.performItemClick(row, i, i);
            }
        }
        // The activity started from the menu is expected to be the claims screen.
        ClaimsFragmentActivity claims = (ClaimsFragmentActivity) TestSupport.next(accounts);
        // On the tablet layout the first claim's details open without a click, so the wait needs
        // both the list and that claim's "CITY PHARMACY" text.
        TestSupport.await(() -> listShown(claims) && screen(claims).contains("CITY PHARMACY"));
        assertTrue(screen(claims).toString(), screen(claims).contains("Manual Claim"));

        rowWith(claims.findViewById(R.id.claims_listview), "Manual Claim").performClick();
        TestSupport.idle();
        // The list is still shown after the click, which shows the details opened in the second
        // pane instead of replacing the list.
        assertTrue(listShown(claims));
        assertTrue(screen(claims).toString(), screen(claims).contains("Lakeside Pediatrics"));
    }

    @Test
    public void aReceiptOnTheFormCanBeReplacedAndDeleted() throws Exception {
        ClaimsFragmentActivity claims = openClaims();
        openAddForm(claims);
        addPhotoFromGallery(claims, Activity.RESULT_OK);
        // Clicking a receipt cell opens the receipt editor, whose argument is read before
        // replacing it so the two can be compared.
        receiptCells(claims.findViewById(R.id.photo_container)).get(0).performClick();
        TestSupport.idle();
        assertNotNull(((ImageView) claims.findViewById(R.id.photo_image_view)).getDrawable());
        String first = editedReceipt(claims);

        // replaced from the gallery: the form keeps one receipt, now the new picture
        claims.findViewById(R.id.replace).performClick();
        // Replace opens the same photo chooser as Add Photo, so answerGallery can press "choose
        // photo" in it.
        answerGallery(claims);
        // Back leaves the editor for the form, which must show again before its cells are counted.
        claims.onBackPressed();
        TestSupport.await(() -> formShown(claims));
        List<View> cells = receiptCells(claims.findViewById(R.id.photo_container));
        assertEquals(1, cells.size());
        cells.get(0).performClick();
        TestSupport.idle();
        // The editor opened again gets a different receipt argument, so the replacement took the
        // old one's place instead of adding a cell.
        assertFalse(first.equals(editedReceipt(claims)));

        // Delete asks for confirmation first. OK removes the receipt and returns to the form.
        claims.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(confirm).contains(claims.getString(R.string.delete_image_dlg_message)));
        confirm.findViewById(R.id.ok).performClick();
        TestSupport.await(() -> formShown(claims));
        assertEquals(0, receiptCells(claims.findViewById(R.id.photo_container)).size());
    }

    // ---- the rules the jobs rest on

    @Test
    public void emptyAmountShowsTheCodesMessage() {
        // A blank amount is refused on preview with the enter-valid-amount toast, and the form
        // stays shown.
        ClaimsFragmentActivity claims = openClaims();
        openAddForm(claims);
        pickDate(claims, R.id.end_date, null);
        setText(claims, R.id.amount_edit_text, "");
        claims.findViewById(R.id.btn_preview).performClick();
        TestSupport.idle();
        assertEquals(claims.getString(R.string.enter_valid_amount), lastToast());
        assertTrue(formShown(claims));
    }

    @Test
    public void datesAreCheckedBeforeTheClaimGoesOn() {
        // A new claim's end date reads "NONE" until picked, so the end-date message is built with
        // that word.
        ClaimsFragmentActivity claims = openClaims();
        openAddForm(claims);
        setText(claims, R.id.amount_edit_text, "10");
        // the new claim's end date is "NONE"
        claims.findViewById(R.id.btn_preview).performClick();
        assertEquals(claims.getString(R.string.claim_service_end_error_date_message, "NONE"), lastToast());

        // the end date picker refuses a day before the start date and stays open
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add moves back one day and rolls the month or year over when needed.
        yesterday.add(Calendar.DATE, -1);
        // pickDate returns the picker, so the test can see that OK was refused and the dialog is
        // still showing.
        Dialog picker = pickDate(claims, R.id.end_date, yesterday);
        assertTrue(picker.isShowing());
        // The toast names the refused day, formatted by DateUtils.formatDisplayDate as the field
        // would show it.
        assertEquals(claims.getString(R.string.claim_service_end_error_date_message,
                com.zenrador.util.DateUtils.formatDisplayDate(yesterday)), lastToast());
        // Cancel closes the picker without setting a date.
        picker.findViewById(R.id.btn_cancel).performClick();

        // a start date moved past the end date is caught on preview
        pickDate(claims, R.id.end_date, null);
        // First today is accepted as the end date, then the start date is moved three days later,
        // so start ends up after end.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 3);
        pickDate(claims, R.id.start_date, later);
        // The expected message uses the end date exactly as the field displays it.
        String end = ((TextView) claims.findViewById(R.id.end_date)).getText().toString();
        claims.findViewById(R.id.btn_preview).performClick();
        assertEquals(claims.getString(R.string.claim_service_end_error_date_message, end), lastToast());
        assertTrue(formShown(claims));
    }

    @Test
    public void payingTheProviderNeedsOneAndTheNewProviderNeedsItsFields() {
        // Choosing to pay the provider makes a provider required. Then the new-provider form
        // reports its empty fields one at a time.
        ClaimsFragmentActivity claims = openClaims();
        openAddForm(claims);
        pickDate(claims, R.id.end_date, null);
        setText(claims, R.id.amount_edit_text, "15");
        ((RadioButton) claims.findViewById(R.id.rb_yes)).setChecked(true);
        // rb_yes means the provider is to be paid, and preview without one gives the
        // choose-pay-provider toast.
        claims.findViewById(R.id.btn_preview).performClick();
        assertEquals(claims.getString(R.string.e_choose_pay_provider), lastToast());

        claims.findViewById(R.id.provider_name).performClick();
        TestSupport.await(() -> claims.findViewById(R.id.btn_add) != null);
        claims.findViewById(R.id.btn_add).performClick();
        TestSupport.idle();
        // Each save reports the first empty field in the order name, address, zip. Each step fills
        // one more field to reach the next message.
        claims.findViewById(R.id.save).performClick();
        assertEquals(claims.getString(R.string.please_fill_provider_name), lastToast());
        // In the new-provider form, provider_name is an editable field. In the claim form, the
        // same id is the field tapped to open the list.
        setText(claims, R.id.provider_name, "Clearview Optics");
        claims.findViewById(R.id.save).performClick();
        assertEquals(claims.getString(R.string.please_fill_address), lastToast());
        fillProvider(claims, "Clearview Optics", "9 Lens Way", "Madison", "");
        claims.findViewById(R.id.save).performClick();
        assertEquals(claims.getString(R.string.please_fill_zip), lastToast());
        // The save button is still shown, so a failed check keeps the provider form open.
        assertTrue(TestSupport.shown(claims, R.id.save));
    }

    @Test
    public void decliningTheCertificationAsksToAbandonTheClaim() {
        // Cancelling the certification does not return to the preview. It asks whether to abandon
        // the claim.
        ClaimsFragmentActivity claims = openClaims();
        openAddForm(claims);
        pickDate(claims, R.id.end_date, null);
        setText(claims, R.id.amount_edit_text, "12");
        claims.findViewById(R.id.btn_preview).performClick();
        TestSupport.idle();
        claims.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Dialog abandon = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(abandon).contains(claims.getString(R.string.abandon_dlg_message)));
        // Abandoning returns to the list, and the unsent "$12.00" claim is absent from it.
        abandon.findViewById(R.id.ok).performClick();
        TestSupport.await(() -> listShown(claims));
        assertFalse(screen(claims).contains("$12.00"));
    }

    @Test
    public void cancelledGalleryPickAddsNoReceipt() throws Exception {
        // A cancelled gallery pick must not start the progress indicator or add a cell. The manual
        // claim keeps its one receipt.
        ClaimsFragmentActivity claims = openClaims();
        rowWith(claims.findViewById(R.id.claims_listview), "Manual Claim").performClick();
        TestSupport.idle();
        addPhotoFromGallery(claims, Activity.RESULT_CANCELED);
        assertFalse(claims.isProgressShowing());
        assertEquals(1, receiptCells(claims.findViewById(R.id.photo_container)).size());
    }

    @Test
    public void cameraThumbnailIsAddedAsAReceipt() {
        // Robolectric's package manager is told the device has a camera before the claims screen
        // opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ClaimsFragmentActivity claims = openClaims();
        openAddForm(claims);
        claims.findViewById(R.id.add_photo_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(claims).getNextStartedActivityForResult();
        // The camera's result carries a small bitmap in the "data" extra, the inline thumbnail a
        // capture returns when no output file is given.
        Intent thumbnail = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        Shadows.shadowOf(claims).receiveResult(started.intent, Activity.RESULT_OK, thumbnail);
        TestSupport.idle();
        assertEquals(1, receiptCells(claims.findViewById(R.id.photo_container)).size());
    }

    // ---- steps

    /** Signs in as the seeded user with every access right and opens the claims tile. */
    private static ClaimsFragmentActivity openClaims() {
        // Every test signs in as the same seeded user and opens a fresh claims screen from the
        // home tile.
        Activity main = TestSupport.signIn("alice01", "Alice#2024");
        main.findViewById(R.id.main_claims).performClick();
        ClaimsFragmentActivity claims = (ClaimsFragmentActivity) TestSupport.next(main);
        // Returns only after the list shows the known manual claim, so callers can click rows at
        // once.
        TestSupport.await(() -> listShown(claims) && screen(claims).contains("Manual Claim"));
        return claims;
    }

    /** The action bar's add button; the form is ready once its template has come. */
    private static void openAddForm(ClaimsFragmentActivity claims) {
        // The add button lives in the action bar's custom view, not in the activity's content.
        claims.getSupportActionBar().getCustomView().findViewById(R.id.add_claim_button).performClick();
        TestSupport.await(() -> formShown(claims));
    }

    /** Opens the date field's picker and presses OK on the given day (null: as it opens). */
    private static Dialog pickDate(Activity activity, int field, Calendar day) {
        // Opening the field shows a custom date dialog, and the latest dialog is that picker.
        activity.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        if (day != null) {
            ((DatePicker) picker.findViewById(R.id.picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        }
        // Both Calendar and DatePicker count months from 0, so the month is passed through
        // unchanged.
        picker.findViewById(R.id.btn_ok).performClick();
        return picker;
    }

    /** Opens a field's list picker and picks the row with that text. */
    private static void pick(Activity activity, int field, String row) {
        activity.findViewById(field).performClick();
        // Rows are matched by each adapter item's toString, and there is no break, so every row
        // with that text is clicked.
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.filter_listview);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (row.equals(rows.getAdapter().getItem(i).toString())) {
                rows.performItemClick(null, i, i);
            }
        }
        assertEquals(row, ((TextView) activity.findViewById(field)).getText().toString());
    }

    private static void fillProvider(Activity activity, String name, String address, String city, String zip) {
        setText(activity, R.id.provider_name, name);
        setText(activity, R.id.address_line_1, address);
        setText(activity, R.id.city, city);
        ((Spinner) activity.findViewById(R.id.state)).setSelection(3);
        setText(activity, R.id.zip, zip);
    }

    /** Add Photo, "choose photo", and the gallery's answer: a picture file, or a cancel. */
    private static void addPhotoFromGallery(Activity activity, int resultCode) throws Exception {
        activity.findViewById(R.id.add_photo_button).performClick();
        // A successful pick is delegated to answerGallery. Any other result code is sent back with
        // no data intent.
        if (resultCode == Activity.RESULT_OK) {
            answerGallery(activity);
        } else {
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo).performClick();
            ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            // A null data intent with the given code acts as the gallery returning nothing.
            Shadows.shadowOf(activity).receiveResult(started.intent, resultCode, null);
            TestSupport.idle();
        }
    }

    /** In the open photo chooser, "choose photo"; the gallery hands back a picture file. */
    private static void answerGallery(Activity activity) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // java.awt writes a real 40 by 30 PNG on the test JVM, so the app can decode a picture
        // from the returned file URI.
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Each call writes the same file name in the cache directory, overwriting any earlier
        // picture.
        File file = new File(activity.getCacheDir(), "gallery.png");
        javax.imageio.ImageIO.write(picture, "png", file);
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestSupport.idle();
    }

    /** The receipt the receipt editor shows, as the form handed it over. */
    private static String editedReceipt(ClaimsFragmentActivity claims) {
        // The receipt editor fragment is found by its tag, and its "RECEIPT" argument holds the
        // receipt the form passed to it.
        return claims.getSupportFragmentManager().findFragmentByTag("RECEIPT_EDIT_FRAGMENT").getArguments().getString("RECEIPT");
    }

    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The preview button marks the claim form. isShown also needs every ancestor visible, so a
     * hidden form reads as not shown.
     */
    private static boolean formShown(Activity activity) {
        View preview = activity.findViewById(R.id.btn_preview);
        return preview != null && preview.isShown();
    }

    /**
     * The claims list view marks the list screen, checked the same way as the form.
     */
    private static boolean listShown(Activity activity) {
        View list = activity.findViewById(R.id.claims_listview);
        return list != null && list.isShown();
    }

    private static List<String> screen(Activity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    private static List<String> dialogTexts(Dialog dialog) {
        return TestSupport.texts(dialog.getWindow().getDecorView());
    }

    /** The text of the latest toast, also for the app's own toast layout. */
    private static String lastToast() {
        // Toasts built with the app's own layout have a custom view, so their texts are joined
        // with spaces. Plain toasts fall back to Robolectric's recorded text.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            return String.join(" ", TestSupport.texts(toast.getView()));
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first child of root whose texts include text. */
    private static View rowWith(ViewGroup root, String text) {
        // Only direct children are searched, and the first match wins. A missing row fails the
        // test with the text it looked for.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (TestSupport.texts(root.getChildAt(i)).contains(text)) {
                return root.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The receipt cells of a receipts view (the add-photo cell is not one). */
    private static List<View> receiptCells(View root) {
        // Cells are gathered depth first, in layout order, so index 0 is the first receipt shown.
        List<View> cells = new java.util.ArrayList<>();
        collectCells(root, cells);
        return cells;
    }

    private static void collectCells(View view, List<View> cells) {
        // A clickable TextView counts as one receipt cell, and its children are not searched. The
        // add-photo button is clickable too, so it is excluded by its id.
        if (view instanceof TextView && view.hasOnClickListeners() && view.getId() != R.id.add_photo_button) {
            cells.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCells(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }
}
