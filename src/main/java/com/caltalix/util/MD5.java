package com.caltalix.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Encapsulates an MD5 message-digest hashing algorithm.
 */

public class MD5
{

	/*
	 * ------------------------------------------------------------------
	 * D A T A M E M B E R S
	 * ------------------------------------------------------------------
	 */

	protected com.borland.cylavan.impl.util.MD5 m_wrap = null;

	public com.borland.cylavan.impl.util.MD5 unwrap()
	{
		return m_wrap;
	}

	/**
	 * For Internal CylaVan Use Only.
	 */
	private MD5(com.borland.cylavan.impl.util.MD5 md)
	{
		// Keeps the given implementation object without copying, so it is shared with the caller.
		m_wrap = md;
	}

	/**
	 * For Internal CylaVan Use Only.
	 */
	public static MD5 wrap(com.borland.cylavan.impl.util.MD5 md)
	{
		return md == null ? null : new MD5(md);
	}

	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Creates an MD5 from a hex string.
	 */

	public MD5(String hex_md5)
	{
		m_wrap = new com.borland.cylavan.impl.util.MD5(hex_md5);
		return;
	}

	/**
	 * Creates an empty MD5.
	 */

	public MD5()
	{
		m_wrap = new com.borland.cylavan.impl.util.MD5();
		return;
	}

	/**
	 * Creates an MD5 from a byte array.
	 */

	public MD5(byte[] md5Data)
	{
		m_wrap = new com.borland.cylavan.impl.util.MD5(md5Data);
		return;
	}

	/**
	 * Creates a copy of another MD5.
	 */

	public MD5(MD5 md5)
	{
		// A new implementation object is built from the other's wrapped value; a null source
		// passes null through.
		m_wrap = new com.borland.cylavan.impl.util.MD5(md5 == null ? null : md5.unwrap());
		return;
	}

	/**
	 * Returns the hash code for this object.
	 */

	public int hashCode()
	{
		// Follows equals, which compares the wrapped objects.
		return this.unwrap().hashCode();
	}

	/**
	 * Determines whether this object is equal to the specified object.
	 */

	public boolean equals(Object obj)
	{
		if (obj instanceof MD5)
			return this.unwrap().equals(((MD5) obj).unwrap());
		else
			return false;
	}

	/*
	 * ------------------------------------------------------------------
	 * M E T H O D S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Calculates the MD5 function on a data buffer.
	 * @param bufArray - The array of bytes. 
	 */
	public void computeBufferMD5(byte[] bufArray)
	{
		this.unwrap().computeBufferMD5(bufArray);
		return;
	}

	/**
	 * Creates a hex string representation of this object's contents.
	 * @return MD5 algorithm as hex string.
	 */

	public String toHexString()
	{
		return this.unwrap().toHexString();
	}

	/**
	 * Creates a string representation of this object.
	 * @return MD5 algorithm as string.
	 */

	public String toString()
	{
		return this.unwrap().toString();
	}

	/**
	 * Calculates the MD5 function on stream data. Does not close the stream when done.
	 * @param inStream - The InputStream.
	 * @return the number of bytes read off the stream
	 * @throws java.io.IOException if reading fails or more than
	 * Integer.MAX_VALUE bytes were read
	 */

	public int computeStreamMD5(InputStream inStream) throws IOException
	{
		// Values above Integer.MAX_VALUE cannot be returned as an int. For example, a stream of
		// 3,000,000,000 bytes fails here even though its digest was already computed; use
		// computeStreamMD5Ex for the full count.
		long byteCount = this.computeStreamMD5Ex(inStream);
		if (byteCount > Integer.MAX_VALUE)
			throw new IOException(Res.formatKey("FILE_TOO_LARGE_FMT", new Object[] { new Long(byteCount) }));
		// The cast is lossless because byteCount was just checked against Integer.MAX_VALUE.
		return (int) byteCount;
	}

	/**
	 * Returns the byte count as a long, with no size limit.
	 */
	public long computeStreamMD5Ex(InputStream inStream) throws IOException
	{
		return this.unwrap().computeStreamMD5(inStream);
	}

	/**
	 * Calculates the MD5 function on a file.
	 * @param file - The file.
	 * @return the number of bytes read off the file
	 * @throws java.io.IOException if reading fails or more than
	 * Integer.MAX_VALUE bytes were read
	 * @see #computeStreamMD5
	 * @see #computeBufferMD5
	 */

	public int computeFileMD5(File file) throws IOException
	{
		// Same limit as computeStreamMD5: the digest is already set when the exception is thrown.
		long byteCount = this.computeFileMD5Ex(file);
		if (byteCount > Integer.MAX_VALUE)
			throw new IOException(Res.formatKey("FILE_TOO_LARGE_FMT", new Object[] { new Long(byteCount) }));
		return (int) byteCount;
	}

	public long computeFileMD5Ex(File file) throws IOException
	{
		return this.unwrap().computeFileMD5(file);
	}

	/**
	 * Retrieves the embedded MD5 data hash as a byte array.
	 * @return MD5 algorithm as a byte array.
	 */

	public byte[] getData()
	{
		return this.unwrap().getData();
	}

	/**
	 * Sets the embedded MD5 data hash from the specified byte array.
	 * @param newData - The new MD5 data.
	 */

	public void setData(byte[] newData)
	{
		// Replaces the stored hash directly, without computing anything.
		this.unwrap().setData(newData);
		return;
	}

}
