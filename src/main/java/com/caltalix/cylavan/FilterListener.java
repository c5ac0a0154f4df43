package com.caltalix.cylavan;

/**
 * A filter listener interface that provides filter change notifications.
 */
public interface FilterListener extends IFilterQueryListener
{
	/**
	 * Called when a filter is added.
	 */
	public void filterAdded(FilterEvent e);
	/**
	 * Called when a filter is deleted.
	 */
	public void filterDeleted(FilterEvent e);
	/**
	 * Called when a filter is changed.
	 */
	public void filterChanged(FilterEvent e);
}
