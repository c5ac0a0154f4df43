/*
 * Wraps any throwable in an unchecked exception, with getException as another name for getCause.
 */
package com.borland.cylavan.gui;

/**
 * Unchecked wrapper for a checked exception that a caller cannot declare. getException returns
 * the wrapped exception; the error handlers unwrap it to show the inner message.
 */
public class NestedException extends RuntimeException
{
    public NestedException(Throwable exception)
    {
        // Copies the wrapped exception's message, or uses null when no exception is given, so the
        // wrapper reads the same as what it wraps.
        super(exception == null ? null : exception.getMessage(), exception);
    }

    public NestedException(String message, Throwable exception)
    {
        super(message, exception);
    }

    public Throwable getException()
    {
        return getCause();
    }
}
