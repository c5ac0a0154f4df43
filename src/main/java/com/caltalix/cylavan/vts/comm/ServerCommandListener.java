/*
 * Callback interface for server commands: each one receives a ServerCommandEvent when a command
 * starts, ends or fails.
 */
package com.caltalix.cylavan.vts.comm;

import java.util.EventListener;

/*--------------------------------------------------------------------------
** ServerCommandListener : EventListener
**
** Description: Receives notifications about server commands.
----------------------------------------------------------------------------*/
public interface ServerCommandListener extends EventListener
{
	/**
	 * Implementations must define all three callbacks. Extend ServerCommandAdapter to override
	 * only some of them.
	 */
	public void start( ServerCommandEvent evt );
	public void end( ServerCommandEvent evt );
	public void error( ServerCommandEvent evt );
}
