/*
 * Implements every status callback as an empty method, so a subclass overrides only the events it
 * needs.
 */
package com.borland.cylavan.impl;

abstract public class MPXStatusAdapter implements MPXStatusListener
{
	public void enabled(MPXStatusEvent evt)
	{
	}

	public void disabled(MPXStatusEvent evt)
	{
	}

	public void offline(MPXStatusEvent evt)
	{
	}

	public void online(MPXStatusEvent evt)
	{
	}

	public void exception(MPXStatusEvent evt)
	{
	}
}
