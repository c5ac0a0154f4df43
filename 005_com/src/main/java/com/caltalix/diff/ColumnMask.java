package com.caltalix.diff;

/**
 * Tells which columns of a line the comparison skips; the public counterpart of
 * com.borland.cylavan.impl.diff.ColumnMask.
 */
public interface ColumnMask
{
	/**
	 * @return the number of characters to skip at column col of seq
	 */
	int skipBy(int col, CharSequence seq);
}
