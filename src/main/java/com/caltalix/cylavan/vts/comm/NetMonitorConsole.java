/*
 * Console output target for the network monitor, implementing NetMonitorImpl by passing display,
 * showVM and destroy straight to an implementation-package console object. The package-private
 * constructor creates a fresh delegate, while wrap adapts an existing one and returns null for
 * null. Equality and hash code also come from the delegate.
 */
package com.caltalix.cylavan.vts.comm;

/**
 * 
 * Routes output to the console.
 */
class NetMonitorConsole implements NetMonitorImpl
{

	protected com.borland.cylavan.impl._private_.vts.comm.NetMonitorConsole m_wrap = null;

	public com.borland.cylavan.impl._private_.vts.comm.NetMonitorConsole unwrap()
	{
		return m_wrap;
	}

	private NetMonitorConsole(com.borland.cylavan.impl._private_.vts.comm.NetMonitorConsole wrap)
	{
		m_wrap = wrap;
	}

	public static NetMonitorConsole wrap(com.borland.cylavan.impl._private_.vts.comm.NetMonitorConsole wrap)
	{
		if (wrap == null)
			return null;
		else
			return new NetMonitorConsole(wrap);

	}

	NetMonitorConsole()
	{
		m_wrap = new com.borland.cylavan.impl._private_.vts.comm.NetMonitorConsole();
	}

	public void display(String text)
	{
		unwrap().display(text);
	}

	public void showVM()
	{
		unwrap().showVM();
	}

	public void destroy()
	{
		unwrap().destroy();
	}

	public boolean equals(Object o)
	{
		if (o instanceof NetMonitorConsole)
		{
			return unwrap().equals(((NetMonitorConsole) o).unwrap());
		}
		else
		{
			return false;
		}
	}

	public int hashCode()
	{
		return unwrap().hashCode();
	}

}
