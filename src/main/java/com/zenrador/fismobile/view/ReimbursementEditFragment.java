/*
 * Edits how a profile is reimbursed and, for methods other than check, the bank details.
 * onCreateView loads the edited and original ProfileItem from the arguments, finds the fields, and
 * fillFields copies the original values in. On save, SaveClickListener calls
 * getValidationErrorRes; applyChanges then writes the form into originalProfile, which
 * getProfileToSave hands to the base saving logic. onBeforeSave copies the saved values onto
 * editedProfile.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.zenrador.data.ProfileItem;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.Map;
import com.zenrador.data.Consts;

/**
 * Reimbursement edit fragment
 */
public class ReimbursementEditFragment extends ProfileEditFragment
{
//------------------------------------------------------------------------------
// Overrides used by base saving logic

    @Override
    protected ProfileItem getProfileToSave()
    {
        // The form writes straight into originalProfile, so that object is the one that gets
        // saved.
        return originalProfile;
    }

    @Override
    protected int getSuccessMessageResource()
    {
        return R.string.reimb_method_saved_successfully;
    }

    @Override
    protected void applyChanges()
    {
        // Method code 1 matches the rb_check button and 2 matches every other choice; fillFields
        // applies the same mapping in reverse.
        originalProfile.ReimbursementMethod = methodGroup.getCheckedRadioButtonId() == R.id.rb_check ? 1 : 2;

        // With code 1 the bank fields are left as they were, so switching to check keeps the
        // earlier bank details on the profile.
        if ( originalProfile.ReimbursementMethod != 1 )
        {
            originalProfile.BankName = bankNameField.getText().toString();
            originalProfile.BankAccountNumber = accountNumberField.getText().toString();
            originalProfile.BankRoutingNumber = routingNumberField.getText().toString();
            // The stored code is the spinner position plus one: position 0 saves "1" and position
            // 2 saves "3".
            originalProfile.BankAccountTypeCode = String.valueOf(accountTypeSpinner.getSelectedItemPosition() + 1);
        }
    }

//------------------------------------------------------------------------------
// Validation

    @Override
    protected int getValidationErrorRes()
    {
        // Bank checks run only for non-check methods, the account before the routing number, and
        // the first failure wins. Account "123" with confirmation "124" returns invalid_acc_number
        // without looking at routing. The bank name is not checked.
        if ( methodGroup.getCheckedRadioButtonId() != R.id.rb_check )
        {
            if ( CommonUtils.isEmpty(accountNumberField.getText()) )
                return R.string.please_fill_acc_number;
            else if ( !accountNumberField.getText().toString().equals( confirmAccountField.getText().toString()) )
                return R.string.invalid_acc_number;

            if ( CommonUtils.isEmpty(routingNumberField.getText()) )
                return R.string.please_fill_routing_num;
            else if ( !routingNumberField.getText().toString().equals( confirmRoutingField.getText().toString()) )
                return R.string.invalid_routing_number;
        }

        // 0 means valid, and SaveClickListener saves only when it gets 0.
        return 0;
    }

//------------------------------------------------------------------------------
// Lifecycle

    View bankDetailsLayout;
    private RadioGroup methodGroup;

    private EditText bankNameField;
    private EditText accountNumberField;
    private EditText confirmAccountField;
    private EditText routingNumberField;

    private EditText confirmRoutingField;
    private Spinner accountTypeSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final ViewGroup contentLayout = (ViewGroup) inflater.inflate(FisApplication.isPhone() ? R.layout.edit_profile_fragment2 :
                                                                     R.layout.edit_profile_fragment2_tablet, null);
        assert contentLayout != null;

        // Both objects come from the fragment arguments under "ProfileItem" and
        // "ProfileItemOriginal"; fillFields reads originalProfile, so these must be set before it
        // runs.
        editedProfile = (ProfileItem)getArguments().getSerializable("ProfileItem");
        originalProfile = (ProfileItem)getArguments().getSerializable("ProfileItemOriginal");

