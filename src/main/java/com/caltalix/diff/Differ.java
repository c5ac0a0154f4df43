/*
 * Declares a single diff step: two sequences and a comparer in, an EditList out.
 */
package com.caltalix.diff;

/**
 * Computes the edits that turn one sequence into another; the public counterpart of
 * com.borland.cylavan.impl.diff.Differ.
 */
public interface Differ
{
	public EditList diff(Sequence source, Sequence target, DiffCompare cmp) throws DiffException;
}
