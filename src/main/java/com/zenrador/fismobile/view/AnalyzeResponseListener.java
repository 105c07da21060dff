/*
 * Callback for the analyze request sent from submitOnlineId. It keeps the submitted online id so
 * that AnalyzeResultRunnable can pass it to handleAnalyzeResult on the UI thread.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class AnalyzeResponseListener implements RequestCallback {
    final SignInFragment fragment;
    String onlineId;

    public AnalyzeResponseListener(SignInFragment signInFragment, String s) {
        fragment = signInFragment;
        onlineId = s;
    }

    public void onResult(RequestResult result) {
        fragment.postOnUiThread(new AnalyzeResultRunnable(this, result));
    }
}
