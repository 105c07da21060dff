/*
 * Unchecked exception built from an HTTP response text, with an optional numeric code, defaulting
 * to -1, that drives its checks.
 */
package com.zenrador.exception;

import com.zenrador.data.Consts;

public class StatusCodeException extends RuntimeException {

    private int errorCode = -1;

    public StatusCodeException(String httpResponse) {
        super(httpResponse == null ? "" : httpResponse);
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public boolean isExpired() {
        // Counts as expired if the code is 20367 or the whole message matches the pattern. The
        // constructor turns a null response into "", so getMessage is never null here.
        return 20367 == errorCode || Consts.ERROR_EXPIRED_REGEXP.matcher(getMessage()).matches();
    }

    public boolean isServerError() {
        return errorCode == 500;
    }

    public boolean isCode12010() {
        return errorCode == 12010;
    }
}
