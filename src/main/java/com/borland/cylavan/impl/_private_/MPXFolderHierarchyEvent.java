/*
 * Describes a change to the folder hierarchy. It is built either by parsing event bytes, which
 * reads the folder item ID and time and then calls dump, or locally from a folder ID alone as a
 * Folder Hierarchy Modify event. The create-view and delete-view flags start false and can only be
 * switched on, through package-private setters.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.DateTime;

/**
 * This class contains information about a change to the folder hierarchy.
 */
public class MPXFolderHierarchyEvent extends MPXEvent
{
    private int m_nItemID = -1;
    private DateTime m_time = null;
    private boolean m_bIsCreateViewEvent = false;
    private boolean m_bIsDeleteViewEvent = false;

    MPXFolderHierarchyEvent(Server serverImpl, byte[] baData) throws MPXException
    {
        super(serverImpl, baData);
        m_nItemID = getRequiredInteger(serverImpl, m_eventData, "ItemID");	// ItemID of Folder object
        m_time = getRequiredTime(serverImpl, m_eventData, "Time");

        dump();
    }

    /**
     * Creates a folder hierarchy modify event for the given folder, without a time stamp.
     */
    MPXFolderHierarchyEvent(int itemID)
    {
        // This path parses nothing and skips dump, so the time stays null and both view flags stay
        // false until set.
        super("Folder", "Hierarchy", "Modify");
        m_nItemID = itemID;
    }

    public int getFolderID()
    {
        return m_nItemID;
    }

    public DateTime getTime()
    {
        // Null for events built from an item ID alone.
        return m_time;
    }

    void setIsCreateViewEvent()
    {
        m_bIsCreateViewEvent = true;
    }

    public boolean isCreateViewEvent()
    {
        return m_bIsCreateViewEvent;
    }

    void setIsDeleteViewEvent()
    {
        m_bIsDeleteViewEvent = true;
    }

    public boolean isDeleteViewEvent()
    {
        return m_bIsDeleteViewEvent;
    }

    public String toString()
    {
        return super.toString() + " (" + getFolderID() + ")";
    }
}
