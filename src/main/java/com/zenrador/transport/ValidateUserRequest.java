/*
 * Posts the user name, wrapped by CommonUtils.buildRequestBody, to the validate-user endpoint
 * through UrlRequest. It passes null instead of JSON as the content type, and the server reply
 * becomes the result message.
 */
package com.zenrador.transport;

import com.zenrador.data.ContentType;
import com.zenrador.util.CommonUtils;

public class ValidateUserRequest extends UrlRequest {

    private String userName;

    public ValidateUserRequest(String userName) {
        super();
        this.userName = userName;
    }

    @Override
    protected ContentType getContentType() {
        return null;
    }

    @Override
    protected String getHttpBody() {
        return CommonUtils.buildRequestBody(userName);
    }

    @Override
    protected String getUrl() {
        return "https://m.provider.example/ServiceProvider/registration/validateuser";
    }
}
