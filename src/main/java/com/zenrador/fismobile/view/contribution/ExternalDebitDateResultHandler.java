/*
 * Applies the withdrawal date result on the UI thread. Progress is hidden, and nothing else
 * happens if the failure handler took the result. Otherwise success enables the button and stores
 * the date, failure shows the error and disables the button, and the details are redrawn in both
 * cases.
 */
package com.zenrador.fismobile.view.contribution;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

class ExternalDebitDateResultHandler implements Runnable {
    final ExternalDebitDateCallback callback;
    final RequestResult result;

    ExternalDebitDateResultHandler(ExternalDebitDateCallback callback, RequestResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.fragment.hideProgress();
        if (!CommonUtils.handleRequestFailure(callback.fragment.getBaseActivity(), result)) {
            if (result.mSuccess) {
                UiUtils.setEnabledTinted(callback.fragment.editButton, true);

                // Gson parses the message as a JSON string, so a quoted value comes out without
                // its quotes.
                callback.fragment.contribution.setExternalAccountDebitDte(CommonUtils.getGson().fromJson(result.mMessage, String.class));
            } else {
                if (result.mErrorInfo == null) {
                    callback.fragment.showStringMessage(R.string.server_error);
                } else {
                    callback.fragment.showMessage(result.mErrorInfo.mErrorMessage);
                }
                UiUtils.setEnabledTinted(callback.fragment.editButton, false);
            }
            callback.fragment.refreshDetails();
        }
    }
}
