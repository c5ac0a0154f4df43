/*
 * Declares what an in-place sort needs: element count, indexed get and set, and comparison.
 */
package com.caltalix.util;

/**
 * A data set that QuickSort.sort sorts in place; the public counterpart of
 * com.borland.cylavan.impl.util.Sortable.
 */
public interface Sortable
{
	int compare(Object a, Object b);

	Object get(int i);

	void set(int i, Object o);

	int size();
}
