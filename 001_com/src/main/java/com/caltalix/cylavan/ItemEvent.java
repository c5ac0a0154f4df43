/*
 * Presents an item change event as a java.util.EventObject, keeping the implementation event in
 * m_wrap and forwarding each accessor to it. The new and old items come back through Item.wrap,
 * and any RuntimeException from the wrapped event is rethrown via Server.wrap.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class ItemEvent extends EventObject
{
	protected com.borland.cylavan.impl.ItemEvent m_wrap = null;

	/** Returns the CylaVan API wrapped by this class. */
	public com.borland.cylavan.impl.ItemEvent unwrap()
	{
		return m_wrap;
	}

	protected ItemEvent( com.borland.cylavan.impl.ItemEvent w )
	{
		// EventObject rejects a null source, so an empty string is passed; getSource below returns
		// the wrapped event's source instead.
		super( "" );
		m_wrap = w;
	}

	static public ItemEvent wrap( com.borland.cylavan.impl.ItemEvent w )
	{
		try
		{
		return w == null ? null : new ItemEvent( w );
		}
		catch( RuntimeException ex )
		{
		   throw Server.wrap( ex );
		}
	}
	public Item getNewItem()
	{
		try
		{
		return Item.wrap( unwrap().getNewItem() );
		}
		catch( RuntimeException ex )
		{
		   throw Server.wrap( ex );
		}
	}
	public Item getOldItem()
	{
		try
		{
		return Item.wrap( unwrap().getOldItem() );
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
		if( !(other instanceof ItemEvent) )
			return false;
		// Equality and hashing follow the wrapped event, not the empty-string source held by
		// EventObject.
		return unwrap().equals( ((ItemEvent)other).unwrap() );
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
