package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.impl.diff.DiffCompare;

/**
 * Diff comparator that compares objects by hashCode() and equals().
 */
public class StringCompare implements DiffCompare
{
    public int hashObject(Object object)
    {
        // A null object throws NullPointerException; equal objects must share this hash.
        return object.hashCode();
    }

    public boolean equalObjects(Object source, Object target)
    {
        // A null source throws NullPointerException.
        return source.equals(target);
    }
}
