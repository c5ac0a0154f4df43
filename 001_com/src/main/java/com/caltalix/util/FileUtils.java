package com.caltalix.util;

import java.io.File;
import java.io.IOException;

/**
 * Utility methods for working with native files.
 */
public final class FileUtils
{
	// ****************************************************************
	// Standard Methods
	// ****************************************************************

	public static final long MAX_FILE_LENGTH_80 = 2147483647L;

	/**
	 * The maximum supported length of a file.
	 */
	public static final long MAX_FILE_LENGTH = 2147483647L;

	/**
	 * Compares two files.
	 */
	public static long cmp(File pFirst, File pSecond) throws IOException
	{
		// All work here is done by the implementation class; arguments and results pass through
		// unchanged.
		return com.borland.cylavan.impl.util.FileUtils.cmp( pFirst, pSecond );
	}

	/**
	 * Returns TRUE if the file is binary.
	 */
	public static boolean isBinary(File pFile) throws IOException
	{
		return com.borland.cylavan.impl.util.FileUtils.isBinary( pFile );
	}

	/**
	 * Retrieves the number of bytes in the file.  Throws an IOException
	 * if the length exceeds Integer.MAX_VALUE.
	 */
	public static int getFileLength(File pFile) throws IOException
	{
		// Uses the long variant and narrows it only after the range check below.
		long length = FileUtils.getFileLengthEx(pFile);
		// Exactly 2147483647 bytes is still allowed; 2147483648 or more throws instead of wrapping
		// negative in the cast.
		if ( length > Integer.MAX_VALUE )
			throw new IOException( Res.formatKey( Res.FILE_TOO_LARGE_FMT, new Object[] { new Long(length) } ) );
		return (int)length;
	}

	/**
	 * Retrieves the number of byte in the file.
	 */
	public static long getFileLengthEx(File pFile) throws IOException
	{
		return com.borland.cylavan.impl.util.FileUtils.getFileLength( pFile );
	}

	// ----------------------------------------------------------------
	// Filename Pattern Matching Methods.
	// ----------------------------------------------------------------

	public static boolean matchPatternList( String path, String patternList, boolean ignoreCase )
	{
		// The pattern methods below forward unchanged; case handling is decided by ignoreCase.
		return com.borland.cylavan.impl.util.FileUtils.matchPatternList( path, patternList, ignoreCase );
	}

	public static boolean matchesAnyPattern( String path, String[] patterns, boolean ignoreCase )
	{
		return com.borland.cylavan.impl.util.FileUtils.matchesAnyPattern( path, patterns, ignoreCase );
	}

	public static String[] parsePatternList( String patternList )
	{
		return com.borland.cylavan.impl.util.FileUtils.parsePatternList( patternList );
	}

	public static boolean match( String path, String pattern, boolean ignoreCase )
	{
		return com.borland.cylavan.impl.util.FileUtils.match( path, pattern, ignoreCase );
	}

	/**
	 * Takes a file path that is not fully-resolved and fully-resolves
	 * it against the given directory.
	 */
	public final static String fullyResolvedPath( String pPath, String pDirectory )
	{
		return com.borland.cylavan.impl.util.FileUtils.fullyResolvedPath( pPath, pDirectory );
	}

	/**
	 * fromWindows is passed through and decides how the name is interpreted.
	 */
	public final static String getCanonicalPathName( String fullyQualifiedFileName, boolean fromWindows )
	{
		return com.borland.cylavan.impl.util.FileUtils.getCanonicalPathName( fullyQualifiedFileName, fromWindows );
	}

	public final static String getParent( String canonicalPath, String rootFolder )
	{
		return com.borland.cylavan.impl.util.FileUtils.getParent( canonicalPath, rootFolder );
	}

	public final static String getName( String canonicalPath, String rootFolder )
	{
		return com.borland.cylavan.impl.util.FileUtils.getName( canonicalPath, rootFolder );
	}

	public final static boolean isAbsolute( String canonicalPath )
	{
		return com.borland.cylavan.impl.util.FileUtils.isAbsolute( canonicalPath );
	}

	public final static String getAbsolutePath( String canonicalPath )
	{
		return com.borland.cylavan.impl.util.FileUtils.getAbsolutePath( canonicalPath );
	}

	/**
	 * Condenses a path, using "\" as the folder delimiter.
	 */
	public static final String condensePath( String fullyResolvedFileName, String delim, boolean fromWindows )
	{
		// The folder delimiter is fixed to a single backslash; delim is used as the file
		// delimiter.
		return condenseFilePaths( fullyResolvedFileName, delim, fromWindows, "\\" );
	}

	/**
	 * Condenses a path using the given delimiters.
	 */
	public static final String condenseFilePaths( String pPath, String pFileDelim, boolean pWinStyleRoot, String pFolderDelim )
	{
		return com.borland.cylavan.impl.util.FileUtils.condenseFilePaths( pPath, pFileDelim, pWinStyleRoot, pFolderDelim );
	}

	// ****************************************************************
	// Constructor
	// ****************************************************************

	private FileUtils()
	{
		/* NO NEW INSTANCE */
	}
}
