/*
 * Shows the user's profile for editing: email, phone and home and shipping address, plus read-only
 * bank and reimbursement details. onCreateView loads the ProfileItem from the arguments into
 * editedProfile and keeps a clone as originalProfile. It then uses access rights to decide which
 * parts are editable or visible and fills the form through populate. Saving goes through
 * SaveProfileClickListener, which calls getValidationErrorRes, then applyChanges to copy the form
 * into editedProfile, then saveProfile. EditReimbursementClickListener also calls applyChanges
 * before passing both profiles to the activity, and ProfileShippingRadioListener shows or hides
 * shippingContainer.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrador.data.ProfileItem;
import com.zenrador.data.State;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;
import com.zenrador.data.Consts;

public class EditProfileFragment extends ProfileEditFragment {

    private Spinner state;

    private Spinner shippingState;

    private EditText city;

    private EditText zip;

    private EditText shippingCity;

    private EditText shippingZip;

    private EditText email;

    private EditText phone;

    private EditText billingLine1;

    private EditText billingLine2;

    private EditText shippingLine1;

    private EditText shippingLine2;

    private TextView bankName;

    private TextView accountNumber;

    private TextView routingNumber;

    private TextView reimbursementMethod;

    private TextView accountType;

    /**
     * Package-private so ProfileShippingRadioListener can fade and hide it.
     */
    View shippingContainer;

    private RadioGroup radioGroup;

    private View locationWrapper;

    private View reimbursementView;

    /**
     * Set once in onCreateView from the demographic right. When false, the address block is
     * hidden, skipped in validation and left untouched by applyChanges.
     */
    private boolean locationEnabled;

    /**
     * Set once from the edit-email right. When false, the email field is read-only, is not
     * validated and is not copied back.
     */
    private boolean emailEnabled;

    public EditProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must contain every view id looked up below, since the results are used
        // without null checks.
        ViewGroup layout = (ViewGroup) inflater
                .inflate(FisApplication.isPhone() ? R.layout.edit_profile_base : R.layout.edit_profile_base_tablet,
                        null);
        assert layout != null;
        handleResult(R.string.edit_profile_cap, R.string.edit_profile_cap);
        this.editedProfile = (ProfileItem) getArguments().getSerializable("ProfileItem");
        // The clone is taken before any form value is applied, while editedProfile gathers the
        // changes.
        this.originalProfile = editedProfile.clone();

        reimbursementView = layout.findViewById(R.id.reimbursement_method_dd);
        locationEnabled = FisApplication.getInstance().hasAccessRight(Consts.ALLOW_DEMOGRAPHIC_INFORMATION);

        locationWrapper = layout.findViewById(R.id.location_wrapper);
        locationWrapper.setVisibility(locationEnabled ? View.VISIBLE : View.GONE);

        shippingContainer = layout.findViewById(R.id.shipping_address);

        radioGroup = (RadioGroup) layout.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new ProfileShippingRadioListener(this));

        emailEnabled = FisApplication.getInstance().hasAccessRight(Consts.ALLOW_EDIT_EMAIL);

        email = (EditText) layout.findViewById(R.id.et_email);
        // Both disabled and unfocusable, so the email is shown but cannot take input.
        email.setEnabled(emailEnabled);
        email.setFocusable(emailEnabled);

        phone = (EditText) layout.findViewById(R.id.et_phone);
        billingLine1 = (EditText) layout.findViewById(R.id.billing_line_1);
        billingLine2 = (EditText) layout.findViewById(R.id.billing_line_2);
        city = (EditText) layout.findViewById(R.id.et_city);
        state = (Spinner) layout.findViewById(R.id.et_state);
        state.setAdapter(UiUtils.createAdapter(getBaseActivity(), FisApplication.getInstance().getStates()));
        zip = (EditText) layout.findViewById(R.id.et_zip);
        bankName = (TextView) layout.findViewById(R.id.bank_name);
        accountNumber = (TextView) layout.findViewById(R.id.acc_num);
        routingNumber = (TextView) layout.findViewById(R.id.routing_num);
        accountType = (TextView) layout.findViewById(R.id.account_type);
        reimbursementMethod = (TextView) layout.findViewById(R.id.reimbursement_method);
        shippingLine1 = (EditText) layout.findViewById(R.id.shipping_line_1);
        shippingLine2 = (EditText) layout.findViewById(R.id.shipping_line_2);
        shippingCity = (EditText) layout.findViewById(R.id.shipping_et_city);
        shippingState = (Spinner) layout.findViewById(R.id.shipping_et_state);
        shippingState.setAdapter(UiUtils.createAdapter(getBaseActivity(), FisApplication.getInstance().getStates()));
        shippingZip = (EditText) layout.findViewById(R.id.shipping_et_zip);

        View editButton = layout.findViewById(R.id.btn_edit);
        // The reimbursement edit button needs the update right; the view-right check that follows
        // can still hide it.
        if (FisApplication.getInstance().hasAccessRight(Consts.ALLOW_UPDATE_DIRECT_DEPOSIT)) {
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(new EditReimbursementClickListener(this));
        } else {
            editButton.setVisibility(View.GONE);
        }

        // Runs after the update-right check, so lacking the view right hides the button even when
        // updating is allowed.
        if (!FisApplication.getInstance().hasAccessRight(Consts.ALLOW_VIEW_DIRECT_DEPOSIT)) {
            reimbursementView.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }

        View saveButton = layout.findViewById(R.id.btn_save);
        // With neither email nor address editable there is nothing to save, so the button is shown
        // disabled and gets no listener.
        if (!locationEnabled && !emailEnabled) {
            UiUtils.setEnabledTinted(saveButton, false);
        } else {
            saveButton.setOnClickListener(new SaveProfileClickListener(this));
        }

        // Runs after every view and spinner adapter is bound, since populate writes into all of
        // them.
        populate(editedProfile);
        return layout;
    }

    /**
     * Sets view state only and changes no profile field, so it can refill the form from any
     * ProfileItem, not just editedProfile.
     */
    public void populate(ProfileItem ezeProfileItem) {

        // reimbursement method 1 hides the reimbursement details
        int showReimbursement =
                ezeProfileItem.ReimbursementMethod.intValue() != 1
                        && FisApplication.getInstance().hasAccessRight(Consts.ALLOW_VIEW_DIRECT_DEPOSIT) ? View.VISIBLE : View.GONE;
        // Recomputes the visibility that onCreateView set from the view right alone, so the method
        // value can also hide the block here.
        reimbursementView.setVisibility(showReimbursement);

        email.setText(ezeProfileItem.Email);

        phone.setText(ezeProfileItem.Phone);
        billingLine1.setText(ezeProfileItem.AddressLine1);
        billingLine2.setText(ezeProfileItem.AddressLine2);

        bankName.setText(ezeProfileItem.BankName);
        accountNumber.setText(ezeProfileItem.BankAccountNumber);
        routingNumber.setText(ezeProfileItem.BankRoutingNumber);
        // Codes are turned into display names here, and applyChanges never reads these two views
        // back, so the account type and method codes are not changed through this form.
        accountType.setText(CommonUtils.getBankAccountTypeName(ezeProfileItem.BankAccountTypeCode));
        reimbursementMethod.setText(CommonUtils.getReimbursementMethodName(ezeProfileItem.ReimbursementMethod));

        // Maps the stored state code to a position in the spinner's state list.
        int selection = FisApplication.getInstance().getStateIndex(ezeProfileItem.State);
        state.setSelection(selection);
        city.setText(ezeProfileItem.City);
        zip.setText(ezeProfileItem.Zip);

        shippingLine1.setText(ezeProfileItem.ShippingAddressLine1);
        shippingLine2.setText(ezeProfileItem.ShippingAddressLine2);
        shippingCity.setText(ezeProfileItem.ShippingAddressCity);
        shippingZip.setText(ezeProfileItem.ShippingAddressZip);
        int shippingStateSelection = FisApplication.getInstance().getStateIndex(ezeProfileItem.ShippingAddressState);
        shippingState.setSelection(shippingStateSelection);

        // The radio choice and the visibility follow the loaded data, so a profile with a stored
        // shipping address opens with the shipping block shown.
        boolean showShipping = !CommonUtils.hasNoShippingAddress(ezeProfileItem);

        radioGroup.check(showShipping ? R.id.rb_yes : R.id.rb_no);

        shippingContainer.setVisibility(showShipping ? View.VISIBLE : View.GONE);
    }

    /**
     * Validates the form and returns an error message id, or 0 when valid.
     * The order is email, then address, then bank account type.
     */
    @Override
    protected int getValidationErrorRes() {
        // Each block runs only while errorId is still 0, so the first failure wins; for example,
        // an invalid email together with an empty city returns invalid_email.
        int errorId = 0;

        if (emailEnabled) {
            if (CommonUtils.isEmpty(email.getText())) {
                errorId = R.string.please_fill_email;
            } else {
                // Only reached for a non-empty field, so an empty email reports please_fill_email
                // rather than invalid_email.
                if (!CommonUtils.isValidEmail(email.getText().toString())) {
                    errorId = R.string.invalid_email;
                }
            }
        }

        if (errorId == 0 && locationEnabled) {
            if (CommonUtils.isEmpty(billingLine1.getText())) {
                errorId = R.string.please_fill_address;
            } else if (CommonUtils.isEmpty(city.getText())) {
                errorId = R.string.please_fill_city;
            } else if (CommonUtils.isNullOrEmpty(((State) state.getSelectedItem()).code)) {
                errorId = R.string.please_fill_state;
            } else if (CommonUtils.isEmpty(zip.getText())) {
                errorId = R.string.please_fill_zip;
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
                if (CommonUtils.isEmpty(shippingLine1.getText())) {
                    errorId = R.string.please_fill_address;
                } else if (CommonUtils.isEmpty(shippingCity.getText())) {
                    errorId = R.string.please_fill_city;
                } else if (CommonUtils.isNullOrEmpty(((State) shippingState.getSelectedItem()).code)) {
                    errorId = R.string.please_fill_state;
                } else if (CommonUtils.isEmpty(shippingZip.getText())) {
                    errorId = R.string.please_fill_zip;
                }
            }
        }
        if (errorId == 0) {
            // reimbursement method 2 requires a bank account type
            if (editedProfile.ReimbursementMethod.intValue() == 2) {
                if (!CommonUtils.isValidBankAccountType(editedProfile.BankAccountTypeCode)) {
                    errorId = R.string.please_specify_bank_acc_type;
                }
            }
        }

        return errorId;
    }

    /**
     * Copies view values into editedProfile. Email is copied only with right 8, and the address only
     * with right 128. Bank fields are always copied from read-only TextViews.
     */
    @Override
    protected void applyChanges() {
        if (emailEnabled) {
            editedProfile.Email = email.getText().toString().trim();
        }

        // Phone is copied on every save, whatever rights the user has.
        editedProfile.Phone = phone.getText().toString().trim();
        editedProfile.BankName = bankName.getText().toString().trim();
        editedProfile.BankAccountNumber = accountNumber.getText().toString().trim();
        editedProfile.BankRoutingNumber = routingNumber.getText().toString().trim();

        if (locationEnabled) {
            editedProfile.AddressLine1 = billingLine1.getText().toString().trim();
            editedProfile.AddressLine2 = billingLine2.getText().toString().trim();

            // Cleared first so that a null selection leaves State null instead of the previous
            // code.
            editedProfile.State = null;
            State billingState = (State) state.getSelectedItem();
            if (billingState != null) {
                editedProfile.State = billingState.code;
            }
            editedProfile.City = city.getText().toString();
            editedProfile.Zip = zip.getText().toString();
            // Country is only filled in when it is null or empty; an existing value is kept.
            if (TextUtils.isEmpty(editedProfile.Country)) {
                editedProfile.Country = "US";
            }

            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
                // The shipping lines are trimmed, but the city and zip are stored as typed.
                editedProfile.ShippingAddressLine1 = shippingLine1.getText().toString().trim();
                editedProfile.ShippingAddressLine2 = shippingLine2.getText().toString().trim();
                editedProfile.ShippingAddressState = null;
                State shipState = (State) shippingState.getSelectedItem();
                if (shipState != null) {
                    editedProfile.ShippingAddressState = shipState.code;
                }
                editedProfile.ShippingAddressCity = shippingCity.getText().toString();
                editedProfile.ShippingAddressZip = shippingZip.getText().toString();

                if (TextUtils.isEmpty(editedProfile.ShippingAddressCountry)) {
                    editedProfile.ShippingAddressCountry = "US";
                }
            } else {
                // With rb_no, every shipping field including the country is cleared to an empty
                // string, not null.
                editedProfile.ShippingAddressLine1 = "";
                editedProfile.ShippingAddressLine2 = "";
                editedProfile.ShippingAddressState = "";
                editedProfile.ShippingAddressCity = "";
                editedProfile.ShippingAddressZip = "";
                editedProfile.ShippingAddressCountry = "";
            }
        }
    }
}
