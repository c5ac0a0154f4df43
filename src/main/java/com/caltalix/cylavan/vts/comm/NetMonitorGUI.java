/*
 * GUI output target for the network monitor, implementing NetMonitorImpl by forwarding display,
 * showVM and destroy to an implementation-package GUI object. That object is either created by the
 * package-private constructor or supplied to wrap, which returns null for null. Equality and hash
 * code delegate as well, so two adapters over one GUI object compare equal.
 */
package com.caltalix.cylavan.vts.comm;

/**
 * 
 * Routes output to a GUI monitor.
 */
class NetMonitorGUI implements NetMonitorImpl
{

	protected com.borland.cylavan.impl._private_.vts.comm.NetMonitorGUI m_wrap = null;

	public com.borland.cylavan.impl._private_.vts.comm.NetMonitorGUI unwrap()
	{
		return m_wrap;
	}

	private NetMonitorGUI(com.borland.cylavan.impl._private_.vts.comm.NetMonitorGUI wrap)
	{
		m_wrap = wrap;
	}

	public static NetMonitorGUI wrap(com.borland.cylavan.impl._private_.vts.comm.NetMonitorGUI wrap)
	{
		if (wrap == null)
			return null;
		else
			return new NetMonitorGUI(wrap);
	}

	NetMonitorGUI()
	{
		m_wrap = new com.borland.cylavan.impl._private_.vts.comm.NetMonitorGUI();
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
		if (o instanceof NetMonitorGUI)
		{
			return unwrap().equals(((NetMonitorGUI) o).unwrap());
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
