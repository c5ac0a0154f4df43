package com.caltalix.diff;

/**
 * Hashes and compares the elements of two sequences for the diff; the public counterpart of
 * com.borland.cylavan.impl.diff.DiffCompare.
 */
public interface DiffCompare
{
}
