/*
 * Fetches the list of communication items with a GET and returns the result as received;
 * BaseRequest.sendRequest supplies the token, the claim path segments and the error handling.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

/**
 * Represents a request to get the list of communications items.
 */
public class CommunicationItemsRequest extends BaseRequest implements RemoteRequest {

    @Override
    public RequestResult executeRequest() {
        String urlParams =
                "?decrypt=0";
        RequestResult requestResult = sendRequest(
                "https://m.provider.example/ServiceProvider/services/participant/communications/items/",
                urlParams);
        return requestResult;
    }

}
