package com.caltalix.cylavan;

import java.util.EventObject;

public class MPXStatusEvent extends EventObject
{
	private static final long serialVersionUID = -2438058214440184857L;
	protected com.borland.cylavan.impl.MPXStatusEvent m_wrap = null;
	public com.borland.cylavan.impl.MPXStatusEvent unwrap() { return m_wrap; }
	protected MPXStatusEvent(com.borland.cylavan.impl.MPXStatusEvent wrapee) 
	{ 
		// EventObject rejects a null source, so a non-null string is given here. getSource is
		// overridden to return the wrapped event's source instead.
		super(""); 
		m_wrap = wrapee;
	}
	public static MPXStatusEvent wrap(com.borland.cylavan.impl.MPXStatusEvent wrapee)
	{
    	try
    	{
    		return wrapee == null ? null : new MPXStatusEvent(wrapee);
    	}
    	catch(RuntimeException ex)
    	{
    		throw Server.wrap(ex);
    	}
	}
	
	/**
	* Returns the Server associated with the event.
	**/
	public Server getServer()
	{ 
		try
		{
			return Server.wrap(unwrap().getServer()); 
		}
		catch(RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	* Returns the MPXException associated with the event.
	**/
	public MPXException getException()
	{ 
		// There is no try/catch here, so failures from the wrapped event propagate unchanged.
		return MPXException.wrap(unwrap().getException()); 
	}
	
	/**
	 * Returns the object of the source of the event.
	 **/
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

	/**
	 * Returns a string describing the event.
	 **/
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
}
