/*
 * Describes a GET with an empty body that fetches master questions for a user id, which is placed
 * into the URL path.
 */
package com.zenrador.transport;

import com.zenrador.util.HttpMethod;

public class MasterQuestionsRequest extends UrlRequest {

    private String userId;

    public MasterQuestionsRequest(String userId) {
        this.userId = userId;
    }

    @Override
    protected String getHttpBody() {
        return "";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getUrl() {

        return String.format("https://m.benefits.example/ServiceProvider/securelogon/masterquestion/%s", userId);
    }
}
