package com.caltalix.cylavan;

/**
 * Listener base that forwards each status callback to a wrapped implementation adapter. It is
 * abstract, so it is used only through subclasses.
 */
public abstract class MPXStatusAdapter implements MPXStatusListener 
{
	protected com.borland.cylavan.impl.MPXStatusAdapter m_wrap = null;
	public com.borland.cylavan.impl.MPXStatusAdapter unwrap() { return m_wrap; }

	/**
	 * Called after the network transmitter for the specified server is 
	 * enabled but still offline.
	 * @param e the MPXEvent reference associated with the invocation.
	 **/
	public void enabled(MPXStatusEvent e) 
	{ 
    	try
    	{ 
    		// A null event is forwarded as null rather than rejected. The same holds for every
    		// callback below.
    		unwrap().enabled(e == null ? null : e.unwrap()); 
    	}
		catch(RuntimeException ex)
		{
			// Runtime failures from the wrapped adapter are rethrown as the result of Server.wrap,
			// since these methods declare no checked exceptions.
			throw Server.wrap(ex);
		}
	}
	
	/**
	 * Called after the network transmitter for the specified server is 
	 * disabled.
	 * @param e the MPXEvent reference associated with the invocation.
	 **/
	public void disabled(MPXStatusEvent e)
	{ 
    	try
    	{ 
    		unwrap().disabled(e == null ? null : e.unwrap()); 
    	}
		catch(RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	} 

	/**
	 * Called when the specified server has gone offline.
	 * @param e the MPXEvent reference associated with the invocation.
	 **/
	public void offline(MPXStatusEvent e)
	{ 
    	try
    	{ 
    		unwrap().offline(e == null ? null : e.unwrap()); 
    	}
		catch(RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}
	
	/**
	* Called when the Server comes online. 
	* @param e the MPXEvent reference associated with the invocation.
	**/
	public void online(MPXStatusEvent e)
	{ 
    	try
    	{ 
    		unwrap().online(e == null ? null : e.unwrap()); 
    	}
		catch(RuntimeException ex)
		{
			throw Server.wrap(ex);
		}
	}

	/**
	 * Called when an exception occurs in MPX's Message Thread
	 * @see MPXStatusEvent
	 * @param e the MPXEvent reference associated with the invocation.
	 **/
	public void exception(MPXStatusEvent e)
	{ 
    	try
    	{ 
    		unwrap().exception(e == null ? null : e.unwrap()); 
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
			// Two adapters are equal exactly when their wrapped adapters are equal.
			if(!(obj instanceof MPXStatusAdapter))
				return false;
			return unwrap().equals(((MPXStatusAdapter)obj).unwrap());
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
