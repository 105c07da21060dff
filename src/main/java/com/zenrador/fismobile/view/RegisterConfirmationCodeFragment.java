/*
 * Screen where the user enters the confirmation code they received. Continue rejects an empty
 * trimmed code and otherwise starts SubmitConfirmationCodeTask. The resend button returns to
 * method selection. In dev mode with email OTP, the code that SendConfirmationCodeTask passed
 * under secretCode is prefilled.
 */
package com.zenrador.fismobile.view;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.SecureLogonActionType;
import com.zenefits.fismobile.R;

public class RegisterConfirmationCodeFragment extends RegisterFragment {

    /**
     * Package-private so SubmitConfirmationCodeTask can read the code and show inline errors.
     */
    EditText codeEditText;
    TextView errorMessage;
    private View resendButton;

    @Override
    protected int getLayoutId() {
        return R.layout.register_confirmation_code;
    }

    @Override
    protected void onViewInflated(View view, LayoutInflater inflater) {
        RegisterFragmentActivity activity = getBaseActivity();
        if (activity != null)
            activity.setResultPending(true);

        codeEditText = (EditText) view.findViewById(R.id.confirmation_code_edit_text);
        resendButton = view.findViewById(R.id.resend_confirmation_code);
        errorMessage = (TextView)view.findViewById(R.id.error_message);

        resendButton.setOnClickListener(new ResendCodeClickListener(this));
        this.loadEnrollInfo();

        if (ConfigConstants.devModeEnabled && SecureLogonActionType.OTP_EMAIL.equals(enrollRequest.secureLogonActionType)) {
            final String code;
            // getString with a default needs API 12. On older versions a missing key yields null,
            // which setText shows as empty text.
            if (Build.VERSION.SDK_INT >= 12) {
                code = getArguments().getString("secretCode", "");
            } else {
                code = getArguments().getString("secretCode");
            }
            codeEditText.setText(code);
        }
    }

    @Override
    protected void onContinue() {

        String code = codeEditText.getText().toString().trim();
        if(TextUtils.isEmpty(code)) {
            String s = getString(R.string.confirmation_code);
            String m = getString(R.string.please_enter_valid, s);
            showMessage(m);
        }
        else {
            SubmitConfirmationCodeTask authTask = new SubmitConfirmationCodeTask(this);
            authTask.execute();
        }
    }
}
