package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;

/**
 * sends a http request in order to send one additional receipt to an already created claim.
 */
public class SubmitReceiptRequest extends BaseRequest implements RemoteRequest {
    private final String receiptJson;
    private final int claimKey;

    /**
     * Constructor, which provides data needed to produce the request
     */
    public SubmitReceiptRequest(int claimKey, String receiptJson) {
        this.claimKey = claimKey;
        this.receiptJson = receiptJson;
    }

    @Override
    public RequestResult executeRequest() {
        // For example, claim key 42 gives "?claimkey=42&decrypt=0".
        String urlParams =
                String.format("?claimkey=%d",
                        claimKey) + "&decrypt=0";
        RequestResult requestResult = sendRequest(
                "https://m.provider.example/ServiceProvider/services/participant/receipts/submitted/",
                urlParams, HttpMethod.PUT, receiptJson);
        if (requestResult != null && requestResult.mMessage != null) {
            CommonUtils.log(getClass().getSimpleName(), requestResult.mMessage);
        }
        return requestResult;
    }
}
