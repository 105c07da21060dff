/*
 * Asks the server, off the UI thread, to send a confirmation code by the chosen method, to the
 * selected phone for SMS. On success it opens the code-entry screen. In dev mode with email OTP,
 * the returned message, stripped of double quotes, is passed along as secretCode so that screen
 * can prefill it. A thrown error or failed response is reported by the fragment or shown as an
 * internal error.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;
import android.os.Bundle;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.transport.SecureLogonActionRequest;
import com.zenefits.fismobile.R;

public class SendConfirmationCodeTask extends AsyncTask<Void, Void, RequestResult> {

    final RegisterConfirmationMethodFragment fragment;

    private Throwable error;

    protected SendConfirmationCodeTask(final RegisterConfirmationMethodFragment f) {
        super();
        fragment = f;
    }

    @Override
    protected RequestResult doInBackground(Void... params) {
        return sendCode(params);
    }

    private boolean isSuccess(final RequestResult result) {
        return result.mSuccess;
    }

    protected RequestResult sendCode(Void... params) {

        RequestResult result = null;

        SecureLogonActionRequest task = new SecureLogonActionRequest(fragment.enrollRequest.getEncodedUserId(),
                fragment.enrollRequest.secureLogonActionType, fragment.enrollRequest.phoneNumber);
        try {
            result = task.executeRequest();
        } catch (Throwable e) {

            // The throwable is kept for handleResult, which runs on the UI thread with a null
            // result.
            error = e;
        }
        return result;
    }

    protected void handleResult(RequestResult result) {
        fragment.hideProgress();
        // handleRequestError gets the first chance at the error; the success check below runs only
        // when it returns false.
        if (!fragment.handleRequestError(error, result)) {
            if (isSuccess(result)) {

                Bundle rtnParam = fragment.createEnrollInfoBundle();
                if (ConfigConstants.devModeEnabled
                        && result.mMessage != null
                        && SecureLogonActionType.OTP_EMAIL.equals(fragment.enrollRequest.secureLogonActionType)) {
                    // Every double quote is removed, so a JSON string message "ab12" becomes ab12.
                    final String secretCode = result.mMessage.replace("\"", "");
                    rtnParam.putString("secretCode", secretCode);
                }
                fragment.getBaseActivity().showConfirmationCode(rtnParam);
            } else {
                fragment.showMessage(fragment.getString(R.string.internal_error));
            }
        }
    }

    @Override
    protected void onPostExecute(RequestResult result) {

        handleResult(result);
    }

    @Override
    protected void onPreExecute() {

        fragment.showProgress();
    }
}
