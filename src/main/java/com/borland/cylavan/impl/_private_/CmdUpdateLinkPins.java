/*
 * Sends a request under route 10311 that updates the revisions a link pins at each end. push
 * writes the link ID, then a block for the parent end and a block for the child end. Each block
 * holds the endpoint's VMID, the pinned revision's serialized form and a flag saying whether that
 * end should be updated. pop reads no reply, and all state is set only in the constructor.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Link;
import com.borland.cylavan.impl.RevisionID;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdUpdateLinkPins extends CommandMacro
{
    private Link  m_Link;
    private RevisionID m_parentRevID;
    private boolean m_bUpdateParent;
    private RevisionID m_childRevID;
    private boolean m_bUpdateChild;

    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0,
                                            10311, "PROJ_CMD_LINK_UPDATE_PINS");

    public boolean isRetrySupported()
    {
        return true;
    }

    public CmdUpdateLinkPins(Link link, RevisionID parentPinnedRevID, boolean bUpdateParent, RevisionID childPinnedRevID, boolean bUpdateChild)
    {
        m_Link = link;
        m_parentRevID = parentPinnedRevID;
        m_bUpdateParent = bUpdateParent;
        m_childRevID = childPinnedRevID;
        m_bUpdateChild = bUpdateChild;
    }

    public void push(Command command) throws IOException
    {
        // The fields go out in a fixed order, with the parent block before the child block;
        // reordering them changes the layout written to the command.
        command.writeInt(m_Link.getID());
        command.writeInt(m_Link.getParentEndpoint().getVMID());
        // Both revision IDs are serialized even when their update flag is false, so neither may be
        // null.
        m_parentRevID.writeGuts(command);
        command.writeBoolean(m_bUpdateParent);
        command.writeInt(m_Link.getChildEndpoint().getVMID());
        m_childRevID.writeGuts(command);
        command.writeBoolean(m_bUpdateChild);
    }

    public void pop(Command command) throws IOException
    {
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
