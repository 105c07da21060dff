package com.zenrador.fismobile.view;

import com.zenrador.data.ProfileItem;
import com.zenrador.data.RequestResult;
import com.zenrador.exception.ServerException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;

import java.util.Map;

/**
 * Handles the template request result; posted as a Runnable so it runs on the UI thread.
 */
class RequestResultHandler implements Runnable {

    final ClaimAddFragment owner;
    final RequestResult result;

    RequestResultHandler(final ClaimAddFragment owner, final RequestResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Progress is hidden before any branch runs, so this happens on success and on failure
        // alike.
        owner.hideProgress();
        // If the common handler consumes the result, nothing below runs and templateRequest is
        // left as it is.
        if (!CommonUtils.handleCommonResult(owner.getBaseActivity(), result)) {
            if (result.mSuccess && result.mAdditionalInfo instanceof Map) {
                final Map<String, String> fields = (Map<String, String>) result.mAdditionalInfo;
                final FisApplication fis = FisApplication.getInstance();
                // The template is stored even when it is null, which replaces any earlier
                // template.
                fis.setTemplateJson(fields.get("TEMPLATE"));
                final String profileJson = fields.get("PROFILE");
                // The profile is optional; without it the claim keeps its current reimbursement
                // method.
                if (profileJson != null) {
                    final ProfileItem item = CommonUtils.getMapper().fromJson(profileJson, ProfileItem.class);
                    if (item != null) {
                        owner.claim.setCurrentReimbursementMethod(CommonUtils.toReimbursementMethod(item.ReimbursementMethod));
                    }
                }
                // A form whose view is already gone (passed through while the back stack was popped)
                // has nothing to wire; onCreateView wires its next view.
                if (owner.getView() != null) {
                    owner.setupListeners(owner.getView());
                }
            } else if (result.mErrorInfo != null && result.mErrorInfo.mThrowable instanceof ServerException) {
                owner.showError(result.mErrorInfo.mErrorMessage);
            } else {
                owner.showError(CommonUtils.errorMessageOf(result));
            }
            // Cleared once the result is handled here, so a new template request can start.
            owner.templateRequest = null;
        }
    }
}
