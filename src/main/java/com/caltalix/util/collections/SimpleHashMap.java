/*
 * Implements the package's Map over a Hashtable, which cannot hold null values. Null values are
 * swapped for a private sentinel on the way in and turned back into null on the way out. Keys pass
 * through unchanged. Bulk copy and the key, value and entry views throw
 * UnsupportedOperationException.
 */
package com.caltalix.util.collections;

import java.util.Hashtable;

public class SimpleHashMap implements Map
{
	private Hashtable m_hash = null;
	// Stands in for null values, which Hashtable cannot store
	private static final Object NULL_OBJECT = new Object();
	
	public SimpleHashMap()
	{
		m_hash = new Hashtable();
	}
	
	public SimpleHashMap(int initialCapacity)
	{
		m_hash = new Hashtable(initialCapacity);
	}
	
	public SimpleHashMap(int initialCapacity, float loadFactor)
	{
		m_hash = new Hashtable(initialCapacity, loadFactor);
	}
	
	public int size()
	{
		return m_hash.size();
	}
	
	public boolean isEmpty()
	{
		return m_hash.isEmpty();
	}
	
	public boolean containsKey(Object key)
	{
		return m_hash.containsKey(key);
	}
	
	public boolean containsValue(Object value)
	{
		Object nvalue = value;
		if (value == null)
		{
			nvalue = NULL_OBJECT;
		}
		// Hashtable.contains searches values rather than keys, and mapping null to the sentinel
		// lets containsValue(null) find entries stored with put(k, null).
		return m_hash.contains(nvalue);
	}
	
	public Object get(Object key)
	{
		Object res = m_hash.get(key);
		// Null is returned both for an absent key and for a key stored with a null value, and
		// containsKey tells the two cases apart.
		if (res == NULL_OBJECT)
		{
			res = null;
		}
		return res;
	}
	
	public Object put(Object key, Object value)
	{
		Object nvalue = value;
		if (value == null)
		{
			nvalue = NULL_OBJECT;
		}
		Object res = m_hash.put(key, nvalue);
		// The sentinel is turned back into null so that replacing a null-valued entry reports null
		// as its previous value.
		if (res == NULL_OBJECT)
		{
			res = null;
		}
		return res;
	}
	
	public Object remove(Object key)
	{
		Object res = m_hash.remove(key);
		if (res == NULL_OBJECT)
		{
			res = null;
		}
		return res;
	}

	public void putAll(Map t)
	{
		throw new UnsupportedOperationException("SimpleHashMap.putAll()");
	}
	
	public void clear()
	{
		m_hash.clear();
	}
	
	public Set keySet()
	{
		throw new UnsupportedOperationException("SimpleHashMap.keySet()");
	}
	
	public Collection values()
	{
		throw new UnsupportedOperationException("SimpleHashMap.values()");
	}
	
	public Set entrySet()
	{
		throw new UnsupportedOperationException("SimpleHashMap.entrySet()");
	}
}
