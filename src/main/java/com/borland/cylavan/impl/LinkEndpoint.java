package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.Assert;

/**
 * Encapsulates an endpoint in a link between items. LinkEndpoint is
 * a simple value. It contains no methods for manipulating the state of the
 * link or the endpoint.
 *
 * @see Link
 * @see Item
 */
public final class LinkEndpoint
{
    private Link m_parentLink;
    private Type m_type;
    private int m_VMID;
    private int m_objectID;
    private int m_revisionNumber;
    private String m_dotNotation;
    /**
     * The -1 defaults remain only for endpoints made by the one-argument constructor until
     * copyInto fills them.
     */
    private int m_viewID = -1;
    private int m_folderObjectID = -1;


    LinkEndpoint(Link link, Type type, int vmid, int objectID,
                 int revisionNumber, String dotNotation, int viewID, int folderObjectID)
    {
        // Link, type, VMID, dot notation and view ID are required. Object ID, revision number and
        // folder object ID are not checked.
        if (link == null)
            Assert.internalError("LinkEndpoint.LinkEndpoint(), parentLink=null");
        if (type == null)
            Assert.internalError("LinkEndpoint.LinkEndpoint(), type=null");
        if (vmid == -1)
            Assert.internalError("LinkEndpoint.LinkEndpoint(), vmid=-1");
        if (dotNotation == null)
            Assert.internalError("LinkEndpoint.LinkEndpoint(), dotNotation=null");
        if (viewID == -1)
            Assert.internalError("LinkEndpoint.LinkEndpoint(), viewID=-1");

        m_parentLink = link;
        m_type = type;
        m_VMID = vmid;
        m_objectID = objectID;
        m_revisionNumber = revisionNumber;
        m_dotNotation = dotNotation;
        m_viewID = viewID;
        m_folderObjectID = folderObjectID;
    }


    /**
     * Returns the Type of this endpoint.
     *
     * @return Type the type of the endpoint
     *
     * @see Type
     */
    public Type getType()
    {
        return m_type;
    }

    /**
     * Returns the VMID of this endpoint.
     *
     * @return int the VMID of this endpoint.
     */
    public int getItemID()
    {
        return m_VMID;
    }

    public int getVMID()
    {
        return m_VMID;
    }

    /**
     * Returns the objectID of this endpoint.
     *
     * @return int the objectID of this endpoint.
     */
    public int getObjectID()
    {
        return m_objectID;
    }

    /**
     * Returns the revision number (specified when creating the endpoint).
     *
     * @return int the revision number of this endpoint.
     */
    public int getRevisionNumber()
    {
        return m_revisionNumber;
    }

    /**
     * Returns the dot notation (specified when creating the endpoint).
     *
     * @return String the dot notation of this endpoint.
     */
    public String getDotNotation()
    {
        return m_dotNotation;
    }

    /**
     * Returns the ID of the view in which the endpoint resides.
     *
     * @return int the ID of the view in which the endpoint resides.
     */
    public int getViewID()
    {
        return m_viewID;
    }

    /**
     * Returns the object_id of the folder in which the endpont resides.
     * If it was not specified, its value is the default -1.
     *
     * @return int the the object_id of the folder in which the endpont resides.
     */
    public int getFolderObjectID()
    {
        return m_folderObjectID;
    }


    /**
     * Returns a value that indicates whether this endpoint is pinned.
     *
     * @return boolean is the endpoint pinned?
     */
    public boolean isPinned()
    {
        // A revision number of -1 marks an unpinned endpoint. Any other value pins it.
        return getRevisionNumber() != -1;
    }

    /**
     * Returns the actual item referenced by this endpoint.
     *
     * @return the actual item represented by this endpoint.
     */
    public Item getItem()
    {
        // Always resolves in the parent link's view and returns the disembodied item, even for a
        // pinned endpoint.
        return m_parentLink.getView().getDisembodiedItem(m_VMID, m_type);
    }


    /**
     * An unpinned endpoint resolves to the disembodied item in the given view. A pinned one
     * resolves to the history entry with the same dot notation, or null when none matches.
     */
    Item resolve(View view)
    {
        int VMID = getItemID();
        Type type = getType();
        if (!isPinned())
            return view.getDisembodiedItem(VMID, type);

        Item ret = null;

        String dotNotation = getDotNotation();
        for (Item curItem : view.getHistoryForItemID(VMID, type)) {
            if (dotNotation.equals(curItem.getDotNotation())) {
                ret = curItem;
                break;
            }
        }
        return ret;
    }


    /**
     * Indicates if the received Endpoint is equal to this one.
     *
     * @param lpt The specified LinkEndpoint for comparison
     *
     * @return true if specified LinkEndpoint is equal to this one, false
     *         otherwise.
     */
    public boolean isEqualTo(LinkEndpoint lpt)
    {
        // Object ID, revision and dot notation count only when both endpoints are pinned. Unpinned
        // endpoints that differ only in those are equal. lpt must not be null.
        if (m_VMID != lpt.m_VMID)
            return false;
        if (isPinned() != lpt.isPinned())
            return false;
        if (isPinned()) {
            if (m_objectID != lpt.m_objectID)
                return false;
            if (m_revisionNumber != lpt.m_revisionNumber)
                return false;
            if (m_dotNotation != null) {
                if (!m_dotNotation.equals(lpt.m_dotNotation))
                    return false;
            } else if (lpt.m_dotNotation != null) {
                return false;
            }

        }
        if (m_viewID != lpt.m_viewID)
            return false;
        if (m_type != null) {
            if (!m_type.equals(lpt.m_type))
                return false;
        } else if (lpt.m_type != null) {
            return false;
        }

        if (m_folderObjectID != lpt.m_folderObjectID)
            return false;

        return true;
    }


    /**
     * Creates a new LinkEndpoint instance and copies all values from this
     * one into the copy.
     *
     * @return a new LinkEndpoint whose values are copied from this one.
     */
    public LinkEndpoint copy()
    {
        return copy(m_parentLink);
    }

    LinkEndpoint copy(Link newParentLink)
    {
        LinkEndpoint lpt = new LinkEndpoint(newParentLink);
        copyInto(lpt);
        return lpt;
    }

    /**
     * Leaves every field but the parent link at its default. No argument is checked, so copyInto
     * is expected to fill the endpoint.
     */
    LinkEndpoint(Link parentLink)
    {
        m_parentLink = parentLink;
    }


    /**
     * The parent link is not copied. The target keeps its own parent link.
     */
    void copyInto(LinkEndpoint newpoint)
    {
        newpoint.m_VMID = m_VMID;
        newpoint.m_objectID = m_objectID;
        newpoint.m_revisionNumber = m_revisionNumber;
        newpoint.m_dotNotation = m_dotNotation;
        newpoint.m_viewID = m_viewID;
        newpoint.m_type = m_type;
        newpoint.m_folderObjectID = m_folderObjectID;
    }

    public String getDebugString()
    {
        StringBuffer buf = new StringBuffer(200);
        String newline = System.getProperty("line.separator");

        buf.append("m_isPinned: " + isPinned() + newline);
        buf.append("m_type: " + m_type + newline);
        buf.append("m_VMID: " + m_VMID + newline);
        buf.append("m_objectID: " + m_objectID + newline);
        buf.append("m_revisionNumber: " + m_revisionNumber + newline);
        buf.append("m_dotNotation: " + m_dotNotation + newline);
        buf.append("m_viewID: " + m_viewID + newline);
        buf.append("m_folderObjectID: " + m_folderObjectID + newline);

        return buf.toString();
    }

    View getView()
    {
        return m_parentLink.getView();
    }
}
