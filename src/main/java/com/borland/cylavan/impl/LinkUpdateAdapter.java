package com.borland.cylavan.impl;

/**
 * The <code>LinkUpdateAdapter</code> can be used to implement a listener for
 * the occurance of link events abstractly. The methods within this interface
 * define a default implementation that does nothing.
 *
 * @see LinkUpdateListener
 * @see LinkUpdateManager
 */

public class LinkUpdateAdapter implements LinkUpdateListener
{
	/**
	 * @param e The {@link LinkUpdateEvent} containing the link that was
	 * added.
	 */
	public void linkAdded(LinkUpdateEvent e)
	{
	}

	/**
	 * @param e The {@link LinkUpdateEvent} containing the link that was modified.
	 */
	public void linkChanged(LinkUpdateEvent e)
	{
	}

	/**
	 * @param e The {@link LinkUpdateEvent} containing the link that was
	 * removed.
	 */
	public void linkRemoved(LinkUpdateEvent e)
	{
	}
}
