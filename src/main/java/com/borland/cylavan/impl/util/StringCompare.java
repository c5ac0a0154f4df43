/*
 * Implements SortCompare with String.compareTo; non-String arguments throw ClassCastException.
 */
package com.borland.cylavan.impl.util;

public final class StringCompare implements SortCompare {
	public final int compare (Object a, Object b) {
		return ((String) a).compareTo((String) b);
	}
}
