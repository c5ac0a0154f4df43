package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

import java.io.IOException;
import java.util.Vector;

/**
 * Finds which of the given object IDs are deleted. It sends the catalog load-set request and scans
 * the returned rows for a deletion time.
 */
public class CmdGetDeletedObjectIDs extends CmdMacroGlobalServiceCommand
{
    private int m_classID; // which type of thing are we asking about
    private int[] m_ids;   // the set of ids we used in the call
    private int[] m_deletedIDs;   // the set of ids we determined were deleted

    public CmdGetDeletedObjectIDs(Server server, int classID, int[] ids)
    {
        super(server, 65535);
        m_classID = classID;
        m_ids = ids;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public int[] getDeletedIDs()
    {
        return m_deletedIDs;
    }

    public void push(Command cmd) throws IOException
    {
        cmd.writeInt(m_classID);
        cmd.writeIntArray(m_ids);
    }

    /**
     * Every field of every row must be consumed, or the next row is read out of alignment.
     */
    public void pop(Command cmd) throws IOException
    {
        // skip over the leading list of ints in the response
        int skipCount = cmd.readInt();
        for (int i = 0; i < skipCount; i++)
            cmd.readInt();
        int rowcount = cmd.readInt();
        Vector deleteVector = new Vector();
        // When rowcount is 0 or less, no column header follows and the result is an empty array.
        if (rowcount > 0)
        {
            // read the column types, needed to skip the remaining columns of each row
            int colcount = cmd.readInt();
            int[] coltypes = new int[colcount];
            for (int i = 0; i < colcount; i++)
                coltypes[i] = cmd.readInt();
            // Example: IDs {5, 7, 9} whose rows carry third-column times 0.0, nonzero and 0.0 give
            // the result {7}.
            for (int row = 0; row < rowcount; row++)
            {
                // first column is what contains the ID of the object
                int id = cmd.readInt();
                // second column is ignored
                cmd.readTime();
                // a non-zero time in the third column marks the object as deleted
                if (cmd.readTime() != 0.0)
                    deleteVector.addElement(new Integer(id));
                // now skip over the rest of the columns in the response
                cmd.readString();
                // The column types read above say how to skip each remaining column.
                for (int i = 3; i < colcount; i++)
                    Variant.gobbleType(cmd, coltypes[i]);
            }
        }

        // The result keeps the order in which the rows arrived.
        m_deletedIDs = new int[deleteVector.size()];
        for (int i = 0; i < deleteVector.size(); i++)
        {
            m_deletedIDs[i] = ((Integer) deleteVector.elementAt(i)).intValue();
        }
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * This is the same route as CmdGetCatalogSet, so it sends the same request and decodes the
     * reply differently.
     */
    private static final CommandRoute m_route =
        new CommandRoute( 16777216,
                          393216,
                          1152,
                          "PROJ_CMD_CATALOG_LOADSET" );
}
