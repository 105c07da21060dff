/*
 * Sends a caller-built contributions body to the contributions endpoint with POST or PUT, chosen
 * once at construction, and returns the sendRequest result as is, with no logging of the response.
 */
package com.zenrador.transport;

import android.util.Log;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.RequestResult;
import com.zenrador.util.HttpMethod;

public class ContributionsRequest extends BaseRequest implements RemoteRequest {
    /** The {@link #TAG} for commonly logging. */
    public static final String TAG = ContributionsRequest.class.getSimpleName();

    private HttpMethod method;
    private String requestBody;

    public ContributionsRequest(String requestBody, boolean doPost) {
        this.requestBody = requestBody;
        // doPost true selects POST and false selects PUT; both go to the same endpoint with the
        // same query.
        this.method = (doPost ? HttpMethod.POST : HttpMethod.PUT);
    }

    @Override
    public RequestResult executeRequest() {

        // The debug line is written only once a session has started, and it logs only the fixed
        // query, never the body.
        if(ConfigConstants.sessionStarted)
        {
            Log.d(TAG, "Contributions request with params: ?decrypt=0");
        }

        return sendRequest("https://m.service-host.example/ServiceProvider/services/participant/hsa/contributions/", "/?decrypt=0", method, requestBody);
    }

}
