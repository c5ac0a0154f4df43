package com.caltalix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * A reader that takes an input stream and translates bytes
 * to characters assuming the bytes are UTF8 encoded characters.
 */
public class UTF8InputStreamReader extends Reader
{
	//wrapper related

	protected com.borland.cylavan.impl.util.UTF8InputStreamReader m_wrap = null;

	/**
	 * Reader's single-character and whole-array reads are not overridden. Reader builds them on
	 * read(char[], int, int), which forwards here.
	 */
	public com.borland.cylavan.impl.util.UTF8InputStreamReader unwrap()
	{ return m_wrap; }

	private UTF8InputStreamReader( com.borland.cylavan.impl.util.UTF8InputStreamReader wrap )
	{ m_wrap = wrap; }

	/**
	 * A null implementation reader maps to null.
	 */
	public static UTF8InputStreamReader wrap( com.borland.cylavan.impl.util.UTF8InputStreamReader wrap )
	{ return (wrap == null) ? null : new UTF8InputStreamReader( wrap ); }
	
	/**
	 * Create a new translator for UTF8 bytes to chars.
	 * @param strm The input stream that will produce a UTF8 byte array.
	 */
	public UTF8InputStreamReader( InputStream strm )
	{
		// The implementation reader does the decoding over this byte stream. This wrapper holds no
		// state besides m_wrap.
		m_wrap = new com.borland.cylavan.impl.util.UTF8InputStreamReader( strm );
	}

	/**
	 * Read characters into a portion of an array.
	 * @param      cbuf  Destination buffer
	 * @param      off   Offset at which to start writing characters
	 * @param      len   Maximum number of characters to read
	 * @return     The number of characters read, or -1 if the end of the
	 *             stream has been reached
	 * @exception  IOException  If an I/O error occurs
	 */
	public int read(char cbuf[], int off, int len)
		throws IOException
	{ return unwrap().read( cbuf, off, len ); }

	/**
	 * Close the stream.
	 */
	public void close()
		throws IOException
	{ unwrap().close(); }
	
	/**
	 * Equal when both wrapped readers are equal. hashCode uses the same wrapped object.
	 */
	public boolean equals(Object obj)
	{
		if( obj instanceof UTF8InputStreamReader )
		{
			UTF8InputStreamReader other = (UTF8InputStreamReader)obj;
			return unwrap().equals( other.unwrap() );
		}
		return false;
	}

	public int hashCode()
	{
		return unwrap().hashCode();
	}
}
