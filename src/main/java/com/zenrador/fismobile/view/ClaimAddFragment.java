/*
 * Drives the form for adding a claim. onCreateView inflates the phone or tablet layout, rebuilds
 * the claim and its receipts from the CLAIM JSON kept in the fragment arguments, and binds the
 * views. It then either wires the fields straight away or first sends a claim template request.
 * populateFields fills the fields from the claim and the cached template, and restoreForm then
 * overlays the field snapshot that onDestroyView wrote under FORM_JSON. validateForm and
 * buildClaimJson read the same views and the two selection indices, and onPause stores the rebuilt
 * claim back under CLAIM. Receipt additions, deletions and path changes update both the in-memory
 * receipts list and the stored claim JSON, so the arguments bundle is the state that outlives the
 * view.
 */
package com.zenrador.fismobile.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrador.data.Claim;
import com.zenrador.data.ClaimTemplate;
import com.zenrador.data.Claimant;
import com.zenrador.data.PayProvider;
import com.zenrador.data.Receipt;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.data.RequestResult;
import com.zenrador.data.ServiceCategoryCode;
import com.zenrador.fismobile.DateSelectionListener;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.PickerDialogHelper;
import com.zenrador.transport.ClaimTemplateRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.DecimalLimitWatcher;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import com.zenrador.data.Consts;

public class ClaimAddFragment extends BaseFragment<ClaimsNavigationActivity> implements RequestCallback {

  /**
   * Argument key holding an account type code; populateFields preselects it only when it is one of
   * the template's account types.
   */
  private static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";

  /**
   * SharedPreferences key, in the "user_preferences" file, for a comma-separated list of typed
   * provider names that feeds the provider name autocomplete.
   */
  private static final String PROV_HIST = "prov_hist";

  /**
   * Request code for the camera option of the photo chooser; onActivityResult treats this code as
   * a camera result and every other code as a picked image.
   */
  private static final int IMAGE_CAPTURE_REQUEST = 310;

  private static final int RECEIPT_ADDED_CHOOSE_FROM_PHOTOS = 320;

  /**
   * Argument key for the snapshot of displayed field texts and selection indices, written by
   * onDestroyView and read back by restoreForm.
   */
  private static final String FORM_JSON = "FORM_JSON";

  /**
   * Argument key for the full claim JSON, written by onPause and the receipt handlers and read in
   * onCreateView.
   */
  private static final String CLAIM = "CLAIM";

  public static final String TAG = ClaimAddFragment.class.getSimpleName();

  private TextView errorView;

  private ClaimDatePickerDialog datePicker;

  /**
   * Target URI for the camera photo, created just before the chooser opens and saved as
   * "photo_uri" so a recreated fragment can still find the photo file when the camera result
   * arrives.
   */
  private String photoUri;

  /**
   * Rebuilt from the CLAIM argument in onCreateView and onReceiptDeleted; buildClaimJson copies
   * the form into it before serializing.
   */
  Claim claim;

  TextView startDateView;

  TextView endDateView;

  private EditText commentsEditor;

  EditText amountEditor;

  Button reimbursementMethodButton;

  Button accountTypeButton;

  private Button serviceCategoryButton;

  private Button claimantButton;

  Button providerButton;

  AutoCompleteTextView providerNameEditor;

  DateSelectionListener startDateWatcher;
  DateSelectionListener endDateWatcher;

  PickerDialogHelper reimbursementMethodPicker;

  PickerDialogHelper accountTypePicker;

  PickerDialogHelper serviceCategoryPicker;

  PickerDialogHelper claimantPicker;

  List<String> reimbursementMethods;

  /**
   * Non-null once loadTemplate has run on this instance; onCreateView and onLayoutChange test it
   * for null to tell whether the view was wired without a template request.
   */
  ClaimTemplateRequest templateRequest;

  /**
   * Working copy of the claim's receipts; photos are appended and removed here, and buildClaimJson
   * hands the list to the claim.
   */
  private List<Receipt> receipts;

  private View contentLayout;

  /**
   * Holds the photo chooser dialog; any previous one is dismissed before a new one is shown.
   */
  private Dialog progressDialog;

  private MultiLineReceiptsView receiptsView;

  /**
   * Index into the template's claimants; 0 matches the first claimant that populateFields shows,
   * and an index outside the list makes buildClaimJson set no claimant.
   */
  int claimantSelection = 0;

  /**
   * Index into the template's service category codes, used the same way as claimantSelection; both
   * indices are also kept in the FORM_JSON snapshot.
   */
  int serviceCategorySelection = 0;

  private RadioGroup paymentRadioGroup;

  /**
   * Chosen pay provider; validateForm requires it when the "yes" radio button is checked,
   * onLayoutChange shows its name, and buildClaimJson copies its id, status text and key into the
   * claim.
   */
  public PayProvider payProvider;

  private View payProviderLayout;

  private View chooseProviderLayout;

  private EditText accountNumberEditor;

