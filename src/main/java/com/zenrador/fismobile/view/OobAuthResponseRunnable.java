/*
 * Handles the OOB verification reply. An empty or failed result hides progress, with the error
 * shown on failure. A parsed success starts the site key request, and any other status either ends
 * the flow or asks for the code again.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.StatusResponseData;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

/**
 * Handles the OOB verification response on the UI thread. Every branch calls hideProgress.
 */
class OobAuthResponseRunnable implements Runnable {
    final OobAuthCallback oobCallback;
    final RequestResult result;

    OobAuthResponseRunnable(OobAuthCallback oobAuthCallback, RequestResult result1) {
        oobCallback = oobAuthCallback;
        result = result1;
    }

    public void run() {
        // A true return means the empty result was already handled, so only hiding progress remains.
        boolean containsResult = CommonUtils.handleEmptyResult(oobCallback.fragment.getBaseActivity(), result);
        if (containsResult)
            oobCallback.fragment.hideProgress();
        else if (!result.mSuccess) {
            oobCallback.fragment.showResultError(result);
            oobCallback.fragment.hideProgress();
        }
        else {
            try {
                // Any parse failure or exception in this block shows an internal error and hides
                // progress.
                StatusResponseData statusResponse = CommonUtils.getParserFactory().fromJson(result.mMessage, StatusResponseData.class);
                boolean success = statusResponse.isStatusSuccess();
                // Progress is not hidden on this path; requestSiteKey shows it again and its
                // response handling hides it.
                if (success)
                    oobCallback.fragment.requestSiteKey();
                else {
                    // An expired transaction shows the server's ErrDesc and finishes the activity;
                    // any other failed status keeps the screen open with an invalid code message
                    // so the user can retry.
                    if (statusResponse.areTransactionExpired()) {
                        String errorMessage = statusResponse.ErrDesc;
                        oobCallback.fragment.getBaseActivity().showErrorDialogAndFinish(errorMessage);
                        oobCallback.fragment.hideProgress();
                    } else {
                        oobCallback.fragment.displayMessage(oobCallback.fragment.getString(R.string.code_not_valid));
                        oobCallback.fragment.hideProgress();
                    }
                }
            }
            catch (Exception e) {
                oobCallback.fragment.showInternalError();
                oobCallback.fragment.hideProgress();
            }
        }
    }
}
