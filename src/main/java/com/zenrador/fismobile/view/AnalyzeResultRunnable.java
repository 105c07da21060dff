/*
 * Handles the analyze response on the UI thread in three tiers: an error reported by
 * checkRequestError, a reply with mSuccess false, and a successful reply handed to the fragment.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class AnalyzeResultRunnable implements Runnable {
    final AnalyzeResponseListener listener;
    final RequestResult result;

    AnalyzeResultRunnable(AnalyzeResponseListener analyzeResponseListener, RequestResult result2) {
        listener = analyzeResponseListener;
        result = result2;
    }

    public void run() {
        // When checkRequestError returns true, nothing else is shown here and only the progress
        // indicator is cleared.
        if (CommonUtils.checkRequestError(listener.fragment.getBaseActivity(), result)) {
            listener.fragment.hideProgress();
        } else if (!result.mSuccess) {
            listener.fragment.showResultError(result);
            listener.fragment.hideProgress();
        } else {
            // Any exception from parsing or routing the reply becomes a generic internal error,
            // and progress is hidden because handleAnalyzeResult did not finish.
            try {
                listener.fragment.handleAnalyzeResult(result, listener.onlineId);
            } catch (Exception ex) {
                listener.fragment.showInternalError();
                listener.fragment.hideProgress();
            }
        }
    }
}
