/*
 * Holds the username and password registration form, validates it, and starts the chain of
 * background requests that leads to enrollment. onContinue checks the fields in a fixed order. It
 * then either shows one form error or launches CreateUserTask with a request built from the
 * current fields. The tasks and callbacks reach back into this fragment's package-visible fields
 * to read inputs, store the callbacks they send, and fill enrollRequest before moving to the next
 * screen. Password hints are recolored on every password validation.
 */
package com.zenrador.fismobile.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.Consts;
import com.zenrador.data.communication.AnalyzeRequest;
import com.zenrador.data.communication.CreateUserRequest;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.EnrollRequestData;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.List;

public class RegisterUnPwdFragment extends RegisterFragment {

     /**
      * LogonTask reads it for the analysis request, and onContinue stores it as the application
      * username.
      */
     QuestionsEditText usernameEditText;

    private QuestionsEditText firstNameEditText;

    private QuestionsEditText lastNameEditText;

    /**
     * LogonTask reads it to set the online id.
     */
    QuestionsEditText emailEditText;

    private QuestionsEditText employeeIdEditText;

    /**
     * Holds either an employer id or a card number, switched by the spinner.
     */
    EmployerCardEditText registrationIdEditText;

     /**
      * CreateUserTask also reads it for the validation request after a duplicate user.
      */
     QuestionsEditText passwordEditText;

     QuestionsEditText confirmPasswordEditText;

    private TextView upperCaseHint;

    private TextView lowerCaseHint;

    private TextView specialCharHint;

    private TextView numberHint;

    private CheckBox termsCheckBox;


    /**
     * Turns red when two or more character checks fail.
     */
    private TextView threeOfFourHint;

     /**
      * Position 0 is the employer id choice in buildCreateUserRequest; any other position means
      * card number.
      */
     Spinner registrationIdSpinner;

     /**
      * Set by LogonTask just before the site key request is sent.
      */
     RegisterSiteKeyCallback siteKeyCallback;

     /**
      * Set by CreateUserTask when a duplicate user leads to a validation request.
      */
     ValidationCallback retryCallback;



    /**
     * Runs four character checks and repaints the hints from their failures. It then returns the
     * first problem in priority order: empty password, empty confirmation, mismatch, then
     * complexity. It returns null when all pass.
     */
    ValidationError validatePasswords(String password, String passwordConfirmation) {
        List<ValidationError> errors = new ArrayList<>();
        if (!Consts.UPPERCASE.matcher(password).matches()) {
            errors.add(ValidationError.PWD_UPPERCASE);
        }
        if (!Consts.LOWERCASE.matcher(password).matches()) {
            errors.add(ValidationError.PWD_LOWERCASE);
        }
        if (!Consts.NUMBER.matcher(password).matches()) {
            errors.add(ValidationError.PWD_NUMBER);
        }
        if (!CommonUtils.hasSpecialCharacter(password)) {
            errors.add(ValidationError.PWD_SPEC);
        }
        // Complexity fails only with two or more unmet checks, so three of four are enough; one
        // failure gives size 1 and no PWD_CONDITION_ERROR.
        boolean complexConditionFailed = errors.size() > 1;
        // Hints are updated before the empty and match checks, so they reflect the password even
        // when another error is returned.
        updatePasswordHints(errors);
        if (CommonUtils.isEmpty(password)) {
            return ValidationError.EMPTY_PWD;
        } else if (CommonUtils.isEmpty(passwordConfirmation)) {
            return ValidationError.EMPTY_PWD_CONFIRMATON;
        } else if (!password.equals(passwordConfirmation)) {
            return ValidationError.PWD_DOESNT_MATCH;
        } else if (complexConditionFailed) {
            return ValidationError.PWD_CONDITION_ERROR;
        }
        return null;
    }

