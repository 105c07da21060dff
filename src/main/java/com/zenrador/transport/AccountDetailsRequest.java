/*
 * Fetches the details of one account: builds a query from the account's key and type code, sends
 * it through the inherited sendRequest, and logs the response message when a result comes back.
 * The result, possibly null, is returned unchanged.
 */
package com.zenrador.transport;

import com.zenrador.data.BaseAccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

public class AccountDetailsRequest extends BaseRequest implements RemoteRequest {

    private BaseAccountInfo accountInfo;

    public AccountDetailsRequest(BaseAccountInfo info) {
        this.accountInfo = info;
    }

    @Override
    public RequestResult executeRequest() {
        // For key 7 and type code 2 the query is "?flexaccountkey=7&accttypecode=2&decrypt=0".
        String params = String.format(
            "?flexaccountkey=%d&accttypecode=%d%s",
                accountInfo.mFlexAccountKey, accountInfo.mAccountTypeOptions, "&decrypt=0");
        RequestResult result = sendRequest("https://m.service-host.example/ServiceProvider/services/participant/accounts/details/", params);
        if (result != null) {
            CommonUtils.logResponse(super.tag, result.mMessage);
        }
        return result;
    }
}
