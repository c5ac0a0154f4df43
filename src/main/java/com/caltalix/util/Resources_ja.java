/*
 * Japanese message bundle selected for Japanese locales, with the same three ResIDs keys.
 */
package com.caltalix.util;

import java.util.ListResourceBundle;

public class Resources_ja extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return m_impl;
	}

	/**
	 * Messages are written as Unicode escapes, which the compiler turns into characters, so the
	 * source file's encoding does not change them; {0} still marks the one argument.
	 */
	private static final Object[][] m_impl = {
			{ ResIDs.FILE_TOO_LARGE_FMT, "\u30d5\u30a1\u30a4\u30eb\u306f CylaVan \u30ea\u30dd\u30b8\u30c8\u30ea\u306b\u306f\u5927\u304d\u3059\u304e\u307e\u3059: {0} \u30d0\u30a4\u30c8" },
			{ ResIDs.LEVELS_LT_ZERO, "\u30a4\u30f3\u30c7\u30f3\u30c8 \u30ec\u30d9\u30eb\u306f\u30bc\u30ed\u4ee5\u4e0a\u3067\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093: {0}" },
			{ ResIDs.UNABLE_TO_FIND_WRAP_FMT, "Java \u30af\u30e9\u30b9\u306e Win32 COM \u5b9f\u88c5\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093: {0}" },
	};
}
