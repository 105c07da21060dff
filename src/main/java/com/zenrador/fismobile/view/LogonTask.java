/*
 * Checks the entered username with a secure logon analysis off the UI thread, then decides on the
 * UI thread whether registration may go on. A thrown error is kept in the error field and passed
 * with the result to processRequestError, together with a retry callback. Action 6 and action code
 * NONE stop the flow with an error message and clear the online id. Every other response records
 * the email as the online id and sends a site key request whose callback remembers the action
 * name.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;
import android.provider.Settings;

import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.SiteKeyRequest;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.LogonResponseData;
import com.zenrador.transport.SecureLogonAnalyzeRequest;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

public class LogonTask extends AsyncTask<Void, Void, RequestResult> {
    final RegisterUnPwdFragment fragment;

    /**
     * Set on the background thread when the request throws; handleResult reads it after
     * onPostExecute.
     */
    private Throwable error;


    protected LogonTask(RegisterUnPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.showProgress();
    }

    @Override
    protected RequestResult doInBackground(Void... params) {
        return executeLogon(params);
    }


    @Override
    protected void onPostExecute(RequestResult logonResult) {
        handleResult(logonResult);
    }

    /**
     * The device id lookup happens before the try, so only errors from building or executing the
     * request are captured into error.
     */
    protected RequestResult executeLogon(Void[] params) {
        RequestResult result = null;
        String androidID = Settings.Secure.getString(fragment.getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        try {
            SecureLogonAnalyzeRequest request = new SecureLogonAnalyzeRequest(fragment.usernameEditText.getText(), androidID, true);
            result = request.executeRequest();
        } catch (Throwable throwable) {
            error = throwable;
        }
        return result;
    }

    protected void handleResult(RequestResult logonResult) {
        // A new retry handler is made for each result. When processRequestError returns true, the
        // error has been handled and progress is hidden here.
        LogonRetryCallback retryHandler = new LogonRetryCallback(this);
        if (fragment.processRequestError(error, logonResult, retryHandler)) {
            fragment.hideProgress();
            return;
        }

        // use the json response information to continue enroll flow as needed
        LogonResponseData logonResponse = CommonUtils.getGson().fromJson(logonResult.mMessage, LogonResponseData.class);
        handleLogonResponse(logonResponse);
    }


    private void handleLogonResponse(LogonResponseData logonResponse) {
        int secureLogonActionType = logonResponse.ActionName;
        // ActionName 6 is treated as a blocked user: the online id is cleared and the blocked
        // message is shown.
        if (secureLogonActionType == 6) {
            fragment.getBaseActivity().setOnlineId((String) null);
            fragment.showErrorMessage2(fragment.getString(R.string.e_user_blocked));
            fragment.hideProgress();
        } else if ("NONE".equalsIgnoreCase(logonResponse.ActionCode)) {
            fragment.getBaseActivity().setOnlineId((String) null);
            fragment.showErrorMessage2(fragment.getString(R.string.e_user_exists));
            fragment.hideProgress();
        } else {
            // Progress stays shown until the site key reply is handled.
            fragment.showProgress();

            fragment.getBaseActivity().setOnlineId(fragment.emailEditText.getText());

            // The site key request uses the application's encoded username, not the text fields.
            SiteKeyRequest req = new SiteKeyRequest(FisApplication.getInstance().getEncodedUsername());
            // The callback carries ActionName, so a later site key failure with code 500 and
            // module ESA can still finish enrollment with it.
            fragment.siteKeyCallback = new RegisterSiteKeyCallback(fragment, logonResponse.ActionName);
            fragment.sendRequest(req, fragment.siteKeyCallback);
        }
    }



}
