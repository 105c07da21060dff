/*
 * Unchecked exception with only a message, raised by post for non-200 replies.
 */
package com.zenrador.util;

public class HttpStatusException extends RuntimeException {
    public HttpStatusException(String detailMessage) {
        super(detailMessage);
    }
}
