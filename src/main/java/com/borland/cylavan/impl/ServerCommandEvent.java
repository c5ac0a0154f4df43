package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.vts.comm.NetMonitorCore;

import java.util.EventObject;

/*--------------------------------------------------------------------------
** ServerCommandEvent
**
** Description: Describes a server command that started or finished.
----------------------------------------------------------------------------*/
public final class ServerCommandEvent extends EventObject
{
	private int m_ID            = 0;     // The session ID of the command.
	private int m_nCommand      = 0;     // The command number of the command.
	private int m_commandID	  = 0;     // The command's type ID.
	private int m_serverThreadID= -1;    // The ID of the server thread running the command.
	private String m_commandName= null;  // The name of the command.
	private boolean m_bFinished = false; // Specifies if this command event was fired when the command completed.
	private Throwable m_error   = null;  // If not null, this is the exception that resulted from the command.
	private int m_sent          = 0;     // The number of bytes sent by this command.
	private int m_received      = 0;     // The number of bytes received by this command.
	private long m_time         = 0;     // The time the command took to execute.
	private int m_nPending      = 0;     // The number of pending server commands.
	private boolean m_triggeredPropertyFetch = false; // Specifies if this event was fired as a result of a property fetching command.
	private String m_propertyNameFetched= null; // The name of the property being fetched, or null if not fetching properties.
	private int m_componentID   = -1;	// The component ID of the object that was being changed/viewed, or -1 if not available.
	private Server  m_server = null;

