/*
 * Screen where the user picks how to receive a confirmation code, by email or by SMS. On view
 * creation it fills the method spinner, wires MethodSelectedListener and starts LoadUserInfoTask.
 * That task sets the phone list through applyUserInfo and then calls updateConfirmationInput.
 * Continue validates the chosen target, stores the selected phone and starts
 * SendConfirmationCodeTask.
 */
package com.zenrador.fismobile.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.UserInfo;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegisterConfirmationMethodFragment extends RegisterFragment {

    private Spinner methodSpinner;
    private EditText emailEditText;
    private TextView methodText;
    private Spinner phoneNumbersSpinner;

    /**
     * Null until user info arrives; afterwards it holds the trimmed, non-empty numbers from Phone
     * followed by those from MobileNum.
     */
    private List<String> phoneNumbers;

    public RegisterConfirmationMethodFragment() {
        super();
    }

    /**
     * Both fields may hold several numbers separated by semicolons. For example, Phone "1-1; "
     * with MobileNum "2-2" gives ["1-1", "2-2"], because the blank piece is dropped after
     * trimming. Duplicates are kept.
     */
    void applyUserInfo(final UserInfo userInfo) {
        List<String> phoneNumbersTmp = new ArrayList<String>();
        if (!TextUtils.isEmpty(userInfo.Phone)) {
            String[] tmp = userInfo.Phone.split(";");
            phoneNumbersTmp.addAll(Arrays.asList(tmp));
        }
        if (!TextUtils.isEmpty(userInfo.MobileNum)) {
            String[] tmp = userInfo.MobileNum.split(";");
            phoneNumbersTmp.addAll(Arrays.asList(tmp));
        }
        // A new list replaces the old one, so a second load does not append.
        phoneNumbers = new ArrayList<String>();
        for (String number : phoneNumbersTmp) {
            String trimmedNumber = number.trim();
            if (!TextUtils.isEmpty(trimmedNumber)) {
                phoneNumbers.add(trimmedNumber);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_confirmation_method;
    }

    @Override
    protected void onViewInflated(View view, LayoutInflater inflater) {

        methodSpinner = (Spinner) view.findViewById(R.id.confirmation_method_spiner);
        emailEditText = (EditText) view.findViewById(R.id.confirmation_phone);
        methodText = (TextView) view.findViewById(R.id.confirmation_method_text);
        phoneNumbersSpinner = (Spinner) view.findViewById(R.id.phoneNumbersSpinner);

        this.loadEnrollInfo();

        methodSpinner.setAdapter(createMethodAdapter());
        // Spinner selections, including the initial one Android usually reports after layout,
        // overwrite the loaded action type, so position 0 sets email OTP.
        methodSpinner.setOnItemSelectedListener(new MethodSelectedListener(this));

        LoadUserInfoTask task = new LoadUserInfoTask(this);
        task.execute();
    }

    /**
     * Called both by the spinner listener and by LoadUserInfoTask, so phoneNumbers may still be
     * null here. Each call disables the email field, leaving it as a display only. SMS with at
     * least one number shows the phone spinner; otherwise a non-empty email shows the email field.
     * If neither applies, visibility is left as it was.
     */
    final void updateConfirmationInput() {

        emailEditText.setEnabled(false);
        if (enrollRequest.secureLogonActionType != null && enrollRequest.secureLogonActionType == SecureLogonActionType.OOB_SMS
                && phoneNumbers != null && phoneNumbers.size() > 0) {

            methodText.setText(R.string.confirmation_phone);
            emailEditText.setVisibility(View.GONE);
            phoneNumbersSpinner.setVisibility(View.VISIBLE);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, phoneNumbers);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            phoneNumbersSpinner.setAdapter(adapter);

            if (phoneNumbers.size() >= 1) {

                // Position -1 means nothing is selected, so the first number is chosen; an
                // existing selection is kept.
                if (phoneNumbersSpinner.getSelectedItemPosition() < 0) {
                    phoneNumbersSpinner.setSelection(0);
                }
                phoneNumbersSpinner.setEnabled(true);
            } else {
                phoneNumbersSpinner.setEnabled(false);
            }
        } else if (!TextUtils.isEmpty(enrollRequest.Email)) {
            methodText.setText(R.string.confirmation_email);
            phoneNumbersSpinner.setVisibility(View.GONE);
            emailEditText.setVisibility(View.VISIBLE);

            emailEditText.setText(enrollRequest.Email);
        }
    }

    /**
     * The order matters because MethodSelectedListener maps position 0 to email and any other
     * position to SMS.
     */
    private ArrayAdapter<String> createMethodAdapter() {

        List<String> options = new ArrayList<String>();
        options.add(getString(R.string.email));
        options.add(getString(R.string.text_message_sms));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        return adapter;
    }

    @Override
    protected void onContinue() {

        final String emailText = CommonUtils.getText(emailEditText).trim();
        final boolean isValid;
        final String errMsg;
        // Any type other than email OTP, including null, is validated as SMS by reading the phone
        // spinner.
        if (enrollRequest.secureLogonActionType == SecureLogonActionType.OTP_EMAIL) {
            if (!CommonUtils.isValidEmail(emailText)) {
                errMsg = getString(R.string.confirmation_email);
                isValid = false;
            } else {
                errMsg = null;
                isValid = true;
            }
        } else {

            // getSelectedItem returns null when the spinner has no adapter or no items, for
            // example before user info loads or when the user has no numbers.
            String phoneNumber = (String) phoneNumbersSpinner.getSelectedItem();
            if (phoneNumber == null) {

                errMsg = getString(R.string.confirmation_phone);
                isValid = false;
            } else {

                // Only the SMS path sets phoneNumber, which SendConfirmationCodeTask sends along
                // with the action type.
                enrollRequest.phoneNumber = phoneNumber;
                errMsg = null;
                isValid = true;
            }
        }
        if (!isValid || errMsg != null) {

            // The error message names the invalid field inside the please_enter_valid template.
            String m = getString(R.string.please_enter_valid, errMsg);
            showMessage(m);
        } else {

            SendConfirmationCodeTask task = new SendConfirmationCodeTask(this);
            task.execute();
        }
    }
}
