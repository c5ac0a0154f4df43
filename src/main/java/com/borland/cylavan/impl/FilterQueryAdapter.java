package com.borland.cylavan.impl;

/**
 * An adapter class for detecting filter and query events.
 */
public abstract class FilterQueryAdapter implements FilterListener, QueryListener
{
	/**
	 * No-op handlers for both filter and query events; override only the ones needed.
	 */
	public void filterAdded(FilterEvent e) {}
	public void filterDeleted(FilterEvent e) {}
	public void filterChanged(FilterEvent e) {}
	public void queryAdded(QueryEvent e) {}
	public void queryDeleted(QueryEvent e) {}
	public void queryChanged(QueryEvent e) {}
}
