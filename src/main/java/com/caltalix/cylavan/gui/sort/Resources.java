/*
 * Supplies this package's two MessageFormat patterns, looked up by ResIDs keys through Res.
 */
package com.caltalix.cylavan.gui.sort;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return m_impl;
	}

	/**
	 * The placeholders {0} and {1} are filled from the formatKey arguments.
	 */
	private static final Object[][] m_impl = 
	{
		/** Replace these strings with localized strings. */		
		{ResIDs.GROUP_NAME, "{0}: {1}"},
		{ResIDs.INVALID_PROPERTY_TYPE, "Invalid property type: {0}"}
	};
}
