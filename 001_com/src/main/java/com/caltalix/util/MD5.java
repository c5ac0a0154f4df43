package com.caltalix.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class provides methods for computing the MD5 checksum value of a
 * byte buffer.
 */
public class MD5
{

	// ****************************************************************
	// Standard and Private Methods
	// ****************************************************************

	protected com.borland.cylavan.impl.util.MD5 m_wrap = null;

	public com.borland.cylavan.impl.util.MD5 unwrap()
	{
		return m_wrap;
	}
	private MD5( com.borland.cylavan.impl.util.MD5 pWrap )
	{
		m_wrap = pWrap;
	}
	public static MD5 wrap( com.borland.cylavan.impl.util.MD5 pWrap )
	{
		// A null checksum wraps to null rather than to an empty wrapper.
		return (pWrap == null ? null : new MD5( pWrap ));
	}

	// ****************************************************************
	// Standard Methods
	// ****************************************************************

	/**
	 * Creates a new instance initialized using the specified value.
	 */
	public MD5( String pData )
	{
		m_wrap = new com.borland.cylavan.impl.util.MD5( pData );
	}

	/**
	 * Creates a new instance.
	 */
	public MD5()
	{
		m_wrap = new com.borland.cylavan.impl.util.MD5();
	}

	/**
	 * Creates a new instance initialized using the specified buffer value.
	 */
	public MD5( byte pData[] )
	{
		m_wrap = new com.borland.cylavan.impl.util.MD5( pData );
	}

	/**
	 * Create a new instance with the same data as the given checksum.
	 */
	public MD5( MD5 pMD5 )
	{
		// A null argument is passed on as null to the implementation constructor.
		m_wrap = new com.borland.cylavan.impl.util.MD5( ( pMD5 == null ? null : pMD5.unwrap() ) );
	}

	/**
	 * Returns the hash code of the wrapped checksum.
	 */
	public int hashCode()
	{
		// Delegated like equals, so equal checksums have equal hash codes.
		return unwrap().hashCode();
	}

	/**
	 * Determines if this checksum is equal to another checksum.
	 */
	public boolean equals( Object pObject )
	{
		if ( pObject instanceof MD5 )
		{
			// Only another MD5 wrapper can be equal; equality is that of the wrapped checksums.
			return this.unwrap().equals( ( (MD5) pObject ).unwrap() );
		}
		else
		{
			return false;
		}
	}

	/**
	 * Computes this instance's MD5 checksum value based on the given byte buffer.
	 */
	public void computeBufferMD5( byte pBuf[] )
	{
		unwrap().computeBufferMD5( pBuf );
	}

	/**
	 * Returns the MD5 checksum as a string of hex digits.
	 */
	public String toHexString()
	{
		return unwrap().toHexString();
	}

	public String toString()
	{
		return unwrap().toString();
	}

	/**
	 * Computes the MD5 sum of the data on the given input stream.  Throws an
	 * IOException if the returned value exceeds Integer.MAX_VALUE.
	 */
	public int computeStreamMD5( InputStream pStream ) throws IOException
	{
		// The long variant has no limit. Here any result above 2147483647 throws rather than
		// wrapping negative in the cast.
		long length = this.computeStreamMD5Ex( pStream );
		if ( length > Integer.MAX_VALUE )
			throw new IOException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long( length ) } ) );
		return (int) length;
	}

	/**
	 * Computes the MD5 sum of the data on the given input stream.
	 */
	public long computeStreamMD5Ex( InputStream pStream ) throws IOException
	{
		return unwrap().computeStreamMD5( pStream );
	}

	/**
	 * Computes the MD5 checksum of a file.  Throws an IOException if the
	 * returned value exceeds Integer.MAX_VALUE.
	 */
	public int computeFileMD5( File pFile ) throws IOException
	{
		// Same range rule as computeStreamMD5, applied to the result of the file variant.
		long length = this.computeFileMD5Ex( pFile );
		if ( length > Integer.MAX_VALUE )
			throw new IOException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long( length ) } ) );
		return (int) length;
	}

	/**
	 * Computes the MD5 checksum of a file.
	 */
	public long computeFileMD5Ex( File pFile ) throws IOException
	{
		return unwrap().computeFileMD5( pFile );
	}

	/**
	 * Returns this checksum's data.
	 */
	public byte[] getData()
	{
		return unwrap().getData();
	}

	/**
	 * Sets this checksum's data to the given value.
	 */
	public void setData( byte pData[] )
	{
		unwrap().setData( pData );
	}
}
