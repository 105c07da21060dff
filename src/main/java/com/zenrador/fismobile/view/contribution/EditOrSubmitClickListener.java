/*
 * Handles the detail screen's single button. In details mode it opens the edit screen with a copy
 * of the contribution; in any other mode it serializes the contribution and submits it.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenrador.config.ConfigConstants;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenefits.fismobile.R;

class EditOrSubmitClickListener implements View.OnClickListener {
    final ContributionDetailFragment fragment;

    EditOrSubmitClickListener(ContributionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.flowState == ContributionFlowState.DETAILS) {
            // flowState is changed before buildBundle so the edit screen receives CREATE.
            fragment.flowState = ContributionFlowState.CREATE;

            Bundle args = fragment.buildBundle(true);
            AccountsFragmentActivity activity = (AccountsFragmentActivity) fragment.getBaseActivity();
            activity.showFragmentByName(EditContributionFragment.TAG, args, true);
        } else {
            // Set before the request, so the state is already SUBMIT_RESULT while it runs.
            fragment.flowState = ContributionFlowState.SUBMIT_RESULT;
            // Any exception while building the JSON or sending the request leaves the user with an
            // internal error message.
            try {
                fragment.submitContribution(fragment.contribution.toJSONString());
            } catch (Exception e) {
                if (ConfigConstants.sessionStarted) {
                    Log.d(ContributionDetailFragment.TAG, "Unable to parse contribution");
                }
                fragment.showStringMessage(R.string.internal_error);
            }
        }
    }
}
