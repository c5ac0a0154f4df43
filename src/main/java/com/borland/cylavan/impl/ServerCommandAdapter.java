/*
 * Gives empty bodies for all three ServerCommandListener callbacks, so a subclass overrides only
 * the ones it needs.
 */
package com.borland.cylavan.impl;

/*--------------------------------------------------------------------------
** ServerCommandAdapter : ServerCommandListener
**
** Description: Empty implementation of ServerCommandListener.
----------------------------------------------------------------------------*/
public abstract class ServerCommandAdapter
	implements ServerCommandListener
{
	public void start( ServerCommandEvent evt )
	{
	}
	public void end( ServerCommandEvent evt )
	{
	}
	/**
	 * Left empty, so a subclass that does not override this ignores command errors.
	 */
	public void error( ServerCommandEvent evt )
	{
	}
}
