/*
 * Receives the result of the questions request and posts a QuestionsResultHandler carrying it to
 * the fragment's UI thread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class QuestionsResultCallback implements RequestCallback {
   final KbaQuestionFragment fragment;

   QuestionsResultCallback(KbaQuestionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onResult(RequestResult result) {
      this.fragment.postOnUiThread(new QuestionsResultHandler(this, result));
   }
}
