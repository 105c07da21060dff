/*
 * Processes the site key reply on the UI thread. Request errors clear progress. A failed reply
 * hides progress, then offers a retry that calls requestSiteKey. A successful reply is parsed as a
 * SiteKey and opens the password step.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SiteKey;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class SiteKeyResultRunnable implements Runnable {
    final SiteKeyResponseListener listener;
    final RequestResult result;

    SiteKeyResultRunnable(SiteKeyResponseListener listener, RequestResult result2) {
        this.listener = listener;
        result = result2;
    }

    public void run() {
        if (CommonUtils.checkRequestError(this.listener.fragment.getBaseActivity(), result)) {
            this.listener.fragment.hideProgress();
        } else if (!result.mSuccess) {
            this.listener.fragment.hideProgress();
            this.listener.fragment.showRetryDialog(this.listener.fragment.getErrorMessage(result), new SignInSiteKeyRetryCallback(this));
        } else {
            try {
                // Unlike handleSiteKeyResult, this parses the reply as a SiteKey without checking
                // for Phrase and SiteImage. A parse exception shows the internal error both inline
                // and as a dialog.
                SiteKey siteKey = CommonUtils.getGson().fromJson(result.mMessage, SiteKey.class);
                Bundle paramBundle = new Bundle();
                paramBundle.putSerializable("siteKey", siteKey);
                this.listener.fragment.getBaseActivity().showPassword(paramBundle);
            } catch (Exception e) {
                this.listener.fragment.showStringMessage(R.string.internal_error);
                this.listener.fragment.getBaseActivity().showErrorDialog(R.string.internal_error);
            } finally {
                // Clears progress on both the success and the failure path.
                this.listener.fragment.hideProgress();
            }
        }
    }
}
