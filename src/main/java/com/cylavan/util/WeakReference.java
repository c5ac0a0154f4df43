/*
 * Subclasses the standard weak reference with no added state or reference queue, so get behaves
 * exactly as in the standard class.
 */
package com.cylavan.util;

/**
 * A weak reference to an object, as the intern tables of Variant keep them: get() returns the
 * object, or null once it has been collected.
 */
public class WeakReference extends java.lang.ref.WeakReference
{
    public WeakReference(Object referent)
    {
        super(referent);
    }
}
