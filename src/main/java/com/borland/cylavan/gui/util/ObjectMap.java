package com.borland.cylavan.gui.util;

/**
 * Template for a map of objects.  You can access a key's value as follows:
 * <pre>
 * ObjectMap map = new ObjectMap();
 * map.put(key,value);
 * Object value = map.get(key);
 * </pre>
 */
public class ObjectMap
    extends ObjectSet
{
    public ObjectMap()
    {
        super();
    }

    public ObjectMap(int initialSize)
    {
        super(initialSize);
    }

    /**
     * Get the value associated with a key
     */
    public Object get(Object key)
    {
        // A null key throws NullPointerException. The mask clears the sign bit, so a negative hash
        // still yields a valid bucket.
        int hash = key.hashCode();
        for (Entry e = table[(hash & 0x7FFFFFFF) % table.length];
                 e != null; e = e.next)
        {
            if ((e.hash == hash) && key.equals(e.key))
            {
                return e.value;
            }
        }
        return null;
    }

    /**
     * Map a key to a value
     */
    public Object put(Object key, Object value)
    {
        int hash = key.hashCode();
        int index = (hash & 0x7FFFFFFF) % table.length;
        for (Entry e = table[index]; e != null; e = e.next)
        {
             if ((e.hash == hash) && key.equals(e.key))
             {
                 // Returns the old value. A null return means the key was new or its old value was
                 // null.
                 Object retValue = e.value;
                 e.value = value;
                 return retValue;
             }
        }

        Entry new_entry = new Entry();
        new_entry.hash = hash;
        new_entry.key = key;
        new_entry.value = value;
        new_entry.next = table[index];
        table[index] = new_entry;
        size++;
        exandTableIfNeeded();

        return null;
    }

    /**
     * Prevent user from calling this.
     */
    public boolean add(Object key)
    {
        // Keys enter only through put. The inherited addAll therefore adds nothing and returns 0.
        return false;
    }

    /**
     * Get an iterator over the values
     */
    public ObjectIterator values()
    {
        return new EntryIterator(true);
    }
}
