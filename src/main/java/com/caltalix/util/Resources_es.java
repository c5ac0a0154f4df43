/*
 * Spanish message bundle selected for Spanish locales, with the same three ResIDs keys as the
 * German one.
 */
package com.caltalix.util;

import java.util.ListResourceBundle;

public class Resources_es extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return m_impl;
	}

	/**
	 * Each {0} marks where the single argument, such as the byte count, is inserted.
	 */
	private static final Object[][] m_impl = {
			{ ResIDs.FILE_TOO_LARGE_FMT, "El archivo es demasiado grande para el repositorio de CylaVan: {0} bytes." },
			{ ResIDs.LEVELS_LT_ZERO, "El n\u00famero de niveles de sangrado debe ser mayor o igual a cero: {0}." },
			{ ResIDs.UNABLE_TO_FIND_WRAP_FMT, "Imposible hallar la implementaci\u00f3n Win32 COM de la clase java: {0}." },
	};
}
