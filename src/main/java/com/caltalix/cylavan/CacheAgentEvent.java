package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * The class that provides a context for cache agent responses monitored by the 
 * client event system.&nbsp;&nbsp; The properties of the CacheAgentEvent class are visible
 * within the procedures or functions dispatched by the event system for each applicable predefined
 * event in the CylaVan listener interface.
 */

public class CacheAgentEvent extends EventObject
{
	/**
	 * Fixed so that serialized forms stay compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = -312611685696776418L;
	
	protected   com.borland.cylavan.impl.CacheAgentEvent  m_wrap = null;

	public com.borland.cylavan.impl.CacheAgentEvent unwrap()
	{
		return m_wrap;
	}
	
   
	/**
	 * EventObject rejects a null source, so a placeholder is passed here. getSource is overridden
	 * to report the wrapped event's source instead.
	 */
	protected CacheAgentEvent( com.borland.cylavan.impl.CacheAgentEvent toWrap )
	{
		super("");	
		m_wrap = toWrap;
	}
	
	/**
	 * Returns null for null input. Otherwise each call makes a new wrapper, so compare wrappers
	 * with equals, not ==.
	 */
	public static CacheAgentEvent wrap(com.borland.cylavan.impl.CacheAgentEvent to_wrap)
	{
	    CacheAgentEvent result = null;
	    
		try
		{
			result = (to_wrap == null)?null:new CacheAgentEvent( to_wrap );
		}
		catch( RuntimeException re )
		{
		    throw Server.wrap(re);
		}

        return result;
	}


    /**
     * Whether or not cache agent response involves item property content.
     * 
     * @return TRUE if cache agent response involves item property content
     */
    public boolean getIsObjectPropertyContent()
	{
		return unwrap().getIsObjectPropertyContent();
	}

	
    /**
     * Whether or not cache agent response involves an item's file content.
     * 
     * @return TRUE if cache agent response involves an item's file contents
     */
	public boolean getIsFileContent()
	{
		return unwrap().getIsFileContent();
	}

    /**
     * The item ID associated with the cache agent response.
     */

	public int getItemID()
	{
		return unwrap().getItemID();
	}
    
    /**
     * Returns the Type information associated with the cache agent response.
     * 
     * @return the Type information associated with the cache agent response.
     */
	public Type getType()
	{
		return Type.wrap(unwrap().getType());
	}

    /**
     * The number of bytes received from the source information provider.
     */

    public long getBytesReceived()
    {
        return unwrap().getBytesReceived();
    }

    /**
     * The amount of time required to service the cache agent request.
     */

	public int getExecutionTime()
	{
		return unwrap().getExecutionTime();
	}

    /**
     * An array of Property objects that the cache agent does not track.
     */

    public Property[] getMissingProperties()
    {
        return Property.wrap(unwrap().getMissingProperties());
    }
    
    /**
     * Returns the cache agent debugging information associated with this event.
     * 
     * @return the debugging information associated with this event.
     */
	public String getDebugString()
	{
		return unwrap().getDebugString();	
	}

    /**
     * The source object of the underlying cache agent event.
     */

	public Object getSource()
	{
	    // Delegates because the source held by EventObject is only the placeholder given in the
	    // constructor.
	    try
	    {
	        return unwrap().getSource();
	    }
	    catch( RuntimeException re )
	    {
	        throw Server.wrap(re);
	    }
	}
	
	/**
	 * Returns the descriptive string associated with the cache agent event.
	 * 
	 * @return the descriptive string associated with the cache agent event.
	 */
	public String toString()
	{
		return unwrap().toString();
	}

    /**
     * Evaluation for equality with CacheAgentEvent object.
     *
     * @param obj   Object to evaluate for equality.
     *
     * @return TRUE if both Objects are equal.
     */
    public boolean equals(Object obj)
    {
        try
        {
            // Only another CacheAgentEvent wrapper can be equal. Equality is decided by the
            // wrapped events, not by wrapper identity.
            if (!(obj instanceof CacheAgentEvent)) return false;
            return unwrap().equals( ((CacheAgentEvent)obj).unwrap() );
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Provides the internally stored hash code for the CacheAgentEvent object.
     *
     * @return the integer hash code for this CacheAgentEvent.
     */
    public int hashCode()
    {
        try
        {
            // Delegates to the same object as equals, so wrappers of equal events share a hash
            // code.
            return unwrap().hashCode();
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }
}
