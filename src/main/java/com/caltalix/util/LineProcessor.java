package com.caltalix.util;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Reader that hands each source line to processLine and then reads the Reader it returns, moving
 * to the next line when that Reader is exhausted. An instance either forwards to a wrapped
 * implementation or runs its own state machine over a LineReader, never both.
 */
public abstract class LineProcessor extends Reader
{

	/*
	 * ------------------------------------------------------------------
	 * D A T A   M E M B E R S
	 * ------------------------------------------------------------------
	 */

	protected com.borland.cylavan.impl.util.LineProcessor m_wrap = null;

	public com.borland.cylavan.impl.util.LineProcessor unwrap()
	{
		return m_wrap;
	}

	/**
	 * Constructs a new LineProcessor object wrapping an implementation
	 * LineProcessor.
	 * 
	 * @param lineProcessor
	 *            - the implementation object to wrap
	 */

	protected LineProcessor(com.borland.cylavan.impl.util.LineProcessor lineProcessor)
	{
		// m_source stays null, so read and close go to the wrapped object.
		m_wrap = lineProcessor;
		return;
	}

	/**
	 * Processes a line that has been read by the LineReader.
	 * 
	 * @param string
	 *            - the string that contains the line read
	 * @param eol
	 *            - the code that identifies the line terminator of the string
	 * @return Reader - a Reader object that must be open
	 */

	public abstract Reader processLine(String string, int eol) throws IOException;

	/**
	 * Processes the end of the input and prepares processing for a possible
	 * other input.
	 * <P>
	 * This method should handle any processing necessary to deal with the end
	 * of the current input and prepare to handle another input. This method is
	 * called when the LineProcessor's read method gets EOF from the source
	 * LineReader.
	 * 
	 * @return Reader a Reader object open on the next Input
	 */

	public abstract Reader endofInput() throws IOException;

	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Closes the LineProcessor. Closes the wrapped implementation if there
	 * is one, otherwise the source LineReader.
	 */

	public void close() throws IOException
	{
		// The wrapped object takes priority; the source is closed only for instances built from a
		// LineReader.
		if (m_wrap != null)
			this.unwrap().close();
		else if (m_source != null)
			m_source.close();
		return;
	}

	/**
	 * Constructs a new LineProcessor object with a given source LineReader.
	 * 
	 * @param source
	 *            - the LineReader to be read from
	 */

	public LineProcessor(LineReader source) throws IOException
	{
		// m_wrap stays null, so read runs the INIT, LINE, DONE state machine below.
		m_source = source;

		gotoState(INIT);
		m_pushBack = null;
		return;
	}

	/**
	 * Reads from the current input and calls the processLine method when a
	 * line-break is encountered. When the end of the input is encountered, a
	 * call is made to the endofInput method. The method then obtains the Reader
	 * that it will use to read from the new input.
	 * 
	 * @param cbuf
	 *            - the buffer to store the read characters
	 * @param off
	 *            - the beginning offset of where the characters should be
	 *            stored
	 * @param len
	 *            - the number of characters to read
	 * @return the number of characters read in from the input
	 */

	public int read(char[] cbuf, int off, int len) throws IOException
	{
		// A wrapped instance delegates entirely and never runs the state machine below.
		if (m_wrap != null)
			return this.unwrap().read(cbuf, off, len);
		// source is null
		if (m_source == null)
			return 0;

		// source is not null
		if (m_state == DONE)
			// done
			return - 1;

		// The INIT branch runs only on the first read; every later read starts in LINE or DONE.
		if (m_state == INIT)
		{
			String line;

			// read in a string line
			line = getNextLine();
			// At source end, endofInput may supply a Reader for a further input; null ends the
			// stream.
			if (line == null) // eof?
			{
				// got eof
				// Done getting lines attempt to by the next reader
				m_nextLine = this.endofInput(); // bye-bye
				// or get next reader
				if (m_nextLine == null)
				{
					// done
					gotoState(DONE);
					return - 1;
				}
				else
					gotoState(LINE);
			}
			else
			{
				// get a new reader as work for this one
				m_nextLine = this.processLine(line, this.getLastEOL());

				// processLine must return a non-null Reader, since nextRead calls read on it
				// without a check.
				gotoState(LINE);
			}
		}

		if (m_state == LINE)
		{
			// read until the reader says "eof"
			int count = - 1;
			// An exhausted Reader returns -1, so the loop moves on to the next line's Reader until
			// data arrives or the state reaches DONE.
			while ((count == - 1) && (m_state != DONE))
				count = nextRead(cbuf, off, len);
			return count;
		}
		// Reached only if m_state holds a value other than the three states.
		Assert.internalError("LineProcessor.read()");
		return 0;
	}

