/*
 * Supplies DiffCompare with hashing and equality taken from each object's own hashCode and equals.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.impl.diff.DiffCompare;

public class StringCompare implements DiffCompare
{
	public int hashObject(Object o)
	{
		return o.hashCode();
	}

	public boolean equalObjects(Object o1, Object o2)
	{
		return o1.equals(o2);
	}
}
