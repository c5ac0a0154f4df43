package com.borland.cylavan.impl.util;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Unix-specific implementation of FileAccess
 *
 */
final
public
class
UnixFileAccess extends FileAccess
{
	/**
	 * The command is split on spaces and tabs before substitution, so a file name containing
	 * spaces stays one argument. exec on an array passes the arguments without a shell.
	 */
	private String[] expandCmdArray(String cmd, String filename, String time)
	{
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(cmd, " \t");
		while (st.hasMoreTokens())
		{
			String next = st.nextToken();
			v.addElement(replaceFileTime(next, filename, time));
		}
		String[] array = new String[v.size()];
		v.copyInto(array);
		return array;
	}

	private String[] expandCmdArray(String cmd, String filename)
	{
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(cmd, " \t");
		while (st.hasMoreTokens())
		{
			String next = st.nextToken();
			v.addElement(replaceFile(next, filename));
		}
		String[] array = new String[v.size()];
		v.copyInto(array);
		return array;
	}

	// Replaces instances of $file and $time in the source string with the specified values.
	private String replaceFileTime(String source, String filename, String time)
	{
		String temp;

		temp = replaceAll(source, "file", filename);
		temp = replaceAll(temp, "time", time);
		return temp;
	}

	private String replaceFile(String source, String filename)
	{
		return replaceAll(source, "file", filename);
	}

	// Replaces all instances of $name with the specified value.
	private String replaceAll(String source, String name, String value)
	{
		// The name after '$' is matched ignoring case, and only as a prefix. With name "file" and
		// value v, "$FILE.bak" becomes v + ".bak" and "$files" becomes v + "s". A '$' not followed
		// by the name is copied as is.
		StringBuffer temp = new StringBuffer(source.length());
		int idx = 0;
		int oldIdx = 0;
		int len = source.length();
		int nameLen = name.length();
		do
		{
			idx = source.indexOf('$', oldIdx);
			if (idx != -1)
			{
				temp.append(source.substring(oldIdx, idx));
				if (len - oldIdx > nameLen)
				{
					if (source.regionMatches(true, idx + 1, name, 0, nameLen))
					{
						temp.append(value);
						oldIdx = idx + 1 + nameLen;
					}
					else
					{
						temp.append('$');
						oldIdx = idx + 1;
					}
				}
				else
				{
					temp.append('$');
					oldIdx = idx + 1;
				}
			}
		}
		while (idx != -1 && oldIdx < len);
		if (oldIdx < len)
			temp.append(source.substring(oldIdx));
		return temp.toString();
	}

	/**
	 * Return the last-modified time of a file
	 *
	 * @param name file name
	 * @exception IOException I/O error
	 */
	public long getLastModified(String name) throws IOException
	{
		return new File(name).lastModified();
	}

	/**
	 * Set the last-modified time of a file
	 *
	 * @param name file name
	 * @param lmt new last-modified time
	 * @exception IOException I/O error
	 */
	public void setLastModified(String name, long lmt) throws IOException
	{
		// only do anything if the time is within the supported range
		if (lmt > -2145755648000L && lmt < 2145772799000L)
		{
			// A time outside the range above returns without running anything and without an
			// error.
			java.util.Date d = new java.util.Date(lmt);
			// Fields come from the JVM's default time zone.
			java.util.Calendar cal = new java.util.GregorianCalendar();
			cal.setTime(d);

			String t = "";
			// [cc][yy][mm][dd][hh][mm].[ss]
			t += "" + padLeft(cal.get(Calendar.YEAR), 4);
			// Calendar months start at 0, hence the +1. The result has the form CCYYMMDDhhmm.ss
			// and replaces $time.
			t += "" + padLeft(cal.get(Calendar.MONTH) + 1, 2);
			t += "" + padLeft(cal.get(Calendar.DAY_OF_MONTH), 2);
			t += "" + padLeft(cal.get(Calendar.HOUR_OF_DAY), 2);
			t += "" + padLeft(cal.get(Calendar.MINUTE), 2);
			t += "" + ".";
			t += "" + padLeft(cal.get(Calendar.SECOND), 2);

			t += "";

			runCommand(expandCmdArray(Platform.getTouchCmd(), name, t), "touch");
		}
	}

	/**
	 * Get the "file is executable" state of a file
	 *
	 * @param name file name
	 * @exception IOException I/O error
	 */
	public boolean getIsExecutable(String name) throws IOException
	{
		return false;
	}

	/**
	 * Set the "file is executable" state of a file
	 *
	 * @param name file name
	 * @param isExecutable new state
	 * @exception IOException I/O error
	 */
	public void setIsExecutable(String name, boolean isExecutable) throws IOException
	{
		String cmd = null;
		try
		{
			cmd = Platform.getWSOptions().getOption("executable");
		}
		catch (WorkStationException e)
		{
			cmd = null;
		}
		// The "executable" option runs only to make the file executable. With no such option, or
		// when reading it throws WorkStationException, nothing runs and no error is raised.
		if (isExecutable && cmd != null)
			runCommand(expandCmdArray(cmd, name), "executable");
	}

	/**
	 * Sets whether or not a file is writable
	 *
	 * @param name file name
	 * @param isWritable whether or not the file is writable
	 * @exception IOException I/O error
	 */
	public void setCanWrite(String name, boolean isWritable) throws IOException
	{
		String[] sa;
		String comment = "";
		if (isWritable) // make the file writable
		{
			sa = expandCmdArray(Platform.getSetWritableCmd(), name);
			comment = "writable";
		}
		else // make the file readonly
		{
			sa = expandCmdArray(Platform.getSetReadOnlyCmd(), name);
			comment = "readonly";
		}
		runCommand(sa, comment);
	}

	private String opString(String[] a, String comment)
	{
		StringBuffer sb = new StringBuffer(256);
		for (int i = 0; i < a.length; i++)
		{
			sb.append(a[i]);
			sb.append(" ");
		}
		return Res.formatKey(Res.COMMAND_DESCRIPTION_FMT, new Object[]
							 {
									 comment, sb.toString()
			  });
	}

	private void runCommand(String[] a, String comment) throws IOException
	{
		// An empty or all-blank command string gives an empty array. Nothing runs and no error is
		// raised.
		if (a.length == 0)
			return; // if empty cmd array, bail on operation
		try
		{
			int rc = -1;
			Process process = null;
			String errorText = null;
			try
			{
				try
				{
					process = Runtime.getRuntime().exec(a);
				}
				catch (SecurityException e)
				{
					errorText = e.getMessage();
				}
				catch (IOException e)
				{
					errorText = e.getMessage();
				}
				catch (RuntimeException e)
				{
					errorText = e.getMessage();
				}
			}
			catch (Exception e)
			{
				errorText = e.getMessage();
			}
			// process is null only when exec threw. That message, or the UNKNOWN text, goes into
			// the IOException along with the command line.
			if (process == null)
			{
				if (errorText == null)
					errorText = Res.getString(Res.UNKNOWN);
				throw new IOException(Res.formatKey(Res.ERROR_LITERAL_FMT, new Object[]
										{
												errorText, opString(a, comment)
									}));
			}
			// This blocks until the command exits. A nonzero exit code becomes an IOException, and
			// so does an interruption while waiting.
			rc = process.waitFor();
			if (rc != 0) // should execute cleanly
				throw new IOException(Res.formatKey(Res.ERROR_RETURN_CODE_FMT, new Object[]
													{
															new Integer(rc), opString(a, comment)
												}));
		}
		catch (InterruptedException e)
		{
			throw new IOException(Res.formatKey(Res.COMMAND_INTERRUPTED_FMT, new Object[]
												{
														opString(a, comment)
											}));
		}

	}

	private static String padLeft(int val, int length)
	{
		// padLeft(7, 2) gives "07". A value with at least length digits is returned unchanged.
		StringBuffer racer = new StringBuffer(val + "");
		int len = (val + "").length();
		for (int i = 0; i < length - len; i++)
			racer.insert(0, "0");
		return racer.toString();
	}

}
