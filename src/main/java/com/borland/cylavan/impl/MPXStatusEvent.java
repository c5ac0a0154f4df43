/*
 * Status event whose source is a server; the exception stays null unless the two-argument
 * constructor supplied one.
 */
package com.borland.cylavan.impl;

import java.util.EventObject;

public final class MPXStatusEvent extends EventObject
{

	private MPXException m_exception = null;



	MPXStatusEvent(Server server)
	{
		super(server);
	}

	MPXStatusEvent(Server server, MPXException exception)
	{
		super(server);
		m_exception = exception;
	}



	public Server getServer()
	{
		// The cast holds because both constructors pass a Server as the source.
		return (Server)getSource();
	}

	public MPXException getException()
	{
		return m_exception;
	}

	public String toString()
	{
		return "MPXStatusEvent()";
	}

}
