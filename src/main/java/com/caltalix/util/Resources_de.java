/*
 * German message bundle that ResourceBundle.getBundle selects by the _de suffix; it maps each
 * ResIDs key to a message.
 */
package com.caltalix.util;

import java.util.ListResourceBundle;

public class Resources_de extends ListResourceBundle
{
	public Object[][] getContents()
	{
		// Returns the static array itself; ListResourceBundle reads it on first lookup.
		return m_impl;
	}

	private static final Object[][] m_impl = {
		{ ResIDs.FILE_TOO_LARGE_FMT, "Die Datei ist zu gro\u00df f\u00fcr das CylaVan-Repository: {0} Byte." },
		{ ResIDs.LEVELS_LT_ZERO, "Die Einr\u00fcckungsebene muss gr\u00f6\u00dfer gleich 0 sein: {0}." },	
		{ ResIDs.UNABLE_TO_FIND_WRAP_FMT, "Win32 COM-Implementierung nicht gefunden f\u00fcr Java-Klasse: {0}." },
	};
}
