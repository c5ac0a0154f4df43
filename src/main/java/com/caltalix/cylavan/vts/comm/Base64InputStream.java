/*
 * Adapts an implementation-package Base64 stream to java.io.InputStream by holding one delegate in
 * m_wrap and forwarding each overridden call to it. Instances come from wrap, which adapts an
 * existing delegate, or from the InputStream constructor, which builds a new delegate around the
 * source stream. Two adapters over one delegate compare equal and share a hash code.
 */
package com.caltalix.cylavan.vts.comm;

import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends InputStream
{

	protected com.borland.cylavan.impl._private_.vts.comm.Base64InputStream m_wrap = null;

	public com.borland.cylavan.impl._private_.vts.comm.Base64InputStream unwrap()
	{
		return m_wrap;
	}

	private Base64InputStream(com.borland.cylavan.impl._private_.vts.comm.Base64InputStream wrap)
	{
		m_wrap = wrap;
	}

	public static Base64InputStream wrap(com.borland.cylavan.impl._private_.vts.comm.Base64InputStream wrap)
	{
		// A null delegate yields null rather than an adapter whose forwarded calls would throw
		// NullPointerException through unwrap().
		if (wrap == null)
			return null;
		else
			return new Base64InputStream(wrap);

	}

	public Base64InputStream(InputStream in)
	{
		m_wrap = new com.borland.cylavan.impl._private_.vts.comm.Base64InputStream(in);
	}

	public void setBlockSize(int size)
	{
		unwrap().setBlockSize(size);
	}

	public int read() throws IOException
	{
		return unwrap().read();
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		return unwrap().read(b, off, len);
	}

	public void close() throws IOException
	{
		unwrap().close();
	}

	public boolean equals(Object o)
	{
		if (o instanceof Base64InputStream)
		{
			return unwrap().equals(((Base64InputStream) o).unwrap());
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
