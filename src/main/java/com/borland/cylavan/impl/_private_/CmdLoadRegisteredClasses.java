/*
 * Asks the server for its registered classes and sends no request data. pop reads a count followed
 * by name and number pairs into two parallel arrays, so index i of getClassNames and
 * getClassNumbers describes the same class. Both arrays are null until pop runs.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdLoadRegisteredClasses extends CommandMacro
{
    // return values from server
    String[] m_classNames;
    /**
     * Package-private, like m_classNames, so classes in this package can read the results
     * directly.
     */
    int[] m_classNumbers;

    private static final CommandRoute m_route =
            new CommandRoute(16777216,
                                393216,
                                1154,
                                "PROJ_CMD_CATALOG_LOADREGISTEREDCLASSES");

    public boolean isRetrySupported()
    {
        return true;
    }

    public String[] getClassNames()
    {
        return m_classNames;
    }

    public int[] getClassNumbers()
    {
        return m_classNumbers;
    }

    public void push(Command cmd)
            throws IOException
    {
    }

    public void pop(Command cmd)
            throws IOException
    {
        // A count of zero yields two empty arrays.
        int cItems = cmd.readInt();
        m_classNames = new String[cItems];
        m_classNumbers = new int[cItems];
        for(int i = 0; i < cItems; i++)
        {
            // return values are classname and class number in alternating order
            m_classNames[i] = cmd.readString();
            m_classNumbers[i] = cmd.readInt();
        }
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
