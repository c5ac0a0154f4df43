/*
 * Event carrying an object ID and a user ID, each read as a required integer from the event data
 * in the constructor.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;

public class MPXQueryEvent extends MPXEvent
{

    MPXQueryEvent(Server s, byte eventData[])
        throws MPXException
    {
        super(s, eventData);
        m_nObjectID = -1;
        m_nUserID = -1;
        m_nObjectID = getRequiredInteger(s, m_eventData, "ObjectID");
        m_nUserID = getRequiredInteger(s, m_eventData, "UserID");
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

    /**
     * True only when the event data held UserID -1, because the -1 set before parsing is
     * overwritten by the required value.
     */
    public boolean isPublic()
    {
        return m_nUserID == -1;
    }

    public String toString()
    {
        return (new StringBuffer()).append(super.toString()).append(" (").append(getObjectID()).append(", ").append(getUserID()).append(")").toString();
    }

    private int m_nObjectID;
    private int m_nUserID;
}
