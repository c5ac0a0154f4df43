package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.ITableColumn;

/**
 * An interface that exposes details about a particular element's
 * sort and group state.
 */
public interface SortAndGroupInfo {
	/**
	 * Returns the column relative to the sort.
	 * @return the column being sorted upon. 
	 */
    public ITableColumn getColumnInfo();
    
    /**
     * Returns <code>true</code> if the sort is ascending,
     * <code>false</code> otherwise.
     * @return <code>true</code> if the sort is ascending,
     * <code>false</code> otherwise.
     */
    public boolean isAscending();
    
    /**
     * Returns <code>true</code> if the column is grouped,
     * <code>false</code> otherwise.
     * @return <code>true</code> if the column is grouped,
     * <code>false</code> otherwise.
     */
    public boolean isGrouped();      
}
