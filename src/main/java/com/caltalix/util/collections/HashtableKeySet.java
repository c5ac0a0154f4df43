/*
 * Presents the keys of a supplied Hashtable as a read-only Set view. Size, emptiness and
 * membership queries delegate straight to the table, and iteration wraps the table's key
 * enumeration. Every mutating method throws UnsupportedOperationException. The table reference is
 * shared, so changes made to it later show up through this set.
 */
package com.caltalix.util.collections;

import java.util.Enumeration;
import java.util.Hashtable;

/*
 * Uses the hashtable, which is synchronized, to synchronize access to a Set interface
 */
public class HashtableKeySet implements Set
{
	private Hashtable m_hashtable = null;
	
	public HashtableKeySet(Hashtable aTable)
	{
		m_hashtable = aTable;
	}
	public int size()
	{
		return m_hashtable.size();
	}
	public boolean isEmpty()
	{
		return m_hashtable.isEmpty();
	}
	public boolean contains(Object o)
	{
		return m_hashtable.containsKey(o);
	}
	public Iterator iterator()
	{
		return new EnumerationIterator(m_hashtable.keys());
	}
	public Object[] toArray(Object[] array)
	{
		throw new UnsupportedOperationException("HashtableKeySet.toArray()");
	}
	public Object[] toArray()
	{
		// grab a lock on the table so that we're thread safe
		synchronized(m_hashtable)
		{
			// Holding the table's monitor over both the size call and the key walk stops other
			// threads' puts and removes from changing the count between sizing the array and
			// filling it, because Hashtable's synchronized methods lock that same monitor.
			Object[] result = new Object[m_hashtable.size()];
			Enumeration e = m_hashtable.keys();
			int counter = 0;
			while(e.hasMoreElements())
			{
				result[counter++] = e.nextElement();
			}
			return result;
		}
	}
	public boolean containsAll(Collection c)
	{
		// This stops at the first element that is not a key, and an empty collection yields true.
		Iterator e = c.iterator();
		while(e.hasNext())
		{
			if (!contains(e.next()))
			{
				return false;
			}
		}
		return true;
	}
	public boolean equals(Object o)
	{
		return this == o;
	}
	public int hashCode()
	{
		return m_hashtable.hashCode();
	}
	public boolean add(Object o)
	{
		throw new UnsupportedOperationException("HashtableKeySet.add()");
	}
	public boolean addAll(Collection c)
	{
		throw new UnsupportedOperationException("HashtableKeySet.addAll()");
	}
	public boolean remove(Object o)
	{
		throw new UnsupportedOperationException("HashtableKeySet.remove()");
	}
	public boolean removeAll(Collection c)
	{
		throw new UnsupportedOperationException("HashtableKeySet.removeAll()");
	}
	public boolean retainAll(Collection c)
	{
		throw new UnsupportedOperationException("HashtableKeySet.retainAll()");
	}
	public void clear()
	{
		throw new UnsupportedOperationException("HashtableKeySet.clear()");
	}
}
