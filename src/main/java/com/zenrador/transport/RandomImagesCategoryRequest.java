/*
 * Describes a GET with an empty body that asks for a number of random images from one category and
 * subcategory.
 */
package com.zenrador.transport;

import com.zenrador.util.HttpMethod;

public class RandomImagesCategoryRequest extends UrlRequest {

    private String categoryName;
    private String subcategoryName;
    private int imageCount;

    public RandomImagesCategoryRequest(String categoryName, String subcategoryName, int imageCount) {
        super();
        this.categoryName = categoryName;
        this.subcategoryName = subcategoryName;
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
        // For example, ("animals", "dogs", 4) yields
        // .../randomimagescategory/animals/dogs?numimagesreturn=4; the names are inserted as
        // given.
        return String.format(
                "https://m.benefits.example/ServiceProvider/securelogon/randomimagescategory/%s/%s?numimagesreturn=%d", categoryName,
                subcategoryName, imageCount);

    }

}
