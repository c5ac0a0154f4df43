/*
 * Presents an event identified by an item ID as a java.util.EventObject, keeping the
 * implementation event in m_wrap and forwarding each accessor to it, with any RuntimeException
 * rethrown via Server.wrap.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class ItemIDEvent extends EventObject
{
	protected com.borland.cylavan.impl.ItemIDEvent m_wrap = null;

	/** Returns the CylaVan API wrapped by this class. */
	public com.borland.cylavan.impl.ItemIDEvent unwrap()
	{
		return m_wrap;
	}

	protected ItemIDEvent( com.borland.cylavan.impl.ItemIDEvent w )
	{
		// EventObject rejects a null source, so an empty string is passed; the overridden
		// getSource reports the wrapped event's source.
		super( "" );
		m_wrap = w;
	}

	static public ItemIDEvent wrap( com.borland.cylavan.impl.ItemIDEvent w )
	{
		try
		{
		return w == null ? null : new ItemIDEvent( w );
		}
		catch( RuntimeException ex )
		{
		   throw Server.wrap( ex );
		}
	}
	public int getItemID()
	{
		try
		{
		// Returns the raw integer ID; unlike ItemEvent, no Item object is wrapped here.
		return unwrap().getItemID();
		}
		catch( RuntimeException ex )
		{
		   throw Server.wrap( ex );
		}
	}


	public Object getSource()
	{
		try
		{
		return unwrap().getSource();
		}
		catch( RuntimeException ex )
		{
		   throw Server.wrap( ex );
		}
	}
	public String toString()
	{
		try
		{
		return unwrap().toString();
		}
		catch( RuntimeException ex )
		{
		   throw Server.wrap( ex );
		}
	}
	public boolean equals( Object other )
	{
		try
		{
		if( !(other instanceof ItemIDEvent) )
			return false;
		return unwrap().equals( ((ItemIDEvent)other).unwrap() );
		}
		catch( RuntimeException ex )
		{
		   throw Server.wrap( ex );
		}
	}
	public int hashCode()
	{
		try
		{
		return unwrap().hashCode();
		}
		catch( RuntimeException ex )
		{
		   throw Server.wrap( ex );
		}
	}

}
