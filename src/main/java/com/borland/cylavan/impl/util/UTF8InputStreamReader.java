package com.borland.cylavan.impl.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Input stream reader for UTF8.
 * Consumes an input stream of bytes that are in UTF8 format and produces
 * a stream of chars in UTF16 format. (Big-endian byte order)
 *
 * It is safe to wrap this reader into a java.io.BufferedReader as long as
 * the InputStream passed to the UTF8InputStreamReader is a basic input stream
 * and not a PushBackInputStream.
 *
 */

public final class UTF8InputStreamReader extends Reader
{
	/**
	 * @param in  Input stream. This encapsulates the UTF8 data to be read from.
	 *
	 * Throws no errors in the constructor.
	 */
	public UTF8InputStreamReader(InputStream in)
	{
		this.m_in = in;
		m_done = false;
	}

	/**
	 * @param cbuf Destination char buffer
	 * @param off  Offset in cbuf to start writing at
	 * @param len  Number of chars to read
	 * @return Number of chars actually read which may be less; -1 if done.
	 * @throws java.io.IOException on error
	 */
	public int read(char[] cbuf, int off, int len) throws IOException
	{
		// Once end of stream has been seen, every later call returns -1 without reading m_in
		// again.
		if(m_done) return -1;
		if(len == 0) return 0;
		int n = 0;
		// Each char slot takes one decoded value. Utf8ToUtf16Char reports both end of stream and
		// I/O errors as -1, and either one stops the loop early.
		for(int i = len; i > 0; i--)
		{
			int c = UTF8.Utf8ToUtf16Char(m_in);
			if(c == -1)
			{
				m_done = true;
				break;
			}
			cbuf[off + n] = (char) c;
			n++;
		}
		return n;
	}

	/**
	 * This will in fact close the underlying input stream.
	 *
	 * @throws java.io.IOException
	 */
	public void close() throws IOException
	{
		m_in.close();
	}

	private InputStream m_in = null;
	private boolean m_done = false;
}
