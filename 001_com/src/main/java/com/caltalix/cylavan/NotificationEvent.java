package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * This is an event that notifies listeners that an event has 
 * been generated on a CylaVan view.
 */
public class NotificationEvent extends EventObject
{
    protected com.borland.cylavan.impl.NotificationEvent m_wrap = null;

    public com.borland.cylavan.impl.NotificationEvent unwrap()
    {   
        return m_wrap;
    }

    protected NotificationEvent(com.borland.cylavan.impl.NotificationEvent w)
    {
        // EventObject rejects a null source, so an empty string is passed. getSource returns the
        // wrapped event's source instead.
        super("");
        m_wrap = w;
    }

    public static NotificationEvent wrap(com.borland.cylavan.impl.NotificationEvent obj)
    { try {
        return (obj == null) ? null : new NotificationEvent(obj);
    } catch (RuntimeException e) { throw Server.wrap(e); }}

    /**
     * Returns the currently affected Item if one exists
     * 
     * @return Affected item or null
     */
    public Item getItem() 
    { try {
        return Item.wrap(unwrap().getItem());
    } catch (RuntimeException e) { throw Server.wrap(e); }}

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
     * Returns the string form of this event.
     * 
     * @return the event message
     */
    public String toString()
    { try {
        return unwrap().toString();
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    /**
     * Uses the item as the EventObject source and wraps an impl event for the same item.
     */
    NotificationEvent(Item itm) 
    { 
        super(itm); 
        m_wrap = itm.unwrapItm().getServer().newNotificationEvent(itm.unwrapItm());
    }
    
    /**
     * Compares wrapped events, so distinct wrappers of one event are equal. hashCode follows the
     * same wrapped event.
     */
    public boolean equals(Object obj)
    { try {
        if (!(obj instanceof NotificationEvent)) return false;
        return unwrap().equals(((NotificationEvent)obj).unwrap());
    } catch (RuntimeException e) { throw Server.wrap(e); }}
    
    public int hashCode()
    { try {
        return unwrap().hashCode();
    } catch (RuntimeException e) { throw Server.wrap(e); }}
}
