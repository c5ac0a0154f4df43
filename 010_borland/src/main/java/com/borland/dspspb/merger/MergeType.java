package com.borland.dspspb.merger;

/**
 * TWO_WAY and THREE_WAY are plain ints, so every setMergeType caller must pass exactly one of
 * these two values.
 */
public abstract class MergeType
{
	public static final int	TWO_WAY	  = 2;
	public static final int	THREE_WAY = 3;

	public interface TypeAware
	{
		/**
		 *	@return Return current type of merger. Possible results are: MergeType.TWO_WAY, MergeType.THREE_WAY.
		 */
		int getMergeType();

		/**
		 * Set type of merger in compatible to current files comparison result.
		 *
		 * @param mergeType Must be TWO_WAY or THREE_WAY.
		 *
		 * @return Return true if property is written.
		 */
		boolean setMergeType(int mergeType);
	}
}
