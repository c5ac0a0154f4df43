package com.caltalix.util;

import java.io.IOException;

/**
 * provides platform specific file access.
 */
public class UnixFileAccess extends FileAccess
{
	/**
	 * m_wrap is inherited. This constructor stores the Unix implementation object in it.
	 */
	private UnixFileAccess( com.borland.cylavan.impl.util.UnixFileAccess wrap )	
	{ m_wrap = wrap; }

	/**
	 * A null implementation object maps to null.
	 */
	public static UnixFileAccess wrap( com.borland.cylavan.impl.util.UnixFileAccess wrap )
	{ return (wrap == null) ? null : new UnixFileAccess( wrap ); }
	
	/**
	 * Casts the inherited field back to the Unix implementation type. Every file method below goes
	 * through this cast.
	 */
	com.borland.cylavan.impl.util.UnixFileAccess unwrapXfl()
	{ return (com.borland.cylavan.impl.util.UnixFileAccess)m_wrap; }

	UnixFileAccess()
	{}

	/**
	 * Returns a file's modification date by path.
	 * @return the modification date in milliseconds as long value.
	 */
	public long getLastModified( String path )
		throws IOException
	{ return unwrapXfl().getLastModified( path ); }

	/**
	 * Set a file's date of modification from its path.
	 * @param path the path of the file.
	 * @param date the modification date in milliseconds.
	 * @see #getLastModified
	 */
	public void setLastModified( String path, long date )
		throws IOException
	{ unwrapXfl().setLastModified( path, date ); }

	/**
	 * Returns whether the file is executable by path.
	 * @return whether the file is executable.
	 */
	public boolean getIsExecutable( String path )
		throws IOException
	{ return unwrapXfl().getIsExecutable( path ); }

	/**
	 * Set a file's execution rights.
	 * @param path the path of the file to modify.
	 * @param val new value of the is-executable propery.
	 * @see #getIsExecutable
	 */
	public void setIsExecutable( String path, boolean val )
		throws IOException
	{ unwrapXfl().setIsExecutable( path, val ); }

	/**
	 * Set a file's access mode.
	 * @param path the path of the file to modify.
	 * @param val new value of the isWritable.
	 */
	public void setCanWrite( String path, boolean val )
		throws IOException
	{ unwrapXfl().setCanWrite( path, val ); }	
	
	/**
	 * Equal when both are UnixFileAccess and the objects returned by unwrap() are equal. hashCode
	 * uses the same object.
	 */
	public boolean equals(Object obj)
	{
		if( obj instanceof UnixFileAccess )
		{
			UnixFileAccess other = (UnixFileAccess)obj;			
			return unwrap().equals( other.unwrap() );
		}
		return false;
	}
	
	public int hashCode()
	{
		return unwrap().hashCode();
	}	
}
