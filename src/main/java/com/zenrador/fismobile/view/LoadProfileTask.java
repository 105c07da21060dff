/*
 * Fetches the user's profile off the UI thread for ChangeEmailFragment and fills its name and
 * email views. Progress is shown before the request and hidden when it returns. A thrown error or
 * a failed result goes to the fragment's processRequestError together with a retry that reruns the
 * load in a new task.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenrador.data.RequestResult;
import com.zenrador.data.UserInfo;
import com.zenrador.transport.UserInfoRequest;
import com.zenrador.util.CommonUtils;

public class LoadProfileTask extends AsyncTask<Void, Void, RequestResult> {

    final ChangeEmailFragment fragment;

    /**
     * Written on the background thread and read in handleResult; AsyncTask makes writes in
     * doInBackground visible to onPostExecute.
     */
    private Throwable error;

    protected LoadProfileTask(final ChangeEmailFragment f) {
        super();
        fragment = f;
    }

    @Override
    protected RequestResult doInBackground(Void... params) {
        return fetchProfile(params);
    }

    protected RequestResult fetchProfile(Void... params) {
        RequestResult result = null;

        UserInfoRequest task = new UserInfoRequest(fragment.enrollRequest.getEncodedUserId());

        try {
            // Any Throwable is captured rather than thrown, which leaves the result null, so the
            // error reaches the UI-thread handler.
            result = task.executeRequest();
        } catch (Throwable e) {
            error = e;
        }
        return result;
    }

    protected void handleResult(RequestResult result) {
        // Progress is hidden before the error check so it is cleared whether the load succeeded or
        // not.
        fragment.hideProgress();

        LoadProfileRetryCallback retry = new LoadProfileRetryCallback(this);
        if (!fragment.processRequestError(error, result, retry)) {
            com.google.gson.Gson gson = CommonUtils.getGson();
            UserInfo userInfo = gson.fromJson(result.mMessage, UserInfo.class);

            fragment.firstNameText.setText(userInfo.FirstName);
            fragment.lastNameText.setText(userInfo.LastName);
            if(TextUtils.isEmpty(userInfo.Email)) {
                // no email on the profile: prefill with the online id
                fragment.emailEditText.setText(fragment.getBaseActivity().getOnlineId());
            }
            else {
                fragment.emailEditText.setText(userInfo.Email);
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
