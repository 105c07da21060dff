/*
 * Handles a site key reply for the registration fragment. A failed reply is sorted by its
 * throwable. An UnauthorizedException with code 500 and module ESA finishes enrollment with the
 * logon action name. Other 500 codes show an invalid password message, and anything else shows a
 * server error. A successful reply fills the enrollment data with the site image and phrase, then
 * opens the questions screen.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.SiteKey;
import com.zenrador.data.communication.FakeUserSelectImage;
import com.zenrador.exception.UnauthorizedException;
import com.zenrador.transport.EnrollRequestData;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class RegisterSiteKeyResultHandler implements Runnable {
    final RegisterSiteKeyCallback owner;

    final RequestResult result;

    RegisterSiteKeyResultHandler(RegisterSiteKeyCallback owner, RequestResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Built up front but used only when handling a successful reply throws; its run repeats
        // the whole continue flow.
        ValidationRetryCallback retryCallback = new ValidationRetryCallback(this);
        if (!result.mSuccess) {
            Throwable throwable = null;
            // If mErrorInfo is null, the exception raised here becomes the throwable. It is not an
            // UnauthorizedException, so it leads to the server error branch.
            try {
                throwable = result.mErrorInfo.mThrowable;
            } catch (Exception e) {
                throwable = e;
            }
            // Failures other than UnauthorizedException show a server error and hide progress.
            if ((throwable instanceof UnauthorizedException)) {
                UnauthorizedException ex = (UnauthorizedException) throwable;
                // Code and module are compared case-insensitively; for example, code 500 with
                // module esa still finishes enrollment.
                if ("500".equalsIgnoreCase(((UnauthorizedException) throwable).getCode())) {
                    if ("ESA".equalsIgnoreCase(ex.getModule())) {
                        if (owner.fragment.enrollRequest == null ) {
                            owner.fragment.enrollRequest = new EnrollRequestData();
                        }
                        // reuses the action name of the preceding logon response
                        owner.fragment.enrollRequest.secureLogonActionType = SecureLogonActionType.fromInt(owner.actionName);
                        owner.fragment.finishEnrollment();
                    } else {
                        CommonUtils.logError(owner.fragment.tag, "Sitekey error", ex);
                        owner.fragment.showStringMessage(R.string.invalid_password);

                        owner.fragment.hideProgress();
                    }

                } else {
                    CommonUtils.log(owner.fragment.tag, "Validation request: server respond " + result.mMessage);
                    owner.fragment.showStringMessage(R.string.server_error);

                    owner.fragment.hideProgress();
                }
            } else {
                CommonUtils.log(owner.fragment.tag, "Site key request failed: " + result.mMessage);
                owner.fragment.showStringMessage(R.string.server_error);

                owner.fragment.hideProgress();
            }
        } else {


            try {
                // populateEnrollData runs before SelectImage is set, so enrollRequest is non-null
                // for the following assignments.
                SiteKey siteKeyResponse = CommonUtils.getGson().fromJson(result.mMessage, SiteKey.class);
                owner.fragment.populateEnrollData();
                owner.fragment.enrollRequest.SelectImage = new FakeUserSelectImage();
                owner.fragment.enrollRequest.SelectImage.ImageStream = siteKeyResponse.SiteImage;
                owner.fragment.enrollRequest.Phrase = siteKeyResponse.Phrase;

                owner.fragment.getBaseActivity().showQuestions(owner.fragment.createEnrollInfoBundle());
            } catch (Exception e) {
                owner.fragment.showMessageById(R.string.internal_error);
                owner.fragment.processRequestError(e, result, retryCallback);
            } finally {
                // Progress is hidden on both success and failure.
                owner.fragment.hideProgress();
            }
        }
    }
}
