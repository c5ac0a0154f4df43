/*
 * Builds a class-level event from raw event bytes: the base constructor takes the bytes, then the
 * required class ID and time are read from m_eventData, and any MPXException aborts construction.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.DateTime;

public class MPXClassEvent extends MPXEvent
{
    private int m_nClassID = -1;
    private DateTime m_time = null;

    MPXClassEvent(Server aServer, byte[] eventData) throws MPXException
    {
        super(aServer, eventData);
        m_nClassID = getRequiredInteger(aServer, m_eventData, "ClassID");
        m_time = getRequiredTime(aServer, m_eventData, "Time");
        dump();
    }

    public int getClassID()
    {
        return m_nClassID;
    }

    public DateTime getTime()
    {
        return m_time;
    }

    public String toString()
    {
        // Appends the class ID in parentheses to the base text; for ID 7 the suffix is " (7)".
        return new StringBuffer().append(super.toString()).append(" (").append(getClassID()).append(")").toString();
    }
}
