package com.borland.cylavan.gui.model;

import com.cylavan.Property;

/**
 * Small interface for telling if a property is
 * a particular instance of that property.
 */
public interface PropertyInstance
{
	/**
	 * Is this a property instance?
	 * @param value the property instance to test.
	 * @return true if they match.
	 */
	public boolean isInstance(Property value);
}
