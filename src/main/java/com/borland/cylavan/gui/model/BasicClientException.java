/*
 * Unchecked exception that can only be built with a message.
 */
package com.borland.cylavan.gui.model;

public class BasicClientException extends RuntimeException
{
    private BasicClientException()
    {
    }

    public BasicClientException(String message)
    {
        super(message);
    }
}
