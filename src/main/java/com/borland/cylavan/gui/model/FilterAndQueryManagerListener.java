package com.borland.cylavan.gui.model;

/**
 * <p>Title: FilterAndQueryManagerListener</p>
 * <p>Description: An interface for managing updates on saved queries and filters.
 * Provides the ability for controls to automatically update the managed query
 * and filter information.</p>
 */

public interface FilterAndQueryManagerListener
{
    /**
     * Listener to changes in the query and filter information.
     *
     * @param mgr The query and filter manager.
     */
    void changed(FilterAndQueryManager mgr);
}
