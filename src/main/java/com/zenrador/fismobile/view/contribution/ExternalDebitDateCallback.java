/*
 * Request callback for the withdrawal date lookup; it only posts the result to the fragment's UI
 * thread as an ExternalDebitDateResultHandler.
 */
package com.zenrador.fismobile.view.contribution;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class ExternalDebitDateCallback implements RequestCallback {
    final ContributionDetailFragment fragment;

    ExternalDebitDateCallback(ContributionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(RequestResult result) {
        fragment.postOnUiThread(new ExternalDebitDateResultHandler(this, result));
    }
}
