/*
 * Checked exception that carries only a message.
 */
package com.borland.cylavan.admintool.gui;

public class DuplicateServerListEntryException extends Exception
{
    public DuplicateServerListEntryException(String message)
    {
        super(message);
    }
}
