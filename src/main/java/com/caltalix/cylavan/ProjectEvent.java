package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * Event passed to a ProjectListener.
 *
 * @see ProjectListener
 */
public class ProjectEvent extends EventObject
{
    private static final long serialVersionUID = 4676994348679936279L;

	/**
	 * Every accessor below delegates to this impl event.
	 */
	public com.borland.cylavan.impl.ProjectEvent unwrap() { return m_wrap; }
    protected com.borland.cylavan.impl.ProjectEvent m_wrap = null;
    
    /**
     * Constructor for use by HRM layer.  In well-layered applications,
     * developers should never have to use this constructor.
     */
    protected ProjectEvent(com.borland.cylavan.impl.ProjectEvent o)
    {
        // EventObject rejects a null source, so a placeholder is passed here. getSource is
        // overridden below to return the impl event's source instead.
        super("");
        m_wrap = o;
    }
    
    /**
     * Factory method for use by HRM layer.  In well-layered applications,
     * developers should never have to use this method.
     */
    public static ProjectEvent wrap(com.borland.cylavan.impl.ProjectEvent that)
    {
    	try
    	{
    		// Each call creates a new wrapper with no caching, so compare events with equals, not
    		// ==.
    		return (that == null)
    		? null
    		: new ProjectEvent(that);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    public Project getProject()
    {
    	try
    	{
    		return Project.wrap(unwrap().getProject());
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    public Object getSource()
    {
    	try
    	{
    		return unwrap().getSource();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    public String toString()
    {
    	try
    	{
    		return unwrap().toString();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    public boolean equals(Object o)
    {
    	try
    	{
    		if (!(o instanceof ProjectEvent))
    		{
    			return false;
    		}
    		// Equality and hashCode both delegate to the wrapped impl event.
    		return unwrap().equals(((ProjectEvent) o).unwrap());
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    public int hashCode()
    {
    	try
    	{
    		return unwrap().hashCode();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
}
