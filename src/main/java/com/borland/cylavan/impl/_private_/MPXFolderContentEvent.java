/*
 * Parses a folder content change event: after the superclass parses the raw bytes, it reads the
 * class ID, the folder's item ID and a time stamp from the event data, then calls dump.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.DateTime;

/**
 * This class contains information about a change to the contents of a folder.
 */
public class MPXFolderContentEvent extends MPXEvent
{
    private int m_nClassID = -1;
    private int m_nItemID = -1;
    private DateTime m_time = null;

    MPXFolderContentEvent(Server serverImpl, byte[] baData) throws MPXException
    {
        // parse it
        super(serverImpl, baData);
        m_nClassID = getRequiredInteger(serverImpl, m_eventData, "ClassID");
        m_nItemID = getRequiredInteger(serverImpl, m_eventData, "ItemID");	// ItemID of Folder object
        m_time = getRequiredTime(serverImpl, m_eventData, "Time");

        dump();
    }

    public int getClassID()
    {
        return m_nClassID;
    }

    /**
     * The folder ID is the parsed ItemID.
     */
    public int getFolderID()
    {
        return m_nItemID;
    }

    public DateTime getTime()
    {
        return m_time;
    }

    public String toString()
    {
        // Prints the folder ID before the class ID.
        return super.toString() + " (" + getFolderID() + ", " + getClassID() + ")";
    }
}
