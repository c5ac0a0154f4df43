package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl.ConfigFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Windows/Intel implementation of WorkStationOptions
 *
 */
public final class WintelOptions implements WorkStationOptions
{
	/**
	 * name of the workstation id file property
	 */
	public static final String WORKSTATIONIDPROP = "wsidfile";

	/**
	 * Get a human readable message describing the location of the workstation owner id
	 *
	 */
	public String getLocationMsg()
	{
		init();
		return Res.formatKey(Res.USING_INI_FILE_FMT, new Object[]
				{
						m_location
			});
	}

	/**
	 * Read the workstation id the first time through
	 *
	 */
	synchronized private void init()
	{
		// m_location serves as the done flag. It is set before the file is read, so a missing or
		// unreadable file is not tried again. The fields are static, so all instances share one
		// id.
		if (m_location == null)
		{
			File INI = ConfigFiles.getConnectionManagerINI();
			m_location = INI.getPath();

			if (INI.exists())
				m_wsid = readWSID(INI);

			// The generated id is held only in m_wsid. This code does not write it to the INI
			// file.
			if (m_wsid == null)	// if still not defined, then create a new workstationid
			{
				GUID guid = new GUID();
				guid.create();
				m_wsid = guid.toString();
			}
		}
	}

	/**
	 * Searches the given file for the first line of the form "WorkStationID=guid"
	 * whose value parses as a GUID.
	 *
	 * @return String The GUID string, or null if none is found or the file cannot be read
	 */
	private String readWSID(File fNewsfile)
	{
		BufferedReader inputStream = null;
		String wsid = null;
		try
		{
			// The file is read as ISO-8859-1. Each line is lowercased, so the key and the GUID
			// text match regardless of case.
			inputStream = new BufferedReader(new InputStreamReader(new FileInputStream(fNewsfile), "8859_1"));
			String l = inputStream.readLine();
			while (l != null)
			{
				l = l.toLowerCase();
				if (l.startsWith("workstationid"))
				{
					int offset = l.indexOf("=");
					if ((offset != -1) && (offset != l.length()))
					{
						l = l.substring(offset + 1).trim();
						try
						{
							// A value that fails to parse is skipped, and the search goes on to
							// later lines. The first valid one wins.
							try
							{
								// parse, return the GUID
								GUID guid = new GUID(l);
								wsid = guid.toString();
								break;
							}
							catch (RuntimeException e)
							{
							}
						}
						catch (Exception _e)
						{
						}
					}
				}
				l = inputStream.readLine();
			}
		}
		catch (IOException e)
		{
		}
		finally
		{
			try
			{
				if (inputStream != null)
					inputStream.close();
			}
			catch (IOException e)
			{
			}
		}
		return wsid;
	}

	/**
	 * Get an option
	 *
	 * @param optionName name of the option
	 * @exception WorkStationException error getting option
	 */
	public String getOption(String optionName) throws WorkStationException
	{
		init();
		// "casesensitive" is always "false" here. Names other than these two give null.
		if (optionName.equals("casesensitive"))
			return "false";
		else
			if (optionName.equals("workstationid"))
				return m_wsid;
			else
				return null;
	}

	/**
	 * Set an option. Options cannot be set here, so this always fails.
	 *
	 * @param optionName name of the option
	 * @param optionValue value of the option
	 * @exception WorkStationException always thrown
	 */
	public void setOption(String optionName, String optionValue) throws WorkStationException
	{
		throw new WorkStationException(Res.formatKey(Res.OPTION_NOT_SETTABLE_FMT, new Object[]
													 {
														 optionName
			  
			  }));
	}

	private static String m_location = null;
	private static String m_wsid = null;
}
