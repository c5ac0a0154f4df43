package com.borland.cylavan.gui.model;

import com.cylavan.Filter;

/**
 * getFilter should never return null; an empty filter stands for no filter.
 */
public interface IFilteredItems
{
    /**
     * Get the filter container.  Return an empty filter if you have no filter.
     */
    Filter getFilter();
    /**
     * This notifies you when the caller has changed the filter.
     */
    void filterChanged();

    /**
     * Gives the current grouping as an array of GroupNode.
     */
    GroupNode[] getCurrentGrouping();

    /**
     * Reset the filter to the last saved filter
     */
    void resetCurrentFilter();
    /**
     * Save the current filter
     */
    void saveCurrentFilter();
}
