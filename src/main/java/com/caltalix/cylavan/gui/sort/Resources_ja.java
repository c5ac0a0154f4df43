/*
 * Supplies Japanese text for the two sort message keys, returned as key/value pairs that
 * ListResourceBundle turns into its lookup table.
 */
package com.caltalix.cylavan.gui.sort;

import java.util.ListResourceBundle;

/**
 * The nls token silences warnings about string literals, which here are the translations
 * themselves.
 */
@SuppressWarnings("nls")
public class Resources_ja
	extends ListResourceBundle
{
	//==========================================================================
	// Public methods
	//==========================================================================
	public Object[][] getContents()
	{
		return m_impl;
	}

	//==========================================================================
	// Hashtable entries
	//==========================================================================
	private static final Object m_impl[][] =
	{
		{ ResIDs.GROUP_NAME,                "{0}: {1}" },
		{ ResIDs.INVALID_PROPERTY_TYPE,     "不正なプロパティ タイプ: {0}" }
	};
}
