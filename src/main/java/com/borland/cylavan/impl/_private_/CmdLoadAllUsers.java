/*
 * Loads every record of a given class from the server catalog and splits them by ID into two
 * tables, one for live records and one for deleted ones, each mapping to the name. push sends the
 * class ID and -1. pop walks a table-shaped reply made of property metadata, a row count, column
 * types and rows, and keeps only the ID, deleted time and name of each row. Both getters return
 * null until pop runs.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

import java.io.IOException;
import java.util.Hashtable;

public class CmdLoadAllUsers extends CmdMacroGlobalServiceCommand
{
    private int m_classID;

    private Hashtable m_currentUsers = null;
    private Hashtable m_deletedUsers = null;

    private static final CommandRoute m_route =
            new CommandRoute(16777216,
                                393216,
                                1151,
                                "PROJ_CMD_CATALOG_LOADALL");

    public CmdLoadAllUsers(Server server, int classID)
    {
        super(server, 65535);
        m_classID = classID;
    }

    public Hashtable getCurrentUsers()
    {
        return m_currentUsers;
    }

    public Hashtable getDeletedUsers()
    {
        return m_deletedUsers;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    //from CommandMacro
    public void push(Command cmd)
            throws IOException
    {
        cmd.writeInt(m_classID);
        cmd.writeInt(-1);
    }

    //from CommandMacro
    public void pop(Command cmd)
            throws IOException
    {
        //store users in hashtable by user ID
        m_currentUsers = new Hashtable();
        // Both tables are created afresh on each pop, so a repeated pop replaces earlier results.
        m_deletedUsers = new Hashtable();

        //get list of props
        int cProps = cmd.readInt();
        for(int i = 0; i < cProps; i++)
        {
            // Property metadata entries are read only to move past them.
            cmd.readInt();    //prop metadata
        }

        //get row count and column count
        int cRows = cmd.readInt();
        // The column count and types follow only when there is at least one row. With zero rows
        // the reply ends here and both tables stay empty.
        if(cRows > 0)
        {
            int cCols = cmd.readInt();  //column count

            //get column types
            int[] types = new int[cCols];
            for(int col = 0; col < cCols; col++)
            {
                types[col] = cmd.readInt();
            }

            //get rows
            for(int i = 0; i < cRows; i++)
            {
                int id = cmd.readInt();     //ID
                cmd.readTime();             //mod time
                // A deleted time of 0.0 marks a live record; any nonzero value puts the row in the
                // deleted table.
                Double d = new Double(cmd.readTime());  //deleted time
                boolean isDeleted = (d.doubleValue() != 0.0);
                // The name is the last value kept. Columns from index 3 to cCols - 1 are then
                // discarded through Variant.gobbleType according to their type codes, so the next
                // row starts in the right place.
                String name = cmd.readString();     //name

                //extract remaining properties
                for(int col = 3; col < cCols; col++)
                {
                    //ignore remaining
                    Variant.gobbleType(cmd, types[col]);
                }

                //store user
                if(isDeleted)
                {
                    // If an ID repeats within one table, the later name overwrites the earlier
                    // one.
                    m_deletedUsers.put(new Integer(id), name);
                }
                else
                {
                    m_currentUsers.put(new Integer(id), name);
                }
            }
        }
    }

    //from CommandMacro
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
