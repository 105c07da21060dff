/*
 * Receives the result of the answer-submission request and posts an AuthResultHandler carrying it
 * to the fragment's UI thread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class AuthResultCallback implements RequestCallback {
   final KbaQuestionFragment fragment;

   AuthResultCallback(KbaQuestionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onResult(RequestResult result) {
      this.fragment.postOnUiThread(new AuthResultHandler(this, result));
   }
}
