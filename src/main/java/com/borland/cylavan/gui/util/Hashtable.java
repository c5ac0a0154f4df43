/*
 * Adds no behaviour of its own; both constructors pass straight to java.util.Hashtable, with the
 * default or the given initial capacity.
 */
package com.borland.cylavan.gui.util;

/**
 * The client's hash table: a java.util.Hashtable (keys, elements, contains and the Map methods)
 * under the client's own name, so it can be handed to any code that takes a Map or Hashtable.
 */
public class Hashtable extends java.util.Hashtable
{
    public Hashtable()
    {
        super();
    }

    public Hashtable(int initialCapacity)
    {
        super(initialCapacity);
    }
}
