package com.cylavan.events;

import com.cylavan.Server;

import java.util.EventObject;

/*--------------------------------------------------------------------------
** ServerControlEvent
**
** Description: Created by the server object whenever a server stop/start is probed.
----------------------------------------------------------------------------*/
public final class ServerControlEvent extends EventObject
{
	/*--------------------------------------------------------------------------
	** ServerControlEvent.ctor
	**
	** Arguments:
	**     server: the server object that is sending this notification.
	**
	** Notes: This event can only be created internally.
	----------------------------------------------------------------------------*/
	ServerControlEvent( Server server )
	{
		// The server becomes the event source, which getServer() casts back. EventObject throws
		// IllegalArgumentException if server is null.
		super( server );
	}

	/*--------------------------------------------------------------------------
	** ServerControlEvent.getServer
	**
	** Description: Returns the Server object that generated the event.
	**
	** Returns: The server object that sent this event.
	**
	** Notes: Same as ((Server) getSource()).
	----------------------------------------------------------------------------*/
	public Server getServer()
	{
		return (Server) getSource();
	}

	/*--------------------------------------------------------------------------
	** ServerControlEvent.toString
	**
	** Description: Returns a string version of the object.
	**
	** Returns: The string representation of this object.
	----------------------------------------------------------------------------*/
	public String toString()
	{
		// Fixed text that includes neither the server nor whether it stopped or started.
		return "ServerControlEvent()";
	}
}
