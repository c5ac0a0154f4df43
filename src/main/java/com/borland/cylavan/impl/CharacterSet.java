/*
 * Defines the character-set encodings as fixed enumerated values with translated names; the
 * private constructor makes ASCII, BINARY and UNICODE the only instances, all listed in ALL.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.names.NameUtils;

public class CharacterSet extends EnumeratedValue
{
	public static final CharacterSet ASCII = new CharacterSet(1, NameUtils.getTranslations("FILE_ENCODING_ASCII"));

	public static final CharacterSet BINARY = new CharacterSet(0, NameUtils.getTranslations("FILE_ENCODING_BINARY"));

	public static final CharacterSet UNICODE = new CharacterSet(2, NameUtils.getTranslations("FILE_ENCODING_UNICODE"));

	public static final CharacterSet[] ALL =
		new CharacterSet[] { ASCII, BINARY, UNICODE };

	private CharacterSet(int value, Translations names)
	{
		super(value, names);
	}

	public boolean isBinary()
	{
		return equals(BINARY);
	}

	public boolean isUnicode()
	{
		return equals(UNICODE);
	}

	public boolean isAscii()
	{
		return equals(ASCII);
	}

	/**
	 * Maps a stored code to its constant: 1 gives ASCII, 0 BINARY, 2 UNICODE, and any other code
	 * gives null, which callers must handle.
	 */
	static CharacterSet fromCode(int code)
	{
		if (code == 1)
			return ASCII; 
		else if (code == 0)
			return BINARY;
		else if (code == 2)
			return UNICODE;
		else
			return null;
	}
}
