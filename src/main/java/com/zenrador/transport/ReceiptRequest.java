/*
 * Fetches one receipt by its file key, logs the response message when there is one, and stores the
 * key in the result's mAdditionalInfo so the returned result carries the key it was fetched for. A
 * null result is returned untouched.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

public class ReceiptRequest extends BaseRequest implements RemoteRequest {

    private final int fileKey;

    public ReceiptRequest(int fileKey) {
        this.fileKey = fileKey;
    }

    @Override
    public RequestResult executeRequest() {
        String receiptParams = String.format("?filekey=%d%s", fileKey, "&decrypt=0");

        RequestResult result = sendRequest("https://m.service-host.example/ServiceProvider/services/participant/receipts/", receiptParams);
        if (result != null) {
            if (result.mMessage != null) {
                CommonUtils.logInfo(getClass().getSimpleName(), result.mMessage);
            }
            result.mAdditionalInfo = fileKey;
        }
        return result;
    }
}
