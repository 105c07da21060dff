package com.zenrador.util.serialization;

/**
 * Thrown when the serialization or deserialization of an object goes wrong.
 */
public class SerializationException extends RuntimeException {

    /**
     * Constructs a new <code>SerializationException</code> without specified
     * detail message.
     */
    public SerializationException() {
        // No message or cause is set, so the failure details must come from the stack trace.
        super();
    }

    /**
     * Constructs a new <code>SerializationException</code> with specified
     * nested <code>Throwable</code>.
     *
     * @param cause the <code>Exception</code> or <code>Error</code> that
     *              caused this exception to occur.
     */
    public SerializationException(final Throwable cause) {
        // The cause is kept so that callers can inspect the original IOException or
        // ClassNotFoundException.
        super(cause);
    }
}
