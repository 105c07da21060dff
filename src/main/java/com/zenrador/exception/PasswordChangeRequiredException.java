/*
 * Unchecked exception whose only content is a fixed password-change message.
 */
package com.zenrador.exception;

public class PasswordChangeRequiredException extends RuntimeException {
    public PasswordChangeRequiredException() {
        super("Password must be changed");
    }
}
