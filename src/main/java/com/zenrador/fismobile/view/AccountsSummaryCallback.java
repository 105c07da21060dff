/*
 * Receives a request result and passes it, with this callback, to an AccountsSummaryResultRunnable
 * that runs on the activity's UI thread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class AccountsSummaryCallback implements RequestCallback {
   final AccountsFragmentActivity activity;

   AccountsSummaryCallback(AccountsFragmentActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResult(RequestResult result) {
      this.activity.runOnUiThread(new AccountsSummaryResultRunnable(this, result));
   }
}
