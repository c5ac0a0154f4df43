package com.borland.cylavan.gui.model.customlayout;

/**
 * Creates ElementInfo instances for a given element type.
 */
public class ElementInfoFactory
{
	/**
	 * Delegates to ElementInfo.create, so image and propertyList types get their subclasses.
	 */
	public static ElementInfo create(ElementInfo.ElementType type)
	{
		return ElementInfo.create(type);
	}
}
