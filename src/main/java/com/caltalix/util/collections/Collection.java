/*
 * Declares membership tests and iteration over a group of objects.
 */
package com.caltalix.util.collections;

/**
 * A group of objects (see HashtableKeySet).
 */
public interface Collection
{
	boolean contains(Object o);

	Iterator iterator();
}
