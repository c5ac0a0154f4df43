package com.borland.cylavan.gui.util;

/**
 * Template for a (hashed) set of objects.  You can access keys
 * using the contains() and keys() methods as follows:
 * <pre>
 * ObjectSet set = new ObjectSet();
 * set.add(value1);
 * set.add(value2);
 * ObjectIterator iter = set.keys();
 * while (iter.hasNext())
 * {
 *   Object value = iter.next();
 *   // Do something with value
 * }
 * </pre>
 */
public class ObjectSet
{
    public ObjectSet()
    {
        this(37);
    }

    /**
     * initialSize must be positive; a zero-length table makes every bucket computation divide by
     * zero.
     */
    public ObjectSet(int initialSize)
    {
        table = new Entry[initialSize];
    }

    /**
     * Get the current size of the set.
     */
    public int size()
    {
        return size;
    }

    /**
     * Test whether a key exists in the set.
     */
    public boolean contains(Object key)
    {
        // A null key throws NullPointerException. The mask turns hash -5 into 2147483643, so the
        // bucket index is never negative.
        int hash = key.hashCode();
        for (Entry e = table[(hash &0x7FFFFFFF) % table.length];
                 e != null; e = e.next)
        {
            // Cached hashes are compared first, which skips most equals calls.
            if ((e.hash == hash) && key.equals(e.key))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Add a key to the set of keys.
     */
    public boolean add(Object key)
    {
        int hash = key.hashCode();
        int index = (hash & 0x7FFFFFFF) % table.length;
        for (Entry e = table[index]; e != null; e = e.next)
        {
             if ((e.hash == hash) && key.equals(e.key))
             {
                 return false;
             }
        }

        Entry new_entry = new Entry();
        new_entry.hash = hash;
        new_entry.key = key;
        // New entries go at the head of their chain.
        new_entry.next = table[index];
        table[index] = new_entry;
        size++;
        exandTableIfNeeded();

        return true;
    }

    /**
     * Add all elements in the passed array to this set.
     * @param array The array of element to add.
     * @return int The number of elements in <code>array</code>
     *             that were added to this set (e.g. the number
     *             that were not already present).
     */
    public int addAll(Object[] array)
    {
        int count = 0;
        // Adds from the end of the array. Duplicates within the array count once, and a null
        // element throws NullPointerException.
        for (int i=array.length;--i>=0;)
        {
            if (add(array[i]))
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Expands table based on loadfactor (ratio of size to table row count)
     */
    protected void exandTableIfNeeded()
    {
        // Example: the default 37 buckets double to 74 when the 19th key arrives, since 19/37
        // exceeds 0.5.
        if (((float) size / (float) table.length) > loadfactor)
        {
            Entry[] old_table = table;
            int new_length = old_table.length * 2;
            Entry[] new_table = new Entry[new_length];
            Entry entry, next;
            int index;

            for (int i = old_table.length - 1; i >= 0; i--)
            {
                entry = old_table[i];
                while (entry != null)
                {
                    next = entry.next;
                    // Reuses the stored hash, so hashCode is not called again. Chain order comes
                    // out reversed.
                    index = (entry.hash & 0x7FFFFFFF) % new_length;
                    entry.next = new_table[index];
                    new_table[index] = entry;
                    entry = next;
                }
            }
            table = new_table;
        }
    }

    /**
     * Remove a key from the set.
     */
    public boolean remove(Object key)
    {
        int hash = key.hashCode();
        int index = (hash & 0x7FFFFFFF) % table.length;
        Entry e = table[index];
        for (Entry last = null; e != null; last = e, e = e.next)
        {
            if ((e.hash == hash) && key.equals(e.key))
            {
                if (last != null)
                {
                    last.next = e.next;
                }
                else
                {
                    table[index] = e.next;
                }
                size--;
                return true;
            }
        }
        return false;
    }

    /**
     * Clear this set of all elements and keys.
     */
    public void clear()
    {
        // Keeps the current table length, so a grown table never shrinks.
        Entry[] t = table;
        for (int i = t.length - 1; i >= 0; i--)
        {
            t[i] = null;
        }
        size = 0;
    }

    /**
     * Get an iterator over the keys.
     */
    public ObjectIterator keys()
    {
        return new EntryIterator(false);
    }

    // internal classes

    /**
     * Used to implement iteration over hashtable
     */
    protected class EntryIterator
        implements ObjectIterator
    {
        /**
         * Advances to the first non-empty bucket. Afterwards nextIndex is one past the bucket that
         * holds next.
         */
        EntryIterator(boolean values)
        {
            this.wantValues = values;
            while ((nextIndex < table.length)
                   && ((next = table[nextIndex++]) == null))
                ;
        }

        public void remove()
        {
            if (last != null)
            {
                last.next = current.next;
            }
            else
            {
                table[index] = current.next;
            }
            size--;
            current = (last != null) ? last : new Entry();
        }

        public boolean hasNext()
        {
            return (next != null);
        }

        public Object next()
        {
            // If the previous entry ended its chain, the entry returned now heads bucket nextIndex
            // - 1 and has no predecessor. remove relies on last and index set here.
            if (current.next != null)
            {
                last  = current;
            }
            else
            {
                last = null;
                index = nextIndex - 1;
            }
            current = next;

            if ((next = next.next) == null)
            {
                while ((nextIndex < table.length)
                       && ((next = table[nextIndex++]) == null))
                    ;
            }
            return (wantValues ? current.value : current.key);
        }


        int index;
        int nextIndex;
        Entry last;
        /**
         * A dummy entry with no next, so the first call to next takes the bucket-start branch.
         */
        Entry current = new Entry();
        Entry next;
        boolean wantValues;
    }

    /**
     * Used to associate a key with a value
     */
    protected class Entry
    {
        int hash;
        Entry next;
        Object key;
        Object value;
    }

    protected Entry[] table;
    protected int size;
    /**
     * Ratio of size to bucket count above which the table doubles.
     */
    protected float loadfactor = 0.5f; // 50% full
}
