/*
 * Requests catalog rows for a chosen set of object IDs within one class. It matches the
 * single-view catalog command except that push sends an int array of IDs where that command sends
 * a view ID. pop passes the reply to VariantMatrix_Reader, which fills the caller's matrix, so the
 * results stay with the caller rather than with this object.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.VariantMatrix_Marshaler;

import java.io.IOException;

public class CmdGetCatalogSet extends CommandMacro
{
    private int m_classID;
    private int[] m_ids;
    private VariantMatrix_Marshaler m_matrix;

    public CmdGetCatalogSet(int classID, int[] ids, VariantMatrix_Marshaler matrix)
    {
        super();
        m_classID = classID;
        m_ids = ids;
        m_matrix = matrix;
    }
    
    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command command) throws IOException
    {
        command.writeInt(m_classID);
        // The ID array goes out after the class ID, and swapping the two writes would change the
        // request layout.
        command.writeIntArray(m_ids);
    }

    public void pop(Command command) throws IOException
    {
        VariantMatrix_Reader.read(command, m_matrix);
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private static final CommandRoute m_route=
        new CommandRoute(16777216, 393216, 1152, "PROJ_CMD_CATALOG_LOADSET");
}
