package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * Event facade over com.borland.cylavan.impl.ServerControlEvent. The server, source, string form,
 * equality and hash all come from the wrapped event, and runtime failures are converted through
 * Server.wrap.
 */
public class ServerControlEvent extends EventObject
{
    protected com.borland.cylavan.impl.ServerControlEvent m_wrap = null;

    /**
     * Returns the wrapped com.borland.cylavan.impl.ServerControlEvent instance.
     */
    public com.borland.cylavan.impl.ServerControlEvent unwrap()
    {
        return m_wrap;
    }

    protected ServerControlEvent(com.borland.cylavan.impl.ServerControlEvent toWrap)
    {
        // EventObject rejects a null source with IllegalArgumentException, so a non-null
        // placeholder is passed. The inherited source field is never returned, because getSource
        // below is overridden to ask the wrapped event.
        super("");
        m_wrap = toWrap;
        return;
    }

    /**
     * Creates an instance of this ServerControlEvent class that will wrap a given ServerControlEvent instance.
     * Returns null when the given instance is null.
     *
     * @param toWrap The com.borland.cylavan.impl.ServerControlEvent instance to wrap.
     */
    public static ServerControlEvent wrap(com.borland.cylavan.impl.ServerControlEvent toWrap)
    {
        try
        {
            if (toWrap == null)
            {
                return null;
            }

            return new ServerControlEvent(toWrap);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Server getServer()
    {
        try
        {
			return Server.wrap(unwrap().getServer());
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
			if (!(o instanceof ServerControlEvent))
                return false;

		    return unwrap().equals(((ServerControlEvent)o).unwrap());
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

}  // End of ServerControlEvent class definition
