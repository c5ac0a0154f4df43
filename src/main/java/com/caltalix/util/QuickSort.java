package com.caltalix.util;

/**
 * Utility class for sorting.
 */
public class QuickSort
{
	/**
	 * Sorts a sortable data set.
	 *
	 * @param set Data set to sort.
	 */
	public static void sort( Sortable set )
	{
		// The caller's Sortable is adapted through SortableImpl, so the implementation sorter
		// calls back into it.
		com.borland.cylavan.impl.util.QuickSort.sort( new SortableImpl( set ) );
	}

	/**
	 * Sorts an array of objects.
	 * @param array the array of object to sort.
	 * @param comparer the SortCompare to use in sorting the array elements.
	 */
	public static void sortArray( Object[] array, SortCompare comparer )
	{
		// The comparer is adapted the same way, through SortCompareImpl.
		com.borland.cylavan.impl.util.QuickSort.sortArray( array, new SortCompareImpl( comparer ) );
	}
	
	/** Sorts an array of strings. */
	public static void sortStrings( String[] array )
	{
		com.borland.cylavan.impl.util.QuickSort.sortStrings( array );
	}

	/** Sorts an array of ints. */
	public static void sortInts( int[] array )
	{
		com.borland.cylavan.impl.util.QuickSort.sortInts( array );
	}	
}
