package com.caltalix.util;

import java.io.IOException;
import java.io.Reader;

/**
 * LineReader reads text by separating it into lines. The class is a Reader
 * construct rather than being a buffered reader.
 */

public class LineReader extends Reader
{

	/*
	 * ------------------------------------------------------------------
	 * D A T A M E M B E R S
	 * ------------------------------------------------------------------
	 */

	protected com.borland.cylavan.impl.util.LineReader m_wrap = null;

	/**
	 * Returns the implementation reader that every method here forwards to.
	 */
	public com.borland.cylavan.impl.util.LineReader unwrap()
	{
		return m_wrap;
	}

	/**
	 * Enumerations used to represent the various end-of-line (eol) keys.
	 */
	public final static int EOL_UNKNOWN = -1;

	/** Carriage return */
	public final static int EOL_CR = 0;

	/** new line */
	public final static int EOL_LF = 1;

	/** carriage return, new line */
	public final static int EOL_CRLF = 2;

	/** no eol found at the end, its the end of the file */
	public final static int EOL_EOF = 3;

	private LineReader(com.borland.cylavan.impl.util.LineReader lineReader)
	{
		m_wrap = lineReader;
	}

	/**
	 * A null implementation maps to a null wrapper.
	 */
	public static LineReader wrap(com.borland.cylavan.impl.util.LineReader lineReader)
	{
		return lineReader == null ? null : new LineReader(lineReader);
	}

	/**
	 * Construct a LineReader with the provided size for the initial read
	 * buffer.
	 * 
	 * @param in -
	 *            the stream to read from
	 * @param sz -
	 *            the size of the data to read in initially
	 */
	public LineReader(Reader in, int sz)
	{
		// sz is the initial read buffer size passed to the implementation; the one-argument
		// constructor leaves the size to it.
		m_wrap = new com.borland.cylavan.impl.util.LineReader(in, sz);
		return;
	}

	/**
	 * default constructor
	 * 
	 * @param in -
	 *            the stream to read from
	 */
	public LineReader(Reader in)
	{
		m_wrap = new com.borland.cylavan.impl.util.LineReader(in);
		return;
	}

	/**
	 * @return The character read, or -1 at the end of the stream
	 */
	public int read() throws IOException
	{
		return this.unwrap().read();
	}

	/**
	 * @param cbuf -
	 *            the array to read chars into
	 * @param off -
	 *            the starting position to read from
	 * @param len -
	 *            the amount to read
	 * @return -1 if the end of the file is reached the amount read othervise
	 * @throws IOException
	 */
	public int read(char[] cbuf, int off, int len) throws IOException
	{
		return this.unwrap().read(cbuf, off, len);
	}

	/**
	 * method used to discover the EOL of the previous line
	 * 
	 * @return the eol the EOL of the previous line
	 */
	public int getLastEOL()
	{
		// LineProcessor calls this right after each readLine and pairs the result with that line,
		// so it must describe the line just read.
		return this.unwrap().getLastEOL();
	}

	/**
	 * Reads a line from the string
	 */
	public String readLine() throws IOException
	{
		// LineProcessor treats a null result as the end of input and then calls endofInput.
		return this.unwrap().readLine();
	}

	/**
	 * skip n
	 */
	public long skip(long n) throws IOException
	{
		return this.unwrap().skip(n);
	}

	/**
	 * @return whether ready to read
	 */
	public boolean ready() throws IOException
	{
		return this.unwrap().ready();
	}

	/**
	 * @return whether we support marking
	 */
	public boolean markSupported()
	{
		return this.unwrap().markSupported();
	}

	/**
	 * simply calls the underlying reader mark function
	 * 
	 * @param readAheadLimit -
	 *            amount to mark
	 */
	public void mark(int readAheadLimit) throws IOException
	{
		this.unwrap().mark(readAheadLimit);
	}

	public void reset() throws IOException
	{
		this.unwrap().reset();
	}

	public void close() throws IOException
	{
		this.unwrap().close();
	}

	/**
	 * Equality and hashCode both follow the wrapped reader, so they stay consistent.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof LineReader)
			return this.unwrap().equals(((LineReader) obj).unwrap());
		else
			return false;
	}

	public int hashCode()
	{
		return this.unwrap().hashCode();
	}

}
