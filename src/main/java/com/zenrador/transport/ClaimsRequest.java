/*
 * Fetches the participant's claims list and, when that succeeds, also fetches the claim entry
 * template and caches it in FisApplication through setTemplateJson. Only the claims list result is
 * returned; a failed template fetch is ignored and leaves the cached template as it was.
 */
package com.zenrador.transport;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;

public class ClaimsRequest extends BaseRequest implements RemoteRequest {

    @Override
    public RequestResult executeRequest() {
        String urlParams = "?decrypt=0";
        RequestResult requestResult =
                sendRequest("https://m.provider.example/ServiceProvider/services/participant/claims/",
                        urlParams);
        if (requestResult.mSuccess) {
            RequestResult claimTemplateRequest =
                    sendRequest(
                            "https://m.provider.example/ServiceProvider/services/participant/claims/claimentrytemplate/",
                            "?decrypt=0");
            if (claimTemplateRequest.mSuccess) {
                FisApplication.getInstance().setTemplateJson(
                        claimTemplateRequest.mMessage);
            }
        }
        CommonUtils.log(getClass().getSimpleName(), requestResult.mMessage);
        return requestResult;
    }

}
