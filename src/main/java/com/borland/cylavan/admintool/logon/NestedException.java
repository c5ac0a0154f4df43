/*
 * Carries any Throwable through code that can throw only unchecked exceptions, keeping the wrapped
 * exception's message.
 */
package com.borland.cylavan.admintool.logon;

/**
 * Unchecked wrapper for a checked exception that a caller cannot declare; getException returns
 * the wrapped one.
 */
public class NestedException extends RuntimeException
{
    public NestedException(Throwable exception)
    {
        // A null exception gives a null message and a null cause instead of failing.
        super(exception == null ? null : exception.getMessage(), exception);
    }

    public Throwable getException()
    {
        return getCause();
    }
}