	/**
	 * The NetMonitorCore becomes the event source, so getSource() returns it, not the Server. The
	 * server may be null, in which case getType() returns null.
	 */
	ServerCommandEvent( NetMonitorCore nmc, boolean bFinished, Throwable t, boolean bPropertyFetch, String propertyFetch, int componentID, Server server )
	{
		super( nmc );

		m_ID         = nmc.getSessionID();
		m_nCommand   = nmc.getCommandNumber();
		m_commandID    = nmc.getCommandID();
		m_commandName= nmc.getCommandName();
		m_bFinished  = bFinished;
		// Byte counts and time are copied only for completion events. Start events keep 0 for all
		// three.
		if ( m_bFinished  )
		{
			m_sent       = nmc.getBytesSent();
			m_received   = nmc.getBytesReceived();
			m_time       = nmc.getCommandTime();
		}
		// The error is stored whether or not the command has finished. isSuccessful() is true for
		// any event built with a null error, including start events.
		m_error      = t;
		// A snapshot of the static running-command count taken when the event is built. It is not
		// updated afterwards.
		m_nPending   = NetMonitor.getRunningCommandCount();
		m_triggeredPropertyFetch = bPropertyFetch;
		m_propertyNameFetched = propertyFetch;
		// Read from the monitor for both start and completion events, so the -1 default is always
		// replaced.
		m_serverThreadID = nmc.getServerThreadID();
		m_componentID   = componentID;
		m_server = server;
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.getSessionID
	**
	** Description: Gets the session ID of the command.
	**
	** Returns: The session id of the command.
	----------------------------------------------------------------------------*/
	public int getSessionID()
	{
		return m_ID;
	}

	/*--------------------------------------------------------------------------
	 ** ServerCommandEvent.getCommandCount
	 **
	 ** Description: Gets the command number of the command.
	 **
	 ** Returns: The command number.
	 +----------------------------------------------------------------------------*/
	public int getCommandCount()
	{
		return m_nCommand;
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.getCommandID
	**
	** Description: Gets the ID of the command type executed.
	**
	** Returns: Returns an integer representing the the type of the command executed.
	----------------------------------------------------------------------------*/
	public int getCommandID()
	{
		return m_commandID;
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.getServerThreadID
	**
	** Description: Gets the server thread ID that serviced this command.
	**
	** Returns: The server thread ID.
	----------------------------------------------------------------------------*/
	public int getServerThreadID()
	{
		return m_serverThreadID;
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.getCommandName
	**
	** Description: Gets the name of the command executing or completed.
	**
	** Returns: A string with the command name executed.
	----------------------------------------------------------------------------*/
	public String getCommandName()
	{
		return m_commandName;
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.getBytesSent
	**
	** Description: Gets the number of bytes sent to the server for the command.
	**
	** Returns: The number of bytes sent to the server for this command.
	**
	** Notes:	This will be 0 for command start events.
	----------------------------------------------------------------------------*/
	public long getBytesSent()
	{
		// The counter is stored as an int and widened, so its range is that of int despite the
		// long return type.
		return m_sent;
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.getBytesReceived
	**
	** Description: Gets the number of bytes received from the server for the command.
	**
	** Returns: The number of bytes received from the server for the command.
	**
	** Notes: This will be 0 for command start events.
	----------------------------------------------------------------------------*/
	public long getBytesReceived()
	{
		return m_received;
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.getCommandTime
	**
	** Description: Gets the time required to execute the command.
	**
	** Returns: The time required to complete the command.
	**
	** Notes: This will be 0 for command start events.
	----------------------------------------------------------------------------*/
	public long getCommandTime()
	{
		return m_time;
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.isCommandFinished
	**
	** Description: Specifies if the event fired as a result of the command starting execution or ending execution.
	**
	** Returns: True if this event was generated on completion of a command.
	----------------------------------------------------------------------------*/
	public boolean isCommandFinished()
	{
		return m_bFinished;
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.isSuccessful
	**
	** Description: Returns whether or not the command was successful.
	**
	** Returns: True if the command was successful.
	**
	** Notes: getError() will return null if this returns true.
	----------------------------------------------------------------------------*/
	public boolean isSuccessful()
	{
		// Depends only on the stored error, so a start event with no error reports success.
		return (m_error == null);
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.getError
	**
	** Description: Gets the error thrown by the command.
	**
	** Returns: The exception that was thrown by the command.
	**
	** Notes: The result will be null if the command did not throw an exception.
	----------------------------------------------------------------------------*/
	public Throwable getError()
	{
		return m_error;
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.getPendingCommandCount
	**
	** Description: Gets the number of server commands running when the event was created.
	**
	** Returns: The number of pending server commands.
	----------------------------------------------------------------------------*/
	public int getPendingCommandCount()
	{
		return m_nPending;
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.isPropertyFetchTriggered
	**
	** Description: Checks if this command event is firing as a result of another command automatically fetching a property.
	**
	** Returns: True if this command event is firing as a result of another command automatically fetching a property.
	**
	** Notes:
	**	If this function is true, then getType and getPropertyNameBeingFetched can be used to determine if the property is of interest.
	----------------------------------------------------------------------------*/
	public boolean isPropertyFetchTriggered()
	{
		return m_triggeredPropertyFetch;
	}


	/*--------------------------------------------------------------------------
	** ServerCommandEvent.getPropertyNameBeingFetched
	**
	** Description: If not null, this function returns the name of the property being fetched.
	**
	** Returns: The name of the property being fetched, or null if no such property is being fetched.
	----------------------------------------------------------------------------*/
	public String getPropertyNameBeingFetched()
	{
		return m_propertyNameFetched;
	}

	/*--------------------------------------------------------------------------
	** ServerCommandEvent.getType
	**
	** Description: Gets the data type of the command.
	**
	** Returns: The Type of the object being fetched, or null if there is no server connection
	**          or no type for the component ID.
	----------------------------------------------------------------------------*/
	public Type getType()
	{
		// Resolved from the current server state on each call. The same event can return a Type
		// while connected and null after a disconnect.
		if ( m_server == null || ! m_server.isConnected() )
			return null;
		else if( m_server.hasTypeForClassID(m_componentID) == false )
			return null;
		else
			return m_server.typeForClassID(m_componentID);
	}

	/**
	 * If non-null, a Server object that is associated with this event.
	 * @return Returns <CODE>Server</CODE>
	 */
	public Server getServer()
	{
		// Null when the event was built without a server.
		return m_server;
	}

}
