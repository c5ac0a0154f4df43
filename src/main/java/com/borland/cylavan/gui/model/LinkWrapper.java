package com.borland.cylavan.gui.model;

import com.cylavan.Link;
import com.cylavan.LinkToTraceAdapter;
import com.cylavan.LinkValue;
import com.cylavan.Property;
import com.cylavan.Trace;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;

/**
 * Wrap a Link or Trace together with the item ID and whether the item is the source.
 */
public class LinkWrapper
{
    private int m_itemID;
    /**
     * Link or Trace
     */
    private Object m_linkObject;
    private boolean m_itemIsSource;
    private ViewMember m_resolvedChild;
    /**
     * Set once a resolve attempt has been made, so a failed or null result is not retried.
     */
    private boolean m_triedResolving;

    /**
     * isSource is true when the wrapped item is the trace's source. getLinks always passes false.
     */
    public LinkWrapper(int itemID, Object linkObject, boolean isSource)
    {
        m_itemID = itemID;
        m_linkObject = linkObject;
        m_itemIsSource = isSource;
    }

    /**
     * Return true if this item is the source
     */
    public boolean isItemSourceOfLink()
    {
        return m_itemIsSource;
    }

    public Object getLinkObject()
    {
        return m_linkObject;
    }

    public boolean isStandardLink()
    {
        return m_linkObject instanceof Link;
    }

    public boolean isTrace()
    {
        return m_linkObject instanceof Trace;
    }

    public boolean isLinkAdapter()
    {
        return m_linkObject instanceof LinkToTraceAdapter;
    }

    public int getItemID()
    {
        return m_itemID;
    }

    public View getView()
    {
        // Returns null when the wrapped object is neither a Link nor a Trace.
        if (m_linkObject instanceof Link)
        {
            Link link = (Link)m_linkObject;
            return link.getView();
        }
        else if (m_linkObject instanceof Trace)
        {
            Trace trace= (Trace)m_linkObject;
            return trace.getView();
        }
        return null;
    }
    
    public com.cylavan.ViewMember getResolvedOpposite()
    {
        if (m_resolvedChild != null)
        {
            // A cached result is dropped once its server disconnects. Because m_triedResolving
            // stays true, no new resolve follows and later calls return null.
            if (!m_resolvedChild.getServer().isConnected())
            {
                // disconnected, so the server doesn't have a valid cache
                m_resolvedChild = null;
            }
        }
        else
        if (!m_triedResolving)
        {
            // The flag is set before resolving so an attempt that yields null is not repeated.
            m_triedResolving = true;
            if (m_linkObject instanceof Link)
            {
                Link link = (Link)m_linkObject;
                // For a Link the child end is always used, whatever m_itemIsSource says.
                Link.Endpoint child = link.getChildEndpoint();
                m_resolvedChild = child.resolve();
            }
            else // Trace
            {
                Trace t = (Trace)m_linkObject;
                LinkValue lv = m_itemIsSource ? t.getTarget() : t.getSource();
                String url = lv.getURL();
                // The opposite end of a trace is resolved only when its server is already
                // connected. Otherwise the result stays null for good.
                if (ServerConnectionsModel.isServerConnected(url))
                    m_resolvedChild = ServerConnectionsModel.resolve(url);
            }
            if (m_resolvedChild != null)
            {
                // populate the properties of the resolved item
                ViewMemberList list = new ViewMemberList(m_resolvedChild);
                list.populate((Property[])null);
            }
        }
        return m_resolvedChild;
    }

    public String getOppositeTypeName()
    {
        // A Link always reports its child's type. Anything else is cast to Trace, and its type
        // name may be null.
        if (m_linkObject instanceof Link)
        {
            Link link = (Link)m_linkObject;
            Link.Endpoint child = link.getChildEndpoint();
            return child.getType().getName();
        }
        else // Trace
        {
            Trace trace= (Trace)m_linkObject;
            LinkValue lv = LinkSupport.getOppositeLinkValue(trace, m_itemIsSource);
            return getTypeName(lv);
        }
    }

    public DateTime getCreatedTime()
    {
        if (m_linkObject instanceof Link)
        {
            Link link = (Link)m_linkObject;
            return link.getCreatedTime();
        }
        else if (m_linkObject instanceof Trace)
        {
            Trace trace= (Trace)m_linkObject;
            return trace.getCreatedTime();
        }
        return null;
    }

    private static final String EMPTY_STRING = "";

    /**
     * Return the dot notation part of the URL, or the empty string if no dot notation is part of the URL.
     */
    public static String getDotNotation(LinkValue lv)
    {
        // Returns the text after the last "?dot=" (5 characters). For example, a URL ending
        // "?dot=1.2" gives "1.2". Non-CylaVan links give the empty string.
        if (lv.isCylaVanLink())
        {
            String s = lv.getURL();
            int i = s.lastIndexOf("?dot=");
            if (i >= 0)
                return s.substring(i + 5);
        }
        return EMPTY_STRING;
    }

    /**
     * These names can appear in a link URL but do not name an item type.
     */
    private static final String[] nonTypeNames = { "Audit", "Project", "View"};

    /**
     * Find the type name of a CylaVan link
     * @param lv LinkValue that represents the link
     * @return the type name from the link URL, or <CODE>null</CODE> if there is none
     */
    public static String getTypeName(LinkValue lv)
    {
        // Returns null for a non-CylaVan link, for a URL with no type, or for one of
        // nonTypeNames. Matching ignores case.
        if (lv.isCylaVanLink())
        {
            String url = lv.getURL();
            String typeName = SDKTypeUtils.getTypeName(url);
            if (typeName == null)
            {
                return null;
            }
            for (int i = 0; i < nonTypeNames.length; i++)
            {
                if (typeName.equalsIgnoreCase(nonTypeNames[i]))
                {
                    return null; // not a 'type' part of url
                }
            }
            return typeName;
        }
        return null;
    }

    public static boolean isFileType(LinkValue lv)
    {
        // Calling equalsIgnoreCase on the literal also handles a null type name.
        return "File".equalsIgnoreCase(getTypeName(lv));
    }

    public static boolean isProcessType(LinkValue lv)
    {
        String typeName = getTypeName(lv);
        return ("ChangeRequest".equalsIgnoreCase(typeName)
                || "Requirement".equalsIgnoreCase(typeName)
                || "Task".equalsIgnoreCase(typeName)
                );
    }
}
