/*
 * French message bundle selected for French locales, with the same three ResIDs keys.
 */
package com.caltalix.util;

import java.util.ListResourceBundle;

public class Resources_fr extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return m_impl;
	}

	private static final Object[][] m_impl = {
			{ ResIDs.FILE_TOO_LARGE_FMT, "Le fichier est trop grand pour le r\u00e9f\u00e9rentiel CylaVan : {0} octets." },
			{ ResIDs.LEVELS_LT_ZERO, "Les niveaux d''indentation doivent \u00eatre sup\u00e9rieurs ou \u00e9gaux \u00e0 z\u00e9ro : {0}." },
			{ ResIDs.UNABLE_TO_FIND_WRAP_FMT, "Impossible de trouver l''impl\u00e9mentation COM Win32 de la classe java : {0}." },
	};
}
