/*
 * Handles the user-info reply on the UI thread and chooses the next step from the action type
 * stored in ActionResponseListener. The reply JSON is parsed into UserInfo. OOB_SMS and OTP_EMAIL
 * go to the confirmation chooser, and KBA goes to the knowledge questions with the user info in a
 * Bundle.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;

import com.zenrador.data.RequestResult;
import com.zenrador.data.UserInfo;
import com.zenrador.util.CommonUtils;
import com.google.gson.Gson;
import com.zenefits.fismobile.R;

class UserInfoResultRunnable implements Runnable {
    final ActionResponseListener listener;
    final RequestResult result;

    UserInfoResultRunnable(ActionResponseListener actionResponseListener, RequestResult result2) {
        listener = actionResponseListener;
        result = result2;
    }

    public void run() {
        if (CommonUtils.checkRequestError(listener.fragment.getBaseActivity(), result)) {
            listener.fragment.hideProgress();
        } else if (!result.mSuccess) {
            listener.fragment.showResultError(result);
            listener.fragment.hideProgress();
        } else {
            Gson gson = CommonUtils.getGson();
            // Declared outside the try so it stays in scope for the switch. A parse failure shows
            // an internal error, hides progress and returns early, so the switch only runs after a
            // successful parse.
            UserInfo userInfo = null;
            try {
                userInfo = gson.fromJson(result.mMessage, UserInfo.class);
            } catch (Exception ex) {
                listener.fragment.displayMessage(listener.fragment.getString(R.string.internal_error));
                CommonUtils.logError(listener.fragment.tag, "Error while parsing user info", ex);
                listener.fragment.hideProgress();
                return;
            }
            // A null actionType would throw NullPointerException here, since this is a switch over
            // an enum.
            switch (listener.actionType) {
                case OOB_SMS:
                case OTP_EMAIL:
                    listener.fragment.getBaseActivity().showSelectConfirmation(userInfo, listener.actionType);
                    break;
                case KBA:
                    Bundle paramBundle = new Bundle();
                    paramBundle.putSerializable("USER_INFO", userInfo);
                    listener.fragment.getBaseActivity().showKbaQuestions(paramBundle);
                    break;
                // Types not handled here show an internal error and log a warning.
                default:
                    listener.fragment.displayMessage(listener.fragment.getString(R.string.internal_error));
                    CommonUtils.logWarning(listener.fragment.tag, "Unknown action type");
                    listener.fragment.hideProgress();
                    break;
            }
            // Runs after every case of the switch, so the success paths hide progress here.
            listener.fragment.hideProgress();
        }
    }
}
