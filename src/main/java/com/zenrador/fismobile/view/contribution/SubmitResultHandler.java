/*
 * Handles the contribution submit result on the UI thread. On success it opens
 * ContributionAccountFragment with the default bundle plus the server's response under
 * "CONTRIBUTION_JSON". On failure it shows the server's error text or a generic server error.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.util.Log;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenefits.fismobile.R;

class SubmitResultHandler implements Runnable {
    final ContributionDetailFragment fragment;
    final RequestResult result;

    SubmitResultHandler(ContributionDetailFragment fragment, RequestResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.hideProgress();
        if (result.mSuccess) {
            // The state is set before buildDefaultBundle so the bundle carries SUBMIT_RESULT.
            fragment.flowState = ContributionFlowState.SUBMIT_RESULT;
            Bundle args = fragment.buildDefaultBundle();
            args.putSerializable("CONTRIBUTION_JSON", result.mMessage);
            AccountsFragmentActivity activity = (AccountsFragmentActivity) fragment.getBaseActivity();
            activity.showFragmentByName(ContributionAccountFragment.TAG, args, true);
        } else {
            if (ConfigConstants.sessionStarted) {
                Log.d(ContributionDetailFragment.TAG, "Failed: " + result.mErrorInfo);
            }
            // A failure without error info falls back to the generic message.
            if (result.mErrorInfo == null) {
                fragment.showStringMessage(R.string.server_error);
            } else {
                fragment.showMessage(result.mErrorInfo.mErrorMessage);
            }
        }
    }
}
