package com.borland.cylavan.impl.util;

/**
*	An abstraction of a collection which can indicate its size and set/get
*	items by index.
**/

public interface Sortable {
	/**
	 * Orders two items held by this collection, with the same sign convention as SortCompare.
	 */
	int compare(Object a, Object b);
	Object get(int i);
	void set(int i, Object o);
	int getSize();
}
