/*
 * Builds a bodiless GET request for a site-key challenge, with the given key in the path and the
 * app's handshake token in the query string.
 */
package com.zenrador.data.communication;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.UrlRequest;
import com.zenrador.util.HttpMethod;

public class SiteKeyRequest extends UrlRequest {
    private String siteKey;

    public SiteKeyRequest(String key) {
        siteKey = key;
    }

    @Override
    protected String getUrl() {
        // Both values are inserted through %s exactly as given. The token is read on each call, so
        // a token changed on FisApplication applies to the next URL built.
        return String.format("https://m.benefits-portal.example/Issuer/challenge/sitekey/%s?handshaketoken=%s",
                siteKey, FisApplication.getInstance().getHandshakeToken());
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getHttpBody() {
        return null;
    }
}
