/*
 * Replaces the server's hive setup with the caller's HiveInfo array and reports whether a restart
 * is needed. push writes the array through writeHiveInfoArray as a count followed by each entry's
 * writeGuts form. pop stores the single boolean reply, which getRestartNeeded returns.
 */
package com.cylavan;



import java.io.IOException;

public class CmdSetHives
	extends CmdMacroServerCommand
{
	public CmdSetHives( Server server, HiveInfo[] hiveInfos )
	{
		super( server, 0 ); 
		m_hiveInfos = hiveInfos;
	}

	/**
	 * False until pop has read the server's reply.
	 */
	public boolean getRestartNeeded()
	{
		return m_restart;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push( Command cmd ) throws IOException
	{
		writeHiveInfoArray( cmd, m_hiveInfos );
	}

	public void pop( Command cmd ) throws IOException
	{
		// The reply is a single boolean saying whether the new hive settings need a server
		// restart.
		m_restart = cmd.readBoolean();
	}

	/**
	 * Stored as passed, without a copy, so edits to the caller's array made before push runs are
	 * sent.
	 */
	private HiveInfo[] m_hiveInfos = null;
	private boolean m_restart = false;

	private final CommandRoute m_route = new CommandRoute( m_commandRouteFlag, 0, 116, "SRVR_COMMAND_SET_HIVES" );
	public CommandRoute getCommandRoute() { return m_route; }

	/**
	 * write HiveInfo[]
	 *
	 */
	protected static void writeHiveInfoArray( Command cmd, HiveInfo[] hiveInfos )
		throws IOException
	{
		// The count goes first, then each entry's own serialized form. An empty array sends just
		// 0; a null array or element throws NullPointerException.
		int len = hiveInfos.length;
		cmd.writeInt( len );
		for ( int i=0; i<len; i++ )
			hiveInfos[i].writeGuts(cmd);
	}
}
