/*
 * Wraps an implementation notification event so listeners receive this package's Item type. An
 * event is built either by wrap, around an existing implementation event, or by the
 * package-private constructor, which asks the item's server to create one. Accessors forward to
 * the wrapped event.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

public class NotificationEvent extends EventObject 
{
	private static final long serialVersionUID = -3636161460186607088L;
	protected com.borland.cylavan.impl.NotificationEvent m_wrap = null;
	public com.borland.cylavan.impl.NotificationEvent unwrap() { return m_wrap; }
	protected NotificationEvent(com.borland.cylavan.impl.NotificationEvent wrapee) 
	{ 
		// EventObject rejects a null source, so a non-null placeholder is passed. getSource is
		// overridden to report the wrapped event's source instead.
		super(""); 
		m_wrap = wrapee; 
	}
	public static NotificationEvent wrap(com.borland.cylavan.impl.NotificationEvent wrapee)
	{
    	try
    	{
    		return wrapee == null ? null : new NotificationEvent(wrapee);
    	}
    	catch(RuntimeException ex)
    	{
    		throw Server.wrap(ex);
    	}
	} 
	
	public Item getItem()
	{ 
		try
		{
			return Item.wrap(unwrap().getItem()); 
		}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}
	
	public Object getSource()
	{ 
		try
		{
			return unwrap().getSource(); 
		}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public String toString()
	{ 
		try
		{
			return unwrap().toString(); 
		}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}
	
	/**
	 * Package private constructor.
	 */
	NotificationEvent(Item item)
	{
		super(item);
		// The implementation event comes from the server owning the item's implementation object.
		// There is no try/catch here, so failures are not passed through Server.wrap.
		m_wrap = item.unwrapItm().getServer().newNotificationEvent(item.unwrapItm());
	}
	
	public boolean equals(Object obj)
	{
    	try
    	{
    		if(!(obj instanceof NotificationEvent))
    			return false;
    		return unwrap().equals(((NotificationEvent)obj).unwrap());
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}
	
	public int hashCode()
	{
    	try
    	{
    		return unwrap().hashCode();
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}
}
