/*
 * Unchecked exception that carries only a message text.
 */
package com.zenrador.exception;

public class ErrorMessageException extends RuntimeException {
    public ErrorMessageException(String message) {
        super(message);
    }
}
