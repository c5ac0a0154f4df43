package com.caltalix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods for doing stream things.
 */
public final class StreamUtils
{
	/**
	 * Transfer data from a stream to a stream.
	 * @param src          source InputStream.
	 * @param sink         destination OutputStream.
	 * @param bufferSize   size of buffer to use for the copy.
	 * @return             the number of bytes copied.
	 * @throws IOException if read or write error occur.
	 */
	public static int bufferedTransfer( InputStream src, OutputStream sink, int bufferSize )
		throws IOException
	{
		// The implementation counts in a long. The public API returns int, so any count above
		// Integer.MAX_VALUE (2147483647 bytes) becomes an IOException instead of a truncated
		// value.
		long longSize = com.borland.cylavan.impl.util.StreamUtils.bufferedTransfer( src, sink, bufferSize );	
		// A count of exactly Integer.MAX_VALUE still passes and casts without loss.
		if( longSize > Integer.MAX_VALUE )
			throw new IOException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long( longSize )}));
		
		return (int)longSize;
	}

	/**
	 * "Eats" an input stream to figure out its length.
	 * @see java.io.InputStream#available
	 *
	 * @param strm the input stream to eat.
	 * @param bufSize the buffer size to apply during the content scan.
	 * @return the number of bytes on the input stream.
	 * @throws IOException if an error occurs.
	 */
	public static int eatStream( InputStream strm, int bufSize )
		throws IOException
	{
		// Same range check as bufferedTransfer. The throw happens only after the implementation
		// call has returned, so the stream has already been read.
		long longSize = com.borland.cylavan.impl.util.StreamUtils.eatStream( strm, bufSize );
		if( longSize > Integer.MAX_VALUE )
			throw new IOException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long( longSize ) } ) );

		return (int)longSize;
	}

	/**
	 * "Eats" an input stream to figure out its length.
	 * @see java.io.InputStream#available
	 *
	 * @param strm the input stream to eat.
	 * @param bufSize the buffer size to apply during the content scan.
	 * @return the number of bytes on the input stream.
	 * @throws IOException if an error occurs.
	 */
	public static int eatStream( InputStream strm, int bufSize, MD5 md )
		throws IOException
	{
		// A null MD5 is passed on as null. Otherwise its unwrapped implementation object is handed
		// over.
		long longSize = com.borland.cylavan.impl.util.StreamUtils.eatStream( strm, bufSize, md == null ? null : md.unwrap() );
		if( longSize > Integer.MAX_VALUE )
			throw new IOException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long( longSize ) } ) );

		return (int)longSize;
	}

	/**
	 * Null-friendly bufferedTransferAndMD5.  If md5 is null, then the properties
	 * of this method are identical to bufferedTransfer (above).
	 */
	public static int bufferedTransfer( InputStream in, OutputStream out, int pool, MD5 md )
		throws IOException
	{
		// pool goes in the same position as bufferSize in the three-argument overload. md is
		// handled as in eatStream.
		long longSize =com.borland.cylavan.impl.util.StreamUtils.bufferedTransfer( in, out, pool, md == null ? null : md.unwrap() );
		if( longSize > Integer.MAX_VALUE )
			throw new IOException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long( longSize ) } ) );

		return (int)longSize;
	}
}
