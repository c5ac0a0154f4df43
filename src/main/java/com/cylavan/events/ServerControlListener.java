/*
 * Two callbacks report a server stopping or starting, both given a ServerControlEvent. Nothing in
 * the interface fixes their order, which depends on the code that fires the events.
 */
package com.cylavan.events;

import java.util.EventListener;

/*--------------------------------------------------------------------------
** ServerControlListener : EventListener
**
** Description: Receives notifications when a server stops or starts.
----------------------------------------------------------------------------*/
public interface ServerControlListener extends EventListener
{
	/**
	 * Implement both methods, or extend ServerControlAdapter to override only one. Each event
	 * carries the originating Server as its source.
	 */
	public void serverStopped( ServerControlEvent evt );
	public void serverStarted( ServerControlEvent evt );
}
