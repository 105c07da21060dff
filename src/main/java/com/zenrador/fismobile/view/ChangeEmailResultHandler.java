/*
 * Runs on the UI thread with the KBA user-info response. Common errors are left to CommonUtils, a
 * success is parsed as UserInfo and passed with the enroll bundle to the KBA questions screen, and
 * other failures are shown as result errors. Progress is hidden on every path.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;

import com.zenrador.data.RequestResult;
import com.zenrador.data.UserInfo;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class ChangeEmailResultHandler implements Runnable {

    final ChangeEmailCallback owner;
    final RequestResult result;

    ChangeEmailResultHandler(final ChangeEmailCallback cbck, final RequestResult res) {
        owner = cbck;
        result = res;
    }

    @Override
    public void run() {

        // Common errors are handled by the helper; progress is still hidden in that case.
        if (CommonUtils.handleCommonError(owner.fragment.getBaseActivity(), result)) {

            owner.fragment.hideProgress();
        }
        else if (result.mSuccess) {

            com.google.gson.Gson gson = CommonUtils.getGson();
            try {
                // Any parse failure, such as a malformed message, shows an internal error and is
                // logged instead of opening the KBA screen.
                UserInfo userInfo = gson.fromJson(result.mMessage, UserInfo.class);
                Bundle params = owner.fragment.createEnrollInfoBundle();
                params.putSerializable("USER_INFO", userInfo);
                owner.fragment.getBaseActivity().showKbaQuestions(params);

            } catch (Exception e) {

                owner.fragment.displayMessage(owner.fragment.getString(R.string.internal_error));
                CommonUtils.logError(owner.fragment.tag, "Error while parsing user info", e);
            }
            // Every branch hides progress so the busy state set in startKbaEnrollment is cleared.
            owner.fragment.hideProgress();
        }
        else {

            // Failures not covered by the common handler show the result's own error.
            owner.fragment.showResultError(result);
            owner.fragment.hideProgress();
        }
    }
}
