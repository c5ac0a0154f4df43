/*
 * Supplies German text for two sort messages keyed by ResIDs constants; ListResourceBundle reads
 * the table once through getContents and looks keys up from then on.
 */
package com.caltalix.cylavan.gui.sort;

import java.util.ListResourceBundle;

@SuppressWarnings("nls")
public class Resources_de
	extends ListResourceBundle
{
	//==========================================================================
	// Public methods
	//==========================================================================
	public Object[][] getContents()
	{
		// GROUP_NAME joins two arguments, so "Status" and "Open" format as "Status: Open".
		return m_impl;
	}

	//==========================================================================
	// Hashtable entries
	//==========================================================================
	private static final Object m_impl[][] =
	{
		{ ResIDs.GROUP_NAME,                "{0}: {1}" },
		{ ResIDs.INVALID_PROPERTY_TYPE,     "Ungültiger Eigenschaftstyp: {0}" }
	};
}