        //declare elements
        methodGroup = (RadioGroup) contentLayout.findViewById(R.id.radio_group);
        // Package-visible so that ReimbursementCheckListener can toggle it.
        bankDetailsLayout = contentLayout.findViewById(R.id.full_layout);

        // handle radio group events
        methodGroup.setOnCheckedChangeListener(new ReimbursementCheckListener(this));

        bankNameField = (EditText) contentLayout.findViewById(R.id.bank_name_et);
        accountNumberField = (EditText) contentLayout.findViewById(R.id.account_number_et);
        confirmAccountField = (EditText) contentLayout.findViewById(R.id.re_bank_acc_num);
        routingNumberField = (EditText) contentLayout.findViewById(R.id.routing_num_et);
        confirmRoutingField = (EditText) contentLayout.findViewById(R.id.re_routing_num_et);
        accountTypeSpinner = (Spinner)contentLayout.findViewById(R.id.bank_acc_type);

        // Runs after every field is found and the radio listener is attached. Its
        // methodGroup.check call fires that listener, which sets the details visibility again.
        fillFields();

        final View saveButton = contentLayout.findViewById(R.id.save);
        final FisApplication fisApplication = FisApplication.getInstance();
        // Without the direct-deposit update right, the save button is greyed out and gets no click
        // listener, so nothing can be saved.
        final boolean permission = fisApplication.hasAccessRight(Consts.ALLOW_UPDATE_DIRECT_DEPOSIT);
        if ( permission )
            saveButton.setOnClickListener(new SaveClickListener(this));
        else
            UiUtils.setEnabledTinted(saveButton, false);

        return contentLayout;
    }

    private void fillFields()
    {
        // Show / hide depending on selected value
        if ( originalProfile.ReimbursementMethod == 1)
            bankDetailsLayout.setVisibility(View.GONE);
        else
            bankDetailsLayout.setVisibility(View.VISIBLE);

        bankNameField.setText(originalProfile.BankName);
        accountNumberField.setText(originalProfile.BankAccountNumber);
        // The confirmation fields start equal to the stored values, so an untouched form passes
        // validation.
        confirmAccountField.setText(originalProfile.BankAccountNumber);
        routingNumberField.setText(originalProfile.BankRoutingNumber);
        confirmRoutingField.setText( originalProfile.BankRoutingNumber );

        // Apply the adapter to the spinner
        accountTypeSpinner.setAdapter(UiUtils.createStringAdapter(getActivity(), CommonUtils.getBankAccountTypes()));
        String storedValue = originalProfile.BankAccountTypeCode;
        int value = 0;

        try
        {
            // A stored "2" selects position 1. A null or non-numeric code throws, and the spinner
            // falls back to position 0.
            value = Integer.valueOf(storedValue);
            accountTypeSpinner.setSelection(value - 1);
        }
        catch ( Exception e )
        {
            accountTypeSpinner.setSelection(0);
        }

        methodGroup.check(originalProfile.ReimbursementMethod == 1 ? R.id.rb_check : R.id.rb_direct_deposit );
    }

    @Override
    protected void onBeforeSave(Map<String, Object> profileValues)
    {
        // Acts only when the base logic placed a ProfileItem under "PROFILE"; the updated
        // editedProfile is then added under "PROFILE_EDIT".
        ProfileItem newProfile = (ProfileItem)profileValues.get("PROFILE");

        if ( newProfile != null )
        {
            editedProfile.ReimbursementMethod = newProfile.ReimbursementMethod;
            editedProfile.BankName = newProfile.BankName;
            editedProfile.BankAccountNumber = newProfile.BankAccountNumber;
            editedProfile.BankRoutingNumber = newProfile.BankRoutingNumber;
            editedProfile.BankAccountTypeCode = newProfile.BankAccountTypeCode;
            profileValues.put("PROFILE_EDIT", editedProfile);
        }
    }
}
