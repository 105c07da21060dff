/*
 * Checked exception with no message or fields, so callers must declare or catch it.
 */
package com.zenrador.exception;

public class GeneralException extends Exception {
}
