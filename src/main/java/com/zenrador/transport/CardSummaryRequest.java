/*
 * Fetches the summary of the participant's cards with a GET and writes the raw server message to
 * the warning log before returning the result unchanged.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

public class CardSummaryRequest extends BaseRequest implements RemoteRequest {

    @Override
    public RequestResult executeRequest() {
        String urlParams = "?decrypt=0";
        RequestResult result =
                sendRequest("https://m.provider.example/ServiceProvider/services/participant/cards/summary/",
                        urlParams);
        if (result != null) {
            CommonUtils.logWarning(tag, result.mMessage);
        }
        return result;
    }
}
