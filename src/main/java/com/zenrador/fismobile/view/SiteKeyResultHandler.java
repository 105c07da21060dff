/*
 * Handles the site-key result on the UI thread. Shared errors only hide progress, and an
 * unsuccessful result offers a retry that requests the site key again. A successful result is
 * parsed as a SiteKey and passed under "siteKey" in a bundle to the activity's password screen. A
 * parse failure is reported as an internal error.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SiteKey;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class SiteKeyResultHandler implements Runnable {
   final SiteKeyResultCallback callback;
   final RequestResult result;

   SiteKeyResultHandler(SiteKeyResultCallback callback, RequestResult result) {
      this.callback = callback;
      this.result = result;
   }

   @Override
   public void run() {
      if(CommonUtils.handleCommonError(this.callback.fragment.getBaseActivity(), this.result)) {
         this.callback.fragment.hideProgress();
      } else if(this.result.mSuccess == false) {
         this.callback.fragment.hideProgress();
         this.callback.fragment.showRetryDialog(this.callback.fragment.getErrorMessage(this.result), new SiteKeyErrorListener(this));
      } else {
         try {
            SiteKey siteKey = (SiteKey) CommonUtils.getJsonParser().fromJson(this.result.mMessage, SiteKey.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("siteKey", siteKey);
            this.callback.fragment.getBaseActivity().showPassword(bundle);
         } catch (Exception e) {
            this.callback.fragment.showMessageById(R.string.internal_error);
            this.callback.fragment.getBaseActivity().showErrorDialogRes(R.string.internal_error);
         } finally {
            // Hides the progress that requestSiteKey showed, on both the success and failure
            // paths.
            this.callback.fragment.hideProgress();
         }

      }
   }
}
