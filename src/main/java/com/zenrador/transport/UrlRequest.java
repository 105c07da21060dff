/*
 * Base for requests that send one fixed URL straight through HttpRequests, outside BaseRequest.
 * Subclasses supply the URL and body and may override the content type, which is JSON by default,
 * and the method, which is POST by default.
 */
package com.zenrador.transport;

import com.zenrador.data.ContentType;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpMethod;
import com.zenrador.util.HttpRequests;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public abstract class UrlRequest implements RemoteRequest {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Unlike BaseRequest.sendRequest, this appends no claims and catches nothing: any exception
     * propagates, so a returned result is always marked successful.
     */
    @Override
    public RequestResult executeRequest() throws InvalidKeyException, NoSuchAlgorithmException, JSONException {
        String url = getUrl();
        CommonUtils.log(TAG, "Request to " + url);
        String authHeader = CommonUtils.getAuthHeader();
        String responseData = HttpRequests.request(url, authHeader, getHttpMethod(), getHttpBody(), getContentType());
        RequestResult result = new RequestResult();
        result.mSuccess = true;
        result.mMessage = responseData;
        return result;
    }

    protected ContentType getContentType() {
        return ContentType.JSON;
    }

    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    protected abstract String getHttpBody() throws JSONException;

    protected abstract String getUrl();
}
