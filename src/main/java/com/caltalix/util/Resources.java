package com.caltalix.util;

import java.util.ListResourceBundle;

/**
 * The bundle named by Res. Each row pairs a ResIDs key with a MessageFormat pattern.
 */
public class Resources extends ListResourceBundle
{
	private static final Object[][] m_impl = new Object[][] {
		/**
		 * The file was too large to fit in a CylaVan repository.
		 * {0}=the size in bytes.
		 */
		{ ResIDs.FILE_TOO_LARGE_FMT, "File is too large for the CylaVan repository: {0} bytes." },

		/**
		 * Indentation levels on tabular TextOutput objects must not be less than zero.
		 * {0} = indent levels requested.
		 */
		{ ResIDs.LEVELS_LT_ZERO, "Indent levels must be greater than or equal to zero: {0}." },

		/**
		 * No Win32 COM implementation was found for a java class.
		 * {0} = the java class.
		 */
		{ ResIDs.UNABLE_TO_FIND_WRAP_FMT, "Unable to find Win32 COM implementation of the java class: {0}." }
	};

	/**
	 * Returns the shared array itself. ListResourceBundle reads it to build its key lookup.
	 */
	protected Object[][] getContents()
	{
		return m_impl;
	}
}
