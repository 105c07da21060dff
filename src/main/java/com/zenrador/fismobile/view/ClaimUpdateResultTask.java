/*
 * Handles the receipt-upload reply on the UI thread. It hides progress and lets common error
 * handling claim the result first. On success it stores the returned claim JSON as both the
 * current and the original claim, in the fragment and in its arguments, and then reloads the
 * claim. A reply whose receipt count does not differ from the previous original still replaces the
 * claim but also shows an unknown-server-error message.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class ClaimUpdateResultTask implements Runnable {
    final ClaimDetailsFragment fragment;
    final RequestResult result;

    ClaimUpdateResultTask(ClaimDetailsFragment fragment, RequestResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.hideProgress();
        if (!CommonUtils.handleCommonErrors(fragment.getBaseActivity(), result)) {
            if (result.mSuccess) {
                CommonUtils.logDebug(ClaimDetailsFragment.TAG, result.mMessage);
                fragment.claimJson = result.mMessage;
                if (!fragment.claimsDiffer( fragment.claimJson, fragment.originalClaim)) {
                    fragment.showStringMessage(R.string.unknown_server_error);
                }
                // Updated only after the comparison, so the next upload is compared against this
                // reply. Writing both values into the arguments keeps them if the fragment is
                // recreated.
                fragment.originalClaim = fragment.claimJson;
                fragment.getArguments().putString("CLAIM", fragment.claimJson);
                fragment.getArguments().putString("CLAIM_ORIGINAL", fragment.originalClaim);
                fragment.loadClaim();
                // Only on the branch where isPhone() is false does the claims list get reloaded;
                // a host activity of another type throws, which is caught and only logged.
                if (!FisApplication.isPhone()) {
                    try {
                        ClaimsNavigationActivity navigationFragment = (ClaimsNavigationActivity) fragment.getBaseActivity();
                        // This local variable named fragment shadows the field inside the try
                        // block.
                        ClaimsListFragment fragment = (ClaimsListFragment) navigationFragment.getCachedFragment("CLAIMS_FRAGMENT");
                        if (fragment != null) {
                            fragment.reloadClaims(false);
                        } else {
                            CommonUtils.logError(ClaimDetailsFragment.TAG, "Error while refreshing the claims");
                        }
                    } catch (Exception e) {
                        CommonUtils.logError(ClaimDetailsFragment.TAG, "Error while refreshing the claims");
                    }
                }
            } else {
                fragment.showMessage(CommonUtils.getErrorMessage(result));
            }
        }
    }
}
