/*
 * Fetches the HSA contributions of one flex account with a GET; key 7, for example, gives
 * ?flexaccountkey=7&decrypt=0 after the claim segments.
 */
package com.zenrador.transport;

import android.util.Log;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.RequestResult;

public class HsaContributionsRequest extends BaseRequest implements RemoteRequest {

    public static final String TAG = HsaContributionsRequest.class.getSimpleName();

    private final int flexAccountKey;

    public HsaContributionsRequest(int flexAccountKey) {
        this.flexAccountKey = flexAccountKey;
    }

    @Override
    public RequestResult executeRequest() {
        String urlParams = "?flexaccountkey=" + String.valueOf(flexAccountKey)
                + "&decrypt=0";
        // The query goes to the Android debug log only while ConfigConstants.sessionStarted is
        // true; the request is sent either way.
        if (ConfigConstants.sessionStarted) {
            Log.d(TAG, "Contributions request with params: " + urlParams);
        }
        RequestResult requestResult = sendRequest(
                "https://m.provider.example/ServiceProvider/services/participant/hsa/contributions/",
                urlParams);
        return requestResult;
    }
}
