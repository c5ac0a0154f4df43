/*
 * A map that matches keys by identity rather than equals. Each key is wrapped in a Key that
 * compares the wrapped references with ==, while hashing still uses the key's own hashCode. Two
 * distinct but equal strings are therefore separate entries.
 */
package com.borland.cylavan.gui.util;

import java.util.Hashtable;

public class EQMap
{
    public EQMap()
    {
        m_impl = new Hashtable();
    }

    public void put(Object key, Object val)
    {
        m_impl.put(new Key(key), val);
    }

    public Object get(Object key)
    {
        return m_impl.get(new Key(key));
    }

    public void clear()
    {
        m_impl.clear();
    }

    private Hashtable m_impl;

    // ----------------------------------------------------------------------------------------
    // Key
    // ----------------------------------------------------------------------------------------

    private static class Key
    {
        public Key(Object key)
        {
            m_key = key;
        }

        public boolean equals(Object other)
        {
            if(other == null)
            {
                return false;
            }
            if(other instanceof Key)
            {
                Key ot = (Key) other;
                return ot.m_key == m_key;
            }
            else
            {
                return false;
            }
        }

        public int hashCode()
        {
            // A null key hashes to 0 and two null-wrapping Keys are equal, so a null key works
            // even though Hashtable would reject a bare null.
            if(m_key == null)
            {
                return 0;
            }
            return m_key.hashCode();
        }

        private Object m_key = null;
    }
}
