package com.caltalix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Describes an input stream-compatible class that is intended for
 * handling textual data and normalizing its newlines.
 */
public class TextInputStream extends InputStream
{
	//wrapper related

	protected com.borland.cylavan.impl.util.TextInputStream m_wrap = null;

	/**
	 * Every overridden stream method forwards to this object. read(byte[]) is not overridden, and
	 * InputStream's version calls read(b, 0, b.length), which forwards here too.
	 */
	public com.borland.cylavan.impl.util.TextInputStream unwrap()
	{ return m_wrap; }

	/**
	 * Private, so only wrap() builds a wrapper around an existing implementation stream.
	 */
	private TextInputStream( com.borland.cylavan.impl.util.TextInputStream wrap )
	{ m_wrap = wrap; }

	/**
	 * Returns null for a null argument, so callers must check the result before using it.
	 */
	public static TextInputStream wrap( com.borland.cylavan.impl.util.TextInputStream wrap )
	{ return (wrap == null) ? null : new TextInputStream( wrap ); }

	/**
	 * Wrap a normal text reader to effectively neutralize the newline
	 * characters in the text stream.
	 * @param strm the reader to normalize.
	 */
	public TextInputStream( Reader strm )
	{
		// The implementation stream built on this reader produces the bytes. This wrapper keeps no
		// buffer or position of its own.
		m_wrap = new com.borland.cylavan.impl.util.TextInputStream( strm );
	}

	/**
	 * Reads the next byte of data from the input stream.
	 * @return the next byte of data, or <code>-1</code> if the end of
	 *         the stream is reached.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public int read()
		throws IOException
	{ return unwrap().read(); }

	/**
	 * Closes this input stream and releases any system resources associated
	 * with the stream.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public void close()
		throws IOException
    { unwrap().close(); }

	/**
	 * Skips over and discards up to <code>n</code> bytes of data from this input
	 * stream.
	 * @param      n   the number of bytes to be skipped.
	 * @return     the actual number of bytes skipped.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public long skip(long n)
		throws IOException
	{ return unwrap().skip( n ); }

	/**
	 * Returns an estimate of the number of bytes that can be read (or
	 * skipped over) from this input stream without blocking.
	 * @return     an estimate of the number of bytes remaining.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public int available()
		throws IOException
	{ return unwrap().available(); }

	/**
	 * Marks the current position in this input stream.
	 * @param readlimit the number of bytes that may be read before the
	 *        mark position gets invalidated.
	 */
	public synchronized void mark( int readlimit )
	{ unwrap().mark( readlimit ); }

	/**
	 * Repositions this stream to the position at the time the
	 * <code>mark</code> method was last called on this input stream.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public synchronized void reset()
		throws IOException
	{ unwrap().reset(); }

	/**
	 * Tests if this input stream supports the <code>mark</code>
	 * and <code>reset</code> methods.
	 * @return  <code>true</code> if this stream instance supports the mark
	 *          and reset methods; <code>false</code> otherwise.
	 */
	public boolean markSupported()
	{ return unwrap().markSupported(); }

	/**
	 * Reads up to <code>len</code> bytes of data from the input stream into
	 * an array of bytes.
	 * @param      b     the buffer into which the data is read.
	 * @param      off   the start offset of the data.
	 * @param      len   the maximum number of bytes read.
	 * @return     the total number of bytes read into the buffer, or
	 *             <code>-1</code> if there is no more data because the end of
	 *             the stream has been reached.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public int read(byte b[], int off, int len)
		throws IOException
	{ return unwrap().read( b, off, len ); }

	/**
	 * @return true if the object is a TextInputStream and this
	 * instance and the given instance share the same underlying stream object.
	 */
	public boolean equals( Object obj )
	{
		// Equality is decided by the wrapped implementation streams. Two wrappers of the same
		// implementation stream compare equal.
		if( obj instanceof TextInputStream )
		{
			TextInputStream other = (TextInputStream)obj;
			return unwrap().equals( other.unwrap() );
		}
		return false;
	}
	
	/**
	 * Hashes the implementation object, which keeps it consistent with equals.
	 */
	public int hashCode()
	{ return unwrap().hashCode(); }

}
