package com.borland.cylavan.impl.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Presents a Reader as an InputStream by emitting each char as one byte, so only chars up to 0xFF
 * can pass. It keeps its own char buffer to support mark and reset.
 */
public final class TextInputStream extends InputStream {
	private static int BUF_SIZE = 8192;
	protected char[] buf = null;
	// Valid buffer contents lie between 0 and count-1.
	// 0 <= pos <= count <= buf.length
	// Marks are positioned either at -1, or from 0 to pos-1
	private Reader m_source = null;
	/**
	 * A one-element scratch array lets read() go through the array path.
	 */
	private byte[] single = new byte[1];

	/**
	* The index one greater than the index of the last valid character in
	* the buffer.
	*/
	protected int count = 0;
	/**
	* The current position in the buffer.
	* Has to be less than or equal to count.
	*/
	protected int pos = 0;
	/** The index of the current mark in the buf */
	protected int markpos = -1;
	/** The maximum number of bytes which can be read before the mark is invalidated */
	protected int marklimit = 0;

	public TextInputStream(Reader source) {
		m_source = source;
		buf = new char[BUF_SIZE];
	}

	/** Check to make sure that underlying stream has not been nulled out
		due to a close; if it was closed, throw an exception.*/
	private void ensureOpen() throws IOException {
		if (m_source == null)
			throw new IOException("Stream closed");
	}

	/**
	* Fills the buffer with more data, optionally saving data previously in it.
	* Preconditions at start:
	* 1. if marked (markpos != -1), 0 <= markpos < buf.length
	* 2. 0 <= pos <= count <= buf.length
	* 3. count >= bytes of data not yet consumed in buf
	*/
	private void fill() throws IOException {
		// 1. No mark is set, we can overwrite the current buffer
		if (markpos < 0)
			pos = 0;
		else if (pos >= buf.length) {
			// 2. A mark is set, and the buffer is full
			if (markpos > 0) {
				// 3. A mark is set and can be realigned
				int sz = pos - markpos;
				// Case 3 moves the marked chars to the start of the buffer so reading can continue
				// without losing the mark. For example, with markpos 100 and pos 8192, 8092 chars
				// are kept and pos becomes 8092.
				System.arraycopy(buf, markpos, buf, 0, sz);
				pos = sz;
				markpos = 0;
			} else if (buf.length >= marklimit) {
				// 4. The mark is already aligned and is longer than the mark limit
				markpos = -1; // mark no longer valid
				// Case 4 drops the mark once more than marklimit chars would have to be kept.
				// After that, reset throws.
				pos = 0; // overwrite the buffer
			} else {
				// 5. The mark is already aligned, and we can grow the buffer
				int nsz = pos * 2;
				// Case 5 doubles the buffer but caps it at marklimit. An 8192-char buffer with
				// marklimit 20000 grows to 16384, then to 20000.
				if (nsz > marklimit)
					nsz = marklimit;
				char nbuf[] = new char[nsz];
				System.arraycopy(buf, 0, nbuf, 0, pos);
				buf = nbuf;
			}
		}
		// Setting count to pos before reading means an empty read or end of stream leaves no stale
		// chars counted as available.
		count = pos;
		int n = m_source.read(buf, pos, buf.length - pos);
		// count stays at pos when the source supplies no data
		if (n > 0)
			count = n + pos;
	}

	/**
	* See the general contract of the <code>read</code>
	* method of <code>InputStream</code>.
	*
	* @return     the next byte of data, or <code>-1</code> if the end of the
	*             stream is reached.
	* @exception  IOException  if this input stream has been closed by
	*                          invoking its {@link #close()} method,
	*                          or an I/O error occurs.
	*/
	public synchronized int read() throws IOException {
		int n = read(single);
		// Passes through -1 at end of stream.
		if (n <= 0)
			return n;
		// Masking with 0xFF maps the byte to 0..255, so char 0xFF is not confused with end of
		// stream.
		return (single[0] & 0xFF);
	}

	/**
	* Reads up to <code>b.length</code> bytes into <code>b</code>; the same as
	* <code>read(b,</code> <code>0,</code> <code>b.length)</code>.
	*
	* @param      b   the buffer into which the data is read.
	* @return     the total number of bytes read into the buffer, or
	*             <code>-1</code> is there is no more data because the end of
	*             the stream has been reached.
	* @exception  IOException  if the stream has been closed,
	*                          or if some other I/O error occurs.
	*/
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	/**
	* Copies buffered characters into <code>b</code> as bytes, refilling the
	* buffer when it is exhausted. Characters above 0xFF are rejected.
	*/
	private int readImpl(byte[] b, int off, int len) throws IOException {
		int avail = count - pos;
		if (avail <= 0) {
			/* Refill when the buffer is exhausted.*/
			fill();
			avail = count - pos;
			/* Error  or end of file*/
			if (avail <= 0)
				return -1;
		}
		int cnt = (avail < len) ? avail : len;
		for (int i = 0; i < cnt; i++) {
			char c = buf[pos + i];
			// A char above 0xFF throws IllegalArgumentException, not IOException. Bytes before it
			// are already in b, but pos is not advanced, so the whole chunk stays buffered.
			if (c < 0 || c > 0xFF)
				throw new IllegalArgumentException("non text chars");
			b[off + i] = (byte) c;
		}
		pos += cnt;
		return cnt;
	}

