/*
 * Builds a notification event from raw bytes: the MPXEvent base fills m_eventData, then the
 * required ClassID, ObjectID and UserIDs values are read into fields, in that order, and dump() is
 * called. Fields start at -1 or null, and the constructor declares MPXException for the reads.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;

public class MPXNotifyEvent extends MPXEvent
{
    private int m_classID = -1;
    private int m_objectID = -1;
    private int[] m_userIDs = null;
    private int m_state = 0;

    MPXNotifyEvent(Server stServer, byte[] data) throws MPXException
    {
        super(stServer, data);

        // Read notification attributes
        m_classID = getRequiredInteger(stServer, m_eventData, "ClassID");
        m_objectID = getRequiredInteger(stServer, m_eventData, "ObjectID");
        m_userIDs = getRequiredIntArray(stServer, m_eventData, "UserIDs");

        dump();
    }

    public int getClassID()
    {
        return m_classID;
    }

    public int getObjectID()
    {
        return m_objectID;
    }

    public int[] getUserIDs()
    {
        // Returns the stored array itself, not a copy.
        return m_userIDs;
    }

    /*
     Override of Object base class.
    */
    public String toString()
    {
        // Shows the object ID and user IDs but not the class ID.
        return super.toString() + " (" + getObjectID() + ", " + toString(getUserIDs()) + ")";
    }
}
