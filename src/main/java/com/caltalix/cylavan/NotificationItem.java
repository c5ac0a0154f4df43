/*
 * Describes one item named in a notification by wrapping an implementation notification item held
 * in m_wrap. Getters return the item's view and type as this package's View and Type wrappers. The
 * numeric item, parent-folder and object IDs are returned as the implementation gives them.
 * Instances come only from the static wrap methods, since the constructor is private, and each
 * forwarding method rethrows RuntimeException through Server.wrap.
 */
package com.caltalix.cylavan;

public class NotificationItem
{
	protected com.borland.cylavan.impl.NotificationItem m_wrap = null;
	public com.borland.cylavan.impl.NotificationItem unwrap() { return m_wrap; }
	private NotificationItem(com.borland.cylavan.impl.NotificationItem wrapee) { m_wrap = wrapee; }
	/**
	 * Turns whole result arrays into wrappers. A null input becomes an empty array, so callers can
	 * loop without a null check, and any errors surface only through the single-object wrap.
	 */
	static NotificationItem[] wrap(com.borland.cylavan.impl.NotificationItem[] wrapee)
	{
		if(wrapee == null)
			return new NotificationItem[0];
		NotificationItem[] rv = new NotificationItem[wrapee.length];
		for(int i = 0; i < wrapee.length; i++)
			rv[i] = wrap(wrapee[i]);
		return rv;
	}

	public static NotificationItem wrap(com.borland.cylavan.impl.NotificationItem wrapee)
	{
    	try
    	{
    		return wrapee == null ? null : new NotificationItem(wrapee);
    	}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}
	
	public View getView()
	{ 
		try
		{
			return View.wrap(unwrap().getView()); 
		}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}

	public Type getType()
	{ 
		try
		{
			return Type.wrap(unwrap().getType()); 
		}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}
	
	/**
	 * IDs pass through unchanged from the wrapped item, and no check is made here that they refer
	 * to an existing item.
	 */
	public int getItemID()
	{ 
		try
		{
			return unwrap().getItemID(); 
		}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	}
	
	public int getParentFolderItemID()
	{ 
		try
		{
			return unwrap().getParentFolderItemID(); 
		}
        catch(RuntimeException ex)
        {
        	throw Server.wrap(ex);
        }
	} 
	
	public int getItemObjectID()
	{ 
		try
		{
			return unwrap().getItemObjectID(); 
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

	public boolean equals(Object obj)
	{
    	try
    	{
    		if(!(obj instanceof NotificationItem))
    			return false;
    		return unwrap().equals(((NotificationItem)obj).unwrap());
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
