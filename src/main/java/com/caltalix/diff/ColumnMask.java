package com.caltalix.diff;

/**
 * Tells which columns of a line the comparison skips; the public counterpart of
 * com.borland.cylavan.impl.diff.ColumnMask.
 */
public interface ColumnMask
{
}
