/*
 * Describes a GET with an empty body that fetches category names for one user id, which is placed
 * into the URL path as given; the UrlRequest base performs the call.
 */
package com.zenrador.transport;

import com.zenrador.util.HttpMethod;

public class CategoryNamesRequest extends UrlRequest {

    private String userId;

    public CategoryNamesRequest(String userId) {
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

        return String.format("https://m.benefits.example/ServiceProvider/securelogon/categorynames/%s",
                userId);
    }

}
