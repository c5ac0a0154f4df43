/*
 * Supplies the message formats for the keys in ResIDs; each {0} takes the single argument callers
 * pass, such as a byte count or an indent level.
 */
package com.caltalix.util;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle
{
	private static final Object[][] m_impl =
	{
		{	ResIDs.FILE_TOO_LARGE_FMT,				"File is too large for the CylaVan repository: {0} bytes."	},
		{ 	ResIDs.LEVELS_LT_ZERO,					"Indent levels must be greater than or equal to zero: {0}."	},
		{   ResIDs.UNABLE_TO_FIND_WRAP_FMT,			"Unable to find Win32 COM implementation of the java class: {0}."},
	};

	public Object[][] getContents()
	{
		return m_impl;
	}
}
