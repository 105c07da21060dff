/*
 * Handles a dependant-details request result. CommonUtils gets the first chance to handle common
 * errors. Otherwise, a successful result with a non-empty message is parsed as DependantDetails
 * and shown together with the callback's profile, and any other result shows an error dialog.
 * Progress is hidden on each of the three paths.
 */
package com.zenrador.fismobile.view;

import android.text.TextUtils;

import com.zenrador.data.DependantDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class ResultReporter implements Runnable {
    final ProfileRequestCallback owner;
    final RequestResult result;

    ResultReporter(ProfileRequestCallback callback, RequestResult requestResult) {
        owner = callback;
        result = requestResult;
    }

    @Override
    public void run() {
        if (CommonUtils.handleCommonError(owner.activity, result)) {
            owner.activity.hideProgress();
        } else if (result.mSuccess && (!TextUtils.isEmpty(result.mMessage))) {
            // The message body is parsed as DependantDetails through the activity's gson.fromJson.
            DependantDetails details = owner.activity.gson.fromJson(
                    result.mMessage, DependantDetails.class);
            owner.activity.showDependants(details, owner.profile);
            owner.activity.hideProgress();
        } else {
            owner.activity.showErrorDialog(CommonUtils.getErrorMessage(result));
            owner.activity.hideProgress();
        }
    }
}
