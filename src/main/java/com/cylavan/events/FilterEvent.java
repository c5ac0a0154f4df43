package com.cylavan.events;

import com.cylavan.Filter;
import com.cylavan.Type;

import java.util.EventObject;

/**
 * An event object specific to the filter type.
 */
public final class FilterEvent extends EventObject
{
	FilterEvent(Filter filter)
	{
		super(filter);
	}
	
	/**
	 * @return The filter for the filter event.
	 */
	public Filter getFilter()
	{
		// The source is always the Filter given to the constructor, so this cast holds.
		return (Filter) getSource();
	}
	
	public String toString()
	{
		Filter filter = getFilter();
		Type type = filter.getType();
		// Renders as FilterEvent(display name of the type, "filter name").
		return new StringBuffer().append("FilterEvent(")
				.append(type.getDisplayName()).append(", \"")
				.append(filter.getName()).append("\")").toString();
	}
}
