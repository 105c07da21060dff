/*
 * Handles the site key reply for ConfirmationCodeFragment. A failure offers a retry that repeats
 * the request. A parsed SiteKey is passed under "siteKey" to the password screen, and a parse
 * error shows an internal error.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SiteKey;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class SiteKeyResponseRunnable implements Runnable {
    final SiteKeyCallback siteKeyCallback;
    final RequestResult result;

    SiteKeyResponseRunnable(SiteKeyCallback siteKeyCallback1, RequestResult result) {
        siteKeyCallback = siteKeyCallback1;
        this.result = result;
    }

    public void run() {
        boolean containsResult = CommonUtils.handleEmptyResult(siteKeyCallback.fragment.getBaseActivity(), result);
        if (containsResult)
            siteKeyCallback.fragment.hideProgress();
        else if (!result.mSuccess) {
            // Progress is hidden before the retry dialog opens; a retry shows it again through
            // requestSiteKey.
            siteKeyCallback.fragment.hideProgress();
            siteKeyCallback.fragment.showRetryDialog(siteKeyCallback.fragment.getErrorMessage(result), new SiteKeyRetryCallback(this));
        }
        else {
            try {
                final SiteKey siteKey = CommonUtils.getParserFactory().fromJson(result.mMessage, SiteKey.class);
                Bundle args = new Bundle();
                args.putSerializable("siteKey", siteKey);
                siteKeyCallback.fragment.getBaseActivity().showPassword(args);
                // The returns still run the finally block, so progress is hidden after both the
                // navigation and the parse error.
                return;
            }
            catch (Exception e) {
                siteKeyCallback.fragment.showMessageById(R.string.internal_error);
                siteKeyCallback.fragment.getBaseActivity().showErrorDialog(R.string.internal_error);
                return;
            }
            finally {
                siteKeyCallback.fragment.hideProgress();
            }
        }
    }
}
