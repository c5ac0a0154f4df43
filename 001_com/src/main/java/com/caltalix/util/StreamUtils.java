package com.caltalix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils
{
	// ****************************************************************
	// Standard Methods
	// ****************************************************************

	/**
	 * Transfers data from the input stream to the output stream using
	 * a buffer.  Throws an IOException if the input stream contained
	 * MORE THAN Integer.MAX_VALUE bytes of data.
	 */
	public static int bufferedTransfer( InputStream pIn, OutputStream pOut, int pBufferSize ) throws IOException
	{
		// The transfer has already finished when the range check runs, so an oversized stream is
		// fully written before the exception.
		long length = com.borland.cylavan.impl.util.StreamUtils.bufferedTransfer( pIn, pOut, pBufferSize );
		if ( length > Integer.MAX_VALUE )
			throw new IOException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long( length ) } ) );
		return (int)length;
	}
	
	/**
	 * Reads from the input stream and discards each byte.
	 */
	public static int eatStream( InputStream pInputStream, int pBufferSize ) throws IOException
	{
		// The stream is fully consumed before the range check, so it is drained even when this
		// throws.
		long length = com.borland.cylavan.impl.util.StreamUtils.eatStream( pInputStream, pBufferSize );
		if ( length > Integer.MAX_VALUE )
			throw new IOException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long( length ) } ) );
		return (int)length;
	}
	
	/**
	 * Reads from the input stream and discards each byte, generating
	 * an MD5 checksum from the data read.
	 */
	public static int eatStream( InputStream pInputStream, int pBufferSize, MD5 pMD5Checksum ) throws IOException
	{
		// A null checksum is passed as null; the byte count is returned either way.
		long length = com.borland.cylavan.impl.util.StreamUtils.eatStream( pInputStream, pBufferSize, (pMD5Checksum == null? null : pMD5Checksum.unwrap()) );
		if ( length > Integer.MAX_VALUE )
			throw new IOException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long( length ) } ) );
		return (int)length;
	}

	/**
	 * Transfers data from the input stream to the output stream
     * using a buffer.
	 */
	public static int bufferedTransfer( InputStream pIn, OutputStream pOut, int pBufferSize, MD5 pMD5Checksum ) throws IOException
	{
		// Same order as above: data is transferred and hashed first, then counts above 2147483647
		// throw.
		long length = com.borland.cylavan.impl.util.StreamUtils.bufferedTransfer( pIn, pOut, pBufferSize, (pMD5Checksum == null? null : pMD5Checksum.unwrap()) );
		if ( length > Integer.MAX_VALUE )
			throw new IOException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long( length ) } ) );
		return (int)length;
	}
}
