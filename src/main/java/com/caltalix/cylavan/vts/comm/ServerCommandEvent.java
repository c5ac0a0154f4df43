/*
 * Wraps the implementation-layer ServerCommandEvent so listeners in this package see a command's
 * start or end. Every accessor forwards to the wrapped event, and the Type and Server results are
 * wrapped again into this package's types. An event built through wrap carries the wrapped object;
 * one built by the NetMonitor constructor does not, and its m_wrap stays null. Equality and
 * hashing also follow the wrapped event.
 */
package com.caltalix.cylavan.vts.comm;

import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.Type;

import java.util.EventObject;

/// <summary>
/// This is used to indicate when a command has started and when it has ended.
/// </summary>
public class ServerCommandEvent extends EventObject
{



	public com.borland.cylavan.impl.ServerCommandEvent unwrap()
	{ return m_wrap; }


	protected com.borland.cylavan.impl.ServerCommandEvent m_wrap = null;


	protected ServerCommandEvent(com.borland.cylavan.impl.ServerCommandEvent obj)
	{
		// EventObject rejects a null source with IllegalArgumentException, so a non-null
		// placeholder is passed; getSource is overridden below to report the real source.
		super("");
		m_wrap = obj;
	}


	/**
	 * A null argument gives null, not a wrapper around nothing.
	 */
	public static ServerCommandEvent wrap(com.borland.cylavan.impl.ServerCommandEvent obj)
	{
		return obj == null ? null : new ServerCommandEvent(obj);
	}

	public int getSessionID()
	{ return unwrap().getSessionID(); }

	public int getCommandCount()
	{ return unwrap().getCommandCount(); }

	public int getCommandID()
	{ return unwrap().getCommandID(); }

	public String getCommandName()
	{ return unwrap().getCommandName(); }

	public long getBytesSent()
	{ return unwrap().getBytesSent(); }

	public long getBytesReceived()
	{ return unwrap().getBytesReceived(); }

	public long getCommandTime()
	{ return unwrap().getCommandTime(); }

	public boolean isCommandFinished()
	{ return unwrap().isCommandFinished(); }

	public boolean isSuccessful()
	{ return unwrap().isSuccessful(); }

	public Throwable getError()
	{ return unwrap().getError(); }

	public int getPendingCommandCount()
	{ return unwrap().getPendingCommandCount(); }

	/**
	 * Overridden so callers get the wrapped event's source instead of the placeholder given to the
	 * superclass.
	 */
	public Object getSource()
	{ return unwrap().getSource(); }

	public String toString()
	{ return unwrap().toString(); }


	public boolean isPropertyFetchTriggered()
	{ return unwrap().isPropertyFetchTriggered(); }

	public String getPropertyNameBeingFetched()
	{ return unwrap().getPropertyNameBeingFetched(); }

	/**
	 * Type.wrap and Server.wrap convert the implementation objects into this package's wrapper
	 * types.
	 */
	public Type getType()
	{ return Type.wrap(unwrap().getType()); }

	public Server getServer()
	{ return Server.wrap(unwrap().getServer()); }



	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other)
	{
		if (other instanceof ServerCommandEvent)
		{
			return this.unwrap().equals(((ServerCommandEvent)other).unwrap());
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		return unwrap().hashCode();
	}

	/**
		Creates a new ServerCommandEvent object
	*/
	ServerCommandEvent( NetMonitor command, boolean isCommandFinished, Throwable error )
	{ 
		// The NetMonitor becomes the event source; isCommandFinished and error are not stored.
		super(command);
	}
}
