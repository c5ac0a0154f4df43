package com.caltalix.cylavan.viewcomparemerge;

/**
 *  Simple iterator interface to iterate over a set of item differences.
 */
public interface DifferenceIterator 
{
    /**
     * Test whether there are elements left for iteration.
     *
     * @return <code>true</code> or <code>false</code> depending on whether
     * there are elements left.
     */
    boolean hasMoreDifferences();

    /**
     * Get the next element from the iterator's set.
     *
     * @return The next element.
     */
    ItemDifference nextDifference();
}
