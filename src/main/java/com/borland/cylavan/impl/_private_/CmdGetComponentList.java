/*
 * Retrieves the list of components together with their primary class IDs, and push sends no
 * arguments. pop reads a count and that many GUIDs, then a second count and that many class IDs.
 * It stores both arrays for the two getters.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

public class CmdGetComponentList extends CommandMacro
{
    GUID[] m_ComponentGuids;
    int[] m_ClassIDs;

    /**
     * Both getters return null until pop has run.
     */
    public GUID[] getComponentGuids() { return m_ComponentGuids; }
    public int[] getPrimaryClassIDs() { return m_ClassIDs; }

    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command command) throws IOException
    {
    }

    public void pop(Command command) throws IOException
    {
        int count = command.readInt();
        m_ComponentGuids = new GUID[count];
        // Both arrays are sized by the first count, giving one class ID slot per GUID; for
        // example, 3 GUIDs give a 3-element class ID array.
        m_ClassIDs = new int[count];

        for (int i=0; i<count; i++)
            m_ComponentGuids[i] = command.readGUID();

        // The class ID section carries its own count, which is read only after every GUID has been
        // read.
        int numberOfPrimaryClassIDs = command.readInt();

        for (int i=0; i<numberOfPrimaryClassIDs; i++)
            m_ClassIDs[i] = command.readInt();
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private static final CommandRoute m_route =
        new CommandRoute(1073741824, 0, 2050, "SRVR_CMD_GET_COMPONENT_LIST");
}
