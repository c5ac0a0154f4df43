/*
 * Declares forward-only stepping: check for a next element, then fetch it.
 */
package com.caltalix.util.collections;

/**
 * Steps through the elements of a Collection.
 */
public interface Iterator
{
	boolean hasNext();

	Object next();
}
