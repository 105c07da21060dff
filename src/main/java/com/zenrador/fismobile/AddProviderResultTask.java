/*
 * Applies the save reply: it hides progress, and on success parses the reply into a PayProvider.
 * If a claim screen is found by its tag, the provider is handed to it, and then two back-stack
 * entries are popped. When the server reports failure, its error message is shown; request errors
 * are left to CommonUtils.isRequestError.
 */
package com.zenrador.fismobile;

import com.zenrador.data.PayProvider;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.view.ClaimAddFragment;
import com.zenrador.util.CommonUtils;

class AddProviderResultTask implements Runnable {
    final AddProviderFragment fragment;
    final RequestResult result;

    AddProviderResultTask(AddProviderFragment fragment, RequestResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.hideProgress();
        if (!CommonUtils.isRequestError(fragment.getBaseActivity(), result)) {
            if (result.mSuccess) {
                // The saved provider is read from the reply JSON rather than reused from the form,
                // so it carries whatever the server returned.
                PayProvider provider = CommonUtils.getJsonSerializer().fromJson(result.mMessage, PayProvider.class);
                ClaimAddFragment claimAddFragment = (ClaimAddFragment) 
                        fragment.getFragmentManager().findFragmentByTag(ClaimAddFragment.TAG);
                if (claimAddFragment != null) {
                    claimAddFragment.payProvider = provider;
                }
                fragment.getFragmentManager().popBackStack();
                fragment.getFragmentManager().popBackStack();
            } else {
                fragment.showMessage(result.mErrorInfo.mErrorMessage);
            }
        }
    }
}
