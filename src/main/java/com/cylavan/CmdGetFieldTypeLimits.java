/*
 * Asks the server for the largest length allowed for one field type. The constructor hands the
 * server and scope to CmdMacroGlobalServiceCommand, which sends the scope as the component class
 * ID when execute runs. push writes the type, and pop reads a single int back into
 * m_absoluteMaxLength.
 */
package com.cylavan;





import java.io.IOException;

/**
 * Asks for the absolute maximum length of one field type within the given scope.
 */
public class CmdGetFieldTypeLimits extends CmdMacroGlobalServiceCommand
{
    private final int m_type;       // Field type to query
    /**
     * Stays 0 until pop reads the reply.
     */
    private int m_absoluteMaxLength = 0;  // receives result

    public CmdGetFieldTypeLimits( Server server, int scope, int type )
    {
        super(server, scope);
        m_type = type;
    }

    public int getAbsoluteMaxLength()
    {
        return m_absoluteMaxLength;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command command) throws IOException
    {
        // The request carries only the field type; the scope travels through the superclass.
        command.writeInt(m_type);
    }

    public void pop(Command command) throws IOException
    {
        m_absoluteMaxLength = command.readInt();
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Static, since it needs no per-instance state.
     */
    private static final CommandRoute m_route =
        new CommandRoute(16777216, 327680, 1165, "PROJ_CMD_GET_FIELD_TYPE_LIMITS");
}
