/*
 * Loads the user's info off the UI thread for the confirmation-method screen. The info goes to
 * applyUserInfo to build the phone list, and then the email or phone input is refreshed. Errors go
 * to processRequestError with a retry that runs a new task.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;

import com.zenrador.data.RequestResult;
import com.zenrador.data.UserInfo;
import com.zenrador.transport.UserInfoRequest;
import com.zenrador.util.CommonUtils;

public class LoadUserInfoTask extends AsyncTask<Void, Void, RequestResult> {

    final RegisterConfirmationMethodFragment fragment;

    private Throwable error;

    protected LoadUserInfoTask(final RegisterConfirmationMethodFragment f) {
        super();
        fragment = f;
    }

    @Override
    protected RequestResult doInBackground(Void... params) {
        return fetchUserInfo(params);
    }

    protected RequestResult fetchUserInfo(Void... params) {
        RequestResult result = null;

        UserInfoRequest task = new UserInfoRequest(fragment.enrollRequest.getEncodedUserId());

        try {
            result = task.executeRequest();
        } catch (Throwable e) {
            // A caught error leaves the result null; handleResult reports it through
            // processRequestError.
            error = e;
        }
        return result;
    }

    protected void handleResult(RequestResult result) {
        fragment.hideProgress();

        LoadUserInfoRetryCallback retry = new LoadUserInfoRetryCallback(this);
        if (!fragment.processRequestError(error, result, retry)) {
            com.google.gson.Gson gson = CommonUtils.getGson();
            UserInfo userInfo = gson.fromJson(result.mMessage, UserInfo.class);
            // The phone list must be set before updateConfirmationInput, which shows the phone
            // spinner only when that list is non-empty.
            fragment.applyUserInfo(userInfo);

            fragment.updateConfirmationInput();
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
