package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * Notification event that exposes information about the state of the
 * multipoint connection.
 */
public class MPXStatusEvent extends EventObject
{
    protected com.borland.cylavan.impl.MPXStatusEvent m_wrap = null;

    public com.borland.cylavan.impl.MPXStatusEvent unwrap()
    {   
        return m_wrap;
    }

    /**
     * EventObject rejects a null source, so an empty string fills that slot. getSource below
     * returns the wrapped event's source instead.
     */
    protected MPXStatusEvent(com.borland.cylavan.impl.MPXStatusEvent w)
    {
        super("");
        m_wrap = w;
    }

    public static MPXStatusEvent wrap(com.borland.cylavan.impl.MPXStatusEvent obj)
    { try {
        // A null event maps to null rather than to a wrapper around nothing.
        return (obj == null) ? null : new MPXStatusEvent(obj);
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    /**
     * Returns the Server associated with this event.
     * 
     * @return The server associated with this event.
     */
    public Server getServer()
    { try {
        // Runtime failures from the wrapped event pass through Server.wrap before being rethrown,
        // as in the other accessors.
        return Server.wrap(unwrap().getServer());
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns the MPXException represented by this event.
     * 
     * @return The MPXException represented by this event, possibly null 
     * if there isn't one.
     */
    public MPXException getException()
    {
        return MPXException.wrap(unwrap().getException());
    }

    /**
     * Returns the source Object representing the client that generated this 
     * event.
     * 
     * @return The source Object representing the event client 
     */
    public Object getSource()
    { try {
        return unwrap().getSource();
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns the string form of the underlying event.
     */
    public String toString()
    { try {
        return unwrap().toString();
    } catch (RuntimeException e) { throw Server.wrap(e); }}
}
