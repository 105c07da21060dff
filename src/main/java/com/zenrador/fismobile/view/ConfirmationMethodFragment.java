/*
 * Lets the user choose SMS or e-mail for receiving a confirmation code, using the UserInfo passed
 * in the "USER_INFO" argument. onViewInflated builds a method spinner holding only the methods the
 * user has data for, plus a phone spinner filled from the Phone and MobileNum fields, and
 * preselects the method named by "OOB_ACTION". ConfirmationMethodSelectedListener switches between
 * the phone and e-mail panels on each selection. onContinue sends a token request for the chosen
 * method, and SendCodeCallback handles the reply.
 */
package com.zenrador.fismobile.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.SiteKey;
import com.zenrador.data.UserInfo;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen to prompt a user to select the method of authentication.
 */
public class ConfirmationMethodFragment extends SecureLogonFragment {

    /**
     * Panels that ConfirmationMethodSelectedListener shows or hides; assigned in onViewInflated
     * before the listener can use them.
     */
    View phoneView;
    View emailView;

    /**
     * Localized labels that serve as the spinner items and as the values compared in onContinue
     * and in the selection listener.
     */
    String emailLabel;
    String smsLabel;

    /**
     * Read from the "USER_INFO" argument; SendCodeCallback's handler passes it on to the next
     * screen.
     */
    UserInfo userInfo;

    private EditText emailEditText;

    private Spinner smsSpinner;

    private Spinner confirmationSpinner;

    /**
     * Adds the SMS label when either Phone or MobileNum is non-empty and then the e-mail label
     * when Email is non-empty, so SMS always comes first and the list is empty when all three are
     * empty.
     */
    private ArrayAdapter<String> buildMethodAdapter(UserInfo userInfo) {
        List<String> items = new ArrayList<String>();
        if (!TextUtils.isEmpty(userInfo.Phone) || !TextUtils.isEmpty(userInfo.MobileNum)) {
            items.add(smsLabel);
        }
        if (!TextUtils.isEmpty(userInfo.Email)) {
            items.add(emailLabel);
        }
        ArrayAdapter<String> adapter = UiUtils.createAdapter(getActivity(), items);
        return adapter;
    }

    /**
     * Lists the Phone entries first, then the MobileNum entries, and selects the first item.
     */
    private void populatePhoneSpinner(Spinner spinner) {
        List<String> phones = new ArrayList<String>();
        addPhoneNumbers(userInfo.Phone, phones);
        addPhoneNumbers(userInfo.MobileNum, phones);
        ArrayAdapter<String> adapter = UiUtils.createAdapter(getActivity(), phones);
        spinner.setAdapter(adapter);
        if (phones.size() >= 0) {
            spinner.setSelection(0);
        }
    }

    /**
     * Splits a ';'-separated list of phone numbers and adds the non-empty ones.
     */
    private void addPhoneNumbers(String numbers, List<String> items) {
        if (!TextUtils.isEmpty(numbers)) {
            // Example: "111;  ; 222" splits into three parts and adds only "111" and "222" after
            // trimming.
            String[] phones = numbers.split(";");
            for (String phone : phones) {
                phone = phone.trim();
                if (!TextUtils.isEmpty(phone)) {
                    items.add(phone);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hr_login_confirmation_method;
    }

    @Override
    protected void onContinue() {

        hideMessage();

        // The selected item is compared with both labels; when it matches neither, including a
        // null selection from an empty spinner, nothing is sent.
        final String method = (String) confirmationSpinner.getSelectedItem();
        if (smsLabel.equals(method)) {
            String phone = (String) smsSpinner.getSelectedItem();
            CommonUtils.logDebug(tag, "SMS: " + phone);
            // Phone text made only of separators or blanks still lists SMS but leaves the phone
            // spinner empty, so the selected item is null and this message is shown.
            if (TextUtils.isEmpty(phone)) {
                showMessage(getString(R.string.invalid_phone));
                return;
            }
            sendTokenRequest(SecureLogonActionType.OOB_SMS, new SendCodeCallback(this, SecureLogonActionType.OOB_SMS), phone);
        }
        else if (emailLabel.equals(method)) {
            // The e-mail path passes null in the phone position; the e-mail field is not read
            // here.
            sendTokenRequest(SecureLogonActionType.OTP_EMAIL, new SendCodeCallback(this, SecureLogonActionType.OTP_EMAIL), null);
        }
    }

    @Override
    protected void onViewInflated(View rootView, LayoutInflater inflater) {
        // Marks the activity as awaiting a result first, and only when the activity is attached.
        SecureLogonFragmentActivity activity = getBaseActivity();
        if (activity != null) {
            activity.setResultPending(true);
        }
        smsLabel = getString(R.string.text_message_sms);
        emailLabel = getString(R.string.email);
        messageView = (TextView) rootView.findViewById(R.id.error_message);

        final SiteKey siteKey = getBaseActivity().getSiteKey();
        String picture = siteKey.SiteImage;
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.site_image);
        final Bitmap decoded = CommonUtils.decodeBitmap(picture);
        imageView.setImageBitmap(decoded);
        TextView securityPhraseView = (TextView) rootView.findViewById(R.id.tv_phrase);
        securityPhraseView.setText(siteKey.Phrase);
        emailEditText = (EditText) rootView.findViewById(R.id.email_edit_text);

        smsSpinner = (Spinner) rootView.findViewById(R.id.sms_spinner_button);

        Bundle args = getArguments();
        // valueOf throws if "OOB_ACTION" is missing or unknown; userInfo must be assigned before
        // populatePhoneSpinner and buildMethodAdapter, which both read it.
        SecureLogonActionType type = SecureLogonActionType.valueOf(args.getString("OOB_ACTION"));
        userInfo = (UserInfo) args.getSerializable("USER_INFO");
        populatePhoneSpinner(smsSpinner);
        phoneView = rootView.findViewById(R.id.phone_view);
        emailView = rootView.findViewById(R.id.email_view);

        confirmationSpinner = (Spinner) rootView.findViewById(R.id.confirmation_spinner_button);
        // The listener reads the labels and panel views, so all of them are assigned above before
        // the adapter and selection are set.
        confirmationSpinner.setOnItemSelectedListener(new ConfirmationMethodSelectedListener(this));
        ArrayAdapter<String> adapter = buildMethodAdapter(userInfo);
        confirmationSpinner.setAdapter(adapter);
        // Example: type OTP_EMAIL for a user with no Email gives getPosition -1, so the first item
        // (SMS) is selected; with an empty adapter nothing is selected.
        int itemPos = -1;
        if (SecureLogonActionType.OOB_SMS == type) {
            itemPos = adapter.getPosition(smsLabel);
        }
        else if (SecureLogonActionType.OTP_EMAIL == type) {
            itemPos = adapter.getPosition(emailLabel);
        }
        if (itemPos < 0 && adapter.getCount() > 0) {
            itemPos = 0;
        }
        if (itemPos >= 0) {
            confirmationSpinner.setSelection(itemPos);
        }
    }

    @Override
    public void onLayoutChange() {
        // Refills the e-mail field from userInfo after every method selection.
        emailEditText.setText(userInfo.Email);
    }
}
