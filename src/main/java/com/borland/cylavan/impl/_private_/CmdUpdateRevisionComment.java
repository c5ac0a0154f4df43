/*
 * Sends a new comment for one revision: push writes the item ID, object ID and revision number as
 * ints and then the comment, and a no-op pop takes the empty reply. Every value is fixed when the
 * command is built, so a retry resends the same request.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Changes the comment of one revision of an item (PROJ_CMD_UPDATE_REVISION_COMMENT).
 */
public class CmdUpdateRevisionComment extends CommandMacro
{
    public CmdUpdateRevisionComment(int itemID, int objectID, int revision, String comment)
    {
        m_itemID = itemID;
        m_objectID = objectID;
        m_revision = revision;
        m_comment = comment;
    }

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command cmd) throws IOException
    {
        cmd.writeInt(m_itemID);
        cmd.writeInt(m_objectID);
        cmd.writeInt(m_revision);
        cmd.writeString(m_comment);
    }

    protected void pop(Command cmd) throws IOException
    {
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Unlike the other project commands here, the second route value is 524288 rather than 0.
     */
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 524288, 2031, "PROJ_CMD_UPDATE_REVISION_COMMENT");

    private final int m_itemID;
    private final int m_objectID;
    private final int m_revision;
    private final String m_comment;
}
