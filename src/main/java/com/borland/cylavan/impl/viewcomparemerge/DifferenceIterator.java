package com.borland.cylavan.impl.viewcomparemerge;

/**
 * An iterator over the differences between
 * the views passed in a call to
 * <code>ViewCompareMergeService.compare</code>.
 *
 * @see ViewCompareMergeService#compare
 */
public interface DifferenceIterator
{
    /**
     * Returns <code>true</code> if there are more differences, or
     * <code>false</code> otherwise.
     */
    boolean        hasMoreDifferences();
    /**
     * Returns the next difference between
     * the views passed in a call to
     * <code>ViewCompareMergeService.compare</code>.
     */
    ItemDifference nextDifference();
}
