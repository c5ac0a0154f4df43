package com.borland.cylavan.impl;

import java.util.EventListener;

/**
 * The <code>LinkUpdateListener</code> defines an interface that can be
 * implemented by a class that wishes to receive asynchronous change 
 * notifications concerning links.  The events are delivered to the
 * class by an object implementing the {@link LinkUpdateManager} interface
 * via the Java event source/listener model.
 *
 * @see LinkUpdateAdapter
 * @see LinkUpdateEvent
 * @see LinkUpdateManager
 */

public interface LinkUpdateListener extends EventListener
{
	/**
	 * Identifies that an event representing the occurance of LinkAdded.
	 *
	 * @param e The {@link LinkUpdateEvent} containing the link that was
	 * added.
	 */
	public void linkAdded(LinkUpdateEvent e);

	/**
	 * Identifies that an event representing the occurance of LinkChanged
	 * has occurred.
	 *
	 * @param e The {@link LinkUpdateEvent} containing the link that was
	 * modified.
	 */
	public void linkChanged(LinkUpdateEvent e);

	/**
	 * Identifies that an event representing the occurance of LinkRemoved
	 * has occurred.
	 *
	 * @param e The {@link LinkUpdateEvent} containing the link that was
	 * removed.
	 */
	public void linkRemoved(LinkUpdateEvent e);
}
