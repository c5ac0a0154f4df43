package com.cylavan.util;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The platform calls that Platform hands on to the Java runtime.
 */
final class PlatformEdge
{
	private PlatformEdge() {}

	static boolean isDotNET()
	{
		return false;
	}

	/**
	 * The JVM's temporary directory, or null if none is set.
	 */
	static String getTempPath()
	{
		return System.getProperty("java.io.tmpdir");
	}

	/**
	 * Splits the string at any of the delimiter characters; empty tokens are dropped.
	 */
	static String[] parse(String toParse, String delims)
	{
		Vector tokens = new Vector();
		StringTokenizer st = new StringTokenizer(toParse, delims);
		while (st.hasMoreTokens())
			tokens.add(st.nextToken());
		return (String[]) tokens.toArray(new String[tokens.size()]);
	}

	static boolean isFileExecutable(String path) throws IOException
	{
		File f = existing(path);
		return f.canExecute();
	}

	static void setFileExecutable(String path, boolean executable) throws IOException
	{
		if (!existing(path).setExecutable(executable))
			throw new IOException(path);
	}

	static void setFileWritable(String path, boolean writable) throws IOException
	{
		if (!existing(path).setWritable(writable))
			throw new IOException(path);
	}

	private static File existing(String path) throws IOException
	{
		File f = new File(path);
		if (!f.exists())
			throw new java.io.FileNotFoundException(path);
		return f;
	}
}
