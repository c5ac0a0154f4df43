/*
 * One callback per link change in the cache, each receiving a LinkUpdateEvent; implementations
 * must provide all three.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the changes of the links held by a link cache.
 */
public interface LinkUpdateListener extends EventListener
{
	public void linkAdded(LinkUpdateEvent e);

	public void linkChanged(LinkUpdateEvent e);

	public void linkRemoved(LinkUpdateEvent e);
}
