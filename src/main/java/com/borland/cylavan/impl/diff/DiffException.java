/*
 * Checked exception declared by Differ.diff, carrying only a message string.
 */
package com.borland.cylavan.impl.diff;

/**
 * File-differencing Exception.
 * 
 */
public final class DiffException 
    extends Exception
{
    public DiffException (String msg)
    {
        super(msg);
    }
}
