package com.caltalix.util.collections;

/**
 * A table from keys to values (see SimpleHashMap).
 */
public interface Map
{
	int size();

	boolean isEmpty();

	boolean containsKey(Object key);

	boolean containsValue(Object value);

	Object get(Object key);

	Object put(Object key, Object value);

	Object remove(Object key);

	void putAll(Map t);

	void clear();

	Set keySet();

	Collection values();

	Set entrySet();
}
