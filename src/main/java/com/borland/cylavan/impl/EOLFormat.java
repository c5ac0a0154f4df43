/*
 * Defines the end-of-line constants, each pairing an enumerated id and translated names with the
 * line-ending string and a small numeric format id. fromEOL and fromEOLFormatID map a string or id
 * back to a fixed constant, or to null for anything else. PLATFORM is resolved from
 * Platform.getEOL(), and toPropertyValue uses it to turn a fixed format that matches the platform
 * into CLIENT_DEFINED.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.names.NameUtils;
import com.borland.cylavan.impl.util.Platform;

/**
 * Enumerated end-of-line formats: client defined or a fixed CR, CRLF or LF.
 */
public class EOLFormat extends EnumeratedValue
{
	private final String m_eol;
	/**
	 * -1 for CLIENT_DEFINED, 0 for CR, 1 for LF and 2 for CRLF, matching the ids that
	 * fromEOLFormatID accepts.
	 */
	private final int m_eolID;

	////////////////////////////////////////////////////////////////////////////

	public static final EOLFormat CLIENT_DEFINED = new EOLFormat(
		256,
		NameUtils.getTranslations("FILE_EOL_CLIENT_DEFINED"),
		Platform.getEOL(), -1);
	public static final EOLFormat FIXED_CR = new EOLFormat(
		257,
		NameUtils.getTranslations("FILE_EOL_FIXED_CR"),
		"\r", 0);
	public static final EOLFormat FIXED_CRLF = new EOLFormat(
		258,
		NameUtils.getTranslations("FILE_EOL_FIXED_CRLF"),
		"\r\n", 2);
	public static final EOLFormat FIXED_LF = new EOLFormat(
		259,
		NameUtils.getTranslations("FILE_EOL_FIXED_LF"),
		"\n", 1);
	/**
	 * Must stay below the fixed constants, because fromEOL reads them during static initialisation
	 * and would find them still null.
	 */
	public static final EOLFormat PLATFORM = fromEOL(Platform.getEOL());

	////////////////////////////////////////////////////////////////////////////

	/**
	 * @see EnumeratedValue
	 */
	public static final EOLFormat[] ALL = new EOLFormat[]
	{
		CLIENT_DEFINED,
		FIXED_CR,
		FIXED_CRLF,
		FIXED_LF,
	};

	////////////////////////////////////////////////////////////////////////////

	private EOLFormat(int id, Translations displayNames, String eol, int eolID)
	{
		super(id, displayNames);
		m_eol = eol;
		m_eolID = eolID;
	}

	////////////////////////////////////////////////////////////////////////////

	public String getEOL()
	{
		return m_eol;
	}

	public int getEOLFormatID()
	{
		return m_eolID;
	}
	
	public boolean isFixed()
	{
		return !equals(CLIENT_DEFINED);
	}
	
	public static EOLFormat fromEOL(String eol)
	{
		// Never returns CLIENT_DEFINED, even when eol equals the platform's line ending.
		if (EOLFormat.FIXED_CRLF.getEOL().equals(eol))
			return EOLFormat.FIXED_CRLF;
		else if (EOLFormat.FIXED_LF.getEOL().equals(eol))
			return EOLFormat.FIXED_LF;
		else if (EOLFormat.FIXED_CR.getEOL().equals(eol))
			return EOLFormat.FIXED_CR;
		else
			return null;
	}

	/**
	 * -1 yields null, so CLIENT_DEFINED's id does not map back to that constant.
	 */
	public static EOLFormat fromEOLFormatID(int eolID)
	{
		if (eolID == 2)
			return EOLFormat.FIXED_CRLF;
		else if (eolID == 1)
			return EOLFormat.FIXED_LF;
		else if (eolID == 0)
			return EOLFormat.FIXED_CR;
		else
			return null;
	}

	/**
	 * For example, where the platform EOL is "\n", FIXED_LF gives CLIENT_DEFINED but FIXED_CRLF
	 * gives itself.
	 */
	public EOLFormat toPropertyValue()
	{
		// a fixed EOL format that is the same as the client's platform is set equal to
		// CLIENT_DEFINED when applied to properties.
		return getEOL().equals(PLATFORM.getEOL()) ? CLIENT_DEFINED : this;
	}
}
