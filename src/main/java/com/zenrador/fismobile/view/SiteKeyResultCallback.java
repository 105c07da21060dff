/*
 * Receives the site-key request result and posts a SiteKeyResultHandler carrying it to the
 * fragment's UI thread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class SiteKeyResultCallback implements RequestCallback {
   final KbaQuestionFragment fragment;

   SiteKeyResultCallback(KbaQuestionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onResult(RequestResult result) {
      this.fragment.postOnUiThread(new SiteKeyResultHandler(this, result));
   }
}
