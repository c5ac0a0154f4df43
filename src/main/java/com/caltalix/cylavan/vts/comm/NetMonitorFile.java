/*
 * File output target for the network monitor, implementing NetMonitorImpl by forwarding display,
 * showVM and destroy to an implementation-package file monitor. The public constructor hands the
 * target File to a new delegate, so that delegate decides where and how output is written. wrap
 * adapts an existing delegate or returns null for null, and equality follows the delegate.
 */
package com.caltalix.cylavan.vts.comm;

import java.io.File;

/**
 * 
 * Routes output to a file.
 */
class NetMonitorFile implements NetMonitorImpl
{

	protected com.borland.cylavan.impl._private_.vts.comm.NetMonitorFile m_wrap = null;

	public com.borland.cylavan.impl._private_.vts.comm.NetMonitorFile unwrap()
	{
		return m_wrap;
	}

	private NetMonitorFile(com.borland.cylavan.impl._private_.vts.comm.NetMonitorFile wrap)
	{
		m_wrap = wrap;
	}

	public static NetMonitorFile wrap(com.borland.cylavan.impl._private_.vts.comm.NetMonitorFile wrap)
	{
		if (wrap == null)
			return null;
		else
			return new NetMonitorFile(wrap);

	}

	public NetMonitorFile(File saveAs)
	{
		m_wrap = new com.borland.cylavan.impl._private_.vts.comm.NetMonitorFile(saveAs);
	}

	public void showVM()
	{
		unwrap().showVM();
	}

	public void display(String text)
	{
		unwrap().display(text);
	}

	public void destroy()
	{
		unwrap().destroy();
	}

	public boolean equals(Object o)
	{
		if (o instanceof NetMonitorFile)
		{
			return unwrap().equals(((NetMonitorFile) o).unwrap());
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
