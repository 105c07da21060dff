/*
 * Sends the collected challenge answers, serialized by Gson from KBAAuthRequestData, to the KBA
 * authenticate endpoint for the given logon id; the HTTP method is left to the UrlRequest base.
 */
package com.zenrador.transport;

import com.zenrador.util.CommonUtils;

public class KbaAuthenticateRequest extends UrlRequest {


    private KBAAuthRequestData authData;
    private String logonId;

    public KbaAuthenticateRequest(String logonId, KBAAuthRequestData authData) {
        this.authData = authData;
        this.logonId = logonId;
    }

    @Override
    protected String getHttpBody() {
        return CommonUtils.getMapper().toJson(authData);
    }

    @Override
    protected String getUrl() {
        return String.format("https://m.benefits.example/ServiceProvider/securelogon/kbaauthenticate/%s", logonId);
    }
}
