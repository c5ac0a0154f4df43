/*
 * Supplies French text for the same two sort message keys; ListResourceBundle loads the pairs from
 * getContents into its key lookup on first use.
 */
package com.caltalix.cylavan.gui.sort;

import java.util.ListResourceBundle;

@SuppressWarnings("nls")
public class Resources_fr
	extends ListResourceBundle
{
	//==========================================================================
	// Public methods
	//==========================================================================
	public Object[][] getContents()
	{
		// French spacing puts a space before the colon, so "Status" and "Open" format as "Status :
		// Open".
		return m_impl;
	}

	//==========================================================================
	// Hashtable entries
	//==========================================================================
	private static final Object m_impl[][] =
	{
		{ ResIDs.GROUP_NAME,                "{0} : {1}" },
		{ ResIDs.INVALID_PROPERTY_TYPE,     "Type de propriété incorrect : {0}" }
	};
}
