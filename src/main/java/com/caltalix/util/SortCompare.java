package com.caltalix.util;

/**
 * Compares two elements for the sorter (QuickSort.sortArray); the public counterpart of
 * com.borland.cylavan.impl.util.SortCompare.
 */
public interface SortCompare
{
	/**
	 * @return &gt; 0 if a &gt; b, &lt; 0 if a &lt; b, 0 if equal
	 */
	int compare(Object a, Object b);
}