	private int getLastEOL()
	{
		return m_lastEOL;
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof LineProcessor)
			return (m_wrap == null) ? this == obj : this.unwrap().equals(((LineProcessor) obj).unwrap());
		else
			return false;
	}

	public int hashCode()
	{
		return (m_wrap == null) ? super.hashCode() : this.unwrap().hashCode();
	}

	/**
	 * Hide super-constructor from user.
	 */

	protected LineProcessor()
	{
		return;
	}

	/*
	 * ------------------------------------------------------------------
	 * M E T H O D S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Similar to LineReader method, but applied to the source LineReader.
	 * 
	 * @param data
	 *            - the data to push back on the queue
	 * @param eol
	 *            - the end of line
	 */

	protected void pushBack(String data, int eol)
	{
		// Each entry takes two slots, the line and then its EOL code; getNextLine removes them in
		// the same pairs.
		if (m_pushBack == null)
			m_pushBack = new Vector();
		m_pushBack.addElement(data);
		m_pushBack.addElement(new Integer(eol));
		return;
	}

	private String getNextLine() throws IOException
	{
		// Pushed-back lines are replayed before the source is read again, first pushed first
		// returned.
		if (m_pushBack == null)
		{
			String data = m_source.readLine();
			int eol = m_source.getLastEOL();
			m_lastEOL = eol;
			return data;
		}
		else
		{
			// get and remove the data
			String data = (String) m_pushBack.firstElement();
			m_pushBack.removeElementAt(0);
			Integer eol = (Integer) m_pushBack.firstElement();
			m_pushBack.removeElementAt(0);
			// Dropping the empty Vector sends the next call back to the source.
			if (m_pushBack.size() == 0)
				// turn off the stack it is no longer needed
				m_pushBack = null;

			// Keeps getLastEOL in step with the line just returned, whether it was pushed back or
			// read from the source.
			m_lastEOL = eol;
			return data;
		}
	}

	/**
	 * Returns -1 after swapping in the next Reader, so the caller retries. endofInput is called
	 * each time getNextLine returns null, so it must eventually return null for reading to end.
	 */
	private int nextRead(char[] cbuf, int off, int len) throws IOException
	{
		// try and read in data from the current reader
		int count = m_nextLine.read(cbuf, off, len);
		if (count == - 1)
		{
			// get a new reader
			String line = getNextLine();
			if (line == null)
			{
				// eof
				// Done getting lines try to get next reader
				m_nextLine = this.endofInput(); // bye-bye
				if (m_nextLine == null)
				{
					// done
					gotoState(DONE);
				}
			}
			else
				m_nextLine = this.processLine(line, this.getLastEOL());
		}
		return count;

	}

	/**
	 * @param newState
	 *            -the new state
	 */
	private void gotoState(int newState)
	{
		this.m_state = newState;
		return;
	}

	/*
	 * ------------------------------------------------------------------
	 * D A T A   M E M B E R S
	 * ------------------------------------------------------------------
	 */

	private static final int INIT = 0;
	private static final int LINE = 1;
	private static final int DONE = 2;

	private LineReader m_source = null; // the Reader for reading the source Line
										// stream
	private Reader m_nextLine = null; // stores the next reader to read
	/**
	 * A new instance starts in INIT, so the first read fetches the first line.
	 */
	private int m_state = INIT; // used to define the state of the Reader
	private Vector m_pushBack = null; // stacks pushBack linestrings for the
										// Source
	private int m_lastEOL = 0;
}
