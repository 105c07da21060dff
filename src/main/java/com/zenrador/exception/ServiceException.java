/*
 * Unchecked exception carrying only a message.
 */
package com.zenrador.exception;

public class ServiceException extends RuntimeException {
    public ServiceException(String message) {
        super(message);
    }
}
