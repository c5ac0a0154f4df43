/*
 * Converts line endings as bytes go out, deciding on each byte alone, with m_last holding the
 * previous byte so a pending carriage return can be settled later. Array writes inherited from
 * FilterOutputStream go through write(int) one byte at a time.
 */
package com.borland.cylavan.cacheagent;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  EOLOutputStream converts all CR, LF, and CRLF line terminators to 
 *  the specified EOL string.
 */
public class EOLOutputStream extends FilterOutputStream {

	private byte[] m_eol = null;
	private byte[] m_tmp = new byte[1];
	private int m_last= -1;
	
	/**
	 *  Constructs a EolOutputStream from an OutputStream.
	 *
	 *	@param out the OutputStream onto which data is written
	 *	@param eol the string that terminates a line
	 *	@throws IOException when something goes wrong creating the stream
	 */
	public EOLOutputStream(OutputStream out, String eol) throws IOException {
		super(out);
		// The end-of-line string is encoded with the platform's default charset.
		m_eol = eol.getBytes();
	}
	
	/**
	 *  Writes the specified byte to this output stream
	 *
	 * @param b				the byte to write (only 8 bits are used)
	 * @exception IOException when something goes wrong
	 */
	public void write(int b) throws IOException {
		if (b == '\n') {
			out.write(m_eol);
		} else if (b == '\r') {
			// A lone CR is held back until the next byte shows whether it starts a CRLF, and a
			// second CR ends the first line. Example: "a\rb" writes a, EOL, b, and "\r\n" writes a
			// single EOL.
			if (m_last == '\r') {
				out.write(m_eol);
			}
		} else {
			if (m_last == '\r') {
				out.write(m_eol);
			}
			out.write(b);
		}
		m_last = b;
	}
	
	/**
	 *  Closes this output stream and releases any system resources associated
	 *  with the stream. If the last character written to this stream was a 
	 *	'\r' that is converted to the terminating string.
	 *
	 * @exception IOException when something goes wrong
	 */
	public void close() throws IOException {
		// A CR still held back at the end is written here; without this, the last line ending
		// would be lost.
		if (m_last == '\r') {
			out.write(m_eol);
			out.flush();
		}
			
		super.close();
	}

}
