/*
 * Handles the reply to a confirmation code request. On success it opens the code entry screen with
 * the returned token, and every branch hides progress.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.util.CommonUtils;

class SendCodeResponseRunnable implements Runnable {
    final SendCodeCallback sendCodeCallback;
    final RequestResult result;

    SendCodeResponseRunnable(SendCodeCallback sendCodeCallback1, RequestResult result) {
        sendCodeCallback = sendCodeCallback1;
        this.result = result;
    }

    public void run() {
        boolean containsResult = CommonUtils.handleEmptyResult(sendCodeCallback.fragment.getBaseActivity(), result);
        if (containsResult)
            sendCodeCallback.fragment.hideProgress();
        else if (!result.mSuccess) {
            sendCodeCallback.fragment.showResultError(result);
            sendCodeCallback.fragment.hideProgress();
        }
        else {
            try {
                // All double quotes are removed, so a body of "\"abc\"" yields the token abc.
                String token = result.mMessage.replaceAll("\"", "");
                // Other action types only hide progress without navigating.
                if (SecureLogonActionType.OTP_EMAIL == sendCodeCallback.actionType || SecureLogonActionType.OOB_SMS == sendCodeCallback.actionType) {
                    // mAdditionalInfo is cast to String; a value of another type throws here and
                    // is reported as an internal error by the catch below.
                    sendCodeCallback.fragment.getBaseActivity().showEnterConfirmation(token, sendCodeCallback.fragment.userInfo, sendCodeCallback.actionType, (String) result.mAdditionalInfo);
                }
                sendCodeCallback.fragment.hideProgress();
            }
            catch (Exception ex) {
                sendCodeCallback.fragment.showInternalError();
                sendCodeCallback.fragment.hideProgress();
            }
        }
    }
}
