/*
 * Requests the HSA summary for one account with the record count fixed at 50, sends it through
 * sendRequest, logs the message of any non-null result and returns that result unchanged.
 */
package com.zenrador.transport;

import com.zenrador.data.BaseAccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

public class HsaSummaryRequest extends BaseRequest implements RemoteRequest {

    private BaseAccountInfo accountInfo;

    public HsaSummaryRequest(BaseAccountInfo info) {
        this.accountInfo = info;
    }

    @Override
    public RequestResult executeRequest() {
        String params = String.format(
            "?flexaccountkey=%d&recordcount=%d%s", accountInfo.mFlexAccountKey, 50, "&decrypt=0");
        RequestResult result = sendRequest("https://m.service-host.example/ServiceProvider/services/participant/accounts/hsasummary/", params);
        if (result != null) {
            CommonUtils.logResponse(super.tag, result.mMessage);
        }
        return result;
    }
}
