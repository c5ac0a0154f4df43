/*
 * Asks for the class ID tied to a view's filter. The view ID goes to the component-service base
 * along with a null second argument, push adds nothing, and pop reads one int into the public
 * m_classID.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetFilterClassID extends CmdMacroComponentServiceCommand
{
    /**
     * Holds -1 until a reply has been read.
     */
    public int m_classID = -1;

    public CmdGetFilterClassID(Server server, int viewID)
    {
        super(server, null, viewID);
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command command) throws IOException
    {
    }

    public void pop(Command command) throws IOException
    {
        m_classID = command.readInt ();        
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private static final CommandRoute m_route =
        new CommandRoute(16777216, 262144, 1040, "PROJ_GET_FILTER_CLASS_ID");
}
