/*
 * Handles the reply to a dependant update on the UI thread. It hides progress, then stops if the
 * fragment has no activity or handleResultError returns true. On success it passes the returned
 * data to the activity and shows a toast; otherwise it shows an error message.
 */
package com.zenrador.fismobile.view;

import android.widget.Toast;

import com.zenrador.data.RequestResult;
import com.zenrador.exception.ServerException;
import com.zenrador.util.CommonUtils;

import java.util.Map;

class SaveDependantResultRunnable implements Runnable {

    final RequestResult result;

    final EditDependantFragment fragment;

    SaveDependantResultRunnable(EditDependantFragment fragment, RequestResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
	public void run() {
        fragment.hideProgress();
        ProfileFragmentActivity activity = fragment.getBaseActivity();
        if (activity == null || CommonUtils.handleResultError(activity, result)) {
            return;
        }
        if (result.mSuccess) {
            activity.applyProfileUpdate((Map) result.mAdditionalInfo);
            Toast.makeText(activity, "Dependent saved successfully", Toast.LENGTH_LONG).show();
        } else {
            // A ServerException carries its own message to show; any other failure gets a message
            // built from the whole result.
            if (result.mErrorInfo != null && result.mErrorInfo.mThrowable instanceof ServerException) {
                fragment.showMessage(result.mErrorInfo.mErrorMessage);
            } else {
                fragment.showMessage(CommonUtils.getErrorMessage(result));
            }
        }
    }
}