    /**
     * A null code clears the message. Empty-field codes become the should_not_be_empty text with
     * the field's name; for example, EMPTY_EMAIL becomes that text with email_address.
     */
    private void showFormError(ValidationError errorCode) {
        if (errorCode == null) {
            hideMessage();
            return;
        }

        // -1 marks a code that is not an empty-field error, which sends it on to the second
        // switch.
        int realName = -1;
        switch (errorCode) {

            case EMPTY_UN:
                realName = R.string.user_name;
                break;
            case EMPTY_FN:
                realName = R.string.first_name;
                break;
            case EMPTY_LN:
                realName = R.string.last_name;
                break;
            case EMPTY_EMAIL:
                realName = R.string.email_address;
                break;
            case EMPTY_EMPLOYEE_ID:
                realName = R.string.employee_id;
                break;
            case EMPTY_REG_ID:
                realName = R.string.registration_id_or_card;
                break;

            case EMPTY_PWD:
                realName = R.string.password;
                break;
            case EMPTY_PWD_CONFIRMATON:
                realName = R.string.password_confirmation;
                break;
        }

        if (realName != -1) {
            showErrorMessage2(getString(R.string.should_not_be_empty, getString(realName)));
            return;
        }

        // A code found in neither switch leaves message null, and showErrorMessage2 then hides the
        // message.
        String message = null;
        switch (errorCode) {
            // The four single-condition codes share the generic invalid-password text with
            // PWD_CONDITION_ERROR.
            case PWD_LOWERCASE:
            case PWD_UPPERCASE:
            case PWD_SPEC:
            case PWD_NUMBER:
            case PWD_CONDITION_ERROR:

                message = getString(R.string.please_enter_valid, getString(R.string.password));
                break;

            case PWD_DOESNT_MATCH:

                message = getString(R.string.password_doesnt_match);
                break;
            case INVALID_EMAIL:
                message = getString(R.string.please_enter_valid, getString(R.string.email));
                break;
            case TERMS_OF_USE:
                message = getString(R.string.accept_terms_of_use);
                break;
            case UN_SPEC:
                message = getString(R.string.un_spec_error);
                break;
            case UN_LENGTH:
                message = getString(R.string.un_length);
                break;
        }
        showErrorMessage2(message);

    }



    /**
     * Colors the five hints: each failed check red, the three-of-four hint red once two or more
     * checks fail, and everything else green. A single failure is painted orange instead of red
     * and keeps the three-of-four hint green. For example, failing only the number check makes
     * numberHint orange and the rest green. Failing number and special makes both of them red,
     * plus the three-of-four hint.
     */
    private void updatePasswordHints(List<ValidationError> unsatisfiedConditions) {
        List<TextView> displayedRed = new ArrayList<>();
        List<TextView> displayedGreen = new ArrayList<>();
        displayedGreen.add(upperCaseHint);
        displayedGreen.add(lowerCaseHint);
        displayedGreen.add(specialCharHint);
        displayedGreen.add(numberHint);
        displayedGreen.add(threeOfFourHint);
        if (unsatisfiedConditions.contains(ValidationError.PWD_UPPERCASE)) {
            displayedRed.add(upperCaseHint);
        }
        if (unsatisfiedConditions.contains(ValidationError.PWD_LOWERCASE)) {
            displayedRed.add(lowerCaseHint);
        }
        if (unsatisfiedConditions.contains(ValidationError.PWD_NUMBER)) {
            displayedRed.add(numberHint);
        }
        if (unsatisfiedConditions.contains(ValidationError.PWD_SPEC)) {
            displayedRed.add(specialCharHint);
        }
        // With exactly one failure the red list is emptied, so that hint is handled only as
        // singleNotSatisfied.
        TextView singleNotSatisfied = null;
        if (displayedRed.size() == 1) {
            singleNotSatisfied = displayedRed.get(0);
            displayedRed.clear();
        }

        if (displayedRed.isEmpty()) {
            // at most one condition failed: the three-of-four hint stays green
            displayedGreen.add(threeOfFourHint);
        } else {
            displayedRed.add(threeOfFourHint);
            displayedGreen.remove(threeOfFourHint);
        }

        int colorGreen = getResources().getColor(R.color.password_green);
        int colorRed = getResources().getColor(R.color.password_red);
        int colorOrange = getResources().getColor(R.color.register_links_color);

        // Red hints are removed from the green list before the green loop, so nothing red is
        // repainted green.
        for (TextView tv : displayedRed) {
            displayedGreen.remove(tv);
            tv.setTextColor(colorRed);
        }
        for (TextView tv : displayedGreen) {
            tv.setTextColor(colorGreen);
        }
        // The orange hint is still in the green list, so it is painted green first; this step must
        // stay after the green loop.
        if (singleNotSatisfied != null) {
            singleNotSatisfied.setTextColor(colorOrange);
        }
    }

