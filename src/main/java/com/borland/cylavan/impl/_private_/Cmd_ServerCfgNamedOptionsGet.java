/*
 * Sends a list of option names and collects the server's reply into a Hashtable that maps each
 * name to its value. The table is built in pop, so getOptions returns null until the command has
 * run and returns a fresh table after every run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Reads named server configuration options (SRVR_CMD_CONFIGURATION_GET): the names are sent, and
 * the server answers name and value pairs.
 */
public class Cmd_ServerCfgNamedOptionsGet extends CmdMacroServerCommand
{
    private final String[] m_keys;
    private Hashtable m_options;

    public Cmd_ServerCfgNamedOptionsGet(Server s, String[] keys)
    {
        super(s, 0);
        // A null key array is replaced with an empty one, so an empty name list is sent.
        m_keys = (keys == null) ? new String[0] : keys;
    }

    protected boolean isRetrySupported()
    {
        return true;
    }

    /**
     * @return the values by option name, after execute
     */
    public Hashtable getOptions()
    {
        return m_options;
    }

    protected void push(Command cmd) throws IOException
    {
        cmd.writeStringArray(m_keys);
    }

    protected void pop(Command cmd) throws IOException
    {
        // The reply is a count followed by that many name and value string pairs. A name that
        // appears twice keeps the later value, because put replaces the earlier one.
        int count = cmd.readInt();
        m_options = new Hashtable();
        for (int i = 0; i < count; ++i)
        {
            String key = cmd.readString();
            m_options.put(key, cmd.readString());
        }
    }

    private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 51, "SRVR_CMD_CONFIGURATION_GET");

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
