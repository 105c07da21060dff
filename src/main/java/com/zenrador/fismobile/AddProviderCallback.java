/*
 * Handles the reply to the new-provider-id request, the first of the two requests that save a
 * provider. On success it puts the returned id, with double quotes removed, on the provider built
 * from the form. It then sends a save request whose reply goes to the fragment. On a request
 * error, or when the server reports failure, it hides the progress indicator instead.
 */
package com.zenrador.fismobile;

import com.zenrador.data.PayProvider;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.PayProviderSaveRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.CommonUtils;

class AddProviderCallback implements RequestCallback {
    final AddProviderFragment fragment;
    private PayProvider provider;

    AddProviderCallback(AddProviderFragment fragment, PayProvider payProvider) {
        this.fragment = fragment;
        this.provider = payProvider;
    }

    @Override
    public void onResult(RequestResult result) {
        if (CommonUtils.isRequestError(fragment.getBaseActivity(), result)) {
            fragment.hideProgress();
        } else {
            // The request went through, but the server reported failure, which is shown as a
            // generic internal error.
            if (!result.mSuccess) {
                fragment.showInternalError();
                fragment.hideProgress();
            } else {
                // call save method
                TaskFragment taskFragment = fragment.getBaseActivity().getTaskFragment();
                if (taskFragment != null) {
                    provider.ProviderId = result.mMessage.replace("\"", "");

                    taskFragment.runRequest(new PayProviderSaveRequest(provider), fragment);
                }
            }
        }
    }
}
