/*
 * Asks the server to test an LDAP connection from a URL, a port and a secure flag, and reads back
 * success and, on failure, an error message. push writes the three values in that order, and pop
 * sets the fields that getSuccess and getErrMsg return.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdTestLDAP
	extends CmdMacroServerCommand
{
	public CmdTestLDAP( Server server, String url, int port, boolean bSecure)
	{
		super( server, 0 ); 
		m_url = url;
		m_port = port;
		m_bSecure = bSecure;
	}

	public boolean getSuccess() {return m_bSuccess;}
	public String getErrMsg() {return m_ErrMsg;}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push( Command cmd ) throws IOException
	{
		cmd.writeString(m_url);
		cmd.writeInt(m_port);
		cmd.writeBoolean(m_bSecure);
	}

	public void pop( Command cmd ) throws IOException
	{
		m_bSuccess = cmd.readBoolean();
		// The message is present only on failure; after a success, m_ErrMsg keeps its initial
		// value.
		if (!m_bSuccess)
			m_ErrMsg = cmd.readString();
	}

	private boolean m_bSuccess = false;
	private String m_ErrMsg = "";
	private String m_url = "";
	private int m_port = -1;
	private boolean m_bSecure = false;

	private final static CommandRoute m_route = new CommandRoute( 1073741824, 0, 118, "SRVR_COMMAND_TEST_LDAP" );
	public CommandRoute getCommandRoute() { return m_route; }
}
