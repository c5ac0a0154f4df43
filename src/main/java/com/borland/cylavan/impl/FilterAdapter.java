package com.borland.cylavan.impl;

/**
 * An adapter class for detecting filter events.
 */
public abstract class FilterAdapter implements FilterListener
{
	/**
	 * Empty handlers let subclasses override only the events they need.
	 */
	public void filterAdded(FilterEvent event) {}
	public void filterDeleted(FilterEvent event) {}
	public void filterChanged(FilterEvent event) {}
}
