package com.borland.cylavan.gui.util;

/**
 * A simple object iterator interface.
 */
public interface ObjectIterator
{
    /**
     * @return true if there are more objects in the iteration, false if not.
     */
    boolean hasNext();

    /**
     * @return the next object in the list.
     */
    Object next();
}
