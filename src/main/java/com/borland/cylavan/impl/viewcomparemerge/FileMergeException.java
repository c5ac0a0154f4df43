package com.borland.cylavan.impl.viewcomparemerge;

/**
 * Thrown when an exception occurs merging two files.
 */
public class FileMergeException extends RuntimeException
{
	private final ItemDifference m_diff;
	/**
	 * The difference is stored as given; getItemDifference returns it unchanged.
	 */
	FileMergeException(ItemDifference diff)
	{
		m_diff = diff;
	}

	/**
	 * Returns the ItemDifference with the unresolved merge conflict.
	 */
	public ItemDifference getItemDifference()
	{
		return m_diff;
	}
}
