/*
 * Unchecked "Unauthorized" exception that wraps parsed ResponseData and exposes its description,
 * code and module, plus an optional numeric code.
 */
package com.zenrador.exception;

import android.text.TextUtils;

public class UnauthorizedException extends RuntimeException {
    private final ResponseData response;
    private int errorCode;

    public UnauthorizedException(ResponseData response) {
        super("Unauthorized");
        this.response = response;
    }

    public UnauthorizedException(ResponseData response, int code) {
        this(response);
        setErrorCode(code);
    }

    public String getDescription() {
        final String description = response.getDescription();
        // A null or empty description becomes "", so callers get no null from this method.
        return TextUtils.isEmpty(description) ? "" : description;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public String getCode() {
        // With no response, these return null.
        return response == null ? null : response.getCode();
    }

    public String getModule() {
        return response == null ? null : response.getModule();
    }
}
