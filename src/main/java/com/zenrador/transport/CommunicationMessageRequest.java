/*
 * Fetches one communication message by its numeric id with a GET; the id goes into the query
 * before decrypt=0, so id 12 gives ?id=12&decrypt=0 after the claim path segments.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;

public class CommunicationMessageRequest extends BaseRequest implements RemoteRequest {
    final int messageId;

    public CommunicationMessageRequest(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public RequestResult executeRequest() {
        String urlParams =
                "?id="
                        + messageId + "&decrypt=0";
        RequestResult requestResult = sendRequest(
                "https://m.provider.example/ServiceProvider/services/participant/communications/message/",
                urlParams);
        return requestResult;
    }

}
