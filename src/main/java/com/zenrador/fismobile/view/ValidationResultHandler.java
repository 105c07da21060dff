/*
 * A success whose message equals "true" in any case starts LogonTask, leaving progress showing for
 * it; any other success message is logged and shown as a server error. A failure is reduced to a
 * numeric code taken from an UnauthorizedException or from a ServerResponse built from the
 * throwable. That code then picks an invalid user id or password message, the locked-account
 * screen, or a generic server error.
 */
package com.zenrador.fismobile.view;

import android.text.TextUtils;

import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.ServerResponse;
import com.zenrador.exception.UnauthorizedException;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

/**
 * Turns a validation response into either a logon or a user-facing error, then hides
 * progress.
 */
class ValidationResultHandler implements Runnable {

    final ValidationCallback owner;
    final RequestResult result;

    ValidationResultHandler(final ValidationCallback cbck, final RequestResult res) {
        owner = cbck;
        result = res;
    }

    @Override
    public void run() {
        if (result.mSuccess) {

            if ("true".equalsIgnoreCase(result.mMessage)) {

                LogonTask authTask = new LogonTask(owner.host);
                authTask.execute();
            }
            else {

                CommonUtils.log(owner.host.tag, "Validation request: server respond " + result.mMessage);
                owner.host.showStringMessage(R.string.server_error);
                owner.host.hideProgress();
            }
        }
        else {

            // The code stays 0 when extraction fails, and the switch maps 0 to the server error
            // message.
            int errCode = 0;
            // Any exception here is swallowed. For example, a null mErrorInfo leaves errCode at 0
            // and gives the generic server error.
            try {
                Throwable ex = result.mErrorInfo.mThrowable;

                if (ex instanceof UnauthorizedException) {
                    errCode = Integer.valueOf(((UnauthorizedException) ex).getCode());
                    // A 500 whose description contains "Invalid User ID" is remapped to 12002, so
                    // it shows the invalid user id message instead of the generic one.
                    if (errCode == 500) {
                        String desc = ((UnauthorizedException) ex).getDescription();
                        if (!TextUtils.isEmpty(desc) && desc.contains("Invalid User ID")) {
                            errCode = 12002;
                        }
                    }
                } else {
                    ServerResponse srvrErr = ServerResponse.create(result.mErrorInfo.mThrowable);
                    errCode = srvrErr.Id;
                }
            } catch (Exception ex) {
            }
            CommonUtils.log(owner.host.tag, "Validation request: error code = " + errCode);

            switch (errCode) {
                case 12002:
                    owner.host.showStringMessage(R.string.invalid_user_id);
                    break;
                case 12003:
                    owner.host.showStringMessage(R.string.invalid_password);
                    break;
                // Both 12010 and 12011 open the locked-account screen rather than showing a
                // message.
                case 12010:
                case 12011:
                    owner.host.getBaseActivity().showLockedAccount();
                    break;
                default:
                    owner.host.showStringMessage(R.string.server_error);
                    break;
            }
            owner.host.hideProgress();
        }
    }
}
