/*
 * Base for enrollment form fragments hosted by a RegisterFragmentActivity. Enrollment data passes
 * between fragments as a serialized EnrollRequestData under the key "enrollInfo":
 * createEnrollInfoBundle writes it and loadEnrollInfo reads it back from the arguments. Request
 * failures flow from getRequestErrorMessage into processRequestError, which chooses a dialog, a
 * message or the locked-account screen by the StatusCodeException behind the failure.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;

import com.zenrador.data.RequestResult;
import com.zenrador.exception.StatusCodeException;
import com.zenrador.transport.EnrollRequestData;
import com.zenrador.util.Callback;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

public abstract class RegisterFragment extends FormFragment<RegisterFragmentActivity> 
{
    protected EnrollRequestData enrollRequest;
    /**
     * A null callback gives the plain error dialog; otherwise the message goes to the retry
     * dialog, rendered as HTML when it is HTML.
     */
    void showErrorWithCallback(String errorMessage, Callback callback) 
    {
        if (callback == null)
        {
            showMessage(errorMessage);
        }
        else
        {
            showHtmlDialog(errorMessage, callback);
        }
    }
    
    @Override
    protected void onCancel ()
    {
        RegisterFragmentActivity activity = getBaseActivity();
        if (activity != null)
        {
            activity.showCancelAlert();
        }
    }
    
    protected  Bundle createEnrollInfoBundle() 
    {
        Bundle params = new Bundle();
        params.putSerializable("enrollInfo", enrollRequest);
        return params;
    }

    protected void loadEnrollInfo ()
    {
        // Needs arguments holding "enrollInfo"; if the fragment has no arguments, getArguments()
        // returns null and this throws.
        this.enrollRequest = (EnrollRequestData)getArguments().getSerializable("enrollInfo");
    }

    /**
     * Handles request error without a dialog callback.
     * @param error
     * @param result
     * @return true if it handled some error. false otherwise.
     */
    protected boolean handleRequestError(Throwable error, RequestResult result)
    {
        return processRequestError(error, result, null);
    }

    /**
     * Handles request error by showing error dialog.
     * The callback is used to close dialog if specified.
     * 
     * @param error is request exception.
     * @param result is error result info.
     * @return true if it handled some error. false otherwise.
     */
    protected boolean processRequestError(Throwable error, RequestResult result, Callback callback) 
    {
        // The result is true exactly when getRequestErrorMessage found a message, whichever
        // display branch then runs.
        boolean found = false;
        String errorMessage = getRequestErrorMessage(error, result);
        
        if (errorMessage != null)
        {
            found = true;
            RegisterFragmentActivity activity = getBaseActivity();
            // An explicit error wins; only when it is null is the throwable stored in the result's
            // error info classified.
            Throwable source = error == null && result.mErrorInfo != null ? result.mErrorInfo.mThrowable : error;
            if (source instanceof StatusCodeException && activity != null)
            {
                StatusCodeException e = (StatusCodeException) source;
                // The checks run in this order, so an exception that is both expired and a server
                // error gets the session-expired dialog.
                if (e.isExpired () )
                {
                    activity.showErrorDialog(R.string.session_expired_description);
                }
                else if (e.isServerError())
                {
                    showMessage(errorMessage);
                }
                else if (e.isCode12010())
                {
                    // Opens LockedAccountActivity without a cause extra and finishes this
                    // activity.
                    getBaseActivity().showLockedAccount();
                }
                else
                {
                    showErrorWithCallback (errorMessage, callback);
                }
            }
            else
            {
                showErrorWithCallback (errorMessage, callback);
            }
        }
        return found;
    }
    
    protected String getRequestErrorMessage(Throwable error, RequestResult result)
    {
        String message = null;
    
        // A non-null error takes priority. A successful result with no error gives null, so
        // nothing is shown. When error is null, result must not be null.
        if (error != null)
        {
            message = CommonUtils.getErrorMessage (error);
        }
        else if (!result.mSuccess)
        {
            message = CommonUtils.getErrorMessage (result);
        }
        return message;
    }
}
