/*
 * Two-argument ordering callback; StringCompare implements it for String values.
 */
package com.borland.cylavan.impl.util;

public interface SortCompare {
	int compare(Object a, Object b);
}
