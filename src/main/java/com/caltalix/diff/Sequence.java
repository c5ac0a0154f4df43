/*
 * Declares only an element count, the size of the sequence.
 */
package com.caltalix.diff;

/**
 * A sequence of elements (lines) that the diff compares; the public counterpart of
 * com.borland.cylavan.impl.diff.Sequence.
 */
public interface Sequence
{
	int size();
}
