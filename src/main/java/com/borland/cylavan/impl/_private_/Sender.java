/*
 * Produces the byte stream to send for a file or a caller's stream, optionally converting line
 * endings and expanding keywords on the way. A Sender builds that stream on the first getStream
 * call from its subclass's getSource and caches it. Subclasses decide whether retry is possible
 * and how to reopen the source. streamForCompareMD5 applies the same transformation chain to a
 * file, detecting binary content itself.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.KeywordReader;
import com.borland.cylavan.impl.util.BaseFileUtils;
import com.borland.cylavan.impl.util.EOLReader;
import com.borland.cylavan.impl.util.LineReader;
import com.borland.cylavan.impl.util.TextInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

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
		// Built lazily and cached, so getSource runs once until m_stream is cleared.
		if ( m_stream == null )
			m_stream = streamToSend( getSource(), m_bIsBinary, m_bUsesKeywords, m_bConvertEOL );
		return m_stream;
	}

	public long getEstimatedSize()
	{
		// Returns -1 unless overridden; the file-backed Sender returns the file's length.
		return -1;
	}

	public abstract boolean isRetrySupported();

	public abstract void prepareForRetry();

	protected abstract java.io.InputStream getSource() throws java.io.IOException;

	/**
	 * Returns null rather than throwing when the file can't be opened.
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
		Reader r;
		// Binary content is never transformed, whatever the keyword and EOL flags say.
		if ( bIsBinary ) {
			bUsesKeywords = false;
			bConvertEOL = false;
		}
		if ( !bConvertEOL && !bUsesKeywords )
			return source;

		// EOL conversion to "\r\n" is applied first, then keyword expansion over the converted
		// lines; TextInputStream turns the characters back into bytes.
		r = new IdentityReader( source );
		if ( bConvertEOL )
			r = new EOLReader( new LineReader( r ), "\r\n" );
		if ( bUsesKeywords )
			r = new KeywordReader( new LineReader( r ), new BaseKeywords().getKeywords(), false, null );
		return new TextInputStream( r );
	}

	public static InputStream streamForCompareMD5( java.io.File file, boolean bUsesKeywords, boolean bConvertEOL )
		throws java.io.IOException
	{
		// Here the binary flag comes from the file's own content, not from the caller.
		boolean bIsBinary = BaseFileUtils.isBinary( file );

		java.io.InputStream is = null;
		java.io.InputStream fis = null;

		try {
			is = new java.io.FileInputStream( file );
			fis = streamToSend( is, bIsBinary, bUsesKeywords, bConvertEOL );
			return fis;
		} catch ( java.io.IOException ioe ) {
			if ( fis != null )
				fis.close();
			if ( is != null )
				is.close();
			throw ioe;
		}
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
				// close also clears m_stream, so the next getStream rebuilds the chain over the
				// newly opened file.
				close();
				myFIS = getFIS( file );
			}

			public long getEstimatedSize()
			{
				return file.length();
			}

			protected InputStream getSource() throws IOException
			{
				// A fresh 64 KiB (0x10000) buffer wraps whichever FileInputStream is currently
				// open.
				return new java.io.BufferedInputStream( myFIS, 0x10000 );
			}

			public void close()
			{
				if ( m_stream != null ) {
					try {
						m_stream.close();
					} catch ( java.io.IOException fnfe ) {
					}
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
				// Retry is reported only until getSource has handed out the caller's stream, which
				// prepareForRetry does not reopen.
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
	/**
	 * Cached transformed stream; setting it to null makes getStream rebuild it.
	 */
	protected InputStream m_stream = null;
}
