package com.borland.cylavan.impl.util;

import java.io.IOException;
import java.io.Reader;

/**
 * A wrapper for some other Reader. The LineReader can read text either a
 * character or the character array at a time, or a line at a time.
 * <P>
 * This reader's role in life is to facilitate the reading of lines, while
 * keeping track of the actual type of line ending: unix style lines end
 * with linefeed characters, MacOS style lives end with carriage return
 * characters, and windows lines end with the pair carrage-return, line-feed.
 * <P>
 * A LineReader tries to read large amounts of text at a time from its passed-in
 * Reader, and use these large reads to more quickly produce lines.
 */
public class LineReader
    extends Reader
{
    public static final int EOL_UNKNOWN   = -1;
    public static final int EOL_CR        = 0;
    public static final int EOL_LF        = 1;
    public static final int EOL_CRLF      = 2;
    public static final int EOL_EOF       = 3;

    /**
     * readLine sets EOL_EOF at its start. It stays only when the line ends at end of input with no
     * terminator, or when null is returned.
     */
    private int m_lastEOL = EOL_UNKNOWN;
    private Reader in;
    private char cb[];
    private int nChars;     /* Number of characters buffered */
    private int nextChar;   /* Next character to be read */
    /**
     * markedChar >= 0 is a buffer index, UNMARKED means no mark, and INVALIDATED means the mark
     * was dropped. Tests with "<= UNMARKED" cover both negative states.
     */
    private static final int INVALIDATED = -2;
    private static final int UNMARKED = -1;
    private int markedChar = UNMARKED;
    private int readAheadLimit = 0; /* Valid only when markedChar > 0 */
    private static int m_defaultCharBufferSize = 8192;
    private static int m_defaultExpectedLineLength = 80;

    /**
     * Create a buffering character-input stream that uses an input buffer of
     * the specified size.
     *
     */
    public LineReader(Reader in, int sz) {
	super(in);
	if (sz <= 0)
	    throw new IllegalArgumentException( Res.getString( Res.BUFFER_SIZE_LE_0 ) );
	this.in = in;
	cb = new char[sz];
	nChars = nextChar = 0;
    }

    /**
     * Create a buffering character-input stream that uses a default input-buffer size.
     *
     */
    public LineReader(Reader in) {
	this(in, m_defaultCharBufferSize);
    }

    /** Checks to make sure that the stream has not been closed */
    private void ensureOpen() throws IOException {
	if (in == null)
	    throw new IOException( Res.getString( Res.STREAM_CLOSED ) );
    }

    /**
     * Fill the input buffer, taking the mark into account if it is valid.
     */
    private void fill() throws IOException {
	int dst;
	// With a live mark, the span from the mark onward moves to the buffer start so reset can
	// return to it. For example, with mark 8000 and nextChar 8192 in an 8192 buffer, 192 chars
	// move to 0..191 and new data lands at 192.
	if (markedChar <= UNMARKED) {
	    /* No mark */
	    dst = 0;
	} else {
	    /* Marked */
	    int delta = nextChar - markedChar;
	    if (delta >= readAheadLimit) {
		/* Gone past read-ahead limit: Invalidate mark */
		markedChar = INVALIDATED;
		readAheadLimit = 0;
		dst = 0;
	    } else {
		if (readAheadLimit <= cb.length) {
		    /* Shuffle in the current buffer */
		    System.arraycopy(cb, markedChar, cb, 0, delta);
		    markedChar = 0;
		    dst = delta;
		} else {
		    /* Reallocate buffer to accommodate read-ahead limit */
		    char ncb[] = new char[readAheadLimit];
		    System.arraycopy(cb, markedChar, ncb, 0, delta);
		    cb = ncb;
		    markedChar = 0;
		    dst = delta;
		}
	    }
	}

	nChars = nextChar = dst;
	int n;
	// A 0 count is retried so it is not taken for end of input. On -1, nChars and nextChar stay
	// equal and callers see nextChar >= nChars as end of input.
	do {
	    n = in.read(cb, dst, cb.length - dst);
	} while (n == 0);
	if (n > 0) {
	    nChars = dst + n;
	    nextChar = dst;
	}
    }

    /**
     * Read a single character.
     *
     * @exception  IOException  If an I/O error occurs
     */
    public int read() throws IOException {
	synchronized (lock) {
	    ensureOpen();
	    for (;;) {
		if (nextChar >= nChars) {
		    fill();
		    if (nextChar >= nChars)
			return -1;
		}
		return cb[nextChar++];
	    }
        }
    }

    /**
     * Read characters into a portion of an array, reading from the underlying
     * stream if necessary.
     */
    public int read(char cbuf[], int off, int len) throws IOException {
	synchronized (lock) {
	    ensureOpen();
	    for (;;) {
		if (nextChar >= nChars)	{
		    /* If the requested length is at least as large as the buffer, and
		       if there is no mark/reset activity, do not bother to copy the
		       characters into the local buffer.  In this way buffered streams will
		       cascade harmlessly. */
		    if (len >= cb.length && markedChar <= UNMARKED) {
			// With nothing buffered and no mark, a request at least the buffer size goes straight
			// into the caller's array.
			return in.read(cbuf, off, len);
		    }
		    fill();
		}
		if (nextChar >= nChars)
		    return -1;
		else
		{
		    // Returns only what is already buffered and does not refill to reach len, so short
		    // counts are normal.
		    int n = Math.min(len, nChars - nextChar);
		    System.arraycopy(cb, nextChar, cbuf, off, n);
		    nextChar += n;
		    return n;
		}
	    }
	}
    }

    /**
     * Get the kind of line terminator found on the most recently read line.
     *
     * @return one of EOL_CR, EOL_LF, EOL_CRLF, EOL_EOF, or EOL_UNKNOWN.
     */
    public int getLastEOL()
    {
        return m_lastEOL;
    }

    /**
     * Read a line of text.  A line is considered to be terminated by any one
     * of a line feed ('\n'), a carriage return ('\r'), or a carriage return
     * followed immediately by a linefeed.
     *
     * @return     A String containing the contents of the line, not including
     *             any line-termination characters, or <code>null</code> if the
     *             end of the stream has been reached
     */
    public String readLine() throws IOException {
        m_lastEOL = EOL_EOF;
	StringBuffer s = new StringBuffer(m_defaultExpectedLineLength);
	synchronized (lock) {
	    ensureOpen();
	    for (;;) {
		if (nextChar >= nChars)
		    fill();
		// A partial line at end of input is still returned, with m_lastEOL left at EOL_EOF.
		if (nextChar >= nChars) { /* EOF */
		    if (s.length() > 0)
			return s.toString();
		    else
		    {
			return null;
		    }
		}
		boolean eol = false;
		char c = 0;
		int i;
		
		/* Scan for line separators */
		for (i = nextChar; i < nChars; i++) {
		    c = cb[i];
		    if ((c == '\n') || (c == '\r')) {
			eol = true;
			m_lastEOL = c == '\n' ? EOL_LF : EOL_CR;
			break;
		    }		    
		}

		// A line longer than the buffered data is collected in s over several passes of the outer
		// loop.
		s.append(cb, nextChar, i - nextChar);
		nextChar = i;
		if (eol) {
		    nextChar++; /* skip past \n or \r  */
		    // A "\r\n" split across a refill still counts as one terminator. The refill only peeks
		    // one character; if it is not '\n' it is left for the next read and the kind stays
		    // EOL_CR.
		    if (c == '\r') {
			/* have to be able to peek ahead one character here. */
			if (nextChar >= nChars)
			    fill();
			if (nextChar < nChars) { /* EOF now okay */
			    if (cb[nextChar] == '\n') {
				nextChar++;
                                m_lastEOL = EOL_CRLF;
			    }
			}
		    } 
		    break;
		}
	    }
	}
	return s.toString();
    }

    /**
     * Skip characters.
     */
    public long skip(long n) throws IOException {
	synchronized (lock) {
	    ensureOpen();
	    long r = n;
	    while (r > 0) {
		if (nextChar >= nChars)
		    fill();
		if (nextChar >= nChars)	/* EOF */
		    break;
		long d = nChars - nextChar;
		if (r <= d) {
		    nextChar += r;
		    r = 0;
		    break;
		}
		else {
		    r -= d;
		    nextChar = nChars;
		}
	    }
	    // The count actually skipped, less than n only at end of input.
	    return n - r;
	}
    }

    /**
     * Tell whether this stream is ready to be read.  A buffered character
     * stream is ready if the buffer is not empty, or if the underlying
     * character stream is ready.
     *
     * @exception  IOException  If an I/O error occurs
     */
    public boolean ready() throws IOException {
	synchronized (lock) {
	    ensureOpen();
	    return ((nextChar < nChars) || (in.ready()));
	}
    }

    /**
     * Tell whether this stream supports the mark() operation, which it does.
     */
    public boolean markSupported() {
	return true;
    }

    /**
     * Mark the present position in the stream.
     *
     * @param  readAheadLimit  Limit on the number of characters that may be
     *                         read while still preserving the mark.  An attempt
     *                         to reset the stream after reading characters
     *                         up to this limit or beyond may fail.
     *                         A limit value larger than the buffer size will
     *                         cause a new buffer to be allocated.
     *
     * @exception  IllegalArgumentException  If readAheadLimit is < 0
     * @exception  IOException  If an I/O error occurs
     */
    public void mark(int readAheadLimit) throws IOException {
        if (readAheadLimit < 0){
            throw new IllegalArgumentException(Res.getString(Res.READ_AHEAD_LIMIT_LT_0));
        }
	synchronized (lock) {
	    ensureOpen();
	    this.readAheadLimit = readAheadLimit;
	    markedChar = nextChar;
	}
    }

    /**
     * Reset the stream to the most recent mark.
     *
     * @exception  IOException  If the stream has not been marked,
     *                          or if the mark has been invalidated
     */
    public void reset() throws IOException {
	synchronized (lock) {
	    ensureOpen();
	    if (markedChar < 0){
       	    	throw new IOException((markedChar == INVALIDATED)
                    ? Res.getString(Res.STREAM_MARK_IS_INVALID) : Res.getString(Res.STREAM_IS_NOT_MARKED));
	    }
	    // The mark is kept, so reset can be called again to return to the same place.
	    nextChar = markedChar;
	}
    }

    /**
     * Close the stream.  Once a stream has been closed, further read(),
     * ready(), mark(), or reset() invocations will throw an IOException.
     * Closing a previously-closed stream, however, has no effect.
     *
     * @exception  IOException  If an I/O error occurs
     */
    public void close() throws IOException {
	synchronized (lock) {
	    if (in == null)
		return;
	    in.close();
	    in = null;
	    cb = null;
	}
    }
}
