package com.cylavan;


import com.borland.cylavan.impl.util.BaseFileUtils;
import com.borland.cylavan.impl.util.EOLReader;
import com.borland.cylavan.impl.util.LineReader;
import com.borland.cylavan.impl.util.TextInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Supplies upload content, converting line endings and keywords for text. The resulting stream is
 * built once and cached in m_stream.
 */
public abstract class Sender
{
	public Sender( boolean isBinary, boolean useKeyword, boolean convEOL )
	{
		m_bIsBinary = isBinary;
		m_bUsesKeywords = useKeyword;
		m_bConvertEOL = convEOL;
	}

	public InputStream getStream() throws IOException
	{
		// Built on the first call. Later calls return the same stream until m_stream is cleared.
		if ( m_stream == null )
			m_stream = streamToSend( getSource(), m_bIsBinary, m_bUsesKeywords, m_bConvertEOL );
		return m_stream;
	}

	/**
	 * The stream to send with text line endings converted to eol (none converted when eol is
	 * null or empty); keywords are handled as in getStream().
	 */
	public InputStream getStream( String eol ) throws IOException
	{
		m_stream = streamToSend( getSource(), m_bIsBinary, m_bUsesKeywords, eol );
		return m_stream;
	}

	public long getEstimatedSize()
	{
		// -1 means the size is unknown.
		return -1;
	}

	public abstract boolean isRetrySupported();

	public abstract void prepareForRetry();

	protected abstract java.io.InputStream getSource() throws java.io.IOException;

	/**
	 * Returns null instead of throwing when the file cannot be opened.
	 */
	protected static FileInputStream getFIS( java.io.File file )
	{
		try {
			return new java.io.FileInputStream( file );
		} catch ( java.io.IOException fnfe ) {
			return null;
		}
	}

	public abstract void close();

	public static InputStream streamToSend( InputStream source, boolean bIsBinary, boolean bUsesKeywords, boolean bConvertEOL )
		throws IOException
	{
		return streamToSend( source, bIsBinary, bUsesKeywords, bConvertEOL ? "\r\n" : null );
	}

	static InputStream streamToSend( InputStream source, boolean bIsBinary, boolean bUsesKeywords, String eol )
		throws IOException
	{
		boolean bConvertEOL = eol != null && eol.length() != 0;
		Reader r;
		// Binary content is never converted, whatever the flags say.
		if ( bIsBinary ) {
			bUsesKeywords = false;
			bConvertEOL = false;
		}
		// With nothing to convert, the source itself is returned unwrapped.
		if ( !bConvertEOL && !bUsesKeywords )
			return source;

		r = new IdentityReader( source );
		// Line endings become eol before keyword expansion, and each stage reads lines from the
		// one before.
		if ( bConvertEOL )
			r = new EOLReader( new LineReader( r ), eol );
		if ( bUsesKeywords )
			r = new File.KeywordReader( new LineReader( r ), new Keywords().getKeywords(), false );
		return new TextInputStream( r );
	}

	public static InputStream streamForCompareMD5( java.io.File file, boolean bUsesKeywords, boolean bConvertEOL )
		throws java.io.IOException
	{
		boolean bIsBinary = BaseFileUtils.isBinary( file );

		java.io.InputStream is = null;
		java.io.InputStream fis = null;

		try {
			is = new java.io.FileInputStream( file );
			fis = streamToSend( is, bIsBinary, bUsesKeywords, bConvertEOL );
			return fis;
		} catch ( java.io.IOException ioe ) {
			// On failure both streams are closed before rethrowing. On success the caller owns the
			// returned stream.
			if ( fis != null )
				fis.close();
			if ( is != null )
				is.close();
			throw ioe;
		}
	}

	/**
	 * A sender for a file whose line endings are chosen when getStream(eol) is called.
	 */
	public static Sender getSender( final java.io.File file, final boolean bIsBinary, final boolean bUsesKeywords )
	{
		return getSender( file, bIsBinary, bUsesKeywords, false );
	}

	public static Sender getSender( final java.io.File file, final boolean bIsBinary, final boolean bUsesKeywords, final boolean bConvertEOL )
	{
		return new Sender( bIsBinary, bUsesKeywords, bConvertEOL )
		{
			// The file is opened when this Sender is created, and opened again for each retry.
			private FileInputStream myFIS = getFIS( file );

			public boolean isRetrySupported()
			{
				return true;
			}

			public void prepareForRetry()
			{
				close();
				myFIS = getFIS( file );
			}

			public long getEstimatedSize()
			{
				return file.length();
			}

			protected InputStream getSource() throws IOException
			{
				// 0x10000 is a 65536-byte buffer.
				return new java.io.BufferedInputStream( myFIS, 0x10000 );
			}

			public void close()
			{
				if ( m_stream != null ) {
					try {
						m_stream.close();
					} catch ( java.io.IOException fnfe ) {
					}
					// Cleared so the next getStream builds the stream again.
					m_stream = null;
				}
				if ( myFIS != null ) {
					try {
						myFIS.close();
					} catch ( java.io.IOException fnfe ) {
					}
				}
			}
		};
	}

	public static Sender getSender( final InputStream source, boolean bIsBinary, boolean bUsesKeywords, boolean bConvertEOL )
	{
		return new Sender( bIsBinary, bUsesKeywords, bConvertEOL )
		{
			private boolean m_bStarted = false;

			public boolean isRetrySupported()
			{
				// A caller-supplied stream can't be rewound, so retry is possible only before
				// getSource has been called.
				return !m_bStarted;
			}

			public void prepareForRetry()
			{
			}

			protected InputStream getSource() throws IOException
			{
				m_bStarted = true;
				return source;
			}

			// The caller keeps ownership of source, so it is left open.
			public void close()
			{
			}
		};
	}

	//
	// Data
	//
	private final boolean m_bIsBinary;
	private final boolean m_bUsesKeywords;
	private final boolean m_bConvertEOL;
	protected InputStream m_stream = null;

	/**
	A Reader implementation that translates bytes directly to the matching char,
	with no encoding consideration. This is as would be done using straight IO via
	a BufferedReader with an InputStream whose read() method is implemented as the
	method of the same name here.
	*/
	public static class IdentityReader extends Reader {

		private InputStream in = null;
		final private byte tmp[] = new byte[8192];

		/**
		Constructor.

		@param in The InputStream that bytes are read from.
		*/
		public IdentityReader(InputStream in) {
			this.in = in;
		}

		public void close() throws IOException {
			this.in.close();
		}

		public int read(char[] cbuf, int off, int len) throws IOException {

			int cr = 0;
			int fi;

			// The loop keeps reading until len characters are filled or the stream ends, so it may
			// block across several reads.
			while (len > 0) {

				fi = this.tmp.length;
				if (len < fi) {
					fi = len;
				}

				fi = this.in.read(this.tmp, 0, fi);
				if (fi == -1) {
					// Returns -1 only when nothing was read. Otherwise it returns the partial count.
					if (cr == 0) {
						return -1;
					}
					break;
				}

				for (int i = 0; i < fi; ++i) {
					// The mask stops sign extension. For example, byte -1 becomes char 255, not
					// 0xFFFF.
					cbuf[off + cr] = (char)(0xFF & this.tmp[i]);
					++cr;
				}

				len -= fi;

			}

			return cr;

		}

	}
}
