/*
 * Exposes platform queries and file-attribute operations as static methods. Each forwards its
 * arguments unchanged to the same-named or near-named static in
 * com.borland.cylavan.impl.util.Platform. The class keeps no state of its own, so the calls may
 * come in any order. Only the workstation options and the workstation ID are converted on the way
 * back, into this package's WorkStationOptions and GUID types.
 */
package com.caltalix.util;

import com.caltalix.cylavan._PrivateMethods_;

import java.io.File;

public class Platform
{
	public static final String ONWINDOWSPROP = "onwin32";
	
	public static boolean isWin32()
	{
		return com.borland.cylavan.impl.util.Platform.isWin32();
	}

	public static boolean isDotNET()
	{
		return com.borland.cylavan.impl.util.Platform.isDotNET();
	}
	
	public static String getOSName()
	{
		return com.borland.cylavan.impl.util.Platform.getOSName();
	}
	
	/**
	 * Passes the implementation's options object through _PrivateMethods_ so callers receive this
	 * package's WorkStationOptions type instead of the implementation type.
	 */
	public static WorkStationOptions getWSOptions()
	{
		return _PrivateMethods_.wrapWorkStationOptions( com.borland.cylavan.impl.util.Platform.getWSOptions() );		
	}

	public static final String getMachineName()
	{
		return com.borland.cylavan.impl.util.Platform.getMachineName();
	}
	
	public static final String getHostAddress()
	{
		return com.borland.cylavan.impl.util.Platform.getHostAddress();
	}

	public static final String getEOL()
	{
		return com.borland.cylavan.impl.util.Platform.getEOL();
	}

	public static final String getFilePathDelim()
	{
		return com.borland.cylavan.impl.util.Platform.getFilePathDelim();
	}
	
	/**
	 * The public name drops the get prefix, but the call goes to getCaseSensitiveFileNames.
	 */
	public static boolean caseSensitiveFileNames()
	{
		return com.borland.cylavan.impl.util.Platform.getCaseSensitiveFileNames();
	}
    
	public static String getTouchCmd()
	{
		return com.borland.cylavan.impl.util.Platform.getTouchCmd();
	}
	
	public static String getSetReadOnlyCmd()
	{
		return com.borland.cylavan.impl.util.Platform.getSetReadOnlyCmd();
	}
	
	public static String getSetWritableCmd()
	{
		return com.borland.cylavan.impl.util.Platform.getSetWritableCmd();
	}	
	
	/**
	 * The implementation's identifier goes through GUID.wrap, so the result is this package's GUID
	 * type.
	 */
	public static GUID getWorkStationID()
	{
		return GUID.wrap( com.borland.cylavan.impl.util.Platform.getWorkStationID() );
	}
	
	/**
	 * Modification time is read in two forms: these getLastModified variants return a long, and
	 * the getFileLastModified variants return a double. Each form accepts either a File or a path
	 * string.
	 */
	public static long getLastModified( File f )
		throws java.io.IOException
	{
		return com.borland.cylavan.impl.util.Platform.getLastModified( f );
	}

	public static double getFileLastModified( File f )
		throws java.io.IOException
	{
		return com.borland.cylavan.impl.util.Platform.getFileLastModified( f );
	}
	
	public static long getLastModified( String path )
		throws java.io.IOException
	{
		return com.borland.cylavan.impl.util.Platform.getLastModified( path );
	}

	public static double getFileLastModified( String path )
		throws java.io.IOException
	{
		return com.borland.cylavan.impl.util.Platform.getFileLastModified( path );
	}

	/**
	 * Takes the time as a double, the same type getFileLastModified returns.
	 */
	public static void setFileLastModified( java.io.File f, double asFloat )
		throws java.io.IOException
	{
		com.borland.cylavan.impl.util.Platform.setFileLastModified( f, asFloat );
	}	
	
	/**
	 * Unlike the other file-attribute accessors, this one declares no IOException.
	 */
	public static final boolean getFileWritable( File f )
	{
		return com.borland.cylavan.impl.util.Platform.getFileWritable( f );
	}

	public static void	setFileWritable( File f, boolean value )
		throws java.io.IOException
	{
		com.borland.cylavan.impl.util.Platform.setFileWritable( f, value );
	}

	public static boolean getFileExecutable( File f )
		throws java.io.IOException
	{
		return com.borland.cylavan.impl.util.Platform.getFileExecutable( f );
	}

	public static void setFileExecutable( File f, boolean value )
		throws java.io.IOException
	{
		com.borland.cylavan.impl.util.Platform.setFileExecutable( f, value );
	}
	
	public static void printProps()
	{		
		com.borland.cylavan.impl.util.Platform.printProps();
	}	
}
