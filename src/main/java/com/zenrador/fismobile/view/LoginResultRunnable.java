/*
 * Processes the issuer-challenge response on the UI thread. Request errors only clear progress. A
 * failed reply offers a retry that calls sendLogin again, and a successful one goes to
 * handleSiteKeyResult.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class LoginResultRunnable implements Runnable {
    final LoginResponseListener listener;
    final RequestResult result;

    LoginResultRunnable(LoginResponseListener loginResponseListener, RequestResult result2) {
        listener = loginResponseListener;
        result = result2;
    }

    public void run() {
        if (CommonUtils.checkRequestError(listener.fragment.getBaseActivity(), result)) {
            listener.fragment.hideProgress();
        } else if (!result.mSuccess) {
            String errorMessage = listener.fragment.getErrorMessage(result);
            // The retry callback resends the same login request through LoginRetryCallback.
            listener.fragment.showRetryDialog(errorMessage, new LoginRetryCallback(this));
            listener.fragment.hideProgress();
        } else {
            try {
                listener.fragment.handleSiteKeyResult(result);
            } catch (Exception ex) {
                listener.fragment.showInternalError();
                // On failure the fragment shows the inline internal error, and
                // showErrorDialogAndFinish is also shown with the same text.
                listener.fragment.getBaseActivity().showErrorDialogAndFinish(listener.fragment.getString(R.string.internal_error));
            } finally {
                // This runs on both the success and error paths, on top of any hideProgress done inside
                // the handler.
                listener.fragment.hideProgress();
            }
        }
    }
}