  private void updateProviderVisibility() {
    // Only users with the pay provider access right see the provider button; onCreateView then
    // resets this visibility from the radio group state.
    if (FisApplication.getInstance().hasAccessRight(Consts.ALLOW_PAY_PROVIDER)) {
      providerButton.setVisibility(View.VISIBLE);
    } else {
      providerButton.setVisibility(View.GONE);
    }
  }

  /**
   * Counterpart of showError: shows the form and hides the error text.
   */
  private void showContent() {
    contentLayout.setVisibility(View.VISIBLE);
    errorView.setVisibility(View.GONE);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The saved URI is only taken when none is set yet, so a URI already held by this instance is
    // kept.
    if (savedInstanceState != null && photoUri == null) {
      photoUri = savedInstanceState.getString("photo_uri");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putString("photo_uri", photoUri);
  }

  final void showPhotoChooser() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
    ClaimsNavigationActivity activity = getBaseActivity();
    // A fresh URI is created on every call and stored before the dialog gets it, so the camera
    // writes to the same path that onActivityResult later opens.
    photoUri = CommonUtils.createImageUri();
    progressDialog = UiUtils.createPhotoChooserDialog(activity, IMAGE_CAPTURE_REQUEST, photoUri, RECEIPT_ADDED_CHOOSE_FROM_PHOTOS);
    progressDialog.show();
  }

