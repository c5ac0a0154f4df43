package com.caltalix.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encapsulates an MD5 hash data accumulator.
 * <p>This class contains internal fields and methods that are subject to
 * change. <b>Customer use of this class will result in programs that stop
 * working with future releases of CylaVan.</b>
 */

public class MD5Stream extends OutputStream
{
	/*
	 * ------------------------------------------------------------------
	 * D A T A M E M B E R S
	 * ------------------------------------------------------------------
	 */

	protected com.borland.cylavan.impl.util.MD5Stream m_wrap = null;

	public com.borland.cylavan.impl.util.MD5Stream unwrap()
	{
		return m_wrap;
	}

	/**
	 * For Internal CylaVan Use Only.
	 */
	private MD5Stream(com.borland.cylavan.impl.util.MD5Stream md5)
	{
		// Shares the given implementation stream without copying.
		m_wrap = md5;
	}

	/**
	 * For Internal CylaVan Use Only.
	 */
	public static MD5Stream wrap(com.borland.cylavan.impl.util.MD5Stream md5)
	{
		// A null implementation maps to a null wrapper.
		return md5 == null ? null : new MD5Stream(md5);
	}

	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Constructs an output stream that writes data to `out` with an
	 * underlying MD5 hash calculator.
	 */

	public MD5Stream(OutputStream out)
	{
		// Every write, flush and close below goes to this implementation stream; this class keeps
		// no buffer of its own.
		m_wrap = new com.borland.cylavan.impl.util.MD5Stream(out);
		return;
	}

	/*
	 * ------------------------------------------------------------------
	 * M E T H O D S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Closes this output stream and releases any system resources
	 * associated with the stream.
	 */

	public void close() throws IOException
	{
		this.unwrap().close();
		return;
	}

	/**
	 * Flushes this output stream.
	 */

	public void flush() throws IOException
	{
		this.unwrap().flush();
		return;
	}

	/**
	 * Retrieves the MD5 calculation for all data accumulated.
	 */

	public byte[] getMD5()
	{
		// Covers every byte written so far through any of the write methods.
		return this.unwrap().getMD5();
	}

	/**
	 * Writes the specified byte to this output stream.
	 */

	public void write(int b) throws IOException
	{
		this.unwrap().write(b);
		return;
	}

	/**
	 * Writes the specified byte array to this output stream.
	 */

	public void write(byte[] b) throws IOException
	{
		// Forwarded directly to the implementation rather than relying on OutputStream's default.
		this.unwrap().write(b);
		return;
	}

	/**
	 * Writes a subarray of the specified byte array to this output stream.
	 */

	public void write(byte[] b, int off, int len) throws IOException
	{
		this.unwrap().write(b, off, len);
		return;
	}

	/*
	 * ------------------------------------------------------------------
	 * C O M M O N   M E T H O D S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Tests for object equality.
	 */

	public boolean equals(Object obj)
	{
		// Equal when the wrapped implementation streams are equal.
		if (obj instanceof MD5Stream)
			return this.unwrap().equals(((MD5Stream) obj).unwrap());
		else
			return false;
	}

	/**
	 * Returns the hash code for this object.
	 */

	public int hashCode()
	{
		return this.unwrap().hashCode();
	}
}
