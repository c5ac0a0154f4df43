package com.borland.cylavan.impl;

import java.util.EventListener;

/**
 * Receives notifications when either object property content or
 * file content is fetched from the cache agent, and when content
 * is missed by the cache agent.
 */
public interface CacheAgentListener extends EventListener 
{
	/**
	 * This method is called when an object property or file content is
	 * received from the cache agent.
	 * 
	 * @param evt the cache agent event fired.
	 */
	public void itemReceived(CacheAgentEvent evt);
	
	/**
	 * This method is called when content could not be provided
	 * by the cache agent.
	 *
	 * @param evt The cache agent event fired.
	 */
	public void itemMissed(CacheAgentEvent evt);
}
