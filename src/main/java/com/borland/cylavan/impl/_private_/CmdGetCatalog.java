/*
 * Requests a catalog load for one class and view. push writes the class ID and then the view ID.
 * pop hands the reply to VariantMatrix_Reader, which fills the matrix the caller supplied. The
 * command reports itself as retryable, and all instances share one static route.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.VariantMatrix_Marshaler;

import java.io.IOException;

public class CmdGetCatalog extends CommandMacro
{
    private int m_classID;
    private int m_viewID;
    private VariantMatrix_Marshaler m_matrix;

    public CmdGetCatalog(int classID, int viewID, VariantMatrix_Marshaler matrix)
    {
        super();
        m_classID = classID;
        m_viewID = viewID;
        m_matrix = matrix;
    }
    
    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command command) throws IOException
    {
        command.writeInt(m_classID);
        command.writeInt(m_viewID);
    }

    public void pop(Command command) throws IOException
    {
        // The results land in the caller's marshaler, not in a field here, so the caller must keep
        // its own reference to read them.
        VariantMatrix_Reader.read(command, m_matrix);
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
    
    private static final CommandRoute m_route=
        new CommandRoute(16777216, 393216, 1151, "PROJ_CMD_CATALOG_LOADALL");
}
