/*
 * Collects the confirmation code the user received by SMS or e-mail and sends it for verification.
 * onViewInflated shows the site image and phrase held by the activity and reads the action type
 * and token from the arguments. onContinue trims and URL-encodes the code, then sends a
 * SecureLogonAuthenticateRequest answered through OobAuthCallback. A successful verification calls
 * requestSiteKey, and SiteKeyCallback then opens the password screen. The resend button returns to
 * method selection using the actionType field, so onViewInflated must run before either path.
 */
package com.zenrador.fismobile.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.SiteKey;
import com.zenrador.data.communication.SiteKeyRequest;
import com.zenrador.exception.StatusCodeException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.SecureLogonAuthenticateRequest;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Screen to prompt a user to enter Code (confirmation code for OOB SMS or token for OTP e-mail confirmation).
 */
public class ConfirmationCodeFragment extends SecureLogonFragment {

    private EditText codeEditText;

    /**
     * Set in onViewInflated from the "ACTION" argument; read by sendOobAuthRequest and by
     * ResendClickListener when going back to method selection.
     */
    SecureLogonActionType actionType;

    /**
     * Requests the site key of the current user; a successful response opens the password screen.
     */
    final void requestSiteKey() {
        // Signals the activity before the request goes out; every callback path ends in
        // hideProgress to undo it.
        showProgress();
        // Uses the same encoded username from the application object that the OOB request sends.
        final SiteKeyRequest request = new SiteKeyRequest(FisApplication.getInstance().getEncodedUsername());
        siteKeyCallback = new SiteKeyCallback(this);
        sendRequest(request, siteKeyCallback);
    }


    /**
     * For OOB authentication, send verification code.
     *
     * @param verificationCode code to authenticate
     */
    private void sendOobAuthRequest(String verificationCode) {
        String encodedId = FisApplication.getInstance().getEncodedUsername();
        // Guard: an empty username or code shows a message and hides the keyboard and progress
        // without sending anything.
        if (TextUtils.isEmpty(encodedId) || TextUtils.isEmpty(verificationCode)) {
            getBaseActivity().hideKeyboard();
            showStringMessage(R.string.enter_non_empty_id);
            hideProgress();
            return;
        }
        showProgress();
        try {
            oobCallback = new OobAuthCallback(this);
            // True only for OOB_SMS; passed as the third constructor argument, so OTP_EMAIL and
            // any other type send false.
            boolean asIs = SecureLogonActionType.OOB_SMS == actionType;
            final SecureLogonAuthenticateRequest request = new SecureLogonAuthenticateRequest(encodedId, verificationCode, asIs);
            sendRequest(request, oobCallback);
        }
        catch (Exception e) {
            com.zenrador.util.CommonUtils.logException(tag, "Error while sending OobAuthRequest", e);
            hideProgress();
            showInternalError();
        }
    }

    /**
     * Each request stores a new callback here, replacing the previous one.
     */
    private OobAuthCallback oobCallback;

    private SiteKeyCallback siteKeyCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.hr_login_confirmation_code;
    }

    @Override
    protected void onContinue() {

        hideMessage();

        // Example: input " 12 34 " is trimmed to "12 34" and URL-encoded to "12+34" before
        // sending.
        String code = CommonUtils.getText(codeEditText, "").trim();
        try {
            code = URLEncoder.encode(code, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // On this path the trimmed, unencoded code is kept and still checked below.
            CommonUtils.logError(tag, "Error while encoding the token " + code);
        }
        // Encoding an empty string gives an empty string, so whitespace-only input ends here with
        // a message instead of a request.
        if (TextUtils.isEmpty(code)) {
            displayMessage(getString(R.string.enter_non_empty_confirmation_code));
        }
        else {
            sendOobAuthRequest(code);
        }

    }

    @Override
    protected void onViewInflated(View rootView, LayoutInflater inflater) {
        messageView = (TextView) rootView.findViewById(R.id.error_message);
        codeEditText = (EditText) rootView.findViewById(R.id.confirmation_code_edit_text);
        SiteKey siteKey = getBaseActivity().getSiteKey();
        ImageView imageView = (ImageView) rootView.findViewById(R.id.site_image);
        // The activity must already hold a site key; its image and phrase are shown before the
        // code is typed.
        Bitmap decoded = CommonUtils.decodeBitmap(siteKey.SiteImage);
        imageView.setImageBitmap(decoded);

        TextView securityPhraseView = (TextView) rootView.findViewById(R.id.tv_phrase);
        securityPhraseView.setText(siteKey.Phrase);
        Bundle args = getArguments();
        // Enum valueOf throws if "ACTION" is missing or names no constant.
        actionType = SecureLogonActionType.valueOf(args.getString("ACTION"));
        final View resendBtn = rootView.findViewById(R.id.resend);
        resendBtn.setOnClickListener(new ResendClickListener(this));
        String code = args.getString("TOKEN");
        // In dev mode the token passed in the arguments pre-fills the field; for OOB_SMS a token
        // of "200" is replaced by an explanatory debug text.
        if (ConfigConstants.devModeEnabled) {

            if (actionType == SecureLogonActionType.OOB_SMS && "200".equals(code)) {
                codeEditText.setText("Debug: for OOB SMS the response always \"200\"");
            }
            else {
                codeEditText.setText(code);
            }

        }

    }

    @Override
    protected void showResultError(RequestResult result) {
        // A StatusCodeException is shown as an invalid code message; every other error goes to the
        // superclass handling.
        if (result.mErrorInfo != null && result.mErrorInfo.mThrowable instanceof StatusCodeException) {
            displayMessage(getString(R.string.code_not_valid));
        }
        else {
            super.showResultError(result);
        }
    }
}
