package com.caltalix.cylavan.vts.comm;

/**
 * 
 * Container for command route information.
 */
public class CommandRoute
{

	/**
	 * Fields are set once in the constructor and have no setters, so a route never changes after
	 * it is built. cmdName is stored without a null check.
	 */
	private int m_flag = 0;
	private int m_service = 0;
	private int m_command = 0;
	private String m_commandName;

	public CommandRoute(int flag, int service, int command, String cmdName)
	{
		m_flag = flag;
		m_service = service;
		m_command = command;
		m_commandName = cmdName;
	}

	/**
	 * Get the command flag.
	 * 
	 * @return the command flag.
	 */
	public int getFlag()
	{
		return m_flag;
	}

	/**
	 * Get the service ID.
	 * 
	 * @return the service ID
	 */
	public int getService()
	{
		return m_service;
	}

	/**
	 * Get the command ID.
	 * 
	 * @return the command ID
	 */
	public int getCommand()
	{
		return m_command;
	}

	/**
	 * Get the command name.
	 * 
	 * @return the command name
	 */
	public String getCommandName()
	{
		return m_commandName;
	}

}
