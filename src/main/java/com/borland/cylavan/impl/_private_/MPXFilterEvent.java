/*
 * Parses a filter event: after the superclass has parsed the raw bytes, it reads the filter's
 * object ID and user ID from the event data, then calls dump.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;

/**
 * Event about a filter; a UserID of -1 marks a public filter.
 */
public class MPXFilterEvent extends MPXEvent
{
    private int m_nObjectID = -1;
    private int m_nUserID = -1;

    MPXFilterEvent(Server serverImpl, byte[] baData) throws MPXException
    {
        super(serverImpl, baData);
        m_nObjectID = getRequiredInteger(serverImpl, m_eventData, "ObjectID");
        m_nUserID = getRequiredInteger(serverImpl, m_eventData, "UserID");

        dump();
    }

    public int getObjectID()
    {
        return m_nObjectID;
    }

    public int getUserID()
    {
        return m_nUserID;
    }

    public boolean isPublic()
    {
        // Only a user ID of exactly -1 means public; any other value, including 0, counts as a
        // user's own filter.
        return m_nUserID == -1;
    }

    public String toString()
    {
        return super.toString() + " (" + getObjectID() + ", " + getUserID() + ")";
    }
}