    /**
     * Returns the first failing check in this order. For example, an empty first name is reported
     * even when the password is also bad. Null means the form may be submitted.
     */
    private ValidationError validateForm() {
        ValidationError result = null;
        if (CommonUtils.isEmpty(usernameEditText.getText())) {
            return ValidationError.EMPTY_UN;
        }
        if (CommonUtils.isEmpty(firstNameEditText.getText())) {
            return ValidationError.EMPTY_FN;
        }
        if (CommonUtils.isEmpty(lastNameEditText.getText())) {
            return ValidationError.EMPTY_LN;
        }
        if (CommonUtils.isEmpty(emailEditText.getText())) {
            return ValidationError.EMPTY_EMAIL;
        }
        if (CommonUtils.isEmpty(employeeIdEditText.getText())) {
            return ValidationError.EMPTY_EMPLOYEE_ID;
        }
        // The registration id counts as empty only when both the employer id and the card number
        // are empty.
        if (CommonUtils.isEmpty(registrationIdEditText.getEmployerId()) &&
                CommonUtils.isEmpty(registrationIdEditText.getCardNumber())) {
            return ValidationError.EMPTY_REG_ID;
        }

        // Length must be 6 to 16 inclusive: 5 or 17 characters give UN_LENGTH.
        if (usernameEditText.getText().length() < 6 || usernameEditText.getText().length() > 16) {
            return ValidationError.UN_LENGTH;
        }

        if (!Consts.ALPHANUMERIC.matcher(usernameEditText.getText()).matches()) {
            return ValidationError.UN_SPEC;
        }

        if (!CommonUtils.isValidEmail(emailEditText.getText().trim())) {
            return ValidationError.INVALID_EMAIL;
        }

        // Both passwords are trimmed before validation, so surrounding spaces do not affect these
        // checks.
        result = validatePasswords(passwordEditText.getText().trim(), confirmPasswordEditText.getText().trim());
        if (result != null) {
            return result;
        }

        // Terms are checked last, so any field error is reported first.
        if (!termsCheckBox.isChecked()) {
            return ValidationError.TERMS_OF_USE;
        }

        return null;
    }

    /**
     * Reads the current field values on each call, so the retry path sends whatever the form holds
     * at that moment. Spinner position 0 sends the employer id with a null card number; any other
     * position sends the card number with a null employer id.
     */
    final CreateUserRequest buildCreateUserRequest() {
        // The analyze part carries the device id and EventType 3, and its first two arguments are
        // null.
        AnalyzeRequest analyzeRequest = new AnalyzeRequest(null, null, CommonUtils.getDeviceId(), true);
        analyzeRequest.EventType = 3;
        return new CreateUserRequest(analyzeRequest,
                registrationIdSpinner.getSelectedItemPosition() == 0 ? null : registrationIdEditText.getCardNumber(),
                emailEditText.getText(),
                registrationIdSpinner.getSelectedItemPosition() == 0 ? registrationIdEditText.getEmployerId() : null,
                employeeIdEditText.getText(),
                firstNameEditText.getText(),
                lastNameEditText.getText(),
                passwordEditText.getText(),
                usernameEditText.getText() );
    }

    @Override
    protected int getLayoutId() {
        return FisApplication.isPhone() ? R.layout.register_un_pwd : R.layout.register_un_pwd_tablet;
    }

    /**
     * For a valid form, the username is stored in the application before CreateUserTask starts.
     * ValidationRetryCallback calls this method again to retry.
     */
    @Override
    protected void onContinue() {
        hideMessage();
        ValidationError validationError = validateForm();
        if (validationError == null) {
            FisApplication.getInstance().setUsername(usernameEditText.getText());
            new CreateUserTask(this).execute(buildCreateUserRequest());

        } else {

            showFormError(validationError);
            // Hides progress after showing the error so the form can be used again.
            hideProgress();
        }
    }

