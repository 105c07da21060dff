/*
 * Pairs an unchecked exception message with separate server text, which ServerResponse.create
 * parses as JSON.
 */
package com.zenrador.exception;

import android.text.TextUtils;

/**
 * Exception contains server response message (some simple text)
 */
public class ServerException extends RuntimeException {
    private String serverMessage;

    public ServerException(String message, String serverMsg) {
        super(message);
        // Null or empty server text becomes "Server Error", so getServerMessage never returns
        // null.
        this.serverMessage = TextUtils.isEmpty(serverMsg) ? "Server Error" : serverMsg;
    }

    public String getServerMessage() {
        return serverMessage;
    }
}
