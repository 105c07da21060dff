/*
 * Describes a GET with an empty body for a number of random images tied to a user id; for example,
 * ("u1", 6) gives .../randomimages/u1?numimagesreturn=6.
 */
package com.zenrador.transport;

import com.zenrador.util.HttpMethod;

public class RandomImagesRequest extends UrlRequest {

    private String userId;
    private int imageCount;

    public RandomImagesRequest(String userId, int imageCount) {
        super();
        this.userId = userId;
        this.imageCount = imageCount;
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
        return String.format("https://m.benefits.example/ServiceProvider/securelogon/randomimages/%s?numimagesreturn=%d",
                userId, imageCount);

    }

}
