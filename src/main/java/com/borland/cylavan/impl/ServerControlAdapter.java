/*
 * Gives empty bodies for both ServerControlListener callbacks, so a subclass overrides only
 * serverStopped or serverStarted as needed.
 */
package com.borland.cylavan.impl;

/*--------------------------------------------------------------------------
** ServerControlAdapter
**
** Description: Empty implementation of ServerControlListener.
----------------------------------------------------------------------------*/
public abstract class ServerControlAdapter
	implements ServerControlListener
{
	public void serverStopped( ServerControlEvent evt )
	{
	}
	public void serverStarted( ServerControlEvent evt )
	{
	}
}
