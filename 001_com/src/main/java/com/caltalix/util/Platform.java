/*
 * Exposes platform queries and file attribute operations as static methods that each forward to
 * the implementation-layer Platform class, holding no state of its own. Most calls return the
 * delegate's value unchanged. The workstation options and workstation ID pass through wrapper
 * factories, so callers receive public types. The file methods let the delegate's IOException
 * reach the caller.
 */
package com.caltalix.util;

import com.caltalix.cylavan._PrivateMethods_;

import java.io.File;
import java.io.IOException;

/**
 * Provides information and access to low-level system properties and
 * capabilities.
 */
public class Platform
{
	// ================================================================
	// Standard Methods
	// ================================================================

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
	
	public static WorkStationOptions getWSOptions()
	{
		// The delegate's options object is converted by _PrivateMethods_.wrapWorkStationOptions,
		// so the caller never holds the implementation type.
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
	
	public static boolean caseSensitiveFileNames()
	{
		// The public name differs from the delegate's getCaseSensitiveFileNames; the boolean is
		// returned unchanged.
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
	
	public static GUID getWorkStationID()
	{
		// GUID.wrap turns the delegate's identifier into the public GUID type.
		return GUID.wrap( com.borland.cylavan.impl.util.Platform.getWorkStationID() );
	}
	
	public static double getFileLastModified(File file) throws IOException
	{
		// Both overloads return the delegate's double as is; this one takes a File, the next a
		// path string.
		return com.borland.cylavan.impl.util.Platform.getFileLastModified( file );
	}
	
	public static double getFileLastModified(String file_path) throws IOException
	{
		return com.borland.cylavan.impl.util.Platform.getFileLastModified( file_path );
	}
	
	public static void setFileLastModified( File file, double enoughMilliseconds_forGMTConversion ) throws IOException
	{
		// The double goes to the delegate unchanged; this class does no conversion of it.
		com.borland.cylavan.impl.util.Platform.setFileLastModified( file, enoughMilliseconds_forGMTConversion );
	}
	
	public static final boolean getFileWritable( File file )
	{
		// Unlike the setter below, this getter declares no IOException, so callers need no try
		// block.
		return com.borland.cylavan.impl.util.Platform.getFileWritable( file );
	}
	
	public static void setFileWritable( File file, boolean newValue ) throws IOException
	{
		com.borland.cylavan.impl.util.Platform.setFileWritable( file, newValue );
	}
	
	/**
	 * Returns whether or not a file is executable.
	 */
	public static boolean getFileExecutable( File pFile ) throws IOException
	{
		return com.borland.cylavan.impl.util.Platform.getFileExecutable( pFile ); 
	}
	
	/**
	 * Changes the specified files execute permission to the specified value.
	 */
	public static void setFileExecutable( File pFile, boolean pValue ) throws IOException
	{
		com.borland.cylavan.impl.util.Platform.setFileExecutable( pFile, pValue );
	}
	
	public static void printProps()
	{
		com.borland.cylavan.impl.util.Platform.printProps();
	}
}
