/*
 * Keeps one log-on's user name, password, server and log-on time together with the objects
 * currently using that log-on. Callers register an object when it starts using the log-on and
 * release it when done; hasHandles reports whether any registered object is left.
 */
package com.caltalix.cylavan.gui.utility;

import com.cylavan.Server;

import java.util.Date;
import java.util.Vector;

public class ServerGroup
{
	// ******************************************************
	// Data
	// ******************************************************

	private String m_userName;
	private String m_password;
	private Server m_server;
	/**
	 * Duplicates are kept; Vector.removeElement drops only the first equal entry, so an object
	 * registered twice must be released twice before hasHandles returns false.
	 */
	private Vector m_handles;
	private Date m_date;


	// ******************************************************
	// Methods
	// ******************************************************

	public ServerGroup( String userName, String password, Server server )
	{
		m_userName = userName;
		m_password = password;
		m_server = server;
		m_handles = new Vector();
	}


	public String getUserName()
	{
		return m_userName;
	}


	public String getPassword()
	{
		return m_password;
	}


	public Server getServer()
	{
		return m_server;
	}


	public Date getLogOnTime()
	{
		// Null until setLogOnTime is called, since the constructor leaves it unset.
		return m_date;
	}


	public void setUserName( String userName )
	{
		m_userName = userName;
	}


	public void setPassword( String password )
	{
		m_password = password;
	}


	public void setServer( Server server )
	{
		m_server = server;
	}


	public void setLogOnTime( Date date )
	{
		m_date = date;
	}


	public void register( Object object )
	{
		m_handles.addElement( object );
	}


	public void release( Object object )
	{
		m_handles.removeElement( object );
	}


	public boolean hasHandles()
	{
		return m_handles.size() > 0;
	}
}