    /**
     * Null hides the message; otherwise the text goes to both displayMessage and showMessage.
     */
    void showErrorMessage2(String message) {
        if (message == null) {
            hideMessage();
        } else {
            displayMessage(message);
            showMessage(message);
        }
    }

    /**
     * Creates enrollRequest if it is absent and copies password, username and email into it;
     * callers rely on it being non-null afterwards.
     */
    final void populateEnrollData() {
        if (enrollRequest == null){
            enrollRequest = new EnrollRequestData();
        }
        enrollRequest.password = passwordEditText.getText();
        enrollRequest.UserId = usernameEditText.getText();
        enrollRequest.Email = emailEditText.getText();
    }

    /**
     * Fills the enrollment data before the bundle is built, so the secure auth setup screen
     * receives the form's values.
     */
    final void finishEnrollment() {
        populateEnrollData();
        getBaseActivity().showSecureAuthSetup(createEnrollInfoBundle());
    }

    /**
     * Finds and wires the form views; these fields must be assigned here before validateForm or
     * any task reads them.
     */
    @Override
    protected void onViewInflated(View view, LayoutInflater inflater) {
        showResultMessage(R.string.register_register, R.string.required_description);
        termsCheckBox = (CheckBox) view.findViewById(R.id.terms_of_use_checkbox);
        View link = view.findViewById(R.id.terns_of_use_link);
        link.setOnClickListener(new TermsLinkClickListener(this));

        // The spinner lists the registrationIds array, and position 0 is selected at start.
        registrationIdSpinner = (Spinner) view.findViewById(R.id.registration_id_spinner);
        registrationIdSpinner.setAdapter(UiUtils.createAdapter(getActivity(), getResources().getStringArray(R.array.registrationIds)));
        registrationIdEditText = (EmployerCardEditText) view.findViewById(R.id.registration_id);

        registrationIdSpinner.setOnItemSelectedListener(new RegistrationIdSelectListener(this));
        registrationIdSpinner.setSelection(0);

        usernameEditText = (QuestionsEditText) view.findViewById(R.id.username_edit_text);

        // An ONLINE_ID argument, when given, prefills the username.
        if (getArguments() != null) {
            usernameEditText.setText(getArguments().getString("ONLINE_ID"));
        }

        passwordEditText = (QuestionsEditText) view.findViewById(R.id.password_edit_text);
        confirmPasswordEditText = (QuestionsEditText) view.findViewById(R.id.confirm_password_edit_text);
        firstNameEditText = (QuestionsEditText) view.findViewById(R.id.first_name_edit_text);
        lastNameEditText = (QuestionsEditText) view.findViewById(R.id.last_name_edit_text);
        emailEditText = (QuestionsEditText) view.findViewById(R.id.email_edit_text);
        employeeIdEditText = (QuestionsEditText) view.findViewById(R.id.employee_id_edit_text);

        passwordEditText.addTextWatcher(new PasswordWatcher(this));
        confirmPasswordEditText.addTextWatcher(new PasswordWatcher(this));

        upperCaseHint = (TextView) view.findViewById(R.id.pwd_spec_upper);
        lowerCaseHint = (TextView) view.findViewById(R.id.pwd_spec_lower);
        specialCharHint = (TextView) view.findViewById(R.id.pwd_spec_spec);
        numberHint = (TextView) view.findViewById(R.id.pwd_spec_num);
        // Assigns the inherited messageView to this layout's error text view.
        messageView = (TextView) view.findViewById(R.id.error_textview);
        threeOfFourHint = (TextView) view.findViewById(R.id.password_hint_three_of_four);

        // In dev mode the form is prefilled with sample values.
        if (ConfigConstants.devModeEnabled) {
            usernameEditText.setText("sampleacct200");
            passwordEditText.setText("<password>");
            confirmPasswordEditText.setText("<password>");
            firstNameEditText.setText("ALEX");
            lastNameEditText.setText("TESTER");
            emailEditText.setText("test.account@mail.example");
            employeeIdEditText.setText("200");
            registrationIdEditText.setEmployerId("DEMOEMPL");
        }
    }
}
