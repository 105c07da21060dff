/*
 * Retry action for a failed answer submission that runs the fragment's continue step again.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class AuthErrorListener implements Callback {
   final AuthResultHandler handler;

   AuthErrorListener(AuthResultHandler handler) {
      this.handler = handler;
   }

   @Override
   public void run() {
      this.handler.callback.fragment.resubmitAnswer();
   }
}
