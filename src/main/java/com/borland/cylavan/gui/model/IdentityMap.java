package com.borland.cylavan.gui.model;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * General purpose identity map implementation.
 */

public class IdentityMap
{
    /**
     *
     * @param capacity
     */
    public IdentityMap(int capacity)
    {
        m_impl = new IdentityHashMap(capacity);
    }

    /**
     * This method uses the system's identityHashCode(Object) to spare
     * objects from having to override hashCode.
     * @param object key for which to add identity / value map.
     * @param val
     */
    public void put(Object object, Object val)
    {
        // The key object itself is stored and compared by reference, so two objects that share an
        // identity hash keep their own entries.
        Object key = getKey(object);
        m_impl.put(key, val);
    }

    /**
     * Entry keys are the original objects, with NULL_HASH standing for null.
     */
    public Iterator getEntriesIterator()
    {
        return m_impl.entrySet().iterator();
    }

    public Object get(Object object)
    {
        Object key = getKey(object);
        return m_impl.get(key);
    }

    private Object getKey(Object object)
    {
        // Null maps to the identity hash of a private sentinel, so null can be used as a key.
        if (object == null)
            return NULL_HASH;

        return object;
    }

    public void debugDump()
    {
        Iterator it = m_impl.keySet().iterator();
        System.out.println("============"); //$NON-NLS-1$
        while (it.hasNext())
        {
            Object key = it.next();
            Object val = m_impl.get(key);
            System.out.println(key + " = " + (val == NULL_HASH? "NULL_HASH" : val)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        System.out.println("============"); //$NON-NLS-1$
    }

    private Map m_impl = null;
    /**
     * Per-instance sentinel for null keys; its identity hash is held in NULL_HASH.
     */
    private final Object NULL = new Object();
    private final Integer NULL_HASH = new Integer(System.identityHashCode(NULL));
}
