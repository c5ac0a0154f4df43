/*
 * Exposes an implementation-package chunk stream as a java.io.InputStream. The sole constructor is
 * private, so instances come only from wrap, which returns null for a null delegate. Each read
 * overload forwards straight to the delegate, and equality and hash code follow the delegate's.
 */
package com.caltalix.cylavan.vts.comm;

import java.io.IOException;
import java.io.InputStream;

public class BinaryChunkInputStream extends InputStream
{

	protected com.borland.cylavan.impl._private_.vts.comm.BinaryChunkInputStream m_wrap = null;

	public com.borland.cylavan.impl._private_.vts.comm.BinaryChunkInputStream unwrap()
	{
		return m_wrap;
	}

	private BinaryChunkInputStream(com.borland.cylavan.impl._private_.vts.comm.BinaryChunkInputStream wrap)
	{
		m_wrap = wrap;
	}

	public static BinaryChunkInputStream wrap(com.borland.cylavan.impl._private_.vts.comm.BinaryChunkInputStream wrap)
	{
		if (wrap == null)
			return null;
		else
			return new BinaryChunkInputStream(wrap);

	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		return unwrap().read(b, off, len);
	}

	/**
	 * Overridden so a single-array read reaches the delegate's own read(byte[]) instead of
	 * InputStream's default, which would route through read(b, 0, b.length).
	 */
	public int read(byte[] b) throws IOException
	{
		return unwrap().read(b);
	}

	public int read() throws IOException
	{
		return unwrap().read();
	}

	public boolean equals(Object o)
	{
		if (o instanceof BinaryChunkInputStream)
		{
			return unwrap().equals(((BinaryChunkInputStream) o).unwrap());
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
