/*
 * Runs the registration request off the UI thread and routes its outcome on the UI thread. The
 * background step stores any thrown error instead of rethrowing it, and handleResult reads that
 * stored error together with the result. A duplicate-user server reply switches to a password
 * validation request. A status 0 reply finishes enrollment. Any other status offers a retry that
 * rebuilds the request from the form.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;

import com.zenrador.data.ErrorInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.communication.CreateUserRequest;
import com.zenrador.data.communication.CreateUserResponse;
import com.zenrador.data.communication.ServerResponse;
import com.zenrador.transport.EnrollRequestData;
import com.zenrador.transport.RegisterUserRequest;
import com.zenrador.transport.ValidateUserRequest;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class CreateUserTask extends AsyncTask<CreateUserRequest, Void, RequestResult> {
    /**
     * CreateUserRetryCallback reads this fragment to build its new task.
     */
    final RegisterUnPwdFragment fragment;

    /**
     * Written on the background thread in executeCreateUser and read in handleResult; when it is
     * set, the returned result is null.
     */
    private Throwable error;


    CreateUserTask(RegisterUnPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.showProgress();
    }

    @Override
    protected RequestResult doInBackground(CreateUserRequest... params) {
        return executeCreateUser(params);
    }


    @Override
    protected void onPostExecute(RequestResult result) {
        handleResult(result);
    }

    /**
     * Only params[0] is used. An exception while building or executing the request leaves result
     * null and records the throwable.
     */
    protected RequestResult executeCreateUser(CreateUserRequest[] params) {
        RequestResult result = null;
        try {
            RegisterUserRequest request = new RegisterUserRequest(params[0]);
            result = request.executeRequest();
        } catch (Throwable throwable) {
            error = throwable;
        }
        return result;
    }

    protected void handleResult(RequestResult result) {
        boolean networkError = error != null;
        boolean duplicateUser;
        // The duplicate-user check runs only when the request finished without a thrown error but
        // reports failure. When networkError is true, the short-circuit keeps result, which is
        // null then, from being read.
        if (!(!networkError && !result.mSuccess)) {
            duplicateUser = false;
        } else {
            duplicateUser = isDuplicateUser(result.mErrorInfo);
        }

        if (duplicateUser) {
            // Stored on the fragment, so the fragment holds the same callback that sendRequest
            // receives.
            fragment.retryCallback = new ValidationCallback(fragment);
            fragment.sendRequest(new ValidateUserRequest(fragment.passwordEditText.getText()), fragment.retryCallback);
        } else {
            // Progress is hidden only on this branch; on the duplicate branch it stays shown while
            // validation runs.
            fragment.hideProgress();
            // A true return from handleRequestError ends handling. Otherwise result.mMessage is
            // parsed as CreateUserResponse JSON.
            if (fragment.handleRequestError(error, result)) {
                return;
            }
            CreateUserResponse createResponse = CommonUtils.getGson().fromJson(result.mMessage, CreateUserResponse.class);
            // On status 0, the response's ActionName becomes the enrollment's secure logon action
            // type before enrollment completes.
            if (createResponse.Status == 0) {
                if (fragment.enrollRequest == null) {
                    fragment.enrollRequest = new EnrollRequestData();
                }
                fragment.enrollRequest.secureLogonActionType = SecureLogonActionType.fromInt(createResponse.Response.ActionName);
                fragment.finishEnrollment();
            } else {
                // The retry gets this task only so it can reach the fragment; it starts a fresh
                // task.
                CreateUserRetryCallback retry = new CreateUserRetryCallback(this);
                fragment.showErrorWithCallback(fragment.getString(R.string.internal_server_error), retry);
                CommonUtils.logError(fragment.tag, "enroll request status != OK " + result.mMessage);
            }

        }
    }


    /**
     * Tries to parse the error throwable as a ServerResponse and returns true only when its Id
     * equals 12046. A null error info, a null throwable or a parse exception yields false.
     */
    private boolean isDuplicateUser(ErrorInfo errorInfo) {
        if (errorInfo != null && errorInfo.mThrowable != null) {
            try {
                ServerResponse errorResponse = ServerResponse.create(errorInfo.mThrowable);
                return errorResponse.Id == 12046;
            } catch (Exception e) {
                //not the server error
            }
        }
        return false;
    }
}
