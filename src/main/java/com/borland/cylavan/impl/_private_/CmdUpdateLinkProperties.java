/*
 * Sends a link's new parent item, child item and comment to the server under the link's own ID,
 * and expects an empty reply. The constructor only stores its arguments, and the link's ID is read
 * when push runs, not when the command is built.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Link;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Sends a link's changed endpoints and comment (PROJ_CMD_LINK_UPDATE_PROPERTIES).
 */
public class CmdUpdateLinkProperties extends CommandMacro
{
    public CmdUpdateLinkProperties(Link link, int parentItemID, int childItemID, String comment)
    {
        m_link = link;
        m_parentItemID = parentItemID;
        m_childItemID = childItemID;
        m_comment = comment;
    }

    protected boolean isRetrySupported()
    {
        return true;
    }

    /**
     * Writes four fields in a fixed order: link ID, parent item ID, child item ID, then the
     * comment string.
     */
    protected void push(Command cmd) throws IOException
    {
        cmd.writeInt(m_link.getID());
        cmd.writeInt(m_parentItemID);
        cmd.writeInt(m_childItemID);
        cmd.writeString(m_comment);
    }

    protected void pop(Command cmd) throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10310, "PROJ_CMD_LINK_UPDATE_PROPERTIES");

    private final Link m_link;
    private final int m_parentItemID;
    private final int m_childItemID;
    private final String m_comment;
}
