/*
 * Handles the pay provider search response on the UI thread: it hides progress, lets CommonUtils
 * handle request errors, and otherwise parses the JSON message into providers for the fragment's
 * list.
 */
package com.zenrador.fismobile;

import android.text.TextUtils;

import com.zenrador.data.PayProvider;
import com.zenrador.data.PayProviderSearchResponse;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class ProviderSearchResultTask implements Runnable {
    final RequestResult result;
    final ProviderListFragment fragment;
    
    ProviderSearchResultTask(ProviderListFragment f, RequestResult r) {
        fragment = f;
        result = r;
    }

    @Override
    public void run() {
        // Progress is hidden before any error check, so this also happens on failure.
        fragment.hideProgress();
        // A true return means the error was already handled, so nothing more is shown.
        if (CommonUtils.handleRequestError(fragment.getActivity(), result)) {
            return;
        }
        if (!result.mSuccess) {
            fragment.showInternalError();
        } else {
            try {
                // An empty message means no providers, while malformed JSON shows the internal
                // error instead.
                PayProvider[] ps = TextUtils.isEmpty(result.mMessage) ? new PayProvider[]{} : CommonUtils
                        .getGson().fromJson(result.mMessage, PayProviderSearchResponse.class).PayProviders;
                fragment.showProviders(ps);
            } catch (com.google.gson.JsonSyntaxException e) {
                fragment.showInternalError();
            }           
        }
    }    
}
