package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.Platform;

import java.io.IOException;

/**
 * ClientContext is a configuration object that represents the
 * associated Client with state. Like a container of ints and
 * strings if you will.
 */
public final class ClientContext
{
	/**
	 * m_eol holds an integer code (0 = CR, 1 = LF, 2 = CRLF), not the line-ending string; -1 means
	 * the platform ending was not recognized.
	 */
	private GUID m_wsid;
	private int m_eol;
	private boolean m_case;
	private String m_fileDelim;
	private String m_hostName;

	/**
	 * The Directory object overrides by name.
	 */
	private DirectoryOverrides m_overrides;

	/**
	 * "\r\n"
	 */
	public static final String EOL_CRLF = "\r\n";

	/**
	 * "\n"
	 */
	public static final String EOL_LF = "\n";

	/**
	 * "\r"
	 */
	public static final String EOL_CR = "\r";

	/**
	 * "\r\n"
	 */
	public static final String EOL_WINDOWS = "\r\n";

	/**
	 * "\n"
	 */
	public static final String EOL_UNIX = "\n";

	/**
	 * "\r"
	 */
	public static final String EOL_MAC = "\r";

	/**
	 * 0 = CR, 1 = LF, 2 = CRLF; anything else is rejected.
	 */
	public static String toEOL(int i)
	{
		// Inverse of toIntegerEOLConstant for 0 to 2; its -1 result, or any other value, throws
		// here.
		if (i == 0)
			return EOL_MAC;
		else if (i == 1)
			return EOL_UNIX;
		else if (i == 2)
			return EOL_WINDOWS;
		else
			throw new IllegalArgumentException(Res.formatKey(Res.UNSUPPORTED_EOL_FMT, new Object[]{new Integer(i)}));
	}

	/**
	 * Create a ClientContext initialized to the values of
	 * the current platform.
	 */
	public ClientContext()
	{
		// If the platform line ending is none of CR, LF or CRLF, the stored code is -1, which
		// toEOL later rejects.
		this(
				Platform.getWorkStationID(),
				Platform.getMachineName(),
				toIntegerEOLConstant(Platform.getEOL()),
				Platform.getCaseSensitiveFileNames(),
				Platform.getFilePathDelim(),
				new DirectoryOverrides());

		// Runs only after this(...) has set m_overrides, because getDirectoryOverrides reads that
		// field.
		try
		{
			getDirectoryOverrides().loadDefault();
		}
		catch (IOException e)
		{
			// A checked IOException becomes an unchecked SDKRuntimeException whose message names
			// the file that failed to load.
			throw new SDKRuntimeException(
					Res.formatKey(Res.ERROR_LOADING_INI_FILE_FMT, new Object[]{getDirectoryOverrides().getSourceFile().getPath()}), e);
		}
	}

	/**
	 * Create a ClientContext initialized to the values of
	 * the current platform.
	 *
	 * @param guid The GUID of this Client, if NULL then
	 * the platform's workstation ID is used
	 */
	public ClientContext(GUID guid)
	{
		// Same as the no-argument constructor, except a non-null guid replaces the platform
		// workstation ID.
		this(
				guid == null ? Platform.getWorkStationID() : guid,
				Platform.getMachineName(),
				toIntegerEOLConstant(Platform.getEOL()),
				Platform.getCaseSensitiveFileNames(),
				Platform.getFilePathDelim(),
				new DirectoryOverrides());

		try
		{
			getDirectoryOverrides().loadDefault();
		}
		catch (IOException e)
		{
			throw new SDKRuntimeException(
					Res.formatKey(Res.ERROR_LOADING_INI_FILE_FMT, new Object[]{getDirectoryOverrides().getSourceFile().getPath()}), e);
		}
	}

	/**
	 * Create a new ClientContext.
	 */
	public ClientContext(GUID wsid, String hostName, int eol, boolean caseSensitiveFileNames,
											 String pathDelimiter, DirectoryOverrides overrides)
	{
		// Nothing is checked: eol may be any int and overrides may be null, and loadDefault is not
		// called here.
		m_wsid = wsid;
		m_eol = eol;
		m_case = caseSensitiveFileNames;
		m_fileDelim = pathDelimiter;
		m_hostName = hostName;
		m_overrides = overrides;
	}

	public GUID getWorkStationID()
	{
		return m_wsid;
	}

	public String getHostName()
	{
		return m_hostName;
	}

	/**
	 * One of the EOL constants (0 = CR, 1 = LF, 2 = CRLF).
	 */
	public int getEOL()
	{
		return m_eol;
	}

	/**
	 * One of the EOL constants (0 = CR, 1 = LF, 2 = CRLF).
	 */
	public void setEOL(int eol)
	{
		// Not validated; a value outside 0 to 2 only fails once it reaches toEOL.
		m_eol = eol;
	}

	public boolean getCaseSensitiveFileNames()
	{
		return m_case;
	}

	public void setCaseSensitiveFileNames(boolean b)
	{
		m_case = b;
	}

	/**
	 * The path separator {@link Platform#getFilePathDelim()}.
	 */
	public String getFilePathDelimiter()
	{
		return m_fileDelim;
	}

	/**
	 * The path separator {@link Platform#getFilePathDelim()}.
	 */
	public void setFilePathDelimiter(String s)
	{
		m_fileDelim = s;
	}

	/**
	 * @see DirectoryOverrides
	 */
	public DirectoryOverrides getDirectoryOverrides()
	{
		return m_overrides;
	}

	/**
	 * @see DirectoryOverrides
	 */
	public void setDirectoryOverrides(DirectoryOverrides overrides)
	{
		m_overrides = overrides;
	}

	/**
	 * 0 = CR<br/>
	 * 1 = LF<br/>
	 * 2 = CRLF<br/>
	 *
	 * If the value of otherEOL does not match
	 * one of these line endings
	 * then -1 is returned, which represents an
	 * invalid value for an EOL.
	 */
	static int toIntegerEOLConstant(String otherEOL)
	{
		// Exact string matches, so "\r\n" gives 2, not 1 or 0. A null argument throws
		// NullPointerException.
		if (otherEOL.equals(EOL_LF))
			return 1;
		else if (otherEOL.equals(EOL_CRLF))
			return 2;
		else if (otherEOL.equals(EOL_CR))
			return 0;
		else
			return -1;
	}
}
