package com.caltalix.util.collections;

/**
 * A group of objects (see HashtableKeySet).
 */
public interface Collection
{
	int size();

	boolean isEmpty();

	boolean contains(Object o);

	Iterator iterator();

	Object[] toArray();

	Object[] toArray(Object[] array);

	boolean add(Object o);

	boolean remove(Object o);

	boolean containsAll(Collection c);

	boolean addAll(Collection c);

	boolean removeAll(Collection c);

	boolean retainAll(Collection c);

	void clear();
}
