package com.borland.cylavan.impl;

/**
 * Adapter class to easily create CacheAgentListener objects.
 * 
 * @see CacheAgent
 * @see CacheAgentListener
 * @see CacheAgentEvent
 */
public abstract class CacheAgentAdapter implements CacheAgentListener
{
	/**
	 *  The default constructor.
	 */
	public CacheAgentAdapter()
	{
		// Both callbacks are empty, so a subclass overrides only the one it needs.
		super();
	}

	/**
	 * Called when corresponding event is received from the CA.
	 * 
	 * @param evt the cache agent event fired.
	 */
	public void itemReceived(CacheAgentEvent evt)
	{
	}

	/**
	 * Called when corresponding event happens on the client.
	 * 
	 * @param evt the cache agent event fired.
	 */
	public void itemMissed(CacheAgentEvent evt)
	{
	}

}
