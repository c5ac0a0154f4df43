/*
 * Packs the fields of one MPX message for MPXMessageListener.received. These are the source Server
 * plus the server GUID, message type, class name and view ID, all final and set in the
 * constructor.
 */
package com.cylavan.events;

import com.cylavan.Server;

import java.util.EventObject;

/**
 * One MPX message as the net monitor saw it; the source is the server it came from.
 */
public class MPXMessageEvent extends EventObject
{
    private final String m_serverGuid;
    private final String m_type;
    private final String m_className;
    private final int m_viewID;

    MPXMessageEvent(Server server, String serverGuid, String type, String subtype, String verb, String className, int viewID)
    {
        super(server);
        m_serverGuid = serverGuid;
        m_type = type;
        m_className = className;
        m_viewID = viewID;
    }

    public Server getServer()
    {
        // The cast holds because the constructor accepts only a Server as source.
        return (Server) getSource();
    }

    public String getServerGuid()
    {
        return m_serverGuid;
    }

    public String getType()
    {
        return m_type;
    }

    public String getClassName()
    {
        return m_className;
    }

    /**
     * viewID is returned exactly as passed; the event gives no meaning to any particular value.
     */
    public int getViewID()
    {
        return m_viewID;
    }
}