	/**
	* Reads bytes from this byte-input stream into the specified byte array,
	* starting at the given offset.
	*
	* <p>  This method implements the general contract of the corresponding
	* <code>{@link InputStream#read(byte[], int, int) read}</code> method of
	* the <code>{@link InputStream}</code> class.  As an additional
	* convenience, it attempts to read as many bytes as possible by repeatedly
	* reading from the underlying reader.  This iterated reading continues
	* until one of the following conditions becomes true: <ul>
	*
	*   <li> The specified number of bytes have been read, or
	*
	*   <li> The underlying reader supplies no more data.
	*
	* </ul> If the first read returns <code>-1</code> to indicate end-of-file
	* then this method returns <code>-1</code>.  Otherwise this method returns
	* the number of bytes actually read.
	*
	* @param      b     destination buffer.
	* @param      off   offset at which to start storing bytes.
	* @param      len   maximum number of bytes to read.
	* @return     the number of bytes read, or <code>-1</code> if the end of
	*             the stream has been reached.
	* @exception  IOException  if this input stream has been closed by
	*                          invoking its {@link #close()} method,
	*                          or an I/O error occurs.
	*/
	public synchronized int read(byte[] b, int off, int len) throws IOException {
		ensureOpen();
		// The OR is negative if any operand is negative. This catches a negative off or len, an
		// off+len that overflows int, and an off+len past b.length.
		if ((off | len | (off + len) | (b.length - (off + len))) < 0)
			throw new IndexOutOfBoundsException();
		else if (len == 0)
			return 0;
		int n = readImpl(b, off, len);
		if (n <= 0)
			return n;
		// Keeps calling readImpl until len bytes arrive or the source ends. Each refill may block
		// on the Reader.
		while (n < len) {
			int n1 = readImpl(b, off + n, len - n);
			if (n1 <= 0)
				break;
			n += n1;
		}
		return n;
	}

	/**
	* See the general contract of the <code>skip</code>
	* method of <code>InputStream</code>.
	*
	* @exception  IOException  if the stream does not support seek,
	*                          or if this input stream has been closed by
	*                          invoking its {@link #close()} method, or an
	*                          I/O error occurs.
	*/
	public synchronized long skip(long n) throws IOException {
		ensureOpen();
		if (n <= 0)
			return 0;
		// Skips only within the buffer, so the result may be less than n.
		long avail = count - pos;
		if (avail <= 0) {
			// If no mark position set then don't keep in buffer
			if (markpos < 0) {
				// With no mark and an empty buffer, nothing needs keeping, so the skip goes
				// straight to the Reader.
				return m_source.skip(n);
			}
			// Fill in buffer to save bytes for reset
			fill();
			avail = count - pos;
			if (avail <= 0) {
				return 0;
			}
		}
		long skipped = (avail < n) ? avail : n;
		pos = (int) (pos + skipped);
		return skipped;
	}

	/**
	* Returns the number of bytes still held in the buffer.
	*
	* @return     the number of buffered bytes that can be read from this
	*             input stream without blocking.
	* @exception  IOException  if this input stream has been closed by
	*                          invoking its {@link #close()} method,
	*                          or an I/O error occurs.
	* @see        InputStream#available()
	*/
	public synchronized int available() throws IOException {
		ensureOpen();
		// Counts buffered chars only. The Reader is never queried.
		return count - pos;
	}

	/**
	* See the general contract of the <code>mark</code>
	* method of <code>InputStream</code>.
	*
	* @param   readlimit   the maximum limit of bytes that can be read before
	*                      the mark position becomes invalid.
	*/
	public synchronized void mark(int readlimit) {
		marklimit = readlimit;
		// The mark stays valid until fill has to keep more than marklimit chars (case 4 above).
		markpos = pos;
	}

	/**
	* See the general contract of the <code>reset</code>
	* method of <code>InputStream</code>.
	* <p>
	* If <code>markpos</code> is <code>-1</code>
	* (no mark has been set or the mark has been
	* invalidated), an <code>IOException</code>
	* is thrown. Otherwise, <code>pos</code> is
	* set equal to <code>markpos</code>.
	*
	* @exception  IOException  if this input stream has not been marked or,
	*                  if the mark has been invalidated, or the stream
	*                  has been closed by invoking its {@link #close()}
	*                  method, or an I/O error occurs.
	*/
	public synchronized void reset() throws IOException {
		ensureOpen();
		if (markpos < 0)
			throw new IOException("Resetting to invalid mark");
		// The mark is not cleared, so reset can be repeated.
		pos = markpos;
	}

	/**
	* Tests if this input stream supports the <code>mark</code>
	* and <code>reset</code> methods.
	*
	* @return  <code>true</code>; this stream always supports
	*          the <code>mark</code> and <code>reset</code> methods.
	* @see        InputStream#mark(int)
	* @see        java.io.InputStream#reset()
	*/
	public boolean markSupported() {
		return true;
	}

	/**
	* Closes this input stream and releases any system resources
	* associated with the stream.
	* Once the stream has been closed, further read(), available(), reset(),
	* or skip() invocations will throw an IOException.
	* Closing a previously closed stream has no effect.
	*
	* @exception  IOException  if an I/O error occurs.
	*/
	public void close() throws IOException {
		if (m_source == null)
			return;
		// Nulling the source makes later reads, skips, available and reset throw through
		// ensureOpen. A second close returns early.
		m_source.close();
		m_source = null;
		buf = null;
	}
}
