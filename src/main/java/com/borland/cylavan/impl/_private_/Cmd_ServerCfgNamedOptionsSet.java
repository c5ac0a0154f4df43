/*
 * Sends a table of named string options to the server as one retryable command routed as
 * "SRVR_CMD_CONFIGURATION_SET"; push writes the payload and pop reads nothing back.
 */
package com.borland.cylavan.impl._private_;

public class Cmd_ServerCfgNamedOptionsSet extends CmdMacroServerCommand {

    public Cmd_ServerCfgNamedOptionsSet(com.borland.cylavan.impl.Server server, java.util.Hashtable options) {
        super(server, 0);
        m_options = options;
    }

    public boolean isRetrySupported() {
        return true;
    }

    public void push(com.borland.cylavan.impl._private_.vts.comm.Command cmd) throws java.io.IOException {
        // The pair count goes first, then each key and value in Hashtable enumeration order, so
        // two options write 2, key, value, key, value.
        cmd.writeInt(m_options.size());
        java.util.Enumeration keys = m_options.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            cmd.writeString(key);
            // Each value is cast to String, so a non-String value stops push with a
            // ClassCastException.
            cmd.writeString((String) m_options.get(key));
        }
    }

    public void pop(com.borland.cylavan.impl._private_.vts.comm.Command cmd) throws java.io.IOException {
    }

    public com.borland.cylavan.impl._private_.vts.comm.CommandRoute getCommandRoute() {
        return m_route;
    }

    private final com.borland.cylavan.impl._private_.vts.comm.CommandRoute m_route = new com.borland.cylavan.impl._private_.vts.comm.CommandRoute(m_commandRouteFlag, 0, 52, "SRVR_CMD_CONFIGURATION_SET");
    private java.util.Hashtable m_options = null;
}
