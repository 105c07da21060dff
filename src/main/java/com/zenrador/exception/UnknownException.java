/*
 * Unchecked exception with no message, cause or fields.
 */
package com.zenrador.exception;

public class UnknownException extends RuntimeException {
}