  /**
   * Collects the displayed texts and the two selection indices into one JSON string; the keys must
   * match the ones restoreForm reads, and the amount is stored without currency symbols.
   */
  private String buildFormJson() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("claimantSelection", claimantSelection);
    jsonObject.put("sccSelection", serviceCategorySelection);
    jsonObject.put("startDateTextView", CommonUtils.getText(startDateView));
    jsonObject.put("endDateTextView", CommonUtils.getText(endDateView));
    jsonObject.put("claimantButton", CommonUtils.getText(claimantButton));
    jsonObject.put("accTypeButton", CommonUtils.getText(accountTypeButton));
    jsonObject.put("reimbMethodButton", CommonUtils.getText(reimbursementMethodButton));
    jsonObject.put("serviceTypeButton", CommonUtils.getText(serviceCategoryButton));
    jsonObject.put("amountTextEditor", UiUtils.stripCurrencySymbols(CommonUtils.getText(amountEditor)));
    jsonObject.put("commentsTextEditor", CommonUtils.getText(commentsEditor));
    jsonObject.put("accountNumberEt", CommonUtils.getText(accountNumberEditor));
    return jsonObject.toString();
  }

  private void restoreForm() {
    // FORM_JSON is written into the arguments bundle by onDestroyView(). When it is missing or empty, the
    // fields keep what populateFields set.
    Bundle bundle = getArguments();
    // The two indices are read with getInt before any view is touched, so a snapshot lacking them
    // throws and leaves every field unchanged; the text keys use optString and give an empty text
    // when missing.
    String json = bundle.getString(FORM_JSON);
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject jsonObject = new JSONObject(json);
        claimantSelection = jsonObject.getInt("claimantSelection");
        serviceCategorySelection = jsonObject.getInt("sccSelection");
        startDateView.setText(jsonObject.optString("startDateTextView"));
        endDateView.setText(jsonObject.optString("endDateTextView"));
        claimantButton.setText(jsonObject.optString("claimantButton"));
        accountTypeButton.setText(jsonObject.optString("accTypeButton"));
        reimbursementMethodButton.setText(jsonObject.optString("reimbMethodButton"));
        serviceCategoryButton.setText(jsonObject.optString("serviceTypeButton"));
        amountEditor.setText(jsonObject.optString("amountTextEditor"));
        commentsEditor.setText(jsonObject.optString("commentsTextEditor"));
        accountNumberEditor.setText(jsonObject.optString("accountNumberEt"));
      } catch (JSONException e) {
        CommonUtils.logError(TAG, "Error while restoring the form", e);
      }
    }
  }

  /**
   * Returns the first error message found, or null when the form passes. Order: missing view,
   * dates, amount, then account type, service category, reimbursement method and comment, each
   * checked only when the template exists, its section is visible and the template marks it
   * required. Claimant and pay provider come last.
   */
  final String validateForm() {
    View contentView = getView();
    String error;
    if (contentView == null) {
      error = getString(R.string.internal_error);
    } else {
      error = validateDates();
      if (error == null) {
        // The amount field is normalized before isValidAmount reads its text, so the check sees
        // the rewritten value.
        CommonUtils.normalizeAmountField(amountEditor, false);
        if (CommonUtils.isValidAmount(amountEditor.getText())) {
          ClaimTemplate claimTemplate = FisApplication.getInstance().getClaimTemplate();
          if (claimTemplate != null && contentView.findViewById(R.id.account_type_layout).getVisibility() == View.VISIBLE &&
            claimTemplate.isAccountTypeRequired() && TextUtils.isEmpty(accountTypeButton.getText())) {
            error = getString(R.string.please_select_acc_type);
          } else if (claimTemplate != null && contentView.findViewById(R.id.service_category_code_layout).getVisibility() == View.VISIBLE &&
            claimTemplate.isServiceCategoryCodeRequired() && TextUtils.isEmpty(serviceCategoryButton.getText())) {
            error = getString(R.string.please_select_service_category);
          } else if (claimTemplate != null && contentView.findViewById(R.id.reimbursement_method_layout).getVisibility() == View.VISIBLE &&
            claimTemplate.isReimbursementMethodRequired() && (TextUtils.isEmpty(reimbursementMethodButton.getText()) || CommonUtils.getText(reimbursementMethodButton).equalsIgnoreCase("NONE"))) {
            error = getString(R.string.please_select_reimb_method);
          } else if (claimTemplate != null && contentView.findViewById(R.id.comments_editor_layout).getVisibility() == View.VISIBLE
            && claimTemplate.isCommentRequired() && TextUtils.isEmpty(CommonUtils.getTextOrDefault(commentsEditor, "").trim())) {
            error = getString(R.string.please_add_comment);
          } else if (TextUtils.isEmpty(claimantButton.getText())) {
            error = getString(R.string.please_select_claimant);
          } else if (payProvider == null && paymentRadioGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
            error = getString(R.string.e_choose_pay_provider);
          } else {
            error = null;
          }
        } else {
          error = getString(R.string.enter_valid_amount);
        }
      }
    }
    return error;
  }


  /**
   * Builds the text shown for a service category: both parts give "Dental (D1)", only a code gives
   * "D1", only a description gives the description, and neither gives "". The button and the
   * picker list use the same labels.
   */
  private String getServiceCategoryLabel(ServiceCategoryCode item) {
    String description = item.getScCdeDesc();
    String code = item.getScCde();
    if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(code)) {
      description = String.format("%s (%s)", description, code);
    } else if (TextUtils.isEmpty(description)) {
      description = !TextUtils.isEmpty(code) ? code : "";
    }
    return description;
  }


  void setupListeners(View contentView) {
    // The start date field has its own click listener, while the end date uses the shared field
    // listener.
    startDateView.setOnClickListener(new StartDateClickListener(this));

    endDateView.setOnClickListener(new ClaimFieldClickListener(this));

    // focus of the amount input listener
    amountEditor.setOnFocusChangeListener(new FocusStateListener(this));

    // Refreshes the receipts view and the pay provider name before the fields are filled.
    onLayoutChange();
    Button btnPreview = (Button) contentView.findViewById(R.id.btn_preview);

    // On a tablet, the next button is wider.
    if (!FisApplication.isPhone()) {
      btnPreview.getLayoutParams().width = (int) getResources().getDimension(R.dimen.large_button_width);
    }

    btnPreview.setVisibility(View.VISIBLE);
    btnPreview.setOnClickListener(new ClaimSubmitClickListener(this));

    // Order matters: populateFields first sets defaults from the claim and template, then
    // restoreForm overwrites them with the FORM_JSON snapshot so that edits survive a recreated
    // view.
    populateFields(claim, contentView);
    restoreForm();
    // The provider button listener is attached last, after restoreForm.
    providerButton.setOnClickListener(new PayProviderClickListener(this));
  }

  /**
   * Shows or hides each optional section, both its control and its layout, from the template.
   * validateForm and buildClaimJson test the layout visibility, so a hidden section is neither
   * checked nor written into the claim. Captions of required fields get a "* " prefix, e.g. "*
   * Comments".
   */
  private void applyTemplateVisibility(View contentView, ClaimTemplate claimTemplate) {
    boolean visible = claimTemplate.isReimbursementMethodVisible();
    reimbursementMethodButton.setVisibility(UiUtils.visibilityFromBool(visible));
    contentView.findViewById(R.id.reimbursement_method_layout).setVisibility(UiUtils.visibilityFromBool(visible));
    visible = claimTemplate.isAccountTypeVisible();
    accountTypeButton.setVisibility(UiUtils.visibilityFromBool(visible));
    contentView.findViewById(R.id.account_type_layout).setVisibility(UiUtils.visibilityFromBool(visible));
    visible = claimTemplate.isServiceCategoryCodeVisible();
    serviceCategoryButton.setVisibility(UiUtils.visibilityFromBool(visible));
    contentView.findViewById(R.id.service_category_code_layout).setVisibility(UiUtils.visibilityFromBool(visible));
    visible = claimTemplate.isCommentVisible();
    commentsEditor.setVisibility(UiUtils.visibilityFromBool(visible));
    contentView.findViewById(R.id.comments_editor_layout).setVisibility(UiUtils.visibilityFromBool(visible));

    String placeHolder = getString(R.string.reimbursement_method);
    if (claimTemplate.isReimbursementMethodRequired()) {
      placeHolder = "* " + placeHolder;
    }

    String accountType = getString(R.string.account_type);
    if (claimTemplate.isAccountTypeRequired()) {
      accountType = "* " + accountType;
    }

    String serviceCategoryCode = getString(R.string.service_category_code);
    if (claimTemplate.isServiceCategoryCodeRequired()) {
      serviceCategoryCode = "* " + serviceCategoryCode;
    }

    String commentsText = getString(R.string.comments);
    if (claimTemplate.isCommentRequired()) {
      commentsText = "* " + commentsText;
    }

    ((TextView)contentView.findViewById(R.id.reimbursement_method_caption)).setText(placeHolder);
    ((TextView)contentView.findViewById(R.id.account_type_caption)).setText(accountType);
    ((TextView)contentView.findViewById(R.id.service_category_code_caption)).setText(serviceCategoryCode);
    ((TextView)contentView.findViewById(R.id.comments_editor_text)).setText(commentsText);
  }

  /**
   * @param currentClaim Claim
   */
  private void populateFields(Claim currentClaim, View contentView) {
    // Without a cached template only a server error message is shown; no field is filled and no
    // picker or listener is set up.
    ClaimTemplate claimTemplate = FisApplication.getInstance().getClaimTemplate();
    if (claimTemplate == null) {
      CommonUtils.logMessage(TAG, "Can't find the template");
      showStringMessage(R.string.server_error);
    } else {
      applyTemplateVisibility(contentView, claimTemplate);
      startDateView.setText(DateUtils.normalizeDate(currentClaim.getServiceStartDate()));
      // When the claim reports no service end date, its raw end date text is shown without
      // normalizing.
      if (currentClaim.isSEDNone())
        endDateView.setText(currentClaim.getServiceEndDate());
      else
        endDateView.setText(DateUtils.normalizeDate(currentClaim.getServiceEndDate()));

      List<Claimant> claimants = claimTemplate.getClaimants();
      // Shows the first claimant, which matches the default claimantSelection of 0; an empty
      // claimant list leaves the button blank.
      claimantButton.setText(claimants.size() > 0 ? claimants.get(0).getDisplayName() : "");
      reimbursementMethods = claimTemplate.getReimbursementMethods();
      // Keeps the claim's own reimbursement method when the template lists it, otherwise shows the
      // first listed method, or nothing when the list is empty.
      if (reimbursementMethods.contains(currentClaim.getCurrentReimbursementMethod())) {
        reimbursementMethodButton.setText(currentClaim.getCurrentReimbursementMethod());
      } else {
        reimbursementMethodButton.setText(reimbursementMethods.size() > 0 ? reimbursementMethods.get(0) : "");
      }

      //Set the account types and select the account type passed in the arguments, if any
      List<String> accountTypes = claimTemplate.getAccountTypes();
      Bundle bundle = getArguments();
      String selectedAccountCode = bundle.getString(ACCOUNT_TYPE);
      // Example: with account types [HSA, FSA] and an ACCOUNT_TYPE argument of "FSA", the index
      // becomes 1; an empty or unknown code keeps index 0.
      int defaultAccountTypeIndex = 0;
      if (!TextUtils.isEmpty(selectedAccountCode) && accountTypes.contains(selectedAccountCode)) {
        defaultAccountTypeIndex = accountTypes.indexOf(selectedAccountCode);
      }

      accountTypeButton.setText(accountTypes.size() > 0 ? accountTypes.get(defaultAccountTypeIndex) : "");

      List<ServiceCategoryCode> serviceCategoryCodes = claimTemplate.getServiceCategoryCodes();
      // Like the claimant, the first service category is shown by default, matching
      // serviceCategorySelection 0.
      serviceCategoryButton.setText(serviceCategoryCodes.size() > 0 ? getServiceCategoryLabel(serviceCategoryCodes.get(0)) : "");
      amountEditor.setText(CommonUtils.formatAmount(currentClaim.getAmount()));
      // Notes are parsed as HTML before they are shown, so markup in the stored notes appears as
      // formatted text.
      commentsEditor.setText(Html.fromHtml(currentClaim.getNotes()));
      accountNumberEditor.setText(currentClaim.PatientIdNum);

      // Pickers and click listeners are created only here, after the fields are filled, and each
      // listener gets the same template list the button text came from.
      claimantPicker = new ClaimantPickerHelper(this, getBaseActivity(), claimantButton, getString(R.string.claimant));

      claimantButton.setOnClickListener(new ClaimantPickerClickListener(this, claimants));

      accountTypePicker = new PickerDialogHelper(getBaseActivity(), accountTypeButton, getString(R.string.account_type));
      accountTypeButton.setOnClickListener(new PickListOnClickListener(this, accountTypes));

      reimbursementMethodPicker = new PickerDialogHelper(getBaseActivity(), reimbursementMethodButton, getString(R.string.reimbursement_method));

      reimbursementMethodButton.setOnClickListener(new PaymentPickListener(this));
      serviceCategoryPicker = new SelectionHandler(this, getBaseActivity(), serviceCategoryButton, getString(R.string.service_category_code));
      serviceCategoryButton.setOnClickListener(new ServiceCategoryPickListener(this, serviceCategoryCodes));
    }
  }

  /**
   * Builds one label per code in the same order as the items, so the index picked in the dialog
   * points back into the code list; the given index is preselected.
   */
  void showServiceCategoryPicker(PickerDialogHelper pickerInterface, List<ServiceCategoryCode> items, int index) {
    List<String> strings = new ArrayList<String>();

    for (ServiceCategoryCode serviceCategoryCode : items) {
      strings.add(getServiceCategoryLabel(serviceCategoryCode));
    }
    // The list dialog is shown with the labels and preselected index; the helper passed in
    // receives the choice.
    UiUtils.showListDialog(getActivity(), pickerInterface, strings, index);
  }

  /**
   * Repopulates the whole receipts view from the list each time, with a new listener for adding a
   * photo.
   */
  private void showReceipts(List<Receipt> receipts) {
    ClaimsNavigationActivity activity = getBaseActivity();
    AddReceiptPhotoClickListener refreshClickListener = new AddReceiptPhotoClickListener(this);
    receiptsView.setVisibility(View.VISIBLE);
    receiptsView.populate(this.getClass(), activity, activity.getLayoutInflater(), activity.getWindowManager().getDefaultDisplay(), refreshClickListener, receipts);
  }

  void showDatePicker(boolean shouldSetLimit, Calendar date) {
    // Any open date picker is dismissed first, so only one is shown at a time.
    if (datePicker != null) {
      datePicker.dismiss();
    }
    if (date == null) {
      date = Calendar.getInstance();
    }
    // A null date opens the picker on today. Calendar.MONTH is zero-based, so March is passed as
    // 2.
    int defaultYear = date.get(Calendar.YEAR);
    int defaultMonth = date.get(Calendar.MONTH);
    int defaultDate = date.get(Calendar.DATE);

    datePicker = new ClaimDatePickerDialog(this, getBaseActivity(), defaultYear, defaultMonth, defaultDate, shouldSetLimit);
    datePicker.show();
  }

  /**
   * Returns the start error when the start is empty or can't be parsed, and the end error when the
   * end is empty, can't be parsed or falls before the start. Example: start 03/10 and end 03/05
   * give the end error. Both messages embed the text currently shown.
   */
  private String validateDates() {
    String startDateTime = CommonUtils.getText(startDateView);
    String endDateTime = CommonUtils.getText(endDateView);
    String startError = getString(R.string.claim_service_start_error_date_message, startDateView.getText());
    String endError = getString(R.string.claim_service_end_error_date_message, endDateView.getText());
    String message;
    if (!TextUtils.isEmpty(startDateTime)) {
      if (TextUtils.isEmpty(endDateTime)) {
        message = endError;
      } else {
        Calendar startCalendar = DateUtils.parseDisplayDate(startDateTime);
        try {
          Calendar endCalendar = DateUtils.parseDisplayDate(endDateTime);

          if (startCalendar == null) {
            message = startError;
          } else if (endCalendar == null) {
            message = endError;
          } else if (startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
            message = endError;
          } else {
            message = null;
          }
        } catch (Exception e) {
          message = null;
        }
      }
    } else {
      message = startError;
    }
    return message;
  }

  /**
   * Merges the typed provider name into the stored comma-separated history through a HashSet, so
   * duplicates are dropped and order is not kept. After the first save the value ends with a
   * comma, e.g. "A" plus "B" gives "A,B," or "B,A,". An empty name writes nothing.
   */
  final void saveProviderHistory() {
    final String newProvider = providerNameEditor.getText().toString();
    if (!TextUtils.isEmpty(newProvider)) {
      SharedPreferences preferences = getActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
      String savedProviderHistory = preferences.getString(PROV_HIST, null);
      SharedPreferences.Editor editor = preferences.edit();
      if (TextUtils.isEmpty(savedProviderHistory)) {
        editor.putString(PROV_HIST, newProvider);
      } else {

        String[] array = savedProviderHistory.split(",");
        Set<String> set = new HashSet<String>(Arrays.asList(array));
        set.add(newProvider);
        StringBuilder sb = new StringBuilder();
        for(String s : set){
          sb.append(s).append(",");
        }
        editor.putString(PROV_HIST, sb.toString());
      }
      // commit writes synchronously, so the history is stored before the method returns.
      editor.commit();
    }
  }

  private String[] loadProviderHistory() {
    SharedPreferences preferences = getActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    String savedProviderHistory = preferences.getString(PROV_HIST, null);
    // split(",") drops trailing empty strings, so the trailing comma adds no blank entry; nothing
    // stored gives an empty array.
    return TextUtils.isEmpty(savedProviderHistory) ? new String[0] : savedProviderHistory.split(",");
  }

  final void openPayProviders() {
    getBaseActivity().showPayProviders();
  }

  /**
   * @param contentView View
   * @return String
   * @throws JSONException
   */
  String buildClaimJson(View contentView) throws JSONException {
    // Copies the form into the claim and returns its add-claim JSON. The dates, amount, receipts
    // and account number are always overwritten.
    claim.setServiceStartDate(CommonUtils.getText(startDateView));

    claim.setServiceEndDate(CommonUtils.getText(endDateView));

    double amount = UiUtils.parseAmount(CommonUtils.getText(amountEditor));

    claim.setAmount(amount);

    claim.resetDate();

    // Notes, reimbursement method and account type are set only when their section is visible; a
    // hidden section keeps the value the claim already had.
    if (contentView.findViewById(R.id.comments_editor_layout).getVisibility() == View.VISIBLE)
      claim.setNotes(CommonUtils.getTextOrDefault(commentsEditor, "").trim());

    if (contentView.findViewById(R.id.reimbursement_method_layout).getVisibility() == View.VISIBLE)
      claim.setCurrentReimbursementMethod(CommonUtils.getText(reimbursementMethodButton));

    if (contentView.findViewById(R.id.account_type_layout).getVisibility() == View.VISIBLE)
      claim.setCurrentAccountType(CommonUtils.getText(accountTypeButton));


    ClaimTemplate claimTemplate = FisApplication.getInstance().getClaimTemplate();
    // This line is reached even when the template is missing. A null template throws here, and onPause()
    // catches and logs it.
    List<ServiceCategoryCode> serviceCategoryCodes = claimTemplate.getServiceCategoryCodes();

    // Example: selection 2 with three codes sets the third code; with two codes, or with the
    // section hidden, the service category becomes null.
    if (contentView.findViewById(R.id.service_category_code_layout).getVisibility() == View.VISIBLE &&
      serviceCategorySelection >= 0 && !serviceCategoryCodes.isEmpty() && serviceCategoryCodes.size() > serviceCategorySelection)
      claim.setCurrentServiceCategory(serviceCategoryCodes.get(serviceCategorySelection));
    else
      claim.setCurrentServiceCategory(null);

    // The claimant follows the same index rule, but it does not depend on any section visibility.
    if (claimantSelection >= 0 && claimTemplate.getClaimants().size() > claimantSelection)
      claim.setCurrentClaimant(claimTemplate.getClaimants().get(claimantSelection));
    else
      claim.setCurrentClaimant(null);


    claim.setReceipts(receipts);

    // With the pay provider right and a chosen provider, the provider fields are filled; in every
    // other case the typed provider name becomes the claim description.
    if (FisApplication.getInstance().hasAccessRight(Consts.ALLOW_PAY_PROVIDER)) {
      if (payProvider != null) {
        claim.setProviderId(payProvider.ProviderId);
        claim.setProviderDesc(payProvider.StatusDesc);
        claim.setPayProviderKey(payProvider.PayProviderKey);
      } else  {
        claim.setClaimDesc(CommonUtils.getText(providerNameEditor));
      }
    } else {
      claim.setClaimDesc(CommonUtils.getText(providerNameEditor));
    }
    // An empty account number is stored as null rather than as an empty string.
    claim.PatientIdNum = TextUtils.isEmpty(accountNumberEditor.getText()) ? null : accountNumberEditor.getText().toString();

    return claim.toAddClaimJson(true);
  }

  /**
   * Same pattern as the service category picker: display names are listed in claimant order so the
   * chosen index maps back to items.
   */
  void showClaimantPicker(PickerDialogHelper pickerInterface, List<Claimant> items, int index) {
    List<String> strings = new ArrayList<String>();

    for (Claimant claimant : items) {
      strings.add(claimant.getDisplayName());
    }
    UiUtils.showListDialog(getActivity(), pickerInterface, strings, index);
  }


  private void setReceiptPath(List<Receipt> toAdd, int receiptIndex, String path) {
    // An index outside the list is ignored; an entry at a valid index is cast to ReceiptToAdd, so
    // the caller's catch handles any other receipt type.
    if (receiptIndex >= 0 && receiptIndex < toAdd.size()) {
      ((ReceiptToAdd) toAdd.get(receiptIndex)).setPath(path);
    }
  }

  private void saveClaimState(String claimJson) {
    Bundle bundle = getArguments();
    // Writing into the arguments bundle keeps the claim after the view is destroyed, and
    // onCreateView reads it back from there.
    bundle.putString(CLAIM, claimJson);
  }

  void showError(String error) {
    // Hides the whole form and shows only the message.
    contentLayout.setVisibility(View.GONE);
    errorView.setText(error);
    errorView.setVisibility(View.VISIBLE);
  }


  private void loadTemplate(boolean suppressErrorMessages) {
    // The cached template is cleared before the request, so nothing can read a stale template
    // while the request runs.
    FisApplication.getInstance().clearTemplate();
    showProgress();
    templateRequest = new ClaimTemplateRequest(suppressErrorMessages);
    try {
      showProgress();
      // The reply comes back through onResult, since this fragment is the callback; a failure to
      // send hides the progress and shows an internal error.
      sendRequest(templateRequest, this);
    } catch (Exception e) {
      CommonUtils.logError(TAG, "Error while sending ClaimTemplateRequest", e);
      hideProgress();
      showInternalError();
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The isPhone flag selects between the phone layout and the tablet layout.
    int layout = FisApplication.isPhone() ? R.layout.claims_add_layout : R.layout.claims_add_layout_tablet;

    // A null parent is passed, so no layout parameters come from the container.
    View contentView = inflater.inflate(layout, null);
    assert contentView != null;
    contentLayout = contentView.findViewById(R.id.content_layout);
    errorView = (TextView) contentView.findViewById(R.id.error);
    showContent();

    handleResult(getBaseActivity().getTitleResource(), R.string.add_claim_cap);

    // The claim is rebuilt from the stored JSON; a fill failure is only logged and leaves a
    // default claim.
    claim = new Claim();

    try {
      Bundle bundle = getArguments();
      String claimJson = bundle.getString(CLAIM);
      if (!TextUtils.isEmpty(claimJson)) {
        claim.fill(claimJson, true);
      }
    } catch (Exception e) {
      CommonUtils.logMessage(TAG, "Error while filling the claim");
    }

    // The receipts are copied, so additions and removals don't touch the claim's own list until
    // buildClaimJson assigns this list to it.
    if (claim.getReceipts() == null)
      receipts = new ArrayList<Receipt>();
    else
      receipts = new ArrayList<Receipt>(claim.getReceipts());

    receiptsView = (MultiLineReceiptsView) contentView.findViewById(R.id.photo_container);
    showReceipts(receipts);

    // PAY PROVIDERS
    paymentRadioGroup = (RadioGroup) contentView.findViewById(R.id.radio_group);
    accountNumberEditor = (EditText) contentView.findViewById(R.id.accountNumber);
    paymentRadioGroup.setOnCheckedChangeListener(new RadioChoiceListener(this));

    startDateView = (TextView) contentView.findViewById(R.id.start_date);
    endDateView = (TextView) contentView.findViewById(R.id.end_date);


    commentsEditor = (EditText) contentView.findViewById(R.id.comments_editor);
    amountEditor = (EditText) contentView.findViewById(R.id.amount_edit_text);
    amountEditor.addTextChangedListener(new DecimalLimitWatcher());

    reimbursementMethodButton = (Button) contentView.findViewById(R.id.reimbursement_method);
    accountTypeButton = (Button) contentView.findViewById(R.id.account_type);
    serviceCategoryButton = (Button) contentView.findViewById(R.id.service_category_code);
    claimantButton = (Button) contentView.findViewById(R.id.claimant);
    providerButton = (Button) contentView.findViewById(R.id.provider_name);
    payProviderLayout = contentView.findViewById(R.id.payprovider_layout);

    providerNameEditor = (AutoCompleteTextView) contentView.findViewById(R.id.provider_name_et);
    // The autocomplete offers the saved provider history, loaded once when the view is created.
    providerNameEditor.setAdapter(new ArrayAdapter<String>(getActivity(),
      android.R.layout.simple_list_item_1,
      android.R.id.text1,
      loadProviderHistory()));

    chooseProviderLayout = contentView.findViewById(R.id.choose_provider_layout);

    startDateWatcher = new DateInputHandler(this, startDateView, R.string.claim_service_start_error_date_message, true);
    endDateWatcher = new DateInputHandler(this, endDateView, R.string.claim_service_end_error_date_message);

    updateProviderVisibility();

    // finally update the visibility of the provider inputs
    boolean oldProviderVisible = paymentRadioGroup.getCheckedRadioButtonId() == R.id.rb_yes;
    // A checked "yes" shows the provider button and hides the typed name, and otherwise the
    // reverse; this overrides the visibility set by updateProviderVisibility above.
    providerButton.setVisibility(oldProviderVisible ? View.VISIBLE : View.GONE);
    providerNameEditor.setVisibility(oldProviderVisible ? View.GONE : View.VISIBLE);


    // A recreated fragment that has sent no template request is wired straight from the cached
    // template; in every other case a template request is sent and its errors are suppressed.
    if (savedInstanceState != null && templateRequest == null) {
      setupListeners(contentView);
    } else {
      loadTemplate(true);
    }
    return contentView;
  }

  /**
   * Turns a chooser result into a new receipt. The camera code takes a bitmap from the "data"
   * extra and saves it, or else uses the file at photoUri; every other code reads the image at the
   * result's data URI and saves a copy. The path is added as a ReceiptToAdd and the receipts are
   * redrawn.
   */
  public void onActivityResult(int requestCode, Intent data) {
    try {
      String resultUri;

      if (requestCode == IMAGE_CAPTURE_REQUEST) {
        // Use the photo stored at photoUri unless the result carries a bitmap that could be saved
        String savedPath = (data == null || data.getExtras() == null || data.getExtras().getParcelable("data") == null)
          ? null : CommonUtils.saveImage((Bitmap) data.getExtras().getParcelable("data"), true).path;
        if (TextUtils.isEmpty(savedPath)) {
          Uri uri = Uri.parse(photoUri);
          // The stored URI string is converted to a java.net.URI to build a File; a URI without
          // the file scheme throws and ends in the internal error path.
          File f = new File(new URI(uri.toString()));
          if (!f.isFile()) {
            // A missing photo file is raised as an exception, so it reaches the same error
            // handling as other failures.
            throw new FileNotFoundException(f.getAbsolutePath());
          }

          resultUri = f.getAbsolutePath();
        } else {
          // The bitmap from the extras was saved, and its path becomes the receipt path.
          resultUri = savedPath;
        }
      } else {
        resultUri = CommonUtils.saveImage(CommonUtils.readImage(data.getData(), getBaseActivity()), true).path;
      }

      if (!TextUtils.isEmpty(resultUri)) {
        ReceiptToAdd receipt = new ReceiptToAdd();
        receipt.setPath(resultUri);
        receipts.add(receipt);
        showReceipts(receipts);
      } else {
        showInternalError();
      }
    } catch (Exception e) {
      CommonUtils.logError(TAG, "Error while saving the image", e);
      showInternalError();
    }
    // This runs on every path, success or failure, so progress is hidden even after an
    // error.
    hideProgress();
  }

  /**
   * Sets the new path on the receipt at the same index in both the stored claim's modifiable
   * receipts and the working list, so the claim saved later and the displayed receipts agree. The
   * view is redrawn only while the activity is attached.
   */
  public void onReceiptPathChanged(int idReceipt, String path) {
    try {
      Claim localClaim = new Claim();
      Bundle bundle = getArguments();
      String claimJson = bundle.getString(CLAIM);
      if (!TextUtils.isEmpty(claimJson)) {
        localClaim.fill(claimJson, true);
        setReceiptPath(localClaim.getModReceipts(), idReceipt, path);
        saveClaimState(localClaim.toAddClaimJson(true));
      }
      setReceiptPath(receipts, idReceipt, path);
    } catch (Exception e) {
      CommonUtils.logMessage(TAG, "Error while deleting message");
      showInternalError();
    }

    if (getBaseActivity() != null) {
      showReceipts(receipts);
    }
  }

  @Override
  public void onResult(RequestResult result) {
    // Results may arrive off the main thread, so handling is posted to the UI thread through
    // RequestResultHandler.
    postOnUiThread(new RequestResultHandler(this, result));
  }

  @Override
  public void onDetach() {
    hideKeyboard();
    super.onDetach();
  }

  /**
   * Rebuilds the claim from the stored JSON, removes the receipt at the index from its modifiable
   * receipts and saves it, then removes the same index from the working list. An index out of
   * range throws and shows an internal error.
   */
  public void onReceiptDeleted(int idReceipt) {

    try {
      claim = new Claim();
      Bundle bundle = getArguments();
      String claimJson = bundle.getString(CLAIM);
      if (!TextUtils.isEmpty(claimJson)) {
        claim.fill(claimJson, true);
        // remove is given an int, so it removes by position, not by object.
        claim.getModReceipts().remove(idReceipt);
        saveClaimState(claim.toAddClaimJson(true));
      }
      receipts.remove(idReceipt);
    } catch (Exception e) {
      showInternalError();
    }
    if (getBaseActivity() != null) {
      showReceipts(receipts);
    }

  }

  @Override
  public void onLayoutChange() {
    // Receipts are redrawn only when the view was wired without a template request and still
    // exists.
    if (templateRequest == null) {
      View contentView = getView();
      if (contentView != null) {
        showReceipts(receipts);
      }
    }
    if (payProvider != null) {
      // The provider button shows the chosen provider's name whenever a provider is set.
      providerButton.setText(payProvider.ProviderName);
    }
  }

  @Override
  public void onDestroyView() {
    try {
      // The snapshot is written before the view is torn down, while the views still hold their
      // texts, and it stays in the arguments for restoreForm.
      String json = buildFormJson();
      Bundle bundle = getArguments();
      bundle.putString(FORM_JSON, json);
    } catch (JSONException ex) {
      CommonUtils.logError(TAG, "Error while parsing the form into json", ex);
    }
    super.onDestroyView();
  }

  /**
   * Saves the current claim into the arguments.
   */
  @Override
  public void onPause() {
    try {
      View contentView = getView();
      // On onPause() the whole claim is rebuilt from the form and saved into the arguments under CLAIM,
      // and onCreateView() restores it from there. A failure is only logged.
      String claimJson = buildClaimJson(contentView);
      saveClaimState(claimJson);
    } catch (Exception e) {
      CommonUtils.logError(TAG, "on pause error: ", e);
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // The keyboard is hidden both here and in onDetach.
    hideKeyboard();
    super.onDestroy();
  }
}
