/*
 * Holds four routing values for one command, a flag, a service code, a command code and a name,
 * which the constructor sets and the getters only read back, since no setter exists to change them
 * afterwards.
 */
package com.cylavan;

/**
 * Routing data for one command. prepare() ORs the flag into the command flags; the code and name
 * go to startCommand.
 */
public class CommandRoute
{
    private int     m_flag      = 0;
    private int     m_service   = 0;
    private int     m_command   = 0;
    private String  m_commandName;

    public CommandRoute(int flag, int service, int command, String commandName)
    {
        m_flag = flag;
        m_service = service;
        m_command = command;
        m_commandName = commandName;
    }

    public int getFlag()
    {
        return m_flag;
    }

    public int getService()
    {
        return m_service;
    }

    public int getCommand()
    {
        return m_command;
    }

    public String getCommandName()
    {
        return m_commandName;
    }
}
